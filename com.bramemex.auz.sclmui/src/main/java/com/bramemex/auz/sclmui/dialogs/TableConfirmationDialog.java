package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.organizer.FieldViewer;
import com.bramemex.auz.sclmui.organizer.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Yes/No confirmation that lists the items in a table between the message and the buttons. OK_ID
 * means Yes and CANCEL_ID means No.
 */
public class TableConfirmationDialog<T> extends Dialog {
  public static final String[] copyright = {"5655-U74\n", //$NON-NLS-1$
      "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2010 All Rights Reserved." }; //$NON-NLS-1$
  private String title;
  private String message;
  private Button okBtn;
  private Button cancelBtn;
  private Collection<T> objects;
  private List<FieldViewer<T>> viewers;
  private TableEditOrganizerPlus<T> detailsTable;
  private String question;

  /**
   * Creates a confirmation dialog
   *
   * @param shell the parent shell
   * @param title the dialog title
   * @param message the message that will be displayed above the Table
   * @param items the objects shown in the table
   * @param viewers the viewers displayed in the table
   * @param question the question that will be displayed right before Yes/No buttons
   */
  public TableConfirmationDialog(Shell shell, String title,
                                 String message, Collection<T> items,
                                 List<FieldViewer<T>> viewers,
                                 String question) {
    super(shell);
    this.message = message;
    this.title = title;
    this.objects = items;
    this.viewers = viewers;
    this.question = question;
  }

  /**
   * Displays the message and any additional controls above the table.
   */
  @Override
  final protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite)super.createDialogArea(parent);
    // With a null message no label is created, and the additional controls come first.
    if (message != null) {
      Label title = new Label(composite, SWT.WRAP);
      title.setText(message);
      title.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                                       | GridData.HORIZONTAL_ALIGN_FILL
                                       | GridData.VERTICAL_ALIGN_CENTER));
    }
    // Subclass controls go below the message and above the table.
    addAdditionalControls(composite);
    return composite;
  }

  /**
   * Override parent createButtonBar so we can put the details Table above the buttons.
   */
  @Override
  final protected Control createButtonBar(Composite parent) {
    // Stacks the table, the question and the buttons in one column, so the table sits inside the
    // button bar rather than the dialog area.
    Composite composite = new Composite(parent, SWT.NONE);
    // create a layout with spacing and margins appropriate for the font size.
    GridLayout layout = new GridLayout();
    layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
    layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
    layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
    layout.numColumns = 1;

    composite.setLayout(layout);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    composite.setFont(parent.getFont());

    // The Table with the objects to confirm
    detailsTable = new TableEditOrganizerPlus<T>(composite, true, null, viewers);
    GridData data = new GridData(GridData.FILL_BOTH);
    // Tall enough for ten rows before the table scrolls.
    data.heightHint = detailsTable.getTable().getItemHeight() * 10;
    detailsTable.getTable().setLayoutData(data);
    detailsTable.getTable().setLinesVisible(true);

    Label label = new Label(composite, SWT.NONE);
    label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    label.setText(question);

    // create a composite for the buttons after the table
    Composite buttonComposite = new Composite(composite, SWT.NONE);

    layout = new GridLayout();
    // Starts at zero because Dialog.createButton adds one column per button, which keeps Yes and
    // No on one row.
    layout.numColumns = 0;
    layout.makeColumnsEqualWidth = true;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
    layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
    buttonComposite.setLayout(layout);
    buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER
                                               | GridData.HORIZONTAL_ALIGN_END));
    buttonComposite.setFont(parent.getFont());

    // add the buttons to the button bar.
    createButtonsForButtonBar(buttonComposite);

    // Must run after createButtonsForButtonBar, which assigns okBtn and cancelBtn, and after
    // detailsTable is created.
    setHelpIDs();
    loadTable();
    return composite;
  }

  // Loads the table with the items
  private void loadTable() {
    if (detailsTable != null) {
      detailsTable.setObjects(objects);
    }
  }

  // Hook for subclasses to add controls below the message
  protected void addAdditionalControls(Composite parent) {

  }

  /**
   * Sets the help IDs for the controls.
   */
  private void setHelpIDs() {
    SclmPlugin.setHelp(okBtn, "confirmation_dialog"); //$NON-NLS-1$
    SclmPlugin.setHelp(cancelBtn, "confirmation_dialog"); //$NON-NLS-1$
    SclmPlugin.setHelp(detailsTable.getTable(), "confirmation_dialog_main"); //$NON-NLS-1$
  }

  /**
   * Kept final so subclasses cannot change what Yes and No return.
   */
  @Override
  final protected void buttonPressed(int buttonId) {
    super.buttonPressed(buttonId);
  }

  @Override
  final protected void createButtonsForButtonBar(Composite parent) {
    okBtn = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);
    cancelBtn = createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
  }

  @Override
  final protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    // With a null title the shell keeps its default text.
    if (title != null) {
      newShell.setText(title);
    }
    newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
  }
}
