/*
 * Asks the user for one line of text and returns it in userText after OK passes validation. The
 * protected constructor keeps the localized default title, message and label, while the public one
 * replaces them and supplies a LineValidator. On OK, isValid clears any earlier error, asks the
 * validator, and on rejection shows its message and keeps the dialog open; otherwise updateValues
 * copies the field text into userText and the dialog closes.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.AUZTextWidget;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that contains a single edit field.
 */
public class OneLineDialog extends TitleAreaDialog {
  public static final String[] copyright = new String[] { "5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2008 All Rights Reserved." };

  private String titleString = UIPlugin.getString("OneLineDialog.0");
  private String messageString = UIPlugin.getString("OneLineDialog.1");
  private String labelText = UIPlugin.getString("OneLineDialog.2");
  /**
   * Default validator accepts every string, so the protected constructor alone gives a dialog with
   * no input check.
   */
  private LineValidator validator = FAKE_VALIDATOR;

  private AUZTextWidget text;

  /**
   * Stays null unless OK passes validation; Cancel never assigns it.
   */
  public String userText;

  protected OneLineDialog(Shell parentShell) {
    super(parentShell);
    this.setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  public OneLineDialog(Shell parentShell, String titleString, String messageString, String labelText, LineValidator validator) {
    this(parentShell);
    this.titleString = titleString;
    this.messageString = messageString;
    this.labelText = labelText;
    // A null validator here would throw NullPointerException in isValid when OK is pressed.
    this.validator = validator;
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(UIPlugin.getString("Sclm.title"));
    shell.setImage(EacPlugin.getDefault().getImage(("abouticon16.gif")));
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, OK, IDialogConstants.OK_LABEL, true);
    createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
  }

  protected Control createDialogArea(Composite parent) {
    // The fields are read here, when the dialog area is built, so the public constructor's values
    // must be set before open.
    setTitle(this.titleString);
    setMessage(this.messageString);
    Composite mainComp = (Composite) super.createDialogArea(parent);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    mainComp.setLayoutData(gd);

    Composite comp = new Composite(mainComp, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    comp.setLayout(layout);
    comp.setLayoutData(new GridData(GridData.FILL_BOTH));

    Label label = new Label(comp, SWT.NONE);
    // The label keeps its natural width while the text field takes the remaining horizontal space.
    label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
    label.setText(this.labelText);

    text = new AUZTextWidget(comp, SWT.BORDER);
    text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));

    setHelpIds();
    return mainComp;
  }

  protected void setHelpIds() {
    EacPlugin.setHelp(this.text, "one_line_dialog_eac_rule_file_name"); //$NON-NLS-1$
  }

  protected void updateValues() {
    this.userText = text.getText();
  }

  protected void okPressed() {
    if (!isValid()) {
      return;
    }
    updateValues();
    super.okPressed();
  }

  protected boolean isValid() {
    // Clears an earlier error first, so a corrected entry leaves no stale message.
    setErrorMessage(null);
    String text = this.text.getText();
    if (!validator.isValid(text)) {
      // With the default getErrorMessage, a rejected "abc" shows the localized "OneLineDialog.3"
      // text followed directly by "abc".
      setErrorMessage(validator.getErrorMessage(text));
      return false;
    }
    return true;
  }

  /**
   * Always true, so its inherited getErrorMessage always returns null.
   */
  public static final LineValidator FAKE_VALIDATOR = new LineValidator() {
    public boolean isValid(String value) {
      return true;
    }

  };

  public static abstract class LineValidator {
    public abstract boolean isValid(String value);

    /**
     * Calls isValid again and returns null for accepted input; otherwise the localized prefix with
     * the raw value appended. Subclasses may override it for a custom message.
     */
    public String getErrorMessage(String value) {
      if (isValid(value)) {
        return null;
      }
      return UIPlugin.getString("OneLineDialog.3") + value;
    }
  }

}
