/*
 * Shows one SCLM project as a leaf node wrapping a ProjectDescription, which can be replaced
 * through setProjectDescription and drives the label, icon and tooltip. The label is the project
 * name, plus the sandboxed project's name in parentheses and a corrupted marker when no module
 * exists. The icon depends on primary or alternate, sandbox or not, and which load or settings
 * modules exist. Double-click runs the open action on this item alone, while the context menu
 * hands the whole selection to open, clone, deploy, discard and the sandbox actions.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.sclmui.actions.CloneEditedProjectAction;
import com.bramemex.auz.sclmui.actions.CreateSandboxAction;
import com.bramemex.auz.sclmui.actions.DeployProjectAction;
import com.bramemex.auz.sclmui.actions.DiscardChangesAction;
import com.bramemex.auz.sclmui.actions.OpenProjectAction;
import com.bramemex.auz.sclmui.actions.RemoveSandboxAction;
import com.bramemex.auz.sclmui.actions.SandboxArchdefAction;
import com.bramemex.auz.sclmui.actions.SandboxCompressPDSAction;
import com.bramemex.auz.sclmui.actions.SandboxMigrationAction;
import com.bramemex.auz.sclmui.actions.SandboxVsamAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

public class ProjectTreeItem extends AbstractRSETreeItem {

	/**
	 * pd must be non-null before any display method runs, since getDisplayedText and
	 * getIconFileName dereference it without a check.
	 */
	public ProjectTreeItem(IRSETreeRoot root, IRSETreeItem parent, ProjectDescription pd) {
		super(root, parent);
		this.pd = pd;
	}

	public final void setProjectDescription(ProjectDescription pd) {
		this.pd = pd;
	}

	public final ProjectDescription getProjectDescription() {
		return pd;
	}

	/**
	 * Assumes the grandparent is a ProjectsTreeItem, with this item under a filter node under a
	 * projects node as ProjectsFilterTreeItem builds it. Any other layout throws
	 * ClassCastException.
	 */
	public final ProjectsTreeItem getParentProjectsTreeItem() {
		return (ProjectsTreeItem)getParent().getParent();
	}

	/**
	 * Wraps this item in a one-element selection so the open action targets exactly the clicked
	 * project.
	 */
	public void handleDoubleClick() {
		new OpenProjectAction(getRoot(), new IRSETreeItem[] {this}).run();
	}

	public RSEAction[] getContextMenuActions(IRSETreeItem[] selection) {
		return new RSEAction[] {
				new OpenProjectAction(getRoot(), selection),
				new CloneEditedProjectAction(getRoot(), selection),
				new DeployProjectAction(getRoot(), selection),
				new DiscardChangesAction(getRoot(), selection),
				new CreateSandboxAction(getRoot(), selection),
				new RemoveSandboxAction(getRoot(), selection),
				new SandboxArchdefAction(getRoot(), selection),
				new SandboxMigrationAction(getRoot(), selection),
				new SandboxVsamAction(getRoot(), selection),
				new SandboxCompressPDSAction(getRoot(), selection)
			};
	}

	/**
	 * Projects are leaves: null children, matching hasChildren returning false.
	 */
	protected final IRSETreeItem[] createChildren() {
		return null;
	}

	/**
	 * Example: sandbox "SB" of project "P", neither alternate, with no load, dev settings or
	 * settings module gives "SB(P) : corrupted".
	 */
	public final String getDisplayedText() {
		StringBuilder sb = new StringBuilder();
		sb.append(getDisplayedName(pd.getPrimaryQualifier(), pd.getSecondaryQualifier()));

		if (pd.isSandbox()) {
			sb.append('(').append(getDisplayedName(pd.getSandboxedProjectPrimaryQualifier(),
				pd.getSandboxedProjectSecondaryQualifier())).append(')');
		}

		// The corrupted suffix needs all three modules missing; any single one present drops it.
		if (!pd.isLoadModuleExist() && !pd.isDevSettingsModuleExist() && !pd.isSettingsModuleExist()) {
			sb.append(" : corrupted"); //$NON-NLS-1$
		}

		return sb.toString();
	}

	/**
	 * AUZManager decides from both qualifiers whether the project is an alternate, and only then
	 * is the secondary appended, so "PRJ" and "ALT" give "PRJ.ALT". String.valueOf renders a null
	 * primary as "null".
	 */
	protected static final String getDisplayedName(String primary, String secondary) {
		if( !AUZManager.isProjectAlternate(primary, secondary) ){
			return primary;
		}
		return new StringBuilder(String.valueOf(primary)).append(".").append(secondary).toString(); //$NON-NLS-1$
	}

	/**
	 * Sandboxes look only at the load module. Other projects cross load module present or absent
	 * with any settings module (plain or dev) present or absent. Example: a primary non-sandbox
	 * with a load module but neither settings module gets projicon_notimp.gif.
	 */
	public String getIconFileName() {
		ProjectDescription projDesc = getProjectDescription();
		if (projDesc.isPrimary()) {
			if (projDesc.isSandbox()) {
				if (projDesc.isLoadModuleExist()) {
					return "primary_sandbox.gif"; //$NON-NLS-1$
				} else {
					return "primary_sandbox_incomplete.gif"; //$NON-NLS-1$
				}
			} else {
				if (projDesc.isLoadModuleExist() && (projDesc.isSettingsModuleExist() || projDesc.isDevSettingsModuleExist())) {
					return "projicon.gif"; //$NON-NLS-1$
				} else
				if (projDesc.isLoadModuleExist() && (!projDesc.isSettingsModuleExist() && !projDesc.isDevSettingsModuleExist())) {
					return "projicon_notimp.gif"; //$NON-NLS-1$
				} else
				if (!projDesc.isLoadModuleExist() && (projDesc.isSettingsModuleExist() || projDesc.isDevSettingsModuleExist())) {
					return "projicon_incomplete.gif"; //$NON-NLS-1$
				} else
				if (!projDesc.isLoadModuleExist() && (!projDesc.isSettingsModuleExist() && !projDesc.isDevSettingsModuleExist())) {
					return "projicon_corrupt.gif"; //$NON-NLS-1$
				}
				throw new IllegalStateException("Unhandled project state: " + DumpUtil.objectToString(projDesc)); //$NON-NLS-1$
			}
		} else {
			if (projDesc.isSandbox()) {
				if (projDesc.isLoadModuleExist()) {
					return "alternate_sandbox.gif"; //$NON-NLS-1$
				} else {
					return "alternate_sandbox_incomplete.gif"; //$NON-NLS-1$
				}
			} else {
				// The same four cases as for primaries, except that a corrupt alternate reuses the
				// primary corrupt icon.
				if (projDesc.isLoadModuleExist() && (projDesc.isSettingsModuleExist() || projDesc.isDevSettingsModuleExist())) {
					return "projalt.gif"; //$NON-NLS-1$
				} else
				if (projDesc.isLoadModuleExist() && (!projDesc.isSettingsModuleExist() && !projDesc.isDevSettingsModuleExist())) {
					return "projalt_notimp.gif"; //$NON-NLS-1$
				} else
				if (!projDesc.isLoadModuleExist() && (projDesc.isSettingsModuleExist() || projDesc.isDevSettingsModuleExist())) {
					return "projalt_incomplete.gif"; //$NON-NLS-1$
				} else
				if (!projDesc.isLoadModuleExist() && (!projDesc.isSettingsModuleExist() && !projDesc.isDevSettingsModuleExist())) {
					return "projicon_corrupt.gif"; //$NON-NLS-1$
				}
			}
		}
		// The branches above cover every combination, so alternate projects never reach this.
		throw new IllegalStateException("Unhandled project state: " + DumpUtil.multiexternalizableToString(projDesc)); //$NON-NLS-1$
	}

	/**
	 * A localized prefix followed by the full displayed text, so the tooltip also carries the
	 * sandbox and corrupted markers.
	 */
	public final String getTooltipText() {
		return new StringBuilder(String.valueOf(SclmPlugin.getString("PrimaryProjectTreeItem.0"))).append(getDisplayedText()).toString(); //$NON-NLS-1$
	}

	public final String getType() {
		return "SCLM Primary Project"; //$NON-NLS-1$
	}

	public final boolean hasChildren() {
		return false;
	}

	/**
	 * Set by the constructor and setProjectDescription, and read by every display method.
	 */
	private ProjectDescription pd;
	public static final String[] copyright		= {
		"5655-U74\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved.", //$NON-NLS-1$
	};

}
