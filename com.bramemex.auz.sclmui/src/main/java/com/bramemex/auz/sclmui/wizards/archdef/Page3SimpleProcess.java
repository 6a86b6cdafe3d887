/*
 * Wizard page where the user names the data set, optionally with a member, from which a single
 * archdef is built. isValid rejects an empty field, shows MigratedDataSetDialog when fileTool
 * reports the data set as migrated, and stores the data set and member in the shared wizard.model.
 * For the create action, getNextPage then asks the wizard to build one archdef from JCL or load
 * modules, as chosen on Page2Create, and loads its text into the edit page it returns. The last
 * used data set is kept in a plugin preference, and getPreviousPage reads it back.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.ui.DatasetText;
import com.bramemex.auz.ui.MigratedDataSetDialog;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class Page3SimpleProcess 
	extends WizardPage 
	implements IAUZWizardPage {

	public static final String copyright[] = {
		"5697-N68\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Corp. 2003, 2008 All Rights Reserved." //$NON-NLS-1$
	};

	private ArchDefWizard wizard;
	/**
	 * ParserUtil splits this text into the data set and member names.
	 */
	protected DatasetText datasetText;


	public Page3SimpleProcess(ISelection selection,  ArchDefWizard wizard) {
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("ArchDefWizard.Page3.Title")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("ArchDefWizard.Page3.Description")); //$NON-NLS-1$
		this.wizard = wizard;		
	}


	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);


		Composite group = new Composite(container, SWT.NULL);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(new GridLayout(3, false));
		
		Composite group1 = new Composite(container, SWT.NULL);
		group1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group1.setLayout(new GridLayout(2, false));

		datasetText = new DatasetText(group1, SWT.BORDER, wizard.fileTool, true, true);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		datasetText.setLayoutData(gd);

		Composite group2 = new Composite(container, SWT.NULL);
		group2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group2.setLayout(new GridLayout(3, false));

	    setHelpIDs();
	    
		setControl(container);
	}

	public void initValues() {
		// Do nothing
	}

	@SuppressWarnings("nls")
	public void setHelpIDs() {		
		SclmPlugin.setHelp(datasetText, "com.bramemex.auz.sclmui.archdef_dataset_name");
	}

	public boolean isValid() {
		setErrorMessage(null);
		// Empty text fails before any fileTool call.
		if (datasetText.getText().length() == 0) {
			datasetText.setFocus();
			setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page3.Msg1")); //$NON-NLS-1$
			return false;
		}
		String dsName = ParserUtil.extractDatasetName(datasetText.getText());
		String[] dataSetNames = {dsName};
		
		// The data set counts as migrated only when the first name fileTool returns equals it.
		dataSetNames = 
			wizard.fileTool.getMigratedDataSetsNames(dataSetNames);
		
		//if dsname is migrated - warn and stop execution
		if (dataSetNames != null && dataSetNames.length > 0 && dsName.equals(dataSetNames[0])) {
			// The page stays invalid if the dialog is not closed with OK, or if the dialog still
			// lists this data set first afterwards.
			MigratedDataSetDialog dialog = new MigratedDataSetDialog(wizard.getShell(), dataSetNames, wizard.fileTool);
			int result = dialog.open();
			if (result != IDialogConstants.OK_ID || 
					(dialog.getMigratedDSNameArray() != null && 
							dialog.getMigratedDSNameArray().length > 0 &&
								dialog.getMigratedDSNameArray()[0].equals(dsName)))
			 return false;
		}			
		// Stored only after every check passes, so the model never receives a rejected name.
		wizard.model.loadDatasetName = ParserUtil.extractDatasetName(datasetText.getText());
		wizard.model.loadDatasetMember = ParserUtil.extractMemberName(datasetText.getText());
		return true;
	}
	
	/**
	 * Fills the field only when it is empty, so text the user typed survives going back. The last
	 * used data set is used; without one the field stays empty.
	 */
	public IWizardPage getPreviousPage() {
		/*refresh browse text field*/
		if (datasetText.getText().length() == 0) {
			String dsn = SclmPlugin.getDefault().getPreference("archdefdsn"); //$NON-NLS-1$
			if(dsn == null || dsn.length() == 0){
				dsn = ""; //$NON-NLS-1$
			}
			datasetText.setText(dsn);
		}
		return wizard.page2CreateArchdef;
	}
	

	public IWizardPage getNextPage() {
		// The next page is always the edit page; null from isValid or from a failed build keeps
		// the wizard here.
		WizardPage page = wizard.page4EditArchdef;

		if (!isValid()) return null;

		// Only the create action builds an archdef. createFrom here is module or jcl, because
		// Page2Create sends scratch straight to the edit page. The preference written here is what
		// getPreviousPage restores.
		if (wizard.page0ArchdefActionSelect.createButton.getSelection()) {
			if (wizard.model.createFrom != null) {
				SclmPlugin.setPreference("archdefdsn", datasetText.getText()); //$NON-NLS-1$

				List<ArchDefDescription> archdefs = null;
				if (wizard.model.createFrom.equalsIgnoreCase("jcl")) { //$NON-NLS-1$
					archdefs = wizard.createOneArchdefFromJCLorLoadModules(new Boolean(true));
				} 
				else if (wizard.model.createFrom.equalsIgnoreCase("module")) { //$NON-NLS-1$
					archdefs = wizard.createOneArchdefFromJCLorLoadModules(new Boolean(false));
				} 

				// A null or empty result means nothing was built, so the wizard stays on this
				// page.
				if (archdefs == null || archdefs.size() <= 0) return null;
				
				// Only the first description is used: its data set and member go into the model,
				// and its text, when it can be read, goes into the edit page.
				ArchDefDescription archdefDescr = archdefs.get(0);
				wizard.model.selectedDsn = archdefDescr.getDataSetName();
				wizard.model.selectedMember = archdefDescr.getMemberName();
				String text = wizard.fileTool.getTextContents(ParserUtil.getDsn(
				        archdefDescr.getDataSetName(), archdefDescr.getMemberName()));
				if (text != null) 
				    wizard.page4EditArchdef.setText(text);
			}
		}
		return page;		
	}

	/**
	 * Always true, so Next stays enabled and getNextPage, with its validation and build, runs only
	 * when Next is pressed.
	 */
	public boolean canFlipToNextPage() {
		return true;
	}

}
