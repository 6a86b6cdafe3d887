/*
 * Top node for edited projects. Its children are one filter node per
 * MultipleProjectDescriptionsRequest stored under a preference key, sorted ignoring case by their
 * display text. Subclasses can swap both the key and the child type through
 * getFiltersPreferencesKey and createProjectsFilterTreeItem. The context menu offers refresh, a
 * new filter and a new project.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.actions.NewProjectAction;
import com.bramemex.auz.sclmui.actions.NewProjectsFilterAction;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ProjectsTreeItem extends AbstractRSETreeItem {

	public ProjectsTreeItem(IRSETreeRoot root, IRSETreeItem parent) {
		super(root, parent);
	}

	/**
	 * Default key. Overriding it points this node at another stored list of filters.
	 */
	protected String getFiltersPreferencesKey() {
		return PREFERENCES_KEY_EDITED_FILTERS;
	}

	protected final IRSETreeItem[] createChildren() {
		// Every stored element must be a MultipleProjectDescriptionsRequest. An empty list gives
		// an empty array rather than null.
		List filters = getRoot().getObjectsPreference(getFiltersPreferencesKey());
		IRSETreeItem[] children = new IRSETreeItem[filters.size()];
		int i = 0;
		for (Iterator it = filters.iterator(); it.hasNext();) {
			MultipleProjectDescriptionsRequest pdReq = (MultipleProjectDescriptionsRequest)it.next();
			children[i] = createProjectsFilterTreeItem(pdReq);
			i++;
		}
		// The cast holds because the factory returns ProjectsFilterTreeItem. Sorting calls
		// getDisplayedText on each child, so one filter with an unknown imported state makes the
		// whole build throw. Arrays.sort on objects is stable, so equal labels keep their stored
		// order.
		Arrays.sort(children, new Comparator(){
			public int compare(Object o1, Object o2) {
				ProjectsFilterTreeItem f1 = (ProjectsFilterTreeItem)o1;
				ProjectsFilterTreeItem f2 = (ProjectsFilterTreeItem)o2;
				return f1.getDisplayedText().compareToIgnoreCase(f2.getDisplayedText());
			}});
		return children;
	}

	protected ProjectsFilterTreeItem createProjectsFilterTreeItem(MultipleProjectDescriptionsRequest pdReq) {
		return new ProjectsFilterTreeItem(getRoot(), this, pdReq);
	}

	public String getDisplayedText() {
		return SclmPlugin.getString("ProjectsTreeItem.0"); //$NON-NLS-1$
	}

	public String getIconFileName() {
		return "edited_projects.gif"; //$NON-NLS-1$
	}

	public String getTooltipText() {
		return getDisplayedText();
	}

	public String getType() {
		return getDisplayedText();
	}

	public final boolean hasChildren() {
		return true;
	}

	public final void handleDoubleClick() {
		// do nothing;
	}

	public RSEAction[] getContextMenuActions(IRSETreeItem[] selection) {
		return new RSEAction[] { new RefreshAction(getRoot(), selection),
				new NewProjectsFilterAction(getRoot(), selection),
				new NewProjectAction(getRoot(), selection)
		};
	}


	/**
	 * Preference key for the stored filter requests, returned by default from
	 * getFiltersPreferencesKey.
	 */
	public static final String PREFERENCES_KEY_EDITED_FILTERS = "edited_projects_filters"; //$NON-NLS-1$

	public static final String[] copyright		= {
		"5655-U74\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved.", //$NON-NLS-1$
	};

}
