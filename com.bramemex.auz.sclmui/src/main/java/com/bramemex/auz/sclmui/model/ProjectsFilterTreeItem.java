/*
 * Lists the projects matching one stored filter request. On expansion it sends the request through
 * the session and reports a bad response via DetailsDialog. It then replaces each description that
 * has a sandbox with the sandboxing description, sorts and deduplicates them, and wraps each in a
 * ProjectTreeItem child. The sorted list is kept for getProjectDescriptions, so it stays null
 * until children have been built successfully once. The label joins the filter's primary pattern
 * with a mode text chosen by its imported state.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.core.comm.responses.MultipleProjectDescriptionsResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.actions.RemoveProjectsFilterAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ProjectsFilterTreeItem extends AbstractRSETreeItem {
	public ProjectsFilterTreeItem(IRSETreeRoot root, IRSETreeItem parent, MultipleProjectDescriptionsRequest filter) {
		super(root, parent);
		this.filter = filter;
	}

	/**
	 * A project that has a sandbox is replaced by the sandbox's description, so the sandbox is
	 * what gets listed; the rest pass through in their original order. Being protected, a subclass
	 * can override this step.
	 */
	protected Collection postFilterProjDescs(Collection srcProjDescs) {
		Collection res = new LinkedList();
		for (Iterator it = srcProjDescs.iterator(); it.hasNext();) {
			ProjectDescription projDesc = (ProjectDescription)it.next();
			ProjectDescription realProjDesc = null;
			if (projDesc.hasSandbox()) {
				realProjDesc = projDesc.getSandboxingProjectDescription();
			} else {
				realProjDesc = projDesc;
			}
			res.add(realProjDesc);
		}
		return res;
	}

	/**
	 * Factory hook through which a subclass can supply its own ProjectTreeItem type.
	 */
	protected ProjectTreeItem createProjectTreeItem(ProjectDescription projDesc) {
		return new ProjectTreeItem(getRoot(), this, projDesc);
	}

	protected final IRSETreeItem[] createChildren() {
		// A response of any other type, null included, shows an error dialog and yields null
		// children, leaving projectDescriptions as it was.
		IMessage msg = getSession().doRequest(filter);
		if (!(msg instanceof MultipleProjectDescriptionsResponse)) {
			DetailsDialog.showBadMessage("Cannot get project list", msg, MultipleProjectDescriptionsResponse.class, getAUZRemoteTools().getLocalizer());
			return null;
		}
		MultipleProjectDescriptionsResponse mpdr = (MultipleProjectDescriptionsResponse)msg;
		{
			// On the expected response type the result message is still passed to the details
			// dialog, using the plugin's details dialog preferences.
			DetailsDialog.displayResultMessage(mpdr, getAUZRemoteTools().getLocalizer(), 2, SclmPlugin.getDetailsDialogPreferences(), false);
		}

		Collection srcProjDescs = ParserUtil.asList(mpdr.getDescriptions());
		srcProjDescs = postFilterProjDescs(srcProjDescs);
		// The TreeSet both sorts and deduplicates. Order is primary qualifier ignoring case, then
		// primary before alternate, then secondary ignoring case, and entries comparing equal are
		// kept once. Example: alternate PRJ.B, primary PRJ and primary abc come out as abc, PRJ,
		// PRJ.B.
		Set sortedProjDescs = new TreeSet(new Comparator(){
			public int compare(Object o1, Object o2) {
				ProjectDescription pd1 = (ProjectDescription)o1;
				ProjectDescription pd2 = (ProjectDescription)o2;
				int res = pd1.getPrimaryQualifier().compareToIgnoreCase(pd2.getPrimaryQualifier());
				if (res==0) {
					// Si même primaire, on force alternate après primary
					if (pd1.isPrimary() && pd2.isAlternate()) res = -1;
					else
					if (pd1.isAlternate() && pd2.isPrimary()) res = +1;
					else res = pd1.getSecondaryQualifier().compareToIgnoreCase(pd2.getSecondaryQualifier());
				}
				return res;
			}});
		sortedProjDescs.addAll(srcProjDescs);
		// Stored in sorted order and returned as is by getProjectDescriptions.
		projectDescriptions = new LinkedList(sortedProjDescs);
		ParserUtil.assert0(projectDescriptions != null, "projectDescriptions field is null"); //$NON-NLS-1$
		List lst = new LinkedList();
		for (Iterator it = projectDescriptions.iterator(); it.hasNext();) {
			ProjectDescription projDesc = (ProjectDescription)it.next();
			ProjectTreeItem projTreeItem = createProjectTreeItem(projDesc);
			lst.add(projTreeItem);
		}
		return toArray(lst);
	}

	public RSEAction[] getContextMenuActions(IRSETreeItem[] selection) {
		return new RSEAction[] { new RefreshAction(getRoot(), selection),
				new RemoveProjectsFilterAction(getRoot(), selection) };
	}

	/**
	 * Imported states 1, 2 and 0 each pick a localized suffix, and any other value throws
	 * IllegalArgumentException. getTooltipText and the parent's sort both call this, so they fail
	 * the same way.
	 */
	public final String getDisplayedText() {
		String fm = null;
		switch (filter.getImportedState()) {
			case 1: fm = SclmPlugin.getString("ProjectFilterResource.0"); break; //$NON-NLS-1$
			case 2: fm = SclmPlugin.getString("ProjectFilterResource.1"); break; //$NON-NLS-1$
			case 0: fm = SclmPlugin.getString("ProjectFilterResource.2"); break; //$NON-NLS-1$
			default: throw new IllegalArgumentException("Unknown filter mode: " + filter.getImportedState()); //$NON-NLS-1$
		}
		return new StringBuilder(String.valueOf(SclmPlugin.getString("ProjectFilterResource.3"))).append(filter.getPrimaryFilter()).append(fm).toString(); //$NON-NLS-1$
	}


	public final String getIconFileName() {
		return "projfilter.gif"; //$NON-NLS-1$
	}

	public final String getTooltipText() {
		return getDisplayedText();
	}

	public String getType() {
		return "Projects filter"; //$NON-NLS-1$
	}

	public final boolean hasChildren() {
		return true;
	}

	public final MultipleProjectDescriptionsRequest getFilter() {
		return filter;
	}

	/**
	 * Final and empty, so double-click does nothing here or in subclasses.
	 */
	final public void handleDoubleClick() {
		// nothing
	}

	public final List getProjectDescriptions() {
		return projectDescriptions;
	}

	/**
	 * Sent each time children are built; its primary pattern and imported state also form the
	 * label.
	 */
	private MultipleProjectDescriptionsRequest filter;
	private List projectDescriptions;

    public static final String[] copyright = {"5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved." //$NON-NLS-1$
    };

}
