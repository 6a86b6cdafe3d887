package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TriStateButton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * TypeDialogPlus class - create a dialog window for data set types processing. This
 * dialog allows users to update an existing data set type or add a new one.
 */
public class TypeDialogPlus extends TitleAreaDialog {

    private Label typeNameLabel;

    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\uFFFD\uFFFD Copyright Example Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Specifies NORMAL mode
     */
    public static final int MODE_NORMAL = 0;

    /**
     * Specifies hidden flags mode (some fields are not available)
     */
    public static final int MODE_HIDDEN_FLAGS = 1;

    // All data for the SCLM Type dialog

    private AUZTextWidget nameText;

    private AUZTextWidget extendedText;

    private AUZTextWidget descriptionText;

    private AUZTextWidget numberOfRecordsText;

    private AUZTextWidget numberOfMembersText;

    private Button editableCheck;

    private Group backupGroup;

    private AUZTextWidget reuseDayText;

    private TriStateButton packfileCheck;

    private TriStateButton isaPackCheck;

    private TriStateButton backupCheck;

    private Button allocationParametersButton;

    private Flmtype type = null;

    // Defined types collection
    private Map<String, Flmtype> definedTypes = null;

    /**
     * Stays MODE_NORMAL unless the mode constructor is used.
     */
    private int mode = MODE_NORMAL;

    private boolean isNew;

    private Localizer localizer;

    /**
     * Creates a new TypeDialogPlus with initial values specified.
     * 
     * @param shell
     *            the parent Shell.
     * @param type
     *            a SCLM type object.
     * @param definedTypes
     *            collection of previously defined types
     * @param isNew
     *            true if the dialog is displayed for a new type, false
     *            otherwise.
     */
    public TypeDialogPlus(Shell shell, Flmtype type, Map<String, Flmtype> definedTypes, boolean isNew, Localizer localizer) {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.type = type;
        this.definedTypes = definedTypes;
        this.isNew = isNew;
        this.localizer = localizer;
        mode = MODE_NORMAL;
    }

    /**
     * Creates a new TypeDialogPlus with initial values specified.
     * 
     * @param shell
     *            the parent Shell.
     * @param type
     *            a SCLM type object.
     * @param definedTypes
     *            collection of previously defined types
     * @param isNew
     *            true if the dialog is displayed for a new type, false
     *            otherwise.
     * @param mode
     *            dialog mode: MODE_NORMAL or MODE_HIDDEN_FLAGS
     */
    public TypeDialogPlus(Shell shell, Flmtype type, Map<String, Flmtype> definedTypes, boolean isNew, int mode, Localizer localizer) {
        // This chains to the main constructor, then replaces the MODE_NORMAL it set with the given
        // mode.
        this(shell, type, definedTypes, isNew, localizer);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.mode = mode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /**
     * Builds the dialog area.
     * 
     * @param parent
     *            the parent composite to contain the dialog area
     * @return the dialog area control
     */
    protected Control createDialogArea(Composite parent) {
        Composite pg = (Composite) super.createDialogArea(parent);
        Composite g = new Composite(pg, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.verticalSpacing = 7;
        layout.numColumns = 2;
        g.setLayout(layout);
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.widthHint = 305;
        g.setLayoutData(gd);

        // Create top middle side
        typeNameLabel = new Label(g, SWT.NONE);
        typeNameLabel.setText(SclmPlugin.getString("TypeDialogPlus.1")); //$NON-NLS-1$
        nameText = new AUZTextWidget(g, SWT.BORDER);
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.widthHint = 80;
        nameText.setLayoutData(gd);

        Label l = new Label(g, SWT.NULL);
        l.setText(SclmPlugin.getString("TypeDialogPlus.2")); //$NON-NLS-1$
        descriptionText = new AUZTextWidget(g, SWT.BORDER);
        // The description is limited to 50 characters as it is typed.
        descriptionText.setTextLimit(50);
        descriptionText.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));

        l = new Label(g, SWT.NULL);
        l.setText(SclmPlugin.getString("TypeDialogPlus.3")); //$NON-NLS-1$
        extendedText = new AUZTextWidget(g, SWT.BORDER);
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.widthHint = 80;
        extendedText.setLayoutData(gd);

        new Label(g, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 2, 1));

        // Statistics
        Label numberOfRecordsLabel = new Label(g, SWT.NONE);
        numberOfRecordsLabel.setLayoutData(new GridData());
        numberOfRecordsLabel.setText(SclmPlugin.getString("TypeDialogPlus.4")); //$NON-NLS-1$
        numberOfRecordsText = new AUZTextWidget(g, SWT.BORDER);
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.widthHint = 50;
        numberOfRecordsText.setLayoutData(gd);

        Label numberOfMembersLabel = new Label(g, SWT.NONE);
        numberOfMembersLabel.setText(SclmPlugin.getString("TypeDialogPlus.5")); //$NON-NLS-1$
        numberOfMembersText = new AUZTextWidget(g, SWT.BORDER);
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.widthHint = 50;
        numberOfMembersText.setLayoutData(gd);

        editableCheck = new Button(g, SWT.CHECK);
        gd = new GridData();
        gd.verticalIndent = 3;
        gd.horizontalIndent = 8;
        editableCheck.setLayoutData(gd);
        editableCheck.setText(SclmPlugin.getString("TypeDialogPlus.6")); //$NON-NLS-1$

        allocationParametersButton = new Button(g, SWT.NONE);
        allocationParametersButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, false));
        allocationParametersButton.setText(SclmPlugin.getString("TypeDialogPlus.7")); //$NON-NLS-1$

        backupGroup = new Group(g, SWT.NULL);
        backupGroup.setText(SclmPlugin.getString("TypeDialogPlus.8")); //$NON-NLS-1$
        backupGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 2, 1));
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        backupGroup.setLayout(gridLayout);

        backupCheck = new TriStateButton(backupGroup, SWT.CHECK);
        backupCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        backupCheck.setText(SclmPlugin.getString("TypeDialogPlus.9")); //$NON-NLS-1$

        // This empty label fills the second column of the two-column group so that the next check
        // box starts a new row.
        new Label(backupGroup, SWT.NULL);

        isaPackCheck = new TriStateButton(backupGroup, SWT.CHECK);
        isaPackCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        isaPackCheck.setText(SclmPlugin.getString("TypeDialogPlus.10")); //$NON-NLS-1$

        new Label(backupGroup, SWT.NULL);

        packfileCheck = new TriStateButton(backupGroup, SWT.CHECK);
        packfileCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        packfileCheck.setText(SclmPlugin.getString("TypeDialogPlus.11")); //$NON-NLS-1$

        // This holds the reuse days label and text in the second column, next to the pack file
        // check box.
        Composite composite = new Composite(backupGroup, SWT.NULL);
        GridLayout layout2 = new GridLayout();
        layout2.numColumns = 2;
        composite.setLayout(layout2);
        composite.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, false));

        Label label2 = new Label(composite, SWT.NULL);
        label2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label2.setText(SclmPlugin.getString("TypeDialogPlus.12")); //$NON-NLS-1$

        reuseDayText = new AUZTextWidget(composite, SWT.BORDER);
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.widthHint = 50;
        reuseDayText.setLayoutData(gd);

        // The order matters: listeners and value types are set up before initValues(), whose
        // closing updateContents() needs every widget already created.
        setHelpIds();
        initContents();
        initValues();
        return pg;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.window.Window#constrainShellSize()
     */
    protected void constrainShellSize() {
        super.constrainShellSize();
        // The minimum size is set to the shell's preferred size, so resizing can never shrink it
        // below what its contents need.
        Point shellSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        getShell().setMinimumSize(shellSize.x, shellSize.y);
    }

    /**
     * Sets help context IDs.
     */
    protected void setHelpIds() {
        SclmPlugin.setHelp(nameText, "type_dialog_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(descriptionText, "type_dialog_description"); //$NON-NLS-1$
        SclmPlugin.setHelp(backupCheck, "type_dialog_pkg_bkup"); //$NON-NLS-1$
        SclmPlugin.setHelp(isaPackCheck, "type_dialog_isa_pack"); //$NON-NLS-1$
        SclmPlugin.setHelp(packfileCheck, "type_dialog_pack_file"); //$NON-NLS-1$
        SclmPlugin.setHelp(extendedText, "type_dialog_extended"); //$NON-NLS-1$
        SclmPlugin.setHelp(reuseDayText, "type_dialog_reuse_days"); //$NON-NLS-1$
        SclmPlugin.setHelp(numberOfRecordsText, "type_dialog_avg_recs"); //$NON-NLS-1$
        SclmPlugin.setHelp(numberOfMembersText, "type_dialog_num_mem"); //$NON-NLS-1$
        SclmPlugin.setHelp(editableCheck, "type_dialog_editable"); //$NON-NLS-1$
        SclmPlugin.setHelp(allocationParametersButton, "types_allocation_parameters_button"); //$NON-NLS-1$
    }

    /**
     * Sets data controls and listeners for all content on the dialog window.
     */
    protected void initContents() {
        setTitleImage(SclmPlugin.getDefault().getImage("TypeConfiguration.gif")); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("TypeDialogPlus.13")); //$NON-NLS-1$
        setMessage(SclmPlugin.getString("TypeDialogPlus.14")); //$NON-NLS-1$

        // Set the value types of the text controls
        nameText.setType(200);
        extendedText.setType(201);
        numberOfRecordsText.setType(202);
        reuseDayText.setType(204);
        numberOfMembersText.setType(203);

        // If the type is an existing one, disable changing on some fields.
        if (!isNew) {
            // An existing type's name cannot be changed. isNew is also passed to the validator in
            // isValid().
            this.nameText.setEnabled(false);
            this.nameText.setEditable(false);
            typeNameLabel.setEnabled(false);
        }

        // Add event for listening to pack file status change
        packfileCheck.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Selecting any of the three backup/pack flags (CHECKED) clears the other two, so
                // the user can turn on at most one of them.
                if (packfileCheck.getState() == TriStateButton.CHECKED) {
                    backupCheck.setState(Boolean.FALSE);
                    isaPackCheck.setState(Boolean.FALSE);
                }
                updateContents();
            }
        });

        // Add a selectionlistener to the backup flag
        backupCheck.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                if (backupCheck.getState() == TriStateButton.CHECKED) {
                    packfileCheck.setState(Boolean.FALSE);
                    isaPackCheck.setState(Boolean.FALSE);
                }
                updateContents();
            }
        });

        // Add a selectionlistener to the ISA pack flag
        isaPackCheck.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                if (isaPackCheck.getState() == TriStateButton.CHECKED) {
                    packfileCheck.setState(Boolean.FALSE);
                    backupCheck.setState(Boolean.FALSE);
                }
                updateContents();
            }
        });

        // If the type is editable, disable the backup button
        editableCheck.addSelectionListener(new SelectionAdapter() {

            // This runs after updateContents(), so reuse days follows the pack file selection
            // outside the locked branches.
            public void widgetSelected(SelectionEvent e) {
                updateContents();
                if (!type.isGenerated() && mode != MODE_HIDDEN_FLAGS) {
                    reuseDayText.setEnabled(packfileCheck.getSelection());
                }
            }
        });

        allocationParametersButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                // Copy the current field edits into type first. On OK, initValues() reloads every
                // widget from type, so any edit not already copied into it would be lost. Because
                // of this, type can hold edits even if this dialog is later cancelled.
                updateValues();
                if (type.getAllocation() == null) {
                    type.setAllocation(new AllocationPDS());
                }
                AllocationPDSDialog dlg = new AllocationPDSDialog(getShell(), null,

                type.getAllocation(), false, localizer, AllocationPDSDialog.DISABLE_IF_ALLOCATED);
                dlg.setTitleAreaTitle(SclmPlugin.getString("TypeDialogPlus.Title")); //$NON-NLS-1$
                dlg.setTitleAreaMessage(SclmPlugin.getString("TypeDialogPlus.Description")); //$NON-NLS-1$
                dlg.setTitleImage("TypeAllocation.gif"); //$NON-NLS-1$
                if (dlg.open() == OK) {
                    initValues();
                }
            }

        });
    }

    /**
     * Defines when some checkbox should be enable or disable.
     */
    protected void updateContents() {
        // A generated type locks the extend text and all backup/pack controls. Hidden-flags mode
        // locks only the backup/pack controls. Otherwise an editable type cannot be backed up, and
        // reuse days applies only when pack file is selected.
        if (type.isGenerated()) {
            this.extendedText.setEnabled(false);
            this.backupCheck.setEnabled(false);
            this.isaPackCheck.setEnabled(false);
            this.packfileCheck.setEnabled(false);
            this.reuseDayText.setEnabled(false);
        } else if (mode == MODE_HIDDEN_FLAGS) {
            this.backupCheck.setEnabled(false);
            this.isaPackCheck.setEnabled(false);
            this.packfileCheck.setEnabled(false);
            this.reuseDayText.setEnabled(false);
        } else {
            this.backupCheck.setEnabled(!editableCheck.getSelection());
            if (editableCheck.getSelection()) {
                this.backupCheck.setSelection(false);
            }
            this.reuseDayText.setEnabled(packfileCheck.getSelection());
            // Clearing the text means updateValues() stores null reuse days rather than a stale
            // number; for example, "30" becomes null once pack file is unchecked.
            if (!this.reuseDayText.isEnabled()) {
                this.reuseDayText.setText(""); //$NON-NLS-1$
            }
        }
    }

    /**
     * Sets initial values for a SCLM type.
     */
    protected void initValues() {
        // A null property leaves the widget text unchanged. When this is called again after the
        // allocation dialog, the text already shown is kept.
        if (type.getName() != null) {
            nameText.setText(type.getName());
        }
        if (type.getDescription() != null) {
            descriptionText.setText(type.getDescription());
        }
        if (type.getExtend() != null) {
            extendedText.setText(type.getExtend());
        }
        if (type.getNumOfRecords() != null) {
            numberOfRecordsText.setText(type.getNumOfRecords().toString());
        }
        if (type.getNumOfMembers() != null) {
            numberOfMembersText.setText(type.getNumOfMembers().toString());
        }
        if (type.getEditableFlag() != null) {
            editableCheck.setSelection(type.getEditableFlag().booleanValue());
        }
        // The tri-state flags are passed as-is, with no null check like the fields above.
        backupCheck.setState(type.getBackupFlag());
        isaPackCheck.setState(type.getIsaPackFlag());
        packfileCheck.setState(type.getPackFileFlag());
        if (type.getReuseDays() != null) {
            reuseDayText.setText(type.getReuseDays().toString());
        }
        // This runs last so that enablement reflects the values just loaded; it may also clear the
        // reuse days text.
        updateContents();
    }

    /**
     * Updates the current SCLM type with the values specified on the dialog.
     */
    protected void updateValues() {
        updateValues(type);
    }

    /**
     * Updates a SCLM type object with the values specified on the dialog.
     * 
     * @param f_type
     *            SCLM type to update.
     */
    protected void updateValues(Flmtype f_type) {
        // A blank name leaves the target's existing name in place instead of setting it to blank.
        if (nameText.getText().trim().length() > 0) {
            f_type.setName(nameText.getText());
        }

        // Description and extend are stored trimmed, and blank becomes an empty string rather than
        // null; for example, "  ABC " becomes "ABC".
        f_type.setDescription(descriptionText.getText().trim());

        f_type.setExtend(extendedText.getText().trim());

        // Blank becomes null, and anything else is parsed, so " 120 " becomes 120. The text must
        // be numeric, which isValid() checks first.
        f_type.setNumOfRecords(numberOfRecordsText.getText().trim().length() > 0 ? new Integer(numberOfRecordsText.getText().trim()) : null);

        f_type.setNumOfMembers(numberOfMembersText.getText().trim().length() > 0 ? new Integer(numberOfMembersText.getText().trim()) : null);

        // The editable flag is always written, never null, unlike the tri-state flags below.
        f_type.setEditableFlag(new Boolean(editableCheck.getSelection()));

        f_type.setBackupFlag(backupCheck.getBooleanState());

        f_type.setIsaPackFlag(isaPackCheck.getBooleanState());

        f_type.setPackFileFlag(packfileCheck.getBooleanState());

        // Blank reuse days becomes null, which is also what a disabled field produces, since
        // updateContents() clears it.
        f_type.setReuseDays(reuseDayText.getText().trim().length() > 0 ? new Integer(reuseDayText.getText().trim()) : null);
    }

    /**
     * Validates parameters of a SCLM type.
     * 
     * @return true if all values are valid.
     */
    protected boolean isValid() {
        // These widget-level checks must come before updateValues(t) below, because it parses
        // these texts with new Integer and a non-numeric value would throw.
        if (!numberOfRecordsText.isValidValue()) {
            numberOfRecordsText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }

        if (!numberOfMembersText.isValidValue()) {
            numberOfMembersText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }

        if (!reuseDayText.isValidValue()) {
            reuseDayText.setFocus();
            // A reuse days value outside its range gets its own message, separate from a malformed
            // one.
            if (reuseDayText.isOutOfRange()) {
                setErrorMessage(SclmPlugin.getString("Msg.InvalidNumberValues")); //$NON-NLS-1$
            } else {
                setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            }
            return false;
        }

        // Validation runs on a scratch Flmtype so that a failing check leaves type unchanged. The
        // allocation is copied in because updateValues() never sets it, and the validator needs to
        // see it.
        Flmtype t = new Flmtype(null);
        t.setAllocation(this.type.getAllocation());
        updateValues(t);

        // Use an empty collection when no types are defined
        if (definedTypes == null) {
            definedTypes = new LinkedHashMap<String, Flmtype>();
        }

        AUZValidator validator = new AUZValidator(null);
        ServerResult out = validator.isTypeValid(t, isNew, definedTypes, true);
        // The error field name decides which control gets focus. Any unlisted name enables the
        // allocation button and replaces the message set above with one built from "AUZ317" and
        // the scratch type's name.
        if (out != null && out.isError()) {
            setErrorMessage(localizer.localize(out.getErrorMessage()));
            String field = out.getErrorFieldName();
            if (field.equals("name")) { //$NON-NLS-1$
                nameText.setFocus();
            } else if (field.equals(ParserUtil.PARAM_EXTEND)) {
                extendedText.setFocus();
            } else if (field.equals("recnum")) { //$NON-NLS-1$
                numberOfRecordsText.setFocus();
            } else if (field.equals("num-of-members")) { //$NON-NLS-1$
                numberOfMembersText.setFocus();
            } else if (field.equals(ParserUtil.PARAM_REUSE_DAYS)) {
                reuseDayText.setFocus();
            } else if (field.equals("editable")) { //$NON-NLS-1$
                editableCheck.setFocus();
            } else if (field.equals(ParserUtil.PARAM_ISAPACK)) {
                isaPackCheck.setFocus();
            } else if (field.equals(ParserUtil.PARAM_BACKUP)) {
                backupCheck.setFocus();
            } else if (field.equals(ParserUtil.PARAM_PACKFILE)) {
                packfileCheck.setFocus();
            } else {
                allocationParametersButton.setEnabled(true);
                setErrorMessage(localizer.localize("AUZ317 " + t.getName())); //$NON-NLS-1$
            }
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() {
        if (!isValid()) {
            return;
        }
        // This writes into type only after validation passes. Doing it in this order keeps a
        // rejected OK from changing the type object.
        updateValues();
        super.okPressed();
    }

    /**
     * Gets dialog initial size.
     * 
     * @return initial dialog size.
     */
    protected Point getInitialSize() {
        // The initial size is kept wider than the 305 width hint of the content area.
        return new Point(315, 430);
    }

    /**
     * Gets defined types collection.
     * 
     * @return all types specified in the current PDS.
     */
    public Map<String, Flmtype> getDefinedTypes() {
        // This may be the empty map created by isValid() when null was passed in.
        return definedTypes;
    }

    /**
     * Sets defined types collection.
     * 
     * @param definedTypes
     *            collection of defined types to set.
     */
    public void setDefinedTypes(Map<String, Flmtype> definedTypes) {
        this.definedTypes = definedTypes;
    }

}
