/*
 * Lists a set of violations in a sortable table and opens a detail dialog for the row the user
 * double-clicks. The list given to the constructor is handed to TableEditOrganizerPlus, which
 * builds the table from an array of column viewers; each viewer casts the row object to
 * EacViolation and returns one of its fields. The double-click listener maps the selected row back
 * to its violation through the item's data and opens an EacViolationDialog for it with this
 * dialog's shell as parent. OK only closes the dialog; nothing in the list is changed.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.core.eac.EacViolation;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.TableEditOrganizerPlus;
import com.bramemex.auz.ui.UIPlugin;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class EacViolationsDialog extends TitleAreaDialog {
  public static final String[] copyright = new String[] { "5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2008 All Rights Reserved." };

  private Table table;
  /**
   * Raw list; every element must be an EacViolation, because both the column viewers and the
   * double-click handler cast to it.
   */
  protected List violations;

  public EacViolationsDialog(Shell parentShell, List violations) {
    super(parentShell);
    // Adds SWT.RESIZE to the inherited style so the table can be enlarged with the window.
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.violations = violations;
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
    setTitle(UIPlugin.getString("EacViolationsDialog.0"));
    setMessage(UIPlugin.getString("EacViolationsDialog.1"));
    Composite mainComp = (Composite) super.createDialogArea(parent);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    mainComp.setLayoutData(gd);

    Composite comp = new Composite(mainComp, SWT.NONE);
    comp.setLayout(new GridLayout());
    comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    // Array order sets column order: date, time, user, dataset; each viewer only reads its field
    // from the row object.
    TableEditOrganizerPlus.FieldViewer[] fieldViewers = new TableEditOrganizerPlus.FieldViewer[] {
        new TableEditOrganizerPlus.TextViewer(false, UIPlugin.getString("EacViolationsDialog.2")) {
          public String getDisplayedValue(Object object) {
            return ((EacViolation) object).dateString;
          }
        }, new TableEditOrganizerPlus.TextViewer(false, UIPlugin.getString("EacViolationsDialog.3")) {
          public String getDisplayedValue(Object object) {
            return ((EacViolation) object).timeString;
          }
        }, new TableEditOrganizerPlus.TextViewer(false, UIPlugin.getString("EacViolationsDialog.4")) {
          public String getDisplayedValue(Object object) {
            return ((EacViolation) object).user;
          }
        }, new TableEditOrganizerPlus.TextViewer(false, UIPlugin.getString("EacViolationsDialog.5")) {
          public String getDisplayedValue(Object object) {
            return ((EacViolation) object).dataset;
          }
        }, };

    TableEditOrganizerPlus organizer = new TableEditOrganizerPlus(comp, SWT.BORDER | SWT.FULL_SELECTION, true, null, fieldViewers);
    // The raw violations list becomes the table's input, one row per element.
    organizer.setInput(this.violations);

    // The organizer owns the table; layout, lines and headers are set on it after it has been
    // built.
    table = organizer.getTable();
    table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    table.setLinesVisible(true);
    table.setHeaderVisible(true);

    table.addMouseListener(new MouseAdapter() {
      public void mouseDoubleClick(MouseEvent e) {
        int i = table.getSelectionIndex();
        // getSelectionIndex returns -1 when nothing is selected, for example after a double-click
        // on empty space; the upper bound rejects indexes past the list.
        if (i < 0 || i >= violations.size()) {
          return;
        }
        // The row's data is its violation, so a sorted table shows the row clicked.
        EacViolation violation = (EacViolation) table.getItem(i).getData();
        // JFace dialogs block in open by default, so this handler returns only after the detail
        // dialog closes.
        new EacViolationDialog(getShell(), violation).open();
      }

    });
    // Called after the table field is assigned, since setHelpIds uses it.
    setHelpIds();
    initValues();
    return mainComp;
  }

  protected void setHelpIds() {
    EacPlugin.setHelp(table, "eac_violations_dialog_table"); //$NON-NLS-1$
  }

  /**
   * Empty hook; the organizer already filled the table from the list.
   */
  protected void initValues() {
  }

  protected void updateValues() {
  }

  protected void okPressed() {
    // A false result returns before super.okPressed, keeping the dialog open.
    if (!isValid()) {
      return;
    }
    updateValues();
    super.okPressed();
  }

  protected boolean isValid() {
    return true;
  }

}
