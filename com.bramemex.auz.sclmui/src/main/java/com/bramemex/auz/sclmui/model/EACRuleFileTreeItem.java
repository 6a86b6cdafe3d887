/*
 * A tree node for one EAC rule file, whose children are an applications node followed by one
 * profile-filter node for each stored filter. createChildren reads the filter strings saved under
 * a preference key built from the rule file name, sorts them, and sends them with the file name in
 * one EacRuleDataRequest. The sorted profile and application names from the reply are cached in
 * fields. The getters and the new-profile action read those cached names. The context menu actions
 * create profiles, applications and filters, refresh the node, or remove the rule file, which also
 * resets its filter preference.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EacProfileUpdateRequest;
import com.bramemex.auz.core.comm.requests.EacRuleDataRequest;
import com.bramemex.auz.core.comm.requests.EacUpdateApplicationRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.EacRuleDataResponse;
import com.bramemex.auz.core.eac.EacApplication;
import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.actions.AbstractAddPersistableAction;
import com.bramemex.auz.sclmui.actions.AbstractRemovePersistableAction;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.dialogs.CreateEacProfileDialog;
import com.bramemex.auz.sclmui.dialogs.EacApplicationDialog;
import com.bramemex.auz.sclmui.dialogs.EacProfileDialog;
import com.bramemex.auz.sclmui.dialogs.OneLineDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

public class EACRuleFileTreeItem extends AbstractRSETreeItem {
	
	/**
	 * Removes this rule file's name from the "eac_rule_files" preference list.
	 */
	private final class RemoveEACRuleFileAction extends AbstractRemovePersistableAction {
		public RemoveEACRuleFileAction(IRSETreeRoot root, IRSETreeItem[] selection) {
			super(root, selection);
		}
		protected IAUZMultiExternalizable getRemovedPersistable() {
			return new AUZString(getRuleFileName());
		}
		protected String getPreferencesKey() {
			return "eac_rule_files";
		}
		public String getDisplayedText() {
			return SclmPlugin.getString("EacRuleFileResource.11");
		}
		public String getIconName() {
			return "delete.gif";
		}
		protected void afterAction() {
			// Resets the per-file filter list before the base handling, so a rule file added again
			// under the same name starts with no old filters.
			EACRuleFileTreeItem.this.getRoot().setPreferenceToDefault(getPreferencesKeyProfileFilters(getRuleFileName()));
			super.afterAction();
		}
		protected String getProgressBarText() {
			return "Removing EAC Rule File";
		}
		public String getTooltipText() {
			return "";
		}
	}

	private final class NewEACProfilesFilterAction extends AbstractAddPersistableAction {
		public NewEACProfilesFilterAction(IRSETreeRoot root, IRSETreeItem[] selection) {
			super(root, selection);
		}
		/**
		 * Adds an entry only when the dialog ends with OK; cancelling leaves listToFill untouched.
		 */
		protected void change(List listToFill) {
			OneLineDialog dialog = new OneLineDialog(SclmPlugin.getActiveWorkbenchShell(), 
					SclmPlugin.getString("EacRuleFileResource.8"),
					SclmPlugin.getString("EacRuleFileResource.9"), 
					SclmPlugin.getString("EacRuleFileResource.10"), 
					"new_eac_profiles_filter_dialog_filter_text",
					new OneLineDialog.LineValidator() {
						public boolean isValid(String line) {
			                // The validator rejects null or whitespace-only input, but the
			                // accepted text is stored without trimming.
			                if (line != null && line.trim().length() > 0)
			                    return true;
			                return false;
			            }});
			if (SclmPlugin.openDialogInUIThread(dialog) == Window.OK) {
				listToFill.add(new AUZString(dialog.userText));
			}
		}
		protected String getPreferencesKey() {
			// The same per-file key that createChildren reads, so a new filter shows up as a child
			// node once the node is rebuilt.
			return getPreferencesKeyProfileFilters(getRuleFileName());
		}
		public String getDisplayedText() {
			return SclmPlugin.getString("EacRuleFileResource.6");
		}
		public String getIconName() {
			return "eacrulefileresourcenewfilter.gif";
		}
		public String getMenuGroup() {
			return "group.new";
		}
		protected String getProgressBarText() {
			return "Adding new EAC Profiles filter";
		}
		public String getTooltipText() {
			return "";
		}
	}

	private final class NewEACApplication extends RSEAction {
		public NewEACApplication(IRSETreeRoot root, IRSETreeItem[] selectedWrappers) {
			super(root, selectedWrappers);
		}
		public String getDisplayedText() {
			return SclmPlugin.getString("EacRuleFileResource.3");
		}
		public String getIconName() {
			return "eac_applications.gif";
		}
		protected String getProgressBarText() {
			return "Creating new application";
		}
		public String getTooltipText() {
			return "";
		}
		protected boolean isEnabled0() {
			return true;
		}
		protected void run0(IProgressMonitor monitor) {
			EacApplication application = new EacApplication();
			EacApplicationDialog dialog = new EacApplicationDialog(SclmPlugin.getActiveWorkbenchShell(), application, true);
			if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK)
				return;
			// Sends the same application object that was given to the dialog, so the request
			// carries whatever the dialog wrote into it.
			IMessage gotAnswer = getSession().doRequest(new EacUpdateApplicationRequest(ruleFileName, application, true));
			// On an unexpected reply an error dialog is shown and the node is not refreshed.
			if (!(gotAnswer instanceof AUZResultResponse)) {
				DetailsDialog.showBadMessage(SclmPlugin.getString("EacRuleFileResource.5"), gotAnswer, 
						AUZResultResponse.class, getAUZRemoteTools().getLocalizer());
				return;
			}
			// Refreshes this rule file node so the applications child is rebuilt with the new
			// entry.
			EACRuleFileTreeItem.this.refresh();
		}
		public String getMenuGroup() {
			return "group.new";
		}
	}

	private final class NewEACProfileAction extends RSEAction {
		public NewEACProfileAction(IRSETreeRoot root, IRSETreeItem[] selectedWrappers) {
			super(root, selectedWrappers);
		}
		public String getMenuGroup() {
			return "group.new";
		}
		public String getDisplayedText() {
			return SclmPlugin.getString("EacRuleFileResource.0");
		}
		public String getIconName() {
			return "eac_profiles.gif";
		}
		protected String getProgressBarText() {
			return "Creating EAC profile";
		}
		public String getTooltipText() {
			return "";
		}
		protected boolean isEnabled0() {
			return true;
		}
		protected void run0(IProgressMonitor monitor) {
			// Finds the RACF profiles node through root, then the EAC node, then its
			// EACRACFProfilesTreeItem child, and passes its profile names to the name dialog.
			EACRACFProfilesTreeItem eacRACFProfilesTreeItem = (EACRACFProfilesTreeItem)EACRuleFileTreeItem.this.getRoot().getChild(EACTreeItem.class)
			.getChild(EACRACFProfilesTreeItem.class);
			String[] racfProfilesNames = eacRACFProfilesTreeItem.getRACFProfilesNames();
			CreateEacProfileDialog nameDialog = new CreateEacProfileDialog(SclmPlugin.getActiveWorkbenchShell(), racfProfilesNames);
			if(SclmPlugin.openDialogInUIThread(nameDialog) != Window.OK)
				return;
			EacProfile profile = new EacProfile();
			profile.profileName = nameDialog.eacProfileName;
			// The application names are those cached by the last createChildren, loaded first if
			// the node was never expanded.
			EacProfileDialog dialog = new EacProfileDialog(SclmPlugin.getActiveWorkbenchShell(), profile, getEACApplicationsNames());
			if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK)
				return;
			// Sends the profile returned by the profile dialog, not the local profile object.
			IMessage gotAnswer = getSession().doRequest(new EacProfileUpdateRequest(ruleFileName, dialog.getProfile(), true));
			if (!(gotAnswer instanceof AUZResultResponse)) {
				DetailsDialog.showBadMessage(SclmPlugin.getString("EacRuleFileResource.2"), gotAnswer, 
						AUZResultResponse.class, getAUZRemoteTools().getLocalizer());
				return;
			}
			getSelectedItem().refresh();
		}
	}

	public static final String[] copyright = new String[] { 
		"5655-U74\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
	};
	
	/**
	 * Name sent with every request and used to build the filter preference key.
	 */
	private String ruleFileName;
	/**
	 * Cached by createChildren; null until a data request has succeeded.
	 */
	private String[] applications;
	private String[] profilesNames;

	public EACRuleFileTreeItem(IRSETreeRoot root, IRSETreeItem parent, String ruleFileName) {
		super(root, parent);
		this.ruleFileName = ruleFileName;
	}

	public RSEAction[] getContextMenuActions(IRSETreeItem[] selectedWrappers) {
		return new RSEAction[] { 
				new NewEACProfileAction(getRoot(), selectedWrappers),
				new NewEACApplication(getRoot(), selectedWrappers),
				new NewEACProfilesFilterAction(getRoot(), selectedWrappers),
				new RefreshAction(getRoot(), selectedWrappers), 
				new RemoveEACRuleFileAction(getRoot(), selectedWrappers),
			};
	}

	protected IRSETreeItem[] createChildren() {
		List children = new LinkedList();

		IClientSession session = getSession();
		int index = 0;

		// Stored filters are AUZString values saved by the new-filter action under this file's
		// key.
		List objectsPreference = getRoot().getObjectsPreference(getPreferencesKeyProfileFilters(ruleFileName));
		String[] filters = new String[objectsPreference.size()];
		for (Iterator iterator = objectsPreference.iterator(); iterator.hasNext();) {
			filters[index] = ((AUZString)iterator.next()).getValue();
			index++;
		}
		// Sorting fixes both the order of filters in the request and the order of the filter child
		// nodes.
		Arrays.sort(filters, String.CASE_INSENSITIVE_ORDER);

		IMessage gotAnswer = session.doRequest(new EacRuleDataRequest(ruleFileName, filters));
		if (!(gotAnswer instanceof EacRuleDataResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve EAC Profiles list.", gotAnswer, EacRuleDataResponse.class, getAUZRemoteTools().getLocalizer());
			// On failure null is returned and the cached arrays keep their previous values.
			return null;
		}
		EacRuleDataResponse ruleDataResponse = (EacRuleDataResponse)gotAnswer;
		
		profilesNames = ParserUtil.getStringValuesSorted(ruleDataResponse.getFilteredProfileNames());
		applications = ParserUtil.getStringValuesSorted(ruleDataResponse.getApplicationNames());

		// The applications node comes first, followed by one filter node per sorted filter, and
		// each filter node receives the full cached profile list.
		children.add(new EACApplicationsTreeItem(getRoot(), this, ruleFileName, applications));

		for (int i = 0; i < filters.length; i++) {
			final String filterText = filters[i];
			children.add(new EACProfileFilterTreeItem(getRoot(), 
					this, ruleFileName, filterText, profilesNames));
		}

		return (IRSETreeItem[]) children.toArray(new IRSETreeItem[children.size()]);
	}

	public String getDisplayedText() {
		return ruleFileName;
	}

	public String getIconFileName() {
		return "eacrulefileresource.gif";
	}

	public String getTooltipText() {
		return getDisplayedText();
	}

	public String getType() {
		return "EAC Rule File";
	}

	public boolean hasChildren() {
		return true;
	}

	public String getRuleFileName() {
		return ruleFileName;
	}
	
	/**
	 * Needs profilesNames loaded by createChildren first. Each name is tested against the filter
	 * turned into a regular expression with String.matches, which requires the whole name to
	 * match; the matches are then sorted case-insensitively.
	 */
	public String[] getEACProfilesNames(String filterString) {
		List<String> s = new LinkedList<String>();
		for (int i = 0; i < profilesNames.length; i++) {
			String profileName = profilesNames[i];
			if (profileName.matches(ParserUtil.asRegexp(filterString)))
				s.add(profileName);
		}
		String[] result = s.toArray(new String[s.size()]);
		Arrays.sort(result, String.CASE_INSENSITIVE_ORDER);
		return result;
	}
	
	/**
	 * Returns the cached array, which is null before a successful load.
	 */
	public String[] getEACProfilesNames() {
		return profilesNames;
	}
	
	public String[] getEACApplicationsNames() {
		// Calls getChildren to fill the cache when needed; if it is still null, for example after
		// a failed request, an empty array is returned instead.
		if (applications == null) getChildren();
		if (applications == null) return new String[0];
		return applications;
	}

	public static String getPreferencesKeyProfileFilters(String ruleFileName) { 
		// Appends a fixed suffix to the file name: "RULES1" gives "RULES1eac_rule_file_filters",
		// so each rule file has its own filter list.
		return ruleFileName + "eac_rule_file_filters";
	}
}
