/*
 * Builds an SWT editor page for authorization groups and the authorization codes that depend on
 * each group, with group entry, buttons and list in the left column and code entry, buttons and
 * list in the right. Groups are added and removed through the editor input, while codes are
 * changed directly on the selected AuthGroup, followed by editor.reviewState(). initValues rereads
 * the group map from the editor input, rebuilds both lists and keeps selections by position.
 * updatedContents then recomputes which buttons are enabled. A group whose isGenerated() is true
 * can still be commented on, but it cannot be removed and its codes cannot be edited.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.AuthGroup;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Collection;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * Page used to create/modify authorization codes. First group value is specified.
 */
public class AuthorizationPage extends Composite implements IAUZEditorPage {

    public static final String copyright[] = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Acme Vendor Ltd. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Textfield for groupname
     */
    private AUZTextWidget groupText;

    /**
     * Textfield for dependent authorizations
     */
    private AUZTextWidget codeText;

    /**
     * Contains list of groups
     */
    private List groupList;

    /**
     * Contains list of codes dependent of selected group
     */
    private List codesList;

    /**
     * Button to add group to the project
     */
    private Button addGroupButton;

    /**
     * Button to delete group from the project
     */
    private Button removeGroupButton;

    /**
     * Button to manage comment the group in the project
     */
    private Button commentButton;

    /**
     * Button to add code dependent of selected group to the project
     */
    private Button addCodeButton;

    /**
     * Button to remove dependent code from selected group in the project
     */
    private Button removeCodeButton;

    /**
     * Map of all groups defined in the project
     */
    private Map<String, AuthGroup> authGroupMap;

    /**
     * Parent editor
     */
    private ProjectEditor editor;

    /**
     * The editor must be assigned before createContents, because the listeners wired there and
     * initValues both use it. createContents must run before initValues, which reads and fills the
     * lists it creates.
     */
    public AuthorizationPage(Composite parent, int style, ProjectEditor parentEditor) {
        super(parent, style);
        this.editor = parentEditor;
        createContents();
        initValues();
    }

    /**
     * The page layout has two columns, so children fill it row by row: the text rows, then the
     * button rows, then the list labels, then the two lists, with groups on the left and codes on
     * the right. All buttons start disabled until updatedContents enables them.
     */
    public void createContents() {
        Group leftGroup = null;
        Group rightGroup = null;

        // Spacing is set after setLayout on the same layout object, and SWT reads these fields
        // when it lays out the page.
        GridLayout gd = new GridLayout(2, false);
        this.setLayout(gd);
        gd.verticalSpacing = 10;
        gd.horizontalSpacing = 15;

        Composite groupTextComposite = new Composite(this, SWT.NONE);
        groupTextComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        groupTextComposite.setLayout(new GridLayout(2, false));
        Label label = new Label(groupTextComposite, SWT.CENTER);
        label.setText(SclmPlugin.getString("AuthorizationPage.Authorization_Group__8")); //$NON-NLS-1$
        groupText = new AUZTextWidget(groupTextComposite, SWT.SINGLE | SWT.BORDER);
        GridData gridData = new GridData();
        gridData.widthHint = 90;
        groupText.setLayoutData(gridData);

        Composite codeTextComposite = new Composite(this, SWT.NONE);
        codeTextComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        codeTextComposite.setLayout(new GridLayout(2, false));
        label = new Label(codeTextComposite, SWT.CENTER);
        label.setText(SclmPlugin.getString("AuthorizationPage.Authorization_Code__9")); //$NON-NLS-1$
        codeText = new AUZTextWidget(codeTextComposite, SWT.SINGLE | SWT.BORDER);
        codeText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite groupButtonsComposite = new Composite(this, SWT.NONE);
        groupButtonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        // Three equal-width columns hold the three group buttons on a single row.
        groupButtonsComposite.setLayout(new GridLayout(3, true));
        addGroupButton = new Button(groupButtonsComposite, SWT.PUSH | SWT.CENTER);
        addGroupButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        addGroupButton.setText(SclmPlugin.getString("AuthorizationPage.Add_10")); //$NON-NLS-1$
        addGroupButton.setEnabled(false);
        removeGroupButton = new Button(groupButtonsComposite, SWT.PUSH | SWT.CENTER);
        removeGroupButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        removeGroupButton.setText(SclmPlugin.getString("AuthorizationPage.Remove_12"));
        removeGroupButton.setEnabled(false);
        commentButton = new Button(groupButtonsComposite, SWT.PUSH | SWT.CENTER);
        commentButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        commentButton.setText(SclmPlugin.getString("AuthorizationPage.Comments_14"));
        commentButton.setEnabled(false);

        Composite codeButtonsComposite = new Composite(this, SWT.NONE);
        codeButtonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        codeButtonsComposite.setLayout(new GridLayout(2, true));
        addCodeButton = new Button(codeButtonsComposite, SWT.PUSH | SWT.CENTER);
        addCodeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        addCodeButton.setText(SclmPlugin.getString("AuthorizationPage.Add_13"));
        addCodeButton.setEnabled(false);
        removeCodeButton = new Button(codeButtonsComposite, SWT.PUSH | SWT.CENTER);
        removeCodeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        removeCodeButton.setText(SclmPlugin.getString("AuthorizationPage.Remove_15"));
        removeCodeButton.setEnabled(false);

        Label l;
        l = new Label(this, SWT.LEFT);
        l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        l.setText(SclmPlugin.getString("AuthorizationPage.Authorization_Groups_16"));
        l = new Label(this, SWT.LEFT);
        l.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        l.setText(SclmPlugin.getString("AuthorizationPage.Dependent_Authorization_Codes_17"));
        groupList = new List(this, SWT.BORDER | SWT.V_SCROLL);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Both lists ask for 200 pixels of height but may grow, since they fill and grab space in
        // both directions.
        gridData.heightHint = 200;
        groupList.setLayoutData(gridData);
        codesList = new List(this, SWT.BORDER | SWT.V_SCROLL);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = 200;
        codesList.setLayoutData(gridData);

        // initPage attaches listeners to every widget, so it must follow the creation of all of
        // them.
        setHelpIDs();
        initPage();
    }

    public void setHelpIDs() {
        SclmPlugin.setHelp(groupText, "authorizations_group"); //$NON-NLS-1$
        SclmPlugin.setHelp(groupList, "authorizations_groups_list"); //$NON-NLS-1$
        SclmPlugin.setHelp(addGroupButton, "authorizations_add_group"); //$NON-NLS-1$
        SclmPlugin.setHelp(removeGroupButton, "authorizations_remove_group"); //$NON-NLS-1$
        SclmPlugin.setHelp(commentButton, "authorizations_comment_group"); //$NON-NLS-1$
        SclmPlugin.setHelp(codeText, "authorizations_code"); //$NON-NLS-1$
        SclmPlugin.setHelp(codesList, "authorizations_codes_list"); //$NON-NLS-1$
        SclmPlugin.setHelp(addCodeButton, "authorizations_add_code"); //$NON-NLS-1$
        SclmPlugin.setHelp(removeCodeButton, "authorizations_remove_code"); //$NON-NLS-1$
    }

    public void initPage() {
        groupText.setType(228);
        groupText.addModifyListener(new ModifyListener() {

            // Once the group text is not empty, Enter triggers adding a group. Every edit also
            // re-runs the enablement checks.
            public void modifyText(ModifyEvent e) {
                // Make add group button default button
                if (groupText.getText().length() > 0) {
                    getParent().getShell().setDefaultButton(addGroupButton);
                }
                updatedContents();
            }
        });

        codeText.addModifyListener(new ModifyListener() {

            // Once the code text is not empty, Enter switches to adding codes instead.
            public void modifyText(ModifyEvent e) {
                // Make add code button default button
                if (codeText.getText().length() > 0) {
                    getParent().getShell().setDefaultButton(addCodeButton);
                }
                updatedContents();
            }
        });

        addGroupButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // add group name in list
                String value = groupText.getText();
                // Empty names and names already present as keys in authGroupMap are ignored
                // without any message. The map is the snapshot taken by the last initValues call.
                // The group list is not touched here; it changes only when initValues runs again.
                if ((value != null) && (value.length() > 0) && (authGroupMap.get(value) == null)) {
                    AuthGroup auth = new AuthGroup(null, value);
                    editor.getAUZEditorInput().addToProject(auth);
                    groupText.setText(""); //$NON-NLS-1$
                }
                // Focus returns to the group field whether or not a group was added.
                groupText.setFocus();
            }
        });

        removeGroupButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Remove selected group from the project
                int index = groupList.getSelectionIndex();
                // A selection index of -1 means no group is selected, so nothing is removed.
                if (index != -1) {
                    String value = groupList.getItem(index);
                    AuthGroup auth = authGroupMap.get(value);
                    editor.getAUZEditorInput().removeFromProject(auth);
                }
            }
        });

        // Opens the comment editing of the editor for the group selected in the list.
        commentButton.addSelectionListener(new SelectionAdapter() {

            private void EditComments() {
                int index = groupList.getSelectionIndex();
                String value = groupList.getItem(index);
                AuthGroup auth = authGroupMap.get(value);
                editor.editCommentsInProject(auth);
            }

            public void widgetSelected(SelectionEvent e) {
                EditComments();
            }
        });

        addCodeButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Add code to dependent list of selected group name
                int index = groupList.getSelectionIndex();
                // With no group selected there is no target for the codes, so the input is left as
                // typed.
                if (index == -1) {
                    return;
                }
                String value = groupList.getItem(index);
                AuthGroup auth = authGroupMap.get(value);
                // The code text is split into entries by ParserUtil.asList, and each entry is
                // trimmed before it is checked or stored.
                java.util.List<String> splitStrings = ParserUtil.asList(codeText.getText());
                String[] authCodes = splitStrings.toArray(new String[splitStrings.size()]);
                // Every entry is validated before any is added, so a single invalid entry rejects
                // the whole batch. For example, if the third of three entries fails, an error
                // naming it appears and neither of the first two is added.
                for (String string : authCodes) {
                    if (ValueValidator.isValid(string.trim(), 229) != 0) {
                        // The AUZ440 message receives the offending entry untrimmed, as it came
                        // from the split.
                        String msg = editor.getAUZRemoteTools().getLocalizer()
                                .localize(Localizer.notlocalizedMessageToString("AUZ440", //$NON-NLS-1$
                                        new String[] { string }));
                        SclmPlugin.showErrorDialog(SclmPlugin.getString("Error.title"), msg); //$NON-NLS-1$
                        return;
                    }
                }

                // The contained check runs against the group as it grows. This skips codes that
                // already exist as well as repeats within the same batch; for example, "A", "A"
                // adds A once.
                for (String string : authCodes) {
                    String codeValue = string.trim();
                    if (!auth.contained(codeValue)) {
                        auth.addAuthCode(codeValue);
                    }
                }
                // The field is cleared only after a successful add, so rejected input stays for
                // correction.
                codeText.setText(""); //$NON-NLS-1$
                editor.reviewState();
                codeText.setFocus();
            }
        });

        removeCodeButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // remove code from dependent list
                int groupIndex = groupList.getSelectionIndex();
                String groupValue = groupList.getItem(groupIndex);
                AuthGroup groupAuth = authGroupMap.get(groupValue);

                int codeIndex = codesList.getSelectionIndex();
                String codeValue = codesList.getItem(codeIndex);
                if (codeIndex != -1) {
                    // The entry is removed from the widget and from the group together, so the
                    // list matches the model without a rebuild.
                    codesList.remove(codeIndex);
                    groupAuth.removeAuthCode(codeValue);
                    editor.reviewState();
                }
            }
        });

        groupList.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Display dependent codes of selected group
                initValues();
            }
        });

        codesList.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // A code selection also goes through initValues, so removeCodeButton is enabled or
                // disabled to match the new selection.
                initValues();
            }
        });

        // Make add group button default button
        getParent().getShell().setDefaultButton(addGroupButton);
    }

    /**
     * Reloads the group map and rebuilds both lists, restoring the previous selections by index,
     * not by name. If the list shrinks, the index is clamped to the last item. For example, with
     * index 2 of 3 groups selected and one group removed, selection moves to index 1 of 2.
     */
    public void initValues() {
        authGroupMap = editor.getAUZEditorInput().getAuthValues();
        int groupIndex = groupList.getSelectionIndex();
        int codeIndex = codesList.getSelectionIndex();
        // The raw cast lets the String key set pass to ParserUtil.getStringValues as a plain
        // Collection.
        groupList.setItems(ParserUtil.getStringValues((Collection) authGroupMap.keySet()));
        if ((groupIndex != -1) && (groupList.getItemCount() > 0)) {
            if (groupIndex >= groupList.getItemCount()) {
                groupIndex = groupList.getItemCount() - 1;
            }
            groupList.setSelection(groupIndex);
            String groupValue = groupList.getItem(groupIndex);
            AuthGroup groupAuth = authGroupMap.get(groupValue);
            // Display dependent codes list
            Collection codes = null;
            // The code list is replaced only when the selected group exists and returns a code
            // collection. If no group was selected, the list is cleared instead.
            if (groupAuth != null) {
                codes = groupAuth.getAuthCodes();
                if (codes != null) {
                    codesList.setItems(ParserUtil.getStringValues(codes));
                }
            }
        } else {
            codesList.removeAll();
        }
        // Code selection is cleared first and then restored at its old index, clamped to the new
        // item count, when codes remain.
        codesList.deselectAll();
        if ((codesList.getItemCount() > 0) && (codeIndex != -1)) {
            if (codeIndex >= codesList.getItemCount()) {
                codeIndex = codesList.getItemCount() - 1;
            }
            codesList.setSelection(codeIndex);
        }
        // Button states are recomputed last, after both lists and selections are final.
        updatedContents();
    }

    /**
     * Update the page contents according to the fact it is generated or not
     *
     */
    private void updatedContents() {
        // Adding a group requires non-blank text that also passes the text widget's own
        // validation.
        addGroupButton.setEnabled(
                (groupText.getText().trim().length() > 0 && groupText.isValid(true)));

        // The flag stays false when no group is selected, so only the index checks below decide
        // those buttons.
        boolean isGenerated = false;
        int groupIndex = groupList.getSelectionIndex();
        if (groupIndex != -1) {
            String groupValue = groupList.getItem(groupIndex);
            AuthGroup authGroup = authGroupMap.get(groupValue);
            isGenerated = authGroup.isGenerated();
        }
        removeGroupButton.setEnabled(!isGenerated && (groupIndex != -1));
        // Comments are allowed for any selected group, including generated ones.
        commentButton.setEnabled(groupIndex != -1);

        // Adding codes needs a selected group that is not generated and non-blank code text.
        addCodeButton.setEnabled(
                (!isGenerated && codeText.getText().trim().length() > 0) && groupIndex != -1);
        // This checks only the code selection and the generated flag of the selected group.
        removeCodeButton.setEnabled(!isGenerated && codesList.getSelectionIndex() != -1);
    }

    /**
     * The page reports itself valid in every case, so it never blocks the editor on its own.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * @return the editor
     */
    public ProjectEditor getProjectEditor() {
        return editor;
    }

    /**
     * @param editor
     *            the editor to set
     */
    public void setProjectEditor(ProjectEditor editor) {
        this.editor = editor;
    }
}
