package com.bramemex.auz.sclmui.rsewrappers;

/**
 * A node of the SCLM tree shown under the SCLM subsystem in the Remote Systems view. The view
 * reaches it through {@link RSETreeItemResource}.
 */
public abstract class IRSETreeItem {

    /**
     * Picks a child out of the children of a node.
     */
    public interface ChildFinder {
        boolean accept(IRSETreeItem item);
    }

    /**
     * Tells the view that shows a node that the node has changed.
     */
    public interface Refreshable {
        void refresh();
    }

    public abstract IRSETreeRoot getRoot();

    public abstract IRSETreeItem getParent();

    public abstract IRSETreeItem[] getChildren();

    public abstract boolean hasChildren();

    /**
     * @return the first child that the finder accepts, or null
     */
    public abstract IRSETreeItem getChild(ChildFinder finder);

    /**
     * @return the first child of exactly this class, or null
     */
    public abstract IRSETreeItem getChild(Class clazz);

    public abstract String getDisplayedText();

    public abstract String getIconFileName();

    public abstract String getTooltipText();

    public abstract String getType();

    /**
     * @param selection all selected nodes, this one among them
     * @return the actions of the context menu, or null for none
     */
    public abstract RSEAction[] getContextMenuActions(IRSETreeItem[] selection);

    public abstract void handleDoubleClick();

    /**
     * Builds the children anew and shows them.
     */
    public abstract void refresh();

    /**
     * Sets what refresh() tells when the node has changed.
     */
    abstract void setRefreshable(Refreshable refresher);
}
