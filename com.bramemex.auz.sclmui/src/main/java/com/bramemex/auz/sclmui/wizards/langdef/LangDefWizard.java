package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This wizard allows the creation of a new Language Definition or a new Copy
 * Book. It delegates to a number of different wizard pages, each of which
 * performs the actual data entry and displaying of information.
 * <p>
 * Initial validation of various input fields is done by this wizard.
 * 
 */
public class LangDefWizard extends Wizard implements INewWizard {

	public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$ 
			"\ufffd\ufffd Copyright Sample Corp. 2003, 2009 All Rights Reserved." };//$NON-NLS-1$  
	Page0CreateLang page0Create;
	Page1LangDef page1LangDef;
	Page2SyslibsIncls page2SysLibs;
	Page3Translators page3Translators;
	ProjectEditor editor;
	private LangDefManager langDefManager;
	/**
	 * true only from the constructor without a copy book name. It decides whether page0Create
	 * exists at all.
	 */
	boolean newLangdef;
	String copyBookName = null;
	boolean copyBookChild;
	String copyBookLibrary;
	String copyBookMember;
	/**
	 * Only this flag enables Finish. It starts false for a new language definition; the copy book
	 * constructor sets it true.
	 */
	boolean canFinish = false;
	boolean createAsIs = false;

	public LangDefWizard(LangDefManager langDefManager, ProjectEditor editor) {
		this.langDefManager = langDefManager;
		this.editor = editor;
		newLangdef = true;
	}

	public LangDefWizard(LangDefManager langDefManager, ProjectEditor editor,
			String copyBookName) {
		this.langDefManager = langDefManager;
		this.editor = editor;
		this.copyBookName = copyBookName;
		this.canFinish = true;
		newLangdef = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#createPageControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createPageControls(Composite pageContainer) {
		setWindowTitle(SclmPlugin.createTitle(SclmPlugin
				.getString("LangDefWizard.Wizard.Title"))); //$NON-NLS-1$
		setDefaultPageImageDescriptor(SclmPlugin.getDefault()
				.getImageDescriptor("wizard.gif")); //$NON-NLS-1$
		super.createPageControls(pageContainer);
		// Runs after super.createPageControls so the page controls exist. Only the starting page
		// is initialized here; the other pages are initialized through getNextPage.
		initPages();
		getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * Construct the actual wizard pages.
	 */
	public void addPages() {
		getShell().setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
		// page0Create stays null when editing an existing copy book, which is why performFinish
		// checks it for null.
		if (newLangdef) {
			page0Create = new Page0CreateLang(this);
			addPage(page0Create);
		}
		page1LangDef = new Page1LangDef(this);
		addPage(page1LangDef);
		page2SysLibs = new Page2SyslibsIncls(this);
		addPage(page2SysLibs);
		page3Translators = new Page3Translators(this);
		addPage(page3Translators);
	}

	/**
	 * Initialize the wizard. This is empty.
	 */
	public void init(IWorkbench aWorkbench, IStructuredSelection selection) {
	}

	/**
	 * Initialize the wizard pages.
	 */
	public void initPages() {
		IWizardPage page = getStartingPage();
		if (page instanceof IAUZWizardPage) {
			((IAUZWizardPage) page).initValues();
		}
	}

	/**
	 * Get the next page in the wizard, initializing it. If there is no page,
	 * null is returned.
	 * 
	 * @param page
	 *            the IWizard page
	 * @return IWizard the page
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		// JFace also calls this when it refreshes button states, not only when moving forward.
		// initValues can therefore run several times for one page and must tolerate being
		// repeated.
		IWizardPage nextPage = super.getNextPage(page);
		if (nextPage != null && nextPage instanceof IAUZWizardPage) {
			((IAUZWizardPage) nextPage).initValues();
		}
		return nextPage;
	}

	/**
	 * Returns whether the Finish button is enabled for this wizard. This is
	 * decided by the wizard's own flag, not by the pages.
	 * 
	 * @return <code>true</code> if the Finish button is enabled, and
	 *         <code>false</code> if it is disabled
	 */
	public boolean canFinish() {
		super.canFinish();
		return canFinish;
	}

	/**
	 * Validate the input and perform any naming checks and such.
	 * 
	 * @return if the wizard may be finished
	 */
	public boolean performFinish() {
		
	   String title = SclmPlugin.createTitle(
				SclmPlugin.getString("LangDefWizard.Wizard.Title")); //$NON-NLS-1$
	   String message = "";
	   
		// When the copy book is created 'As Is', just check that the data set
		// is usable and the language is new, then proceed
		if (page0Create != null && page0Create.createAsIsCheck.getSelection()) {
			// If there is no next page then there is a problem with the format
			// of the data set
			if (page0Create.getNextPage() == null)
				return false;

			// Check that this language doesn't already exist
			if (editor.getValidator().isLangdefDuplicate(
					getLangDefManager().getFlmlangl())) {
				message = SclmPlugin
						.getString("LangDefWizard.Wizard.LanguageDefinition") //$NON-NLS-1$
						+ getLangDefManager().getLang()
						+ SclmPlugin
								.getString("LangDefWizard.Wizard.Exists"); //$NON-NLS-1$
				MessageDialog dialog = new MessageDialog(getShell(), title, null,
						message, MessageDialog.ERROR,
						new String[] {SclmPlugin.getString("Buttons.OK")}, 1); //$NON-NLS-1$
				dialog.open();
				return false;
			}

			// The data set text is split into a library part and a member part. copyBookChild is
			// false because no parent copy book is named on this path.
			copyBookLibrary = ParserUtil.extractDatasetName(page0Create.datasetText.getText());
			copyBookMember = ParserUtil.extractMemberName(page0Create.datasetText.getText());
			copyBookChild = false;
			return true;
		}

		// Check validity of the data sets on the syslibs page
		if (!page2SysLibs.isValid()) {
			message = SclmPlugin
					.getString("LangDefWizard.Wizard.IncorrectDataSetName"); //$NON-NLS-1$
			MessageDialog dialog = new MessageDialog(getShell(), title, null,
					message, MessageDialog.WARNING,
					new String[] {SclmPlugin.getString("Buttons.OK")}, 1); //$NON-NLS-1$
			dialog.open();
			return false;
		}

		// Verify that the values on the language definition page are valid
		if (!page1LangDef.isValid()) {
			message = SclmPlugin.getString("LangDefWizard.Wizard.Problems"); //$NON-NLS-1$
			MessageDialog dialog = new MessageDialog(getShell(), title, null,
					message, MessageDialog.WARNING,
					new String[] {SclmPlugin.getString("Buttons.OK")}, 1); //$NON-NLS-1$
			dialog.open();
			getNextPage(page1LangDef);
			return false;
		}
		// Page values are only written back after page1LangDef has passed validation.
		page1LangDef.updateValues();

		// See if this is a copy book extension or an entire new language
		// definition
		if (newLangdef) {
			if (page1LangDef.getCopybookText().length() > 0) {
				copyBookChild = true;
				copyBookName = page1LangDef.getCopybookText();
			} else {
				copyBookChild = false;
			}
		}
		return true;
	}

	/*********************
	 * **** Page Helper Methods
	 *****************/

	/**
	 * Get the promotion head groups.
	 * 
	 * @return the promotion head groups
	 */
	public String[] getPromotionGroups() {
		return editor.getAUZEditorInput().getPromoHeadGroups();
	}

	/**
	 * Get the groups.
	 * 
	 * @return the groups
	 */
	public String[] getGroups() {
		return ParserUtil.getKeysSorted(editor.getAUZEditorInput().getGroupValues());
	}

	/**
	 * Get the types.
	 * 
	 * @return the types
	 */
	public String[] getTypes() {
		return ParserUtil.getKeysSorted(editor.getAUZEditorInput().getTypesValues());
	}

	/**
	 * Gets the project name.
	 * 
	 * @return the projectName
	 */
	public String getProjectName() {
		return editor.getProjectName();
	}

	/**
	 * Gets the member name. This is either the alternate name or the name of
	 * the project.
	 * 
	 * @return the member name
	 */
	public String getMemberName() {
		String altName = editor.getAlternateName();
		// A null or empty alternate name falls back to the project name.
		if (altName != null && !"".equals(altName)) //$NON-NLS-1$
			return editor.getAlternateName();
		return editor.getProjectName();
	}

	/**
	 * Gets the include data sets from the ProjectEditor
	 * 
	 * @return the include data sets
	 */
	public String[] getIncludeDatasets() {
		return editor.getAUZEditorInput().getSettings().getSyslibsNames();
	}

	/**
	 * Checks if the language description is available in the remote SCLM
	 * version.
	 * 
	 * @return true, if is description available
	 */
	public boolean isDescriptionAvailable() {
		return editor.getAUZRemoteTools().getSCLMVersion().isLangDescAvailable();
	}

	/**
	 * Indicates if this is a copy book extension of not.
	 * 
	 * @return whether this is a copy book extension
	 */
	public boolean isCopyBookChild() {
		return copyBookChild;
	}

	/**
	 * Returns the copy book name.
	 * 
	 * @return the copy book name
	 */
	public String getCopyBookName() {
		return copyBookName;
	}

	/**
	 * Returns the copy book library of this copy book.
	 * 
	 * @return the copy book library
	 */
	public String getCopyBookLibrary() {
		return copyBookLibrary;
	}

	/**
	 * Returns the copy book member of this copy book.
	 * 
	 * @return the copy book member
	 */
	public String getCopyBookMember() {
		return copyBookMember;
	}

	/**
	 * Indicates if this copy book is created as is, without modifications.
	 * 
	 * @return if this copy book is created as is
	 */
	public boolean isCreatedAsIs() {
		return createAsIs;
	}

	/**
	 * @return Returns the langDefManager.
	 */
	public LangDefManager getLangDefManager() {
		return langDefManager;
	}

	/**
	 * @param langDefManager
	 *            The langDefManager to set.
	 */
	public void setLangDefManager(LangDefManager langDefManager) {
		this.langDefManager = langDefManager;
	}
}
