/*
 * Builds the first page of the architecture definition wizard. The user picks a group, a type and,
 * where available, a subproject from combos filled from the wizard's migrate options, then chooses
 * one of four actions with radio buttons. Picking a group rebuilds the type list, and the
 * candidates button opens a dialog whose result goes back to the wizard. On Next, getNextPage
 * validates the combos, copies group, type and subproject into the shared wizard model,
 * initialises the page that matches the chosen radio and returns it. getPreviousPage returns null,
 * so this page never has a Back target.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.parser.Flmproj;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class Page0ActionSelect extends WizardPage implements IAUZWizardPage {
	
	@SuppressWarnings("unused")
	public static final String[] copyright = {"5697-N68\n", 
		"\ufffd\ufffd Copyright Example Vendor Corp. 2006, 2008 All Rights Reserved."};

	private Combo subProjCombo; 
	private Combo groupCombo;
	private Combo typeCombo;
	protected Button listButton;
	protected Button createButton;
	protected Button db2Button;
	protected Button hlButton;

	/**
	 * Owning wizard; its model, migrateOptions, projectsTool and page fields hold all the state
	 * this page reads and writes.
	 */
	private ArchDefWizard wizard;
	private Button defineArchdefCandidatesButton;

	public Page0ActionSelect(ISelection selection, ArchDefWizard wizard) {
		super("wizardPage"); //NON-NLS-1 //$NON-NLS-1$
		setTitle(SclmPlugin.getString("ArchDefWizard.Page0.Title")); 
		setDescription(SclmPlugin.getString("ArchDefWizard.Page0.Description"));
		this.wizard = wizard;
	}
	
	public void initValues() {
		// nothing to do
	}
	
	/**
	 * Returns false unconditionally; navigation is instead gated by isInputValid inside
	 * getNextPage.
	 */
	public boolean isValid() {
		return false;
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		
		Composite comboComp = new Composite(container, SWT.NONE);
		comboComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		GridLayout layoutComboComp = new GridLayout(2, false);    
		comboComp.setLayout(layoutComboComp);
		
		Label subProjectLabel = new Label(comboComp, SWT.NONE);
		subProjectLabel.setText(SclmPlugin.getString("Page0ActionSelect.0")); //$NON-NLS-1$
		subProjCombo = new Combo(comboComp, SWT.READ_ONLY);

		GridData gdProjCombo = new GridData(SWT.FILL, SWT.CENTER, true, false);
		subProjCombo.setLayoutData(gdProjCombo);
		gdProjCombo = new GridData(GridData.FILL_HORIZONTAL);
		subProjCombo.setLayoutData(gdProjCombo);
		
		Label groupLabel = new Label(comboComp, SWT.NONE);
		groupLabel.setText(SclmPlugin.getString("ArchDefWizard.Page0.Group"));
		groupCombo = new Combo(comboComp, SWT.READ_ONLY|SWT.BORDER);
		GridData gdGroupCombo = new GridData(GridData.FILL_HORIZONTAL);
		groupCombo.setLayoutData(gdGroupCombo);
		
		Label typeLabel = new Label(comboComp, SWT.NONE);
		typeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page0.Type"));
		typeCombo = new Combo(comboComp, SWT.READ_ONLY|SWT.BORDER);
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Group listTypesComp = new Group(container, SWT.NULL);
		listTypesComp.setText(SclmPlugin.getString("ArchDefWizard.Page0.Selection"));
		listTypesComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout listTypesLayout = new GridLayout(1,false);
		listTypesComp.setLayout(listTypesLayout);
		
		listButton = new Button(listTypesComp, SWT.RADIO);
		listButton.setText(SclmPlugin.getString("ArchDefWizard.Page0.List"));
		// The four radios share the listTypesComp group, so selecting one clears the others;
		// starting with List checked means one action is chosen from the start.
		listButton.setSelection(true);
				
		createButton = new Button(listTypesComp, SWT.RADIO);
		createButton.setText(SclmPlugin.getString("ArchDefWizard.Page0.Create"));
		
		db2Button = new Button(listTypesComp, SWT.RADIO);
		db2Button.setText(SclmPlugin.getString("ArchDefWizard.Page0.DB2"));
		// only enable this selection if the user has indicated one or more SCLM projects to migrate have DB2 PDBs
		db2Button.setEnabled(wizard.migrateOptions.IsDB2Project());
		
		hlButton = new Button(listTypesComp, SWT.RADIO);
		hlButton.setText("Create &HL Architecture Definition"); //$NON-NLS-1$
		
		//Define Candidates
		defineArchdefCandidatesButton = new Button(listTypesComp, org.eclipse.swt.SWT.NONE);
		GridData defineArchdefCandidatesButtonData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		defineArchdefCandidatesButton.setLayoutData(defineArchdefCandidatesButtonData);
		defineArchdefCandidatesButton.setText(SclmPlugin.getString("ArchDefWizard.Page0.Candidates"));
		defineArchdefCandidatesButton.addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent e) {
	        	// The dialog opens with the wizard's current candidate list, and only an OK close
	        	// stores the edited list; Cancel leaves the wizard's candidates as they were.
	        	ArchdefCandidatesListDialog dlg = new ArchdefCandidatesListDialog(getShell(), wizard, wizard.getArchdefCandidateList());
	    		if(dlg.open() == Window.OK) {
	    			List candidates = dlg.getArchdefCandidateList();
	    			wizard.StoreArchdefCandidates(candidates);
	    		}
	        }
		});
		
		groupCombo.addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent e) {
	        	int sel =  groupCombo.getSelectionIndex();
	        	if(sel == -1) return;
	        	// The current type text is kept so it can be reselected after the item list is
	        	// replaced; when it is empty, the default type string from the plugin resources is
	        	// used instead.
	        	String savedType = typeCombo.getText();
	     		if(savedType.length() == 0)
	     			savedType = SclmPlugin.getString("Page0ActionSelect.1");
		        typeCombo.setItems(wizard.migrateOptions.getFB80TypesForGroup(groupCombo.getItem(sel)));
		        // A blank item is added after the group's types, so the type list ends with an
		        // empty choice.
		        typeCombo.add("");
		        // The wizard receives the rebuilt combo and the saved text and decides what the
		        // combo shows.
		        wizard.populateGroupOrTypeValue(typeCombo, savedType);
	        }
		});	
		
        groupCombo.setItems(wizard.migrateOptions.getGroups());
        // Modify Group and Type combo boxes
        if (groupCombo.getItemCount() == 1) {
        	groupCombo.select(0);
        	// get available types for the selected group
        	String selGroup = groupCombo.getText();
        	typeCombo.setItems(wizard.migrateOptions.getFB80TypesForGroup(selGroup));
        	typeCombo.add("");
        }
		// This also runs when the type combo has no items, such as when several groups exist and
		// none is selected yet.
		wizard.populateGroupOrTypeValue(typeCombo, SclmPlugin.getString("Page0ActionSelect.1"));	//$NON-NLS-1$

		// Subproject names come from the migrate options' Flmproj entries only when the SCLM
		// version reports a security subsystem. Otherwise the label and combo are disabled, so the
		// subproject read in getNextPage is empty text.
		if (wizard.projectsTool.getSCLMVersion().isSecuritySubsystemAvailable()) {
			for (Iterator iter = wizard.migrateOptions.getFlmprojs().iterator(); iter.hasNext();) {
	        	Flmproj element = (Flmproj) iter.next();
				subProjCombo.add(element.getName());
			}
			// A blank entry is added after the project names, so the subproject combo ends with an
			// empty choice.
			subProjCombo.add("");
		} else {
			subProjectLabel.setEnabled(false);
			subProjCombo.setEnabled(false);
		}

		setHelpIDs();
		setControl(container);
	}

	/**
	 * All four radio buttons and the candidates button share one help context; the three combos
	 * each have their own.
	 */
	public void setHelpIDs() {
		SclmPlugin.setHelp(subProjCombo, "com.bramemex.auz.sclmui.archdef_subproject"); //$NON-NLS-1$
		SclmPlugin.setHelp(groupCombo, "com.bramemex.auz.sclmui.archdef_wizard_archdef_group"); //$NON-NLS-1$
		SclmPlugin.setHelp(typeCombo, "com.bramemex.auz.sclmui.archdef_wizard_archdef_type"); //$NON-NLS-1$
		SclmPlugin.setHelp(createButton,"com.bramemex.auz.sclmui.archdef_wizard_selection"); //$NON-NLS-1$
		SclmPlugin.setHelp(defineArchdefCandidatesButton, "com.bramemex.auz.sclmui.archdef_wizard_selection"); //$NON-NLS-1$
		SclmPlugin.setHelp(listButton,"com.bramemex.auz.sclmui.archdef_wizard_selection"); //$NON-NLS-1$
		SclmPlugin.setHelp(db2Button,"com.bramemex.auz.sclmui.archdef_wizard_selection"); //$NON-NLS-1$
		SclmPlugin.setHelp(hlButton,"com.bramemex.auz.sclmui.archdef_wizard_selection"); //$NON-NLS-1$
	}

	/**
	 * Next stays enabled at all times. When input is invalid, getNextPage returns null, and the
	 * wizard dialog then stays on this page with the error message shown.
	 */
	public boolean canFlipToNextPage() {
		return true;
	}

	@Override
	public IWizardPage getPreviousPage() {
		return null;
	}

	public IWizardPage getNextPage() {
		if (!isInputValid())
			return null;
		
		IAUZWizardPage nextPage = null;
		
		// These values are written before the branch, so every destination page sees them; with
		// the DB2 action, type and subproject may be empty text.
		wizard.model.archDefGroup = groupCombo.getText();  
		wizard.model.archDefType = typeCombo.getText(); 
		wizard.model.archDefSubproject = subProjCombo.getText(); 

		
		if (listButton.getSelection()) {
			nextPage = wizard.page1ArchdefList;
			// Clears any member list from an earlier visit; Page1ListArchdef.initValues reloads it
			// from the wizard.
			wizard.model.archDefArray = null;
		}
		else if (createButton.getSelection()) {
			wizard.page4EditArchdef.setText(""); // create new archdef, clear any existing text //$NON-NLS-1$
			nextPage = wizard.page2CreateArchdef;
		}
		else if (db2Button.getSelection()) {
			nextPage = wizard.page7;
		}
		else if (hlButton.getSelection()) {
			nextPage = wizard.hlCreatePageMain;
		}
		
		// The destination page is initialised on every Next, so returning here and moving forward
		// again reloads its values.
		nextPage.initValues();
		return nextPage;		
	}
	
	/**
	 * Checks run in order: the group first, then the type unless DB2 is chosen, then the
	 * subproject only when the SCLM version has a security subsystem and the migrate options ask
	 * for that check. The first failure sets the message, focuses its combo and returns false.
	 * Example: DB2 chosen with a group selected but no type passes.
	 */
	private boolean isInputValid() {
		// Clears any message left by an earlier failed attempt, so a passing check shows no error.
		setErrorMessage(null);
		
		if (groupCombo.getSelectionIndex() == -1) {
			setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page0.Msg1")); 
			groupCombo.setFocus();
			return false;
		}
		if (db2Button.getSelection()) {
			// db2 pdb architecture definition needs no type or subproject
			return true;
		}
		if (typeCombo.getSelectionIndex() == -1) {
			setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page0.Msg2")); 
			typeCombo.setFocus();
			return false;
		}
		
		if (wizard.projectsTool.getSCLMVersion().isSecuritySubsystemAvailable() && wizard.migrateOptions.isCheckSecuritySubsystem()) {
			if (subProjCombo.getSelectionIndex() == -1) {
				setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page0.Msg3"));
				subProjCombo.setFocus();
				return false;
			}
		}

		return true;
	}
}
