/*
 * Edits the user's own project-definition dataset types in a two-column table (type and
 * description) with New, Edit and Remove buttons. Rows come from typesMap, which initValues loads
 * from AUZDefaults.getDefaultProjdefDatasetTypes() and then shows in the table. Each button or
 * double-click opens ProjdefTypeDialog, which changes typesMap. updateValues then copies the map's
 * values into the defaults' user-defined projdefs list, and initValues redisplays them. The
 * constructor must build all widgets before initContents, setHelpIds and initValues, because each
 * of those reads the table and buttons.
 */
package com.bramemex.auz.sclmui.preferences;

import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.sclmui.dialogs.ProjdefTypeDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * SCLM user's predefined types of datasets composite
 * 
 */
public class UserProjdefsComposite extends Composite {

	public static final String[] copyright = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."
	};

	/**
	 * Supplies the user defaults that are read and written here, the default allocation for new
	 * types, and the localizer passed to the type dialog.
	 */
	private PreferencesDialog contDialog;

	private TableEditOrganizerPlus typesTable;

	private Button addButton;

	private Button editButton;

	private Button removeButton;
	
	/**
     * This map holds all the available TYPES.
     * 
     * The key is the type, and the value is a data set definition
     * 
     */
    private Map<String, ProjdefDataset> typesMap;
	
	/**
	 * 
	 * Construct from parent composite, style and preference dialog
	 * 
	 * @param parent
	 * @param style
	 * @param contDialog
	 */
	public UserProjdefsComposite(Composite parent, int style, PreferencesDialog contDialog) {
		super(parent, style);
		this.contDialog = contDialog;

		Composite main = this;
		main.setLayout(new GridLayout(2, false));
		main.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The localized string must hold at least two comma-separated names, because labels[0] and
		// labels[1] head the two columns.
		String[] labels = ParserUtil.tokenizeNonStrict(
			SclmPlugin.getString("UserProjdefsPreference.ColumnNames"), ",");
		// Per-column limits given to each TextViewer, in column order. The editable flags keep
		// both columns read-only, so all changes go through the dialog.
		int[] maxTexts = new int[] { 8, 64 };
		boolean[] editable = new boolean[] { false, false };

		// Each row object is a ProjdefDataset. Column 0 shows its type, and column 1 shows its
		// description with null turned into a non-null string. The column 0 text is later used as
		// the key into typesMap.
		typesTable = new TableEditOrganizerPlus(main, true, new int[] { SWT.NONE, SWT.NONE },
			new TableEditOrganizerPlus.FieldViewer[] {
				new TableEditOrganizerPlus.TextViewer(editable[0], labels[0], maxTexts[0]) {
					public String getDisplayedValue(Object row) { 
						ProjdefDataset def = (ProjdefDataset) row;
						return def.getType();
					}
				},
				new TableEditOrganizerPlus.TextViewer(editable[1], labels[1], maxTexts[1]) {
					public String getDisplayedValue(Object row) {
						ProjdefDataset def = (ProjdefDataset) row;
						return ParserUtil.asNonNullString(def.getDescription());
					}
				}
			});
		
		typesTable.getTable().setLayoutData(
			new GridData(GridData.FILL, GridData.FILL, true, true));
		typesTable.getTable().setLinesVisible(true);

		Composite buttons = new Composite(main, SWT.NONE);
		buttons.setLayout(new GridLayout());
		GridData data = new GridData(GridData.FILL, SWT.TOP, false, false);
		buttons.setLayoutData(data);

		addButton = new Button(buttons, SWT.PUSH | SWT.CENTER);
		addButton.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
		addButton.setText(SclmPlugin.getString("Buttons.NewWithDots"));
		
		editButton = new Button(buttons, SWT.PUSH | SWT.CENTER);
		editButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		editButton.setText(SclmPlugin.getString("Buttons.EditWithDots"));
		// Edit and Remove start disabled; the table's selection listener enables them once rows
		// are selected.
		editButton.setEnabled(false);

		removeButton = new Button(buttons, SWT.PUSH | SWT.CENTER);
		removeButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		removeButton.setText(SclmPlugin.getString("Buttons.Remove"));
		removeButton.setEnabled(false);

		initContents();
		setHelpIds();
		initValues();
	}
	
	private void openUserProjdefsDialog(boolean newDef) {
	    ProjdefDataset pdd;

	    // A new definition starts with null type and description and a DataSet built on the user's
	    // default allocation PDS, for the dialog to fill in.
	    if (newDef) {
	        AllocationPDS allocation = contDialog.getDefaults().getDefaultAllocationPDS();
	        pdd = new ProjdefDataset(null, null, new DataSet(null, allocation));
        } else {
            int index = this.typesTable.getTable().getSelectionIndex();
            if (index == -1) {
                // Nothing to edit
                return;
            }

            // Looks up the selected row by the text shown in its type column, which is the
            // typesMap key.
            String selectedType = this.typesTable.getTable().getItem(index).getText(0);
            pdd = this.typesMap.get(selectedType); 
	    }

	    ProjdefTypeDialog ptd = new ProjdefTypeDialog(getShell(), pdd, typesMap, 
	            newDef ? ProjdefTypeDialog.Mode.NEW : ProjdefTypeDialog.Mode.EDIT,
	                    contDialog.getLocalizer());
	    
	    // A return of 0 means the dialog was confirmed; the definition is then stored under
	    // whatever type it now holds.
	    if (ptd.open() == 0) {
            // Store the new or edited type under its type name
            typesMap.put(pdd.getType(), pdd);
	    }
	}

	protected void initContents() {

		this.typesTable.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Table tbl = typesTable.getTable(); 
				int cnt = tbl.getSelectionCount();
				// Edit needs exactly one selected row, while Remove works on any number of
				// selected rows.
				editButton.setEnabled(cnt == 1);
				removeButton.setEnabled(cnt > 0);
			}
		});

		MouseAdapter mouseListner = new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				if (typesTable.getTable().getSelectionCount() == 1) {
					openUserProjdefsDialog(false);
					initValues();
					updateValues();
				}
			}
		};

		typesTable.getTable().addMouseListener(mouseListner);

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
                // New ignores the table selection; after the dialog closes, the map is written to
                // the defaults and the table is rebuilt.
                openUserProjdefsDialog(true);
				updateValues();
				initValues();
			}
		});
		
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (typesTable.getTable().getSelectionCount() == 1) {
					openUserProjdefsDialog(false);
					updateValues();
					initValues();
				}
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each selected row's type is removed from the map. Clearing the selection first
				// means initValues has no indices to restore.
				List lst = typesTable.getSelectedObjects();
				
				for (Iterator iter = lst.iterator(); iter.hasNext();) {
			        ProjdefDataset pdd = (ProjdefDataset) iter.next();
			        typesMap.remove(pdd.getType());
                }
				editButton.setEnabled(false);
				removeButton.setEnabled(false);
				typesTable.getTable().deselectAll();
				updateValues();
				initValues();
			}
		});
		
		typesTable.getTable().addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Table tbl = typesTable.getTable();
				// The client width is split evenly across the columns, for example 401 pixels over
				// 2 columns gives 200 each; integer division drops the remainder.
				int clientWidth = tbl.getClientArea().width;
				int colCnt = tbl.getColumnCount();
				TableColumn[] columns = tbl.getColumns();
				
				for (int i = 0, n = columns.length; i < n; i++) {
                    columns[i].setWidth(clientWidth / colCnt);
                }
				
				typesTable.refresh();
			}
		});
	}

	protected void initValues() { 
		AUZDefaults userDefaults = contDialog.getDefaults();

		initValues(userDefaults);
	}
	
	private void initValues(AUZDefaults userDefaults) {
	    // The selection is saved by index before the rows are replaced, so the same positions are
	    // selected again afterwards; if rows were added or removed, those may not be the same
	    // definitions.
	    typesMap = userDefaults.getDefaultProjdefDatasetTypes();
	    // Retain the current selection
		int[] selection = typesTable.getTable().getSelectionIndices();
		
		typesTable.setObjects(new LinkedList<ProjdefDataset>(typesMap.values()));

		// Set previous selection
		typesTable.getTable().setSelection(selection);
	}

	/**
	 * Empty, so restoring defaults leaves this page's types as they are.
	 */
	protected void restoreDefaults() {
	}
	
	/**
	 * Replaces the whole user-defined projdefs list with the map's current values, in the map's
	 * iteration order.
	 */
	protected void updateValues() {
		AUZDefaults userDefaults = contDialog.getDefaults();
		
		userDefaults.getUserDefinedProjdefs().clear();
		userDefaults.getUserDefinedProjdefs().addAll(typesMap.values());
	}

	protected void setHelpIds() {
		SclmPlugin.setHelp(this.typesTable.getTable(), "user_projdefs_types_list_table");
		SclmPlugin.setHelp(this.addButton, "user_projdefs_types_list_button_add");
		SclmPlugin.setHelp(this.editButton, "user_projdefs_types_list_button_edit");
		SclmPlugin.setHelp(this.removeButton, "user_projdefs_types_list_button_remove");
	}
}
