/*
 * Edits one Flmnoprom record in a title-area dialog that has a checkbox and three free-text fields
 * for groups, types and languages, each with a button that opens a two-list picker. initValues
 * copies the record into the widgets and updateValues copies the widgets back into it. Each picker
 * first saves the typed text into the record, then replaces the matching list and refreshes the
 * fields. On OK, isValid checks a scratch copy through the editor's validator, and the shared
 * record is written only if that check passes. A record flagged as generated is shown with every
 * input disabled.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmnoprom;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the dialog class for processing NOPROMOTE attribute.
 *
 */
public class NopromDialog extends TitleAreaDialog {

    public static final String[] copyright = {
        "5655-U74\n",
        "\ufffd\ufffd Copyright Rocket Software, Inc. 2003, 2009 All Rights Reserved."};

    private Button noPromButton;
    private AUZTextWidget groupsText;
    private AUZTextWidget langText;
    private AUZTextWidget typesText;
    private Button langButton;
    private Button typesButton;
    private Button groupsButton;
    /**
     * Supplies the validator and the localizer used by isValid; it is not used anywhere else here.
     */
    private ProjectEditor editor;
    /**
     * This record is shared with the caller, so the writes made by updateValues and by the pickers
     * are visible outside the dialog.
     */
    private Flmnoprom noprom;
    /**
     * Only the key sets of these three maps are read, as picker source lists. They stay null when
     * the three-argument constructor is used, so they must be supplied through the six-argument
     * constructor before any picker button is pressed.
     */
    private Map definedGroups;
    private Map definedTypes;
    private Map definedLanguages;

    /**
     * Constructor for the dialog window.
     * @param parent shell of the dialog
     * @param noprom NOPROMOTE object to responsible for
     * @param editor reference to project editor
     */
    public NopromDialog(Shell parent, Flmnoprom noprom, ProjectEditor editor) {
        super(parent);
        // Adding SWT.RESIZE to the inherited style lets the user resize the shell.
        this.setShellStyle(getShellStyle() | SWT.RESIZE);
        this.noprom = noprom;
        this.editor = editor;
    }

    /**
     * Constructor for the dialog window with the defined project items.
     * @param parent shell of the dialog
     * @param noprom NOPROMOTE object to responsible for
     * @param definedGroups map of the defined groups
     * @param definedTypes map of the defined types
     * @param definedLanguages map of the defined languages
     * @param editor reference to project editor
     */
    public NopromDialog(Shell parent, Flmnoprom noprom, Map definedGroups,
            Map definedTypes, Map definedLanguages, ProjectEditor editor) {
        // Delegates to set the shell style, the record and the editor, then keeps the three maps
        // for the picker buttons.
        this(parent, noprom, editor);
        this.definedGroups = definedGroups;
        this.definedTypes = definedTypes;
        this.definedLanguages = definedLanguages;
    }

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /**
     * Builds a three-column grid: the checkbox spans all three columns, and each following row
     * holds a label, a text field that grows horizontally, and a right-aligned button.
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        Composite inputArea = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        inputArea.setLayout(layout);
        inputArea.setLayoutData(new GridData(GridData.FILL_BOTH));
        //first row
        noPromButton = new Button(inputArea, SWT.CHECK);
        noPromButton.setLayoutData(new GridData(SWT.FILL, 
                SWT.CENTER,
                false, false, 3, 1));
        noPromButton.setText(SclmPlugin.getString("NopromDialog.1")); //$NON-NLS-1$
        // next row
        Label label = new Label(inputArea, SWT.NONE);
        label.setText(SclmPlugin.getString("NopromDialog.2")); //$NON-NLS-1$
        groupsText = new AUZTextWidget(inputArea, SWT.BORDER);
        groupsText.setLayoutData(new GridData(SWT.FILL, 
                SWT.CENTER,
                true, false));
        groupsButton = new Button(inputArea, SWT.NONE);
        groupsButton.setLayoutData(new GridData(SWT.RIGHT, 
                SWT.CENTER,
                false, false));
        groupsButton.setText(SclmPlugin.getString("NopromDialog.3")); //$NON-NLS-1$
        // next row
        label = new Label(inputArea, SWT.NONE);
        label.setText(SclmPlugin.getString("NopromDialog.4")); //$NON-NLS-1$
        typesText = new AUZTextWidget(inputArea, SWT.BORDER);
        typesText.setLayoutData(new GridData(SWT.FILL, 
                SWT.CENTER,
                true, false));
        typesButton = new Button(inputArea, SWT.NONE);
        typesButton.setLayoutData(new GridData(SWT.RIGHT, 
                SWT.CENTER,
                false, false));
        typesButton.setText(SclmPlugin.getString("NopromDialog.5")); //$NON-NLS-1$
        // next row
        label = new Label(inputArea, SWT.NONE);
        label.setText(SclmPlugin.getString("NopromDialog.6")); //$NON-NLS-1$
        langText = new AUZTextWidget(inputArea, SWT.BORDER);
        langText.setLayoutData(new GridData(SWT.FILL, 
                SWT.CENTER,
                true, false));
        langButton = new Button(inputArea, SWT.NONE);
        langButton.setLayoutData(new GridData(SWT.RIGHT, 
                SWT.CENTER,
                false, false));
        langButton.setText(SclmPlugin.getString("NopromDialog.7")); //$NON-NLS-1$

        // Help IDs, listeners and values need the widgets created above, so these calls must stay
        // after them.
        setHelpIds();

        initContents();
        initValues();
        // The minimum size comes from getInitialSize, which adds 40 pixels of height, so the shell
        // cannot be shrunk below that enlarged size.
        getShell().setMinimumSize(getInitialSize());
        return composite;
    }

    /**
     * Initializes header of dialog and the button listeners.
     */
    protected void initContents() {
        Image titleImage = SclmPlugin.getDefault().getImage("NoProm.gif"); //$NON-NLS-1$
        setTitleImage(titleImage);
        setTitle(SclmPlugin.getString("NopromDialog.8")); //$NON-NLS-1$
        setMessage(SclmPlugin.getString("NopromDialog.9")); //$NON-NLS-1$

        groupsText.setTextLimit(Integer.MAX_VALUE);
        typesText.setTextLimit(Integer.MAX_VALUE);
        langText.setTextLimit(Integer.MAX_VALUE);

        groupsButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Clears any earlier validation message, then saves all typed fields into the
                // record; without this, the initValues call after the picker would overwrite
                // unsaved edits in the other two fields.
                setErrorMessage(null);
                updateValues();
                CommonL2LDialog listDialog = new CommonL2LDialog(getShell());
                listDialog.setSourceLabel(SclmPlugin
                        .getString("NopromDialog.10")); //$NON-NLS-1$
                listDialog.setTargetLabel(SclmPlugin
                        .getString("NopromDialog.11")); //$NON-NLS-1$
                listDialog
                        .setSourceListHelpId("nprom_dialog_groups_select_dialog_defined_groups");
                listDialog
                        .setTargetListHelpId("nprom_dialog_groups_select_dialog_selected_groups");
                listDialog
                        .setManipulationButtonsHelpId("nprom_dialog_groups_select_dialog_manipulation_buttons");
                // Copies the map keys into a new list on each press, in the map's key iteration
                // order.
                List sl = new LinkedList();
                for (Object key : definedGroups.keySet()) {
                    sl.add(key);
                }
                listDialog.setSourceItemList(sl);
                // If the stored group text contains "*" anywhere, every defined group starts as
                // selected; otherwise the target list starts from the record's own group list.
                if (noprom.getGroupValues().lastIndexOf("*") == -1) {
                    listDialog.setTargetItemList(noprom.getGroupList());
                } else {
                    listDialog.setTargetItemList(sl);
                }
                // If the picker is cancelled, the group list is left unchanged, but the typed text
                // was already saved into the record by updateValues above.
                if (listDialog.open() != Window.OK)
                    return;
                // Stores the picked groups and then refreshes all fields, so the group text shows
                // the new selection.
                noprom.setGroupList(listDialog.getTargetItemList());
                initValues();
            }
        });

        // Same flow as the groups button, using definedTypes and the record's type values and type
        // list.
        typesButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setErrorMessage(null);
                updateValues();
                CommonL2LDialog listDialog = new CommonL2LDialog(getShell());
                listDialog.setSourceLabel(SclmPlugin
                        .getString("NopromDialog.13")); //$NON-NLS-1$
                listDialog.setTargetLabel(SclmPlugin
                        .getString("NopromDialog.14")); //$NON-NLS-1$
                listDialog
                        .setSourceListHelpId("nprom_dialog_types_select_dialog_defined_types");
                listDialog
                        .setTargetListHelpId("nprom_dialog_types_select_dialog_selected_types");
                listDialog
                        .setManipulationButtonsHelpId("nprom_dialog_types_select_dialog_manipulation_buttons");
                List sl = new LinkedList();
                for (Object key : definedTypes.keySet()) {
                    sl.add(key);
                }
                listDialog.setSourceItemList(sl);
                if (noprom.getTypeValues().lastIndexOf("*") == -1) {
                    listDialog.setTargetItemList(noprom.getTypeList());
                } else {
                    listDialog.setTargetItemList(sl);
                }
                if (listDialog.open() != Window.OK)
                    return;
                noprom.setTypeList(listDialog.getTargetItemList());
                initValues();
            }
        });

        // Same flow as the groups button, using definedLanguages and the record's language values
        // and language list.
        langButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setErrorMessage(null);
                updateValues();
                CommonL2LDialog listDialog = new CommonL2LDialog(getShell());
                listDialog.setSourceLabel(SclmPlugin
                        .getString("NopromDialog.16")); //$NON-NLS-1$
                listDialog.setTargetLabel(SclmPlugin
                        .getString("NopromDialog.17")); //$NON-NLS-1$
                listDialog
                        .setSourceListHelpId("nprom_dialog_langs_select_dialog_defined_langs");
                listDialog
                        .setTargetListHelpId("nprom_dialog_langs_select_dialog_selected_langs");
                listDialog
                        .setManipulationButtonsHelpId("nprom_dialog_langs_select_dialog_manipulation_buttons");
                List sl = new LinkedList();
                for (Object key : definedLanguages.keySet()) {
                    sl.add(key);
                }
                listDialog.setSourceItemList(sl);
                if (noprom.getLangValues().lastIndexOf("*") == -1) {
                    listDialog.setTargetItemList(noprom.getLangList());
                } else {
                    listDialog.setTargetItemList(sl);
                }
                if (listDialog.open() != Window.OK)
                    return;
                noprom.setLangList(listDialog.getTargetItemList());
                initValues();
            }
        });

        // A generated record can only be viewed: all seven input widgets are disabled, although OK
        // still validates and writes back the field values.
        if (noprom.isGenerated()) {
            noPromButton.setEnabled(false);

            groupsText.setEnabled(false);
            langText.setEnabled(false);
            typesText.setEnabled(false);

            langButton.setEnabled(false);
            typesButton.setEnabled(false);
            groupsButton.setEnabled(false);
        }
    }

    /**
     * Initializes values of the fields as appropriate data from the object NOPROMOTE. 
     */
    protected void initValues() {
        // A null NOPROMOTE flag shows the checkbox as checked.
        if (noprom.getNoPromote() != null)
            noPromButton.setSelection(noprom.getNoPromote().booleanValue());
        else
            noPromButton.setSelection(true);
        // A null value leaves the field's current text in place instead of clearing it; the same
        // applies to types and languages below.
        if (noprom.getGroupValues() != null)
            groupsText.setText(noprom.getGroupValues());
        if (noprom.getTypeValues() != null)
            typesText.setText(noprom.getTypeValues());
        if (noprom.getLangValues() != null)
            langText.setText(noprom.getLangValues());
    }

    /**
     * Updates NOPROMOTE object from Dialog field values.
     */
    protected void updateValues() {
        updateValues(noprom);
    }
    
    /**
     * Copies all four inputs into the given record. It is used both on the shared record and on
     * the scratch copy that isValid builds.
     */
    private void updateValues(Flmnoprom dialogNoprom) {
        dialogNoprom.setGroupValues(groupsText.getText());
        dialogNoprom.setTypeValues(typesText.getText());
        dialogNoprom.setLangValues(langText.getText());
        // Wraps the checkbox state in a Boolean object, which is the type getNoPromote returns and
        // initValues reads.
        dialogNoprom.setNoPromote(new Boolean(noPromButton.getSelection()));
    }

    /**
     * Validates data on the dialog form.
     * @return true if the data is valid
     */
    protected boolean isValid() {
        this.setErrorMessage(""); //$NON-NLS-1$
        // Validation runs on a scratch record built from the current fields, so a failed check
        // leaves the shared record untouched.
        Flmnoprom dialogNoprom = new Flmnoprom(null);
        updateValues(dialogNoprom);
        ServerResult res;
        res = editor.getValidator().isFLMNPROMValid(dialogNoprom);
        // A null result counts as valid; only a result flagged as an error blocks OK.
        if (res != null && res.isError()) {
            // The server's message is localized before it is shown in the title area.
            setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(
                    res.getErrorMessage()));
            // Focus moves to the field named in the result. Any other name leaves focus where it
            // is, but the error still stands.
            String fieldName = res.getErrorFieldName();
            if (fieldName.equals("GROUPS")) { //$NON-NLS-1$
                groupsText.setFocus();
            } else if (fieldName.equals("TYPES")) { //$NON-NLS-1$
                typesText.setFocus();
            } else if (fieldName.equals("LANGS")) { //$NON-NLS-1$
                langText.setFocus();
            }
            return false;
        }

        return true;
    }
    
    /**
     * Validates data and writes the NOPROMOTE object if data is valid.
     */
    protected void okPressed() {
        // Invalid input keeps the dialog open with the error message shown.
        if (!isValid())
            return;
        // The shared record is written only after validation has passed; super.okPressed then
        // closes the dialog with the OK return code.
        updateValues();
        super.okPressed();
    }

    /**
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    protected Point getInitialSize() {
        Point size = super.getInitialSize();
        // Adds 40 pixels to the height JFace computes; createDialogArea also uses this value as
        // the minimum shell size.
        return new Point(size.x, size.y + 40);
    }

	/**
	 * Attaches context-help IDs to every input widget; it is called from createDialogArea after
	 * the widgets exist.
	 */
	protected void setHelpIds() {
        SclmPlugin.setHelp(groupsText, "nprom_dialog_grouptext_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(langText, "nprom_dialog_langtext_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(typesText, "nprom_dialog_typestext_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(langButton, "nprom_dialog_langbutton_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(typesButton, "nprom_dialog_typesbutton_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(groupsButton, "nprom_dialog_groupsbutton_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(noPromButton, "nprom_dialog_nprom_action_button"); //$NON-NLS-1$
	}

}
