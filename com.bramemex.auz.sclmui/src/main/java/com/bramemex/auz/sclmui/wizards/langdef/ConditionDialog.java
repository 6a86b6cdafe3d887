/*
 * Shows and edits one Flmtcond, the condition section of a language definition: which groups it
 * applies to, a list of translator return-code relations, and an action. createDialogArea builds
 * the widgets and then calls loadConditionValues, which copies the model into them. While the
 * dialog is open, only the widgets change: Add appends a relation row after isRelationInputValid
 * passes, and Remove deletes the selected row. When OK is pressed, buttonPressed checks the group
 * choice and then calls update, which writes groups, criteria, action and relations back into the
 * same Flmtcond. Cancel leaves the model untouched, and a generated condition is shown read-only.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.parser.Flmtcond;
import com.bramemex.auz.core.parser.Flmtopts;
import com.bramemex.auz.core.parser.Relation;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.ui.Util;

import java.util.ListIterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
 * Dialog to edit the condition section of a FLML langauge definition
 */
public class ConditionDialog extends Dialog {
    /**
     * Copyright statement
     */
    public static final String copyright[] = { 
        "5655-U74\n", 
        "\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved."
    };
    
    /**
     * Multi-select list of the group names passed to the constructor; it is enabled only while
     * Include or Exclude is chosen.
     */
    List groupListBox;
    /**
     * Radio buttons for the group criterion; exactly one is expected to be selected, and update
     * maps that choice to a Flmtopts constant.
     */
    Button allButton;
    Button includeButton;
    Button excludeButton;

    private Combo translatorCombo;
    private Combo relationCombo;
    private AUZTextWidget returnCodeText;
    private Combo actionCombo;
    
    /**
     * Each row is a relation formatted as "(translator,relation,returncode)"; update parses these
     * rows back into Relation objects.
     */
    List relationListBox;
    private Button addButton;
    Button removeButton;
    
    private Label errorLabel;
    
    /**
     * The model being edited; it is read when the dialog opens and written only by update, when OK
     * is accepted.
     */
    Flmtcond flmtcond;
    private String[] groups;
    private String[] translatorLabels;
    
    private Localizer localizer;

    /**
     * Construct this dialog
     */
    public ConditionDialog( Shell parentShell, Flmtcond flmtcond, String[] groups, String[] translatorLabels, Localizer localizer ) {
        // RESIZE is added to the default shell style so the user can enlarge the two list boxes.
        super( parentShell );
        setShellStyle( getShellStyle() | SWT.RESIZE );
        
        // The caller's objects are kept as given; groups must be non-null by the time
        // createDialogArea passes it to setItems.
        this.flmtcond = flmtcond;
        this.groups = groups;
        this.translatorLabels = translatorLabels;
        this.localizer = localizer;
    }
    
    /** 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea( Composite parent )
    {
        Composite composite = (Composite) super.createDialogArea( parent );

        GridData gridData = new GridData( GridData.FILL_BOTH );
        gridData.widthHint = 300;
        composite.setLayoutData( gridData );
        GridLayout layout = new GridLayout( 1, false );
        // The dialog area is one column holding three stacked groups (groups, relations, action),
        // with the error label at the bottom.
        composite.setLayout( layout );
      
        // Construct the groups
        Group groupGroup = new Group( composite, SWT.NONE );
        groupGroup.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.Groups" ));
        groupGroup.setLayoutData( new GridData( GridData.FILL_BOTH ));
        groupGroup.setLayout( new GridLayout( 2, false ) );
        
        Composite buttonComposite = new Composite( groupGroup, SWT.NONE );
        buttonComposite.setLayout( new GridLayout( 1, false ) );

        // All starts selected and the group list starts disabled; loadConditionValues then
        // replaces this state with the model's criterion.
        allButton = new Button( buttonComposite, SWT.RADIO );
        allButton.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.All" ));
        allButton.addSelectionListener( new ButtonListener() );
        allButton.setSelection( true );
        
        includeButton = new Button( buttonComposite, SWT.RADIO );
        includeButton.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.Include" ));
        includeButton.addSelectionListener( new ButtonListener() );
        
        excludeButton = new Button( buttonComposite, SWT.RADIO );
        excludeButton.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.Exclude" ));
        excludeButton.addSelectionListener( new ButtonListener() );
        
        groupListBox = new List( groupGroup, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        gridData = new GridData( GridData.FILL_BOTH );
        gridData.heightHint = 50;
        groupListBox.setLayoutData( gridData );
        groupListBox.setEnabled( false );
        groupListBox.setItems( groups );
      
        // Construct the when(s)
        Group whenGroup = new Group( composite, SWT.NONE );
        whenGroup.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.When" ));
        whenGroup.setLayoutData( new GridData( GridData.FILL_BOTH ));
        whenGroup.setLayout( new GridLayout( 2, false ) );
        
        Label translatorCombolabel = new Label( whenGroup, SWT.LEFT );
        translatorCombolabel.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.Translator" ) );
      
        translatorCombo = new Combo( whenGroup, SWT.READ_ONLY );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        translatorCombo.setLayoutData( gridData );
        // The translator labels are optional, but "*" is always appended as a choice after them.
        if ( translatorLabels != null ) 
            translatorCombo.setItems( translatorLabels );
        translatorCombo.add( "*" );

        Label relationCombolabel = new Label( whenGroup, SWT.LEFT );
        relationCombolabel.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.Relation" ) );
        
        relationCombo = new Combo( whenGroup, SWT.READ_ONLY );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        relationCombo.setLayoutData( gridData );
        // The relation and action choices come from comma-separated resource strings; a trailing
        // empty entry lets the combo be blanked, as addRelation does after each add.
        String[] ifValues = ParserUtil.tokenizeNonStrict( SclmPlugin.getString( "LangDefWizard.relation.values" ), "," );
        relationCombo.setItems( ifValues );
        relationCombo.add( "" );

        Label returnCodeLabel = new Label( whenGroup, SWT.LEFT );
        returnCodeLabel.setText(  SclmPlugin.getString( "LangDefWizard.ConditionDialog.ReturnCode" ) );
      
        returnCodeText = new AUZTextWidget(whenGroup, SWT.BORDER );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        returnCodeText.setLayoutData( gridData );
        returnCodeText.setType( 302 );

        Composite buttonsComposite = new Composite( whenGroup, SWT.NONE );
        buttonsComposite.setLayout( new GridLayout ( 2, false) );
        
        addButton = new Button( buttonsComposite, SWT.PUSH);
        addButton.setText(SclmPlugin.getString("AddButton.Label"));
        Util.getButtonLayoutData(buttonsComposite, addButton);

        // Add does nothing unless the translator, the relation and the return code all pass
        // validation; the error label then names the first field that failed.
        addButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                if ( ! isRelationInputValid() ) 
                    return;
                addRelation();
            }
        });

        removeButton = new Button( buttonsComposite, SWT.PUSH);
        removeButton.setText(SclmPlugin.getString("RemoveButton.Label"));
        Util.getButtonLayoutData(buttonsComposite, removeButton);
        removeButton.setEnabled( false );
        // Remove is enabled only after a row is selected, so the index here is valid. After
        // removal nothing is selected, so the button is disabled again, and the group radios and
        // group selection are reset to All.
        removeButton.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected( SelectionEvent event ) {
                int index = relationListBox.getSelectionIndex();
                relationListBox.remove( index );

                allButton.setSelection( true );
                includeButton.setSelection( false );
                excludeButton.setSelection( false );
                groupListBox.deselectAll();
                removeButton.setEnabled( false );
            }
        });

        relationListBox = new List( whenGroup, SWT.BORDER | SWT.V_SCROLL);
        gridData = new GridData( GridData.FILL_BOTH );
        gridData.heightHint = 50;
        gridData.horizontalSpan = 2;
        relationListBox.setLayoutData( gridData );
        // Selecting a row enables Remove only for conditions that were not generated.
        relationListBox.addSelectionListener( new SelectionAdapter() {
            public void widgetSelected( SelectionEvent event ) {
                removeButton.setEnabled( ! flmtcond.isGenerated() );                   
            }
        });
        
        // Construct the action
        Group actionGroup = new Group( composite, SWT.NONE );
        actionGroup.setLayoutData( new GridData( SWT.FILL, SWT.BOTTOM, true, false ));
        actionGroup.setLayout( new GridLayout( 2, false ) );
      
        Label actionComboLabel = new Label( actionGroup, SWT.LEFT );
        actionComboLabel.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.Action" ) );

        actionCombo = new Combo( actionGroup, SWT.READ_ONLY );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        actionCombo.setLayoutData( gridData );
        String[] actionValues = ParserUtil.tokenizeNonStrict( SclmPlugin.getString( "LangDefWizard.action.values" ), "," );
        actionCombo.setItems( actionValues );
        actionCombo.add( "" );
        
        errorLabel = new Label( composite, SWT.LEFT );
        errorLabel.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
        gridData = new GridData( GridData.FILL_HORIZONTAL );
        errorLabel.setLayoutData( gridData );
      
        // Loading must come after every widget exists; disabling for generated conditions comes
        // after loading so the loaded values stay visible but read-only.
        setHelpIds();
        
        loadConditionValues();
        
        if ( flmtcond.isGenerated() ) {
            setEnabled( false );
        }

        translatorCombo.setFocus(); 
        return composite;
    }
    
    /**
     * Locks or unlocks the editing controls together. The two list boxes are not disabled here, so
     * rows can still be selected in a generated condition, but Remove stays off because of the
     * isGenerated check.
     */
    private void setEnabled( boolean enabled ) {
       allButton.setEnabled( enabled );
       includeButton.setEnabled( enabled );
       excludeButton.setEnabled( enabled );

       translatorCombo.setEnabled( enabled );
       relationCombo.setEnabled( enabled );
       returnCodeText.setEnabled( enabled );
       
       actionCombo.setEnabled( enabled );
       
       addButton.setEnabled( enabled );
       removeButton.setEnabled( enabled );
    }
    
    /**
     * Copies the condition data from the ASEMPL into the form
     */
    private void loadConditionValues() {
        // load groups
        switch ( flmtcond.getGroupCriteria() ) {
        case Flmtopts.INCLUDE_GROUPS: {
            includeButton.setSelection( true );
            allButton.setSelection( false );
            excludeButton.setSelection( false );
            groupListBox.setEnabled( true );
            break;
        }
        case Flmtopts.EXCLUDE_GROUPS: {
            excludeButton.setSelection( true );
            includeButton.setSelection( false );
            allButton.setSelection( false );
            groupListBox.setEnabled( true );
            break;
        }
        default: {
            allButton.setSelection( true );
            excludeButton.setSelection( false );
            includeButton.setSelection( false );
            groupListBox.setEnabled( false );
            break;
        }
        }

        // Saved group names that are not in the list box are skipped, so the saved set can shrink
        // silently when update next runs.
        groupListBox.deselectAll();
        if ( flmtcond.getGroupsAsString() != null ) {
            String[] groups = ParserUtil.tokenizeNonStrict( flmtcond.getGroupsAsString(), "," );
            for ( int n = 0; n < groups.length; n++ ) {
                int listIndex = groupListBox.indexOf( groups[n] );
                if ( listIndex != -1 )
                    groupListBox.select( listIndex );
            }
        }

        // load when(s)
        String relation = null;
        java.util.List relationsList = flmtcond.getRelationsList();
        if ( relationsList != null ) {
            // Each Relation is rendered in the same "(name,type,code)" form that addRelation
            // produces and update parses back.
            ListIterator iter = relationsList.listIterator();
            while ( iter.hasNext() ) {
                // format of relation string: (Trans,=,99)
                Relation rel = (Relation)iter.next();
                StringBuffer sb = new StringBuffer();
                sb.append( "(" );
                sb.append( rel.getTranslName() );
                sb.append( "," );
                sb.append( rel.getRelationType() );
                sb.append( "," );
                sb.append( rel.getWhenReturnCode() );
                sb.append( ")" );
                relationListBox.add( sb.toString() );
            }
        }

        // load action
        if ( flmtcond.getAction() != null ) {
            actionCombo.setText( flmtcond.getAction() );
        }
    }
    
    /**
     * Add the current input to the relation list
     */
    final void addRelation() {
        StringBuffer sb = new StringBuffer();
        sb.append( "(" );
        sb.append( translatorCombo.getText() );
        sb.append( "," );
        sb.append( relationCombo.getText() );
        sb.append( "," );
        sb.append( returnCodeText.getText() );
        sb.append( ")" );
        relationListBox.add( sb.toString() );
        
        translatorCombo.setText( "" );
        relationCombo.setText( "" );
        returnCodeText.setText( "" );
    }

    /**
     * Copies the changes made by the user to the condition section of the ASEMPL
     */
    private void update() {
        // update the groups
        StringBuffer groups = new StringBuffer();
        if ( ! allButton.getSelection() ) {
            String[] selectedGroups = groupListBox.getSelection();
            for ( int n = 0; n < selectedGroups.length; n++ ) {
                if ( n > 0 ) {
                    groups.append( "," );
                }
                groups.append( selectedGroups[n] );
            }
        }
        flmtcond.setGroups( groups.toString() );
        
        if ( allButton.getSelection() ) {
            flmtcond.setGroupCriteria( Flmtopts.ALL_GROUPS );
        } else if ( includeButton.getSelection() ) {
            flmtcond.setGroupCriteria( Flmtopts.INCLUDE_GROUPS );
        } else {
            flmtcond.setGroupCriteria( Flmtopts.EXCLUDE_GROUPS );
        }

        // update the action
        flmtcond.setAction( actionCombo.getText() );

        // update the relations
        Relation relation = null;
        StringBuffer relationStringBuffer = null;
        String relationString = null;
        // Each row is split at ","; a row that does not give exactly three parts is dropped. For
        // example, "(COB,=,4)" gives "(COB", "=" and "4)". Stripping '(' from the first part and
        // ')' from the third gives COB, = and 4.
        flmtcond.clearRelationList();
        String relationArray[] = relationListBox.getItems();
        for ( int i = 0; i < relationArray.length; i++ ) {
            // relationArray[i] string format: (Trans,=,99)
            String[] relString = ParserUtil.tokenizeNonStrict( relationArray[i], "," );
            if ( relString.length == 3 ) {
                relation = new Relation();
                relation.setTranslName( removeBadCharacters( relString[0], '(' ) );
                relation.setRelationType( relString[1] );
                relation.setWhenReturnCode( ParserUtil.toIntValue( removeBadCharacters( relString[2], ')' ) ) );
                flmtcond.addRelation( relation );
            }
        }
    }
    
    /**
     * Checks the translator, then the relation, then the return code, in that order. It stops at
     * the first failure, shows the localized message and moves focus to that field.
     */
    final boolean isRelationInputValid() {
        if ( translatorCombo.getText().length() == 0 ) {
            setErrorMessage( localizer.localize( "AUZ418" ) );
            translatorCombo.setFocus();
            return false;
        }
        
        if ( relationCombo.getText().length() == 0 ) {
            setErrorMessage( localizer.localize( "AUZ419" ) );
            relationCombo.setFocus();
            return false;
        }

        if ( ! returnCodeText.isValid( true ) ) {
            setErrorMessage( localizer.localize( "AUZ586" ) );
            returnCodeText.setFocus();
            return false;
        }
        
        return true;
    }

    /**
     * Shared by all three group radios. Any change clears the group selection, so names picked
     * under Include are not carried over to Exclude; the list is enabled only when All is not
     * selected.
     */
    class ButtonListener implements SelectionListener {
        public void widgetDefaultSelected(SelectionEvent event) {
        }
        
        public void widgetSelected(SelectionEvent event) {
            groupListBox.deselectAll();
            if ( allButton.getSelection() ) {
                groupListBox.setEnabled( false );
            } else {
                groupListBox.setEnabled( true );
            }
        }
    }
 
    /**
     * Returning early on OK skips super.buttonPressed, so the dialog stays open with the error
     * shown. update runs before super closes the dialog, so the model holds the edits when open
     * returns.
     */
    public void buttonPressed(int buttonId) 
    {
        // If the Ok button was pressed perform validation 
        //and save the input values.
        if ( buttonId == OK ) {
            errorLabel.setText("");
            
            // check groups
            if ( ( includeButton.getSelection() || excludeButton.getSelection() ) &&
                 groupListBox.getSelectionCount() == 0 ) {
                setErrorMessage( SclmPlugin.getString( "LangDefWizard.ConditionDialog.GroupsRequired" ) );
                groupListBox.setFocus();
                return;
            }
            
            update();  
        }
        super.buttonPressed(buttonId);
    }
    
    /**
     * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
     */
    protected Point getInitialSize()
    {
        // Keeps the default height that fits the content but fixes the width at 400 pixels.
        Point pt = super.getInitialSize();
        return new Point( 400, pt.y );
    }

    /**
     * Sets the error message displayed on in this dialog
     * @param errorMessage     the error message
     */
    private void setErrorMessage( String errorMessage ) 
    {
        errorLabel.setText( errorMessage );
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell( shell );
         
        // set the title of the dialog
        shell.setText( SclmPlugin.getString( "LangDefWizard.ConditionDialog.Title" ));
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }
    
    private void setHelpIds() {
        SclmPlugin.setHelp( allButton, "condition_dialog_group_all" );
        SclmPlugin.setHelp( includeButton, "condition_dialog_group_include" );
        SclmPlugin.setHelp( excludeButton, "condition_dialog_group_exclude" );
        SclmPlugin.setHelp( actionCombo, "condition_dialog_action_skip" );
        SclmPlugin.setHelp( translatorCombo, "condition_dialog_translator" );
        SclmPlugin.setHelp( relationCombo,  "condition_dialog_relation" ); 
        SclmPlugin.setHelp( returnCodeText, "condition_dialog_returncode" ); 
        SclmPlugin.setHelp( relationListBox, "condition_dialog_relation_listbox" ); 
        SclmPlugin.setHelp( groupListBox, "condition_dialog_group_listbox" ); 
        SclmPlugin.setHelp( addButton, "condition_dialog_add_button" ); 
        SclmPlugin.setHelp( removeButton, "condition_dialog_remove_button" ); 
    }
    
    /**
     * Removes every occurrence of the given character from the string.
     * 
     * @param str string to remove the character from
     * @param ch character to remove
     * @return the string without that character
     */
    private static String removeBadCharacters( String str, char ch ) {
        int index = str.indexOf( ch );
        if ( index == -1 )
            return str;
        StringBuffer strBuff = new StringBuffer( str.substring( 0, index ) );

        for ( int i = index; i < str.length(); i++ ) {
            char aChar = str.charAt( i );
            if ( aChar != ch )
                strBuff.append( aChar );
        }
        return strBuff.toString();
    }
}
