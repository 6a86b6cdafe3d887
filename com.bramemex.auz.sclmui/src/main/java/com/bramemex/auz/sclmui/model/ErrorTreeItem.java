/*
 * Leaf node that marks an error in the tree. It returns null for both children and context menu
 * actions, and only supplies a localized label, an error icon, an empty tooltip and the type
 * "Error".
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

public class ErrorTreeItem extends AbstractRSETreeItem {

	public ErrorTreeItem(IRSETreeRoot root, IRSETreeItem parent) {
		super(root, parent);
	}

	protected IRSETreeItem[] createChildren() {
		return null;
	}

	public RSEAction[] getContextMenuActions(IRSETreeItem[] selection) {
		return null;
	}

	public String getDisplayedText() {
		return SclmPlugin.getString("ErrorTreeItem.0"); //$NON-NLS-1$
	}

	public String getIconFileName() {
		return "severity_error.gif"; //$NON-NLS-1$
	}

	public String getTooltipText() {
		return ""; //$NON-NLS-1$
	}

	public String getType() {
		return "Error"; //$NON-NLS-1$
	}

	/**
	 * False, consistent with the null that createChildren returns.
	 */
	public boolean hasChildren() {
		return false;
	}

	public static final String[]	copyright	= { "5655-U74\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." //$NON-NLS-1$
	};

}
