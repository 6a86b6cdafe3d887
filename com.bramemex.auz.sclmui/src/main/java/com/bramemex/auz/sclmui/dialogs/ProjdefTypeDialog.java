/*
 * Edits one project dataset's type name and description, in one of three modes. NEW lets the user
 * set both fields, EDIT only the description, and VIEW neither. initValues loads the fields from
 * projDS, and updateValues writes them back before the allocation dialog opens and when OK is
 * pressed. OK closes the dialog only if isValid passes. In NEW mode isValid checks the name
 * widget, rejects names already in projTypes and checks any PDS allocation. The allocation button
 * opens a dialog on the dataset's allocation, read-only in VIEW mode.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.AllocationVSAM;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.core.validator.AUZObjectValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * User project definitions: edit project type
 * 
 * 
 */
public class ProjdefTypeDialog extends TitleAreaDialog {

	public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Rocket Software, Inc. 2007, 2009 All Rights Reserved." };

	/**
	 * open mode
	 *
	 */
	public enum Mode {
		/**
		 * NEW enables both fields, EDIT locks the type name, and VIEW locks both text fields;
		 * validation runs only in NEW.
		 */
		NEW, VIEW, EDIT
	};
	
	// ui components
	private Label typeNameLabel;
	private Label descriptionLabel;
	private AUZTextWidget nameText;
	private AUZTextWidget descriptionText;
	private Button allocationParametersButton;
	
	// model
	private ProjdefDataset projDS;
	/**
	 * Existing types keyed by type name; it is read only by the duplicate check in isValid, which
	 * runs in NEW mode.
	 */
	private Map<String, ProjdefDataset> projTypes = null;
	private Mode mode;
	private Localizer localizer;

	/**
	 * Constructor
	 * 
	 * @param shell Parent shell
	 * @param projDS project dataset
	 * @param projTypes project types
	 */
	public ProjdefTypeDialog(Shell shell, ProjdefDataset projDS, Map<String, ProjdefDataset> projTypes, Mode mode, Localizer localizer) {
		super(shell);
		this.projDS = projDS;
		this.projTypes = projTypes;
		this.mode = mode;
		this.localizer = localizer;
	}
	
	/**
	 * configure shell
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.createTitle(SclmPlugin.getString("UserProjdefsTypeDialog.Title")));
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	/**
	 * create dialog area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite panel = (Composite)super.createDialogArea(parent);

		Composite projTypePanel = new Composite(panel, SWT.NONE);
		projTypePanel.setLayout(new GridLayout(2, false));
		projTypePanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Label
		typeNameLabel = new Label(projTypePanel, SWT.NONE);
		typeNameLabel.setText(SclmPlugin.getString("UserProjdefsTypeDialog.TypeName"));
		
		// Text field
		nameText = new AUZTextWidget(projTypePanel, SWT.BORDER);
		GridData groupgd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		nameText.setLayoutData(groupgd);
		
		// Label
		descriptionLabel = new Label(projTypePanel, SWT.NONE);
		descriptionLabel.setText(SclmPlugin.getString("UserProjdefsTypeDialog.Description"));

		// Text field
		descriptionText = new AUZTextWidget(projTypePanel, SWT.BORDER);
		// The description is capped at 50 characters in the widget itself.
		descriptionText.setTextLimit(50);
		descriptionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		   
		// 'Allocation parameters' button
		allocationParametersButton = new Button(projTypePanel, SWT.NONE);
		allocationParametersButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1));
		allocationParametersButton.setText(SclmPlugin.getString("UserProjdefsTypeDialog.AllocationParameteres"));

		
		setHelpIds();
		initContents();
		initValues();
	    return panel;
	}

	/**
	 * set widgets Id's
	 * 
	 */
	protected void setHelpIds()
	{	
		SclmPlugin.setHelp(nameText, "user_projdefs_type_name");
		SclmPlugin.setHelp(descriptionText, "user_projdefs_type_description");
		SclmPlugin.setHelp(allocationParametersButton, "user_projdefs_type_allocation_parameters");
	}

	/**
	 * initialize titles, text field types and the allocation button
	 * 
	 */
	protected void initContents()
	{
		setTitleImage(SclmPlugin.getDefault().getImage("TypeConfiguration.gif"));
		setTitle(SclmPlugin.getString("UserProjdefsTypeDialog.Title"));
		setMessage(SclmPlugin.getString("UserProjdefsTypeDialog.Define"));
		
		// The numbers passed to setType select the validation that AUZTextWidget.isValid applies;
		// only nameText is checked, in isValid.
		nameText.setType(327);
		descriptionText.setType(328);

		if (mode != Mode.NEW) {
			nameText.setEnabled(false);
			nameText.setEditable(false);
			typeNameLabel.setEnabled(false);
		}
		if (mode == Mode.VIEW) {
			descriptionText.setEnabled(false);
			descriptionText.setEditable(false);
			descriptionLabel.setEnabled(false);
		}
		
		allocationParametersButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Storing the typed values first matters because initValues reloads the fields
				// from projDS after the allocation dialog's OK; without it, unsaved edits would be
				// overwritten.
				updateValues();
				
				DataSet ds = projDS.getDataset();
				AllocationPDSDialog ad = new  AllocationPDSDialog(getShell(), ds.getName(), 
						(AllocationPDS) ds.getAllocation(), mode == Mode.VIEW, localizer, 1);
				ad.setTitleAreaTitle(SclmPlugin.getString("UserProjdefsTypeDialog.AllocationTitle"));
				ad.setTitleAreaMessage(SclmPlugin.getString("UserProjdefsTypeDialog.AllocationMessage"));
				ad.setTitleImage("TypeAllocation.gif");
				
				if (ad.open() == Window.OK)
				{
					initValues();
				}
			}			
		});
	}
	
	/**
	 * initialize values
	 * 
	 */
	protected void initValues() {
		// A null type or description is skipped, which leaves the widget's current text in place.
		if (projDS.getType() != null)
			nameText.setText(projDS.getType());
		if (projDS.getDescription() != null)
			descriptionText.setText(projDS.getDescription());
	}
	
	/**
	 * update values
	 */
	protected void updateValues() {
		// Values are trimmed before being stored, so the duplicate check and the model both see
		// the name without surrounding spaces.
		projDS.setType(nameText.getText().trim());
		projDS.setDescription(descriptionText.getText().trim());
	}
	
	/**
	 * text fields validation
	 *
	 * @return false if validation failed
	 */
	protected boolean isValid() {
		// In EDIT and VIEW the name cannot change, so every check is skipped and OK always closes
		// the dialog.
		if (mode != Mode.NEW)
			return true;
		
		if (!nameText.isValid(true)) {  
			setErrorMessage(SclmPlugin.getString("Errors.InvalidValue")); 
			nameText.setFocus();
			return false;
		}
		
		// The lookup is an exact key match on the trimmed name, so a name that differs only in
		// case is not treated as a duplicate.
		if (projTypes.get(nameText.getText().trim()) != null) {
			setErrorMessage(SclmPlugin.getString("UserProjdefsTypeDialog.TypeExists")); 
			nameText.setFocus();
			return false;
		}
		
		// The validator fills rc with an error text, which is localized and shown if the
		// allocation check fails.
		ServerResult rc = new ServerResult("", "");
		// Only an allocation that is present and not VSAM is cast to AllocationPDS and checked.
		if (projDS.getDataset().getAllocation() != null &&
				(! ((Object) projDS.getDataset().getAllocation() instanceof AllocationVSAM))) {

			AUZObjectValidator validator = new AUZObjectValidator();
			AllocationPDS alloc = (AllocationPDS)projDS.getDataset().getAllocation();
			if (!validator.checkPDSAllocations(alloc, rc, true, true)) {
				setErrorMessage(localizer.localize(rc.getErrorMessage()));
				return false;
			}
		}
		
		return true;
	}
	
	// --------------------------------------------------------------
	// Dialog
	
	protected void okPressed() {
		// The model receives the typed values before validation, so projDS is already updated even
		// when isValid keeps the dialog open.
		updateValues();
		
		if (!isValid())
			return;
		
		super.okPressed();
	}
}
