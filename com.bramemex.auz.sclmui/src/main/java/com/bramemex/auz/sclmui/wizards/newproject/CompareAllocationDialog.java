/*
 * A read-only dialog that puts two ProjdefDataset entries side by side: the project's definition
 * in one column and the profile's in the other. The constructor keeps both datasets.
 * createDialogArea builds a three-column grid of one label and two text widgets per attribute,
 * then calls setHelpIds, initContents and initValues in that order. initContents sets the title
 * and locks every widget against editing, and initValues copies the values from each side's
 * AllocationPDS into its column. The button bar offers only Cancel, so the dialog is only for
 * viewing.
 */
package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Both datasets come in through the constructor, and the widgets stay null until createDialogArea
 * runs, so any method that touches a widget must run after the dialog area is created.
 */
public class CompareAllocationDialog extends TitleAreaDialog {
	public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved." };
	/**
	 * There is one widget per allocation attribute per side: the Project-suffixed fields are
	 * filled from projectDS and the Profile-suffixed fields from profileDS. typeName has no
	 * profile counterpart because the type is shown once, from the project side. All of these are
	 * assigned only in createDialogArea.
	 */
	private AUZTextWidget typeName,
	
	descriptionProject,
	deviceTypeProject,
	blksizeProject,
	lreclProject,
	recfmProject,
	dirBlocksProject,
	secondaryProject,
	primaryProject,
	unitsProject,
	storageClassProject,
	managmentClassProject,
	volumeProject,
	dsTypeProject,
	
	descriptionProfile,
	deviceTypeProfile,
	blksizeProfile,
	lreclProfile,
	recfmProfile,
	dirBlocksProfile,
	secondaryProfile,
	primaryProfile,
	unitsProfile,
	storageClassProfile,
	managmentClassProfile,
	volumeProfile,
	dsTypeProfile;
		
	
	/**
	 * The two definitions being compared. They are read only in initValues, which dereferences
	 * both without a null check, so neither may be null when the dialog opens.
	 */
	private ProjdefDataset projectDS,profileDS;
	
	/**
	 * Adding SWT.RESIZE here, before the shell exists, lets the user resize the window. Changing
	 * the style after open would have no effect on the created shell.
	 */
	public CompareAllocationDialog(Shell parent,ProjdefDataset projectDS,ProjdefDataset profileDS) {
		super(parent);
		this.projectDS=projectDS;
		this.profileDS=profileDS;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * The window title and the title-area text both come from the same message key,
	 * CompareAllocationDialog.Title.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.createTitle(SclmPlugin
				.getString("CompareAllocationDialog.Title")));
		newShell.setImage(SclmPlugin.getDefault().getImage(
				"abouticon16.gif"));
	}
	
	 /**
	  * This replaces the default OK and Cancel pair with a single Cancel button. Since nothing in
	  * the dialog can be edited, there is no result to confirm, and pressing the button closes the
	  * dialog with CANCEL_ID.
	  */
	 protected void createButtonsForButtonBar(Composite parent) {
		 createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);		   
	 }
	
	 
	/**
	 * The layout is a three-column grid: labels in column 1, project values in column 2 and
	 * profile values in column 3. SWT GridLayout fills cells left to right, top to bottom, so the
	 * order in which controls are created decides where they land. Reordering a Project/Profile
	 * pair would swap them between columns.
	 */
	protected Control createDialogArea(Composite parent) {
	Composite composite = (Composite) super.createDialogArea(parent);
	composite.setLayoutData(new GridData(GridData.FILL_BOTH));
	
	Composite inputPane = new Composite(composite, SWT.NONE);
	inputPane.setLayout(new GridLayout(3, false));
	// The pane grabs spare width so the value columns stretch when the window is resized, but it
	// does not grab spare height.
	inputPane.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	
	Label typeNameLabel = new Label(inputPane, SWT.NONE);
	typeNameLabel.setLayoutData(new GridData(GridData.END, GridData.CENTER,
			false, false));
	typeNameLabel.setText(SclmPlugin.getString("CompareAllocationDialog.TypeName"));
	typeName = new AUZTextWidget(inputPane, SWT.BORDER);
	// A horizontal span of 2 makes the type name cover both value columns, since it is a single
	// value rather than a per-side pair. The description rows below use the same span.
	typeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,2,1));
	// The separator spans all three columns, so it takes up a full row and the next label starts
	// again in column 1.
	new Label(inputPane, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL,
			SWT.CENTER, true, false,3,1));
	
	Label descriptionLabel1 = new Label(inputPane, SWT.NONE);
	descriptionLabel1.setLayoutData(new GridData(GridData.END, GridData.CENTER,
			false, false));
	descriptionLabel1.setText(SclmPlugin.getString("CompareAllocationDialog.ProjectDescription"));
	descriptionProject = new AUZTextWidget(inputPane, SWT.BORDER);
	descriptionProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,2,1));
	
	Label descriptionLabel2 = new Label(inputPane, SWT.NONE);
	descriptionLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
			false, false));
	descriptionLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.ProfileDescription"));
	descriptionProfile = new AUZTextWidget(inputPane, SWT.BORDER);
	descriptionProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,2,1));
	
	// empty cell above the label column
	new Label(inputPane, SWT.NONE);
	
	// Together with the empty cell above, these two headings fill columns 2 and 3 of one row and
	// mark which side each value column belongs to.
	Label projectAllocationLabel = new Label(inputPane, SWT.NONE);
	projectAllocationLabel.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER,
			false, false));
	projectAllocationLabel.setText(SclmPlugin.getString("CompareAllocationDialog.ProjectAllocation"));
	
	Label profileAllocationLabel = new Label(inputPane, SWT.NONE);
	profileAllocationLabel.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER,
			false, false));
	profileAllocationLabel.setText(SclmPlugin.getString("CompareAllocationDialog.ProfileAllocation"));
	
		
		// Each attribute row below is a label in column 1, then the project widget, then the
		// profile widget. The profile widget needs no label of its own because it is the third
		// cell of the same row. Adding a row means creating all three controls in this order.
		Label deviceTypeLabel2 = new Label(inputPane, SWT.NONE);
		deviceTypeLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		deviceTypeLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.DeviceType"));
		deviceTypeProject = new AUZTextWidget(inputPane, SWT.BORDER);
		deviceTypeProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		// There is no label before this widget: it is the third cell of the device-type row, and a
		// label here would shift every later control by one cell.
		deviceTypeProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		deviceTypeProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label recfmLabel2 = new Label(inputPane, SWT.NONE);
		recfmLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		recfmLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.RecordFormat"));
		recfmProject = new AUZTextWidget(inputPane, SWT.BORDER );
		recfmProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		recfmProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		recfmProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label lReclLabel2 = new Label(inputPane, SWT.NONE);
		lReclLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		lReclLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.RecordLength"));
		lreclProject = new AUZTextWidget(inputPane, SWT.BORDER);
		lreclProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		lreclProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		lreclProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label blocksizeLabel2 = new Label(inputPane, SWT.NONE);
		blocksizeLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		blocksizeLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.BlockSize"));
		blksizeProject = new AUZTextWidget(inputPane, SWT.BORDER);
		blksizeProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		blksizeProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		blksizeProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label dirBlocksLabel2 = new Label(inputPane, SWT.NONE);
		dirBlocksLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		dirBlocksLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.DirectoryBlocks"));
		dirBlocksProject = new AUZTextWidget(inputPane, SWT.BORDER);
		dirBlocksProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		dirBlocksProfile = new AUZTextWidget(inputPane,  SWT.BORDER);
		dirBlocksProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label unitsLabel2 = new Label(inputPane, SWT.NONE);
		unitsLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		unitsLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.AllocationUnits"));
		unitsProject = new AUZTextWidget(inputPane, SWT.BORDER);
		unitsProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		unitsProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		unitsProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label primaryLabel2 = new Label(inputPane, SWT.NONE);
		primaryLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		primaryLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.PrimaryAllocation"));
		primaryProject = new AUZTextWidget(inputPane, SWT.BORDER );
		primaryProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		primaryProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		primaryProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label secondaryLabel2 = new Label(inputPane, SWT.NONE);
		secondaryLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		secondaryLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.SecondaryAllocation"));
		secondaryProject = new AUZTextWidget(inputPane, SWT.BORDER);
		secondaryProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		secondaryProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		secondaryProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label storageClassLabel2 = new Label(inputPane, SWT.NONE);
		storageClassLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		storageClassLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.StorageClass"));
		storageClassProject = new AUZTextWidget(inputPane, SWT.BORDER);
		storageClassProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		storageClassProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		storageClassProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label managementClassLabel2 = new Label(inputPane, SWT.NONE);
		managementClassLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		managementClassLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.ManagementClass"));
		managmentClassProject = new AUZTextWidget(inputPane, SWT.BORDER );
		managmentClassProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		managmentClassProfile = new AUZTextWidget(inputPane,  SWT.BORDER);
		managmentClassProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label volumeSerialLabel2 = new Label(inputPane, SWT.NONE);
		volumeSerialLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		volumeSerialLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.VolumeSerial"));
		volumeProject = new AUZTextWidget(inputPane, SWT.BORDER );
		volumeProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		volumeProfile = new AUZTextWidget(inputPane, SWT.BORDER);
		volumeProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		Label dataSetTypeLabel2 = new Label(inputPane, SWT.NONE);
		dataSetTypeLabel2.setLayoutData(new GridData(GridData.END, GridData.CENTER,
				false, false));
		dataSetTypeLabel2.setText(SclmPlugin.getString("CompareAllocationDialog.DataSetType"));
		dsTypeProject = new AUZTextWidget(inputPane, SWT.BORDER);
		dsTypeProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		dsTypeProfile = new AUZTextWidget(inputPane,  SWT.BORDER);
		dsTypeProfile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// All widget fields are assigned above this point. setHelpIds, initContents and initValues
		// all dereference them, so moving these calls earlier would throw a NullPointerException.
		setHelpIds();
		
		initContents();
		initValues();
		
		// The dialog is packed to its preferred size first. That size then becomes the shell's
		// minimum, so the user can enlarge the dialog but cannot shrink it until fields are cut
		// off.
		composite.pack();
		getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));		
		return composite;
	}
	
	
	/**
	 * The project column is filled from projectDS and the profile column from profileDS. Each
	 * value is written only when it is non-null, so a missing value leaves its widget empty rather
	 * than showing text such as "null".
	 */
	protected void initValues() {
		// The type name is read from the project dataset only. There is a single type field shared
		// by both columns.
		typeName.setText(projectDS.getType());
		if(projectDS.getDescription()!=null)
		descriptionProject.setText(projectDS.getDescription());
		if(profileDS.getDescription()!=null)
		descriptionProfile.setText(profileDS.getDescription());
		
		// The whole project allocation column stays blank when the dataset is absent, when it has
		// no allocation, or when its allocation is not an AllocationPDS.
		if ((projectDS.getDataset()!=null && projectDS.getDataset().getAllocation()!=null) && (projectDS.getDataset().getAllocation() instanceof AllocationPDS)) {
			AllocationPDS allocationPDS = (AllocationPDS) projectDS.getDataset().getAllocation();
			
			if (allocationPDS.getUnits() != null)
			unitsProject.setText(allocationPDS.getUnits());
			
			if (allocationPDS.getDstype() != null)
			dsTypeProject.setText(allocationPDS.getDstype());
			
			
			
			// Primary, secondary, lrecl, blksize and dirBlocks are not strings, so they are shown
			// through toString. The other attributes are set directly.
			if (allocationPDS.getPrimary() != null)
				primaryProject.setText(allocationPDS.getPrimary().toString());
			
			
			if (allocationPDS.getSecondary() != null)
				secondaryProject.setText(allocationPDS.getSecondary().toString());
			
			if (allocationPDS.getVolume() != null)
			volumeProject.setText(allocationPDS.getVolume());
			
			if (allocationPDS.getManagementClass() != null)
			managmentClassProject.setText(allocationPDS.getManagementClass());
			
			if (allocationPDS.getStorageClass() != null)
			storageClassProject.setText(allocationPDS.getStorageClass());
			
			if (allocationPDS.getRecfm() != null)
			recfmProject.setText(allocationPDS.getRecfm());			
						
				if (allocationPDS.getLrecl() != null)
				lreclProject.setText(allocationPDS.getLrecl().toString());
			
			
				if (allocationPDS.getBlksize() != null)
				blksizeProject.setText(allocationPDS.getBlksize().toString());
			
			
				if (allocationPDS.getDirBlocks() != null)
				dirBlocksProject.setText(allocationPDS.getDirBlocks().toString());
			
			if (allocationPDS.getDeviceType() != null)
			deviceTypeProject.setText(allocationPDS.getDeviceType());
		}
		
		// The profile side is checked on its own terms, so one column can be filled while the
		// other stays blank. For example, a project with an AllocationPDS compared against a
		// profile with no dataset shows values only in column 2.
		if ((profileDS.getDataset()!=null && profileDS.getDataset().getAllocation()!=null) && (profileDS.getDataset().getAllocation() instanceof AllocationPDS)) {
			AllocationPDS allocationPDS = (AllocationPDS) profileDS.getDataset().getAllocation();
			if (allocationPDS.getUnits() != null)
				unitsProfile.setText(allocationPDS.getUnits());
				
				if (allocationPDS.getDstype() != null)
					dsTypeProfile.setText(allocationPDS.getDstype());
				
				if (allocationPDS.getPrimary() != null)
					primaryProfile.setText(allocationPDS.getPrimary().toString());
				
				
				if (allocationPDS.getSecondary() != null)
					secondaryProfile.setText(allocationPDS.getSecondary().toString());
				
				if (allocationPDS.getVolume() != null)
					volumeProfile.setText(allocationPDS.getVolume());
				
				if (allocationPDS.getManagementClass() != null)
					managmentClassProfile.setText(allocationPDS.getManagementClass());
				
				if (allocationPDS.getStorageClass() != null)
					storageClassProfile.setText(allocationPDS.getStorageClass());
				
				if (allocationPDS.getRecfm() != null)
					recfmProfile.setText(allocationPDS.getRecfm());			
								
					if (allocationPDS.getLrecl() != null)
				lreclProfile.setText(allocationPDS.getLrecl().toString());		
					
					if (allocationPDS.getBlksize() != null)
				blksizeProfile.setText(allocationPDS.getBlksize().toString());
					
					if (allocationPDS.getDirBlocks() != null)
				dirBlocksProfile.setText(allocationPDS.getDirBlocks().toString());
					
				if (allocationPDS.getDeviceType() != null)
				deviceTypeProfile.setText(allocationPDS.getDeviceType());
		}
		
	}
	
	
	/**
	 * The project and profile widgets for the same attribute share one context-help id, so
	 * pressing F1 in either column gives the same help. A new attribute row needs entries here for
	 * both of its widgets.
	 */
	private void setHelpIds() {
		SclmPlugin.setHelp(typeName,"compare_allocation_type_name");
		SclmPlugin.setHelp(descriptionProject,"compare_allocation_description");
		SclmPlugin.setHelp(deviceTypeProject,"compare_allocation_devicetype");
		SclmPlugin.setHelp(blksizeProject,"compare_allocation_blocksize");
		SclmPlugin.setHelp(lreclProject,"compare_allocation_lrecl");
		SclmPlugin.setHelp(recfmProject,"compare_allocation_recfm");
		SclmPlugin.setHelp(dirBlocksProject,"compare_allocation_dirblocks");
		SclmPlugin.setHelp(unitsProject,"compare_allocation_units");
		SclmPlugin.setHelp(primaryProject,"compare_allocation_primary");
		SclmPlugin.setHelp(secondaryProject,"compare_allocation_secondary");
		SclmPlugin.setHelp(storageClassProject,"compare_allocation_storageclass");
		SclmPlugin.setHelp(managmentClassProject,"compare_allocation_managementclass");
		SclmPlugin.setHelp(volumeProject,"compare_allocation_volume");
		SclmPlugin.setHelp(dsTypeProject,"compare_allocation_dstype");
		
		SclmPlugin.setHelp(descriptionProfile,"compare_allocation_description");
		SclmPlugin.setHelp(deviceTypeProfile,"compare_allocation_devicetype");
		SclmPlugin.setHelp(blksizeProfile,"compare_allocation_blocksize");
		SclmPlugin.setHelp(lreclProfile,"compare_allocation_lrecl");
		SclmPlugin.setHelp(recfmProfile,"compare_allocation_recfm");
		SclmPlugin.setHelp(dirBlocksProfile,"compare_allocation_dirblocks");
		SclmPlugin.setHelp(unitsProfile,"compare_allocation_units");
		SclmPlugin.setHelp(primaryProfile,"compare_allocation_primary");
		SclmPlugin.setHelp(secondaryProfile,"compare_allocation_secondary");
		SclmPlugin.setHelp(storageClassProfile,"compare_allocation_storageclass");
		SclmPlugin.setHelp(managmentClassProfile,"compare_allocation_managementclass");
		SclmPlugin.setHelp(volumeProfile,"compare_allocation_volume");
		SclmPlugin.setHelp(dsTypeProfile,"compare_allocation_dstype");
		
	}
	
	/**
	 * The title and the message are both set from the same key. Every value widget is made
	 * non-editable, which keeps the dialog display-only. Any widget added to the grid also needs a
	 * setEditable(false) call here to match.
	 */
	protected void initContents() {
		
		setTitle(SclmPlugin.getString("CompareAllocationDialog.Title"));
		setMessage(SclmPlugin.getString("CompareAllocationDialog.Title"));
		
		typeName.setEditable(false);
		descriptionProject.setEditable(false);
		deviceTypeProject.setEditable(false);
		blksizeProject.setEditable(false);
		lreclProject.setEditable(false);
		recfmProject.setEditable(false);
		dirBlocksProject.setEditable(false);
		secondaryProject.setEditable(false);
		primaryProject.setEditable(false);
		unitsProject.setEditable(false);
		storageClassProject.setEditable(false);
		managmentClassProject.setEditable(false);
		volumeProject.setEditable(false);
		dsTypeProject.setEditable(false);
				
		descriptionProfile.setEditable(false);
		deviceTypeProfile.setEditable(false);
		blksizeProfile.setEditable(false);
		lreclProfile.setEditable(false);
		recfmProfile.setEditable(false);
		dirBlocksProfile.setEditable(false);
		secondaryProfile.setEditable(false);
		primaryProfile.setEditable(false);
		unitsProfile.setEditable(false);
		storageClassProfile.setEditable(false);
		managmentClassProfile.setEditable(false);
		volumeProfile.setEditable(false);
		dsTypeProfile.setEditable(false);

	}

}
