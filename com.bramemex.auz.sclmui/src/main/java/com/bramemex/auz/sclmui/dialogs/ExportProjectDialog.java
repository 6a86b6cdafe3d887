/*
 * Asks, through a single check box, whether a project should be removed after it is exported.
 * createDialogArea lays out a two-column grid, places the check box across both columns and
 * attaches its help ID. okPressed copies the box's state into removeAfterExport before the dialog
 * closes, and needRemoveAfterExport reports that value afterwards. If the dialog is cancelled or
 * closed, removeAfterExport keeps its initial false.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Class ExportProjectDialog.
 * 
 */
public class ExportProjectDialog extends Dialog {
   public static final String[] copyright =
   { "5655-U74\n", "\ufffd\ufffd Copyright Acme Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-2$
   private Button removeAfterExportButton;
   /**
    * The answer is kept apart from the button because callers read it through
    * needRemoveAfterExport after the dialog has closed.
    */
   private boolean removeAfterExport = false;

   /**
    * Constructor
    */
   public ExportProjectDialog(Shell parent) {
      super(parent);
   }

   @Override
   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText("Export Project Dialog"); //$TODO i18n
      newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      Composite composite = (Composite) super.createDialogArea(parent);
      GridLayout gl_composite = new GridLayout();
      gl_composite.numColumns = 2;
      gl_composite.marginHeight = 10;
      gl_composite.marginBottom = 10;
      gl_composite.marginTop = 10;
      gl_composite.marginRight = 10;
      gl_composite.marginLeft = 10;
      gl_composite.verticalSpacing = 20;
      gl_composite.horizontalSpacing = 20;
      composite.setLayout(gl_composite);

      removeAfterExportButton = new Button(composite, SWT.CHECK);
      // The check box spans both columns of the grid, so it sits alone on its row.
      GridData gd_removeAfterExportButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
      removeAfterExportButton.setLayoutData(gd_removeAfterExportButton);
      removeAfterExportButton.setText(SclmPlugin.getString("ExportProjectDialog.1")); //$NON-NLS-1$
      
      setHelpIds();
      initContents();
      
      return composite;
   }

   private void setHelpIds() {
      SclmPlugin.setHelp(this.removeAfterExportButton, "export_project_remove_after_export");
   }

   protected void initContents() {
   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.dialogs.Dialog#okPressed()
    */
   protected void okPressed() {
      // The state is read here, while the check box still exists, because super.okPressed closes
      // the dialog.
      removeAfterExport = removeAfterExportButton.getSelection();
      super.okPressed();
   }

   public boolean needRemoveAfterExport() {
      return removeAfterExport;
   }
}
