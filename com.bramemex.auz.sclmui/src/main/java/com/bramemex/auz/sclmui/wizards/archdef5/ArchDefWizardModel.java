/*
 * Holds the wizard's state: source and naming choices, migrate options, DB2 part objects with
 * their need flags, the name and type for each generated archdef, and the server-side options and
 * remote tools. The save methods fill defaults for empty migrate options, split the text into
 * lines, send a save-and-migrate request, show the result dialog and return its boolean. The copy
 * variant can first ask the server to add copy statements to the text.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.requests.GenerateCopyStatementsInArchdefTextRequest;
import com.bramemex.auz.core.comm.requests.SaveAndMigrateArchdefMemberRequest;
import com.bramemex.auz.core.comm.responses.ArchdefTextWithCopyResponse;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;
import com.bramemex.auz.core.utils.HLArchdefDescriptor;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ArchDefValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.List;

import org.eclipse.swt.widgets.Combo;

public class ArchDefWizardModel {
	public static final String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Northwind Labs 2003, 2009 All Rights Reserved." };

	protected String archDefGroup;
	protected String archDefType;
	protected String createFrom;
	protected String[] archDefArray;
	protected String selectedDsn;
	protected String selectedMember;
	protected String name;
	protected String archDefKind;
	protected String loadDatasetName;
	protected String loadDatasetMember;
	protected String linkEdLanguage;
	protected String outputType;
	protected String listType;
	/**
	 * Starts as an empty string rather than null, so requests built from it never carry a null
	 * subproject.
	 */
	protected String subproject = ""; //$NON-NLS-1$

	// migrate options
	protected String archDefLang = ""; //$NON-NLS-1$
	protected String authCode = ""; //$NON-NLS-1$
	protected String changeCode = ""; //$NON-NLS-1$
	protected String mode = ""; //$NON-NLS-1$
	protected boolean isNew = true;
	/**
	 * The wizard sends this as the cleanup flag when creating archdefs from load modules or JCL.
	 * Here it decides whether copy statements are generated before saving.
	 */
	protected boolean copy = false;
	/**
	 * These select which DB2 editor pages are linked and set the create flag of each DB2 part
	 * before the request is sent.
	 */
	protected boolean needCCdb2 = false;
	protected boolean needLECdb2 = false;
	protected boolean needDB2db2 = false;
	protected boolean needHLdb2 = false;
	// others
	protected ArchdefDB2CC archdefCC = new ArchdefDB2CC();
	protected ArchdefDB2LEC archdefLEC = new ArchdefDB2LEC();
	protected ArchdefDB2Bind archdefBind = new ArchdefDB2Bind();
	protected ArchdefDB2HL archdefHL = new ArchdefDB2HL();
	protected String db2ProgramName = ""; //$NON-NLS-1$
	protected String dbrmType = ""; //$NON-NLS-1$
	// store name/type for each archdef
	protected String ccArchdefName = ""; //$NON-NLS-1$
	protected String ccArchdefType = ""; //$NON-NLS-1$
	protected String lecArchdefName = ""; //$NON-NLS-1$
	protected String lecArchdefType = ""; //$NON-NLS-1$
	protected String bindArchdefName = ""; //$NON-NLS-1$
	protected String bindArchdefType = ""; //$NON-NLS-1$
	protected String hlArchdefName = ""; //$NON-NLS-1$
	protected String hlArchdefType = ""; //$NON-NLS-1$
	/**
	 * Filled by the wizard's setHLarchdefDescriptor; null until that call gets a response.
	 */
	protected HLArchdefDescriptor hlArchdefDescr=null;

	/**
	 * Must be set before a save with a blank authCode, because the default auth code is looked up
	 * here.
	 */
	protected MigrateOptionsResponse migrateOptions;
	protected String projName;
	protected String projAltName;
	protected AUZRemoteTools remoteTools;
	protected ArchDefValidator validator;

	/**
	 * Matches ignore case. If several items match, the last match stays selected. If nothing
	 * matches, or either argument is null, the current selection is left as it is.
	 */
	public void populateGroupOrTypeValue(Combo groupOrTypeCombo, String value) {
		if (value == null || groupOrTypeCombo == null)
			return;

		for (int i = 0; i < groupOrTypeCombo.getItemCount(); i++) {
			if (groupOrTypeCombo.getItem(i).equalsIgnoreCase(value)) { 	
				groupOrTypeCombo.select(i);
			}
		}
	}
	
	public boolean saveAndMigrateArchdef( String text, String archdefName ) {
		// calculate values if empty
		String auth = authCode;
		// A blank auth code becomes the first code listed for the group. If the group has no
		// codes, the blank value is sent unchanged.
		if ( auth == null || auth.trim().length() == 0 ) {
			String[] authCodesForGroup = migrateOptions.getAuthCodesForGroup(archDefGroup);
			if ( authCodesForGroup != null && authCodesForGroup.length > 0 ) {
				auth = authCodesForGroup[0];
			}
		}
		// Blank change codes become DEFAULT, and a blank mode becomes the localized
		// ArchDefWizard.3 string.
		String change = ( changeCode == null || changeCode.trim().length() == 0 ) ? "DEFAULT" : changeCode; //$NON-NLS-1$
		String mode = ( this.mode == null || this.mode.trim().length() == 0 ) ? SclmPlugin.getString("ArchDefWizard.3") : this.mode; //$NON-NLS-1$
		String archdefOpt1 = "DEFAULT"; //$NON-NLS-1$
		String archdefOpt2 = "DEFAULT"; //$NON-NLS-1$

		// The request carries the text as a list of lines split on newlines.
		List textList = ParserUtil.asList(ParserUtil.tokenize(text, "\n")); //$NON-NLS-1$

		SaveAndMigrateArchdefMemberRequest request =
			new SaveAndMigrateArchdefMemberRequest(this.projName, this.projAltName,
					this.archDefGroup, this.archDefType, archdefName, auth, archDefLang, change, mode,
					archdefOpt1, archdefOpt2, textList, subproject);
				return DetailsDialog.displayResultMessage(
						remoteTools.SaveAndMigrateArchdefText(request),
						remoteTools.getLocalizer(), SclmPlugin
								.getDetailsDialogPreferences());
	}

	public boolean saveAndMigrateArchdefWithCopyStatemets(String text, String archdefName) {
		String textToSave = text;
		// When copy is set, the server's rewritten text replaces the user's text and is saved
		// through the same path.
		if (copy) {
			ArchdefTextWithCopyResponse response = (ArchdefTextWithCopyResponse)remoteTools.doRequest(new GenerateCopyStatementsInArchdefTextRequest(text, projName, projAltName, archDefGroup, archDefType, archdefName));
			textToSave = response.getAdText();
		}
		return saveAndMigrateArchdef(textToSave, archdefName);
	}
}
