/*
 * Shows one EacViolation read-only in a resizable dialog: a two-column table of named properties,
 * a table of the violation's programs, and a wrapped text area holding the reason.
 * createDialogArea builds the widgets first. Then setHelpIds attaches help to them and initValues
 * fills them from the violation passed to the constructor, so both must run after the widgets
 * exist. OK passes through isValid and updateValues before closing; here these accept everything
 * and change nothing.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.eac.EacViolation;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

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

public class EACViolationDialog extends TitleAreaDialog {
	public static final String[] copyright = {
    "5655-U74\n",
    "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };
	private Table programsTable;
	private Text reasonText;
	private Table propertiesTable;
	/**
	 * Set at construction and only read afterwards; initValues takes every displayed value from
	 * its public fields.
	 */
	private EacViolation violation;

	public EACViolationDialog(Shell parentShell, EacViolation violation) {
		super(parentShell);
		
		// Adds SWT.RESIZE to the inherited style bits so the user can resize the window, and the
		// tables and reason box fill and grow with it.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		this.violation = violation;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button (last argument true), so Enter triggers okPressed.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(SclmPlugin.getString("EacViolationDialog.0")); //$NON-NLS-1$
		setMessage(""); //$NON-NLS-1$
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite main = new Composite(composite, SWT.NONE);
		GridLayout mainl = new GridLayout();
		// Two columns: the properties table and the programs group share the first row, and the
		// reasons group below spans both (horizontal span 2).
		mainl.numColumns = 2;
		main.setLayout(mainl);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Two columns, label then value; addProperty fills them in that order.
		propertiesTable = new Table(main, SWT.FULL_SELECTION | SWT.BORDER);
		propertiesTable.setHeaderVisible(true);
		propertiesTable.setLinesVisible(true);
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		propertiesTable.setLayoutData(gd);
		
		TableColumn tableColumn1 = new TableColumn(propertiesTable, SWT.NONE);
		tableColumn1.setWidth(100);
		tableColumn1.setText(SclmPlugin.getString("EacViolationDialog.2")); //$NON-NLS-1$
		
		TableColumn tableColumn2 = new TableColumn(propertiesTable, SWT.NONE);
		tableColumn2.setWidth(100);
		tableColumn2.setText(SclmPlugin.getString("EacViolationDialog.3")); //$NON-NLS-1$
		
		Group program = new Group(main, SWT.NONE);
		program.setText(SclmPlugin.getString("EacViolationDialog.4")); //$NON-NLS-1$
		program.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		program.setLayout(new GridLayout());
		
		// Three columns whose order must match the array built in addProgram: program name, task
		// level, local flag.
		programsTable = new Table(program, SWT.FULL_SELECTION | SWT.BORDER);
		programsTable.setLinesVisible(true);
		programsTable.setHeaderVisible(true);
		programsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		TableColumn c1 = new TableColumn(programsTable, SWT.NONE);
		c1.setWidth(100);
		c1.setText(SclmPlugin.getString("EacViolationDialog.5")); //$NON-NLS-1$
		
		TableColumn c2 = new TableColumn(programsTable, SWT.NONE);
		c2.setWidth(100);
		c2.setText(SclmPlugin.getString("EacViolationDialog.6")); //$NON-NLS-1$
		
		TableColumn c3 = new TableColumn(programsTable, SWT.NONE);
		c3.setWidth(100);
		c3.setText(SclmPlugin.getString("EacViolationDialog.7")); //$NON-NLS-1$
		
		Group reasons = new Group(main, SWT.NONE);
		reasons.setText(SclmPlugin.getString("EacViolationDialog.8")); //$NON-NLS-1$
		reasons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		reasons.setLayout(new GridLayout());
		
		// Read-only with wrapping and a vertical scrollbar, so a long reason can be read in full
		// but not edited.
		reasonText = new Text(reasons, SWT.READ_ONLY|SWT.WRAP|SWT.V_SCROLL|SWT.BORDER);
		GridData gdlc = new GridData(SWT.FILL, SWT.FILL, true, true);
		reasonText.setLayoutData(gdlc);

		
		setHelpIds();
		
		initValues();
		
		return composite;
	}

	protected void setHelpIds() {
		// programs table
		SclmPlugin.setHelp(programsTable, "eac_violation_dialog_programs"); //$NON-NLS-1$

		// properties table
		SclmPlugin.setHelp(propertiesTable, "eac_violation_dialog_properties"); //$NON-NLS-1$
		
		// reason text
		SclmPlugin.setHelp(reasonText, "eac_violation_dialog_reason"); //$NON-NLS-1$
	}
	
	protected void initValues() {
		// Twelve rows in fixed order, each pairing a localized label with one violation field; the
		// label key and the field must stay matched row by row.
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.9"), violation.dateString }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.10"), violation.timeString }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.11"), violation.user }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.12"), violation.vGroup }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.13"), violation.dataset }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.14"), violation.accessRequired }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.15"), violation.accessGranted }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.16"), violation.highProgram }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.17"), violation.lowProgram }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.18"), violation.application }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.19"), violation.function }); //$NON-NLS-1$
		addProperty(new String[] { SclmPlugin.getString("EacViolationDialog.20"), violation.profile }); //$NON-NLS-1$
		
		// The raw programsList is cast to a typed list, so every element must be an
		// EacViolationProgram or the loop throws ClassCastException.
		for (EacViolation.EacViolationProgram p : (List<EacViolation.EacViolationProgram>) violation.programsList) {
			addProgram(p);
		}
		
		reasonText.setText(violation.reason); 
	}
	
	/**
	 * TableItem.setText(String[]) sets one column per element, so values[0] lands in the label
	 * column and values[1] in the value column.
	 */
	private void addProperty(String[] values) {
		TableItem item = new TableItem(propertiesTable, SWT.NONE);
		item.setText(values);
	}

	private void addProgram(EacViolation.EacViolationProgram p) {
		TableItem item = new TableItem(programsTable, SWT.NONE);
		item.setText( new String[] { p.programName, p.taskLevel, p.localFlag });
	}
	
	/**
	 * Empty here; okPressed calls it after isValid succeeds, so an override could write widget
	 * values back at that point.
	 */
	protected void updateValues() {
	}
	
	/**
	 * Stops without closing when isValid is false; otherwise updateValues runs before the base
	 * class closes with OK.
	 */
	protected void okPressed() {
		if (!isValid())
			return;
		
		updateValues();
		super.okPressed();
	}
	
	protected boolean isValid() {
		return true;
	}
	
	/**
	 * Fixed opening size of 800 by 600 pixels regardless of content.
	 */
	protected Point getInitialSize() {
		return new Point(800,600);
	}

}
