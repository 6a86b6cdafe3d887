/*
 * Edits an EacApplication through two AUZTextWidget fields (application name and function), a
 * free-text description, and a table of high/low program pairs with Add and Delete buttons.
 * createDialogArea builds the widgets, then initValues loads them from the application; the name
 * and function fields are enabled only when isNew is true. On OK, isValid checks the name field
 * and then the function field. Only when both pass does updateValues copy the three text fields
 * into the application before the dialog closes. Program pair cells are written onto ProgramPair
 * objects by the column viewers as they are edited, not by updateValues.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.eac.EacApplication;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class EacApplicationDialog extends TitleAreaDialog {
	public static final String[] copyright = {
    "5655-U74\n",
    "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };
	private Table table;
	private Text descriptionText;
	private AUZTextWidget funcText;
	private AUZTextWidget appText;
	private TableEditOrganizerPlus programPairsTable;
	/**
	 * Edited in place: updateValues writes into this object, so the caller reads the results from
	 * it after OK.
	 */
	private EacApplication application;
	/**
	 * True when creating an application. When false, the name and function fields are disabled,
	 * leaving only the description and program pairs editable.
	 */
	private boolean isNew;

	public EacApplicationDialog(Shell parentShell, EacApplication application, boolean isNew) {
		super(parentShell);
		
		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		this.application = application;
		this.isNew = isNew;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(SclmPlugin.getString("EacApplicationDialog.0")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("EacApplicationDialog.1")); //$NON-NLS-1$
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite main = new Composite(composite, SWT.NONE);
		GridLayout mainl = new GridLayout();
		// Four columns. The first row holds the name label and field, then the function label and
		// field. Next comes the description label with its text spanning three columns. The
		// program pairs group spans all four.
		mainl.numColumns = 4;
		main.setLayout(mainl);
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		final Label l0 = new Label(main, SWT.NONE);
		l0.setText(SclmPlugin.getString("EacApplicationDialog.2")); //$NON-NLS-1$
		appText = new AUZTextWidget(main, SWT.NONE|SWT.BORDER);
		GridData gda = new GridData(SWT.FILL, SWT.CENTER, true, false);
		appText.setLayoutData(gda);
		appText.setType(223);
		
		final Label l1 = new Label(main, SWT.NONE);
		l1.setText(SclmPlugin.getString("EacApplicationDialog.3")); //$NON-NLS-1$
		funcText = new AUZTextWidget(main, SWT.NONE|SWT.BORDER);
		GridData gdu = new GridData(SWT.FILL, SWT.CENTER, true, false);
		funcText.setLayoutData(gdu);
		funcText.setType(223);
		
		final Label descrl = new Label(main, SWT.NONE);
		descrl.setText(SclmPlugin.getString("EacApplicationDialog.4")); //$NON-NLS-1$
		descrl.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false));
		
		descriptionText = new Text(main, SWT.MULTI|SWT.BORDER|SWT.WRAP|SWT.V_SCROLL);
		GridData gdtd = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		// Keeps the description box at least 50 pixels tall when the dialog shrinks.
		gdtd.minimumHeight = 50;
		descriptionText.setLayoutData(gdtd);
		
		Group programPairsGroup = new Group(main, SWT.NONE);
		programPairsGroup.setText(SclmPlugin.getString("EacApplicationDialog.5")); //$NON-NLS-1$
		programPairsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		GridLayout ppgl = new GridLayout();
		ppgl.numColumns = 2;
		// Two columns inside the group: the table fills the first column across two rows. Add sits
		// at the bottom of the first row and Delete at the top of the second, so both buttons meet
		// beside the middle of the table.
		programPairsGroup.setLayout(ppgl);
		programPairsGroup.setSize(600, 150);
		
		programPairsTable = new TableEditOrganizerPlus(programPairsGroup,
				SWT.FULL_SELECTION|SWT.BORDER, true, null, new FieldViewer[] {
				new TextViewer(true, SclmPlugin.getString("EacApplicationDialog.6")) { //$NON-NLS-1$
					public String getDisplayedValue(Object object) {
						EacApplication.ProgramPair pp = (EacApplication.ProgramPair)object;
						// The cell text always passes through ParserUtil.asNonNullString rather
						// than using the raw field.
						return ParserUtil.asNonNullString(pp.highProgram);
					}
					
					// Stores the edited text upper-cased; for example "prog1" becomes "PROG1" on
					// the ProgramPair itself.
					public void setDisplayedValue(Object object, String newValue) {
						((EacApplication.ProgramPair)object).highProgram = newValue.toUpperCase();
					}
				},
				new TextViewer(true, SclmPlugin.getString("EacApplicationDialog.7")) { //$NON-NLS-1$
					public String getDisplayedValue(Object object) {
						EacApplication.ProgramPair pp = (EacApplication.ProgramPair)object;
						return ParserUtil.asNonNullString(pp.lowProgram);
					}
					
					public void setDisplayedValue(Object object, String newValue) {
						((EacApplication.ProgramPair)object).lowProgram = newValue.toUpperCase();
					}
				}
		});
		
		table = programPairsTable.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		Button addButton = new Button(programPairsGroup, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true));
		addButton.setText(SclmPlugin.getString("EacApplicationDialog.8")); //$NON-NLS-1$
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Adds a newly constructed ProgramPair, then selects the row at item count minus
				// one.
				programPairsTable.addObject(new EacApplication.ProgramPair());
				programPairsTable.getTable().select(programPairsTable.getTable().getItemCount()-1);
			}
		});
		
		Button delButton = new Button(programPairsGroup, SWT.NONE);
		delButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
		delButton.setText(SclmPlugin.getString("EacApplicationDialog.9")); //$NON-NLS-1$
		delButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = programPairsTable.getTable().getSelectionIndex();
				// -1 means no row is selected, so nothing is removed.
				if (index == -1) return;
				// Removes by the row's data object rather than by index, leaving the organizer to
				// find the pair.
				programPairsTable.removeObject(programPairsTable.getTable().getItem(index).getData());
			}
		});
		
		setHelpIds();
		
		initValues();
		
		return composite;
	}
	
	protected void setHelpIds() {
		// application text
		SclmPlugin.setHelp(appText, "eac_application_dialog_apptext"); //$NON-NLS-1$

		// function text
		SclmPlugin.setHelp(funcText, "eac_application_dialog_functext"); //$NON-NLS-1$
		
		// description text
		SclmPlugin.setHelp(descriptionText, "eac_application_dialog_description"); //$NON-NLS-1$
		
		// programs table
		SclmPlugin.setHelp(programPairsTable.getTable(), "eac_application_dialog_programs"); //$NON-NLS-1$

	}

	protected void initValues() {
		funcText.setText(ParserUtil.asNonNullString(application.function));
		// Disabling the field when editing an existing application keeps its stored function from
		// being changed here.
		funcText.setEnabled(isNew);
		
		appText.setText(ParserUtil.asNonNullString(application.applicationName));
		appText.setEnabled(isNew);
		
		descriptionText.setText(ParserUtil.asNonNullString(application.description));
		
		// Fills the pairs table from application.programPairs; Add and Delete then go through the
		// organizer's addObject and removeObject.
		programPairsTable.setObjects(application.programPairs);
	}
	
	protected void updateValues() {
		// Copies the text fields back unconditionally, including the name and function fields even
		// when they are disabled; those still hold the text loaded in initValues.
		application.function = funcText.getText();
		application.applicationName = appText.getText();
		application.description = descriptionText.getText();
	}
	
	/**
	 * A false isValid leaves the dialog open with the error message set and the application
	 * untouched.
	 */
	protected void okPressed() {
		if (!isValid())
			return;
		
		updateValues();
		super.okPressed();
	}
	
	protected boolean isValid() {
		// The checks stop at the first failure, testing the name field before the function field.
		// A blank entry such as "   " trims to length 0 and gets message key
		// EacApplicationDialog.10; any other invalid text gets .11. Focus then moves to the
		// failing field.
		if (!appText.isValid(true)) {
			if (appText.getText() == null || appText.getText().trim().length() == 0)
				setErrorMessage(SclmPlugin.getString("EacApplicationDialog.10")); //$NON-NLS-1$
			else
				setErrorMessage(SclmPlugin.getString("EacApplicationDialog.11")); //$NON-NLS-1$
			appText.setFocus();
			return false;
		}

		if (!funcText.isValid(true)) {
			// Same two-way choice for the function field: blank text gets key .12, otherwise .13.
			if (funcText.getText() == null || funcText.getText().trim().length() == 0)
				setErrorMessage(SclmPlugin.getString("EacApplicationDialog.12")); //$NON-NLS-1$
			else
				setErrorMessage(SclmPlugin.getString("EacApplicationDialog.13")); //$NON-NLS-1$
			funcText.setFocus();
			return false;
		}

		return true;
  }
	
	/**
	 * Fixed opening size of 450 by 500 pixels.
	 */
	protected Point getInitialSize() {
		return new Point(450,500);
	}
	
}
