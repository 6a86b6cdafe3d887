/*
 * Shows a resizable dialog for browsing the archdef members of one project, chosen by group and
 * type, and for starting the actions that create, view, edit, copy or generate them. The
 * constructor places the project names, remote tools and migrate options in one
 * ArchDefWizardModel, which each child dialog and wizard opened here reads and writes.
 * createDialogArea builds the widgets, then initContents wires the listeners, setHelpIds attaches
 * help, and initValues fills the combos. That order matters because each later step uses fields
 * set by the earlier ones. updateList fetches member names remotely into the list, and
 * updateContents recomputes which buttons are enabled after every change.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.responses.ArchDefListResponse;
import com.bramemex.auz.core.comm.responses.DB2ClistManagementResponse;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ArchDefValidator;
import com.bramemex.auz.sclmui.dialogs.DB2manageDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;

import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * The only button-bar button is Close, so the dialog never returns OK; all work is done through
 * the buttons inside its dialog area.
 */
public class ArchdefInitialDialog extends TitleAreaDialog {
	public static final String[] copyright = {
	    		"5655-U74\n",
	    		"\ufffd\ufffd Copyright Northwind Labs 2008, 2009 All Rights Reserved."
	    		};

    private Combo groupCombo;
    private Combo typeCombo;
    private Button updateButton;
    private List archDefList;
    private Button migrateOptionsButton;
    private Button copyCandidateListButton;
    private Button generateButton;
    private Button db2ManageButton;
    
    private Button newButton;
    private Button newAsTextButton;
    private Button newAsDB2Button;
    private Button newAsHLButton;
    private Button newFromLMButton;
    private Button newFromJCLButton;
    
    private Button viewButton;
    private Button editButton;
    
    private Button editAsTextButton;
    private Button editAsHLButton;

    /**
     * Shared with every child dialog and wizard. Its group, type, isNew, name and copy fields are
     * overwritten before each launch, so they reflect the most recent action.
     */
    ArchDefWizardModel model;
    
    /**
     * When null, no DB2 manage button is created or wired.
     */
    private DB2ClistManagementResponse db2Response;
    
    private boolean isProjectDeployed;

    /**
     * remoteTools and migrateOptions are stored by reference in the model. migrateOptions must be
     * non-null, because createDialogArea and initValues call its methods. The validator is built
     * from the same options.
     */
    public ArchdefInitialDialog(Shell parentShell, String projName, String projAltName, AUZRemoteTools remoteTools, MigrateOptionsResponse migrateOptions, DB2ClistManagementResponse response, boolean isProjectDeployed) {
        super(parentShell);
        // allow resize
        setShellStyle(getShellStyle() | SWT.RESIZE);
        model = new ArchDefWizardModel();
        model.projName = projName;
        model.projAltName = projAltName;
        model.remoteTools = remoteTools;
        model.migrateOptions = migrateOptions;
        model.validator = new ArchDefValidator(migrateOptions);
        db2Response = response;
        this.isProjectDeployed = isProjectDeployed;
        
    }

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title"));
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}

	
    /**
     * Using CANCEL_ID means that closing the dialog returns Window.CANCEL.
     */
    protected void createButtonsForButtonBar(Composite parent) {
    	// create a custom "Close" button instead of the standard "OK" button
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
    }

    /**
     * Lays out a two-column grid. The group/type row and the member list each span both columns,
     * the New and Edit groups sit side by side, and the action row spans both columns again.
     */
    protected Control createDialogArea(Composite parent) {
        Composite parentComposite = (Composite)super.createDialogArea(parent);
        Composite container = new Composite(parentComposite, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        container.setLayout(new GridLayout(2, true));
        
        // group and type, refresh
        Group groupGroup = new Group(container, SWT.NONE);
        groupGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // The five equal columns hold, in order, the group label, group combo, type label, type
        // combo and refresh button.
        GridLayout groupLayout = new GridLayout(5, false);
        groupLayout.makeColumnsEqualWidth = true;
        groupGroup.setLayout(groupLayout);
        
        Label groupLabel = new Label(groupGroup, SWT.NONE);
        groupLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        groupLabel.setText(SclmPlugin.getString("ArchdefInitialDialog.1"));
        
        groupCombo = new Combo(groupGroup, SWT.BORDER | SWT.READ_ONLY);
        GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
        groupCombo.setLayoutData(comboData);
        
        Label typeLabel = new Label(groupGroup, SWT.NONE);
        typeLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        typeLabel.setText(SclmPlugin.getString("ArchdefInitialDialog.2"));
        typeCombo = new Combo(groupGroup, SWT.BORDER | SWT.READ_ONLY);
        typeCombo.setLayoutData(comboData);
        
        updateButton = new Button(groupGroup, SWT.NONE);
        updateButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        updateButton.setText(SclmPlugin.getString("ArchdefInitialDialog.3"));
        
        
        // archdef list
        Group archDefGroupBox = new Group(container, SWT.NONE);
        archDefGroupBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        archDefGroupBox.setLayout(new GridLayout(1, false));
        
        Label archDefLabel = new Label(archDefGroupBox, SWT.NONE);
        archDefLabel.setText(SclmPlugin.getString("ArchdefInitialDialog.4"));
        // SWT.MULTI allows several members to be selected, which Generate uses. View and Edit are
        // enabled only with exactly one selection, as enforced by updateContents.
        archDefList = new List(archDefGroupBox, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
        gridData.heightHint = 161;
        archDefList.setLayoutData(gridData);
        
        Group newGroup = new Group(container, SWT.NONE);
        newGroup.setText(SclmPlugin.getString("ArchdefInitialDialog.5"));
        newGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        newGroup.setLayout(new GridLayout(2, true));
        
        newAsTextButton = new Button(newGroup, SWT.RADIO);
        GridData radioGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        newAsTextButton.setLayoutData(radioGridData);
        newAsTextButton.setText(SclmPlugin.getString("ArchdefInitialDialog.6"));
        // Text is preselected so that the New action finds a chosen radio from the start.
        newAsTextButton.setSelection(true);
        
        newAsDB2Button = new Button(newGroup, SWT.RADIO);
        radioGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        newAsDB2Button.setLayoutData(radioGridData);
        newAsDB2Button.setText(SclmPlugin.getString("ArchdefInitialDialog.7"));
        // The DB2 radio always exists but is enabled only when the migrate options report a DB2
        // project.
        newAsDB2Button.setEnabled(model.migrateOptions.IsDB2Project());
        
        newAsHLButton = new Button(newGroup, SWT.RADIO);
        radioGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        newAsHLButton.setLayoutData(radioGridData);
        newAsHLButton.setText(SclmPlugin.getString("ArchdefInitialDialog.8"));
        
        newFromLMButton = new Button(newGroup, SWT.RADIO);
        radioGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        newFromLMButton.setLayoutData(radioGridData);
        newFromLMButton.setText(SclmPlugin.getString("ArchdefInitialDialog.9"));
        
        newFromJCLButton = new Button(newGroup, SWT.RADIO);
        radioGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        newFromJCLButton.setLayoutData(radioGridData);
        newFromJCLButton.setText(SclmPlugin.getString("ArchdefInitialDialog.10"));
        
        // Each radio spans both columns, so these two empty labels fill one blank row and push
        // newButton onto the row below.
        Label dummyLabel1 = new Label(newGroup, SWT.NONE);
        Label dummyLabel2 = new Label(newGroup, SWT.NONE);
        newButton = new Button(newGroup, SWT.NONE);
        newButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        newButton.setText(SclmPlugin.getString("ArchdefInitialDialog.11"));
        
        Group editGroup = new Group(container, SWT.NONE);
        editGroup.setText(SclmPlugin.getString("ArchdefInitialDialog.12"));
        editGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        editGroup.setLayout(new GridLayout(2, true));
        
        editAsTextButton = new Button(editGroup, SWT.RADIO);
        radioGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        editAsTextButton.setLayoutData(radioGridData);
        editAsTextButton.setText(SclmPlugin.getString("ArchdefInitialDialog.13"));
        // With Text preselected, openViewEditDialog takes the text path unless HL is chosen.
        editAsTextButton.setSelection(true);
        
        editAsHLButton = new Button(editGroup, SWT.RADIO);
        radioGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        editAsHLButton.setLayoutData(radioGridData);
        editAsHLButton.setText(SclmPlugin.getString("ArchdefInitialDialog.14"));
        
        Label dummyLabel3 = new Label(editGroup, SWT.NONE);
        // This empty label spans two columns and four rows and grabs spare space, which keeps the
        // Edit and View buttons at the bottom of the group.
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 4);
        dummyLabel3.setLayoutData(gridData);
        
        editButton = new Button(editGroup, SWT.NONE);
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        editButton.setText(SclmPlugin.getString("EditButton.Label_2"));
        
        viewButton = new Button(editGroup, SWT.NONE);
        viewButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        viewButton.setText(SclmPlugin.getString("ViewButton.Label"));
        
        // migrate options and generate
        Group actionGroup = new Group(container, SWT.NONE);
        actionGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        GridLayout actionLayout = new GridLayout(3, false);
        actionLayout.makeColumnsEqualWidth = true;
        actionGroup.setLayout(actionLayout);
        
        migrateOptionsButton = new Button(actionGroup, SWT.NONE);
        migrateOptionsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        migrateOptionsButton.setText(SclmPlugin.getString("ArchdefInitialDialog.15"));
        
        copyCandidateListButton = new Button(actionGroup, SWT.NONE);
        copyCandidateListButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        copyCandidateListButton.setText(SclmPlugin.getString("ArchdefInitialDialog.16"));
        
        generateButton = new Button(actionGroup, SWT.NONE);
        generateButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        generateButton.setText(SclmPlugin.getString("ArchdefInitialDialog.17"));
        
        // initContents checks the same condition before wiring this button, so the field stays
        // null and unwired when there is no DB2 response.
        if (db2Response != null)
        {
            db2ManageButton = new Button(actionGroup, SWT.NONE);
            db2ManageButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            db2ManageButton.setText(SclmPlugin.getString("ArchdefInitialDialog.20"));
        }
        
        setTitle(SclmPlugin.getString("ArchdefInitialDialog.18"));
        setMessage(SclmPlugin.getString("ArchdefInitialDialog.19"));
        
        // initContents needs every widget to exist, and it ends with updateContents, so the
        // buttons start disabled until a group and type are set. initValues runs last so that its
        // updateList finds the enable logic already in place.
        initContents();
        setHelpIds ();
        initValues();
        
        return parentComposite;
    }
    
    /*
     * Sets the minimum shell size to what the dialog needs in order
     * to display all its components.
     */
	@Override
	protected void constrainShellSize()
	{
	  super.constrainShellSize();
	  // Runs after the base constraint, so the preferred size reflects the final layout. For
	  // example, if the shell prefers 700x600, it can grow but never shrink below that, which
	  // keeps controls from being clipped.
	  final Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
	  getShell().setMinimumSize(size.x, size.y);
	}

    /**
     * Attaches a context help ID to each control. It must run after the widgets are built, because
     * these fields are unset before then.
     */
    public void setHelpIds()
    {
	    SclmPlugin.setHelp(groupCombo, "archdef_wizard_archdef_group");  
	    SclmPlugin.setHelp(typeCombo, "archdef_wizard_archdef_type");  
	    SclmPlugin.setHelp(updateButton, "archdef_initial_dialog_update_button");  
	    SclmPlugin.setHelp(archDefList, "archdef_initial_dialog_archDef_list");  
	    SclmPlugin.setHelp(migrateOptionsButton, "archdef_initial_dialog_migrate_options_button");  
	    SclmPlugin.setHelp(copyCandidateListButton, "archdef_initial_dialog_copycandidate_list_button");  
	    SclmPlugin.setHelp(generateButton, "archdef_initial_dialog_generate_button");  
	    SclmPlugin.setHelp(newButton, "archdef_initial_dialog_new_button");  
	    SclmPlugin.setHelp(newAsTextButton, "archdef_initial_dialog_new_as_text_button");  
	    SclmPlugin.setHelp(newAsDB2Button, "archdef_initial_dialog_new_as_db2_button");  
	    SclmPlugin.setHelp(newAsHLButton, "archdef_initial_dialog_new_as_hl_button");  
	    SclmPlugin.setHelp(newFromLMButton, "archdef_initial_dialog_new_from_lm_button");  
	    SclmPlugin.setHelp(newFromJCLButton, "archdef_initial_dialog_new_from_jcl_button");  
	    SclmPlugin.setHelp(editButton , "archdef_initial_dialog_edit_button");  
	    SclmPlugin.setHelp(viewButton, "archdef_initial_dialog_view_button");  
	    SclmPlugin.setHelp(editAsTextButton, "archdef_initial_dialog_edit_as_text_button");  
	    SclmPlugin.setHelp(editAsHLButton, "archdef_initial_dialog_edit_as_hl_button"); 
	    SclmPlugin.setHelp(db2ManageButton, "archdef_initial_dialog_manage_db2_button");
    }
    
    private void initContents()
    {
        // The refresh button is the explicit way to reload the member list for the current group
        // and type.
        updateButton.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		updateList();
        	}
		});
        
        // Changing the group replaces the type choices with that group's types. It then hands the
        // previous type, or the localized default from Page0ActionSelect.1 when none was set, to
        // populateGroupOrTypeValue to pick the selection.
        groupCombo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                int groupIndex = groupCombo.getSelectionIndex();
                if (groupIndex == -1)
                	return; // just in case
                
				String type = typeCombo.getText();
				if (type.length() == 0)
					type = SclmPlugin.getString("Page0ActionSelect.1");
				// update type combo
				typeCombo.setItems(model.migrateOptions.getFB80TypesForGroup(groupCombo.getItem(groupIndex)));
				model.populateGroupOrTypeValue(typeCombo, type);
				// The member list is not refetched here; only button enabling is recomputed. The
				// user must press refresh to see the new group's members.
				updateContents();
            }
        });

        typeCombo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	updateContents();
            }
        });
        
        // A double-click opens the selected member read-only, the same as the View button.
        archDefList.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
				openViewEditDialog (false);
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseUp(MouseEvent e) {
			}
		});
		
		archDefList.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        updateContents();
		    }
		});
		
		// Fetches the current candidate list remotely and lets the user change it in
		// ArchdefCandidatesListDialog. The result is sent back to the host only on OK; Cancel
		// discards the changes.
		copyCandidateListButton.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
				ArchdefCandidatesListDialog dlg = 
					new ArchdefCandidatesListDialog(getShell(), model, getArchdefCandidateList());
				int ret = dlg.open();
				if (ret == Window.OK)
				{
					java.util.List candidateList = dlg.getArchdefCandidateList();
					model.remoteTools.ArchdefSetCandidatesList(model.projName, model.projAltName, candidateList);
				}
		    }
		});
		
		migrateOptionsButton.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
				// The migrate options dialog works on the shared model directly, so its return
				// code is not needed here.
				ArchdefMigrateOptionsDialog dlg =
					new ArchdefMigrateOptionsDialog(getShell(), model);
				dlg.open();
		    }
		});
		
		editButton.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        openViewEditDialog (true);
		    }
		});
		
		viewButton.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        openViewEditDialog (false);
		    }
		});
       
        // Maps the chosen radio to an ArchDefWizard editing type. The radios form one group, so
        // normally exactly one is selected; if none is, the handler returns without opening the
        // wizard.
        newButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) 
            {
            	// editing type passed to the wizard
            	int editingType = -1;
            	model.isNew = true;
            	if (newAsTextButton.getSelection())
            		editingType = ArchDefWizard.ARCHDEF_TEXT;
            	else if (newAsDB2Button.getSelection())
            		editingType = ArchDefWizard.ARCHDEF_DB2;
            	else if (newAsHLButton.getSelection())
            		editingType = ArchDefWizard.ARCHDEF_HL;
            	else if (newFromLMButton.getSelection())
            		editingType = ArchDefWizard.ARCHDEF_LM;
            	else if (newFromJCLButton.getSelection())
            		editingType = ArchDefWizard.ARCHDEF_JCL;
            	else
            		return; // should never happen
            	
            	// The wizard reads group and type from the model, so they are copied from the
            	// combos just before launch.
            	model.archDefGroup = groupCombo.getText();
            	model.archDefType = typeCombo.getText();
            	ArchDefWizard wizard = new ArchDefWizard(model, editingType);
                WizardDialog dialog = new WizardDialog(getShell(), wizard);
                dialog.open();
                
                // Refreshes whatever the wizard's result was, so a newly created member appears in
                // the list.
                updateList();
            }
        });

        generateButton.addSelectionListener(new SelectionAdapter() 
		{
		    // Forces model.copy on while each selected member's text is read remotely and saved
		    // with its extracted member name, then restores the caller's previous copy setting.
		    public void widgetSelected(SelectionEvent e) {
		    	// specify copy option
		    	boolean oldCopy = model.copy;
		    	model.copy = true;
		    	
		    	// for each selected item generate archdef
		    	String[] items = archDefList.getSelection();
		    	// With no selection the loop does nothing. The button is disabled in that state
		    	// anyway.
		    	for (int i = 0; i < items.length; i++)
		    	{
			    	String contents = model.remoteTools.getTextContents(items[i]);
					model.saveAndMigrateArchdefWithCopyStatemets(contents, ParserUtil.extractMemberName(items[i]));
		    	}
		    	
		    	model.copy = oldCopy;
		    }});
        
        if (db2Response != null)
        {
            db2ManageButton.addSelectionListener(new SelectionAdapter() 
            {
                public void widgetSelected(SelectionEvent e) 
                {
                    // isProjectDeployed is used only here, passed through to the DB2 management
                    // dialog.
                    new DB2manageDialog(getShell(), db2Response, model.remoteTools, isProjectDeployed).open();
                }});
        }
        
        // Sets the initial enable state: with blank combos and no selection, refresh, New, Edit,
        // View and Generate all start disabled.
        updateContents();
    }
    
    /**
     * Refresh and New need a non-blank group and type, Edit and View need exactly one selected
     * member, and Generate needs at least one. For example, with two members selected, Generate is
     * on but Edit and View are off.
     */
    private void updateContents ()
    {
        boolean onlySelectedItem = (archDefList.getSelectionCount() == 1);
        boolean anyItemSelected = (archDefList.getSelectionCount() > 0);
        // trim makes a whitespace-only value count as blank.
        boolean groupTypeSpecified = ((groupCombo.getText() != null && groupCombo.getText().trim().length() > 0)
        		&&(typeCombo.getText() != null && typeCombo.getText().trim().length() > 0));

        updateButton.setEnabled(groupTypeSpecified);
        newButton.setEnabled(groupTypeSpecified);
        editButton.setEnabled(onlySelectedItem);
        viewButton.setEnabled(onlySelectedItem);
        generateButton.setEnabled(anyItemSelected);
    }

    /**
     * A group is preselected, its types loaded and the list fetched only when the project has
     * exactly one group. With several groups the user must pick one first. With none, the combo
     * stays empty and the group-dependent buttons stay disabled.
     */
    public void initValues() {
        // update group combo
        groupCombo.setItems(model.migrateOptions.getGroups());
        if (groupCombo.getItemCount() == 1)
        {
            groupCombo.select(0);
            String group = groupCombo.getText();
            typeCombo.setItems(model.migrateOptions.getFB80TypesForGroup(group));
            model.populateGroupOrTypeValue(typeCombo, SclmPlugin.getString("Page0ActionSelect.1"));            
            updateList();
        }
    }

    /**
     * Always reports valid; no input in this dialog is checked.
     */
    public boolean isValid() {
        return true;
    }
    
    /**
     * Copies the combo values into the model before fetching, because getArchDefMemberList reads
     * group and type from the model, not from the combos. A null result clears the list. Either
     * way, enabling is recomputed because the old selection is gone.
     */
    private void updateList()
    {
    	String group = groupCombo.getText();
    	String type = typeCombo.getText();
    	model.archDefGroup = group;
    	model.archDefType = type;
    	model.archDefArray = getArchDefMemberList();
    	if (model.archDefArray == null)
    	{
    		archDefList.removeAll();
        }
    	else
    	{
    		archDefList.setItems(model.archDefArray);
    	}
    	updateContents();
    }
    
    /**
     * Sends the group as the data set and the type as the only member filter to the remote list
     * command. Returns null when the response carries no list, which updateList treats as empty.
     */
    private String[] getArchDefMemberList()
    {
    	String[] typeArray = null;
        
        String typeDS = model.archDefGroup;
        String memberFilter = model.archDefType;

    	java.util.List memberTypeFilters = new LinkedList();
    	memberTypeFilters.add(memberFilter);

    	// execute the Archdefs List command
        ArchDefListResponse archdefListResponse = null;
        archdefListResponse = model.remoteTools.getArchDefList(model.projName, model.projAltName, typeDS, memberTypeFilters); 
        if (archdefListResponse.getArchDefList() != null)
        {
        	// The array is sized to the response list, and i advances in the for update in step
        	// with the iterator, so each description fills exactly one slot.
        	typeArray = new String[archdefListResponse.getArchDefList().size()];
        	int i = 0;
        	for (Iterator<ArchDefDescription> iter = archdefListResponse.getArchDefList().iterator(); iter.hasNext(); i++)
        	{
        		ArchDefDescription d = iter.next();
        		// For example, data set PROJ.ARCHDEF and member PGM1 give the item
        		// PROJ.ARCHDEF(PGM1). Other methods pass this form to getTextContents and
        		// extractMemberName.
        		typeArray[i] = d.getDataSetName() + '(' + d.getMemberName() + ')';
        	}
        }
        return typeArray;
    }
    
    /**
     * The returned list seeds ArchdefCandidatesListDialog before the user edits it.
     */
    private java.util.List getArchdefCandidateList()
    {
    	return model.remoteTools.ArchdefGetCandidatesListResponse(model.projName, model.projAltName).getArchDefList();
    }
    
    /**
     * Uses the selection index, which is the first selected item, and does nothing when nothing is
     * selected. Text mode opens the member's fetched text, and opens nothing if the fetch returns
     * null. HL mode opens ArchDefWizard on the member, editable or view-only depending on
     * allowEditing.
     */
    private void openViewEditDialog (boolean allowEditing)
    {
        int index = archDefList.getSelectionIndex();
        if (index < 0)
            return;
        
    	// Marks the model as an existing member, reversing the isNew flag a previous New action
    	// may have left set.
    	model.isNew = false;
    	
        if (editAsTextButton.getSelection())
        {
    		String contents = model.remoteTools.getTextContents(archDefList.getItem(index));
    		if (contents != null)
        	{
		    	ArchdefMemberViewDialog dlg = new ArchdefMemberViewDialog(getShell(), contents, archDefList.getItem(index), allowEditing);
		    	int ret = dlg.open();
		    	// In read-only mode the view dialog offers only Close, so this save branch is
		    	// reached only when editing was allowed and the user pressed OK.
		    	if (ret == Window.OK)
		    	{
		    		// getText has already stripped carriage returns. The list is refreshed
		    		// afterwards to show the saved member.
		    		model.saveAndMigrateArchdef(dlg.getText(), ParserUtil.extractMemberName(archDefList.getItem(index)));
		    		
		    		updateList ();
		    	}
        	}
        }
        else if (editAsHLButton.getSelection())
        {
        	// The wizard locates the member through name, group and type, so all three are set
        	// from the current selection and combos.
        	model.name = ParserUtil.extractMemberName(archDefList.getItem(index));
        	model.archDefGroup = groupCombo.getText();
        	model.archDefType = typeCombo.getText();
        	// HL edit uses ARCHDEF_HL, the same as New as HL. View-only uses ARCHDEF_HL_VIEW.
        	ArchDefWizard wizard = new ArchDefWizard(model,
        			((allowEditing) ? ArchDefWizard.ARCHDEF_HL : ArchDefWizard.ARCHDEF_HL_VIEW));
        	WizardDialog dialog = new WizardDialog(getShell(), wizard);
        	dialog.open();
        }
    }
}
