/*
 * Shows one violation record read-only in a resizable dialog: its fields as label and value rows
 * in a two-column table, its program entries in a three-column table, and its reason in a wrapped
 * text box. The violation is stored by the constructor, and createDialogArea builds every widget
 * before calling setHelpIds and then initValues, which fill those widgets from it. Both calls
 * dereference the widget fields, so they must run after construction of the controls. Pressing OK
 * runs isValid and updateValues, which accept and do nothing here, before the dialog closes.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.core.eac.EacViolation;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.UIPlugin;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class EacViolationDialog extends TitleAreaDialog {
  public static final String[] copyright = new String[] { "5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2008 All Rights Reserved." };

  private Table programsTable;
  private Text reasonText;
  private Table propertiesTable;
  /**
   * Set once by the constructor and only read afterwards, by initValues; nothing in the dialog
   * writes back to it.
   */
  private EacViolation violation;

  public EacViolationDialog(Shell parentShell, EacViolation violation) {
    super(parentShell);
    // Adds SWT.RESIZE to the inherited style bits so the window can be resized; its starting size
    // comes from getInitialSize.
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.violation = violation;
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    // Uses the same "Sclm.title" shell title and icon as the sibling dialogs in this package.
    shell.setText(UIPlugin.getString("Sclm.title"));
    shell.setImage(EacPlugin.getDefault().getImage(("abouticon16.gif")));
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // The true flag makes OK the default button, so pressing Enter reaches okPressed.
    createButton(parent, OK, IDialogConstants.OK_LABEL, true);
    createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
  }

  protected Control createDialogArea(Composite parent) {
    setTitle(UIPlugin.getString("EacViolationDialog.0"));
    setMessage(""); //$NON-NLS-1$
    Composite mainComp = (Composite) super.createDialogArea(parent);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    mainComp.setLayoutData(gd);

    Composite comp = new Composite(mainComp, SWT.NONE);
    GridLayout layout = new GridLayout();
    // Two columns: the properties table sits on the left, the programs group on the right, and the
    // reason group below spans both.
    layout.numColumns = 2;
    comp.setLayout(layout);
    comp.setLayoutData(new GridData(GridData.FILL_BOTH));

    propertiesTable = new Table(comp, SWT.BORDER | SWT.FULL_SELECTION);
    propertiesTable.setHeaderVisible(true);
    propertiesTable.setLinesVisible(true);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    propertiesTable.setLayoutData(gridData);

    // Column 0 of each properties row holds the label and column 1 the value, matching the
    // two-element arrays built in initValues.
    TableColumn nameCol = new TableColumn(propertiesTable, SWT.NONE);
    nameCol.setWidth(100);
    nameCol.setText(UIPlugin.getString("EacViolationDialog.2"));

    TableColumn stateCol = new TableColumn(propertiesTable, SWT.NONE);
    stateCol.setWidth(100);
    stateCol.setText(UIPlugin.getString("EacViolationDialog.3"));

    Group programsGroup = new Group(comp, SWT.NONE);
    programsGroup.setText(UIPlugin.getString("EacViolationDialog.4"));
    programsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    programsGroup.setLayout(new GridLayout());

    programsTable = new Table(programsGroup, SWT.BORDER | SWT.FULL_SELECTION);
    programsTable.setLinesVisible(true);
    programsTable.setHeaderVisible(true);
    programsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    // Three columns, filled by addProgram in the order name, task level, local flag.
    TableColumn column = new TableColumn(programsTable, SWT.NONE);
    column.setWidth(100);
    column.setText(UIPlugin.getString("EacViolationDialog.5"));

    column = new TableColumn(programsTable, SWT.NONE);
    column.setWidth(100);
    column.setText(UIPlugin.getString("EacViolationDialog.6"));

    column = new TableColumn(programsTable, SWT.NONE);
    column.setWidth(100);
    column.setText(UIPlugin.getString("EacViolationDialog.7"));

    Group reasonGroup = new Group(comp, SWT.NONE);
    reasonGroup.setText(UIPlugin.getString("EacViolationDialog.8"));
    // The horizontal span of 2 puts the reason box on its own row across the full width under both
    // tables.
    reasonGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
    reasonGroup.setLayout(new GridLayout());
    // READ_ONLY keeps the reason from being edited; WRAP with V_SCROLL lets long text wrap and
    // scroll vertically.
    reasonText = new Text(reasonGroup, SWT.BORDER | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    reasonText.setLayoutData(data);

    // Must come after every widget above exists, since both calls use the table and text fields
    // and would throw NullPointerException earlier.
    setHelpIds();
    initValues();
    return mainComp;
  }

  protected void setHelpIds() {
    EacPlugin.setHelp(programsTable, "eac_violation_dialog_programs"); //$NON-NLS-1$
    EacPlugin.setHelp(propertiesTable, "eac_violation_dialog_properties"); //$NON-NLS-1$
    EacPlugin.setHelp(reasonText, "eac_violation_dialog_reason"); //$NON-NLS-1$
  }

  /**
   * Adds twelve property rows in a fixed order, then one programs row per list element, then the
   * reason text.
   */
  protected void initValues() {
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.9"), this.violation.dateString });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.10"), this.violation.timeString });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.11"), this.violation.user });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.12"), this.violation.vGroup });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.13"), this.violation.dataset });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.14"), this.violation.accessRequired });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.15"), this.violation.accessGranted });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.16"), this.violation.highProgram });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.17"), this.violation.lowProgram });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.18"), this.violation.application });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.19"), this.violation.function });
    addProperty(new String[] { UIPlugin.getString("EacViolationDialog.20"), this.violation.profile });
    // programsList is a raw list. The cast from raw List allows typed iteration, and any
    // element that is not an EacViolationProgram throws ClassCastException here.
    for (EacViolation.EacViolationProgram p : (List<EacViolation.EacViolationProgram>) this.violation.programsList) {
      addProgram(p);
    }
    // SWT's Text.setText rejects null with IllegalArgumentException, so the violation's reason
    // must be non-null here.
    reasonText.setText(this.violation.reason);
  }

  private void addProperty(String[] property) {
    // Each array element goes to the column with the same index, so a {label, value} array fills
    // both columns of one new row.
    new TableItem(propertiesTable, SWT.NONE).setText(property);
  }

  private void addProgram(EacViolation.EacViolationProgram program) {
    new TableItem(programsTable, SWT.NONE).setText(new String[] { program.programName, program.taskLevel, program.localFlag });
  }

  /**
   * Empty hook run by okPressed before closing; this dialog has nothing to write back.
   */
  protected void updateValues() {
  }

  protected void okPressed() {
    // Returning without calling super leaves the dialog open, so a failed check keeps the user on
    // it.
    if (!isValid()) {
      return;
    }
    updateValues();
    super.okPressed();
  }

  protected boolean isValid() {
    return true;
  }

  protected Point getInitialSize() {
    // A fixed 800 by 600 size replaces the size JFace would compute from the controls' preferred
    // sizes.
    return new Point(800, 600);
  }
}
