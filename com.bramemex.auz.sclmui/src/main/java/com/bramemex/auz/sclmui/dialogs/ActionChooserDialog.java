/*
 * Shows a dialog that asks the user whether to add a copybook under its current name or under a
 * new name typed into a text field. createDialogArea builds the question label, two radio buttons,
 * the name field and an error label, then attaches listeners. Choosing rename enables and focuses
 * the field. Choosing add disables it and clears any error. On OK with rename selected,
 * buttonPressed runs isValid and stores the typed name only if it passes. Otherwise the dialog
 * stays open, and getCopybookName returns the name the caller supplied.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.utils.StringUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ActionChooserDialog extends Dialog {
  public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
      "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2010 All Rights Reserved." }; //$NON-NLS-1$
  private String question;
  /**
   * Starts as the caller's name and is replaced only when OK is pressed with rename selected and a
   * name that passes isValid; callers read it through getCopybookName after the dialog closes.
   */
  private String copybookName;
  private Button addCheck;
  private Button renameCheck;
  private AUZTextWidget copybookNewName;
  private Label errorLabel;
  /**
   * Names the new name must not match, checked with contains against the text exactly as typed.
   */
  private Set<String> existingNames;

  public ActionChooserDialog(Shell shell, String question, String copybookName,
      Set<String> existingNames) {
    super(shell);
    this.question = question;
    this.copybookName = copybookName;
    this.existingNames = existingNames;
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(SclmPlugin.createTitle(SclmPlugin
        .getString("ActionChooserDialog.Title"))); //$NON-NLS-1$
    shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite)super.createDialogArea(parent);
    Label note = new Label(composite, SWT.WRAP);
    note.setText(question);
    note.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    Composite selectionGroup = new Composite(composite, SWT.NONE);
    // In the two-column grid the add radio spans both columns and sits alone on the first row, so
    // the rename radio and the name field share the second row.
    selectionGroup.setLayout(new GridLayout(2, false));
    selectionGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    addCheck = new Button(selectionGroup, SWT.RADIO);
    addCheck.setText(SclmPlugin.getString("ActionChooserDialog.Add")); //$NON-NLS-1$
    addCheck.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
    renameCheck = new Button(selectionGroup, SWT.RADIO);
    renameCheck.setText(SclmPlugin.getString("ActionChooserDialog.Rename")); //$NON-NLS-1$
    copybookNewName = new AUZTextWidget(selectionGroup, SWT.BORDER, 271);
    copybookNewName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    // Starts empty; setErrorMessage is the only place that later writes to it.
    errorLabel = new Label(composite, SWT.WRAP);
    errorLabel.setText(""); //$NON-NLS-1$
    errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    // Must run after the widgets above exist, because the listeners it adds refer to
    // copybookNewName.
    initComponents();
    setHelpIds();
    return composite;
  }

  private void initComponents() {
    renameCheck.addSelectionListener(new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
      }

      public void widgetSelected(SelectionEvent e) {
        // Enabling and focusing lets the user type the new name at once after picking rename.
        copybookNewName.enable(true);
        copybookNewName.setFocus();
      }
    });
    addCheck.addSelectionListener(new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
      }

      public void widgetSelected(SelectionEvent e) {
        copybookNewName.enable(false);
        // Clears a message left by an earlier failed rename attempt once the user switches back to
        // add.
        setErrorMessage(""); //$NON-NLS-1$
      }
    });
  }

  @Override
  protected void constrainShellSize() {
    super.constrainShellSize();
    // The shell's preferred size becomes its minimum, so the user cannot shrink the dialog until
    // the wrapping labels or the name field are cut off.
    getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
  }

  private void setHelpIds() {
    SclmPlugin.setHelp(copybookNewName, "action_chooser_dialog"); //$NON-NLS-1$
    SclmPlugin.setHelp(addCheck, "action_chooser_dialog"); //$NON-NLS-1$
  }

  /**
   * A message that StringUtil.isEmpty reports as empty clears the label; any other message is
   * shown with an "Error: " prefix.
   */
  private void setErrorMessage(String errormsg) {
    String text = ""; //$NON-NLS-1$
    if (StringUtil.isEmpty(errormsg) == false) {
      text = "Error: " + errormsg; //$NON-NLS-1$
    }
    errorLabel.setText(text);
  }

  /**
   * Runs the text widget's own check first and then the duplicate check. For example, with
   * existingNames {"ABC"} and "ABC" typed, the Duplicate message is formatted with "ABC". Every
   * failure writes its message, refocuses the field and returns false.
   */
  private boolean isValid() {
    if (copybookNewName.isValid(true)) {
      if (existingNames.contains(copybookNewName.getText())) {
        String error = String.format(
            SclmPlugin.getString("ActionChooserDialog.Msg.Duplicate"), //$NON-NLS-1$
            copybookNewName.getText());
        setErrorMessage(error);
        copybookNewName.setFocus();
        return false;
      }
      return true;
    }
    setErrorMessage(SclmPlugin.getString("ActionChooserDialog.Msg.InvalidName")); //$NON-NLS-1$
    copybookNewName.setFocus();
    return false;
  }

  @Override
  final protected void buttonPressed(int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      // When the method returns before super.buttonPressed, the dialog stays open. Cancel, or OK
      // with rename not selected, goes straight to super and leaves copybookName unchanged.
      if (renameCheck.getSelection()) {
        if (isValid() == false) {
          return;
        }
        copybookName = copybookNewName.getText();
      }
    }
    super.buttonPressed(buttonId);
  }

  /**
   * Gets the name of the new/same copybook name.
   */
  public String getCopybookName() {
    return copybookName;
  }
}
