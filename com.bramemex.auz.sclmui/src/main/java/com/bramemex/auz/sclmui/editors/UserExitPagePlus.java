/*
 * Builds an editor page for the project's user exits. The left table lists every known exit and
 * the right table shows the exits stored in the editor input's user exit map, which is keyed by
 * exit id. Buttons and double-clicks move exits from left to right, edit them in dialogs, remove
 * them, toggle a wrapper flag, or switch a fixed block of four Breeze exit calls on or off. Each
 * action changes that shared map and then calls editor.reviewState. Only switchWrapperFlag and
 * switchBreeze redraw the right table themselves, through initValues. Row titles are mapped back
 * to exit ids through ParserUtil.searchMap.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.UserExit;
import com.bramemex.auz.core.parser.UserExitExtended;
import com.bramemex.auz.core.parser.UserExitModule;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.dialogs.UserExitDialogPlus;
import com.bramemex.auz.sclmui.dialogs.UserExitModulesDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Editor page for configuring user exits
 * 
 */
public class UserExitPagePlus extends Composite implements IAUZEditorPage
{
    public static final String[] copyright = new String[]
    {
        "5655-U74\n",
        "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."
    };

    //>> Instance fields variables
    
    private Button defWrapperButton;
    private Button editButton;
    private Button removeAllButton;
    private Button removeButton;
    private Button addAllButton;
    private Button addButton;
    private Table selectedUserExitTable;
    private Table defaultUserExitTable;
    private Button breezeButton;
    
    private AUZTextWidget breezeDSNText;

    /**
     * Maps each Breeze exit id to a template UserExit that carries the module name, the invocation
     * method and the breeze flag. It is built in initPage and read in insertion order by
     * addBreezeBlock and removeBreezeBlock.
     */
    private Map breezeTemplateMap;

    /**
     * True only when the last initValues counted exactly four breeze-flagged exits. switchBreeze
     * uses this, not the checkbox's new state, to choose between adding and removing the block.
     */
    private boolean breezePresents;
    
    /**
     * Supplies the user exit map, the remote defaults and the generated flag. Listeners read this
     * field on each event, so a later setProjectEditor takes effect without wiring them again.
     */
    private ProjectEditor editor;
    
    public UserExitPagePlus(Composite parent, int style, ProjectEditor editor)
    {
        super(parent, style);
        this.editor = editor;
        // editor is assigned before this call because initPage, reached from createContents, reads
        // the editor input's generated flag.
        createContents();
    }

    /**
     * Building page's contents from widgets
     */
    public void createContents()
    {
        // The four-column grid puts the Breeze group across the top row. The second row holds, in
        // creation order, the default exits group, the arrow button column, the selected exits
        // group and the edit button column.
        GridLayout layout = new GridLayout();
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        layout.numColumns = 4;
        this.setLayout(layout);
        
        Group breezeGroup = new Group(this, SWT.NULL);
        breezeGroup.setText(SclmPlugin.getString("UserExitPagePlus.0")); //$NON-NLS-1$
        GridLayout gridLayout8 = new GridLayout();
        gridLayout8.numColumns = 3;
        breezeGroup.setLayout(gridLayout8);
        // A horizontal span of 4 lets the Breeze group cover the whole first row.
        GridData gridData = new GridData(GridData.FILL, SWT.TOP, true, false, 4, 1);
        gridData.heightHint = 33;
        gridData.widthHint = 425;
        breezeGroup.setLayoutData(gridData);

        breezeButton = new Button(breezeGroup, SWT.CHECK); //$NON-NLS-1$
        breezeButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true));
        breezeButton.setText(SclmPlugin.getString("UserExitPagePlus.1")); //$NON-NLS-1$

        final Label label_5 = new Label(breezeGroup, SWT.NONE);
        label_5.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true));
        label_5.setText(SclmPlugin.getString("UserExitPagePlus.2")); //$NON-NLS-1$

        breezeDSNText = new AUZTextWidget(breezeGroup, SWT.BORDER); //$NON-NLS-1$
        breezeDSNText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, true));

        breezeDSNText.setType( 336 );

        Group group_default_ue_1 = new Group(this, SWT.NULL);
        gridData = new GridData(GridData.FILL, GridData.FILL, false, false);
        gridData.heightHint = 124;
        group_default_ue_1.setLayoutData(gridData);
        group_default_ue_1.setText(SclmPlugin.getString("UserExitPagePlus.3")); //$NON-NLS-1$
        group_default_ue_1.setLayout(new GridLayout());
        defaultUserExitTable = new Table(group_default_ue_1, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
        defaultUserExitTable.setLinesVisible(true);
        defaultUserExitTable.setHeaderVisible(true);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.widthHint = 212;
        defaultUserExitTable.setLayoutData(gridData);
        TableColumn tableColumn_title = new TableColumn(defaultUserExitTable, SWT.NONE);
        tableColumn_title.setWidth(227);
        tableColumn_title.setText(SclmPlugin.getString("UserExitPagePlus.4")); //$NON-NLS-1$

        Composite composite_buttons = new Composite(this, SWT.NONE);
        gridData = new GridData(SWT.CENTER, SWT.CENTER, false, true);
        gridData.widthHint = 40;
        composite_buttons.setLayoutData(gridData);
        GridLayout gridLayout_2 = new GridLayout();
        gridLayout_2.verticalSpacing = 10;
        composite_buttons.setLayout(gridLayout_2);
        addButton = new Button(composite_buttons, SWT.NONE);
        addButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
        addButton.setText(">"); //$NON-NLS-1$
        addAllButton = new Button(composite_buttons, SWT.NONE);
        addAllButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
        addAllButton.setText(">>"); //$NON-NLS-1$
        removeButton = new Button(composite_buttons, SWT.NONE);
        removeButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
        removeButton.setText("<"); //$NON-NLS-1$
        removeAllButton = new Button(composite_buttons, SWT.NONE);
        removeAllButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
        removeAllButton.setText("<<"); //$NON-NLS-1$
        
        Group selectedGroup = new Group(this, SWT.NONE);
        selectedGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        selectedGroup.setText(SclmPlugin.getString("UserExitPagePlus.9")); //$NON-NLS-1$
        selectedGroup.setLayout(new GridLayout());

        selectedUserExitTable = new Table(selectedGroup, SWT.BORDER
                | SWT.FULL_SELECTION | SWT.MULTI);
        selectedUserExitTable.setLinesVisible(true);
        selectedUserExitTable.setHeaderVisible(true);
        selectedUserExitTable
                .setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        final TableColumn tblCol_logical_title = new TableColumn(selectedUserExitTable, SWT.NONE);
        tblCol_logical_title.setWidth(182);
        tblCol_logical_title
                .setText(SclmPlugin.getString("UserExitPagePlus.10")); //$NON-NLS-1$

        final TableColumn tblCol_linknmae = new TableColumn(selectedUserExitTable, SWT.NONE);
        tblCol_linknmae.setWidth(70);
        tblCol_linknmae.setText(SclmPlugin.getString("UserExitPagePlus.11")); //$NON-NLS-1$

        Composite composite_edit_buttons = new Composite(this, SWT.NONE);
        composite_edit_buttons.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
        composite_edit_buttons.setLayout(new GridLayout());

        editButton = new Button(composite_edit_buttons, SWT.NONE);
        editButton.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
        editButton.setText(SclmPlugin.getString("UserExitPagePlus.12")); //$NON-NLS-1$

        defWrapperButton = new Button(composite_edit_buttons, SWT.NONE);
        defWrapperButton.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
        defWrapperButton.setText(SclmPlugin.getString("UserExitPagePlus.13")); //$NON-NLS-1$

        // initPage runs last because it attaches listeners to, and enables or disables, the
        // widgets created above.
        setHelpIDs();
        initPage();
               
    }

    /**
     * This method initializes context-sensitive help IDs
     */
    public void setHelpIDs()
    {
        // Each control gets a help context id. The four arrow buttons below share one id.
        SclmPlugin.setHelp( defaultUserExitTable, "userexits_default_exits" ); //$NON-NLS-1$
        SclmPlugin.setHelp( selectedUserExitTable, "userexits_selected_exits" ); //$NON-NLS-1$
        SclmPlugin.setHelp( breezeButton, "userexits_configure_breeze" ); //$NON-NLS-1$
        SclmPlugin.setHelp( breezeDSNText, "userexits_breeze_data_set" ); //$NON-NLS-1$
        // all these buttons are hooked together
        SclmPlugin.setHelp( addAllButton, "userexits_manipulation_buttons" ); //$NON-NLS-1$
        SclmPlugin.setHelp( addButton, "userexits_manipulation_buttons" ); //$NON-NLS-1$
        SclmPlugin.setHelp( removeAllButton, "userexits_manipulation_buttons" ); //$NON-NLS-1$
        SclmPlugin.setHelp( removeButton, "userexits_manipulation_buttons" ); //$NON-NLS-1$
        
        SclmPlugin.setHelp( editButton, "userexits_edit_button" ); //$NON-NLS-1$
        SclmPlugin.setHelp( defWrapperButton, "userexits_wrapper_button" ); //$NON-NLS-1$
    }
    
    // initialize page
    public void initPage()
    {
        //
        //  The breeze data set field is always disabled
        //
        breezeDSNText.setEnabled( false ) ;
        
        //------------Init Table-----------------------------
        defaultUserExitTable.removeAll();
        // Adds one single-column row per value of exitIdsMap, in that map's iteration order. This
        // list is the source for addExit and addAllExits.
        Collection exitIds = ParserUtil.exitIdsMap.values();
        for ( Iterator iter=exitIds.iterator(); iter.hasNext(); )
        {
            String[] exitIdParams = (String[])iter.next();
            TableItem item = new TableItem(defaultUserExitTable, SWT.NONE);
            // index 4 holds the exit title
            item.setText(exitIdParams[4]);
        }
        
        //
        //  Build the map of module to load for breeze.  Each of these
        //  has to have Breeze set as well
        //
        breezeTemplateMap = new LinkedHashMap();
        // The count checks in initValues and allowRemoveBreezes compare against 4, which matches
        // the length of this array.
        final String[] breezeModules = { "BLDNTF", //$NON-NLS-1$
                                         "PRMVFY",  //$NON-NLS-1$
                                         "PRMCOPY", //$NON-NLS-1$
                                         "PRMPURGE" }; //$NON-NLS-1$
        
        for (int i=0; i<breezeModules.length; i++) {
            String exitName = breezeModules[i];
            String msgId = "Breeze." + exitName;
            // Each "Breeze.<name>" message must hold at least two comma-separated fields. The
            // first is the module name and the second is the invocation method. With fewer than
            // two fields, the index 1 read below throws ArrayIndexOutOfBoundsException.
            String modInfo = SclmPlugin.getString( msgId );
            String[] modAvec = modInfo.split(","); //$NON-NLS-1$
           
            // searchMap turns the short module name into the exit id. That id keys both this
            // template map and the user exit map.
            String exitId = (String)ParserUtil.searchMap.get(exitName);
            UserExit userExit = new UserExit(exitId);

            userExit.setModuleName( modAvec[0] ); // module name
            userExit.setInvocationMethod( modAvec[1] ); // invocation method
            userExit.setBreeze( true ); // program for breeze

            //
            //  Put into map
            //
            breezeTemplateMap.put( exitId, userExit );
        }

        breezeButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                switchBreeze();
            }
        });
        
        // Double click
        defaultUserExitTable.addMouseListener(new MouseAdapter()
        {
            public void mouseDoubleClick(MouseEvent e)
            {
                addExit();
            }
        } );
        
        // add Button 
        addButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                addExit();
            }
        });
        
        // add All Button 
        addAllButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                addAllExits();
            }
        });
        
        // remove Button
        removeButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                removeExit();
            }
        });
        
        // remove All Button
        removeAllButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                removeAllExits();
            }
        });
        
        // Double click
        selectedUserExitTable.addMouseListener(new MouseAdapter()
        {
            public void mouseDoubleClick(MouseEvent e)
            {
                editExit();
            }
        });
        
        // With three rows selected, edit is disabled and the wrapper button is enabled. With
        // exactly one row selected, both are enabled, except that the wrapper button stays
        // disabled for a generated project.
        selectedUserExitTable.addSelectionListener(new SelectionAdapter(){

            public void widgetSelected(SelectionEvent e)
            {
                int count = selectedUserExitTable.getSelectionCount();
                editButton.setEnabled(count == 1);
                defWrapperButton.setEnabled(!editor.getAUZEditorInput().getFlmcntrl().isGenerated() && count > 0);
            }
            
        });
        
        editButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                editExit();
            }
        });

        defWrapperButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                switchWrapperFlag();
            }
        });
        
        // For a generated project, the add, remove, wrapper and Breeze controls are disabled. The
        // edit button and both double-click listeners stay active, and the edit dialog receives
        // the generated flag.
        if (editor.getAUZEditorInput().getFlmcntrl().isGenerated()){
            defWrapperButton.setEnabled(false);
            removeAllButton.setEnabled(false);
            removeButton.setEnabled(false);           
            addAllButton.setEnabled(false);
            addButton.setEnabled(false);  
            breezeButton.setEnabled(false);
        }
    }
    
    public void initValues()
    {
        // The data set field is filled from the remote defaults, not from any exit entry.
        // addBreezeBlock copies this text into each new Breeze call.
        breezeDSNText.setText(editor.getAUZRemoteTools().getDefaults().getBreezeDataSet());
        
        Map userExits = editor.getAUZEditorInput().getUserExitMap();

        //----------Init ItemTable-------------------------------------------
        //
        //  Note, each value of the map is a UserExit object(if only
        //  calls one load module) or a UserExitExtended object (if
        //  calls more than one load module).
        //  
        int bcount = 0;
        
        // The selected positions are saved before the rows are cleared, so the same positions are
        // selected again once the table is rebuilt.
        int[] indexes = selectedUserExitTable.getSelectionIndices();
        selectedUserExitTable.removeAll();

        // the row buffer is shared by all rows
        String[] values = new String[2];
        // Rows follow the map's iteration order. Row titles come from getDescription, and
        // getTargetExit later looks them up in searchMap, so the description must match a
        // searchMap key.
        for (Iterator it = userExits.values().iterator(); it.hasNext();)
        {
            // Initialize the selected user exit table in the value table 
            UserExit uexit = (UserExit)it.next();

            TableItem item = new TableItem(selectedUserExitTable, SWT.NONE);
            values[0] = uexit.getDescription();
            values[1] = ""; //$NON-NLS-1$

            if( uexit instanceof UserExitExtended ) {
                UserExitExtended exitext = (UserExitExtended)uexit;
                if( exitext.getModules().size() > 0 ) {
                    // For example, an extended exit with 3 modules shows "3" followed by the text
                    // of message UserExitPagePlus.20. An extended exit with no modules shows the
                    // .21 text only when its wrapper flag is set, and otherwise shows an empty
                    // column.
                    values[1] = Integer.toString( exitext.getModules().size(), 10 ) +
                        SclmPlugin.getString( "UserExitPagePlus.20" ); //$NON-NLS-1$
                } 
                else if( exitext.isUserdefWrapper() ) {
                    values[1] = SclmPlugin.getString( "UserExitPagePlus.21" ); //$NON-NLS-1$
                }
            }
            else {
                values[1] = ""; //$NON-NLS-1$
            }

            item.setText(values);

            //
            //  Count "breeze" flags too
            //
            if (uexit.isBreeze() ) bcount++;
        }

        //
        //  If breeze flag set on for all the Breeze
        //  exits, then switch the breeze button on.
        //
        if (bcount == 4) {
            // bcount counts exits, not modules. If only 3 exits carry the breeze flag, the box is
            // unchecked and breezePresents is false, so the next toggle adds the block again.
            breezeButton.setSelection( true );
            breezePresents = true;
        } else {
            breezeButton.setSelection( false );
            breezePresents = false;
        }
               
        // SWT ignores saved indices that fall outside the new row count.
        selectedUserExitTable.setSelection(indexes);
    }
    
    /*
     * Edits the user exit selected in the selected exits table
     */
    private void editExit()
    {
        // An index of -1 means no row is selected. When several rows are selected, only the one
        // returned here is edited.
        int index = selectedUserExitTable.getSelectionIndex();

        // If none selected do nothing and return
        if( index == -1 ) {
            return;
        }
        
        UserExit targetExit = getTargetExit( index );
        if (targetExit == null) {
            return;
        }
       
        // The dialog works on a clone. Only on OK does the clone replace the entry under the
        // original's id, so Cancel leaves the map untouched.
        UserExit cloneExit = (UserExit)targetExit.clone();
        if( editExit(cloneExit) ) {
            editor.getAUZEditorInput().getUserExitMap().put( targetExit.getId(), cloneExit);
            // do model check here
            editor.reviewState();
        }
    }
    
    /**
     * @param cloneExit
     * @return true if the input was accepted, false o/w
     */
    private boolean editExit(UserExit cloneExit)
    {
        // Extended exits open the modules dialog on the workbench shell. Plain exits open the
        // single-exit dialog, titled with the exit's description plus a localized suffix. Only
        // OK_ID returns true; any other code, including closing the window, returns false.
        if( cloneExit instanceof UserExitExtended) 
        {
            int rc = new UserExitModulesDialog(SclmPlugin.getActiveWorkbenchShell(), (UserExitExtended)cloneExit, editor).open();
            if (rc == IDialogConstants.OK_ID) {
                return true;
            }
        } 
        else
        {
            int rc = new UserExitDialogPlus(getShell(), cloneExit, 
                    cloneExit.getDescription() + SclmPlugin.getString( "UserExitPagePlus.23" ), //$NON-NLS-1$
                    SclmPlugin.getString( "UserExitPagePlus.24" ), "UserExit.gif", //$NON-NLS-1$ //$NON-NLS-2$
                    editor, editor.getAUZEditorInput().getFlmcntrl().isGenerated()).open();
            if (rc == IDialogConstants.OK_ID) {
                return true;
            }
        }
        return false;
    }

    private void switchWrapperFlag()
    {
        // An extended exit has its wrapper flag flipped in place. A plain exit is replaced in the
        // map by a new UserExitExtended built from it with the flag argument true.
        int[] indexes = selectedUserExitTable.getSelectionIndices();
        for( int i = 0; i < indexes.length; i++)
        {
            int index = indexes[i];

            UserExit targetExit = getTargetExit( index );
            // If any selected row's title has no map entry, the method returns at once. It then
            // skips reviewState and initValues, even for rows already changed.
            if (targetExit == null) {
                return;
            }
            
            if( targetExit instanceof UserExitExtended) {
                UserExitExtended eExit = (UserExitExtended) targetExit;
                eExit.setUserdefWrapper( !eExit.isUserdefWrapper() );
            } else {
                UserExitExtended newExit = new UserExitExtended(targetExit, true);
                editor.getAUZEditorInput().getUserExitMap().put( targetExit.getId(), newExit );
            }
        }
        editor.reviewState();
        // The table is redrawn so the second column shows the new wrapper state.
        initValues();
    }
    
    /**
     * Each selected default row is handled in one of three ways. A row not in the map gets a new
     * plain exit, stored only on OK. A plain entry is wrapped into a new extended exit holding it
     * as its one module and then edited; if the dialog is cancelled, the plain entry stays. An
     * extended entry is edited through a clone.
     */
    private void addExit()
    {
        Map userExits = editor.getAUZEditorInput().getUserExitMap();
        int[] indexes = defaultUserExitTable.getSelectionIndices();
        for ( int i = 0; i < indexes.length; i++)
        {
            int index = indexes[i];

            TableItem item = defaultUserExitTable.getItem(index);
            String text = item.getText();
            String key = (String) ParserUtil.searchMap.get(text);

            UserExit foundExit = (UserExit)userExits.get(key);
            if( foundExit != null )
            {
                if( !(foundExit instanceof UserExitExtended )) {
                    UserExitExtended clone = new UserExitExtended( key, false );
                    clone.addModule( foundExit );
                    // Replace the old user exit with its extended version
                    if( editExit(clone) ) {
                        userExits.put(key, clone);
                    }
                //
                //  Already an extended!  Permit the user
                //  to edit regardless.
                //
                } else {
                    // The dialog works on a clone, which replaces the map's object only on OK.
                    UserExit cloneExit = (UserExit)foundExit.clone();
                    if( editExit(cloneExit) ) {
                        userExits.put(key, cloneExit);
                    }
                }
            }
            else
            {
                UserExit newExit = new UserExit(key);
                if( editExit(newExit) ) {
                    userExits.put(key, newExit );
                }
            }
        }
        // This runs even when every dialog was cancelled.
        editor.reviewState();
    }
    
    /**
     * No dialogs are shown, and entries already in the map are left as they are. For example, with
     * 10 default rows of which 3 are already in the map, 7 bare UserExit objects carrying only
     * their id are added.
     */
    private void addAllExits()
    {
        Map userExits = editor.getAUZEditorInput().getUserExitMap();
        for (int i = 0; i < defaultUserExitTable.getItemCount(); i++)
        {
            TableItem item = defaultUserExitTable.getItem(i);
            String text = item.getText();
            String key = (String) ParserUtil.searchMap.get(text);
            UserExit foundExit = (UserExit)userExits.get(key);
            if( foundExit == null )
            {
                UserExit newExit = new UserExit(key);
                userExits.put(key, newExit );
            }
        }
        editor.reviewState();
    }
    
    /*
     * returns userexit desired
     */
    private UserExit getTargetExit( int indx ) {
        // Column 0 holds the description. A title or id that is not found yields null.
        TableItem item = selectedUserExitTable.getItem(indx);
        String text = item.getText(0);
        String key = (String) ParserUtil.searchMap.get(text);
        return (UserExit)editor.getAUZEditorInput().getUserExitMap().get(key);
    }
    

    /**
     * Selected rows are handled from the last index to the first. A partial Breeze selection stops
     * everything before any entry is removed.
     */
    private void removeExit()
    {
        // get exits we want to remove
        int[] indexes = selectedUserExitTable.getSelectionIndices();
        
        // if this set includes BREEZE, then need to remove all breeze
        // else, no problem
        if ( !allowRemoveBreezes( indexes )) return ;
        
        Map userExits = editor.getAUZEditorInput().getUserExitMap();

        for( int i = indexes.length -1; i>=0 ;i--){
            
            int indx = indexes[i];
            TableItem item = selectedUserExitTable.getItem(indx);
            String text = item.getText(0);
            String key = (String) ParserUtil.searchMap.get(text);
            UserExit foundExit = (UserExit)userExits.get(key);
            // An extended exit is removed only after a warning. Button 0 is Yes, and the default
            // button is Cancel at index 1. Any other result, including closing the dialog, keeps
            // that exit and moves on to the next row.
            if( foundExit instanceof UserExitExtended )
            {
                // if found exit is an extended user exit
                // then we should alert of the fact that this user exit is composite
                MessageDialog dialog = new MessageDialog(
                        SclmPlugin.getActiveWorkbenchShell(),
                        SclmPlugin.getString("UserExitPage.MsgDlg.TryToDeleteExtendedExit_title"), //$NON-NLS-1$
                        null,
                        SclmPlugin.getString("UserExitPage.MsgDlg.TryToDeleteExtendedExit_msg"),//$NON-NLS-1$
                        MessageDialog.WARNING,
                        new String[] { IDialogConstants.YES_LABEL, IDialogConstants.CANCEL_LABEL },
                        1);

                int res = dialog.open();
                // if user didn't choose ok, continue and don't delete
                
                if (res != 0) 
                    continue;
                if( foundExit.isBreeze() ) {
                    UserExitExtended eExit = (UserExitExtended) foundExit;
                    for( Iterator mi = eExit.getModules().iterator(); mi.hasNext(); )
                    {
                        UserExitModule m = (UserExitModule) mi.next();
                        if( m.isBreeze() ) {
                            // Removing during iteration is followed at once by break, so the
                            // iterator is never advanced over the changed module list. Only the
                            // first breeze module goes, and only once the user has confirmed.
                            eExit.getModules().remove(m);
                            break;
                        }
                    }
                }
            }
            // Plain exits are removed without a prompt. A confirmed extended exit is removed as a
            // whole entry.
            userExits.remove(key);
        }
        // This runs even if every prompt was cancelled.
        editor.reviewState();
    }
    
    //
    //  allowRemoveBreezes()
    //
    //  Summary:
    //    Checks to see if any of the indices set includes breeze entries.
    //    If so, it makes sure that ALL the breeze exits are included in
    //    the list.  Alerts and returns 'false' if partial set is selected
    //    for deletion.
    //
    private boolean allowRemoveBreezes(int[] indexes){
        
        // Counting happens only while the Breeze box is checked, so with it unchecked the method
        // always returns true. For example, if the box is checked and 2 of the 4 Breeze rows are
        // selected, bcount is 2 and an error dialog blocks the removal. If all 4 are selected
        // along with other rows, bcount is 4 and removal goes ahead.
        int bcount = 0;
        int indx;
        
        Map userExits = editor.getAUZEditorInput().getUserExitMap();

        if (breezeButton.getSelection()) {
            for( int i = indexes.length -1; i>=0 ;i--){
                indx = indexes[i];
                TableItem item = selectedUserExitTable.getItem(indx);
                String text = item.getText(0);
                String key = (String) ParserUtil.searchMap.get(text);
                UserExit foundExit = (UserExit)userExits.get(key);
                // Each selected row whose entry carries the breeze flag adds one.
                if ( foundExit.isBreeze() ) bcount++;
            }
        }
        //
        //  If those who wish to be breezed has been selected and
        //  the count is less than 4, then alert to say that all
        //  breeze members must be selected in order to continue.
        //
        if( bcount > 0 && bcount < 4){
            MessageDialog dialog = new MessageDialog(SclmPlugin.getActiveWorkbenchShell(),
                SclmPlugin.getString("UserExitPage.MsgDlg.TryToDeleteBreezeExit_title"), //$NON-NLS-1$
                null, 
                SclmPlugin.getString( "UserExitPagePlus.25" ), //$NON-NLS-1$
                MessageDialog.ERROR, 
                new String [] { IDialogConstants.CLOSE_LABEL }, 0 );
    
            dialog.open();
            return false;
        }
        return true;
    }
    
    private void removeAllExits()
    {
        // An empty table returns without showing a prompt.
        if( selectedUserExitTable.getItemCount() == 0 ) {
            return;
        }
        
        MessageDialog dialog = new MessageDialog(
                SclmPlugin.getActiveWorkbenchShell(),
                SclmPlugin.getString("UserExitPage.MsgDlg.TryToDeleteAllExits_title"), //$NON-NLS-1$
                null,
                SclmPlugin.getString("UserExitPage.MsgDlg.TryToDeleteAllExits_msg"),//$NON-NLS-1$
                MessageDialog.WARNING,
                new String[] { IDialogConstants.YES_LABEL, IDialogConstants.CANCEL_LABEL },
                1);
        
        // Button 0 is Yes, and the default button is Cancel at index 1.
        int res = dialog.open();
        // if user didn't choose Yes, don't delete
        
        if (res != 0) 
            return;
        
        // The whole map is cleared, Breeze entries included, without the partial-Breeze check that
        // removeExit applies.
        editor.getAUZEditorInput().getUserExitMap().clear();
        
        editor.reviewState();
    }
    
    //
    //  addBreezeBlock()
    //
    //  Summary:
    //      Go through the entry id's listed in the template
    //      breeze map.  If the value stored in the user exit
    //      map is NULL, then add it in.  If it is a UserExit
    //      object, then change it to a UserExitExtended
    //      object and add the module to it.
    //
    //              
    private void addBreezeBlock() {
        // Template ids are visited in insertion order. All four module calls load from the data
        // set text shown on the page.
        UserExit existingCall,newCall;
        Map userExits = editor.getAUZEditorInput().getUserExitMap();
        Iterator p = breezeTemplateMap.keySet().iterator();
        String usrDset = breezeDSNText.getText();
        while ( p.hasNext() ) {
            String k = (String)p.next();
            existingCall = (UserExit)userExits.get( k );
            // An exit that already calls the breeze module keeps its one call.
            if ( existingCall != null && existingCall.isBreeze() ) continue;
            // The user exit map receives a clone, so the template object itself is never stored
            // there and stays reusable for later toggles.
            newCall = (UserExit)((UserExit)breezeTemplateMap.get( k )).clone();
            newCall.setLoadDataset( usrDset );
            if ( existingCall == null ) {
                userExits.put( k, newCall );
            } else
            if ( existingCall instanceof UserExitExtended ){
                ((UserExitExtended)existingCall).addModule( newCall );
            } else {
                // For example, an exit that holds a plain call X becomes an extended exit with
                // modules [X, breeze call].
                UserExitExtended aggregate = 
                    new UserExitExtended(existingCall.getId(), false);
                aggregate.addModule( existingCall );
                aggregate.addModule( newCall );
                userExits.put( k, aggregate );
            }
        }
    }

    /**
     * Template ids are visited in insertion order. At the first id with no map entry the method
     * returns, leaving the remaining ids unchanged.
     */
    private void removeBreezeBlock() {
        UserExit uexit;
        Map userExits = editor.getAUZEditorInput().getUserExitMap();
        Iterator p = breezeTemplateMap.keySet().iterator();
        while (p.hasNext()) {
            String k = (String)p.next();
            uexit = (UserExit)userExits.get( k );
            if (uexit == null) {
                return;
            } else {
                if (uexit instanceof UserExitExtended) {
                    UserExit newUE;
                    UserExitExtended aggregate = (UserExitExtended)uexit;
                    // When removeBreezedModules returns true, the entry is replaced by a plain
                    // UserExit built from the module at index 0. Otherwise the extended entry
                    // stays in the map.
                    if (aggregate.removeBreezedModules()) {
                        newUE = new UserExit(aggregate.getId(),
                                (UserExitModule)aggregate.getModules().get(0));
                        userExits.put(k, newUE);
                    }
                } else {
                    // A plain entry under a Breeze id is removed whether or not it carries the
                    // breeze flag.
                    userExits.remove( k );
                }
                // This clears the flag on the object read at the top of this pass, whether that
                // object is still stored or was just replaced or removed.
                uexit.setBreeze(false);
            } 
        }
    }
    
    private void switchBreeze()
    {
        // The choice follows breezePresents from the last initValues, not the checkbox's new
        // selection.
        if( breezePresents )
        {
            removeBreezeBlock();
        }
        else
        {
            addBreezeBlock();
        }
        
        editor.reviewState();
        
        // Recounting here resets both the checkbox and breezePresents. For example, after a
        // successful add, four flagged exits give bcount 4, and the box shows checked.
        initValues();
    }
    

    /**
     * This page never reports itself invalid.
     */
    public boolean isValid()
    {
        return true;
    }

    public ProjectEditor getProjectEditor()
    {
        return editor;
    }

    public void setProjectEditor(ProjectEditor editor)
    {
        // Listeners are not attached again. They read this field on each event, so they use the
        // new editor from then on.
        this.editor = editor;
    }
}
