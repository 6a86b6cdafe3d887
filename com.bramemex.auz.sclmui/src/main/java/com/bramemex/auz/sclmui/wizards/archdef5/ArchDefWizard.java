/*
 * Builds archdef members from one of six sources, chosen by the type constant given to the
 * constructor, using a model that every page shares for user choices and remote tools. addPages
 * builds the page sequence for that type and, except for the HL view, ends it with a
 * migrate-options page. performFinish checks that page, copies its values into the model, then
 * saves and migrates by type. For load-module and JCL sources it saves each entry of the map that
 * createArchdefFromJCLorLoadModules fills. For DB2, GetArchdefDB2Response fetches the generated
 * texts and SetupDB2ArchdefEditors loads them into up to five editor pages and links them as a
 * chain.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.requests.ArchdefDB2Request;
import com.bramemex.auz.core.comm.requests.GetHLArchdefRequest;
import com.bramemex.auz.core.comm.requests.SaveDB2ArchDefRequest;
import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.comm.responses.CreateArchdefFromJCLorLoadModuleResponse;
import com.bramemex.auz.core.comm.responses.GetHLArchdefResponse;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

/**
 * Archdef Wizard
 * 
 *
 */
public class ArchDefWizard extends Wizard {

	public static final String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Northwind Labs 2003, 2009 All Rights Reserved." };

	/**
	 * These constants select the pages built in addPages and the save path in performFinish; LM
	 * and JCL share one page set and differ only in the isJcl flag sent to the server and the
	 * label from getFromText.
	 */
	public static final int ARCHDEF_DB2 = 0;
	public static final int ARCHDEF_HL = 1;
	public static final int ARCHDEF_LM = 2;
	public static final int ARCHDEF_JCL = 3;
	public static final int ARCHDEF_TEXT = 4;
	public static final int ARCHDEF_HL_VIEW = 5;

	PageCreateFrom1SourceList		pageCreateFrom1SourceList;
	PageCreateFrom2Parameters		pageCreateFrom2Parameters;
	PageCreateFrom3MultiList		pageCreateFrom3MultiList;
	PageHLArchdef1Main			pageHLArchdef1Main;
	PageHLArchdef2Create		pageHLArchdef2Create;
	PageDB2Archdef1Create	pageDB2Archdef1Create;
	PageDB2Archdef2_CC			pageDB2Archdef2_CC; 
	PageDB2Archdef3_LEC			pageDB2Archdef3_LEC;
	PageDB2Archdef4_DB2			pageDB2Archdef4_DB2;
	PageDB2Archdef5_HL			pageDB2Archdef5_HL;
	/**
	 * Slots are fixed: 0 CC, 1 LEC, 2 bind, 3 DB2, 4 HL. Slot i shows response list i+1 and fills
	 * the matching text argument in SaveDb2Archdef.
	 */
	PageArchdefText[] db2EditorPages = new PageArchdefText[5];
	PageCreateFromTextEditor pageCreateFromTextEditor;
	PageArchdefText				pageArchdefText;
	PageMigrateOptions			pageMigrateOptions;
	
	ArchDefWizardModel model;
	int archdefType;
	/**
	 * Keyed by archdef name in the order the server returned them; it stays null until
	 * createArchdefFromJCLorLoadModules runs.
	 */
	Map archDefDescriptionsMap;
	
	/**
	 * A type outside the ARCHDEF_ constants matches no case in addPages, so only the
	 * migrate-options page is added.
	 */
	public ArchDefWizard( ArchDefWizardModel model, int type) {
		super();
		this.model = model;
		this.archdefType = type;
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		setWindowTitle(SclmPlugin.createTitle(SclmPlugin.getString("ArchDefWizard.Window"))); //$NON-NLS-1$
		setDefaultPageImageDescriptor(SclmPlugin.getDefault().getImageDescriptor("wizard.gif")); //$NON-NLS-1$ 
		super.createPageControls(pageContainer);	
	}
	
	/**
	 * Adds pages to wizard.
	 */
	public void addPages() {
		
		getShell().setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$ 
		
		// Pages are added in display order. All five DB2 editor pages are added up front;
		// SetupDB2ArchdefEditors later decides which ones are linked into the navigation chain.
		switch (archdefType) {
		case ARCHDEF_DB2:
			pageDB2Archdef1Create = new PageDB2Archdef1Create(this);
			pageDB2Archdef2_CC = new PageDB2Archdef2_CC(this);
			pageDB2Archdef3_LEC = new PageDB2Archdef3_LEC(this);
			pageDB2Archdef4_DB2 = new PageDB2Archdef4_DB2(this);
			pageDB2Archdef5_HL = new PageDB2Archdef5_HL(this);
			for (int i = 0; i < db2EditorPages.length; i++) {
				db2EditorPages[i] = new PageArchdefText(this); 
			}
			
			addPage(pageDB2Archdef1Create);
			addPage(pageDB2Archdef2_CC);
			addPage(pageDB2Archdef3_LEC);
			addPage(pageDB2Archdef4_DB2);
			addPage(pageDB2Archdef5_HL);
			for (int i = 0; i < db2EditorPages.length; i++) {
				addPage(db2EditorPages[i]);
			}
			break;
		case ARCHDEF_HL:
			pageHLArchdef1Main = new PageHLArchdef1Main(this);
			pageHLArchdef2Create = new PageHLArchdef2Create(this);
			pageArchdefText = new PageArchdefText(this);
			
			addPage(pageHLArchdef1Main);
			addPage(pageHLArchdef2Create);
			addPage(pageArchdefText);
			break;
		case ARCHDEF_LM:
		case ARCHDEF_JCL:
			pageCreateFrom1SourceList = new PageCreateFrom1SourceList(this);
			pageCreateFrom2Parameters = new PageCreateFrom2Parameters(this);
			pageCreateFrom3MultiList = new PageCreateFrom3MultiList(this);
			pageArchdefText = new PageArchdefText(this);
			
			addPage(pageCreateFrom1SourceList);
			addPage(pageCreateFrom2Parameters);
			addPage(pageCreateFrom3MultiList);
			addPage(pageArchdefText);
			break;
		case ARCHDEF_TEXT:
			pageCreateFromTextEditor = new PageCreateFromTextEditor(this);
			addPage(pageCreateFromTextEditor);
			break;
		// The HL view fetches the HL descriptor at once, using every FB80 type from
		// migrateOptions, so model.migrateOptions has to be set before the pages are added.
		case ARCHDEF_HL_VIEW:
					pageHLArchdef2Create = new PageHLArchdef2Create(this);
					pageArchdefText = new PageArchdefText(this);
					
					addPage(pageHLArchdef2Create);
					addPage(pageArchdefText);

					setHLarchdefDescriptor(ParserUtil.asList(model.migrateOptions.getAllFB80Types()));
					break;

		}
		
		// Every type except the HL view ends with the migrate-options page, which is the only page
		// where finishing is possible.
		if (archdefType != ARCHDEF_HL_VIEW) {
			pageMigrateOptions = new PageMigrateOptions(this);
			addPage(pageMigrateOptions);
		}
	}

	@Override
	public boolean canFinish() { 
		// For ARCHDEF_HL_VIEW pageMigrateOptions stays null, so this test is always false and
		// Finish is never enabled.
		if (getContainer().getCurrentPage().equals(pageMigrateOptions)) {
			return true;
		}
		return false;
	}
	
	public boolean performFinish() { 
		boolean result = true;
		// Called from any other page, it returns true without saving anything.
		if (getContainer().getCurrentPage().equals(pageMigrateOptions)) {
			if (!pageMigrateOptions.isValid()) {
				return false;
			}
			// Copies the page's input into the model before any save path reads authCode,
			// changeCode, mode and the other options.
			pageMigrateOptions.updateValues();
			switch (archdefType) {
			case ARCHDEF_DB2:
				result = SaveDb2Archdef();
				break;
			case ARCHDEF_HL:
				result = model.saveAndMigrateArchdef(pageArchdefText.getText(), model.name);
				break;
			case ARCHDEF_LM:
			case ARCHDEF_JCL:
				// Each archdef is saved separately. A failed save sets result to false, but the
				// loop keeps going, so later archdefs are still saved.
				Iterator it = archDefDescriptionsMap.values().iterator();
				while (it.hasNext()) {
					ArchDefDescription element = (ArchDefDescription)it.next();
					if (!model.saveAndMigrateArchdef(element.getText(), element.getArchDefName())) {
						result = false;
					}
				}
				break;
			case ARCHDEF_TEXT:
				// Copy statements are inserted into the text first only when model.copy is set.
				result = model.saveAndMigrateArchdefWithCopyStatemets(pageCreateFromTextEditor.getText(), model.name);
			}
		}
		return result;
	}

	/**
	 * Returns the localized source label for JCL or load-module wizards and an empty string for
	 * every other type.
	 */
	public String getFromText() {
		String str = ""; //$NON-NLS-1$
		switch (archdefType) {
		case ARCHDEF_JCL:
			str = SclmPlugin.getString("ArchDefWizard.0"); //$NON-NLS-1$
			break;
		case ARCHDEF_LM:
			str = SclmPlugin.getString("ArchDefWizard.1"); //$NON-NLS-1$
			break;
		}
		
		return str;
	}

	/**
	 * Sends one request for all the given names and shows the server's report. It returns the
	 * server's archdef list, or null when there is a single name and the severity is 2. With
	 * several names, a failure still falls through and returns whatever list came back.
	 */
	public List createArchdefFromJCLorLoadModules(List loadModuleNames, List stepLibdef) {
		archDefDescriptionsMap = new LinkedHashMap();
		Boolean isJcl = new Boolean(archdefType == ARCHDEF_JCL);
		String archDefGroup = model.archDefGroup;
		String archDefType = model.archDefType;
		Boolean cleanUpFlag = new Boolean(model.copy);
		// The kind code defaults to LEC. It becomes CC when the chosen kind text starts with the
		// ArchDefWizard.28 string, and G when it starts with the ArchDefWizard.30 string; the CC
		// test runs first.
		String archDefKind = "LEC"; //$NON-NLS-1$
		if (model.archDefKind.startsWith(SclmPlugin.getString("ArchDefWizard.28"))) { //$NON-NLS-1$ 
			archDefKind = "CC"; //$NON-NLS-1$
		} else 
		if (model.archDefKind.startsWith(SclmPlugin.getString("ArchDefWizard.30"))) { //$NON-NLS-1$ 
			archDefKind = "G"; //$NON-NLS-1$
		}
		CreateArchdefFromJCLorLoadModuleResponse response = model.remoteTools.createArchDefFromLoadModule(
				model.projName, 
				model.projAltName, 
				archDefGroup, 
				archDefType, 
				model.linkEdLanguage, 
				model.outputType, 
				model.listType,
				cleanUpFlag, loadModuleNames, stepLibdef, isJcl, archDefKind);

		String title;
		String message;
		int style; 
		int severity = model.remoteTools.getLocalizer().getSeverity(response.getVerdict());
		// severity 2 means the request failed
		if (severity == 2) {
			title = SclmPlugin.getString("Error.title"); //$NON-NLS-1$
			style = MessageDialog.ERROR;
		} else {
			title = SclmPlugin.getString("ArchDefWizard.Details.Title"); //$NON-NLS-1$
			style = MessageDialog.INFORMATION;
		}
		// A single module gets the full report. Several modules get a summary with one framed line
		// per archdef: its name followed by its localized message.
		if (loadModuleNames.size() == 1) {
			DetailsDialog.openDialog(title, response.getReport(), model.remoteTools.getLocalizer(), style);
			if (severity == 2) {
				return null;
			}
		} else {
			StringBuffer buf = new StringBuffer();
			if (response.getArchDefList() != null) {
				Iterator it1 = response.getArchDefList().iterator();
				while (it1.hasNext()) {
					ArchDefDescription element = (ArchDefDescription)it1.next();
					buf.append("\n"); //$NON-NLS-1$
					buf.append("-----------------------------------------------------").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
					buf.append(SclmPlugin.getString("ArchDefWizard.11") + element.getArchDefName() + " " + model.remoteTools.getLocalizer().localize(element.getMessage()) + '\n'); //$NON-NLS-1$ //$NON-NLS-2$
					buf.append("-----------------------------------------------------"); //$NON-NLS-1$
				}
			}
			// On failure, the localized full report is appended after the per-archdef summary.
			if (severity == 2) {
				buf.append("\n"); //$NON-NLS-1$
				buf.append(SclmPlugin.getString("ArchDefWizard.15")); //$NON-NLS-1$
				buf.append("\n"); //$NON-NLS-1$
				buf.append(model.remoteTools.getLocalizer().localize(response.getReport().toString()));
				message = buf.toString();
			} else {
				message = buf.toString();
			}
			DetailsDialog.openDialog(title, model.remoteTools.getLocalizer().localize(response.getVerdict()), message, style, false);
		}
		
		// The map was recreated at the start of this call, so results from earlier calls are
		// dropped. If two entries share a name, the later one replaces the earlier.
		if (response.getArchDefList() != null) {
			Iterator it = response.getArchDefList().iterator();
			while (it.hasNext()) {
				ArchDefDescription element = (ArchDefDescription)it.next();
				archDefDescriptionsMap.put(element.getArchDefName(), element);
			}
		}
		
		return response.getArchDefList();
	}

	/**
	 * Writes the four need flags into the create flags of the model's own DB2 part objects, so
	 * those objects change, then sends a single request for all four parts.
	 */
	protected ArchdefDB2Response GetArchdefDB2Response() {
		// create request
		String db2ProgramName = model.db2ProgramName;
		String dbrmType = model.dbrmType;
		ArchdefDB2CC archdef2CC = model.archdefCC;
		ArchdefDB2LEC archdef2Lec = model.archdefLEC;
		ArchdefDB2Bind archdef2Bind = model.archdefBind;
		ArchdefDB2HL archdef2Hl = model.archdefHL;
		
		archdef2CC.setCreate(new Boolean(model.needCCdb2));
		archdef2Lec.setCreate(new Boolean(model.needLECdb2));
		archdef2Bind.setCreate(new Boolean(model.needDB2db2));
		archdef2Hl.setCreate(new Boolean(model.needHLdb2));
		
		ArchdefDB2Request request = new ArchdefDB2Request(model.projName, model.projAltName, db2ProgramName, dbrmType, archdef2CC, archdef2Lec, archdef2Bind, archdef2Hl);
		// get response from server
		return model.remoteTools.getArchdefDB2Response(request);
	}
	
	/**
	 * Example: CC and DB2 needed, with non-empty lists 1, 3 and 4. Editors 0, 2 and 3 get linked:
	 * 0.previous is afterPage, 0.next is 2, 2.next is 3, and 3.next stays null. Editors whose flag
	 * is off or whose list is empty keep null links.
	 */
	protected void SetupDB2ArchdefEditors(ArchdefDB2Response response, IWizardPage afterPage) {
		// setup editor pages according response
		PageArchdefText prevEditor = null;
		IWizardPage prevPage = afterPage;
		model.selectedDsn = ""; //$NON-NLS-1$
		
		for (int i = 0; i < db2EditorPages.length; i++) {
			PageArchdefText editor = db2EditorPages[i];
			// Links are cleared first so an editor skipped on this pass keeps no links from an
			// earlier pass.
			editor.nextPage = null;
			editor.previousPage = null;
			List list = null;
			switch (i) {
			case 0:
				if (!model.needCCdb2) continue;
				editor.SetLabel(SclmPlugin.getString("ArchDefWizard.17")); //$NON-NLS-1$
				break;
			case 1:
				if (!model.needLECdb2) continue;
				editor.SetLabel(SclmPlugin.getString("ArchDefWizard.18")); //$NON-NLS-1$
				break;
			case 2:
				if (!model.needDB2db2) continue;
				editor.SetLabel(SclmPlugin.getString("ArchDefWizard.19")); //$NON-NLS-1$
				break;
			// Bind (slot 2) and DB2 (slot 3) both depend on needDB2db2.
			case 3:
				if (!model.needDB2db2) continue;
				editor.SetLabel(SclmPlugin.getString("ArchDefWizard.20")); //$NON-NLS-1$
				break;
			case 4:
				if (!model.needHLdb2) continue;
				editor.SetLabel(SclmPlugin.getString("ArchDefWizard.21")); //$NON-NLS-1$
				break;
			}
			
			// Response lists are numbered from 1, so slot i reads list i+1.
			list = response.getListByIndex(i + 1);
			String text = ""; //$NON-NLS-1$
			// An empty or missing list leaves the editor out of the chain, and prevPage is not
			// advanced.
			if (list == null || list.size() <= 0) continue;

			text = ParserUtil.asNewLineSeparatedString(list);
			
			editor.previousPage = prevPage;
			prevPage = editor;
			if (prevEditor != null) {
				prevEditor.nextPage = editor;
			}
			prevEditor = editor;
			// The text goes into the LPEX view, and the two editor commands are run afterwards so
			// the loaded text is shown with the current profile.
			editor.getLpexView().setText(text);
			editor.getLpexView().doCommand("screenShow"); //$NON-NLS-1$
			editor.getLpexView().doCommand("updateProfile"); //$NON-NLS-1$
		}
	}

	/**
	 * Finds the chain head by identity: the editor whose previousPage is afterPage. It returns
	 * null when no editor was linked.
	 */
	protected PageArchdefText GetFirstdb2Page(IWizardPage afterPage) {
		for (int i = 0; i < db2EditorPages.length; i++) {
			PageArchdefText editor = db2EditorPages[i];
			if (editor.previousPage == afterPage) {
				return editor;
			}
		}
		return null;
	}

	
 	/**
 	 * Reads the text of all five editors regardless of the need flags. Both archdef options are
 	 * fixed to DEFAULT; program, DBRM name and CLIST type come from the bind part.
 	 */
 	private boolean SaveDb2Archdef() {
		String auth = model.authCode;
		String lang = model.archDefLang;
		String change = model.changeCode;
		String mode = model.mode;
		String archdefOption1 = "DEFAULT"; //$NON-NLS-1$
		String archdefOption2 = "DEFAULT"; //$NON-NLS-1$
		String group = model.archDefGroup;
		String ccName = model.ccArchdefName;
		String ccType = model.ccArchdefType;
		String lecName = model.lecArchdefName;
		String lecType = model.lecArchdefType;
		String bindName = model.bindArchdefName;
		String bindType = model.bindArchdefType;
		String hlName = model.hlArchdefName;
		String hlType = model.hlArchdefType;
		
		String program = model.archdefBind.getLanguage();
		String dbrmName = model.archdefBind.getDbrmName();
		String clistType = model.archdefBind.getDb2ClistType();


		String pr = model.subproject;

		List ccText = null;
		List lecText = null;
		List bindText = null;
		List db2Text = null;
		List hlText = null;

		for (int i = 0; i < db2EditorPages.length; i++) {
			PageArchdefText editor = db2EditorPages[i];

			switch (i) {
			case 0:
				ccText = editor.getTextList();
				break;
			case 1:
				lecText = editor.getTextList();
				break;
			case 2:
				bindText = editor.getTextList();
				break;
			case 3:
				db2Text = editor.getTextList();
				break;
			case 4:
				hlText = editor.getTextList();
				break;
			}
		}
		
		SaveDB2ArchDefRequest request = new SaveDB2ArchDefRequest(model.projName, model.projAltName, group, auth, lang, change, mode, archdefOption1, archdefOption2, 
				ccName, ccType, lecName, lecType, bindName, bindType, hlName, hlType, 
				program, dbrmName, clistType,
				ccText, lecText, bindText, db2Text, hlText, pr);
		
		// Returns the result of displayResultMessage after it shows the server's reply.
		return DetailsDialog.displayResultMessage(model.remoteTools.SaveDB2Archdef(request), model.remoteTools.getLocalizer(), SclmPlugin.getDetailsDialogPreferences());
   	 }

	/**
	 * Stores the descriptor in the model for later pages. A null response leaves the previous
	 * descriptor unchanged.
	 */
	public void setHLarchdefDescriptor(List archdefLesit){
		GetHLArchdefRequest ghlarchdef = new GetHLArchdefRequest(model.projName,
				model.projAltName, model.name, model.archDefGroup,
				model.archDefType, archdefLesit);
		GetHLArchdefResponse response = model.remoteTools.GetHLArchdefResponse((ghlarchdef));
		if(response != null) {
			model.hlArchdefDescr = response.getHlArchdefDescr();
		}
	}	
	
}
