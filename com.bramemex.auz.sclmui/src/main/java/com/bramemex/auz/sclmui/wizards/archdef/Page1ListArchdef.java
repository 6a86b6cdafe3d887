/*
 * Lists the architecture definition members supplied by the wizard and lets the user choose one to
 * edit. initValues fills the model's member array and the list widget from the wizard;
 * Page0ActionSelect calls it when the List action is chosen. On Next, the selected entry is split
 * into dataset and member names for the model, its text is loaded into the shared edit page, and
 * that page is returned. Back clears the recorded dataset and member and returns to the action
 * selection page.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class Page1ListArchdef extends WizardPage implements IAUZWizardPage {
	@SuppressWarnings("unused")
	public static final String[] copyright = {"5697-N68\n", 
		"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved."};

	private List archDefList;
	
	
	private ArchDefWizard wizard;
	
	/**
	 * Constructor for Page1ListArchdef
	 */
	public Page1ListArchdef(ISelection selection, ArchDefWizard wizard) {
		super("wizardPage"); //NON-NLS-1 //$NON-NLS-1$
		setTitle(SclmPlugin.getString("ArchDefWizard.Page1.Title")); 
		setDescription(SclmPlugin.getString("ArchDefWizard.Page1.Description")); 
		this.wizard = wizard;
	}
	
	public void initValues() {
		// A null member list empties the widget instead, because SWT's List.setItems rejects a
		// null array.
		wizard.model.archDefArray = wizard.getArchDefMemberList();
		if(wizard.model.archDefArray == null)
			archDefList.removeAll();
		else
			archDefList.setItems(wizard.model.archDefArray);
	}
	@Override
	public boolean isValid() {
		return false;
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		Label label = new Label(container, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page1.List"));
		
		archDefList = new List(container, SWT.BORDER|SWT.V_SCROLL);

		GridData gdSrcLibList = new GridData(GridData.FILL_BOTH);
		archDefList.setLayoutData(gdSrcLibList);

		setHelpIDs();
		setControl(container);
	}
	
	public void setHelpIDs() {
		SclmPlugin.setHelp(archDefList,"com.bramemex.auz.sclmui.archdef_wizard_list"); //$NON-NLS-1$
	}

	
	/**
	 * Only checks that an entry is selected; on failure it shows a message and returns false,
	 * which keeps the wizard on this page.
	 */
	private boolean isInputValid() {
		setErrorMessage(null);
		
		if (archDefList.getSelectionIndex() == -1) {
			setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page1.Msg1")); 		
			return false;
		}
		return true;
	}

	@Override
	public boolean canFlipToNextPage() {
		return true;
	}

	@Override
	public IWizardPage getPreviousPage() {
		// Clears the selection that getNextPage recorded, so an earlier dataset and member do not
		// carry over into another action.
		wizard.model.selectedDsn = null;
		wizard.model.selectedMember = null;	
		return wizard.page0ArchdefActionSelect;
	}
	
	public IWizardPage getNextPage() {
		if (!isInputValid())
			return null;
				
		int i = archDefList.getSelectionIndex();
		if (i >= 0) {
			String arch = archDefList.getItem(i);
			// Each list item is a single string naming both dataset and member. ParserUtil splits
			// it for the model, while the whole string is what fileTool reads from.
			wizard.model.selectedDsn = ParserUtil.extractDatasetName(arch);
			wizard.model.selectedMember = ParserUtil.extractMemberName(arch);
			String iArchdef = wizard.fileTool.getTextContents(arch);
			// When reading returns null, the edit page keeps its current text and is still
			// returned.
			if (iArchdef != null)
				wizard.page4EditArchdef.setText(iArchdef);
		}
		return wizard.page4EditArchdef;
	}
}
