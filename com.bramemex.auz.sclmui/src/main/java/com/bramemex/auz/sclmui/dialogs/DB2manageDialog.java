/*
 * Lets the user choose which project groups a DB2 CLIST covers, using two lists with four arrow
 * buttons between them, plus buttons to edit the CLIST source and its default parameters. The
 * constructor wraps the response in a DB2ClistOrganizer and takes the project groups map from the
 * response. initValues fills the left list with project groups that are not among the organizer's
 * groups, and fills the right list with the organizer's groups. Moving items changes only the
 * lists and deleteGroupsMap. updateValues writes the right list and the deleted names into the
 * organizer, and both editCLIST and okPressed call it first. Editing and OK both stop with an
 * error dialog when the response is not updatable.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.requests.DB2ClistSaveDefaultsRequest;
import com.bramemex.auz.core.comm.responses.DB2ClistManagementResponse;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.DB2ClistOrganizer;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Data Manager (DB2) management dialog 
 */
public class DB2manageDialog extends TitleAreaDialog {
	
	public static final String[] copyright =
    { "5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2003, 2009 All Rights Reserved."};
	
	/**
	 * Supplies the project names, the CLIST dataset name and the updatable flag, and is read again
	 * each time the defaults are saved.
	 */
	private DB2ClistManagementResponse response;
	private Localizer localizer;
	private AUZRemoteTools remoteTools;
	/**
	 * Holds the CLIST groups, its text and its default parameters; both lists are rebuilt from it
	 * and written back to it through updateValues.
	 */
	private DB2ClistOrganizer clist;
	/**
	 * Keys are group names and values are Flmgroup objects; besides filling the left list, it
	 * decides which removed names go back to that list.
	 */
	private Map projectGroupsMap;		// Groups of the project
	/**
	 * Names removed from the right list in this dialog, stored as both key and value; nothing here
	 * clears it, so a name removed and then added back stays in it and is passed to updateCLIST
	 * together with the kept groups.
	 */
	private Map deleteGroupsMap;		// Deleted Groups
	/**
	 * Set from the response in initContents; when false, editCLIST and okPressed show the
	 * permissions message and do nothing else.
	 */
	private boolean isUpdatable;
	/**
	 * When true, new defaults are kept only in the organizer and no save request is sent to the
	 * host.
	 */
	private boolean isProjectDeployed;
	
	private List clistGroupsList;
	private List projectGroupsList;
	private Button removeAllButton;
	private Button removeButton;
	private Button addAllButton;
	private Button addButton;
	private Button editButton;
	private Button defaultsButton;
	
	/**
	 * Only stores state, because the widgets are created later in createDialogArea; the organizer
	 * built here is the source of the right list's groups.
	 */
	public DB2manageDialog(Shell shell, DB2ClistManagementResponse response, AUZRemoteTools remoteTools, boolean isProjectDeployed) {
		super(shell);
		this.response = response;
		this.isProjectDeployed = isProjectDeployed;
		this.remoteTools = remoteTools;
		this.localizer = remoteTools.getLocalizer();
		this.clist = new DB2ClistOrganizer(response, remoteTools);
		this.projectGroupsMap = response.getProjectGroups();
		this.deleteGroupsMap = new LinkedHashMap();
	}

	/**
	* @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("Sclm.title")); 
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); 
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
    protected Control createDialogArea(final Composite parent) {
        final Composite parentComp = (Composite) super.createDialogArea(parent);

        // One-column container that holds the row with the edit and defaults buttons on top and,
        // below it, the three-column list area that takes the remaining space.
        final Composite x = new Composite(parentComp, SWT.NONE);
        x.setLayout(new GridLayout(1, false));
        x.setLayoutData(new GridData(GridData.FILL_BOTH));

        // button group
        Composite defaultButtons = new Composite(x, SWT.NONE);
        defaultButtons.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.makeColumnsEqualWidth = true;
		defaultButtons.setLayout(gridLayout);
		
		editButton = new Button(defaultButtons, SWT.NONE);
		editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		editButton.setText(SclmPlugin.getString("DB2manageDialog.3")); 
        
		defaultsButton = new Button(defaultButtons, SWT.NONE);
		defaultsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		defaultsButton.setText(SclmPlugin.getString("DB2manageDialog.4")); 
		
        // table group
        Composite duoList = new Composite(x, SWT.NONE);
		duoList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		duoList.setLayout(new GridLayout(3, false));

		// left column
		Group left = new Group(duoList, SWT.NONE);		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		// A height hint of 1 keeps the group's preferred height minimal, so the vertical grab
		// decides its height rather than the number of list items.
		gd.heightHint = 1;
		left.setLayoutData(gd);
		left.setText(SclmPlugin.getString("DB2manageDialog.2")); //$NON-NLS-1$
		left.setLayout(new GridLayout());
		
		// Left list of project groups that are not yet in the CLIST; multi-select lets the arrow
		// buttons move several names at once.
		projectGroupsList = new List(left, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.widthHint = 70;
		projectGroupsList.setLayoutData(gd);

		// middle column
		Composite butlist = new Composite(duoList, SWT.NONE);
		gd = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gd.widthHint = 40;
		butlist.setLayoutData(gd);
		GridLayout grid = new GridLayout();
		grid.verticalSpacing = 10;
		butlist.setLayout(grid);
		
		addButton = new Button(butlist, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addButton.setText(">");
		
		addAllButton = new Button(butlist, SWT.NONE);
		addAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addAllButton.setText(">>");
		
		removeButton = new Button(butlist, SWT.NONE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		removeButton.setText("<");
		
		removeAllButton = new Button(butlist, SWT.NONE);
		removeAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		removeAllButton.setText("<<");
		
		// right column
		left = new Group(duoList, SWT.NONE);		
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.heightHint = 1;
		left.setLayoutData(gd);
		left.setText(SclmPlugin.getString("DB2manageDialog.1")); //$NON-NLS-1$
		left.setLayout(new GridLayout());
		
		clistGroupsList = new List(left, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.widthHint = 70;
		clistGroupsList.setLayoutData(gd);

		// These calls need every widget to exist, so they run only after the whole layout is
		// built.
		setHelpIds();
		
		this.initContents();
		this.initValues();
		
        return parentComp;
    }
    
	protected void setHelpIds() {
		SclmPlugin.setHelp(editButton, "db2_manage_edit");
		SclmPlugin.setHelp(defaultsButton, "db2_manage_defaults");
		SclmPlugin.setHelp(projectGroupsList, "db2_manage_project_groups");
		SclmPlugin.setHelp(addButton, "db2_manage_add");
		SclmPlugin.setHelp(addAllButton, "db2_manage_add_all");
		SclmPlugin.setHelp(removeButton, "db2_manage_remove");
		SclmPlugin.setHelp(removeAllButton, "db2_manage_remove_all");
		SclmPlugin.setHelp(clistGroupsList, "db2_manage_clist_groups");
	}

	/**
	 * <p>Initializes all the listeners and images for this dialog. 
	 */
	protected void initContents() {
		this.setTitleImage(SclmPlugin.getDefault().getImage("TypeConfiguration.gif")); //$NON-NLS-1$
		this.setTitle(SclmPlugin.getString("DB2manageDialog.Title")); //$NON-NLS-1$
		this.setMessage(SclmPlugin.getString("DB2manageDialog.Description"));	
		
		// The "all" buttons select every item and then call the same routine as the single-move
		// buttons.
		removeAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				clistGroupsList.selectAll();
				removeGroupItems();
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				removeGroupItems();
			}
		});

		addAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				projectGroupsList.selectAll();
				addGroupItems();
			}
		});

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				addGroupItems();
			}
		});

		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				editCLIST();
			}
		});

		defaultsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				setDefaults();
			}
		});

		// The flag is read once, when the dialog area is created, and is not refreshed after
		// editing.
		isUpdatable = response.isUpdatable();		
	}
	
	/**
	 * <p>Initialize the dialog UI contents based on the response object.
	 */
	private void initValues() {
		// The selected names of each list are captured and reapplied to their own list. On the
		// first call they are empty. SWT ignores names that are no longer in the list.
		String[] selection = projectGroupsList.getSelection();
		String[] clistSelection = clistGroupsList.getSelection();
		// Only the keys are used; each name is stored as both key and value, so a duplicate name
		// collapses to one entry.
		Map extraGroups = new LinkedHashMap();
		Map clistGroups = clist.getGroups();
		Flmgroup flmgroup;

		/**
		 * Collect all project groups which are not yet included in the CLIST
		 */
		for (Iterator i = projectGroupsMap.values().iterator(); i.hasNext(); ) {
			flmgroup = (Flmgroup)i.next();
			String groupName = flmgroup.getName();
			// Membership is an exact name lookup in the organizer's groups; for example, project
			// groups DEV and TEST with CLIST group TEST leave only DEV on the left.
			if(clistGroups.get(groupName) == null)
				extraGroups.put(groupName, groupName);
		}

		String[] allGroups = ParserUtil.getKeyStrings(extraGroups);
		// Both lists are sorted ignoring case, but later moves append items to the end without
		// sorting again.
		Arrays.sort(allGroups, String.CASE_INSENSITIVE_ORDER);
		projectGroupsList.setItems(allGroups);
		projectGroupsList.setSelection(selection);
		
		allGroups = ParserUtil.getKeyStrings(clistGroups);
		Arrays.sort(allGroups, String.CASE_INSENSITIVE_ORDER);
		clistGroupsList.setItems(allGroups);
		clistGroupsList.setSelection(clistSelection);
	}
	
    
    /**
	 * <p>Update the CLIST from the rhs list and the deleted groups
	 */
	private void updateValues() {
		// Passes the right list's items in display order, together with the deleted names.
		clist.updateCLIST(ParserUtil.asList(clistGroupsList.getItems()), ParserUtil.asList(ParserUtil.getKeyStrings(deleteGroupsMap)));
	}

    private void addGroupItems() {
        // Item names are copied first and then removed by index in one call, because removing
        // inside the loop would shift the remaining indices; added items go to the end of the
        // right list, unsorted.
        int[] selectedIndices = projectGroupsList.getSelectionIndices();
        for ( int i = 0 ; i < selectedIndices.length ; i++ ) {
            String item = projectGroupsList.getItem(selectedIndices[i]);
            clistGroupsList.add(item);
        }
        // With no selection the index array is empty and nothing changes.
        projectGroupsList.remove(selectedIndices);
    }

    private void removeGroupItems() {
        int[] selectedIndices = clistGroupsList.getSelectionIndices();
        for ( int i = 0 ; i < selectedIndices.length ; i++ ) {
            String item = clistGroupsList.getItem(selectedIndices[i]);
            // Every removed name is recorded as deleted, but only names that are real project
            // groups return to the left list, so a group found only in the CLIST disappears from
            // both lists.
            deleteGroupsMap.put(item, item);
            if (projectGroupsMap.get(item) != null)
            	projectGroupsList.add(item);
        }
        clistGroupsList.remove(selectedIndices);
    }
    
    /**
     * <p>Edit the CLIST source
     */
    private void editCLIST(){
		if(!isUpdatable) {
			setPermissionsMessage();
			return;
		}

		// The organizer receives the current lists before its text is read, so the source handed
		// to the editor reflects the moves made so far.
		updateValues();

		String clistSource = clist.getText();
		// A null source ends the action without any message.
		if(clistSource == null) {
			return;
		}
		
		String clistLocation = this.clist.getCLISTLocation();
	
		EditRemoteFileDialog editDialog = new EditRemoteFileDialog(getShell(), clistSource, clistLocation);
	
	    if (editDialog.open() == Window.OK) {
	    	String newSource = editDialog.getSource();
	    	// The edited text is handed to the organizer, and initValues then rebuilds both lists
	    	// from clist.getGroups(), keeping selections whose names still exist.
	    	this.clist.setText(newSource);
	        this.initValues();
	    }
    }
    
    private void setPermissionsMessage() {
		// Error dialog that names the CLIST dataset from the response, shared by editCLIST and
		// okPressed.
		DetailsDialog.openDialog(
				SclmPlugin.getString("DB2manageDialog.0"), 
				SclmPlugin.getString("DB2manageDialog.5") + response.getClistDatasetName(), 
				"", DetailsDialog.ERROR, false);
    }
    
	
	/**
	 * <p>Defaults button pressed. Activate defaults dialog to get defaults object.
	 */
	private void setDefaults() {
		// The defaults dialog edits a copy, so cancelling leaves the organizer's defaults
		// untouched; on OK the copy replaces their contents in place.
		Map defaultParms = new LinkedHashMap();
		defaultParms.putAll(clist.getDefaultParameters());
		DB2defaultDialog dialog = new DB2defaultDialog(getShell(), localizer, defaultParms, false); //Updatable
		if(dialog.open() == Window.OK) {
			clist.getDefaultParameters().clear();
			clist.getDefaultParameters().putAll(defaultParms);
			
			// Save the new defaults on the host
			if(!isProjectDeployed) {
				
				// Values are looked up by fixed keys, so a key absent from the map is sent as
				// null.
				remoteTools.doRequest(new DB2ClistSaveDefaultsRequest(
						response.getProjectName(),
						response.getAltProjectName(),
						(String)defaultParms.get("SUBSYS"),
						(String)defaultParms.get("OWNER"),
						(String)defaultParms.get("ACTION"),
						(String)defaultParms.get("VALIDATE"),
						(String)defaultParms.get("ISOLATION"),
						(String)defaultParms.get("EXPLAIN"),
						(String)defaultParms.get("QUALIFIER")
				));

			}
		}
	}
		
	
	/**
	 * Check the user inputs.
	 *
	 * @return true if the inputs are valid
	 */
	private boolean isValid() {
		return true;
	}
	
	/**
	 * @see Dialog#okPressed()
	 */
	protected void okPressed() {
		// Without update rights, OK shows the error and leaves the dialog open, so the only way
		// out is Cancel.
		if(!isUpdatable) {
			setPermissionsMessage();
			return;
		}
		
		if (!isValid())
			return;

		// The lists are written to the organizer before the dialog closes, while the list widgets
		// can still be read.
		updateValues();

		super.okPressed();
	}
}
