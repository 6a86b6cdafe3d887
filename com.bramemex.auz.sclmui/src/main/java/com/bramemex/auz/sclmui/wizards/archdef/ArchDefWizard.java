package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.requests.ArchdefDB2Request;
import com.bramemex.auz.core.comm.requests.SaveAndMigrateArchdefMemberRequest;
import com.bramemex.auz.core.comm.requests.SaveDB2ArchDefRequest;
import com.bramemex.auz.core.comm.responses.ArchDefListResponse;
import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.comm.responses.CreateArchdefFromJCLorLoadModuleResponse;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ArchDefValidator;
import com.bramemex.auz.sclmui.editors.ProjectsTool;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.DatasetDescription;
import com.bramemex.auz.ui.DetailsDialog;
import com.bramemex.auz.ui.FileTool;
import com.bramemex.auz.ui.UIPlugin;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for the general, DB2, HL and editor archdef flows. Every page gets this wizard and reads
 * or writes the one shared ArchDefWizardModel.
 */
public class ArchDefWizard extends Wizard implements INewWizard {

  public static final String[] copyright = new String[] {
    "5697-N68\n", 
	"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved." //$NON-NLS-1$    
 };	 	 

  
  // The pages that make up this Wizard
  Page0ActionSelect page0ArchdefActionSelect;
  Page1ListArchdef page1ArchdefList;
  Page2Create page2CreateArchdef;
  Page3SimpleProcess page3CreateOnce;
  Page4Finish page4EditArchdef;
  Page5CreateMulti page5CreateMulti;
  
  // Pages for the DB2 support
  Page7CreateDB2 page7;
  Page81DB2ArchDef_CC page8CC;
  Page82DB2ArchDef_LEC page8LEC;
  Page83DB2ArchDef_DB2 page8DB2;
  Page84DB2ArchDef_HL page8HL;
  /**
   * The slot order is fixed, and SaveDb2Archdef and SetupDB2ArchdefEditors both depend on it: 0
   * code, 1 linkedit, 2 DBRM bind, 3 CLIST, 4 HL. Reordering or resizing the array breaks both
   * methods.
   */
  PageDB2ArchdefSourceEditor db2EditorPages[] = new PageDB2ArchdefSourceEditor[5];
  PageCreateDB2ArchdefMigratiomOptions db2MigrationOptionsPage;
  
  // Pages for the HL archdef support
  PageHLArchdefMain hlCreatePageMain;
  PageHLArchdefCreate hlCreatePageCreate;
  
  // Page for the Archdef Editor (Archdef Source Text Editor)
  PageArchdefEditor ArchdefEditorPage;
  
  ArchDefWizardModel model;
  //
  // model values
  String projName ;
  String projAltName ;
  ProjectsTool projectsTool ;
  FileTool fileTool ;
  Localizer localizer;
  MigrateOptionsResponse migrateOptions;
  ArchDefValidator validator;
  private ISelection selection;

   
  /**
   * migrateOptions is read again when a save has no auth code, so it has to be usable for the
   * whole life of the wizard.
   */
  public ArchDefWizard(String projName, 
		               String projAltName, 
		               ProjectsTool projectsTool,
		               FileTool fileTool,
		               Localizer localizer,
		               MigrateOptionsResponse migrateOptions
		               ) {
    super();
    this.projName = projName;
    this.projAltName = projAltName;
    this.projectsTool = projectsTool;
    this.fileTool = fileTool;
    this.localizer = localizer;
    this.migrateOptions = migrateOptions;   
    setWindowTitle(SclmPlugin.getString("ArchDefWizard.Window")); //$NON-NLS-1$
    setDefaultPageImageDescriptor(SclmPlugin.getDefault().getImageDescriptor("wizard.gif")); //$NON-NLS-1$
    
    // init model values
    model = new ArchDefWizardModel();
    
    validator = new ArchDefValidator(migrateOptions);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.Wizard#addPages() We will create an instance
   *      of each wizard page and register them with the wizard.
   */
  public void addPages() {
    // This needs the shell to exist already when addPages runs.
    getShell().setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$

    /* pages for the general case */
    page0ArchdefActionSelect = new Page0ActionSelect(selection, this);
    // Every page gets the selection stored by init. It is null if init was never called.
    page1ArchdefList         = new Page1ListArchdef(selection, this);
    page2CreateArchdef       = new Page2Create(selection, this);
    page3CreateOnce          = new Page3SimpleProcess(selection, this);
    page4EditArchdef         = new Page4Finish(selection, this);
    page5CreateMulti         = new Page5CreateMulti(this);
	
    
    
    /* pages for the DB2 case */
    /* 1st page what kind of artifacts to create */
    page7      = new Page7CreateDB2(selection, this);
    page8CC    = new Page81DB2ArchDef_CC(selection, this);
    page8LEC   = new Page82DB2ArchDef_LEC(selection, this);
    page8DB2   = new Page83DB2ArchDef_DB2(selection, this);
    page8HL    = new Page84DB2ArchDef_HL(selection, this);
    
    /* 2nd group of pages for the editor pages */
    for (int i=0; i < db2EditorPages.length; i++){ 
    	db2EditorPages[i] = new PageDB2ArchdefSourceEditor(selection, this);
    }
    
    /* 3rd page for migration options */
    db2MigrationOptionsPage = new PageCreateDB2ArchdefMigratiomOptions(selection, this);

    /* Pages for the HL archdef scenario */
    hlCreatePageMain = new PageHLArchdefMain(this);
    hlCreatePageCreate = new PageHLArchdefCreate(this);
    
    /* Page for the Archdef Editor */
    ArchdefEditorPage = new PageArchdefEditor(this);
    

    /* add pages to the wizard */
    addPage(page0ArchdefActionSelect);
    // With the default Wizard paging, the order of these addPage calls is the next/back order
    // unless a page overrides it.
    addPage(page1ArchdefList);
    addPage(page2CreateArchdef);
    addPage(page3CreateOnce);
    addPage(page4EditArchdef);
    addPage(page5CreateMulti);

    /* DB2 only  */
    addPage(page7);
	addPage(page8CC);
	addPage(page8LEC);
	addPage(page8DB2);
	addPage(page8HL);

	// Registers all five DB2 editor pages every time. SetupDB2ArchdefEditors decides later which
	// of them are chained and reachable.
	for (int i=0; i < db2EditorPages.length; i++){ 
		addPage(db2EditorPages[i]);
    }
    addPage(db2MigrationOptionsPage);
    
    /* HL archdef */
	addPage(hlCreatePageMain);
	addPage(hlCreatePageCreate);

    /* Archdef Editor */
	addPage(ArchdefEditorPage);
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.Wizard#canFinish() 
   * Called by the container (at run-time) to indicate that the Finish button can be enabled.
   */
  @Override
  public boolean canFinish() {
    // Finish is enabled only on the pages checked below. Every other page returns false.
    if (getContainer().getCurrentPage().equals(page4EditArchdef)) {
      return true;
    }
    if (getContainer().getCurrentPage().equals(page5CreateMulti)) {
        return true;
    }
    if (getContainer().getCurrentPage().equals(db2MigrationOptionsPage)) {
        return true;
    }
    if (getContainer().getCurrentPage().equals(page8HL)) {
        return true;
    }
    if (getContainer().getCurrentPage().equals(ArchdefEditorPage)) {
    	return true;
    }
    
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.Wizard#performFinish() 
   * 
   * We make use of the edit page.
   */
  public boolean performFinish() {
    // The branch depends on the current page. Returning false keeps the wizard open. Returning
    // true closes it.
    if (getContainer().getCurrentPage().equals(page4EditArchdef)) {
        if (getContainer().getCurrentPage().getPreviousPage().equals(page1ArchdefList)) {
      	
            // An existing member reached from the list closes with no save when the editor query
            // through these resource-bundle keys reports no change.
            if (page4EditArchdef.lpexView.queryInt(SclmPlugin.getString("ArchDefWizard.0")) == 0 && //$NON-NLS-1$
    		    !page4EditArchdef.lpexView.queryOn(SclmPlugin.getString("ArchDefWizard.1"))) { //$NON-NLS-1$
                return true;
            }
	   
            // Save the archdef
            return SaveAndMigrateArchdef(page4EditArchdef.getText(), model.selectedMember);
        }
        // A member created from "scratch" is saved even when the editor reports no edits.
        // createFrom is dereferenced whenever the editor is clean, so it must be non-null on this
        // path.
        if (page4EditArchdef.lpexView.queryInt("changes") != 0 //$NON-NLS-1$
            || page4EditArchdef.lpexView.queryOn("dirty") || //$NON-NLS-1$
            model.createFrom.equals("scratch")) { //$NON-NLS-1$
      
            boolean retcode = true;
            // We should save and migrate the archdef
            String memberName = null;
            //
            // A newly created archdef uses the member name entered by the user,
            // an existing archdef uses the member selected from the list
            if (page0ArchdefActionSelect.createButton.getSelection()) memberName = model.name;
            else memberName = model.selectedMember;
	   
            // Save the archdef
            retcode = SaveAndMigrateArchdef(page4EditArchdef.getText(), memberName);
	   
            // On a failed save the wizard stays open and createFrom is kept.
            if (!retcode) return false; 	    
            else model.createFrom = null;
        }
    }
    else {
    	// detect what page we are
    	if (getContainer().getCurrentPage().equals(page5CreateMulti)) {  // archdef candidates list
    		// Both validation and the build must succeed, or the page stays open for correction.
    		if (!page5CreateMulti.isValid())
    			return false;                                                                                                 
    		
    		//
    		// build archdefs
    		if (!page5CreateMulti.buildArchdefs())
    			return false;        
    		
    		return true;
    	} else
    	if (getContainer().getCurrentPage().equals(page8CC) ||
    		getContainer().getCurrentPage().equals(page8DB2) ||
    		getContainer().getCurrentPage().equals(page8LEC) ||
    		getContainer().getCurrentPage().equals(page8HL)) {
    		
    		// we should check if anything should be created
    		// CC?
    		if (model.needCCdb2) {
    			// Only pages whose artifact was requested are validated. Nothing is sent to the
    			// host from these pages.
    			if (! page8CC.isValid())
    				return false;
    		}

    		if (model.needLECdb2) {
    			if (! page8LEC.isValid())
    				return false;
    		}
    		if (model.needDB2db2) {
    			if (! page8DB2.isValid())
    				return false;
    		}
    		if (model.needHLdb2) {
    			if (! page8HL.isValid())
    				return false;
    		}
    	
    		return true;
    	} else
    	if (getContainer().getCurrentPage().equals(db2MigrationOptionsPage)) {
    		// Save the archdefs for the DB2* scenario
    		return SaveDb2Archdef(db2MigrationOptionsPage.getChangeCode(), db2MigrationOptionsPage.getMigrMode(), db2MigrationOptionsPage.getAuthCode()); 
    	} else
    	if (getContainer().getCurrentPage().equals(ArchdefEditorPage)) {
    		// We should save and migrate the archdef
    		return SaveAndMigrateArchdef(ArchdefEditorPage.getText(), model.name);
    	}
    }
    // Also reached when the edit page had nothing to save, so the wizard closes with no request.
    return true;
  }

  // Helper routine to call for saving a general-case archdef
  private boolean SaveAndMigrateArchdef(String memberText, 
		                                String memberName){
    boolean retcode;
    // If the model has no auth code, the first auth code listed for the archdef group is used. If
    // the group has none, the blank or null value is sent as is.
    String authcode = model.authCode;
    
    if (authcode == null || 
    	authcode.trim().length() == 0){
    	
        String[] authcodesForGroup = migrateOptions.getAuthCodesForGroup(model.archDefGroup);
        if (authcodesForGroup != null && authcodesForGroup.length > 0)
        	authcode = authcodesForGroup[0];
    }
    
    String group = model.archDefGroup;
    String type = model.archDefType;
    String project = model.archDefSubproject;
    String language = model.archDefLang;
    
    String changeCode;    
    // A blank change code or mode falls back to a resource-bundle default. The access list and
    // dataset list always use the same default as the change code.
    if (model.changeCode == null || model.changeCode.trim().length() == 0)
      changeCode = SclmPlugin.getString("ArchDefWizard.2"); //$NON-NLS-1$
    else changeCode = model.changeCode;
    
    String processor;
    if (model.mode == null || model.mode.trim().length() == 0)
      processor = SclmPlugin.getString("ArchDefWizard.3"); //$NON-NLS-1$
    else processor = model.mode;
    
    String acclist = SclmPlugin.getString("ArchDefWizard.2"); //$NON-NLS-1$
    String dsnlist = SclmPlugin.getString("ArchDefWizard.2"); //$NON-NLS-1$

    // input request
    java.util.List textList = ParserUtil.asList(ParserUtil.tokenize(memberText, "\n"));  //$NON-NLS-1$
      
    // The member text is sent as one list entry per "\n"-separated line.
    SaveAndMigrateArchdefMemberRequest aRequest = 
    	new SaveAndMigrateArchdefMemberRequest(projName,
														 projAltName,
														 group,
														 type, 
														 memberName, 
														 authcode,
														 language,
														 changeCode, 
														 processor, 
														 acclist, 
														 dsnlist, 
														 textList, true, project );
		
    // we send request for saving and migrating the archdef
    // and display the result
    retcode = DetailsDialog.displayResultMessage(projectsTool.SaveAndMigrateArchdefText(aRequest), localizer, UIPlugin.getDetailsDialogPreferences());
    
    // This is whatever the result dialog returns, which performFinish uses to decide whether to
    // close.
    return retcode;    
  }

  /**
   * Unlike SaveAndMigrateArchdef, there is no fallback here. Blank change code, mode or auth code
   * values are sent unchanged.
   */
  private boolean SaveDb2Archdef(String inChangeCode, String inMigrMode, String inAuthCode){
	    String authcode = inAuthCode;
	   
	    String language = model.archDefLang;

	    String changeCode = inChangeCode;    
	    String mode = inMigrMode;
	    String acclist = SclmPlugin.getString("ArchDefWizard.2"); 
	    String dsnlist = SclmPlugin.getString("ArchDefWizard.2");
	    String group = model.archDefGroup;
	    String project = model.archDefSubproject;
	   
	    String ccName = model.ccArchdefName;
	    String ccType = model.ccArchdefType;
	    String lecName = model.lecArchdefName;
	    String lecType = model.lecArchdefType;
	    String db2Name = model.bindArchdefName;
	    String db2Type = model.bindArchdefType;
	    String hlName = model.hlArchdefName;
	    String hlType = model.hlArchdefType;
	    String bindSource = model.archdefBind.getLanguage();
	    String bindClist = model.archdefBind.getDb2ClistType();
	   
	    // get the archdef texts from the associated source editors
	    java.util.List cc = null;
	    java.util.List lec = null;
	    java.util.List bind = null;
	    java.util.List clist = null;
	    java.util.List hl = null;

	    PageDB2ArchdefSourceEditor aPageDB2ArchdefSrcEdit = null;
	    // Each editor slot maps to one request list by index. All five are read whatever the need
	    // flags say, so the lists for unrequested artifacts come from pages that were never set
	    // up.
	    for (int i=0; i < db2EditorPages.length; i++){
	    	aPageDB2ArchdefSrcEdit = db2EditorPages[i];
	    	
	    	switch (i) {
	    	case 0 :
	    		cc = aPageDB2ArchdefSrcEdit.GetTextList();
	    		break;
	    	case 1 :
	    		lec = aPageDB2ArchdefSrcEdit.GetTextList();
	    		break;
	    	case 2 :
	    		bind = aPageDB2ArchdefSrcEdit.GetTextList();
	    		break;	    		
	    	case 3 :
	    		clist = aPageDB2ArchdefSrcEdit.GetTextList();
	    		break;
	    	case 4 :
	    		hl = aPageDB2ArchdefSrcEdit.GetTextList();
	    		break;
	    	}
	    }
	    
	    // input request
	    SaveDB2ArchDefRequest aRequest = 
	    	new SaveDB2ArchDefRequest(projName,
	    									    projAltName,
	    									    group,
	    									    authcode,
	    									    language,
	    									    changeCode, 
	    									    mode, 
	    									    acclist, 
	    									    dsnlist,
	    									    ccName,
	    									    ccType,
	    									    lecName,
	    									    lecType,
	    									    db2Name,
	    									    db2Type,
	    									    hlName,
	    									    hlType,
	    									    bindSource,
	    									    bindClist,
	    									    cc,
	    									    lec,
	    									    bind,
	    									    clist,
	    									    hl,
	    									    project
	    									    );
	    
	    //
	    // display result 
	    boolean retcode = DetailsDialog.displayResultMessage(projectsTool.SaveDB2Archdef(aRequest), localizer, UIPlugin.getDetailsDialogPreferences());
	    
	    return retcode;    
  }
  // ================================================================================================
  //
  // Create archdef for existing artifacts
  //
  // =================================================================================================  
  /*
   * create multiple archdefs from JCLs or load modules.
   * 
   * This routine will populate the list of ArchdefDescription from the
   * {datasetName, memberName} pairs passed and call the
   * more generic and more comprehensive routine.
   * The general routine will take care of the communication with the Core, based
   * on the Archdef source data and model data.
   * 
   */
  public void createMultyArchdefFromJCLorLoadModules(DatasetDescription []dsDescrArray, String []archDefLangList, Boolean isAutoName) {
	  // Each archdef name is left null. The request carries isAutoName, and closeWizard=false so
	  // the outcome is shown as a per-archdef summary.
	  List sourceTypeList = new LinkedList();
	  // populate the SourceTypes list
	  for (int i=0; i < archDefLangList.length; i++){
		  sourceTypeList.add(archDefLangList[i]);
	  }
	  
	  List dsDescrList = new LinkedList();
	  for (int i=0; i < dsDescrArray.length; i++){
		  String sourceDataset = dsDescrArray[i].getDataSetName();
		  String sourceMember = dsDescrArray[i].getMemberName();
		  
		  ArchDefDescription descr = new ArchDefDescription(null, sourceDataset, sourceMember);
		  dsDescrList.add(descr);
	  }
	  
	  // will serve with the given data.
	  createArchdefFromJCLorLoadModules(dsDescrList, sourceTypeList, isAutoName, false);  	  	  
  }
  
  
  /*
   * create one only archdef from JCL or load module
   * Inputs for this routine are taken from the model
   * 
   */
  public List createOneArchdefFromJCLorLoadModules(Boolean isAutoName){
	  // The name, dataset and member come from the model. The source types are whatever is
	  // selected in the page 2 list box.
	  List dsDescrList = new LinkedList();
	  
	  // get archdef language(s)
	  String [] archDefLangList = getSourceTypes();
	  List archDefLangListList = new LinkedList();
	  for (int i=0; i < archDefLangList.length; i++){
		  archDefLangListList.add(archDefLangList[i]);
	  }
	  
	  // get dataset and member name from model
	  String archDefName = model.name;
	  String sourceDataset = model.loadDatasetName;
	  String sourceMember = model.loadDatasetMember;
	  
	  ArchDefDescription descr = new ArchDefDescription(archDefName, sourceDataset, sourceMember);
	  dsDescrList.add(descr);
	  
	  return createArchdefFromJCLorLoadModules(dsDescrList,
			                                   archDefLangListList, 
			                                   isAutoName,
			                                   // button Finish will close the wizard
			                                   // we do not need a Details box opened for single archdef
			                                   true);

  }

  /*
   * create multiple archdefs from JCLs or load modules
   */
  public List createArchdefFromJCLorLoadModules(List dsDescrArray, 
  											    List sourceTypes,
			                                    Boolean isAutoName,
			                                    boolean closeWizard) {
	  
	  /* fill all all values */
	  
	  // get SCLM request generic data	  
	  String srcLanguage;
	  // Shared request for single and multiple creation. A severity of 2 from the localizer counts
	  // as an error and picks dialog type 1 with the error title. Anything else uses type 2.
	  String linkEdLanguage = model.linkEdLanguage;
	  String listType = model.listType;
	  String authorizationCode = model.authCode;
	  srcLanguage = model.archDefLang;
	  String changeCode = model.changeCode;
	  String mode = model.mode;
	  String acclist = SclmPlugin.getString("ArchDefWizard.2");
	  String dsnlist = SclmPlugin.getString("ArchDefWizard.2");
	  String outputType = model.outputType;
	  String group = model.archDefGroup;
	  String type = model.archDefType;
	  String project = model.archDefSubproject;
	  Boolean archdefkind = new Boolean(model.copy);
	  String kind = null;
	  // The kind is chosen by matching the prefix of archDefKind against bundle texts: "CC", "G",
	  // or "LEC" when neither matches. archDefKind must be non-null.
	  if(model.archDefKind.startsWith(SclmPlugin.getString("ArchDefWizard.28"))) kind = "CC"; //$NON-NLS-1$ //$NON-NLS-2$
	  else if(model.archDefKind.startsWith(SclmPlugin.getString("ArchDefWizard.30"))) kind = "G"; //$NON-NLS-1$ //$NON-NLS-2$
	  else kind = "LEC";
		       
	  /* perform request */
	  CreateArchdefFromJCLorLoadModuleResponse response = 
		  projectsTool.createArchDefFromLoadModule(projName, 
				  								   projAltName, 
				  								   group, 
				  								   type, 
				  								   linkEdLanguage, 
				  								   outputType, 
				  								   listType, 
				  								   authorizationCode, 
				  								   srcLanguage, 
				  								   changeCode, 
				  								   mode, 
				  								   acclist, 
				  								   dsnlist, 
				  								   archdefkind, 
				  								   dsDescrArray, 
				  								   sourceTypes, 
				  								   isAutoName,
				  								   kind,
				  								   project);
	  /* display result */
	  int type2;
	  String title;
	  int status = localizer.getSeverity(response.getVerdict());
      if (status == 2) {
        type2 = 1;
        title = SclmPlugin.getString("Error.title"); //$NON-NLS-1$
      }
      else {
        type2 = 2;
        title = SclmPlugin.getString("ArchDefWizard.Details.Title"); //$NON-NLS-1$
      }
          
      // Single-archdef mode shows the raw report. On error it returns null so the caller can tell
      // the failure apart.
      if (closeWizard){
    	  DetailsDialog.openDialog(title, response.getReport(), localizer, type2);
    	  if (status == 2)
    		  return null;
    	  
      } else {
    	  // Multi mode lists one separated line per returned archdef, then appends the localized
    	  // report on error. It returns the archdef list even when the verdict is an error.
    	  StringBuffer buffer = new StringBuffer();
    	  // report archdef creation for each artifact
    	  if (response.getArchDefList() != null) {
	          Iterator iter = response.getArchDefList().iterator();
	          while (iter.hasNext()) {
	              ArchDefDescription descr = (ArchDefDescription) iter.next();
	              buffer.append("\n"); //$NON-NLS-1$
	              buffer.append("-----------------------------------------------------").append("\n");
	              buffer.append(SclmPlugin.getString("ArchDefWizard.11")).append(descr.getArchDefName()).append(" ").append(localizer.localize(descr.getMessage())).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
	              buffer.append("-----------------------------------------------------");
	          }
    	  }
    	  
    	  String message;
    	  if (status == 2) {
    		  // 1. post a serious problem message
    		  buffer.append("\n");
    		  buffer.append(SclmPlugin.getString("ArchDefWizard.15")); //$NON-NLS-1$
    		  buffer.append("\n");
    		  buffer.append(localizer.localize(response.getReport().toString()));
    		  message = buffer.toString();

    	  } else
    		  // 2. report archdef(s) created
    		  message = buffer.toString();
             
    	  DetailsDialog.openDialog(title, localizer.localize(response.getVerdict()), message, type2);
    	  
      }
      
      return response.getArchDefList();
  }
  
  // retrieve source types from the page2 listbox
  protected String [] getSourceTypes(){
	  // Types come back in selection-index order. An empty selection gives an empty array.
	  int selectedIndices [] = page2CreateArchdef.sourceTypeListBox.getSelectionIndices();
	  String sourceTypes [] = new String[selectedIndices.length];
	  for (int i=0; i < selectedIndices.length; i++){
		  int selIndex = selectedIndices[i];
		  String sourceType = page2CreateArchdef.sourceTypeListBox.getItem(selIndex);
		  sourceTypes[i] = sourceType;
	  }
	  
	  return sourceTypes;
  }
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
   *      org.eclipse.jface.viewers.IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {
      this.selection = selection;
  }
    
  // main option for generating multiple archdefs
  public List getArchdefCandidateList(){

	  // get archdef candidates list
	  List archdefCandidates = 
		  projectsTool.ArchdefGetCandidatesListResponse(projName, projAltName).getArchDefList();
	  
	  return archdefCandidates;
  }

  public void StoreArchdefCandidates(List archdefCandidates){
	  projectsTool.ArchdefSetCandidatesList(projName, projAltName, archdefCandidates);
  }
  
  /**
   * This sets the create flags on the model's own archdef objects, so those flags persist in the
   * model after the request is sent.
   */
  protected ArchdefDB2Response GetArchdefDB2Response(){
	    String program = model.db2ProgramName;
	    String db2Type = model.dbrmType;
	    
	    ArchdefDB2CC archdefCC = model.archdefCC;
	    ArchdefDB2LEC archdefLEC = model.archdefLEC;
	    ArchdefDB2Bind archdefBIND = model.archdefBind;
	    ArchdefDB2HL archdefHL = model.archdefHL;
	    
	    // at this moment, we know what artifacts shall we provide sources
	    archdefCC.setCreate(new Boolean(model.needCCdb2));
	    archdefLEC.setCreate(new Boolean(model.needLECdb2));
	    archdefBIND.setCreate(new Boolean(model.needDB2db2));
	    archdefHL.setCreate(new Boolean(model.needHLdb2));

	    // prepare the DB2 request
        ArchdefDB2Request db2Request = new ArchdefDB2Request(projName,
			    											 projAltName, 
			    											 program, 
			    											 db2Type,
			    											 
			    											 archdefCC,
			    											 archdefLEC,
			    											 archdefBIND,
			    											 archdefHL);
        
	    // send the DB2 request
        ArchdefDB2Response response = projectsTool.getArchdefDB2Response(db2Request);

        return response;
  }

  /**
   * Rebuilds the chain of DB2 editor pages from scratch. Every page is unlinked first. Pages whose
   * artifact is not needed, or whose returned list is empty, stay unlinked. Each remaining page
   * links back to the one before it, starting from prevPage.
   */
  protected void SetupDB2ArchdefEditors(ArchdefDB2Response response, IWizardPage prevPage){
	  IWizardPage prevDb2Page = prevPage;
	  PageDB2ArchdefSourceEditor auxPageDB = null;
	  PageDB2ArchdefSourceEditor auxPage = null;

	  /* display each of the source texts */
	  for (int i=0; i < db2EditorPages.length; i++){ 
		  
		  // Example: with code and bind needed and lists returned for slots 0, 2 and 3, the chain
		  // is prevPage <- 0 <-> 2 <-> 3. Slot 3's nextPage stays null.
		  auxPage =	db2EditorPages[i]; 
			
		  auxPage.nextPage = null;
		  auxPage.previousPage = null;
		  	    
		  // page0 -> code
		  // page1 -> linkedit
		  // page2 -> input for DBRM bind request
		  // page3 -> input for CLIST (JCL) request
		  // page4 -> HL archdef
		  switch (i){
		  case 0: {
			  // In a switch inside a loop, continue skips to the next loop slot. The page keeps
			  // its old label and text but is already unlinked.
			  if (!model.needCCdb2) continue;
			  auxPage.SetLabel(SclmPlugin.getString("ArchDefWizard.17"));
			  break;
		  }
		  case 1: {
			  if (!model.needLECdb2) continue;
			  auxPage.SetLabel(SclmPlugin.getString("ArchDefWizard.18"));
			  break;
		  }
		  case 2: {
			  if (!model.needDB2db2) continue;
			  auxPage.SetLabel(SclmPlugin.getString("ArchDefWizard.19"));
			  break;
		  }
		  case 3: {
			  // Slots 2 and 3 are both controlled by needDB2db2, so bind and CLIST are always
			  // shown or hidden together.
			  if (!model.needDB2db2) continue;
			  auxPage.SetLabel(SclmPlugin.getString("ArchDefWizard.20"));
			  break;
		  }
		  case 4: {
			  if (!model.needHLdb2) continue;
			  auxPage.SetLabel(SclmPlugin.getString("ArchDefWizard.21"));
			  break;
		  }
		  }
		  
		  // Response lists are numbered from 1, so editor slot i reads list i+1.
		  java.util.List list = response.getListByIndex(i+1);
		  String rezStr = ""; //$NON-NLS-1$
		  if (list != null && list.size() > 0) {	    
			  rezStr = ParserUtil.asNewLineSeparatedString(list);
			  
			  /* setup last page */
			  auxPage.previousPage = prevDb2Page;
			  // set as last page
			  prevDb2Page = auxPage;

			  // set the nextPage pointer for the previous edited page
			  if (auxPageDB != null){
				  auxPageDB.nextPage = auxPage;
			  }
			  // remember the last linked editor page
			  auxPageDB = auxPage;
		  
			  // The editor text is replaced and then two bundle-defined editor commands are run on
			  // it.
			  auxPage.getLpexView().setText(rezStr);
			  auxPage.getLpexView().doCommand(SclmPlugin.getString("ArchDefWizard.23"));
			  auxPage.getLpexView().doCommand(SclmPlugin.getString("ArchDefWizard.24"));
		  }

	  }	  
  }
  
  /**
   * Returns the first chained editor page, which is the one SetupDB2ArchdefEditors linked back to
   * this same pivot. The match is by reference. The result is null when no page had content.
   */
  protected PageDB2ArchdefSourceEditor GetFirstdb2Page(IWizardPage pivotPage){
	  PageDB2ArchdefSourceEditor actPage = null;
	  
	  // find the editor page whose previous page is the given pivot page
	  for (int i=0; i < db2EditorPages.length; i++){ 
		  PageDB2ArchdefSourceEditor aPage =	db2EditorPages[i];
		  if (aPage.previousPage == pivotPage){
			  actPage = aPage;
			  break;
		  }
	  }
	  
	  return actPage;
  }
// ================================================================================================
//
// Edit archdef-related
//
// ================================================================================================  
  protected String[] getArchDefMemberList() {
    String grp, typ;

    grp = model.archDefGroup;
    typ = model.archDefType;

    List types = new LinkedList();
    types.add(typ);

    // array with descriptors of datasets, found for the given project and
    // types
    ArchDefListResponse resp = projectsTool.getArchDefList(projName, projAltName, grp, types);

    // Returns null, not an empty array, when the response has no list. Entries look like
    // "A.B.ARCH(PROG1)".
    java.util.List list = resp.getArchDefList();
    String names[] = null;

    // produce string list from resulting array
    if (list != null) {
        names = new String[list.size()];
        int i = 0;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            ArchDefDescription descr = (ArchDefDescription) iter.next();
            names[i] = descr.getDataSetName() + '(' + descr.getMemberName() + ')';
            i++;
        }
    }
    return names;
  }
  
  /**
   * Selects the combo item that matches the given value, ignoring case.
   */
  protected void populateGroupOrTypeValue(Combo goType, String goValue){
    if (goValue != null && goType != null) {
	  // There is no break, so if several items match, the last one ends up selected. If nothing
	  // matches, the current selection is left alone.
	  for (int ii=0; ii < goType.getItemCount(); ii++){
		  if (goType.getItem(ii).equalsIgnoreCase(goValue)){
		      goType.select(ii);
		  }
	  }
    }
  }  
}
