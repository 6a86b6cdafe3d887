/*
 * Shows the allocation attributes of a data set held in an AllocationPDS and lets the user edit
 * them in a titled dialog. createDialogArea builds two grids of labelled fields, then initContents
 * fills the combo choices and disables fields according to the allocated flag and the disable
 * mode, and initValues copies every non-null attribute from the allocation into its widget. On OK,
 * isValid checks number formats, copies the widgets into a scratch AllocationPDS and runs a
 * validator on that copy; only when it passes does updateValues write the widgets back into the
 * caller's object. The title setters take effect only when called before the dialog area is
 * created, because initContents reads those fields once.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZObjectValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * PDS Allocation Dialog.
 */
public class AllocationPDSDialog extends TitleAreaDialog {

    public static final String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Acme Example Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * No field is disabled by the mode itself; only the allocated flag then locks fields in
     * initContents.
     */
    public static final int DISABLE_NONE = 0;

    /**
     * When the data set is allocated, this mode also locks block size, units, primary and
     * secondary, so every one of the twelve fields is disabled and isValid accepts without
     * checking.
     */
    public static final int DISABLE_IF_ALLOCATED = 1;

    /**
     * Locks every field except units, primary and secondary, and makes isValid use the units check
     * in place of the full PDS check.
     */
    public static final int DISABLE_FOR_TEMPORARY = 2;

    private AUZTextWidget deviceTypeText;

    private AUZTextWidget blksizeText;

    private AUZTextWidget lreclText;

    private Combo recfmCombo;

    private AUZTextWidget dirBlocksText;

    private AUZTextWidget secondaryText;

    private AUZTextWidget primaryText;

    private Combo unitsCombo;

    private AUZTextWidget storageClassText;

    private AUZTextWidget managmentClassText;

    private AUZTextWidget volumeText;

    private Combo dsTypeCombo;

    /**
     * Caller's object, read once by initValues and written by updateValues only after validation
     * succeeds on OK.
     */
    private AllocationPDS allocation;

    /**
     * When true, the layout fields (record format, record length, directory blocks, classes,
     * volume, type, device) are locked in initContents.
     */
    private boolean allocated;

    /**
     * One of the DISABLE_ constants; compared with == in initContents and isValid, so any other
     * value acts like DISABLE_NONE.
     */
    private int disable;

    private String titleAreaTitle = SclmPlugin.getString("DatasetPDSDialog.TitleArea.title"); //$NON-NLS-1$

    private String titleAreaMessage = SclmPlugin.getString("DatasetPDSDialog.TitleArea.message"); //$NON-NLS-1$

    /**
     * File name resolved through the plugin's image lookup when initContents sets the title image.
     */
    private String titleImage = "DatasetDefinition.gif"; //$NON-NLS-1$

    /**
     * Shown in a header label only when it is non-null and non-empty.
     */
    private String dsName;

    /**
     * Turns the validator's error message into the text shown in the title area.
     */
    private Localizer localizer;

    public AllocationPDSDialog(Shell shell, String dsName, AllocationPDS allocation, boolean allocated, Localizer localizer, int disable) {
        super(shell);
        this.allocation = allocation;
        this.allocated = allocated;
        this.disable = disable;
        this.localizer = localizer;
        this.dsName = dsName;
        // Adds resizing to the inherited style; constrainShellSize then keeps the user from
        // shrinking the shell below its preferred size.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /**
     * Only OK and Cancel are created, with OK as the default button, so pressing Enter runs
     * okPressed and its validation.
     */
    protected void createButtonsForButtonBar(Composite parent) {

        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);

        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    /**
     * Widgets are placed in GridLayout cells in creation order, so moving a block of code moves
     * that field to another cell.
     */
    protected Control createDialogArea(Composite parent) {
        Composite dialogArea = (Composite) super.createDialogArea(parent);
        dialogArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite composite = new Composite(dialogArea, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Data Set Name
        if (dsName != null && dsName.length() > 0) {
            Label lab = new Label(composite, SWT.NONE);
            lab.setText(SclmPlugin.getString("AllocationPDSDialog.0") + dsName); //$NON-NLS-1$
            Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
            separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        }

        // Row1
        Composite row1 = new Composite(composite, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 6;
        row1.setLayout(layout);
        row1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Units

        Label tempLabel = new Label(row1, SWT.NONE);
        GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.unitsLabel.text")); //$NON-NLS-1$

        unitsCombo = new Combo(row1, SWT.READ_ONLY);
        unitsCombo.setVisibleItemCount(6);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        unitsCombo.setLayoutData(gd);


        // Primary

        tempLabel = new Label(row1, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        // Labels that are not in the first column of a line get a 5 pixel indent to separate them
        // from the field before; units and record format start a line and get none.
        gd.horizontalIndent = 5;
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.primaryAllocationLabel.text")); //$NON-NLS-1$

        primaryText = new AUZTextWidget(row1, SWT.BORDER);

        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        primaryText.setLayoutData(gd);
        
        
        // Secondary 

        tempLabel = new Label(row1, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalIndent = 5;
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.secondaryAllocationLabel.text")); //$NON-NLS-1$

        secondaryText = new AUZTextWidget(row1, SWT.BORDER);

        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        secondaryText.setLayoutData(gd);
        
        // Record Format
      
        tempLabel = new Label(row1, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.recfmLabel.text")); //$NON-NLS-1$

        recfmCombo = new Combo(row1, SWT.READ_ONLY);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 30;
        recfmCombo.setLayoutData(gd);
        
        // Lrecl
       
        tempLabel = new Label(row1, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalIndent = 5;
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.lreclLabel.text")); //$NON-NLS-1$

        lreclText = new AUZTextWidget(row1, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        lreclText.setLayoutData(gd);

        // Blksize
      
        tempLabel = new Label(row1, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalIndent = 5;
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.blockSizeLabel.text")); //$NON-NLS-1$

        blksizeText = new AUZTextWidget(row1, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        blksizeText.setLayoutData(gd);

        // Row2

        Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

        // Four columns hold two pairs per line: volume and data set type, management class and
        // directory blocks, then storage class and device type.
        Composite row2 = new Composite(composite, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 4;
        row2.setLayout(layout);
        row2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Volume
      
        tempLabel = new Label(row2, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.volumeLabel.text")); //$NON-NLS-1$

        volumeText = new AUZTextWidget(row2, SWT.BORDER);

        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 80;
        volumeText.setLayoutData(gd);

        //  Dataset Type
        
        tempLabel = new Label(row2, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalIndent = 5;
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.dataSetTypeLabel.text")); //$NON-NLS-1$

        dsTypeCombo = new Combo(row2, SWT.READ_ONLY);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 60;
        dsTypeCombo.setLayoutData(gd);
        
        // Management Class
      
        tempLabel = new Label(row2, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.managmentClassLabel.text")); //$NON-NLS-1$

        managmentClassText = new AUZTextWidget(row2, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 80;
        managmentClassText.setLayoutData(gd);

        // Dir Blocks
        
        tempLabel = new Label(row2, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalIndent = 5;
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.dirBlocksLabel.text")); //$NON-NLS-1$

        dirBlocksText = new AUZTextWidget(row2, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        dirBlocksText.setLayoutData(gd);
        
        // Storage Class
       
        tempLabel = new Label(row2, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.storageClassLabel.text")); //$NON-NLS-1$

        storageClassText = new AUZTextWidget(row2, SWT.BORDER);

        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 80;
        storageClassText.setLayoutData(gd);

        // Device Type
       
        tempLabel = new Label(row2, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        gd.horizontalIndent = 5;
        tempLabel.setLayoutData(gd);
        tempLabel.setText(SclmPlugin.getString("DatasetPDSDialog.deviceTypeLabel.text")); //$NON-NLS-1$

        deviceTypeText = new AUZTextWidget(row2, SWT.BORDER);

        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 50;
        deviceTypeText.setLayoutData(gd);


        // These three calls need every widget to exist; initContents must precede initValues
        // because setting text on a read-only combo only selects an item that is already in its
        // list.
        setHelpIds();

        initContents();
        initValues();

        return dialogArea;
    }

    /**
     * Called by JFace when the shell is sized; the minimum is the size computed from the current
     * contents.
     */
    protected void constrainShellSize() {
        super.constrainShellSize();

        // keep the shell from shrinking below its preferred size
        Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        getShell().setMinimumSize(size.x, size.y);
    }

    /**
     * Binds a context help id to each of the twelve input widgets and a general one to the shell.
     */
    private void setHelpIds() {

        SclmPlugin.setHelp(deviceTypeText, "ds_pdsdialog_devicetype_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(blksizeText, "ds_pdsdialog_blksize_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(lreclText, "ds_pdsdialog_lrecl_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(recfmCombo, "ds_pdsdialog_recfm_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(dirBlocksText, "ds_pdsdialog_dirblocks_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(secondaryText, "ds_pdsdialog_secondary_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(primaryText, "ds_pdsdialog_primary_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(unitsCombo, "ds_pdsdialog_units_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(storageClassText, "ds_pdsdialog_storageclass_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(managmentClassText, "ds_pdsdialog_managementclass_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(volumeText, "ds_pdsdialog_volume_help"); //$NON-NLS-1$
        SclmPlugin.setHelp(dsTypeCombo, "ds_pdsdialog_dstype_help"); //$NON-NLS-1$

        SclmPlugin.setHelp(getShell(), "ds_pdsdialog_main_help"); //$NON-NLS-1$
    }

    /**
     * Sets the title area from the title fields, gives each text widget a type code for its own
     * value checking, and fills the three combos before any values are loaded.
     */
    protected void initContents() {
        setTitleImage(SclmPlugin.getDefault().getImage(titleImage));
        setTitle(titleAreaTitle);
        setMessage(titleAreaMessage);

        deviceTypeText.setType(233);
        blksizeText.setType(210);
        lreclText.setType(209);
        dirBlocksText.setType(220);
        secondaryText.setType(207);
        primaryText.setType(206);
        storageClassText.setType(232);
        managmentClassText.setType(231);
        volumeText.setType(230);

        // Record format choices start with F, so selecting index 0 defaults the combo to F when
        // the allocation holds no record format.
        recfmCombo.setItems("F,FA,FM,FB,FBA,FBM,FS,FSA,FSM,FBS,FBSA,FBSM,V,VA,VM,VB,VBA,VBM,VS,VSA,VSM,VBS,VBSA,VBSM,U,UA,UM".split(",")); //$NON-NLS-1$ //$NON-NLS-2$
        recfmCombo.select(0);

        // The leading comma makes split return an empty string as the first item, so index 0 is a
        // blank entry meaning no units chosen.
        unitsCombo.setItems(",BLOCKS,TRACKS,CYLINDERS,KILOBYTES,MEGABYTES,BYTES,RECORDS".split(",")); //$NON-NLS-1$ //$NON-NLS-2$
        unitsCombo.select(0);

        // Same blank first entry as units; updateValues turns that blank back into null for the
        // data set type.
        dsTypeCombo.setItems(",PDS,LIBRARY".split(",")); //$NON-NLS-1$ //$NON-NLS-2$
        dsTypeCombo.select(0);

        // An existing data set keeps its layout fields locked; space fields stay editable unless
        // the mode asks to lock them too.
        if (allocated) {
            deviceTypeText.setEnabled(false);

            lreclText.setEnabled(false);
            recfmCombo.setEnabled(false);
            dirBlocksText.setEnabled(false);
            storageClassText.setEnabled(false);
            managmentClassText.setEnabled(false);
            volumeText.setEnabled(false);
            dsTypeCombo.setEnabled(false);

            if (disable == DISABLE_IF_ALLOCATED) {
                blksizeText.setEnabled(false);
                unitsCombo.setEnabled(false);
                primaryText.setEnabled(false);
                secondaryText.setEnabled(false);
            }

        }

        // Checked separately from the allocated branch, so a temporary data set gets these fields
        // locked whether or not it is allocated.
        if (disable == DISABLE_FOR_TEMPORARY) {
            deviceTypeText.setEnabled(false);

            lreclText.setEnabled(false);
            recfmCombo.setEnabled(false);
            dirBlocksText.setEnabled(false);
            storageClassText.setEnabled(false);
            managmentClassText.setEnabled(false);
            volumeText.setEnabled(false);
            dsTypeCombo.setEnabled(false);

            blksizeText.setEnabled(false);

        }
    }

    /**
     * Leaves a widget at its default when the attribute is null; a combo value not found among its
     * items also leaves the default selection, since the combos are read-only.
     */
    protected void initValues() {
        if (allocation.getUnits() != null) {
            unitsCombo.setText(allocation.getUnits());
        }
        if (allocation.getDstype() != null) {
            dsTypeCombo.setText(allocation.getDstype());
        }
        if (allocation.getPrimary() != null) {
            // Numeric attributes are shown through toString, e.g. a primary of 15 becomes the text
            // 15.
            primaryText.setText(allocation.getPrimary().toString());
        }

        if (allocation.getSecondary() != null) {
            secondaryText.setText(allocation.getSecondary().toString());
        }

        if (allocation.getVolume() != null) {
            volumeText.setText(allocation.getVolume());
        }

        if (allocation.getManagementClass() != null) {
            managmentClassText.setText(allocation.getManagementClass());
        }
        if (allocation.getStorageClass() != null) {
            storageClassText.setText(allocation.getStorageClass());
        }

        if (allocation.getRecfm() != null) {
            recfmCombo.setText(allocation.getRecfm());
        }

        if (allocation.getBlksize() != null) {
            blksizeText.setText(allocation.getBlksize().toString());
        }

        if (allocation.getLrecl() != null) {
            lreclText.setText(allocation.getLrecl().toString());
        }

        if (allocation.getDirBlocks() != null) {
            dirBlocksText.setText(allocation.getDirBlocks().toString());
        }

        if (allocation.getDeviceType() != null) {
            deviceTypeText.setText(allocation.getDeviceType());
        }

    }

    /**
     * Writes into the caller's allocation; okPressed calls this only after isValid has returned
     * true.
     */
    protected void updateValues() {
        updateValues(allocation);
    }

    /**
     * Takes a target object so isValid can fill a scratch copy and the OK path can fill the real
     * one with the same mapping.
     */
    private void updateValues(AllocationPDS allocation0) {
        allocation0.setUnits(unitsCombo.getText());

        // A field that is blank after trimming becomes null rather than a number, e.g. an empty
        // primary is stored as null while 15 is stored as 15.
        allocation0.setPrimary(primaryText.getText().trim().length() > 0 ? new Integer(primaryText.getText()) : null);
        allocation0.setSecondary(secondaryText.getText().trim().length() > 0 ? new Integer(secondaryText.getText()) : null);

        // Text attributes are stored as typed, so an empty field is stored as an empty string
        // rather than null.
        allocation0.setVolume(volumeText.getText());
        allocation0.setManagmentClass(managmentClassText.getText());
        allocation0.setStorageClass(storageClassText.getText());

        allocation0.setRecfm(recfmCombo.getText());
        allocation0.setBlksize(blksizeText.getText().trim().length() > 0 ? new Integer(blksizeText.getText()) : null);
        allocation0.setLrecl(lreclText.getText().trim().length() > 0 ? new Integer(lreclText.getText()) : null);
        allocation0.setDirBlocks(dirBlocksText.getText().trim().length() > 0 ? new Integer(dirBlocksText.getText()) : null);

        // Only the data set type maps a blank choice to null; the blank units choice is stored as
        // an empty string.
        allocation0.setDstype((dsTypeCombo.getText().trim().length() > 0) ? dsTypeCombo.getText() : null);

        allocation0.setDeviceType(deviceTypeText.getText());
    }

    /**
     * Returns true when the input may be saved; on failure it shows an error in the title area and
     * moves focus to the offending field when it can tell which one.
     */
    protected boolean isValid() {

        // In this case every field is disabled, so nothing the user could change needs checking.
        if (allocated && disable == DISABLE_IF_ALLOCATED) {
            return true;
        }

        // Format checks run in this order and stop at the first bad field, so with both block size
        // and primary invalid only block size gets focus.
        if (!blksizeText.isValidValue()) {
            blksizeText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }

        if (!lreclText.isValidValue()) {
            lreclText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }

        if (!dirBlocksText.isValidValue()) {
            dirBlocksText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }

        if (!secondaryText.isValidValue()) {
            secondaryText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }

        if (!primaryText.isValidValue()) {
            primaryText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }

        // The checks run on a fresh copy so that rejected input never reaches the caller's
        // allocation object.
        AllocationPDS allocation0 = new AllocationPDS();
        updateValues(allocation0);

        // Collects the error message and field name that the validator reports when a check fails.
        ServerResult serverResult = new ServerResult();

        // temporary dataset
        if (disable == DISABLE_FOR_TEMPORARY) {

            // A temporary data set only has its space fields editable, so only the units and space
            // allocation rules are checked.
            if (new AUZObjectValidator().checkUnitsAllocations(allocation0, serverResult)) {
                return true;
            }

        } else if (new AUZObjectValidator().checkPDSAllocations(allocation0, serverResult, !allocated, true)) {
            return true;
        }

        // Reached only when the chosen validator rejects the copy.
        setErrorMessage(localizer.localize(serverResult.getErrorMessage()));

        // The reported field name is matched against each widget's name; a name matching none
        // leaves focus where it is.
        String fieldName = serverResult.getErrorFieldName();

        if (fieldName.equals("devicetype")) { //$NON-NLS-1$
            deviceTypeText.setFocus();
        } else if (fieldName.equals(ParserUtil.ELEMENT_DATASET_PDS_BLKSIZE)) {
            blksizeText.setFocus();
        } else if (fieldName.equals("lrecl")) { //$NON-NLS-1$
            lreclText.setFocus();
        } else if (fieldName.equals("recfm")) { //$NON-NLS-1$
            recfmCombo.setFocus();
        } else if (fieldName.equals("dirblocks")) { //$NON-NLS-1$
            dirBlocksText.setFocus();
        } else if (fieldName.equals(ParserUtil.ELEMENT_DATASET_SECONDARY)) {
            secondaryText.setFocus();
        } else if (fieldName.equals(ParserUtil.ELEMENT_DATASET_PRIMARY)) {
            primaryText.setFocus();
        } else if (fieldName.equals(ParserUtil.ELEMENT_DATASET_UNITS)) {
            unitsCombo.setFocus();
        } else if (fieldName.equals("storageclass")) { //$NON-NLS-1$
            storageClassText.setFocus();
        } else if (fieldName.equals("managementclass")) { //$NON-NLS-1$
            managmentClassText.setFocus();
        } else if (fieldName.equals("volume")) { //$NON-NLS-1$
            volumeText.setFocus();
        } else if (fieldName.equals("dstype")) { //$NON-NLS-1$
            dsTypeCombo.setFocus();
        }

        return false;
    }

    /**
     * Keeps the dialog open on invalid input; otherwise writes the values into the caller's
     * allocation before the inherited code closes the dialog with the OK code.
     */
    protected void okPressed() {
        if (!isValid()) {
            return;
        }
        updateValues();

        super.okPressed();
    }

    /**
     * @param titleAreaMessage The titleAreaMessage to set.
     */
    public void setTitleAreaMessage(String titleAreaMessage) {
        this.titleAreaMessage = titleAreaMessage;
    }

    /**
     * @param titleAreaTitle The titleAreaTitle to set.
     */
    public void setTitleAreaTitle(String titleAreaTitle) {
        this.titleAreaTitle = titleAreaTitle;
    }

    /**
     * @param titleImage The titleImage to set.
     */
    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    /**
     * Adds 40 pixels to the inherited height, e.g. 500 by 400 becomes 500 by 440, while keeping
     * the width.
     */
    protected Point getInitialSize() {
        Point size = super.getInitialSize();

        return new Point(size.x, size.y + 40);
    }

}
