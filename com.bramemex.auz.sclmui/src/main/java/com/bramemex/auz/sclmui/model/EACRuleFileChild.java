/*
 * An abstract base for tree nodes that belong to one EAC rule file. It keeps only the rule file's
 * name, and finds the owning rule file node by searching the children of the EAC node from the
 * root for an EACRuleFileTreeItem with an equal name, not by following parent links.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

public abstract class EACRuleFileChild extends AbstractRSETreeItem {

    public static final String[] copyright = new String[] {
        "5655-U74\n",
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."
    };

/**
 * Name used to find the owning rule file node; it is compared with equals, so the match is
 * case-sensitive.
 */
private String ruleFileName;

    public EACRuleFileChild(IRSETreeRoot root, IRSETreeItem parent, String ruleFileName) {
        super(root, parent);

        this.ruleFileName = ruleFileName;
    }

    /**
     * Finds the owner by name from the root, so the result depends on the current children of the
     * EAC node rather than on this node's parent.
     */
    public final EACRuleFileTreeItem getParentEACRuleFileTreeItem() {
        return getEACRuleFileTreeItem(getRoot(), getRuleFileName());
    }

    public static EACRuleFileTreeItem getEACRuleFileTreeItem(IRSETreeRoot root, final String ruleFileName) {
        IRSETreeItem eacTreeItem = root.getChild(EACTreeItem.class);

        // The finder accepts only EACRuleFileTreeItem children whose rule file name equals the
        // given one.
        EACRuleFileTreeItem treeItem = (EACRuleFileTreeItem)eacTreeItem.getChild(new IRSETreeItem.ChildFinder() {
            public boolean accept(IRSETreeItem parent) {
                if (parent instanceof EACRuleFileTreeItem) {
                    return ((EACRuleFileTreeItem)parent).getRuleFileName().equals(ruleFileName);
                }
                return false;
            }
        });

        return treeItem;
    }

    public String getRuleFileName() {
        return ruleFileName;
    }
}
