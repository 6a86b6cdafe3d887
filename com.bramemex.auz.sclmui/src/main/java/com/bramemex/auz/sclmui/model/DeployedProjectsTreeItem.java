/*
 * Top-level node that groups the deployed-project filters. It creates one
 * DeployedProjectsFilterTreeItem per filter request and names the preferences key under which the
 * superclass keeps those filters. Its label comes from the plugin's localized strings and is
 * reused as tooltip and type.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.actions.NewDeployedProjectsFilterAction;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

public class DeployedProjectsTreeItem extends ProjectsTreeItem
{
	public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Example Vendor Ltd. 2008, 2009 All Rights Reserved." }; //$NON-NLS-1$

	/**
     * key in the preferences store used to save deployed projects filters 
     *  
     */
	public static final String PREFERENCES_KEY_FILTERS = "deployed_projects_filters"; //$NON-NLS-1$

	public DeployedProjectsTreeItem(IRSETreeRoot root, IRSETreeItem parent)
	{
		super(root, parent);
	}

	@Override
	protected ProjectsFilterTreeItem createProjectsFilterTreeItem(
			MultipleProjectDescriptionsRequest projectsFilter)
	{
		// This node is given as parent, so every filter node sits directly beneath the
		// deployed-projects group.
		return new DeployedProjectsFilterTreeItem(getRoot(), this,
				projectsFilter);
	}

	@Override
	public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
	{
		return new RSEAction[]
		{ new RefreshAction(getRoot(), selection),
				new NewDeployedProjectsFilterAction(getRoot(), selection) };
	}

	@Override
	public String getDisplayedText()
	{
		return SclmPlugin.getString("DeployedProjectsTreeItem.0"); //$NON-NLS-1$
	}

	@Override
	protected String getFiltersPreferencesKey()
	{
		// Ties this group's saved filters to PREFERENCES_KEY_FILTERS. Changing the key makes
		// filters saved under the old key no longer found here.
		return PREFERENCES_KEY_FILTERS;
	}

	@Override
	public String getIconFileName()
	{
		return "deployed_projects.gif"; //$NON-NLS-1$
	}

	@Override
	public String getTooltipText()
	{
		// Tooltip and type both return the localized display text, so editing that one resource
		// string changes all three.
		return getDisplayedText();
	}

	@Override
	public String getType()
	{
		return getDisplayedText();
	}
}
