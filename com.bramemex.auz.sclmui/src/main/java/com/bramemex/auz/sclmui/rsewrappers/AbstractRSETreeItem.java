/*
 * Holds a node's root and parent and caches its children. getChildren calls createChildren once,
 * stores the result, and turns null into an empty array so callers can always iterate it. refresh
 * drops the cache, rebuilds it at once, and then runs the Refreshable, if one was set, while
 * holding RSEUtil.uiLock. The session and remote tools come from the root. The static getChild
 * helpers scan a parent's children in order and return the first match, or null.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;

import java.util.List;

/**
 * Base of the nodes below the root. The children are built by createChildren on first use and
 * kept until refresh().
 */
public abstract class AbstractRSETreeItem extends IRSETreeItem {
    private final IRSETreeRoot root;
    private final IRSETreeItem parent;
    private IRSETreeItem[] children;
    private Refreshable refreshable;

    public AbstractRSETreeItem(IRSETreeRoot root, IRSETreeItem parent) {
        this.root = root;
        this.parent = parent;
    }

    /**
     * @return the children, or null for none (also after an error that was shown to the user)
     */
    protected abstract IRSETreeItem[] createChildren();

    public IRSETreeRoot getRoot() {
        return root;
    }

    public IRSETreeItem getParent() {
        return parent;
    }

    public IClientSession getSession() {
        return root.getSession();
    }

    public AUZRemoteTools getAUZRemoteTools() {
        return root.getAUZRemoteTools();
    }

    public IRSETreeItem[] getChildren() {
        // The field is read once into a local, so the returned value does not depend on a second
        // read of it.
        IRSETreeItem[] result = children;
        if (result == null) {
            result = createChildren();
            if (result == null) {
                result = new IRSETreeItem[0];
            }
            // An empty result is cached too, so a node without children does not call
            // createChildren again until refresh.
            children = result;
        }
        return result;
    }

    public IRSETreeItem getChild(ChildFinder finder) {
        return getChild(this, finder);
    }

    public IRSETreeItem getChild(Class clazz) {
        return getChild(this, clazz);
    }

    public void handleDoubleClick() {
    }

    public void refresh() {
        children = null;
        getChildren();
        // Copied to a local so the null check and the call use the same listener.
        Refreshable r = refreshable;
        if (r != null) {
            synchronized (RSEUtil.uiLock) {
                r.refresh();
            }
        }
    }

    void setRefreshable(Refreshable refresher) {
        refreshable = refresher;
    }

    public static IRSETreeItem getChild(IRSETreeItem parent, ChildFinder finder) {
        IRSETreeItem[] items = parent.getChildren();
        for (int i = 0; i < items.length; i++) {
            // The first match in child order wins. Calling getChildren builds the children if they
            // are not cached yet.
            if (finder.accept(items[i])) {
                return items[i];
            }
        }
        return null;
    }

    public static IRSETreeItem getChild(IRSETreeItem parent, final Class clazz) {
        return getChild(parent, new ChildFinder() {
            public boolean accept(IRSETreeItem item) {
                // The classes must match exactly, so an instance of a subclass of clazz is not
                // accepted.
                return item.getClass() == clazz;
            }
        });
    }

    /**
     * Every element of the list must be an IRSETreeItem, or toArray throws ArrayStoreException.
     */
    public static IRSETreeItem[] toArray(List list) {
        return (IRSETreeItem[]) list.toArray(new IRSETreeItem[list.size()]);
    }
}
