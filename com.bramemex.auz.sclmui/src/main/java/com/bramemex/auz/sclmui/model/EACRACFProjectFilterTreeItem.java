/*
 * A tree node for one RACF project filter string, whose children are built from two server
 * requests. createChildren first asks for project descriptions and stops with no children if there
 * are none. It then fetches the project's dataset names and keeps only those RACF dataset
 * profiles, from the list given to the constructor, whose mask matches at least one dataset. The
 * context menu can remove the filter string from the stored preferences or refresh the parent
 * node.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.core.comm.requests.ProjectDatasetsRequest;
import com.bramemex.auz.core.comm.responses.MultipleProjectDescriptionsResponse;
import com.bramemex.auz.core.comm.responses.ProjectDatasetsResponse;
import com.bramemex.auz.core.eac.GenericProfile;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.actions.AbstractRemovePersistableAction;
import com.bramemex.auz.sclmui.actions.RefreshAction;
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

public class EACRACFProjectFilterTreeItem extends AbstractRSETreeItem {
	/**
	 * Removes this node's filter text from the preference list under its key; the removed value is
	 * an AUZString wrapping racfProjectFilter, so it must equal the stored entry.
	 */
	private final class RemoveEACRACFProjectFilterAction extends AbstractRemovePersistableAction {
		private RemoveEACRACFProjectFilterAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
			super(root, selectedItems);
		}
		protected IAUZMultiExternalizable getRemovedPersistable() {
			return new AUZString(racfProjectFilter);
		}
		
		protected String getPreferencesKey() {
			return "eac_racf_profiles_projects_filters";
		}
		public String getDisplayedText() {
			return SclmPlugin.getString("EacRacfProjectFilterResource.3");
		}
		public String getIconName() {
			return "delete.gif";
		}
		protected String getProgressBarText() {
			return "Removing filter";
		}
		public String getTooltipText() {
			return "";
		}
	}

	public static final String[] copyright = new String[] { 
		"5655-U74\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
	};

	private String racfProjectFilter;
	private List racfProfileDescs;

	public EACRACFProjectFilterTreeItem(IRSETreeRoot root, IRSETreeItem parent, String racfProjectFilter, List racfProfileDescs) {
		super(root, parent);
		this.racfProjectFilter = racfProjectFilter;
		this.racfProfileDescs = racfProfileDescs;
	}

	public RSEAction[] getContextMenuActions(IRSETreeItem[] selectedItems) {
		return new RSEAction[] {
			new RemoveEACRACFProjectFilterAction(getRoot(), selectedItems),
			new RefreshAction(getRoot(), selectedItems) {
				// Refreshes the selected item's parent rather than the item itself, so this filter
				// and its siblings are rebuilt.
				protected void run0(IProgressMonitor monitor) {
					getSelectedItem().getParent().refresh();
				}
			}
		};
	}

	protected IRSETreeItem[] createChildren() {
		IClientSession session = getSession();
		// The filter text is split on dots into primary and alternate names: "PROJ.ALT" gives
		// "PROJ" and "ALT", while "PROJ" gives "PROJ" for both.
		MultipleProjectDescriptionsRequest request = new MultipleProjectDescriptionsRequest(extractPrimaryName(racfProjectFilter), extractAltName(racfProjectFilter));
		request.setImportedState(1);
		request.setDeployedState(1);
		IMessage gotProjectDescriptions = session.doRequest(request);
		if (!(gotProjectDescriptions instanceof MultipleProjectDescriptionsResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve information about project's datasets", 
					gotProjectDescriptions, MultipleProjectDescriptionsResponse.class, getAUZRemoteTools().getLocalizer());
			// On an unexpected reply an error dialog is shown and null is returned instead of an
			// empty array.
			return null;
		}
		// An empty description list ends the build before the second request, giving the node no
		// children.
		if (((MultipleProjectDescriptionsResponse)gotProjectDescriptions).getDescriptions().length == 0)
			//no need to show profiles if no imported/deployed datasets
			return new IRSETreeItem[0];
		
		IMessage gotDatasets = session.doRequest(new ProjectDatasetsRequest(extractPrimaryName(racfProjectFilter), extractAltName(racfProjectFilter)));
		if (!(gotDatasets instanceof ProjectDatasetsResponse)) {
			DetailsDialog.showBadMessage("Cannot retrieve information about project's datasets", 
					gotDatasets, ProjectDatasetsResponse.class, getAUZRemoteTools().getLocalizer());
			return null;
		}
		ProjectDatasetsResponse projectDatasetsResponse = (ProjectDatasetsResponse)gotDatasets;
		// Sorts the returned dataset names case-insensitively before they are turned into a list
		// for matching.
		Arrays.sort(projectDatasetsResponse.getDatasetNames(), String.CASE_INSENSITIVE_ORDER);
		List datasetNames = ParserUtil.asList( projectDatasetsResponse.getDatasetNames() );
		// A null or empty dataset list yields no children rather than an error.
		if (datasetNames == null || datasetNames.size() == 0) 
			return new IRSETreeItem[0];
		List children = new LinkedList();	
		// Children follow the order of racfProfileDescs, and each child receives the whole
		// description list, not just its own entry.
		for (Iterator iterator = racfProfileDescs.iterator(); iterator.hasNext();) {
			RACFDSProfileDesc profile = (RACFDSProfileDesc) iterator.next();
			GenericProfile genericProfile = new GenericProfile(profile.getDataSetMask());
			// A profile becomes a child only if its dataset mask matches at least one dataset name
			// of the project.
			List filtered = genericProfile.matchGenericProfileList(datasetNames);
			if (filtered.size() == 0)
				continue; //skip this profile
			children.add(new EACRACFProfileTreeItem(getRoot(), this, profile,racfProfileDescs));
		}
		return (IRSETreeItem[]) children.toArray(new IRSETreeItem[children.size()]);
	}

	public String getDisplayedText() {
		return SclmPlugin.getString("EacRacfProjectFilterResource.0") + " [" + racfProjectFilter + "]";
	}

	public String getIconFileName() {
		return "eacracfprojectfilterresource.gif";
	}

	public String getTooltipText() {
		return "";
	}

	public String getType() {
		return "EAC RACF Project filter";
	}

	/**
	 * Reports children unconditionally so the node can be expanded before any server request is
	 * made.
	 */
	public boolean hasChildren() {
		return true;
	}
	
	private static String extractPrimaryName(String projectFilter) { 
		return ParserUtil.tokenize(projectFilter, ".")[0];
	}
	
	/**
	 * With no dot in the filter there is a single token, so the alternate name falls back to the
	 * primary name.
	 */
	private static String extractAltName(String projectFilter) { 
		String[] tokens = ParserUtil.tokenize(projectFilter, ".");
		return (tokens.length > 1 ? tokens[1] : tokens[0]);
	}
}
