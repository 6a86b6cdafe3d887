/*
 * Runs a resizable JFace title-area dialog that edits one Flmatver: its audit, checksum and
 * versioning flags, the version count, the sequence number type, and the main and version dataset
 * allocations. createDialogArea builds the widgets, then calls setHelpIds, initContents and
 * initValues in that order. initContents fills the combos, wires the listeners, and swaps in any
 * allocation the server already holds. initValues copies the Flmatver into the widgets, and
 * updateContents keeps enablement consistent. okPressed runs isValid against a filled clone and
 * only then writes the widgets back into the real Flmatver through updateValues.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmatver;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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
import org.eclipse.swt.widgets.Shell;

/**
 * Extends TitleAreaDialog so the title, message and validation errors appear in the banner area;
 * isValid reports through setErrorMessage there.
 */
public class GroupTypeDialogPlus extends TitleAreaDialog {

	public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$ 
            "\ufffd\ufffd Copyright Sample Vendor, Inc. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$ 

	private Group allocationParametersGroup;
	private Group verAllocParamsGroup;

	private Button verDatasetButton;
	private Button mainDatasetButon;
	private AUZTextWidget verSecondaryText;
	private AUZTextWidget verPrimaryText;
	private Combo verUnitsCombo;
	private Combo seqNumTypeCombo;
	private AUZTextWidget numOfVersionsText;
	private Button versionCheck;
	private AUZTextWidget blksizeText;
	private AUZTextWidget lreclText;
	private Combo recfmCombo;
	private AUZTextWidget groupTypeNameText;
	private Button auditCheck;
	private AUZTextWidget secondaryText;
	private AUZTextWidget primaryText;
	private Combo unitsCombo;
	private Button checkSumCheck;
	/**
	 * The group/type being edited. initValues reads it, updateValues writes it, and initContents
	 * may replace its allocations with objects returned by the server.
	 */
	private Flmatver flmatver;
	/**
	 * Gives access to remote tools (defaults, server allocations, localizer), the dataset-name
	 * resolver and the validator used in isValid.
	 */
	private ProjectEditor editor;
	/**
	 * Set to true in the constructor when the Flmatver lacks a group name or a type name.
	 */
	boolean isNewGroupType;
	/**
	 * True when the server returned a PDS allocation for the main dataset. It is set in
	 * initContents, passed to AllocationPDSDialog and the validator, and lets isValid accept
	 * errors on main allocation fields.
	 */
	private boolean allocatedMain;
	/**
	 * Counterpart of allocatedMain for the version dataset; isValid uses it to accept errors on
	 * the version allocation fields.
	 */
	private boolean allocatedVersion;
	/**
	 * A null group or type name marks the dialog as creating a new group type. SWT.RESIZE is added
	 * to the inherited style, and constrainShellSize then sets the minimum size the window can
	 * shrink to.
	 */
	public GroupTypeDialogPlus(Shell parentShell, ProjectEditor aEditor, Flmatver aFlmatver) {

		super(parentShell);

		flmatver = aFlmatver;
		editor = aEditor;
		if (flmatver.getGroupName() == null || flmatver.getTypeName() == null) {
			isNewGroupType = true;
		}
		setShellStyle(getShellStyle() | SWT.RESIZE);

	}

	/**
	 * Sets the window title and icon from plugin resources, independent of the banner title set in
	 * initContents.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$

	}
	/**
	 * Builds four stacked areas: a name row with the audit check, a six-column main allocation
	 * group, a five-column versioning group and a six-column version allocation group. Every field
	 * must exist before the three calls at the end, because they use every widget.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite composite1 = new Composite(composite, SWT.NONE);

		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.verticalSpacing = 7;
		composite1.setLayout(gridLayout_1);
		composite1.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite_9 = new Composite(composite1, SWT.NONE);
		GridLayout gridLayout_11 = new GridLayout();
		gridLayout_11.numColumns = 3;
		composite_9.setLayout(gridLayout_11);
		composite_9.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		// Three-column row made of a label, the name field and the audit check aligned to the
		// right.
		new Label(composite_9, SWT.NONE).setText(SclmPlugin.getString("GroupTypeDialogPlus.0")); //$NON-NLS-1$
		groupTypeNameText = new AUZTextWidget(composite_9, SWT.BORDER);
		GridData gridData_41 = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData_41.widthHint = 160;
		groupTypeNameText.setLayoutData(gridData_41);

		auditCheck = new Button(composite_9, SWT.CHECK);
		auditCheck.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		auditCheck.setText(SclmPlugin.getString("GroupTypeDialogPlus.1")); //$NON-NLS-1$

		allocationParametersGroup = new Group(composite1, SWT.NONE);
		allocationParametersGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		GridLayout gridLayout_6 = new GridLayout();
		gridLayout_6.numColumns = 6;
		allocationParametersGroup.setLayout(gridLayout_6);
		allocationParametersGroup.setText(SclmPlugin.getString("GroupTypeDialogPlus.2")); //$NON-NLS-1$

		// Six columns hold three label/field pairs per row: units, primary and secondary on the
		// first row, then RECFM, LRECL and BLKSIZE on the second.
		Label label_11 = new Label(allocationParametersGroup, SWT.NONE);
		GridData gridData_5 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gridData_5.widthHint = 40;
		label_11.setLayoutData(gridData_5);
		label_11.setText(SclmPlugin.getString("GroupTypeDialogPlus.3")); //$NON-NLS-1$

		unitsCombo = new Combo(allocationParametersGroup, SWT.READ_ONLY);
		unitsCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(allocationParametersGroup, SWT.NONE).setText(SclmPlugin.getString("GroupTypeDialogPlus.4")); //$NON-NLS-1$

		primaryText = new AUZTextWidget(allocationParametersGroup, SWT.BORDER);
        GridData gridData_10 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_10.widthHint = 50;
		primaryText.setLayoutData(gridData_10);

		new Label(allocationParametersGroup, SWT.NONE).setText(SclmPlugin.getString("GroupTypeDialogPlus.5")); //$NON-NLS-1$
		secondaryText = new AUZTextWidget(allocationParametersGroup, SWT.BORDER);
        GridData gridData_9 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_9.widthHint = 50;
		secondaryText.setLayoutData(gridData_9);
		new Label(allocationParametersGroup, SWT.NONE).setText("&RECFM"); //$NON-NLS-1$
		recfmCombo = new Combo(allocationParametersGroup, SWT.READ_ONLY);
		GridData gridData_15 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_15.widthHint = 48;
		recfmCombo.setLayoutData(gridData_15);

		new Label(allocationParametersGroup, SWT.NONE).setText("&LRECL"); //$NON-NLS-1$
		lreclText = new AUZTextWidget(allocationParametersGroup, SWT.BORDER);
        GridData gridData_14 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_14.widthHint = 50;
		lreclText.setLayoutData(gridData_14);

		new Label(allocationParametersGroup, SWT.NONE).setText("&BLKSIZE"); //$NON-NLS-1$
		blksizeText = new AUZTextWidget(allocationParametersGroup, SWT.BORDER);
        GridData gridData_13 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_13.widthHint = 50;
		blksizeText.setLayoutData(gridData_13);

		// Four empty labels fill columns one to four of the third row, so the button that spans
		// two columns lands in columns five and six at the right edge.
		new Label(allocationParametersGroup, SWT.NONE);
		new Label(allocationParametersGroup, SWT.NONE);
		new Label(allocationParametersGroup, SWT.NONE);
		new Label(allocationParametersGroup, SWT.NONE);

		mainDatasetButon = new Button(allocationParametersGroup, SWT.NONE);
		mainDatasetButon.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		mainDatasetButon.setText(SclmPlugin.getString("GroupTypeDialogPlus.9")); //$NON-NLS-1$

		Group group = new Group(composite1, SWT.NONE);
		group.setText(SclmPlugin.getString("GroupTypeDialogPlus.10")); //$NON-NLS-1$
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		GridLayout gridLayout_3 = new GridLayout();
		gridLayout_3.numColumns = 5;
		group.setLayout(gridLayout_3);

		// Both checks span all five columns, so each takes its own row. The next row is label,
		// count field, spacer, label and sequence combo, which makes five cells.
		checkSumCheck = new Button(group, SWT.CHECK);
		checkSumCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1));
		checkSumCheck.setText(SclmPlugin.getString("GroupTypeDialogPlus.11")); //$NON-NLS-1$

		versionCheck = new Button(group, SWT.CHECK);
		versionCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1));
		versionCheck.setText(SclmPlugin.getString("GroupTypeDialogPlus.12")); //$NON-NLS-1$
		new Label(group, SWT.NONE).setText(SclmPlugin.getString("GroupTypeDialogPlus.13")); //$NON-NLS-1$

		numOfVersionsText = new AUZTextWidget(group, SWT.BORDER);
        GridData gridData_11 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_11.widthHint = 50;
		numOfVersionsText.setLayoutData(gridData_11);
		new Label(group, SWT.NONE).setText(" "); //$NON-NLS-1$

		new Label(group, SWT.NONE).setText(SclmPlugin.getString("GroupTypeDialogPlus.14")); //$NON-NLS-1$
		seqNumTypeCombo = new Combo(group, SWT.READ_ONLY);
		seqNumTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		verAllocParamsGroup = new Group(composite1, SWT.NONE);
		verAllocParamsGroup.setText(SclmPlugin.getString("GroupTypeDialogPlus.15")); //$NON-NLS-1$
		verAllocParamsGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout gridLayout_20 = new GridLayout();
		gridLayout_20.numColumns = 6;
		verAllocParamsGroup.setLayout(gridLayout_20);

		Label label_12 = new Label(verAllocParamsGroup, SWT.NONE);
		// Width hint 40 with default height matches label_11, so the first columns of both
		// allocation groups line up.
		label_12.setLayoutData(new GridData(40, -1));
		label_12.setText(SclmPlugin.getString("GroupTypeDialogPlus.16")); //$NON-NLS-1$
        verUnitsCombo = new Combo(verAllocParamsGroup, SWT.READ_ONLY);
		verUnitsCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(verAllocParamsGroup, SWT.NONE).setText(SclmPlugin.getString("GroupTypeDialogPlus.17")); //$NON-NLS-1$
		verPrimaryText = new AUZTextWidget(verAllocParamsGroup, SWT.BORDER);
        GridData gridData_21 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_21.widthHint = 50;
		verPrimaryText.setLayoutData(gridData_21);

		new Label(verAllocParamsGroup, SWT.NONE).setText(SclmPlugin.getString("GroupTypeDialogPlus.18")); //$NON-NLS-1$
		verSecondaryText = new AUZTextWidget(verAllocParamsGroup, SWT.BORDER);
        GridData gridData_20 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData_20.widthHint = 50;
		verSecondaryText.setLayoutData(gridData_20);
		// The first row already fills all six cells, so four blanks again push the two-column
		// button to the right end of the second row.
		new Label(verAllocParamsGroup, SWT.NONE);
		new Label(verAllocParamsGroup, SWT.NONE);
		new Label(verAllocParamsGroup, SWT.NONE);
		new Label(verAllocParamsGroup, SWT.NONE);

		verDatasetButton = new Button(verAllocParamsGroup, SWT.NONE);
		final GridData gridData_22 = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		gridData_22.widthHint = 118;

		verDatasetButton.setLayoutData(gridData_22);
		verDatasetButton.setText(SclmPlugin.getString("GroupTypeDialogPlus.19")); //$NON-NLS-1$
		// initContents must run before initValues, because it may replace the Flmatver's
		// allocations with server objects that initValues then shows.
		setHelpIds();
		initContents();
		initValues();
		return composite;
	}

	/**
	 * After the inherited constraint, the shell's minimum size becomes the preferred size of its
	 * contents, so resizing can't shrink the layout below what it needs.
	 */
	protected void constrainShellSize() {
        super.constrainShellSize();
        Point minSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        getShell().setMinimumSize(minSize.x, minSize.y);
    }
	/**
	 * Links each input and both allocation buttons to a context help ID; verUnitsCombo is given
	 * the same ID as verPrimaryText.
	 */
	private void setHelpIds() {
		SclmPlugin.setHelp(groupTypeNameText, "grouptype_dialog_grouptype"); //$NON-NLS-1$
		SclmPlugin.setHelp(unitsCombo, "grouptype_dialog_alloc_units"); //$NON-NLS-1$
		SclmPlugin.setHelp(primaryText, "grouptype_dialog_init_alloc"); //$NON-NLS-1$
		SclmPlugin.setHelp(secondaryText, "grouptype_dialog_secondary_alloc"); //$NON-NLS-1$
		SclmPlugin.setHelp(versionCheck, "grouptype_dialog_versionds"); //$NON-NLS-1$
		SclmPlugin.setHelp(auditCheck, "grouptype_dialog_auditds"); //$NON-NLS-1$
		SclmPlugin.setHelp(checkSumCheck, "grouptype_dialog_checksum"); //$NON-NLS-1$
		SclmPlugin.setHelp(numOfVersionsText, "grouptype_dialog_num_versions"); //$NON-NLS-1$
		SclmPlugin.setHelp(seqNumTypeCombo, "grouptype_dialog_seq_nbr_type"); //$NON-NLS-1$
		SclmPlugin.setHelp(recfmCombo, "grouptype_dialog_recfm"); //$NON-NLS-1$
		SclmPlugin.setHelp(blksizeText, "grouptype_dialog_blksize"); //$NON-NLS-1$
		SclmPlugin.setHelp(lreclText, "grouptype_dialog_lrecl"); //$NON-NLS-1$
		SclmPlugin.setHelp(verUnitsCombo, "grouptype_dialog_version_primary"); //$NON-NLS-1$
		SclmPlugin.setHelp(verPrimaryText, "grouptype_dialog_version_primary"); //$NON-NLS-1$
		SclmPlugin.setHelp(verSecondaryText, "grouptype_dialog_version_secondary"); //$NON-NLS-1$

		SclmPlugin.setHelp(mainDatasetButon, "grouptype_dialog_main_alloc_define_button"); //$NON-NLS-1$
	    SclmPlugin.setHelp(verDatasetButton, "grouptype_dialog_ver_alloc_define_button"); //$NON-NLS-1$
	}

	/**
	 * Sets up the banner, field input types, combo items and listeners, then reconciles any stored
	 * allocations with what the server holds.
	 */
	protected void initContents() {
		this.setTitleImage(SclmPlugin.getDefault().getImage("GroupTypeConfiguration.gif")); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("GroupTypeDialogPlus.20")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("GroupTypeDialogPlus.21")); //$NON-NLS-1$

		// The main and version primary fields receive the same type code, and so do the two
		// secondary fields.
		primaryText.setType(206);
		secondaryText.setType(207);

		lreclText.setType(209);
		blksizeText.setType(210);

		verPrimaryText.setType(206);
		verSecondaryText.setType(207);
		numOfVersionsText.setType(261);

		// The empty first item lets units stay blank. Both units combos share this list, and as
		// read-only combos they offer only these values.
		String sctms[] = { "", //$NON-NLS-1$
				"BLOCKS", //$NON-NLS-1$
				"TRACKS", //$NON-NLS-1$
				"CYLINDERS", //$NON-NLS-1$
				"KILOBYTES", //$NON-NLS-1$
				"MEGABYTES", //$NON-NLS-1$
				"BYTES", //$NON-NLS-1$
				"RECORDS" }; //$NON-NLS-1$
		unitsCombo.setItems(sctms);

		verUnitsCombo.setItems(sctms);

		// Unlike the units and sequence lists, this one has no empty item.
		String recmfs[] = {
				"F", //$NON-NLS-1$
				"FA", //$NON-NLS-1$
				"FM", //$NON-NLS-1$
				"FB", //$NON-NLS-1$
				"FBA", //$NON-NLS-1$
				"FBM", //$NON-NLS-1$
				"FS", //$NON-NLS-1$
				"FSA", //$NON-NLS-1$
				"FSM", //$NON-NLS-1$
				"FBS", //$NON-NLS-1$
				"FBSA", //$NON-NLS-1$
				"FBSM", //$NON-NLS-1$
				"V", //$NON-NLS-1$
				"VA", //$NON-NLS-1$
				"VM", //$NON-NLS-1$
				"VB", //$NON-NLS-1$
				"VBA", //$NON-NLS-1$
				"VBM", //$NON-NLS-1$
				"VS", //$NON-NLS-1$
				"VSA", //$NON-NLS-1$
				"VSM", //$NON-NLS-1$
				"VBS", //$NON-NLS-1$
				"VBSA", //$NON-NLS-1$
				"VBSM", //$NON-NLS-1$
				"U", //$NON-NLS-1$
				"UA", //$NON-NLS-1$
				"UM" //$NON-NLS-1$
				};
		recfmCombo.setItems(recmfs);

		// The empty entry is what updateContents selects when versioning is off, and updateValues
		// turns it into null.
		String seqNbrtypes[] = { "", //$NON-NLS-1$
				"STANDARD", //$NON-NLS-1$
				"STD", //$NON-NLS-1$
				"COBOL", //$NON-NLS-1$
				"NONE" //$NON-NLS-1$
		};
		seqNumTypeCombo.setItems(seqNbrtypes);

		// initValues sets this field's text, which fires this listener, so updateContents also
		// runs while values are loaded.
		groupTypeNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateContents();

			}
		});
		// Unchecking audit also unchecks versioning, because versioning is allowed only on audited
		// types; updateContents enforces the same rule.
		auditCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (!auditCheck.getSelection()) {
					versionCheck.setSelection(false);
				}
				updateContents();
			}
		});

		// updateContents runs first so the version fields are enabled. Each time the box is
		// checked, the Flmatver's version allocation is replaced by a clone of the default, and
		// the units, primary and secondary fields are reloaded from it, overwriting anything typed
		// there.
		versionCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateContents();

				if (versionCheck.getSelection()) {
					AllocationPDS versionAlloc = (AllocationPDS) editor.getAUZRemoteTools().getDefaults().getAtver()
							.getVersionAllocation().clone();
					flmatver.setVersionAllocation(versionAlloc);
					verUnitsCombo.setText(versionAlloc.getUnits() != null ? versionAlloc.getUnits() : ""); //$NON-NLS-1$
					verPrimaryText.setText(versionAlloc.getPrimary() != null ? versionAlloc.getPrimary().toString() : ""); //$NON-NLS-1$
					verSecondaryText.setText(versionAlloc.getSecondary() != null ? versionAlloc.getSecondary()
							.toString() : ""); //$NON-NLS-1$

				}
			}
		});

		// updateValues first pushes the current fields into flmatver, which creates the main
		// allocation if the name lacks '*'. The sub-dialog then edits that object, and initValues
		// shows the result afterwards.
		mainDatasetButon.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateValues();
				AllocationPDSDialog dialog = new AllocationPDSDialog(getShell(), null, flmatver.getMainAllocation(),
						allocatedMain, editor.getAUZRemoteTools().getLocalizer(),
						AllocationPDSDialog.DISABLE_NONE);
				dialog.setTitleAreaTitle(SclmPlugin.getString("GroupTypeDialogPlus.28")); //$NON-NLS-1$
				dialog.setTitleAreaMessage(SclmPlugin.getString("GroupTypeDialogPlus.29") //$NON-NLS-1$
						+ editor.getAUZEditorInput().getResolver().resolveGroupTypePDS(flmatver)
						+ SclmPlugin.getString("GroupTypeDialogPlus.30")); //$NON-NLS-1$
				dialog.setTitleImage("GroupTypeAllocation.gif"); //$NON-NLS-1$
				dialog.open();
				initValues();

			}
		});
		// The button is enabled only while versioning is checked, so updateValues keeps or creates
		// a version allocation before the sub-dialog receives it; initValues then shows the edited
		// values.
		verDatasetButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateValues();
				AllocationPDSDialog dialog = new AllocationPDSDialog(getShell(), null, flmatver
						.getVersionAllocation(), allocatedVersion, editor.getAUZRemoteTools().getLocalizer(),
						AllocationPDSDialog.DISABLE_NONE);
				dialog.setTitleAreaTitle(SclmPlugin.getString("GroupTypeDialogPlus.33")); //$NON-NLS-1$
				dialog.setTitleAreaMessage(SclmPlugin.getString("GroupTypeDialogPlus.34") //$NON-NLS-1$
						+ editor.getAUZEditorInput().getResolver().resolveGroupTypeVerPDS(flmatver));
				dialog.setTitleImage("GroupTypeAllocation.gif"); //$NON-NLS-1$
				dialog.open();
				initValues();
			}
		});
		// When the Flmatver has a main allocation and the server returns a PDS allocation for its
		// resolved name, the user's units, primary, secondary and block size are copied onto the
		// server object, which then becomes the main allocation. The server's RECFM and LRECL
		// stay, and their fields are locked.
		allocatedMain = false;
		if (flmatver.getMainAllocation() != null) { // user had assigned allocation to group/type
			AllocationPDS alloc = flmatver.getMainAllocation();
			String name = editor.getAUZEditorInput().getResolver().resolveGroupTypePDS(flmatver.getGroupName(),
					flmatver.getTypeName());

			Allocation allocation = editor.getAUZRemoteTools().getAllocation(name);
			if (allocation != null && allocation instanceof AllocationPDS) {
				allocatedMain = true;
				allocation.setUnits(alloc.getUnits());
				allocation.setPrimary(alloc.getPrimary());
				allocation.setSecondary(alloc.getSecondary());
				((AllocationPDS)allocation).setBlksize(alloc.getBlksize());
				flmatver.setMainAllocation((AllocationPDS) allocation);
				recfmCombo.setEnabled(false);
				lreclText.setEnabled(false);
			} else {
				// With no server PDS allocation, volume and device type are cleared only when both
				// are non-blank; if either one is blank, both are kept.
				if (alloc.getVolume() != null && alloc.getVolume().trim().length() > 0 && alloc.getDeviceType() != null
						&& alloc.getDeviceType().trim().length() > 0) {
					alloc.setVolume(null);
					alloc.setDeviceType(null);
				}

			}

		}
		// Same reconciliation for the version dataset, recorded in allocatedVersion.
		allocatedVersion = false;
		if (flmatver.getVersionAllocation() != null) {
			AllocationPDS alloc = flmatver.getVersionAllocation();
			String name = editor.getAUZEditorInput().getResolver().resolveGroupTypeVerPDS(flmatver.getGroupName(),
					flmatver.getTypeName());

			Allocation allocation = editor.getAUZRemoteTools().getAllocation(name);
			// As for the main dataset, only a PDS allocation from the server counts here. RECFM
			// and LRECL stay enabled because they apply only to the main
			// dataset.
			if (allocation != null && allocation instanceof AllocationPDS) {
				allocatedVersion = true;
				allocation.setUnits(alloc.getUnits());
				allocation.setPrimary(alloc.getPrimary());
				allocation.setSecondary(alloc.getSecondary());
				((AllocationPDS)allocation).setBlksize(alloc.getBlksize());
				
				flmatver.setVersionAllocation((AllocationPDS) allocation);
			} else {
				if (alloc.getVolume() != null && alloc.getVolume().trim().length() > 0 && alloc.getDeviceType() != null
						&& alloc.getDeviceType().trim().length() > 0) {
					alloc.setVolume(null);
					alloc.setDeviceType(null);
				}

			}

		}
		// Runs last, so the generated lock also applies after the allocation handling.
		setDisabledIfGenerated();

	}
	/**
	 * A generated Flmatver locks the audit, checksum, versioning, count and sequence controls.
	 * updateContents calls this at its end, so its own enabling never reopens them.
	 */
	private void setDisabledIfGenerated()
	{
		if (this.flmatver.isGenerated())
		{
			auditCheck.setEnabled(false);
			checkSumCheck.setEnabled(false);
			seqNumTypeCombo.setEnabled(false);
			numOfVersionsText.setEnabled(false);
			versionCheck.setEnabled(false);
		}
	}
	/**
	 * Applies the dependency chain: audit enables versioning, and versioning enables the count,
	 * the sequence type and every version allocation control.
	 */
	private void updateContents() {
		// The name field is disabled on every call, so the name is shown but never editable here.
		groupTypeNameText.setEnabled(false);

		flmatver.getName().indexOf("*"); //$NON-NLS-1$

		versionCheck.setEnabled(auditCheck.getSelection());
		if (!auditCheck.getSelection()) {
			versionCheck.setSelection(false);
		}

		boolean versionOn = versionCheck.getSelection();

		numOfVersionsText.setEnabled(versionOn);
		// Clearing both fields makes updateValues later store null for the count and the sequence
		// type.
		if (!versionOn) {
			numOfVersionsText.setText(""); //$NON-NLS-1$
			seqNumTypeCombo.setText(""); //$NON-NLS-1$
		}
		seqNumTypeCombo.setEnabled(versionOn);
		verDatasetButton.setEnabled(versionOn);
		verPrimaryText.setEnabled(versionOn);
		verSecondaryText.setEnabled(versionOn);
		verUnitsCombo.setEnabled(versionOn);
		setDisabledIfGenerated();

	}

	/**
	 * Copies flmatver into the widgets: a null Boolean shows as unchecked and a null number as
	 * empty text. Units and RECFM are set only when non-null, so a null leaves the previous combo
	 * choice in place.
	 */
	protected void initValues() {
		if (flmatver.getName() != null) {
			groupTypeNameText.setText(flmatver.getName());
		}

		// Setting a selection from code fires no SWT selection event, so the listeners above don't
		// run; the closing updateContents call applies enablement instead.
		auditCheck.setSelection(flmatver.getAudited() != null ? flmatver.getAudited().booleanValue() : false);
		checkSumCheck.setSelection(flmatver.getCheckSum() != null ? flmatver.getCheckSum().booleanValue() : false);
		versionCheck.setSelection(flmatver.getVersioned() != null ? flmatver.getVersioned().booleanValue() : false);
		numOfVersionsText.setText(flmatver.getNumOfVersions() != null ? flmatver.getNumOfVersions().toString() : ""); //$NON-NLS-1$
		seqNumTypeCombo.setText(flmatver.getSeqNumType() != null ? flmatver.getSeqNumType() : ""); //$NON-NLS-1$

		if (flmatver.getMainAllocation() != null) {
			AllocationPDS alloc = flmatver.getMainAllocation();
			if (alloc.getUnits() != null) {
				unitsCombo.setText(alloc.getUnits());
			}
			primaryText.setText(alloc.getPrimary() != null ? alloc.getPrimary().toString() : ""); //$NON-NLS-1$
			secondaryText.setText(alloc.getSecondary() != null ? alloc.getSecondary().toString() : ""); //$NON-NLS-1$
			if (alloc.getRecfm() != null) {
				recfmCombo.setText(alloc.getRecfm());
			}
			lreclText.setText(alloc.getLrecl() != null ? alloc.getLrecl().toString() : ""); //$NON-NLS-1$
			blksizeText.setText(alloc.getBlksize() != null ? alloc.getBlksize().toString() : ""); //$NON-NLS-1$
		}

		if (flmatver.getVersionAllocation() != null) {
			AllocationPDS alloc = flmatver.getVersionAllocation();
			verUnitsCombo.setText(alloc.getUnits() != null ? alloc.getUnits() : ""); //$NON-NLS-1$
			verPrimaryText.setText(alloc.getPrimary() != null ? alloc.getPrimary().toString() : ""); //$NON-NLS-1$
			verSecondaryText.setText(alloc.getSecondary() != null ? alloc.getSecondary().toString() : ""); //$NON-NLS-1$
		}

		// Needed because the checkbox changes above triggered no listeners.
		updateContents();
	}

	/*
	 * Updates the current Flmatver. The private overload can update a different Flmatver passed as parameter.
	 */
	protected void updateValues() {
		updateValues(flmatver);
	}

	/**
	 * Writes every widget into the given Flmatver. Empty numeric text becomes null; only the
	 * version count is trimmed before that test. For example, an empty sequence combo stores null,
	 * and count text "3" stores Integer 3.
	 */
	private void updateValues(Flmatver aflm) {
		aflm.setAudited(new Boolean(auditCheck.getSelection()));
		aflm.setCheckSum(new Boolean(checkSumCheck.getSelection()));
		aflm.setVersioned(new Boolean(versionCheck.getSelection()));
		aflm.setNumOfVersions(numOfVersionsText.getText().trim().length() > 0 ? new Integer(numOfVersionsText
				.getText()) : null);

		String seqNbr = seqNumTypeCombo.getText();
		aflm.setSeqNumType(seqNbr.length() > 0 ? seqNbr : null);

		// A name containing '*' removes the main allocation; for example, a name of "A*" ends with
		// a null main allocation. Otherwise the allocation is created if missing and then filled.
		if (aflm.getName().indexOf('*') == -1) {
			AllocationPDS alloc = aflm.getMainAllocation();
			if (alloc == null) {
				alloc = new AllocationPDS();
				aflm.setMainAllocation(alloc);
			}

			// Units and RECFM are stored as the combo text, so an empty choice is kept as ""
			// rather than null, unlike the sequence type.
			alloc.setUnits(unitsCombo.getText());
			alloc.setPrimary(primaryText.getText().length() > 0 ? new Integer(primaryText.getText()) : null);
			alloc.setSecondary(secondaryText.getText().length() > 0 ? new Integer(secondaryText.getText()) : null);
			alloc.setRecfm(recfmCombo.getText());
			alloc.setLrecl(lreclText.getText().length() > 0 ? new Integer(lreclText.getText()) : null);
			alloc.setBlksize(blksizeText.getText().length() > 0 ? new Integer(blksizeText.getText()) : null);

		} else {
			aflm.setMainAllocation(null);
		}

		// A new version allocation starts as a clone of the server default, and only units,
		// primary and secondary are taken from the fields; any other default settings stay as they
		// were. With versioning off, the allocation is dropped.
		if (versionCheck.getSelection()) {
			AllocationPDS versionA = aflm.getVersionAllocation();
			if (versionA == null) {

				versionA = (AllocationPDS) editor.getAUZRemoteTools().getDefaults().getAtver()
						.getVersionAllocation().clone();
				aflm.setVersionAllocation(versionA);

			}
			versionA.setUnits(verUnitsCombo.getText());
			versionA.setPrimary(verPrimaryText.getText().length() > 0 ? new Integer(verPrimaryText.getText()) : null);
			versionA.setSecondary(verSecondaryText.getText().length() > 0 ? new Integer(verSecondaryText.getText())
					: null);
		}
		else
		{
			aflm.setVersionAllocation(null);
		}
	}

	/**
	 * Checks each numeric field in a fixed order; the first invalid one gets focus and an error
	 * message. Then a clone filled from the widgets is sent to the editor's validator, and any
	 * error is mapped to the matching widget.
	 */
	protected boolean isValid() {
		setErrorMessage(""); //$NON-NLS-1$
		if (!primaryText.isValidValue()) {
			primaryText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));

			return false;
		}
		if (!secondaryText.isValidValue()) {
			secondaryText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));

			return false;
		}
		if (!lreclText.isValidValue()) {
			lreclText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));

			return false;
		}
		if (!blksizeText.isValidValue()) {
			blksizeText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));

			return false;
		}
		if (!verPrimaryText.isValidValue()) {
			verPrimaryText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));

			return false;
		}
		if (!verSecondaryText.isValidValue()) {
			verSecondaryText.setFocus();
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));

			return false;
		}
		// The version count alone tells an out-of-range number apart from other invalid input by
		// using a different message.
		if (!numOfVersionsText.isValidValue()) {
			numOfVersionsText.setFocus();
			if (numOfVersionsText.isOutOfRange()) {
			    setErrorMessage(SclmPlugin.getString("Msg.InvalidNumberValues"));
			} else {
			setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));
			}
			return false;
		}

		// Validation runs on a clone filled by updateValues rather than on flmatver, so flmatver's
		// own fields are written only in okPressed.
		Flmatver newFlmatver = (Flmatver) flmatver.clone();
		updateValues(newFlmatver);

		// The allocated flags tell the validator which datasets already exist on the server; a
		// null result counts as valid.
		ServerResult result = editor.getValidator().isGroupTypeValid(newFlmatver, allocatedMain, allocatedVersion);

		if (result != null && result.isError()) {
			setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
			String field = result.getErrorFieldName();
			// Exact field names are tested before the substring test below, so "units1" reaches
			// its own branch before the generic '1' check.
			if (field.equals(ParserUtil.PARAM_VERSION)) {
				versionCheck.setFocus();
			} else if (field.equals("audit")) { //$NON-NLS-1$
				auditCheck.setFocus();
			} else if (field.equals(ParserUtil.PARAM_VERCOUNT)) {
				numOfVersionsText.setFocus();
			} else if (field.equals(ParserUtil.PARAM_SEQNUM)) {
				seqNumTypeCombo.setFocus();
			} else if (field.equals(ParserUtil.ELEMENT_DATASET_UNITS)) {
				// With an existing main allocation, errors on its fields are accepted and the
				// dialog may close; the version branches follow the same rule using
				// allocatedVersion.
				if (allocatedMain) {
					// non serverside error - continue
                   return true;
				}
				unitsCombo.setFocus();
			} else if (field.equals(ParserUtil.ELEMENT_DATASET_PRIMARY)) {
				if (allocatedMain) {
					// non serverside error - continue
                   return true;
				}
				primaryText.setFocus();
			} else if (field.equals(ParserUtil.ELEMENT_DATASET_SECONDARY)) {
				if (allocatedMain) {
					// non serverside error - continue
                   return true;
				}
				secondaryText.setFocus();
			} else if (field.equals("recfm")) { //$NON-NLS-1$
				if (allocatedMain) {
					// non serverside error - continue
                   return true;
				}
				recfmCombo.setFocus();
			} else if (field.equals("lrecl")) { //$NON-NLS-1$
				if (allocatedMain) {
					// non serverside error - continue
                   return true;
				}
				lreclText.setFocus();
			} else if (field.equals(ParserUtil.ELEMENT_DATASET_PDS_BLKSIZE)) {
				if (allocatedMain) {
					// non serverside error - continue
                   return true;
				}
				blksizeText.setFocus();
			} else if (field.equals("units1")) { //$NON-NLS-1$
				if (allocatedVersion) {
					// non serverside error - continue
                   return true;
				}
				verUnitsCombo.setFocus();
			} else if (field.equals("primary1")) { //$NON-NLS-1$
				if (allocatedVersion) {
					// non serverside error - continue
                   return true;
				}
				verPrimaryText.setFocus();
			} else if (field.equals("secondary1")) { //$NON-NLS-1$
				if (allocatedVersion) {
					// non serverside error - continue
                   return true;
				}
				verSecondaryText.setFocus();
			} else if (field.indexOf("1") != -1) //$NON-NLS-1$
			{
				if (allocatedVersion) {
					// non serverside error - continue
                   return true;
				}
				setErrorMessage(SclmPlugin.getString("GroupTypeDialogPlus.41"));
			} else {
				// generic error - could be for allocatedMain
				if (allocatedMain) {
					// non serverside error - continue
                   return true;
				}

				// A field matching no earlier name is accepted when allocatedMain is true;
				// otherwise it gets a fixed generic message.
				setErrorMessage(SclmPlugin.getString("GroupTypeDialogPlus.42"));
			}
			return false;
		}

		return true;
	}

	/**
	 * Validation must come before updateValues, so rejected input is never written into flmatver,
	 * and the dialog closes only after the write.
	 */
	protected void okPressed() {
		if (!isValid()) {
			return;
		}
		updateValues();
		super.okPressed();
	}

	/**
	 * Fixed starting size in pixels; constrainShellSize then sets the minimum size from the actual
	 * content.
	 */
	protected Point getInitialSize() {
		return new Point(398, 465);
	}
}
