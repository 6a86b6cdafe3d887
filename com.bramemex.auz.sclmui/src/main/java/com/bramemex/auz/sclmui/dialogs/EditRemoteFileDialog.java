/*
 * Shows a block of text in an embedded LPEX editor so the user can change it, and hands the edited
 * text back on OK. createDialogArea builds the LpexWindow first, then createLpexView attaches a
 * view to it and initializeFields loads the source string. This order matters because the view
 * needs the window and the text needs the view. buttonPressed copies the editor text into source
 * only for OK, so after Cancel getSource returns the original text with its carriage returns
 * removed.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Class EditRemoteFileDialog.
 * 
 */
public class EditRemoteFileDialog extends Dialog {
   public static final String[] copyright =
   { "5655-U74\n", "\ufffd\ufffd Copyright Acme Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-2$
   private LpexWindow lpexWindow;
   private LpexView lpexView;
   private String source;
   private String title;

   /**
    * Constructor for EditRemoteFileDialog
    * 
    * @param parent
    * @param source
    * @param title
    */
   public EditRemoteFileDialog(Shell parent, String source, String title) {
      super(parent);
      this.source = source;
      this.title = title;
   }
   
   private void initializeFields() {
      lpexView.setText(source);
   }
   
   /**
    * Creates LPEX viewer
    */
   private void createLpexView() {
      // The view is created and bound to lpexWindow before any command is sent. The commands turn
      // read-only mode off, hide the command line, show the status line and place the cursor on
      // row 1.
      lpexView = new LpexView(false);
      lpexView.setWindow(lpexWindow);
      lpexView.doCommand("set readonly off");
      lpexView.doCommand("set updateProfile.palette white");
      lpexView.doCommand("set commandLine off");
      lpexView.doCommand("set cursorRow 1");
      lpexView.doCommand("set forceAllVisible on");
      lpexView.doCommand("set default.statusLine on");
      lpexView.doCommand("screenShow");
      lpexView.doCommand("updateProfile");
      lpexWindow.textWindow().setFocus();
   }
   
   /**
    * Creates dialog area
    */
   protected Control createDialogArea(Composite parent) {
      Composite parentComp = (Composite) super.createDialogArea(parent);
      parentComp.setSize(400, 300);
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;
      parentComp.setLayout(layout);

      // Create the LpexWindow used for the text in the dialog.
      lpexWindow = new LpexWindow(parentComp);

      // Set the LPEX editor size
      GridData lpexGD = new GridData(GridData.FILL_BOTH);
      // The size hints ask for an editor area of 670 by 450, and FILL_BOTH lets the editor grow
      // with the dialog.
      lpexGD.widthHint = 670; 
      lpexGD.heightHint = 450;
      lpexWindow.setLayoutData(lpexGD);

      this.createLpexView();
      initializeFields();
      return parent;
   }

   @Override
   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText(title);
      newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
   }

   public String getSource() {
      // Every carriage return is removed, so text with CR LF line ends comes back with LF only;
      // for example "a\r\nb" becomes "a\nb".
      return source.replaceAll("\\r", "");
   }

   /*
    * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
    */
   public void buttonPressed(int buttonId) {
      if (buttonId == IDialogConstants.OK_ID) {
         // The text is read before super.buttonPressed closes the dialog, while the LPEX view
         // still exists.
         source = lpexView.text();
      }
      super.buttonPressed(buttonId);
   }
}
