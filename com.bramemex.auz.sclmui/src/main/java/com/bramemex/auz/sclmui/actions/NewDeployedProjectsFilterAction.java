/*
 * Adds a filter for deployed projects. change opens the parent's filter dialog with help ids for
 * deployed projects and, on OK, appends the resulting filter to the given list. Filters are kept
 * under their own preferences key, and requests pass through prepareFilter unchanged.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;

/**
 * Same as NewProjectsFilterAction, but for deployed projects.
 */
public class NewDeployedProjectsFilterAction extends NewProjectsFilterAction {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."};

	/**
	 * Ctor.
	 * @param rseTreeRoot RSETreeRoot
	 * @param selectedItems RSETreeItem[]
	 */
	public NewDeployedProjectsFilterAction(IRSETreeRoot rseTreeRoot, IRSETreeItem[] selectedItems) {
		super(rseTreeRoot, selectedItems);
	}

	/**
	 * Returns the request unchanged.
	 */
	protected MultipleProjectDescriptionsRequest prepareFilter(MultipleProjectDescriptionsRequest request) {
		return request;
	}

	/**
	 * Overrides parent.
	 * @see com.bramemex.auz.sclmui.actions.NewProjectsFilterAction#getPreferencesKey()
	 */
	protected String getPreferencesKey() {
		return "deployed_projects_filters";
	}

	/**
	 * Overrides parent.
	 * @see com.bramemex.auz.sclmui.actions.NewProjectsFilterAction#change(java.util.List)
	 */
	protected void change(List filters) {
		// The anonymous subclass changes only the help ids of the filter text field and the
		// options combo.
		NewProjectsFilterAction.FilterDialog dialog = new NewProjectsFilterAction.FilterDialog(SclmPlugin.getActiveWorkbenchShell(), null, true) {
			
			@Override
			protected String getFilterTextHelpId() {
				return "deployed_projects_filter_dialog_filter_text";
			}
			
			@Override
			protected String getOptionsComboHelpId() {
				return "deployed_projects_filter_dialog_options_combo";
			}
		};
		// Any result other than OK, such as a cancel, leaves the list untouched.
		if (SclmPlugin.openDialogInUIThread(dialog) != Dialog.OK) {
			return;
		}
		// The deployed state is set after the dialog closes, so every filter added here carries
		// deployed state 1, whatever was chosen in the dialog.
		dialog.filter.setDeployedState(1);
		filters.add(dialog.filter);
	}
}
