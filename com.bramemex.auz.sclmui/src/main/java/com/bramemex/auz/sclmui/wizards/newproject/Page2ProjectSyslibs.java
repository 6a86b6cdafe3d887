package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.dialogs.AllocationPDSDialog;
import com.bramemex.auz.sclmui.dialogs.CopybooksAffectedDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;
import com.bramemex.auz.sclmui.utils.TableEditOrganizer;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Syslibs definition wizard page.
 *
 */
public class Page2ProjectSyslibs extends WizardPage implements IAUZWizardPage {

	public static final String[] copyright = {"5655-U74\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."}; //$NON-NLS-1$

	// Class fields.
	// Parent wizard.
	private NewProjectWizard wizard;
	
	// Table widget.
	TableEditOrganizer sysTable;	
	private String[] sysColumnNames;

	// Buttons.
	Button addButton;
	private Button deleteButton, browseButton, dcbInfoButton;

	/**
	 * Constructor.<BR>
	 * 
	 * @param wz parent wizard.  
	 */
	public Page2ProjectSyslibs(NewProjectWizard wz) {
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("NewProjectWizard.Page2.Title")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("NewProjectWizard.Page2.Description")); //$NON-NLS-1$
		wizard = wz;
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());
		setControl(container);
		Group group;
		GridData gd;

		// System libraries definition.
		group = new Group(container, SWT.NONE);
		group.setText(SclmPlugin.getString("NewProjectWizard.Page2.Title")); //$NON-NLS-1$
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		group.setLayout(new GridLayout(2, false));

		// Table with the system libraries.
		gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		sysColumnNames = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("NewProjectWizard.DS.ColumnNames"), ","); //$NON-NLS-1$ //$NON-NLS-2$
		int[] sysColumnSizes = {120, 200};
		int[] sysColumnMaxSizes = {8, 44};
		sysTable = new TableEditOrganizer(group, gd, sysColumnNames, sysColumnSizes, sysColumnMaxSizes, 4, new boolean[] {false, true}, false);

		// Group with action buttons.
		Composite buttonsgroup = new Composite(group, SWT.NONE);
		gd = new GridData(SWT.CENTER, SWT.CENTER, false, true);
		gd.heightHint = 120;
		buttonsgroup.setLayoutData(gd);
		buttonsgroup.setLayout(new GridLayout(1, false));

		// Buttons.
		addButton = new Button(buttonsgroup, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
		addButton.setText(SclmPlugin.getString("AddButton.Label")); //$NON-NLS-1$
		// All buttons start disabled until a table selection triggers updateContents.
		addButton.setEnabled(false);

		deleteButton = new Button(buttonsgroup, SWT.NONE);
		deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
		deleteButton.setText(SclmPlugin.getString("RemoveButton.Label")); //$NON-NLS-1$
		deleteButton.setEnabled(false);

		browseButton = new Button(buttonsgroup, SWT.NONE);
		browseButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
		browseButton.setText(SclmPlugin.getString("BrowseButton.Label")); //$NON-NLS-1$
		browseButton.setEnabled(false);

		dcbInfoButton = new Button(buttonsgroup, SWT.NONE);
		dcbInfoButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
		dcbInfoButton.setText(SclmPlugin.getString("DCBInfoButton.Label")); //$NON-NLS-1$
		dcbInfoButton.setEnabled(false);

		initContents();
		setHelpIDs();
	}

	/**
	 * Configure the listeners.<BR>
	 *
	 */
	private void initContents() {
		sysTable.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateContents();
			}
		});

		sysTable.getTable().addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				getDatasetInfo();
			}
		});

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Add an empty dataset.
				int sysCount = sysTable.getTable().getItemCount();
				if (sysCount < 10) {
					// The row text is the label, a comma and no name, so a new row starts with an
					// empty dataset name.
					sysTable.addTableItem(new StringBuffer(SclmPlugin.getString("NewProjectWizard.SYSLIB")).append(" ").append(sysCount + 1).append(",").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				// sysCount is the count before the add, so 9 means the table now holds the maximum
				// of 10 rows.
				if (sysCount == 9) {
					addButton.setEnabled(false);
				}
			}
		});

		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Remove the selected item.
				int selectedIndex = sysTable.getTable().getSelectionIndex();
				// Rows 0 and 1 can never be deleted; updateContents enables the button on the same
				// condition.
				if (sysTable.getTable().getSelectionIndex() > 1) {
					removeTableItem(selectedIndex);
				}
			}
		});

		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Open the libraries browse.
				browseItem();
			}
		});

		dcbInfoButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Open DCB information dialog.
				getDatasetInfo();
			}
		});
	}

	/**
	 * Set help contexts.<BR>
	 *
	 */
	public void setHelpIDs() {
		SclmPlugin.setHelp(sysTable.getControl(), "new_project_wizard_page2_project_syslibs_table"); //$NON-NLS-1$
		SclmPlugin.setHelp(addButton, "new_project_wizard_page1_project_datasets_add"); //$NON-NLS-1$
		SclmPlugin.setHelp(deleteButton, "new_project_wizard_page1_project_datasets_remove"); //$NON-NLS-1$
		SclmPlugin.setHelp(browseButton, "new_project_wizard_page1_project_datasets_browse"); //$NON-NLS-1$
		SclmPlugin.setHelp(dcbInfoButton, "new_project_wizard_page1_project_datasets_dcb"); //$NON-NLS-1$
	}

	/**
	 * Open the properties dialog for the selected item.<BR>
	 * 
	 */
	final void getDatasetInfo() {
		// Get the selected item.
		int selectedIndex = sysTable.getTable().getSelectionIndex();
		// Row 0 has no editable allocation; double-click also lands here, so this guard applies
		// even when the button is disabled.
		if (selectedIndex <= 0) {
			return;
		}
		String dsName = sysTable.getTable().getItem(selectedIndex).getText(1);

		// Verify dataset name.
		if (ValueValidator.isValid(dsName, 248) != 0) {
			sysTable.getTable().setSelection(selectedIndex);
			setErrorMessage(SclmPlugin.getString("NewProjectWizard.Msg_15")); //$NON-NLS-1$
			return;
		}
		
		// Table row index and settings slot index must match; removing a row shifts both the table
		// and the settings.
		DataSet ds = wizard.settings.getSysLib(selectedIndex);

		// Get dataset allocation.
		Allocation oldAlloc = wizard.fileTool.getAllocation(dsName);
		if (oldAlloc != null) {
			ds.setAllocation(oldAlloc);
		}

		// Get current allocation.
		Allocation alloc = (Allocation)(ds.getAllocation() != null ? ds.getAllocation().clone() : new AllocationPDS());

		// Edit the allocation in the dialog.
		if (new AllocationPDSDialog(getShell(), ds.getName(), (AllocationPDS) alloc, (oldAlloc != null), wizard.fileTool.getLocalizer(), 1).open() == Dialog.OK) {
			ds.setAllocation(alloc);
		}
	}

	/**
	 * Open file selection dialog for the selected item.<BR>
	 * 
	 */
	final void browseItem() {
		// Get selected item.
		int selectedIndex = sysTable.getTable().getSelectionIndex();
		if (selectedIndex == -1) {
			return;
		}
		String dsName = sysTable.getTable().getItem(selectedIndex).getText(1);
		FileSelectionDialog dialog = new FileSelectionDialog(getShell(), wizard.fileTool, 0, dsName);
		if (dialog.open() != Dialog.OK) {
			return;
		}
		dsName = dialog.getSelectedFile().getDataSetName();
		updateSettings();
		DataSet ds = wizard.settings.getSysLib(selectedIndex);
		ds.setName(dsName);
		Allocation oldAlloc = wizard.fileTool.getAllocation(dsName);
		if (oldAlloc != null) {
			ds.setAllocation(oldAlloc);
		}
		initValues();
	}

	/**
	 * Load data from settings.<BR>
	 * 
	 */
	public void initValues() {
		int selectedIndex = sysTable.getTable().getSelectionIndex();
		sysTable.clear();
		sysTable.loadSyslibTable(wizard.settings.getSyslibsNames());
		// Restores the selection from before the reload so the buttons keep their state.
		sysTable.getTable().setSelection(selectedIndex);
		updateContents();
	}

	/**
	 * Update contents.<BR>
	 * 
	 */
	final void updateContents() {
		int selectedIndex = sysTable.getTable().getSelectionIndex();
		browseButton.setEnabled(selectedIndex > 0);
		dcbInfoButton.setEnabled(selectedIndex > 0);
		addButton.setEnabled(sysTable.getTable().getItemCount() < 10);
		deleteButton.setEnabled(selectedIndex > 1);
	}

	/**
	 * Save settings.<BR>
	 * 
	 */
	public void updateSettings() {
		// Copy modifications to the settings.
		int sysCount;
		for (sysCount = 0; sysCount < sysTable.getTable().getItemCount(); sysCount++) {
			wizard.settings.getSysLib(sysCount).setName(sysTable.getTable().getItem(sysCount).getText(1));
		}
		
		// Erase remaining libraries.
		for (; sysCount < 10; sysCount++) {
			// Settings always keep 10 slots; slots past the table's rows are blanked and given a
			// clone of the default allocation so the defaults are never shared.
			wizard.settings.getSysLib(sysCount).setName(""); //$NON-NLS-1$
			wizard.settings.getSysLib(sysCount).setAllocation((Allocation) wizard.defaultSettings.getSysLib(sysCount).getAllocation().clone());
		}
	}

	/**
	 * Remove an item from the table.<BR>
	 * 
	 * @param index index of the item to remove.
	 */
	final void removeTableItem(int index) {
		sysTable.getTable().remove(index);

		// Shift the settings slots so they stay aligned with the table rows.
		for (int slot = index; slot < 9; slot++) {
			DataSet next = wizard.settings.getSysLib(slot + 1);
			wizard.settings.getSysLib(slot).setName(next.getName());
			wizard.settings.getSysLib(slot).setAllocation(next.getAllocation());
		}
		wizard.settings.getSysLib(9).setName(""); //$NON-NLS-1$
		wizard.settings.getSysLib(9).setAllocation((Allocation) wizard.defaultSettings.getSysLib(9).getAllocation().clone());
		
		// Rearrange labels.
		for (int sysCount = index; sysCount < sysTable.getTable().getItemCount(); sysCount++) {
			// Labels are renumbered from the removed position, e.g. after removing index 3 the row
			// that moves there is labelled 4.
			String newName = new StringBuffer(SclmPlugin.getString("NewProjectWizard.SYSLIB")).append(" ").append(sysCount + 1).toString(); //$NON-NLS-1$ //$NON-NLS-2$
			sysTable.getTable().getItem(sysCount).setText(0, newName);
		}

		// Selects the row that moved into the removed slot; removing the last row leaves the index
		// past the end.
		sysTable.getTable().setSelection(index);
		updateContents();
	}

	/**
	 * Get the next page.<BR>
	 * 
	 * @return the next page.
	 */
	public IWizardPage getNextPage() {
		// Returning null keeps the user on this page; settings are written only when the input is
		// valid.
		if (!isValid()) {
			return null;
		}
		updateSettings();
		return wizard.getNextPage(this);
	}

	/**
	 * Get the previous page.<BR>
	 * 
	 * @return the previous page.
	 */
	public IWizardPage getPreviousPage() {
		if (!isValid()) {
			return null;
		}
		updateSettings();
		return super.getPreviousPage();
	}

	/**
	 * Validate input.<BR>
	 * 
	 * @return true if input is valid.  
	 */
	public boolean isValid() {
		setErrorMessage(null);

		// Validate system libraries.
		for (int sysCount = 0; sysCount < sysTable.getTable().getItemCount(); sysCount++) {
			// Verify the dataset name.
			String sysLib = sysTable.getTable().getItem(sysCount).getText(1);
			// The last argument is true only for the first two rows, which can never be removed;
			// code 3 and code 2 are reported with different messages below.
			int constr = ValueValidator.isValid(sysLib, 248, sysCount < 2); 
			if (constr == 3) {
				sysTable.getTable().setSelection(sysCount);
				if (sysCount == 1) {
					setErrorMessage(SclmPlugin.getString("NewProjectWizard.Msg_16")); //$NON-NLS-1$
				} else {
					setErrorMessage(SclmPlugin.getString("NewProjectWizard.Msg_17")); //$NON-NLS-1$
				}
				return false;
			}
			
			if (constr == 2) {
				sysTable.getTable().setSelection(sysCount);
				setErrorMessage(SclmPlugin.getString("NewProjectWizard.Msg_15")); //$NON-NLS-1$
				return false;
			}
			
			// If contents have been modified, check if modifications are allowed for those datasets.
			if (sysTable.isModified() && wizard.fileTool.checkAllocationType(sysLib, false)) {
				sysTable.getTable().setSelection(sysCount);
				setErrorMessage(new StringBuffer(sysLib).append(" ").append(SclmPlugin.getString("NewProjectWizard.Msg_18")).toString()); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
		}

		// In modify mode, let the user confirm the copybooks affected by the changes.
		if (wizard.mode == 2 && sysTable.isModified()) {
			// This variable holds the original settings object, not a copy; the finally block puts
			// it back so the page's writes go only into the clone.
			Settings clonedSettings = wizard.settings;
			// The copybook check needs the new names applied, so updateSettings runs against a
			// clone; whether the user confirms, cancels or an exception occurs, the wizard keeps
			// its unchanged settings.
			wizard.settings = (Settings) wizard.settings.clone();
			try {
				updateSettings();
				if (!CopybooksAffectedDialog.confirmAffections(getShell(), wizard.projectManager, wizard.settings)) {
					return false;
				}
			} finally {
				wizard.settings = clonedSettings;
			}
		}

		// Input is valid.
		sysTable.setModified(false);
		return true;
	}

	/*
	 * @see org.eclipse.jface.wizard.IWizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage() {
		// Next is always enabled; validation is deferred to getNextPage.
		return true;
	}
}
