/*
 * Narrows the multi-item action base to project tree items. Each per-item hook casts the item to
 * ProjectTreeItem and passes its ProjectDescription to a project-level hook that subclasses
 * implement. After the action runs, it refreshes projects and reports, and it hides the ignore
 * option in the confirmation dialog.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.model.ProjectTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base for actions that act on multiple projects.
 */
public abstract class MultipleProjectsAction extends MultipleRSETreeItemAction {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved."};

	/**
	 * Ctor.
	 * @param rseRoot RSETreeRoot
	 * @param selectedItems RSETreeItem[]
	 */
	public MultipleProjectsAction(IRSETreeRoot rseRoot, IRSETreeItem[] selectedItems) {
		super(rseRoot, selectedItems);
	}

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.actions.MultipleRSETreeItemAction#isEnabledFor(com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem)
	 */
	protected final EnabledStruct isEnabledFor(IRSETreeItem item) {
		// Every selected item must be a ProjectTreeItem; any other item type fails here with a
		// ClassCastException.
		return isEnabledFor(((ProjectTreeItem)item).getProjectDescription());
	}

	/**
	 * @param projectDescription ProjectDescription
	 * @return EnabledStruct
	 */
	protected abstract EnabledStruct isEnabledFor(ProjectDescription projectDescription);

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.actions.MultipleRSETreeItemAction#getConfirmDialogItemColumnText()
	 */
	protected final String getConfirmDialogItemColumnText() {
		return SclmPlugin.getString("ImportProjectsAction.1");
	}

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.actions.MultipleRSETreeItemAction#getConfirmDialogStateColumnText()
	 */
	protected final String getConfirmDialogStateColumnText() {
		return SclmPlugin.getString("ImportProjectsAction.3");
	}

	/* (non-Javadoc)
	 * @see com.bramemex.auz.sclmui.actions.MultipleRSETreeItemAction#toDisplayedText(com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem)
	 */
	protected final String toDisplayedText(IRSETreeItem item) {
		return ((ProjectTreeItem)item).getProjectDescription().getDisplayedName();
	}

	protected abstract class OneByOneProjectsAssetsGatherer extends OneByOneItemsAssetsGatherer {

		/**
		 * A null result from gatherAssetsForProject makes the base gatherer return null, which
		 * stops the whole run before anything is performed.
		 */
		protected final Object gatherAssetsForItem(IRSETreeItem item, IProgressMonitor monitor) {
			return gatherAssetsForProject(((ProjectTreeItem)item).getProjectDescription(), monitor);
		}

		protected abstract Object gatherAssetsForProject(ProjectDescription pd, IProgressMonitor monitor);
	}

	protected final void afterAction(IProgressMonitor monitor) {
		// The base hands this method a SubMonitor worth 100 units, so with a total of 300 each
		// unit reported here is scaled by 100/300; for example, worked(30) advances the parent by
		// 10.
		monitor.beginTask(SclmPlugin.getString("ImportProjectsAction.8"), 300);
		AUZProjectAction.refreshProjectsAndReports(getRSETreeRoot(), monitor);
		monitor.done();
	}

	/**
	 * Overrides parent.
	 * @see com.bramemex.auz.sclmui.actions.MultipleRSETreeItemAction#needIgnoreButton()
	 */
	protected boolean needIgnoreButton() {
		// Without the ignore button, disabled projects can only be excluded in the confirmation
		// dialog, never forced on.
		return false;
	}
}
