package com.bramemex.auz.sclmui.wizards.archdef;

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
 * Read-only viewer showing the text of one archdef member in an LPEX window, titled with that
 * member's name.
 */
public class CandidateViewDialog extends Dialog {
  public static final String[] copyright = {"5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2008 All Rights Reserved."};
  
  private LpexWindow lpexWindow;
  private LpexView lpexView;
  private String text;
  private String member;

  protected CandidateViewDialog(Shell parent, String text, String member) {
    super(parent);
    this.text = text;
    this.member = member;
  }

  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    composite.setSize(400, 300);
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    composite.setLayout(layout);

    // the lpex window
    lpexWindow = new LpexWindow(composite);
    GridData gd = new GridData(GridData.FILL_BOTH);
    // Size hints of 670 (650 + 20) by 450 set how large the editor area asks to be when the dialog
    // opens.
    gd.widthHint = 650 + 20;
    gd.heightHint = 450;
    lpexWindow.setLayoutData(gd);

    // create the Lpex view
    lpexView = new LpexView(false);
    // identify the Lpex window for LpexView
    lpexView.setWindow(lpexWindow);
    // set the commandLine to off
    lpexView.doCommand("set commandLine off");
    // set background of Lpex view
    lpexView.doCommand("set updateProfile.palette white");
    // set commandLine to off, not modifyible
    lpexView.doCommand("set commandLine off");
    // initialize cursor in first line
    lpexView.doCommand("set cursorRow 1");
    // show all elements
    lpexView.doCommand("set forceAllVisible on");
    // set status line on
    lpexView.doCommand("set default.statusLine on");
    // now show it
    lpexView.doCommand("screenShow");
    // The palette and status line settings above are profile settings, so they take effect on the
    // view only once the profile is updated here.
    lpexView.doCommand("updateProfile");
    // show the text part of the lpex view from now
    lpexWindow.textWindow().setFocus();

    // load the text into the view
    initializeFields();
    
    // Make this read only to avoid user edits
    lpexView.doCommand("set readonly on");
    return parent;
  }

  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(SclmPlugin.getString("ArchDefWizard.Page6.Candidate_text") + " " + member);
    shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
  }
  
  /**
   * Runs from createDialogArea before "set readonly on", so the text is in place before edits are
   * blocked.
   */
  private void initializeFields() {
    lpexView.setText(text); 
  }

  /**
   * Only a Close button, bound to OK_ID and made default so Enter closes the viewer; a read-only
   * view has nothing to cancel.
   */
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID,
          IDialogConstants.CLOSE_LABEL, true);
  }
}
