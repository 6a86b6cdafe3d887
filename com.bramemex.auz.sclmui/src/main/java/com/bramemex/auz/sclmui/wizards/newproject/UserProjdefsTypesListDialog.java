/*
 * Shows the project-definition types from a caller-supplied map in a resizable two-column table of
 * type and description, and lets the user add, edit and remove them. Add and Edit open
 * ProjdefTypeDialog on a new or the selected ProjdefDataset; when that dialog returns OK, the
 * dataset is put into typesMap under its type. Remove deletes the selected entries by type. After
 * each action, initValues rebuilds the table rows from the map. On OK, the selected rows' type
 * texts are captured so callers can read getItems, getTypesMap and isModify after the dialog
 * closes.
 */
package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.sclmui.dialogs.ProjdefTypeDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This class implements the dialog for the user project definitions types list.
 *
 */
public class UserProjdefsTypesListDialog extends TitleAreaDialog {

	public static final String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

	private Localizer localizer;
	private Button newButton;
	private Button editButton;
	private Button removeButton;

	private TableEditOrganizerPlus projdefsTable;
	/**
	 * The constructor replaces this empty map with the caller's map itself, not a copy, so every
	 * add, edit or remove changes the caller's map directly.
	 */
	private Map<String, ProjdefDataset> typesMap = new LinkedHashMap<String, ProjdefDataset>();
    /**
     * Stays null unless okPressed runs, so after Cancel getItems returns null.
     */
    private String[] items;
    /**
     * Set to true by any accepted add or edit and by every Remove click; nothing in this class
     * sets it back to false.
     */
    private boolean modify = false;
    private AUZRemoteTools fileTools;


	/**
     * Constructor.
     *
     * @param parentShell
     *            the parent shell
     * @param typesMap
     *            initial projdefs types
	 * @param fileTools
	 *            remote tools providing the localizer and the defaults
     */
    public UserProjdefsTypesListDialog(Shell parentShell, 
    		Map<String, ProjdefDataset> typesMap, AUZRemoteTools fileTools) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.typesMap = typesMap;
        // Kept so it can be handed to each ProjdefTypeDialog that openUserProjdefsDialog opens.
        localizer = fileTools.getLocalizer();
        this.fileTools = fileTools;
    }



	/**
	 * Sets help IDs for widgets in the dialog
	 */
	public void setHelpIDs() {
		
		// Dereferences the table and buttons, so it only works after createDialogArea has built
		// them; createDialogArea calls it last.
		SclmPlugin.setHelp(projdefsTable.getTable(), "user_projdefs_types_list_table"); //$NON-NLS-1$
        SclmPlugin.setHelp(newButton, "user_projdefs_types_list_button_add"); //$NON-NLS-1$
        SclmPlugin.setHelp(editButton, "user_projdefs_types_list_button_edit"); //$NON-NLS-1$
        SclmPlugin.setHelp(removeButton, "user_projdefs_types_list_button_remove"); //$NON-NLS-1$
		
	}

	/* (non-Javadoc)
     * Method declared on Window.
     */
    @Override
	protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.createTitle(SclmPlugin.getString("UserProjdefsTypesDialog.Title"))); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
        shell.setMinimumSize(320, 340);
    }

	/* (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
	protected Control createDialogArea(Composite parent) {
        Composite dialogArea = (Composite)super.createDialogArea(parent);
        
        Composite container = new Composite(dialogArea, SWT.NULL);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        container.setLayout(new GridLayout(2, false));

        Group projdefsTypesGroup = new Group(container, SWT.NONE);
        projdefsTypesGroup.setText(SclmPlugin.getString("UserProjdefsTypesDialog.Title")); //$NON-NLS-1$
        projdefsTypesGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
        projdefsTypesGroup.setLayout(new GridLayout(2, false));
        
        // Splits one localized comma-separated string into column headers; the two TextViewers
        // below read cols[0] and cols[1], so the string must yield at least two names.
        String[] cols = ParserUtil.tokenizeNonStrict(
        		SclmPlugin.getString("UserProjdefsTypesDialog.ColumnNames"), ","); //$NON-NLS-1$ //$NON-NLS-2$
        int[] cws = new int[] {0, 0};
        
		int[] columnMaximum = { 8, 255 };
		boolean[] numericVals = { false, false };

        projdefsTable = new TableEditOrganizerPlus(projdefsTypesGroup, true, cws, 
        		new TableEditOrganizerPlus.FieldViewer[] {
            	 new TableEditOrganizerPlus.TextViewer (numericVals[0], cols[0], columnMaximum[0]) {

            		@Override
            		public String getDisplayedValue(Object object) {
						return ((ProjdefDataset)object).getType();
					}
				},
            	 new TableEditOrganizerPlus.TextViewer (numericVals[1], cols[1], columnMaximum[1]) {

            		@Override
            		public String getDisplayedValue(Object object) {
            			String description = ((ProjdefDataset)object).getDescription(); 
						// A dataset with no description shows as an empty cell instead of passing
						// null to the table.
						return description == null ? "" : description; //$NON-NLS-1$
					}
				}
            	 });
        projdefsTable.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        projdefsTable.getTable().setLinesVisible(true);
        
        Composite cs = new Composite(projdefsTypesGroup, SWT.NONE);
        cs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        cs.setLayout(new GridLayout(1, false));

        newButton = new Button(cs, SWT.PUSH | SWT.CENTER);
        newButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        newButton.setText(SclmPlugin.getString("Buttons.NewWithDots")); //$NON-NLS-1$

        editButton = new Button(cs, SWT.PUSH | SWT.CENTER);
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        editButton.setText(SclmPlugin.getString("Buttons.EditWithDots")); //$NON-NLS-1$
        // Edit and Remove start disabled because nothing is selected yet; the table's selection
        // listener enables them.
        editButton.setEnabled(false);

        removeButton = new Button(cs, SWT.PUSH | SWT.CENTER);
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        removeButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$
        removeButton.setEnabled(false);

        // initContents attaches listeners to the table and buttons, so those widgets must be
        // created before this call; initValues then fills the rows from the map.
        initContents();
        initValues();
        setHelpIDs();
        
        return dialogArea;
    }

	private void initValues() {
		// Rebuilds all rows from a fresh list of the map's values, in the map's iteration order,
		// so the table always mirrors typesMap after any change.
		projdefsTable.setObjects(new LinkedList<Object>(typesMap.values()));
	}
	
	/**
	 * Sets the title and message and adds the widget listeners.
	 */
    private void initContents() {
        setMessage(SclmPlugin.getString("UserProjdefsTypesDialog.ManageTypes")); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("UserProjdefsTypesDialog.Title")); //$NON-NLS-1$

        projdefsTable.getTable().addSelectionListener(new SelectionAdapter() {

            @Override
			public void widgetSelected(SelectionEvent e) {
                int selectionCount = projdefsTable.getTable().getSelectionCount();
                // Edit needs exactly one row and Remove needs at least one; for example, with
                // three rows selected Edit is disabled and Remove is enabled.
                editButton.setEnabled(selectionCount == 1);
                removeButton.setEnabled(selectionCount > 0);
            }

        });

        projdefsTable.getTable().addMouseListener(new MouseAdapter(){

			public void mouseDoubleClick(MouseEvent e) {
	            if(projdefsTable.getTable().getSelectionCount() == 1) {
	            	openUserProjdefsDialog(false);
	            	// Rows are reloaded even if the edit dialog was cancelled, which is harmless
	            	// because the map is unchanged in that case.
	            	initValues();
	            }
			}
			
		});

        newButton.addSelectionListener(new SelectionAdapter() {

            @Override
			public void widgetSelected(SelectionEvent e) {
            	openUserProjdefsDialog(true);
            	initValues();
            }

        });

        editButton.addSelectionListener(new SelectionAdapter() {

            @Override
			public void widgetSelected(SelectionEvent e) {
	            if(projdefsTable.getTable().getSelectionCount() == 1) {
	            	openUserProjdefsDialog(false);
	            	initValues();
	            }
            }

        });

        removeButton.addSelectionListener(new SelectionAdapter() {

            @Override
			public void widgetSelected(SelectionEvent e) {
                final List projdefs = projdefsTable.getSelectedObjects();
                for (Object object : projdefs) {
					// Entries are removed using each dataset's type as the key, which matches how
					// openUserProjdefsDialog stores them.
					typesMap.remove(((ProjdefDataset)object).getType());
				}
                editButton.setEnabled(false);
                removeButton.setEnabled(false);
                // The selection is cleared in code, so the buttons are disabled by hand just above
                // rather than through the selection listener.
                projdefsTable.getTable().deselectAll();
                
                initValues();
                modify = true;
            }

        });
        
        projdefsTable.getTable().addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
	        	Table table = projdefsTable.getTable();
	        	int width = table.getClientArea().width;
	        	int colCount = table.getColumnCount();
	        	for (TableColumn column : table.getColumns()) {
	        		// Splits the client width evenly with integer division; for example, 301
	        		// pixels over 2 columns gives 150 each, and the spare pixel is left unused.
	        		column.setWidth(width/colCount);
				}
	        	// Redraws the table after the column widths change.
	        	projdefsTable.refresh();
			}
		});
    }

	/**
	 * Opens ProjdefTypeDialog in NEW or EDIT mode and, if it returns OK, stores the dataset in
	 * typesMap under its current type. In NEW mode the dataset starts with null type and
	 * description and a DataSet built from the default allocation PDS. In EDIT mode the dialog
	 * works on the object held in the table, which came from the map's values.
	 */
	private void openUserProjdefsDialog(boolean isNewProjdef) {
		ProjdefDataset ds = null;

		if(isNewProjdef) {
			ds = new ProjdefDataset(null, null, new DataSet(null, fileTools.getDefaults().getDefaultAllocationPDS()));
		}
		else {
			final List projdefs = projdefsTable.getSelectedObjects();
            // Returns without opening anything if no row is selected, so a stale Edit click cannot
            // fail on get(0).
            if(projdefs.isEmpty()) {
            	return;
            }
			ds = (ProjdefDataset) projdefs.get(0);
		}

		ProjdefTypeDialog projdefsDialog = new ProjdefTypeDialog(getShell(), 
				ds, typesMap, isNewProjdef ? 
					ProjdefTypeDialog.Mode.NEW : ProjdefTypeDialog.Mode.EDIT, localizer);
		
		if(projdefsDialog.open() == Window.OK) {
			// Uses the type as it stands after the dialog, so a new dataset is keyed by the name
			// the user entered.
			typesMap.put(ds.getType(), ds);
			modify = true;
		}
		
	}

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
	protected void okPressed() {
    	// Reads the selected rows' first-column text, the type, before super.okPressed closes the
    	// dialog, because the table widgets cannot be read after that.
    	final int[] selectionIndices = projdefsTable.getTable().getSelectionIndices();
    	items = new String[selectionIndices.length];
    	for (int i = 0; i < selectionIndices.length; i++) {
    		items[i] = projdefsTable.getTable().getItem(selectionIndices[i]).getText(0);
		}
    	
        super.okPressed();
    }

	/**
	 * Returns the selected items
	 * 
	 * @return the selected items
	 */
	public String[] getItems() {
		return items;
	}

	public Map<String, ProjdefDataset> getTypesMap() {
		// Returns the same map that was passed to the constructor, including every change accepted
		// in this dialog.
		return typesMap;
	}
	
	public boolean isModify() {
		return modify;
	}

}
