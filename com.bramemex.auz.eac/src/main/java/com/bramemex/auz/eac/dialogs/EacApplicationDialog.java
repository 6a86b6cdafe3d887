/*
 * Shows a resizable dialog that edits one EacApplication in place. createDialogArea builds the
 * name, function and description fields and an editable table of high/low program pairs, then
 * setHelpIds and initValues fill them from the application. The name and function fields can only
 * be changed when the dialog is opened for a new application. Cell edits in the program table
 * write into the ProgramPair row objects as soon as they are made. The three text fields are
 * copied back only by updateValues, once OK passes isValid.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.core.eac.EacApplication;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.AUZTextWidget;
import com.bramemex.auz.ui.TableEditOrganizerPlus;
import com.bramemex.auz.ui.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.ui.TableEditOrganizerPlus.TextViewer;
import com.bramemex.auz.ui.UIPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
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

/**
 * Dialog box for editing EAC application definitions
 * 
 */
public class EacApplicationDialog extends TitleAreaDialog {
	public static final String[] copyright = {"5697-N68\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

	/**
	 * Edited in place: okPressed writes the text fields into this object rather than producing a
	 * new one.
	 */
	private EacApplication application;
	private AUZTextWidget appText;
	private AUZTextWidget funcText;
	private Text descriptionText;
	private TableEditOrganizerPlus programPairsTable;
	/**
	 * The same table as programPairsTable.getTable(), kept so its layout and header settings can
	 * be applied.
	 */
	private Table table;
	/**
	 * True for a new application; when false, initValues disables the name and function fields.
	 */
	private boolean isNew;

	/**
	 * RESIZE is or-ed into the default shell style so the user can enlarge the table area; the
	 * application is only read later, when createDialogArea runs initValues.
	 */
	public EacApplicationDialog(Shell parentShell, EacApplication application, boolean isNew) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.application = application;
		this.isNew = isNew;
	}
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(UIPlugin.getString("Sclm.title"));
		Image image = EacPlugin.getDefault().getImage("abouticon16.gif");
		newShell.setImage(image);
	}
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is created as the default button, so Enter in a single-line field triggers okPressed.
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
		createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected Control createDialogArea(Composite parent) {
		setTitle(UIPlugin.getString("EacApplicationDialog.0"));
		setMessage(UIPlugin.getString("EacApplicationDialog.1"));
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite topComposite = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		// The first row holds label/field, label/field; below it the description text spans three
		// columns and the group spans all four.
		layout.numColumns = 4;
		topComposite.setLayout(layout);
		topComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label applicationText = new Label(topComposite, SWT.NONE);
		applicationText.setText(UIPlugin.getString("EacApplicationDialog.2"));
		appText = new AUZTextWidget(topComposite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);	
		appText.setLayoutData(data);

		Label functionText = new Label(topComposite, SWT.NONE);
		functionText.setText(UIPlugin.getString("EacApplicationDialog.3"));
		funcText = new AUZTextWidget(topComposite, SWT.BORDER);
		GridData data2 = new GridData(GridData.FILL_HORIZONTAL);	
		funcText.setLayoutData(data2);
		
		Label desc = new Label(topComposite, SWT.NONE);
		desc.setText(UIPlugin.getString("EacApplicationDialog.4"));
		// Top-aligned so the label stays beside the first line of the multi-line description
		// rather than centred on it.
		desc.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false));
		descriptionText = new Text(topComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		GridData descriptionGrid = new GridData(GridData.FILL_BOTH);
		// Keeps the description at least 50 pixels high when the dialog is made smaller.
		descriptionGrid.minimumHeight = 50;
		descriptionGrid.horizontalSpan = 3;
		descriptionText.setLayoutData(descriptionGrid);
		
		Group group = new Group(topComposite, SWT.NONE);
		group.setText(UIPlugin.getString("EacApplicationDialog.5"));
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 4; 
		group.setLayoutData(gridData);
		GridLayout layout2 = new GridLayout();
		// The table sits on the left and spans two rows, with the Add and Remove buttons stacked
		// on the right.
		layout2.numColumns = 2;
		group.setLayout(layout2);
		group.setSize(600, 150);
		
		programPairsTable = new TableEditOrganizerPlus(group, SWT.BORDER | SWT.FULL_SELECTION, true, null,
				new FieldViewer[] {new TextViewer(true, UIPlugin.getString("EacApplicationDialog.6")) {
					public String getDisplayedValue(Object object) {
						return ParserUtil.asNonNullString(((EacApplication.ProgramPair) object).highProgram);
					}
					// The edit is stored upper-cased directly in the row's ProgramPair, so typing
					// "abc" stores "ABC"; the low program column below does the same.
					public void setDisplayedValue(Object object, String newValue) {
						((EacApplication.ProgramPair) object).highProgram = newValue.toUpperCase();
					}
				}, new TextViewer(true, UIPlugin.getString("EacApplicationDialog.7")) {
					public String getDisplayedValue(Object object) {
						return ParserUtil.asNonNullString(((EacApplication.ProgramPair) object).lowProgram);
					}
					public void setDisplayedValue(Object object, String newValue) {
						((EacApplication.ProgramPair) object).lowProgram = newValue.toUpperCase();
					}
				}});
		
		table = programPairsTable.getTable();
		GridData gridData3 = new GridData(GridData.FILL_BOTH);
		gridData3.horizontalSpan = 1;
		gridData3.verticalSpan = 2;
		table.setLayoutData(gridData3);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		Button addButton = new Button(group, SWT.PUSH);
		// Add is aligned to the bottom of the upper grabbing row and Remove to the top of the
		// lower one, so the two buttons meet beside the middle of the table.
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.END, false, true));
		addButton.setText(UIPlugin.getString("EacApplicationDialog.8"));
		addButton.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				programPairsTable.addObject(new EacApplication.ProgramPair());
				// The new row is appended, so with three rows it lands at index 3 (getItemCount()
				// 4 minus 1) and is selected.
				programPairsTable.getTable().select(programPairsTable.getTable().getItemCount() - 1);
			}
		});

		Button removeButton = new Button(group, SWT.PUSH);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
		removeButton.setText(UIPlugin.getString("EacApplicationDialog.9"));
		removeButton.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				int selection = programPairsTable.getTable().getSelectionIndex();
				// getSelectionIndex returns -1 when no row is selected, and nothing is removed
				// then.
				if (selection == -1) {
					return;
				}
				// Removal goes by the row's data object, the ProgramPair shown in that row, not by
				// index.
				programPairsTable.removeObject(programPairsTable.getTable().getItem(selection).getData());
			}
		});

		// Both calls need every widget above to exist, so they come last.
		setHelpIds();
		initValues();
		return composite;
	}

	/**
	 * Sets the context help ids of the dialog controls.
	 */
	protected void setHelpIds() {
		EacPlugin.setHelp(appText, "eac_application_dialog_apptext");
		EacPlugin.setHelp(funcText, "eac_application_dialog_functext");
		EacPlugin.setHelp(descriptionText, "eac_application_dialog_description");
		EacPlugin.setHelp(programPairsTable.getTable(), "eac_application_dialog_programs");
	}

	
	protected void initValues() {
		funcText.setText(ParserUtil.asNonNullString(application.function));
		funcText.setEnabled(isNew);
		appText.setText(ParserUtil.asNonNullString(application.applicationName));
		appText.setEnabled(isNew);
		descriptionText.setText(ParserUtil.asNonNullString(application.description));
		// Rows come from the application's programPairs list.
		programPairsTable.setObjects(application.programPairs);
		
	}
	
	/**
	 * Copies only the three text fields; program pairs are not handled here because their cell
	 * editors already wrote into the row objects.
	 */
	protected void updateValues() {
		application.function = funcText.getText();
		application.applicationName = appText.getText();
		application.description = descriptionText.getText();
	}
	
	/**
	 * Fields are copied only after isValid succeeds, so a refused OK leaves the application's text
	 * fields unchanged and the dialog open.
	 */
	protected void okPressed() {
		if (!isValid()) {
			return;
		}
		updateValues();
		super.okPressed();
	}
	
	/**
	 * A false result makes okPressed return without updateValues or closing; as written it returns
	 * true.
	 */
	protected boolean isValid() {
		return true;
	}

	/**
	 * Starting size in pixels; the shell stays resizable.
	 */
	protected Point getInitialSize() {
		return new Point(450, 500);
	}
}
