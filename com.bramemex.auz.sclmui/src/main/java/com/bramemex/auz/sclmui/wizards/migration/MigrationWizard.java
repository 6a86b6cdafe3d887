package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.core.comm.requests.MigrateRequest;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.comm.responses.MigrateResponse;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.MigrateSourceDescriptor;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.DatasetDescription;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Migration wizard
 * Selection of load module components,
 * input parameteres for migration
 * and migration result page.
 *
 */
public class MigrationWizard extends Wizard {

	public static final String[] copyright = {"5655-U74\n","\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};

	/** The page 0. */
	Page0SelectionMembers page0;

	/** The page 1. */
	Page1MigrationOptions page1;

	/** The page 2. */
	Page2Results page2;

	/** The primary name. */
	String	primaryName;

	/** The alternate name. */
	String	alternateName;

	/** The remote tools. */
	AUZRemoteTools remoteTools;

	/** The localizer. */
	Localizer localizer;

	/** The migrate options. */
	public MigrateOptionsResponse migrateOptions;

	/** The output of all messages. */
	String	reportOutput;

	/**
	 * Constructor.
	 *
	 * @param _remoteTools
	 *            the remote tools
	 * @param _localizer
	 *            the localizer
	 * @param _primaryName
	 *            the primary project name
	 * @param _alternateName
	 *            the alternate project name
	 * @param _migrateOptions
	 *            the migrate options
	 */
	public MigrationWizard(AUZRemoteTools _remoteTools, Localizer _localizer,
			String _primaryName, String _alternateName,
			MigrateOptionsResponse _migrateOptions) {

		remoteTools	= _remoteTools;
		localizer 	= _localizer;
		primaryName = _primaryName;
		alternateName = _alternateName;
		migrateOptions = _migrateOptions;
		setWindowTitle(SclmPlugin.createTitle(SclmPlugin.getString("MigrationWizard.0")));
		setDefaultPageImageDescriptor(SclmPlugin.getDefault().getImageDescriptor("wizard.gif")); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {

		// The shell icon is set on the wizard's shell.
		getShell().setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$;

		// Page 0
		page0 = new Page0SelectionMembers(this);

		// Page 1
		page1 = new Page1MigrationOptions(this);

		// Page 2
		page2 = new Page2Results();

		// Add pages
		addPage(page0);
		// Pages are navigated in the order they are added: selection, options, results.
		addPage(page1);
		addPage(page2);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	public boolean canFinish() {
		// Finish is enabled only after the results page holds report text.
		if (page2.reportText.getText().length() > 0) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
	 */
	public IWizardPage getNextPage(IWizardPage page) {

		IWizardPage nextPage = super.getNextPage(page);
		if (nextPage != null) {

			if (nextPage.equals(page1)) {
				// Drops an error left over from an earlier visit to the options page.
				page1.setErrorMessage(null);
			}

			// Moving to any page other than results clears the report. Finish then stays disabled
			// until migrate runs again.
			if (!nextPage.equals(page2)) {
				page2.reportText.setText("");
				canFinish();
			}
		}

		return nextPage;
	}

	/**
	 * Perform migrate using all input parameters
	 * provided by wizard:
	 * 		source datasets and members combination
	 * 		all input parameters
	 *
	 * @return true, if the migration produced report output
	 */
	public boolean performMigrate() {

		//
		// Get all page 1 input values
		//
		String authCode = page1.authCodeCombo.getText();
		String language	= page1.languageCombo.getText();
		// An empty or null change code falls back to "DEFAULT".
		String changeCode = "DEFAULT";
		if (page1.changeCodeText.getText() != null && page1.changeCodeText.getText().length() > 0) {
			changeCode = page1.changeCodeText.getText();
		}
		// Mode code is "U" for unconditional and "F" for forced, compared ignoring case. Any other
		// combo text gives "C".
		String mode = "C"; //$NON-NLS-1$
		if (page1.modeCombo.getText().equalsIgnoreCase("unconditional")) { //$NON-NLS-1$
			mode = "U"; //$NON-NLS-1$
		} else if (page1.modeCombo.getText().equalsIgnoreCase("forced")) { //$NON-NLS-1$
			mode = "F"; //$NON-NLS-1$
		}

		String date     = page1.date;
		String time     = page1.time;
		String group	= page1.groupCombo.getText();
		String type	    = page1.typeCombo.getText();

		//
		// Prepare list of objects to perform a migration
		//
		java.util.List list = new java.util.LinkedList();

		LinkedHashMap descMap = page0.descMap;
		// Groups the selected members by dataset. For example, selections (A,M1), (B,M2), (A,M3)
		// give A→[M1,M3] and B→[M2], with datasets in the order first seen.
		Map datasetMemberListMap = new MigrationWizard.Extractor().extractDatasetMemberList(descMap);
		Iterator it = datasetMemberListMap.keySet().iterator();

		while (it.hasNext()) {
			String datasetName = (String) it.next();
			String[] members   = (String[]) datasetMemberListMap.get(datasetName);
			MigrateSourceDescriptor mdesc = new MigrateSourceDescriptor(datasetName, ParserUtil.asList(members));
			list.add(mdesc);
		}

		//
		// Perform Migrate
		//
		String subProject = page1.subProjCombo.getText();

		// A single request covers every dataset in the list.
		MigrateResponse response =
			remoteTools.performMigrate(new MigrateRequest(primaryName, alternateName,
					group, type, authCode, language, changeCode, mode, date, time,
					new Boolean(true), list, subProject));

		reportOutput = ParserUtil.asNewLineSeparatedString(response.getMigrationLines());

		// A blank report shows the response messages in a dialog and returns false.
		if (reportOutput.trim().length() == 0) {

			// Display all messages
			DetailsDialog.displayResultMessage(response,
					remoteTools.getLocalizer(), SclmPlugin.getDetailsDialogPreferences());
			return false;
		}

		return true;
	}

	/**
	 * Helper class to extract dataset/member name map.
	 *
	 */
	class Extractor {

		/**
		 * Maps a dataset name to a list of member names in insertion order. It accumulates, so use
		 * a new Extractor for each extraction.
		 */
		private Map datasetMemberListMap;

		public Extractor() {
			datasetMemberListMap = new LinkedHashMap();
		}

		/**
		 * Build a map from datasets to its members.
		 *
		 * @param map
		 *            map whose values are dataset descriptions
		 *
		 * @return the map
		 */
		public Map extractDatasetMemberList(Map map) {

			// Output order follows the iteration order of the input map's values.
			Iterator it = map.values().iterator();
			while (it.hasNext()) {
				DatasetDescription desc = (DatasetDescription) it.next();
				addMember(desc.getDataSetName(), desc.getMemberName());
			}

			return reformResults();
		}

		/**
		 * Adds the member into the dataset.
		 *
		 * @param dataSetName
		 *            the dataset name
		 * @param memberName
		 *            the member name
		 */
		private void addMember(String dataSetName, String memberName) {

			List memberList = (List) datasetMemberListMap.get(dataSetName);
			if (memberList == null) {
				memberList = new LinkedList();
				datasetMemberListMap.put(dataSetName, memberList);
			}

			// Duplicate member names are kept.
			memberList.add(memberName);
		}

		/**
		 * Reform results to return expected results:
		 *		dataset name mapped to an array of member names
		 *
		 * @return the map
		 */
		private Map reformResults() {

			Map results = new LinkedHashMap();

			Iterator it = datasetMemberListMap.keySet().iterator();
			while (it.hasNext()) {
				String	dataSetName = (String) it.next();
				List	memberList  = (List) datasetMemberListMap.get(dataSetName);
				// Each member list becomes an array of names under the same dataset key.
				results.put(dataSetName, ParserUtil.getStringValues(memberList));
			}

			return results;
		}

	}
}
