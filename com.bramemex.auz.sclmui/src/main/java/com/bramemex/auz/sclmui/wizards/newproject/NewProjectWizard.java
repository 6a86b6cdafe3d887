/*
 * A JFace wizard that defines, imports or edits a project, chosen by Mode. Both constructors store
 * the tools and settings and load the default projdef dataset types into userTypesMap, which is
 * never left null. addPages adds the define-project page except in EDIT mode, then always adds the
 * datasets page and the results page. getNextPage and initPages call initValues on IAUZWizardPage
 * pages, and performFinish validates and saves only the page currently shown.
 */
package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class NewProjectWizard extends Wizard{
	public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * The mode decides which pages exist and when Finish is enabled: EDIT skips the define page,
	 * and only NEW restricts Finish to the results page.
	 */
	public static enum Mode{
		NEW,
		IMPORT,
		EDIT,
	};


	Settings settings;
	Page0DefineProject page0DefineProject;
	Page1ProjectDatasets page1ProjectDatasets;
	Page3Results page3Results;
	Map<String, ProjdefDataset> userTypesMap;
	Mode mode;
	AUZRemoteTools fileTool;
	IClientSession session;
	boolean recallMigrated;
	String hlq;


	/**
	 * Opens the wizard in the given mode.
	 */
	public NewProjectWizard(AUZRemoteTools fileTool,IClientSession session,Settings settings,Mode mode){
		this.settings=settings;
		this.fileTool=fileTool;
		this.session=session;
		this.mode=mode;
		setUserProjdefTypes();


	}


	/**
	 *  For editing project
	 */
	public NewProjectWizard(ProjectEditor editor,Settings settings){
		this.settings=settings;
		this.fileTool=editor.getAUZRemoteTools();
		this.hlq=editor.getProjectName();
		this.mode=Mode.EDIT;
		setUserProjdefTypes();

	}



	/**
	 * If the defaults return no map, an empty HashMap is used, so the pages can look up types
	 * without checking for null.
	 */
	private void setUserProjdefTypes() {
		userTypesMap=(fileTool.getDefaults().getDefaultProjdefDatasetTypes());
		if (userTypesMap==null)
			userTypesMap=new HashMap<String, ProjdefDataset>();

	}



	/**
	 * In EDIT mode page0DefineProject is never created and stays null.
	 */
	public void addPages(){
		getShell().setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
		if (mode!=Mode.EDIT){
			page0DefineProject=new Page0DefineProject(this);
			addPage(page0DefineProject);
		}
		page1ProjectDatasets =new Page1ProjectDatasets(this);
		addPage(page1ProjectDatasets);

		page3Results=new Page3Results(this);
		addPage(page3Results);


	}

	/**
	 * The result of super.canFinish is discarded. In IMPORT and EDIT mode Finish is always
	 * enabled, while in NEW mode it is enabled only on the results page.
	 */
	public boolean canFinish(){
		super.canFinish();
		if (mode!=Mode.NEW)
			return true;
		if (getContainer().getCurrentPage().equals(page3Results))
			return true;
		else
			return false;
	}

	public void createPageControls(Composite pageContainer){
		setWindowTitle(SclmPlugin.createTitle(SclmPlugin.getString("ProjectDefinitionWizard.Title")));

		setDefaultPageImageDescriptor(SclmPlugin.getDefault().getImageDescriptor("projicon16.gif"));
		super.createPageControls(pageContainer);
		getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
		initPages();
	}


 	/**
 	 * initValues runs each time the container asks for a following page, which can happen more
 	 * than once for the same page.
 	 */
 	public IWizardPage getNextPage(IWizardPage page){

		IWizardPage iwp = super.getNextPage(page);

		if (iwp != null) {
			if (iwp instanceof IAUZWizardPage) {
				IAUZWizardPage temp = (IAUZWizardPage)iwp;
				temp.initValues();
			}
		}
		return iwp;
	}
	/**
	 * The starting page is never returned by getNextPage, so it is initialised here once the page
	 * controls exist.
	 */
	public void initPages(){
		IWizardPage wp =getStartingPage();
		if (wp instanceof IAUZWizardPage) {
			IAUZWizardPage temp = (IAUZWizardPage)wp;
			temp.initValues();
		}
	}


	/**
	 * Only the page on screen is validated and saved. An invalid page returns false, which keeps
	 * the wizard open. Any other page, including the results page, finishes with no further
	 * action.
	 */
	public boolean performFinish(){


		if (getContainer().getCurrentPage().equals(page0DefineProject)){
			if(!page0DefineProject.isValid())
				return false;
			page0DefineProject.updateSettings();
		}
		else if (getContainer().getCurrentPage().equals(page1ProjectDatasets)){
			if (!page1ProjectDatasets.isValid())
				return false;
			else
				page1ProjectDatasets.saveData();
		}

		return true;



	}


	public boolean needRecallMigratedDatasets(){
		return recallMigrated;
	}

	public Settings getSettings(){
		return settings;
	}


	/**
	 * This delegates to the define page, so it is only usable when that page exists, which means
	 * in NEW or IMPORT mode.
	 */
	public boolean isSandboxNeeded(){

		return page0DefineProject.isSandboxNeeded();
	}


	public String getSandboxHLQ(){
		return page0DefineProject.getSandboxHLQ();
	}


}
