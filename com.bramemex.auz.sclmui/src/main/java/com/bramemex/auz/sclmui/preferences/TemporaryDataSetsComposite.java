package com.bramemex.auz.sclmui.preferences;

import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.dialogs.AllocationPDSDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

/**
 * 
 * Preference page component responsible for editing the user's default temporary datasets
 * 
 * The location of these datasets within <code>AUZDefaults</code> object is
 * accessed through <code>getDefaultTemporaryDataSetsMap()</code> method
 *  
 */

class TemporaryDataSetsComposite extends Composite {

	public static final String[] copyright = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."
	};
	
	/**
	 * The container dialog - used to get model object for temporary datasets 
	 */
	private PreferencesDialog contDialog;
	
	/**
	 * The datasets list - datasets taken from<code>AUZDefaults</code> object are
	 * displayed here
	 */
	private List dsList;
	
	/*
	 *  The datasets informaltion is taken from<code>AUZDefaults</code> object
	 *  into this structure. At the end of editing process, the contents of this map
	 *  is saved back in <code>AUZDefaults</code> object.
	 */
	private Map dsMap;

	/**
	 * Disabled until a list item is selected; openAllocationDialog needs a selection.
	 */
	private Button editButton;
	
	/**
	 * 
	 * Construct from parent composite, style and preference dialog
	 * 
	 * @param parent
	 * @param style
	 * @param contDialog
	 */
	protected TemporaryDataSetsComposite(Composite parent, int style, 
			PreferencesDialog contDialog) {
		super(parent, style);

		this.contDialog = contDialog;

		Composite mainComposite = this;
		
		mainComposite.setLayout(new GridLayout(2, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		mainComposite.setLayoutData(data);

		//
		// A list is used with commands buttons to the right
		//
		this.dsList = new List(mainComposite, SWT.BORDER | SWT.V_SCROLL);

		GridData listData = new GridData(GridData.FILL, GridData.FILL, true, true);
		listData.widthHint = 200;
		listData.heightHint = 200;
		dsList.setLayoutData(listData);
		//
		// Add command buttons
		//
		Composite buttonsComposite = new Composite(mainComposite, SWT.NONE);
		buttonsComposite.setLayout(new GridLayout(1, false));
		
		editButton = new Button(buttonsComposite, SWT.PUSH | SWT.CENTER);
		editButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		editButton.setText("Edi&t");
		editButton.setEnabled(false);
		
		initContents();
		setHelpIds();
		initValues();
	}

	/**
	 * Handle open dialog to edit a dataset
	 */
	private void openAllocationDialog() {
        // Callers check that something is selected first. With no selection the index is -1 and
        // getItem fails.
        int index = this.dsList.getSelectionIndex();
        String key = this.dsList.getItem(index);
        DataSet ds = (DataSet) this.dsMap.get(key);
        
        // A key without a stored dataset gets a fresh one, so the dialog always has an allocation
        // to show.
        if (ds == null) {
            ds = new DataSet();
        }

        AllocationPDSDialog apd = new AllocationPDSDialog(getShell(), key,
            (AllocationPDS) ds.getAllocation(), false, contDialog.getLocalizer(),
            AllocationPDSDialog.DISABLE_FOR_TEMPORARY);
        
        // Only a return of 0 from the dialog puts the dataset into the map, which also adds a
        // newly created one.
        if (apd.open() == 0) {
            this.dsMap.put(key, ds);
        }
	}
	
	protected void initContents() {
		SelectionAdapter selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (dsList.getSelectionCount() > 0) {
					editButton.setEnabled(true);
				}
			}
		};

		this.dsList.addSelectionListener(selectionListener);

		MouseAdapter mouseListner = new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				if (dsList.getSelectionCount() > 0) {
					// Both edit paths reload the list and copy dsMap into the user's defaults
					// after the dialog closes. This handler reloads first and then writes.
					openAllocationDialog();
					initValues();
					updateValues();
				}
			}
		}; 
		
		this.dsList.addMouseListener(mouseListner);
		
		SelectionAdapter selectionListener1 = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (dsList.getSelectionCount() > 0) {
					openAllocationDialog();
					updateValues();
					initValues();
				}
			}
		};

		this.editButton.addSelectionListener(selectionListener1);
	}
	
	protected void initValues() {
		AUZDefaults userDefaults = contDialog.getDefaults();
		
		initValues(userDefaults);
	}
	
	private void initValues(AUZDefaults userDefaults) {
        // The parameter is always contDialog.getDefaults() here, so the merge fills this same
        // object before its map is read.
        if (userDefaults.getTemporaryDataSets() == null) {
            // Need to merge in product defaults
            contDialog.getDefaults().mergeDefaults(contDialog.getProductDefaults(),
                AUZDefaults.MERGE_TEMPORARY_DATA_SETS);
        }
        // dsMap is replaced on every reload. Until then, edits made in it reach the defaults only
        // through updateValues.
        dsMap = userDefaults.getDefaultTemporaryDataSetsMap();
		
		String[] dsArray = ParserUtil.getKeyStrings(dsMap);
		// Case-insensitive order, e.g. "b", "A", "C" shows as "A", "b", "C".
		Arrays.sort(dsArray, String.CASE_INSENSITIVE_ORDER);
		
		// The selection is kept by position, not by name. After a reorder, the same row index is
		// selected again.
		int index = this.dsList.getSelectionIndex();
		this.dsList.setItems(dsArray);
		this.dsList.setSelection(index);
	}
	
	protected void restoreDefaults() {
		// Pending edits are written back first, so the merge with the product defaults starts from
		// the current list.
		updateValues();
		AUZDefaults userDefaults = contDialog.getDefaults();
		userDefaults.mergeDefaults(contDialog.getProductDefaults(), AUZDefaults.MERGE_TEMPORARY_DATA_SETS);
		initValues();
	}
	
	protected void updateValues() {
		AUZDefaults userDefaults = contDialog.getDefaults();
		// The stored list is replaced wholesale by the map's values. dsMap must already be loaded
		// by initValues.
		userDefaults.getTemporaryDataSets().clear();
		Collection dsCollection = dsMap.values(); 
		userDefaults.getTemporaryDataSets().addAll(dsCollection);
	}
	
	protected void setHelpIds() {
		SclmPlugin.setHelp(this.dsList, "preferences_default_temporary_datasets");
		SclmPlugin.setHelp(this.editButton, "preferences_default_temporary_edit_button");
	}
}
