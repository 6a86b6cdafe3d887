/*
 * Adapts one SCLM tree node so the Remote Systems view can show it. Label, icon, tooltip,
 * double-click and child queries are passed to the wrapped node, and the children come back
 * wrapped in new instances of this class. Context menus go through getAdaptedActions, which turns
 * the node's RSEAction objects into SystemMenuAction entries. When the node calls its refresher, a
 * resource change event with this wrapper as source goes to the RSE system registry. Equality
 * follows the wrapped node, so the fresh wrappers made on each child query match the ones the view
 * already holds.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * What the Remote Systems view shows for a node of the SCLM tree: its text, icon, tooltip,
 * children, double-click and context menu. A refresh of the node is passed on to the view as a
 * refresh event with this object as source.
 */
public final class RSETreeItemResource implements IAdaptable, IWorkbenchAdapter, ISystemViewElementAdapter {

    /**
     * A menu entry that runs an {@link RSEAction}.
     */
    public static final class SystemMenuAction extends Action {
        private final RSEAction action;
        private final String menuGroup;

        SystemMenuAction(RSEAction action, String defaultMenuGroup) {
            super(action.getDisplayedText());
            this.action = action;
            // An action that names no group of its own goes into the group the view passes in.
            this.menuGroup = action.getMenuGroup() != null ? action.getMenuGroup() : defaultMenuGroup;
            setToolTipText(action.getTooltipText());
            setImageDescriptor(SclmPlugin.getDefault().getImageDescriptor(action.getIconName()));
            // Enablement is read once here, so a change in the action's state after the menu is
            // built does not show until the menu is built again.
            setEnabled(action.isEnabled());
        }

        public String getMenuGroup() {
            return menuGroup;
        }

        public void run() {
            action.run();
        }
    }

    private final ISubSystem subSystem;
    private final IRSETreeItem item;

    public RSETreeItemResource(ISubSystem subSystem, IRSETreeItem item) {
        this.subSystem = subSystem;
        this.item = item;
        // Each new wrapper gives the node a refresher that names this wrapper as the source of the
        // event.
        item.setRefreshable(new IRSETreeItem.Refreshable() {
            public void refresh() {
                SystemStartHere.getSystemRegistry().fireEvent(new SystemResourceChangeEvent(RSETreeItemResource.this, 82, null));
            }
        });
    }

    /**
     * @return the children of the node, each as an RSETreeItemResource
     */
    public static Object[] getAdaptedChildren(ISubSystem subSystem, IRSETreeItem parent, IProgressMonitor monitor) {
        // The node's children are asked for on every call and none of the wrappers are cached, so
        // each call builds a new array of new wrappers.
        IRSETreeItem[] children = parent.getChildren();
        Object[] result = new Object[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new RSETreeItemResource(subSystem, children[i]);
        }
        return result;
    }

    /**
     * @param selection the selected RSETreeItemResources
     * @param menuGroup the group of the entries whose action names none
     * @return the menu entries of the selected nodes; none when nodes of different kinds are
     * selected
     */
    public static SystemMenuAction[] getAdaptedActions(Iterator selection, Shell shell, String menuGroup) {
        List<IRSETreeItem> items = new ArrayList<IRSETreeItem>();
        while (selection.hasNext()) {
            IRSETreeItem selected = ((RSETreeItemResource) selection.next()).item;
            // Every selected node must have exactly the same class as the first one. For example,
            // two nodes of one class plus one of another give no entries at all.
            if (!items.isEmpty() && items.get(0).getClass() != selected.getClass()) {
                return new SystemMenuAction[0];
            }
            items.add(selected);
        }
        if (items.isEmpty()) {
            return new SystemMenuAction[0];
        }
        // The first node supplies the actions for the whole selection and gets every selected
        // node.
        RSEAction[] actions = items.get(0).getContextMenuActions(items.toArray(new IRSETreeItem[items.size()]));
        // A node may return null to mean it has no context menu.
        if (actions == null) {
            return new SystemMenuAction[0];
        }
        SystemMenuAction[] result = new SystemMenuAction[actions.length];
        for (int i = 0; i < actions.length; i++) {
            result[i] = new SystemMenuAction(actions[i], menuGroup);
        }
        return result;
    }

    public boolean hasChildren() {
        return item.hasChildren();
    }

    public String getToolTipText() {
        return item.getTooltipText();
    }

    public void handleDoubleClick() {
        item.handleDoubleClick();
    }

    public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup) {
        SystemMenuAction[] actions = getAdaptedActions(selection.iterator(), shell, menuGroup);
        for (int i = 0; i < actions.length; i++) {
            menu.add(actions[i].getMenuGroup(), actions[i]);
        }
    }

    public Object[] getChildren(Object o) {
        // The argument is ignored, and the children are always those of the wrapped item.
        return getAdaptedChildren(subSystem, item, new NullProgressMonitor());
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        return SclmPlugin.getDefault().getImageDescriptor(item.getIconFileName());
    }

    public String getLabel(Object o) {
        return item.getDisplayedText();
    }

    public Object getParent(Object o) {
        return null;
    }

    public <T> T getAdapter(Class<T> adapter) {
        // Returns this wrapper for any type it implements, such as IWorkbenchAdapter or
        // ISystemViewElementAdapter, and null for any other type.
        return adapter.isInstance(this) ? adapter.cast(this) : null;
    }

    public boolean equals(Object o) {
        // Two wrappers are equal only when they hold the very same node object, and hashCode uses
        // that node's identity hash to stay consistent with this.
        return o instanceof RSETreeItemResource && ((RSETreeItemResource) o).item == item;
    }

    public int hashCode() {
        return System.identityHashCode(item);
    }
}
