/*
 * Shows a confirmation message naming the group type, with an optional check box for turning
 * further confirmations off. The constructor flag decides whether createDialogArea builds the
 * check box. buttonPressed copies the check box state into a field before the dialog closes, so
 * callers read isConfirmationOff after open returns, when the widgets are already gone.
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

/**
 * Confirmation dialog for updating a group type, optionally offering to turn further confirmations off.
 *
 */
public class GroupTypeUpdateDialog extends Dialog {

  public final static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved." };

  private Button confirmationOffCheck;
  private Label mainLabel;

  /**
   * Set only by the constructor; it must match whether confirmationOffCheck was created, because
   * buttonPressed relies on it.
   */
  private boolean showConfirmationOff = false;
  /**
   * Stays false until a dialog button is pressed, so closing the window without a button leaves it
   * false.
   */
  private boolean confirmationOff = false;
  private String groupTypeName;
  
  /**
   * @param parentShell the parent shell
   * @param groupName group type name
   * @param showConfirmationOffFunction if it show the buttons of not ask again
   */
  public GroupTypeUpdateDialog(Shell parentShell, String groupName, boolean showConfirmationOffFunction) {
    super(parentShell);
    this.showConfirmationOff = showConfirmationOffFunction;
    this.groupTypeName = groupName;
  }

  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(SclmPlugin.createTitle(SclmPlugin.getString("GroupTypeUpdateDialog.0")));
    newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
  }

  /**
   * Create the dialog area.
   */
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);

    GridLayout dialogLayout = new GridLayout();
    dialogLayout.marginHeight = 10;
    dialogLayout.marginBottom = 10;
    dialogLayout.marginTop = 10;
    dialogLayout.marginRight = 10;
    dialogLayout.marginLeft = 10;
    dialogLayout.verticalSpacing = 20;
    dialogLayout.horizontalSpacing = 20;
    composite.setLayout(dialogLayout);

    mainLabel = new Label(composite, SWT.NONE);
    mainLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // The group type name sits between two localized fragments, with a space added before the
    // second one.
    mainLabel.setText(SclmPlugin.getString("GroupTypeUpdateDialog.1") + groupTypeName + " " + SclmPlugin.getString("GroupTypeUpdateDialog.2"));

    // Without this flag the check box is never created and confirmationOffCheck stays null.
    if (showConfirmationOff == true) {
      confirmationOffCheck = new Button(composite, SWT.CHECK);
      confirmationOffCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      confirmationOffCheck.setText(SclmPlugin.getString("GroupTypeUpdateDialog.3"));
    }
    return composite;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
   */
  protected void buttonPressed(int buttonId) {
    if (showConfirmationOff) {
      // The selection must be read before super.buttonPressed, because the OK and Cancel handling
      // closes the dialog and disposes the check box. Any button, Cancel included, records it.
      confirmationOff = confirmationOffCheck.getSelection();
    }
    else {
      // Resets the value so an earlier press cannot leave a stale true behind.
      confirmationOff = false;
    }
    super.buttonPressed(buttonId);
  }
  
  /**
   * @return whether the confirmation switch was checked when a dialog button was pressed.
   */
  public boolean isConfirmationOff() {
    return this.confirmationOff;
  }

}
