/*
 * Builds the EAC branch of the tree. Its children are one RACF profiles node, followed by one node
 * per rule file name stored as a list preference, sorted ignoring case. The context menu offers
 * adding a rule file, EAC violations and refresh. The nested add action asks for a name in a
 * one-line dialog and appends it as an AUZString to the list kept under the same preference key
 * that createChildren reads.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.actions.AbstractAddPersistableAction;
import com.bramemex.auz.sclmui.actions.EACViolationsAction;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.dialogs.OneLineDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EACTreeItem extends AbstractRSETreeItem {
	public EACTreeItem(IRSETreeRoot root, IRSETreeItem parent) {
		super(root, parent);
	}


	/**
	 * Every selection gets the same three actions, and the root and selection are handed to each
	 * one unchanged.
	 */
	public RSEAction[] getContextMenuActions(IRSETreeItem[] selection) {
		return new RSEAction[] {
				new NewEACRuleFileAction(getRoot(), selection),
				new EACViolationsAction(getRoot(), selection),
				new RefreshAction(getRoot(), selection) };
	}

	/**
	 * The rule file names are stored as a list of AUZString under this key. createChildren reads
	 * it, and NewEACRuleFileAction points its base add action at it through getPreferencesKey.
	 */
	public static final String PREFERENCES_KEY_EAC_RULE_FILES = "eac_rule_files";

	@Override
	protected IRSETreeItem[] createChildren() {
		// The RACF profiles node is added before the sort, so it always comes first and only the
		// rule files are ordered among themselves.
		Collection children = new LinkedList();
		children.add(new EACRACFProfilesTreeItem(getRoot(), this));
		List rulefiles = getRoot().getObjectsPreference(PREFERENCES_KEY_EAC_RULE_FILES);
		// Sorts the list returned by the preference lookup in place. Every element must be an
		// AUZString or the cast throws ClassCastException. For example, "b.rules" and "A.rules"
		// come out as "A.rules", "b.rules".
		Collections.sort(rulefiles, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				AUZString s0 = (AUZString)arg0;
				AUZString s1 = (AUZString)arg1;
				return s0.getValue().compareToIgnoreCase(s1.getValue());
			}
		});
		for (Iterator it = rulefiles.iterator(); it.hasNext();) {
			AUZString auzs = (AUZString)it.next();
			// One child per stored entry in sorted order. Nothing removes duplicates, so a name
			// stored twice shows up as two nodes.
			children.add(new EACRuleFileTreeItem(getRoot(), this, auzs.toString()));
		}
		return (IRSETreeItem[]) children.toArray(new IRSETreeItem[children.size()]);
	}

	/**
	 * Add action tied to the enclosing item's preference key; its change hook is what edits the
	 * persisted list.
	 */
	private final class NewEACRuleFileAction extends AbstractAddPersistableAction {
		public NewEACRuleFileAction(IRSETreeRoot root, IRSETreeItem[] selection) {
			super(root, selection);
		}

		public String getDisplayedText() {
			return SclmPlugin.getString("EacSubSystemFactory.1"); //$NON-NLS-1$
		}

		public String getIconName() {
			return "addrulefile.gif"; //$NON-NLS-1$
		}

		protected String getProgressBarText() {
			return "Adding EAC Rule File"; //$NON-NLS-1$
		}

		public String getTooltipText() {
			return ""; //$NON-NLS-1$
		}

		protected boolean isEnabled0() {
			return true;
		}

		public String getMenuGroup() {
			return "group.goto"; //$NON-NLS-1$
		}

		protected String getPreferencesKey() {
			return PREFERENCES_KEY_EAC_RULE_FILES;
		}

		/**
		 * A non-zero result from openDialogInUIThread, such as a cancel, returns with the list
		 * untouched. Otherwise the text is appended as typed, without trimming. The validator has
		 * already rejected null or all-blank input, so "  x " is stored with its spaces.
		 */
		protected void change(List persistablesList) {
			OneLineDialog dlg = new OneLineDialog(SclmPlugin.getActiveWorkbenchShell(),
					SclmPlugin.getString("EacSubSystemFactory.3"), //$NON-NLS-1$
					SclmPlugin.getString("EacSubSystemFactory.4"), //$NON-NLS-1$
					SclmPlugin.getString("EacSubSystemFactory.5"), //$NON-NLS-1$
					"new_eac_rule_file_dialog_name_text", //$NON-NLS-1$
					new OneLineDialog.LineValidator() {
						// a rule file name must not be blank
						public boolean isValid(String s) {
							return s != null && s.trim().length() > 0;
						}
					});
			if (0 != SclmPlugin.openDialogInUIThread(dlg) ) {
				return;
			}
			persistablesList.add(new AUZString(dlg.userText));
		}
	}





	public String getDisplayedText() {
		return SclmPlugin.getString("EACTreeItem.2"); //$NON-NLS-1$
	}

	public String getIconFileName() {
		return "eacSubsystem_connected_icon.gif"; //$NON-NLS-1$
	}

	public String getTooltipText() {
		return "EAC Sub-system";
	}

	public String getType() {
		return "EAC Sub-system";
	}

	public boolean hasChildren() {
		return true;
	}

	public static final String[] copyright		= {
			"5655-U74\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved.", //$NON-NLS-1$
	};

}
