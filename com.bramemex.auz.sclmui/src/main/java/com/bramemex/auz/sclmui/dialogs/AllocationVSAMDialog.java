/*
 * Edits the space, class, free-space, record-size, share-option and key settings of a VSAM
 * allocation object in a resizable dialog with a title area. createDialogArea builds the widgets
 * and then runs three steps in order: it attaches help ids, fills the combo items and enables or
 * disables the inputs (initContents), and copies the allocation's non-null values into the widgets
 * (initValues). When the data set is not yet allocated, an inner Yes/No dialog asks before editing
 * unless the shared defaults suppress that question; a ticked checkbox turns the suppression on.
 * On OK, isValid checks each field and then validates a scratch copy, and only after that are the
 * values written back into the allocation passed in, which is then flagged as user defined.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.AllocationVSAM;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZObjectValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The allocation handed to the constructor is changed in place, and only through okPressed; Cancel
 * leaves it as it was.
 */
public class AllocationVSAMDialog extends TitleAreaDialog {

	public final static String copyright[] = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved." };
	private AUZTextWidget dataClassText;
	private AUZTextWidget keyOffsetText;
	private AUZTextWidget keyLengthText;
	private AUZTextWidget storageClassText;
	private AUZTextWidget managmentClassText;
	private AUZTextWidget volumeText;
	private AUZTextWidget secondaryText;
	private AUZTextWidget primaryText;
	private Combo unitsCombo;
	/**
	 * These three labels are fields, unlike the other labels, because initContents disables them
	 * together with the space inputs.
	 */
	private Label secondaryAllocationLabel;
	private Label primaryAllocationLabel;
	private Label unitsLabel;
	private Combo sharedRegionCombo;
	private Combo sharedSystemCombo;
	private AUZTextWidget recSizeMaxText;
	private AUZTextWidget recSizeAvgText;
	private AUZTextWidget cifreeText;
	private AUZTextWidget cafreeText;
	/**
	 * Used only in isValid, to turn the validator's error message into the text shown in the title
	 * area.
	 */
	private Localizer localizer;
	/**
	 * Caller-owned object. initValues reads it and updateValues() writes it on OK; isValid never
	 * writes into it.
	 */
	private AllocationVSAM allocation;
	private String dsName;
	/**
	 * True means the data set already exists: initContents then disables every input and isValid
	 * accepts without checking anything.
	 */
	private boolean allocated = false;
	/**
	 * Shared settings that isUserGuru reads, and changes when the user asks not to be asked again.
	 */
	private AUZDefaults defaults;
	/**
	 * Set only when isUserGuru turns suppression on; read through isDefaultsChanged.
	 */
	private boolean defaultsChanged = false;

	/**
	 * Only stores its arguments, with alocated going into allocated; every widget field stays null
	 * until createDialogArea runs when the dialog opens.
	 */
	public AllocationVSAMDialog(Shell parent, String dsName,
			AllocationVSAM allocation, boolean alocated, Localizer localizer,
			AUZDefaults defaults) {
		super(parent);
		this.allocation = allocation;
		this.dsName = dsName;
		this.allocated = alocated;
		this.localizer = localizer;
		this.defaults = defaults;
		// Adds SWT.RESIZE to the inherited style so the user can enlarge the shell;
		// constrainShellSize keeps it from shrinking below its preferred size.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("DatasetVSAMDialog.Window.title")); //$NON-NLS-1$
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so pressing Enter also goes through okPressed and its
		// validation.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	 protected Control createDialogArea(Composite parent) {
        // The superclass composite sits below the title area. All content goes into main inside
        // it, and the outer composite is what gets returned.
        Composite composite = (Composite) super.createDialogArea(parent);
        Composite main = new Composite(composite, SWT.NULL);
        main.setLayout(new GridLayout());
        main.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));

        // The header row with the data set name and its separator appears only for a non-null,
        // non-empty name; otherwise the form starts directly with the space row.
        if (dsName != null && dsName.length() > 0) {
            Label label = new Label(main, SWT.NONE);
            label.setText(SclmPlugin.getString("AllocationVSAMDialog.Dataset") //$NON-NLS-1$
                    + dsName);
            Label sep = new Label(main, SWT.SEPARATOR | SWT.HORIZONTAL);
            sep.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        }

        Composite spaceComposite = new Composite(main, SWT.NULL);
        spaceComposite.setLayoutData(new GridData(
                GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_HORIZONTAL));
        GridLayout gl = new GridLayout();
        // Six columns hold one row of three label/input pairs (units, primary, secondary); the
        // creation order below fixes which cell each widget takes.
        gl.numColumns = 6;
        spaceComposite.setLayout(gl);

        unitsLabel = new Label(spaceComposite, SWT.NONE);
        unitsLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        unitsLabel.setText(SclmPlugin.getString("DatasetVSAMDialog.unitsLabel.text_1")); //$NON-NLS-1$

        unitsCombo = new Combo(spaceComposite, SWT.READ_ONLY);
        // Six visible items is the whole units list, blank entry included, so it opens without
        // scrolling.
        unitsCombo.setVisibleItemCount(6);
        GridData gd_combo = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
        gd_combo.widthHint = 60;
        unitsCombo.setLayoutData(gd_combo);

        primaryAllocationLabel = new Label(spaceComposite, SWT.NONE);
        GridData gd_primaryAllocationLabel = new GridData(
                SWT.END, SWT.CENTER, false, false);
        gd_primaryAllocationLabel.horizontalIndent = 5;
        primaryAllocationLabel.setLayoutData(gd_primaryAllocationLabel);
        primaryAllocationLabel.setText(SclmPlugin
                .getString("DatasetVSAMDialog.primaryAllocationLabel.text_1")); //$NON-NLS-1$

        primaryText = new AUZTextWidget(spaceComposite, SWT.BORDER);
        GridData gd_primaryText = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_primaryText.widthHint = 50;
        primaryText.setLayoutData(gd_primaryText);

        secondaryAllocationLabel = new Label(spaceComposite, SWT.NONE);
        GridData gd_secondaryAllocationLabel = new GridData(
                SWT.END, SWT.CENTER, false, false);
        gd_secondaryAllocationLabel.horizontalIndent = 5;
        secondaryAllocationLabel.setLayoutData(gd_secondaryAllocationLabel);
        secondaryAllocationLabel
                .setText(SclmPlugin
                        .getString("DatasetVSAMDialog.secondaryAllocationLabel.text_1")); //$NON-NLS-1$

        secondaryText = new AUZTextWidget(spaceComposite, SWT.BORDER);
        GridData gd_secondaryText = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_secondaryText.widthHint = 50;
        secondaryText.setLayoutData(gd_secondaryText);

        // Unlike the header separator, this one is always created and divides the space row from
        // the class fields.
        Label sep = new Label(main, SWT.SEPARATOR | SWT.HORIZONTAL);
        sep.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

        Composite volumeComposite = new Composite(main, SWT.NULL);
        volumeComposite.setLayoutData(new GridData(
                GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL));
        gl = new GridLayout();
        // Four columns give two rows of label/input pairs: volume with management class, then data
        // class with storage class, following creation order.
        gl.numColumns = 4;
        volumeComposite.setLayout(gl);

        Label volumeLabel = new Label(volumeComposite, SWT.NONE);
        volumeLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        volumeLabel.setText(SclmPlugin
                .getString("DatasetVSAMDialog.volumeLabel.text_1")); //$NON-NLS-1$

        volumeText = new AUZTextWidget(volumeComposite, SWT.BORDER);
        GridData gd_volumeText = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
        gd_volumeText.widthHint = 80;
        volumeText.setLayoutData(gd_volumeText);

        Label managmentClassLabel = new Label(volumeComposite, SWT.NONE);
        GridData gd_managmentClassLabel = new GridData(
                SWT.END, SWT.CENTER, false, false);
        gd_managmentClassLabel.horizontalIndent = 5;
        managmentClassLabel.setLayoutData(gd_managmentClassLabel);
        managmentClassLabel
                .setText(SclmPlugin
                        .getString("DatasetVSAMDialog.managmentClassLabel.text_1")); //$NON-NLS-1$

        managmentClassText = new AUZTextWidget(volumeComposite, SWT.BORDER);
        GridData gd_managmentClassText = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_managmentClassText.widthHint = 80;
        managmentClassText.setLayoutData(gd_managmentClassText);

        Label dataClassLabel = new Label(volumeComposite, SWT.NONE);
        dataClassLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        dataClassLabel.setText(SclmPlugin
                .getString("DatasetVSAMDialog.dataclasLabel.text")); //$NON-NLS-1$

        dataClassText = new AUZTextWidget(volumeComposite, SWT.BORDER);
        GridData gd_dataClassText = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
        gd_dataClassText.widthHint = 80;
        dataClassText.setLayoutData(gd_dataClassText);

        Label storageClassLabel = new Label(volumeComposite, SWT.NONE);
        GridData gd_storageClassLabel = new GridData(
                SWT.END, SWT.CENTER, false, false);
        gd_storageClassLabel.horizontalIndent = 5;
        storageClassLabel.setLayoutData(gd_storageClassLabel);
        storageClassLabel.setText(SclmPlugin
                .getString("DatasetVSAMDialog.storageClassLabel.text_1")); //$NON-NLS-1$

        storageClassText = new AUZTextWidget(volumeComposite, SWT.BORDER);
        GridData gd_storageClassText = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_storageClassText.widthHint = 80;
        storageClassText.setLayoutData(gd_storageClassText);

        Group freeSpaceComposite = new Group(main, SWT.NULL);
        freeSpaceComposite.setLayoutData(new GridData(
                GridData.HORIZONTAL_ALIGN_FILL));
        freeSpaceComposite.setText(SclmPlugin
                .getString("DatasetVSAMDialog.freeSpaceComposite.text")); //$NON-NLS-1$
        gl = new GridLayout();
        // Each of the four groups below uses four equal-width columns, so within a group the label
        // cells and the input cells all get the same width.
        gl.makeColumnsEqualWidth = true;
        gl.numColumns = 4;
        freeSpaceComposite.setLayout(gl);

        Label cifreeLabel = new Label(freeSpaceComposite, SWT.NONE);
        cifreeLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        cifreeLabel
                .setText(SclmPlugin.getString("DatasetVSAMDialog.cifreeLabel.text")); //$NON-NLS-1$

        cifreeText = new AUZTextWidget(freeSpaceComposite, SWT.BORDER);
        GridData gd_cifreeText = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
        gd_cifreeText.widthHint = 50;
        cifreeText.setLayoutData(gd_cifreeText);

        Label cafreeLabel = new Label(freeSpaceComposite, SWT.NONE);
        cafreeLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        cafreeLabel
                .setText(SclmPlugin.getString("DatasetVSAMDialog.cafreeLabel.text")); //$NON-NLS-1$

        cafreeText = new AUZTextWidget(freeSpaceComposite, SWT.BORDER);
        GridData gd_cafreeText = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
        gd_cafreeText.widthHint = 50;
        cafreeText.setLayoutData(gd_cafreeText);

        Group recSizeComposite = new Group(main, SWT.NULL);
        recSizeComposite.setLayoutData(new GridData(
                GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL));
        recSizeComposite.setText(SclmPlugin
                .getString("DatasetVSAMDialog.recSizeComposite.text")); //$NON-NLS-1$
        gl = new GridLayout();
        gl.makeColumnsEqualWidth = true;
        gl.numColumns = 4;
        recSizeComposite.setLayout(gl);

        Label recSizeAvgLabel = new Label(recSizeComposite, SWT.NONE);
        recSizeAvgLabel.setLayoutData(new GridData(
                SWT.END, SWT.CENTER, false, false));
        recSizeAvgLabel
                .setText(SclmPlugin.getString("DatasetVSAMDialog.recSizeAvgLabel.text")); //$NON-NLS-1$

        recSizeAvgText = new AUZTextWidget(recSizeComposite, SWT.BORDER);
        GridData gd_recSizeAvgText = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_recSizeAvgText.widthHint = 50;
        recSizeAvgText.setLayoutData(gd_recSizeAvgText);

        Label recSizeMaxLabel = new Label(recSizeComposite, SWT.NONE);
        recSizeMaxLabel.setLayoutData(new GridData(
                SWT.END, SWT.CENTER, false, false));
        recSizeMaxLabel
                .setText(SclmPlugin.getString("DatasetVSAMDialog.recSizeMaxLabel.text")); //$NON-NLS-1$

        recSizeMaxText = new AUZTextWidget(recSizeComposite, SWT.BORDER);
        GridData gd_recSizeMaxText = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_recSizeMaxText.widthHint = 50;
        recSizeMaxText.setLayoutData(gd_recSizeMaxText);

        Group shareComposite = new Group(main, SWT.NULL);
        shareComposite.setText(SclmPlugin
                .getString("DatasetVSAMDialog.shareComposite.text")); //$NON-NLS-1$
        shareComposite.setLayoutData(new GridData(
                GridData.HORIZONTAL_ALIGN_FILL));
        gl = new GridLayout();
        gl.makeColumnsEqualWidth = true;
        gl.numColumns = 4;
        shareComposite.setLayout(gl);

        Label sharedRegionLabel = new Label(shareComposite, SWT.NONE);
        sharedRegionLabel.setLayoutData(new GridData(
                SWT.END, SWT.CENTER, false, false));
        sharedRegionLabel
                .setText(SclmPlugin.getString("DatasetVSAMDialog.sharedOptionsRegionLabel.text")); //$NON-NLS-1$

        // Read-only, so the user can only pick one of the items that initContents sets.
        sharedRegionCombo = new Combo(shareComposite, SWT.READ_ONLY);
        GridData gd_sharedRegionCombo = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_sharedRegionCombo.widthHint = 36;
        sharedRegionCombo.setLayoutData(gd_sharedRegionCombo);

        Label sharedSystemLabel = new Label(shareComposite, SWT.NONE);
        sharedSystemLabel.setLayoutData(new GridData(
                SWT.END, SWT.CENTER, false, false));
        sharedSystemLabel
                .setText(SclmPlugin.getString("DatasetVSAMDialog.sharedLabel.text")); //$NON-NLS-1$

        sharedSystemCombo = new Combo(shareComposite, SWT.READ_ONLY);
        GridData gd_sharedSystemCombo = new GridData(
                GridData.HORIZONTAL_ALIGN_FILL
                        | GridData.VERTICAL_ALIGN_CENTER
                        | GridData.GRAB_HORIZONTAL);
        gd_sharedSystemCombo.widthHint = 36;
        sharedSystemCombo.setLayoutData(gd_sharedSystemCombo);

        Group keyComposite = new Group(main, SWT.NULL);
        keyComposite.setText(SclmPlugin
                .getString("DatasetVSAMDialog.keyComposite.text")); //$NON-NLS-1$
        keyComposite.setLayoutData(new GridData(
                GridData.HORIZONTAL_ALIGN_FILL));
        gl = new GridLayout();
        gl.makeColumnsEqualWidth = true;
        gl.numColumns = 4;
        keyComposite.setLayout(gl);

        Label keyLengthLabel = new Label(keyComposite, SWT.NONE);
        keyLengthLabel.setLayoutData(new GridData(
                SWT.END, SWT.CENTER, false, false));
        keyLengthLabel.setText(SclmPlugin
                .getString("DatasetVSAMDialog.keyLenghtLabel.text_1")); //$NON-NLS-1$

        keyLengthText = new AUZTextWidget(keyComposite, SWT.BORDER);
        GridData gd_keyLengthText = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
        gd_keyLengthText.widthHint = 50;
        keyLengthText.setLayoutData(gd_keyLengthText);

        Label keyOffsetLabel = new Label(keyComposite, SWT.NONE);
        keyOffsetLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        keyOffsetLabel.setText(SclmPlugin
                .getString("DatasetVSAMDialog.keyOffsetLabel.text_1")); //$NON-NLS-1$

        keyOffsetText = new AUZTextWidget(keyComposite, SWT.BORDER);
        GridData gd_keyOffsetText = new GridData(GridData.HORIZONTAL_ALIGN_FILL
                | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
        gd_keyOffsetText.widthHint = 50;
        keyOffsetText.setLayoutData(gd_keyOffsetText);     
		// This order is required. Help ids and initContents need the widgets built above, and
		// initValues must follow initContents because the read-only combos can only show text that
		// matches the items set there.
		setHelpIds();
		initContents();      
        initValues();
        return composite;
    }
	/**
	 * After the superclass fits the shell to the display, the shell's current preferred size
	 * becomes its minimum, so the resizable dialog cannot be dragged smaller than its laid-out
	 * contents.
	 */
	protected void constrainShellSize() {
		super.constrainShellSize();
		// we want to set the minimum size
		Point p = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		getShell().setMinimumSize(p.x, p.y);
	}
	/**
	 * Attaches a context-help id to each input and one to the whole shell. It needs the widgets,
	 * so it runs from createDialogArea after they are built.
	 */
	protected void setHelpIds() {
		// help 
		SclmPlugin.setHelp(keyOffsetText, "ds_vsamdialog_keyoffset_help");
		SclmPlugin.setHelp(keyLengthText, "ds_vsamdialog_keylength_help");
		SclmPlugin.setHelp(storageClassText, "ds_vsamdialog_storageclass_help");
		SclmPlugin.setHelp(managmentClassText, "ds_vsamdialog_managementclass_help");
		SclmPlugin.setHelp(volumeText, "ds_vsamdialog_volume_help");
		SclmPlugin.setHelp(dataClassText, "ds_vsamdialog_dataclass_help");
		SclmPlugin.setHelp(secondaryText, "ds_vsamdialog_secondaryallocation_help");
		SclmPlugin.setHelp(primaryText, "ds_vsamdialog_primaryallocation_help");
		SclmPlugin.setHelp(unitsCombo, "ds_vsamdialog_units_help");
		SclmPlugin.setHelp(sharedRegionCombo, "ds_vsamdialog_sharedregion_help");
		SclmPlugin.setHelp(sharedSystemCombo, "ds_vsamdialog_sharedsystem_help");
		SclmPlugin.setHelp(recSizeMaxText, "ds_vsamdialog_recsizemax_help");
		SclmPlugin.setHelp(recSizeAvgText, "ds_vsamdialog_recsizeavg_help");
		SclmPlugin.setHelp(cifreeText, "ds_vsamdialog_cifree_help");
		SclmPlugin.setHelp(cafreeText, "ds_vsamdialog_cafree_help");
		SclmPlugin.setHelp(getShell(), "ds_vsamdialog_main_help");

		
	}
	/**
	 * Decides whether editing may go ahead. If suppression is already set in defaults, it returns
	 * true without asking. Otherwise it opens ConfirmEditDialog. Yes returns true and, if the
	 * checkbox was ticked, also sets suppression in defaults and marks defaultsChanged. No, or
	 * closing the prompt, returns false and leaves defaults unchanged.
	 */
	private boolean isUserGuru() {
		if (defaults.isSuppressVSAMConfirmation())
			return true;
		ConfirmEditDialog dlg = new ConfirmEditDialog(this.getShell(), SclmPlugin
				.getString("DatasetVSAMDialog.Msg.Notify.1"),
				SclmPlugin.getString("DatasetVSAMDialog.Msg.Notify.dontshow"));
		// open blocks until the modal prompt closes; OK is the Window return code produced by the
		// Yes button.
		if (dlg.open() == dlg.OK) {
			if (dlg.isPermanent()) {
				defaults.setSuppressVSAMConfirmation(true);
				defaultsChanged = true;
			}
			return true;
		} else
			return false;

	}

	/**
	 * Sets the title area, fills the combos and gives each text widget its type code, then decides
	 * whether the inputs stay editable.
	 */
	protected void initContents() {
		
		setTitleImage(SclmPlugin.getDefault().getImage(
				"DatasetDefinition.gif")); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("DatasetVSAMDialog.TitleArea.Title")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("DatasetVSAMDialog.TitleArea.Message")); //$NON-NLS-1$

		// init fields
		unitsCombo.setItems(",CYLINDERS,TRACKS,RECORDS,KILOBYTES,MEGABYTES"
				.split(","));
		// Both lists start with a single space. updateValues trims it, so choosing it sets the
		// share option to null, while every other item parses as an Integer, for example "3" gives
		// 3.
		sharedRegionCombo.setItems(" ,1,2,3,4".split(","));
		sharedSystemCombo.setItems(" ,3,4".split(","));

		// Each text widget receives its numeric type code here, before initValues loads any text
		// into it.
		storageClassText.setType(232);
		managmentClassText.setType(231);
		volumeText.setType(230);
		dataClassText.setType(338);
		primaryText.setType(206);
		secondaryText.setType(207);
		cifreeText.setType(234);
		recSizeAvgText.setType(236);
		cafreeText.setType(235);
		recSizeMaxText.setType(237);
		keyLengthText.setType(240);
		keyOffsetText.setType(241);
		
        volumeText.setType(230);

        
        // Short-circuit evaluation means the confirmation prompt appears only for a data set that
        // is not yet allocated. An allocated data set, or a refused prompt, disables every input
        // and the three kept labels, which leaves the form read-only; the local labels stay
        // enabled.
        if ((allocated)|| (!isUserGuru())) {
        	storageClassText.setEnabled(false);
    		managmentClassText.setEnabled(false);
    		dataClassText.setEnabled(false);
    		volumeText.setEnabled(false);
    		secondaryText.setEnabled(false);
    		primaryText.setEnabled(false);
    		unitsLabel.setEnabled(false);
    		unitsCombo.setEnabled(false);
    		primaryAllocationLabel.setEnabled(false);
    		secondaryAllocationLabel.setEnabled(false);
    		cifreeText.setEnabled(false);
    		cafreeText.setEnabled(false);
    		recSizeMaxText.setEnabled(false);
    		recSizeAvgText.setEnabled(false);
    		sharedRegionCombo.setEnabled(false);
    		sharedSystemCombo.setEnabled(false);
    		keyOffsetText.setEnabled(false);
    		keyLengthText.setEnabled(false);

        }   

	}

	/**
	 * Copies each non-null property of allocation into its widget, turning numbers into text with
	 * toString. A null property leaves the widget as created, with empty text. A
	 * sharedOptionsSystem of 3 becomes "3", which matches an item set in initContents.
	 */
	protected void initValues() {
		if (allocation.getUnits() != null)
			unitsCombo.setText(allocation.getUnits());
		if (allocation.getPrimary() != null)
			primaryText.setText(allocation.getPrimary().toString());
		if (allocation.getSecondary() != null)
			secondaryText.setText(allocation.getSecondary().toString());
		if (allocation.getVolume() != null)
			volumeText.setText(allocation.getVolume());
		if (allocation.getDataClass() != null)
			dataClassText.setText(allocation.getDataClass());
		if (allocation.getManagementClass() != null)
			managmentClassText.setText(allocation.getManagementClass());
		if (allocation.getStorageClass() != null)
			storageClassText.setText(allocation.getStorageClass());
		if (allocation.getCifree() != null)
			cifreeText.setText(allocation.getCifree().toString());
		if (allocation.getCafree() != null)
			cafreeText.setText(allocation.getCafree().toString());
		if (allocation.getRecSizeAverage() != null)
			recSizeAvgText.setText(allocation.getRecSizeAverage().toString());
		if (allocation.getRecSizeMaximum() != null)
			recSizeMaxText.setText(allocation.getRecSizeMaximum().toString());
		if (allocation.getSharedOptionsSystem() != null)
			sharedSystemCombo.setText(allocation.getSharedOptionsSystem().toString());
		if (allocation.getSharedOptionsRegion() != null)
			sharedRegionCombo.setText(allocation.getSharedOptionsRegion().toString());
		if (allocation.getKeyLength() != null)
			keyLengthText.setText(allocation.getKeyLength().toString());
		if (allocation.getKeyOffset() != null)
			keyOffsetText.setText(allocation.getKeyOffset().toString());

	}

	/**
	 * Writes the widgets into the dialog's own allocation; only okPressed calls it, and only after
	 * isValid has passed.
	 */
	protected void updateValues() {
		updateValues(this.allocation);
	}

	/**
	 * Copies the widgets into the given object. Most properties become null when their trimmed
	 * text is empty; otherwise they get the raw text or its Integer value, for example a primary
	 * of "15" gives 15 and "  " gives null. Volume, management class and storage class are copied
	 * as they stand, so an empty one stays an empty string rather than null.
	 */
	private void updateValues(AllocationVSAM allocation) {
		allocation.setUnits(unitsCombo.getText().trim().length() > 0 ? unitsCombo.getText() : null);
		// new Integer throws NumberFormatException for text that is not a whole number, so the
		// widget checks in isValid must run before this.
		allocation.setPrimary(primaryText.getText().trim().length() > 0 ? new Integer(primaryText.getText()) : null);
		allocation.setSecondary(secondaryText.getText().trim().length() > 0 ? new Integer(secondaryText.getText()) : null);
		allocation.setVolume(volumeText.getText());
		allocation.setDataClass(dataClassText.getText().trim().length() > 0 ? dataClassText.getText() : null);
		allocation.setManagmentClass(managmentClassText.getText());
		allocation.setStorageClass(storageClassText.getText());
		allocation.setCifree(cifreeText.getText().trim().length() > 0 ? new Integer(cifreeText.getText()) : null);
		allocation.setCafree(cafreeText.getText().trim().length() > 0 ? new Integer(cafreeText.getText()) : null);
		allocation.setRecSizeAverage(recSizeAvgText.getText().trim().length() > 0 ? new Integer(recSizeAvgText
				.getText()) : null);
		allocation.setRecSizeMaximum(recSizeMaxText.getText().trim().length() > 0 ? new Integer(recSizeMaxText
				.getText()) : null);
		allocation.setSharedOptionsSystem(sharedSystemCombo.getText().trim().length() > 0 ? new Integer(
				sharedSystemCombo.getText()) : null);
		allocation.setSharedOptionsRegion(sharedRegionCombo.getText().trim().length() > 0 ? new Integer(
				sharedRegionCombo.getText()) : null);
		allocation.setKeyLenght(keyLengthText.getText().trim().length() > 0 ? new Integer(keyLengthText
				.getText()) : null);
		allocation.setKeyOffset(keyOffsetText.getText().trim().length() > 0 ? new Integer(keyOffsetText
				.getText()) : null);

	}

	/**
	 * Reports whether OK may close the dialog; on failure it shows one error and focuses the field
	 * at fault. An allocated data set is accepted at once because its fields are disabled.
	 * Otherwise each numeric text widget's own check runs in the fixed order below and stops at
	 * the first failure, and after that the values are validated together.
	 */
	protected boolean isValid() {
		if (allocated)
			return true;
		if (!keyOffsetText.isValidValue()) {
			keyOffsetText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		if (!keyLengthText.isValidValue()) {
			keyLengthText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		if (!recSizeMaxText.isValidValue()) {
			recSizeMaxText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		if (!recSizeAvgText.isValidValue()) {
			recSizeAvgText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		if (!cifreeText.isValidValue()) {
			cifreeText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		if (!cafreeText.isValidValue()) {
			cafreeText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		if (!secondaryText.isValidValue()) {
			secondaryText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		if (!primaryText.isValidValue()) {
			primaryText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));//$NON-NLS-1$
			return false;
		}
		// A fresh object takes the values, so a failed check never changes the caller's
		// allocation.
		AllocationVSAM vsam = new AllocationVSAM();
		updateValues(vsam);
		ServerResult result = new ServerResult();
		// On failure the validator fills result with a message, which is passed through localizer
		// for the title area, and with the name of the field that failed.
		if (!new AUZObjectValidator().checkVSAMAllocations(vsam, result)) {
			setErrorMessage(localizer.localize(result.getErrorMessage()));
			// set focus
			String fieldName = result.getErrorFieldName();
			// The field name selects the widget to focus. A name not listed here leaves focus
			// where it is, and false is still returned.
			if (fieldName.equals("keyoffset")) {
				keyOffsetText.setFocus();
			} else if (fieldName.equals("keylength")) {
				keyLengthText.setFocus();
			} else if (fieldName.equals("sharedoptions-reg")) {
				sharedRegionCombo.setFocus();
			} else if (fieldName.equals("sharedoptions-sys")) {
				sharedSystemCombo.setFocus();
			} else if (fieldName.equals(ParserUtil.ELEMENT_DATASET_SECONDARY)) {
				secondaryText.setFocus();
			} else if (fieldName.equals(ParserUtil.ELEMENT_DATASET_PRIMARY)) {
				primaryText.setFocus();
			} else if (fieldName.equals(ParserUtil.ELEMENT_DATASET_UNITS)) {
				unitsCombo.setFocus();
			} else if (fieldName.equals("storageclass")) {
				storageClassText.setFocus();
			} else if (fieldName.equals("managementclass")) {
				managmentClassText.setFocus();
			} else if (fieldName.equals("volume")) {
				volumeText.setFocus();
			} else if (fieldName.equals("recsizemaximum")) {
				recSizeMaxText.setFocus();
			} else if (fieldName.equals("recsizeaverage")) {
				recSizeAvgText.setFocus();
			} else if (fieldName.equals("cifree")) {
				cifreeText.setFocus();
			} else if (fieldName.equals("cafree")) {
				cafreeText.setFocus();
			} else if (fieldName.equals("dataclas")) {
				dataClassText.setFocus();
			}					
			return false;
		} else
			return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// An invalid form returns without calling super, so the dialog stays open with its error
		// message showing.
		if (!isValid())
			return;
		updateValues();
		// Marks the values as chosen by the user before super closes the dialog with the OK return
		// code.
		allocation.setAllocationUserDefined(true);
		super.okPressed();
	}
	/**
	 * Reports whether isUserGuru turned on VSAM confirmation suppression in the shared defaults
	 * while this dialog was open.
	 */
	public boolean isDefaultsChanged() {
		return defaultsChanged;
	}
	/**
	 * Inner, non-static Yes/No prompt showing a message and a checkbox. Yes maps to OK and No to
	 * Cancel, so open returns OK only for Yes, and isPermanent tells whether the checkbox was
	 * ticked at that moment.
	 */
	public class ConfirmEditDialog extends Dialog {

		/**
		 * Checkbox that shows permanentText; its state is read only in okPressed.
		 */
		private Button deleteDataCheck;
		private Label mainLabel;
		private String message;

		private String permanentText;

		/**
		 * Stays false unless Yes is pressed with the checkbox ticked; No or closing the window
		 * keeps it false.
		 */
		private boolean permanent = false;

		public ConfirmEditDialog(Shell parentShell, String message, String permanentText) {
			super(parentShell);
			this.message = message;
			this.permanentText = permanentText;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
		 */
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText(SclmPlugin.getString("Sclm.warning"));
			newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			// Yes and No labels sit on the standard OK and Cancel ids, so Yes runs okPressed and
			// No cancels.
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
		 */
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			// Margins of 10 and spacing of 20 pad the message and the checkbox, which stack in the
			// layout's single default column.
			GridLayout layout = new GridLayout();
			layout.marginHeight = 10;
			layout.marginBottom = 10;
			layout.marginTop = 10;
			layout.marginRight = 10;
			layout.marginLeft = 10;
			layout.verticalSpacing = 20;
			layout.horizontalSpacing = 20;
			composite.setLayout(layout);

			mainLabel = new Label(composite, SWT.NONE);
			mainLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
			mainLabel.setText(message);
			deleteDataCheck = new Button(composite, SWT.CHECK);
			deleteDataCheck.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER));
			deleteDataCheck.setText(permanentText);
			return composite;
		}

		protected void okPressed() {
			// The checkbox is read here, before super.okPressed closes the dialog and disposes its
			// widgets; after that, isPermanent reads only this saved field.
			permanent= deleteDataCheck.getSelection();
			super.okPressed();
		}

		public boolean isPermanent() {
			return permanent;
		}
	}
}
