/*
 * Builds a resizable title-area dialog for editing one Flmgroup: its promote, alternate-options
 * and backout groups, its key and restore flags, and its authorization codes. createDialogArea
 * lays out the controls in a four-column grid. initContents then fills the combos from the
 * editor's input, and initializeFields copies the group's current values in. Auth codes reach the
 * selected list either typed into the code field or copied from the available auth group list. On
 * OK, isValid copies the controls into a scratch Flmgroup and passes it to the editor's validator;
 * only if that passes does updateGroup write the same values into the real group, which getGroup
 * returns.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TriStateButton;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

public class GroupDialog extends TitleAreaDialog {
    
    public static final String[] copyright = new String[]{"5655-U74\n","\ufffd\ufffd Copyright Sample Vendor Ltd. 2003, 2009 All Rights Reserved."};

    private AUZTextWidget nameText;
    private Combo promoteCombo;
    private Combo optionsCombo;
    private Combo backoutCombo;
    private AUZTextWidget authCodeText;
    private Button restoreButton;
    private TriStateButton keyButton;

    private List authGroupListBox;
    private List selectedCodeListBox;

    private Button addCodeButton;
    private Button removeCodeButton;

    private Button addNewCodeButton;

    /**
     * The group being edited; its values seed the controls, and updateGroup overwrites them only
     * after validation passes.
     */
    private Flmgroup group;
    /**
     * Names offered in the available auth group list; when null, that list starts empty.
     */
    private String[] authGroupNames;

    private ProjectEditor editor;
    /**
     * When true, createDialogArea disables the inputs and shows an error message, and
     * createButtonBar disables OK.
     */
    private boolean isParentUserMacro = false;

    public GroupDialog(Shell parentShell, Flmgroup group, String[] authGroupNames, ProjectEditor editor) {
        super(parentShell);
        this.group = group;
        this.authGroupNames = authGroupNames;
        this.editor = editor;
        // Adds SWT.RESIZE to the default shell style so the user can enlarge the dialog; the
        // minimum size is fixed at the end of createDialogArea.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
	protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);

        Composite contents = new Composite(area, SWT.NONE);
        // Four columns hold two label/control pairs per row, so name and promote group share the
        // first row and options and backout group share the second.
        GridLayout layout = new GridLayout(4, false);
        contents.setLayout(layout);
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 10;
        contents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        //Group name (read-only text)
        Label label = new Label(contents, SWT.LEFT);
        label.setText(SclmPlugin.getString("GroupDialog.Group_8")); //$NON-NLS-1$
        
        nameText = new AUZTextWidget(contents, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 90;
        nameText.setLayoutData(data);
        // The name is only displayed; updateGroup never writes it back.
        nameText.setEnabled(false);

        //Promote group (combo)
        label = new Label(contents, SWT.LEFT);
        label.setText(SclmPlugin.getString("GroupDialog.Promotes_to_Group_9")); //$NON-NLS-1$
        promoteCombo = new Combo(contents, SWT.BORDER | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 90;
        promoteCombo.setLayoutData(data);

        //Alt options (combo)
        label = new Label(contents, SWT.LEFT);
        label.setText(SclmPlugin.getString("GroupDialog.Alternate_Control_Options_10")); //$NON-NLS-1$
        optionsCombo = new Combo(contents, SWT.BORDER | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 90;
        optionsCombo.setLayoutData(data);

        //Backout group (combo)
        label = new Label(contents, SWT.LEFT);
        label.setText(SclmPlugin.getString("GroupDialog.Backout_Group_12")); //$NON-NLS-1$
        backoutCombo = new Combo(contents, SWT.BORDER | SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 90;
        backoutCombo.setLayoutData(data);

        //key (tri-state checkbox)
        keyButton = new TriStateButton(contents, SWT.NONE);
        keyButton.setText(SclmPlugin.getString("GroupDialog.Key_11")); //$NON-NLS-1$

        //Member Restore (checkbox)
        restoreButton = new Button(contents, SWT.CHECK);
        restoreButton.setText(SclmPlugin.getString("GroupDialog.Member_Restore_13")); //$NON-NLS-1$

        //Authorizations group
        final Group authGroup = new Group(contents, SWT.NONE);
        authGroup.setText(SclmPlugin.getString("GroupDialog.Authorizations_14")); //$NON-NLS-1$
        authGroup.setLayout(new GridLayout(3, false));
        // Spans all four columns so the authorization area takes the full width below the fields.
        authGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));

        //Auth code and add button
        label = new Label(authGroup, SWT.LEFT);
        label.setText(SclmPlugin.getString("GroupDialog.Auth_Code_15")); //$NON-NLS-1$

        authCodeText = new AUZTextWidget(authGroup, SWT.BORDER);
        // Keeps Add Code enabled only while the field holds text, so that button cannot add an
        // empty code.
        authCodeText.addModifyListener(new ModifyListener(){
            public void modifyText(ModifyEvent e) {
                if (authCodeText.getText().length() > 0){
                    addNewCodeButton.setEnabled(true);
                }
                else {
                    addNewCodeButton.setEnabled(false);
                }
                
            }
        });
        data = new GridData();
        data.widthHint = 90;
        authCodeText.setLayoutData(data);
        
        addNewCodeButton = new Button(authGroup, SWT.PUSH);
        addNewCodeButton.setText(SclmPlugin.getString("GroupDialog.Add_Code_16"));
        addNewCodeButton.setEnabled(false);
        addNewCodeButton.addSelectionListener(new SelectionAdapter(){
            @Override
			public void widgetSelected(SelectionEvent e) {
                // The typed code goes into the selected list without a duplicate check; the field
                // is cleared and refocused for the next code, and the button is disabled until
                // more text is typed.
                selectedCodeListBox.add(authCodeText.getText());
                authCodeText.setText(""); //$NON-NLS-1$
                authCodeText.setFocus();
                addNewCodeButton.setEnabled(false);
            }
        });

        //Available auth groups and selected auth codes
        Composite composite = new Composite(authGroup, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        // Spans the authorization group's three columns and holds its own three-column grid:
        // available list, button column and selected list, under a header row.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));

        Label label1 = new Label(composite, SWT.LEFT);
        label1.setText(SclmPlugin.getString("GroupDialog.Available_Auth_Groups_18")); //$NON-NLS-1$
        // Blank header cell above the button column keeps the two list labels aligned with their
        // lists.
        new Label(composite, SWT.LEFT);//empty
        Label label2 = new Label(composite, SWT.LEFT);
        label2.setText(SclmPlugin.getString("GroupDialog.Selected_Auth_Codes_19")); //$NON-NLS-1$

        authGroupListBox = new List(composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        // A null array leaves the available list empty; initializeFields sets the same items again
        // when the array is non-empty.
        if (authGroupNames != null){
            authGroupListBox.setItems(authGroupNames);
        }
        data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 70;
        data.heightHint = 80;
        authGroupListBox.setLayoutData(data);
        authGroupListBox.addSelectionListener(new SelectionAdapter(){
            @Override
			public void widgetSelected(SelectionEvent e) {
                // Enables > only while at least one available auth group is selected.
                if (authGroupListBox.getSelectionCount() > 0){
                    addCodeButton.setEnabled(true);
                }
                else {
                    addCodeButton.setEnabled(false);
                }
                
            }
        });

        Composite buttonComp = new Composite(composite, SWT.NONE);
        buttonComp.setLayout(new GridLayout(1, false));

        addCodeButton = new Button(buttonComp, SWT.NONE);
        addCodeButton.setText(">"); //$NON-NLS-1$
        addCodeButton.setEnabled(false);
        addCodeButton.addSelectionListener(new SelectionAdapter(){
            @Override
			public void widgetSelected(SelectionEvent e) {
                // Copies each selected auth group into the selected codes without removing it from
                // the available list, so clicking twice adds the same name twice.
                String[] tmpStrs = authGroupListBox.getSelection();
                for (int i = 0; i < tmpStrs.length; i++) {
                    selectedCodeListBox.add(tmpStrs[i]);
                }
            }
        });
        removeCodeButton = new Button(buttonComp, SWT.NONE);
        removeCodeButton.setText("<"); //$NON-NLS-1$
        removeCodeButton.setEnabled(false);
        removeCodeButton.addSelectionListener(new SelectionAdapter(){
            @Override
			public void widgetSelected(SelectionEvent e) {
                // List.remove(String) removes the first item equal to the string, so with
                // duplicates it works by value. For example, selecting the second of two "A"
                // entries removes the first one.
                String[] tmpStrs = selectedCodeListBox.getSelection();
                for (int i = 0; i < tmpStrs.length; i++) {
                    selectedCodeListBox.remove(tmpStrs[i]);
                }
            }
        });

        // Created after the button column so it lands in the third grid cell. The listeners above
        // use this field only when clicked, and by then it is assigned.
        selectedCodeListBox = new List(composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 70;
        data.heightHint = 80;
        selectedCodeListBox.setLayoutData(data);
        selectedCodeListBox.addSelectionListener(new SelectionAdapter(){
            @Override
			public void widgetSelected(SelectionEvent e) {
                // Enables < only while something in the selected list is selected.
                if (selectedCodeListBox.getSelectionCount() > 0){
                    removeCodeButton.setEnabled(true);
                }
                else {
                    removeCodeButton.setEnabled(false);
                }
                
            }
        });

        // help 
        setHelpIds();
        
        // initContents must run before initializeFields: it loads the combo items first, and
        // setText on a read-only Combo only takes effect when the text matches an existing item.
        initContents();

        if (group != null) {
            initializeFields();
        }

        // A user-macro parent locks the inputs and shows the reason in the title area; OK is
        // disabled separately in createButtonBar.
        if (isParentUserMacro) {
        	setEnabled(false);
        	setErrorMessage(SclmPlugin.getString("Usermacro.group.disabled")); //$NON-NLS-1$
        }
        
        // The minimum size is the computed initial size plus 30 pixels of height, so resizing can
        // only enlarge the dialog beyond that.
        getShell().setMinimumSize(getInitialSize().x, getInitialSize().y + 30);
        return area;
    }
    
    /**
     * Attaches a help context ID to each control through SclmPlugin.setHelp, so it must run after
     * all controls exist.
     */
    protected void setHelpIds()
    {
        SclmPlugin.setHelp(nameText, "group_dialog_group"); //$NON-NLS-1$
        SclmPlugin.setHelp(promoteCombo, "group_dialog_promotes_to"); //$NON-NLS-1$
        SclmPlugin.setHelp(optionsCombo, "group_dialog_alt_cntl_options"); //$NON-NLS-1$
        SclmPlugin.setHelp(optionsCombo, "group_dialog_alt_cntl_options"); //$NON-NLS-1$
        SclmPlugin.setHelp(backoutCombo, "group_dialog_bkout_group"); //$NON-NLS-1$
        SclmPlugin.setHelp(keyButton, "group_dialog_key"); //$NON-NLS-1$
        SclmPlugin.setHelp(restoreButton, "group_dialog_member_restore"); //$NON-NLS-1$
        SclmPlugin.setHelp(authCodeText, "group_dialog_authcode"); //$NON-NLS-1$
        SclmPlugin.setHelp(authGroupListBox, "group_dialog_avail_authgroup"); //$NON-NLS-1$
        SclmPlugin.setHelp(selectedCodeListBox, "group_dialog_selected_authcode"); //$NON-NLS-1$
        SclmPlugin.setHelp(addCodeButton, "group_dialog_add_authcode_button"); //$NON-NLS-1$
        SclmPlugin.setHelp(addNewCodeButton, "group_dialog_add_authgroup_button"); //$NON-NLS-1$
        SclmPlugin.setHelp(removeCodeButton, "group_dialog_remove_authcode_button"); //$NON-NLS-1$
    }

    protected void initContents() {
        setTitleImage(SclmPlugin.getDefault().getImage("TypeConfiguration.gif")); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("GroupDialog.1")); //$NON-NLS-1$
        setMessage(SclmPlugin.getString("GroupDialog.0")); //$NON-NLS-1$

        // The alternate control option keys come from the editor input's flmcontrols values and
        // are sorted case-insensitively; for example, b, A, c becomes A, b, c.
        String[] keyStrings = ParserUtil.getKeyStrings(editor.getAUZEditorInput().getFlmcontrolsValues());
        Arrays.sort(keyStrings,String.CASE_INSENSITIVE_ORDER);
        optionsCombo.setItems(keyStrings);
        // Backout and promote choices depend on this group's name. An empty entry is appended to
        // each list so the user can pick no group.
        java.util.List list = editor.getAUZEditorInput().getBackupGroups(group.getName());
        backoutCombo.setItems(ParserUtil.asStringArray(list));
        backoutCombo.add(""); //$NON-NLS-1$
        list = editor.getAUZEditorInput().getPromotedGroups(group.getName());
        promoteCombo.setItems(ParserUtil.asStringArray(list));
        promoteCombo.add(""); //$NON-NLS-1$
        
        // auth code input type
        authCodeText.setType(229);

        // Generated groups are shown with their inputs disabled.
        if (group.isGenerated()) {
            setEnabled(false);
        }
    }

    /**
     * Copies each non-null group value into its control; a null value leaves that control as it
     * was created.
     */
    private void initializeFields() {

        if(group.getName() != null){
            nameText.setText(group.getName());
        }

        if (group.getPromoteGroup() != null) {
            promoteCombo.setText(group.getPromoteGroup());
        }

        if (group.getOptions() != null) {
            optionsCombo.setText(group.getOptions());
        }

        if (group.getBackoutGroup() != null) {
            backoutCombo.setText(group.getBackoutGroup());
        }

        if (group.getKey() != null) {
            keyButton.setState(group.getKey());
        }

        if (group.getRestore() != null) {
            restoreButton.setSelection(group.getRestore().booleanValue());
        }

        if (authGroupNames != null && authGroupNames.length > 0) {
            authGroupListBox.setItems(authGroupNames);
        }

        // Auth codes are loaded only when present; an empty collection leaves the selected list
        // empty.
        if (group.getAuthCodes().size() > 0) {
            selectedCodeListBox.setItems(ParserUtil.asStringArray(group.getAuthCodes()));
        }
    }

    /**
     * Switches the name field, the three combos, both checkboxes, the code field, Add Code and
     * both lists together.
     */
    private void setEnabled(boolean enabled) {
        nameText.setEnabled(enabled);
        promoteCombo.setEnabled(enabled);
        optionsCombo.setEnabled(enabled);
        backoutCombo.setEnabled(enabled);
        keyButton.setEnabled(enabled);
        restoreButton.setEnabled(enabled);
        authCodeText.setEnabled(enabled);
        addNewCodeButton.setEnabled(enabled);
        authGroupListBox.setEnabled(enabled);
        selectedCodeListBox.setEnabled(enabled);
    }

    @Override
	protected void okPressed() {
        // Returning without calling super keeps the dialog open so the user can correct the field
        // that received focus.
        if (!isValid()) {
            return;
        }

        // The real group is written only after validation passes, so an invalid or cancelled
        // dialog leaves it untouched.
        updateGroup();
        super.okPressed();  
    }

    private boolean isValid() {

        // error message handling
        setErrorMessage(""); //$NON-NLS-1$

        //create the validation group
        Flmgroup auxGroup = new Flmgroup(null);
        updateGroup(auxGroup);
        auxGroup.setName(group.getName());

        // validate group and display error message if any
        ServerResult res = editor.getValidator().isGroupValid(auxGroup, false);

        // A null result counts as valid. On error, the localized message is shown and focus moves
        // to the control matching the reported field name; any other name leaves focus where it
        // was.
        if (res != null && res.isError()) {
            setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(res.getErrorMessage()));
            String field = res.getErrorFieldName();

            if (field.equals(ParserUtil.PARAM_PROMOTE))
                promoteCombo.setFocus();
            else if (field.equals(ParserUtil.PARAM_KEY))
                keyButton.setFocus();
            else if (field.equals(ParserUtil.PARAM_ALTC_OPTION))
                optionsCombo.setFocus();
            else if (field.equals(ParserUtil.PARAM_BKGRP))
                backoutCombo.setFocus();
            else if (field.equals(ParserUtil.PARAM_AC))
                authCodeText.setFocus();
            
            return false;
        }

        return true;
    }

    private void updateGroup() {
        updateGroup(group);
    }

    /**
     * Overwrites promote, options, backout, restore, key and auth codes in aGroup from the
     * controls. An empty combo is passed as an empty string, not null.
     */
    private void updateGroup(Flmgroup aGroup)
    {
        aGroup.setPromoteGroup(promoteCombo.getText());
        aGroup.setOptions(optionsCombo.getText());
        aGroup.setBackoutGroup(backoutCombo.getText());
        aGroup.setRestore(new Boolean(restoreButton.getSelection()));
        aGroup.setKey(keyButton.getBooleanState());
        // Auth codes are stored as a new LinkedList in the list's display order.
        aGroup.setAuthCodes(new LinkedList<String>(ParserUtil.asList((selectedCodeListBox.getItems()))));
    }

    /**
     * Returns the instance given to the constructor, updated in place only if OK passed
     * validation.
     */
    public Flmgroup getGroup() {
        return group;
    }
    
    @Override
	protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(SclmPlugin.getString("GroupDialog.Group_Dialog")); //$NON-NLS-1$
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /**
     * The OK button exists only after super.createButtonBar, which runs after createDialogArea, so
     * it can only be disabled here.
     */
    @Override
	protected Control createButtonBar(Composite parent) {		
		Control control = super.createButtonBar(parent);

		if (isParentUserMacro) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

		return control;
	}    
}
