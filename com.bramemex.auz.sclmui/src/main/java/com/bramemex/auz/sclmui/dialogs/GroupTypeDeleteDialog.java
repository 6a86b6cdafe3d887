/*
 * Shows a delete confirmation with a data checkbox and, optionally, a checkbox to turn
 * confirmations off. The caller can replace the data checkbox's label through check1Str; otherwise
 * a localized default is used. okPressed copies the checkbox states into fields for isIncludeData
 * and isConfirmationOff to read after the dialog closes, and both stay false on cancel.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class GroupTypeDeleteDialog extends Dialog {

  public static final String[] copyright = new String[]{"5655-U74\n","\ufffd\ufffd Copyright Sample Vendor Ltd. 2003, 2009 All Rights Reserved."};

  private Button deleteDataCheck;
  private Button confirmationOffCheck;
  private Label mainLabel;

  private String message;
  /**
   * Custom label for the data checkbox; null selects the localized default.
   */
  private String check1Str = null;
  /**
   * Decides whether the confirmation-off checkbox is created at all; when it is false,
   * confirmationOff is reported as false.
   */
  private boolean ShowConfirmationOff = false;
  private boolean includeData = false;
  private boolean confirmationOff = false;

  public GroupTypeDeleteDialog(Shell parentShell, String message, String check1Str, boolean showConfrimation) {
    super(parentShell);
    ShowConfirmationOff = showConfrimation;
    this.message = message;
    this.check1Str = check1Str;
  }

  /**
   * Uses the default data checkbox label, since check1Str stays null.
   */
  public GroupTypeDeleteDialog(Shell parentShell, String message, boolean showConfrimation) {
    super(parentShell);
    ShowConfirmationOff = showConfrimation;
    this.message = message;
  }


  private void setHelpIds() {
    SclmPlugin.setHelp(confirmationOffCheck, "group_type_delete_dialog_confirmation_off_check"); //$NON-NLS-1$
    SclmPlugin.setHelp(deleteDataCheck, "group_type_delete_dialog_delete_data_check"); //$NON-NLS-1$
  }

  @Override
protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(SclmPlugin.getString("GroupTypeDeleteDialog.0")); //$NON-NLS-1$
    newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
  }

  @Override
protected Control createDialogArea(Composite parent) {
    Composite area = (Composite) super.createDialogArea(parent);

    GridLayout layout = new GridLayout();
    layout.marginHeight = 10;
    layout.marginBottom = 10;
    layout.marginTop = 10;
    layout.marginRight = 10;
    layout.marginLeft = 10;

    layout.verticalSpacing = 20;
    layout.horizontalSpacing = 20;
    area.setLayout(layout);

    // add label fields
    mainLabel = new Label(area, SWT.NONE);
    mainLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    mainLabel.setText(message);

    // add delete data check
    deleteDataCheck = new Button(area, SWT.CHECK);
    deleteDataCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    if (check1Str != null)
      deleteDataCheck.setText(check1Str);
    else
      deleteDataCheck.setText(SclmPlugin.getString("GroupTypeDeleteDialog.1"));    

    // add confirmation off check
    if (ShowConfirmationOff) {
      confirmationOffCheck = new Button(area, SWT.CHECK);
      confirmationOffCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      confirmationOffCheck.setText(SclmPlugin.getString("GroupTypeDeleteDialog.2")); //$NON-NLS-1$      
    }
    
    setHelpIds();

    return area;
  }

  @Override
protected void okPressed() {
    includeData = deleteDataCheck.getSelection();
    // Reads the confirmation box only when it was created, so the field is never read from a
    // missing widget.
    if (ShowConfirmationOff)
      confirmationOff = confirmationOffCheck.getSelection();
    else
      confirmationOff = false;

    super.okPressed();
  }

  public boolean isIncludeData() {
    return includeData;
  }

  public boolean isConfirmationOff() {
    // Checks the flag again, so false is returned whenever the box was not shown.
    if (ShowConfirmationOff)
      return confirmationOff;
    else
      return false;
  }

}
