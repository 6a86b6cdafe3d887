/*
 * Stand-in for the Remote Systems view of Eclipse RSE (no registry serves RSE): a tree of the
 * connections of the system registry, their subsystems, and below them the nodes the subsystems
 * give, shown through the nodes' IWorkbenchAdapter and ISystemViewElementAdapter. The context menu
 * of a subsystem comes from the ISubSystemConfigurationAdapter of its configuration (Connect and
 * Disconnect among it), that of a connection holds New connection, Rename and Delete (New
 * connection also shows on an empty selection), that of the other nodes comes from their
 * ISystemViewElementAdapter.
 */
package com.bramemex.auz.stubs.hostapi;

import java.util.Iterator;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.rse.ui.view.SubSystemConfigurationAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class RemoteSystemsView extends ViewPart implements ISystemResourceChangeListener {
	/**
	 * Unlike the Remote Systems view of Eclipse RSE, whose id is
	 * org.eclipse.rse.ui.view.systemView, this view is registered under an id of its own, so code
	 * that opens or finds the RSE view by its id does not reach this one.
	 */
	public static final String ID = "com.bramemex.auz.stubs.hostapi.RemoteSystemsView"; //$NON-NLS-1$
	private static final String GROUP_NEW = "group.new"; //$NON-NLS-1$
	private static final String GROUP_CONNECTION = "group.connection"; //$NON-NLS-1$
	/** The groups of the context menu, in their order; actions name the first four. */
	private static final String[] MENU_GROUPS = { GROUP_NEW, "group.open", "group.goto", "group.build", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			GROUP_CONNECTION, IWorkbenchActionConstants.MB_ADDITIONS };

	private final SystemRegistry registry = SystemStartHere.getSystemRegistry();
	private TreeViewer viewer;
	private Display display;
	private LocalResourceManager images;

	public void createPartControl(Composite parent) {
		display = parent.getDisplay();
		images = new LocalResourceManager(JFaceResources.getResources(), parent);
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		ColumnViewerToolTipSupport.enableFor(viewer);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
				ISystemViewElementAdapter adapter = Adapters.adapt(element, ISystemViewElementAdapter.class);
				if (adapter != null) {
					// The adapter is called without the element here, unlike RSE's
					// ISystemViewElementAdapter, whose handleDoubleClick and hasChildren take the
					// element they act on; the same holds for the hasChildren call in the content
					// provider.
					adapter.handleDoubleClick();
				}
				if (viewer.isExpandable(element)) {
					viewer.setExpandedState(element, !viewer.getExpandedState(element));
				}
			}
		});
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillMenu(manager);
			}
		});
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		getSite().setSelectionProvider(viewer);
		viewer.setInput(registry);
		registry.addSystemResourceChangeListener(this);
	}

	private void fillMenu(IMenuManager manager) {
		for (String group : MENU_GROUPS) {
			manager.add(new Separator(group));
		}
		IStructuredSelection selection = viewer.getStructuredSelection();
		Object first = selection.getFirstElement();
		SystemMenuManager menu = new SystemMenuManager(manager);
		if (first == null || first instanceof IHost && selection.size() == 1) {
			addConnectionActions(manager, (IHost) first);
		}
		if (first instanceof ISubSystem && selection.size() == 1) {
			ISubSystem subSystem = (ISubSystem) first;
			ISubSystemConfiguration configuration = subSystem.getSubSystemConfiguration();
			ISubSystemConfigurationAdapter adapter = Adapters.adapt(configuration, ISubSystemConfigurationAdapter.class);
			if (adapter == null) {
				adapter = new SubSystemConfigurationAdapter();
			}
			for (IAction action : adapter.getSubSystemActions(menu, selection, getSite().getShell(), IWorkbenchActionConstants.MB_ADDITIONS, configuration, subSystem)) {
				menu.add(GROUP_CONNECTION, action);
			}
		} else if (first != null) {
			ISystemViewElementAdapter adapter = Adapters.adapt(first, ISystemViewElementAdapter.class);
			for (Iterator<?> i = selection.iterator(); adapter != null && i.hasNext();) {
				Object selected = i.next();
				if (Adapters.adapt(selected, ISystemViewElementAdapter.class) == null) {
					adapter = null;
				}
			}
			if (adapter != null) {
				adapter.addActions(menu, selection, getSite().getShell(), IWorkbenchActionConstants.MB_ADDITIONS);
			}
		}
	}

	/** New connection, and for a selected connection Rename and Delete, which tell its subsystems through the registry. */
	private void addConnectionActions(IMenuManager manager, final IHost host) {
		final Shell shell = getSite().getShell();
		manager.appendToGroup(GROUP_NEW, new Action("New connection...") { //$NON-NLS-1$
			public void run() {
				new WizardDialog(shell, new NewConnectionWizard()).open();
			}
		});
		if (host == null) {
			return;
		}
		manager.appendToGroup(GROUP_CONNECTION, new Action("Rename...") { //$NON-NLS-1$
			public void run() {
				InputDialog dialog = new InputDialog(shell, getText(), "New name:", host.getAliasName(), new IInputValidator() { //$NON-NLS-1$
					public String isValid(String newText) {
						return NewConnectionWizard.validateName(newText.trim(), host);
					}
				});
				if (dialog.open() == Window.OK && !dialog.getValue().trim().equals(host.getAliasName())) {
					registry.renameHost(host, dialog.getValue().trim());
				}
			}
		});
		manager.appendToGroup(GROUP_CONNECTION, new Action("Delete") { //$NON-NLS-1$
			public void run() {
				if (!MessageDialog.openConfirm(shell, getText(), "Delete the connection " + host.getAliasName() + "?")) { //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}
				try {
					registry.deleteHost(host);
				} catch (Exception e) {
					MessageDialog.openError(shell, getText(), String.valueOf(e.getMessage()));
				}
			}
		});
	}

	/** Shows the source of the event anew, or the whole tree when the source is not in it. */
	public void systemResourceChanged(SystemResourceChangeEvent event) {
		final Object source = event.getSource();
		display.asyncExec(new Runnable() {
			public void run() {
				if (viewer.getControl().isDisposed()) {
					return;
				}
				if (viewer.testFindItem(source) != null) {
					viewer.refresh(source, true);
				} else {
					viewer.refresh(true);
				}
			}
		});
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void dispose() {
		registry.removeSystemResourceChangeListener(this);
		super.dispose();
	}

	/** Connections, then their subsystems, then what the subsystems and the nodes below give. */
	private final class ContentProvider implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			return registry.getHosts();
		}

		public Object[] getChildren(Object element) {
			if (element instanceof IHost) {
				return registry.getSubSystems((IHost) element);
			}
			if (element instanceof ISubSystem) {
				return ((ISubSystem) element).getChildren();
			}
			IWorkbenchAdapter adapter = Adapters.adapt(element, IWorkbenchAdapter.class);
			return adapter == null ? new Object[0] : adapter.getChildren(element);
		}

		public boolean hasChildren(Object element) {
			if (element instanceof IHost) {
				return registry.getSubSystems((IHost) element).length > 0;
			}
			if (element instanceof ISubSystem) {
				return ((ISubSystem) element).hasChildren();
			}
			ISystemViewElementAdapter adapter = Adapters.adapt(element, ISystemViewElementAdapter.class);
			return adapter != null && adapter.hasChildren();
		}

		/**
		 * This gives no parents, unlike RSE's view, which gets each node's parent from its element
		 * adapter; so the viewer cannot walk up from a node, and revealing or expanding to an
		 * element that is not yet shown does not find it.
		 */
		public Object getParent(Object element) {
			return null;
		}
	}

	/**
	 * A connection shows its name; a subsystem the name of its configuration in plugin.xml and the
	 * icon, or while connected the live icon, given there; the other nodes show what their
	 * adapters give.
	 */
	private final class LabelProvider extends ColumnLabelProvider {
		public String getText(Object element) {
			if (element instanceof IHost) {
				return ((IHost) element).getAliasName();
			}
			if (element instanceof ISubSystem) {
				IConfigurationElement registration = HostApiPlugin.getConfigurationElement(((ISubSystem) element).getSubSystemConfiguration());
				return registration == null ? element.toString() : registration.getAttribute("name"); //$NON-NLS-1$
			}
			IWorkbenchAdapter adapter = Adapters.adapt(element, IWorkbenchAdapter.class);
			return adapter == null ? element.toString() : adapter.getLabel(element);
		}

		public Image getImage(Object element) {
			ImageDescriptor descriptor = null;
			if (element instanceof ISubSystem) {
				ISubSystem subSystem = (ISubSystem) element;
				IConfigurationElement registration = HostApiPlugin.getConfigurationElement(subSystem.getSubSystemConfiguration());
				String icon = registration == null ? null : registration.getAttribute(subSystem.isConnected() ? "iconlive" : "icon"); //$NON-NLS-1$ //$NON-NLS-2$
				if (icon != null) {
					descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(registration.getContributor().getName(), icon);
				}
			} else if (!(element instanceof IHost)) {
				IWorkbenchAdapter adapter = Adapters.adapt(element, IWorkbenchAdapter.class);
				descriptor = adapter == null ? null : adapter.getImageDescriptor(element);
			}
			return descriptor == null ? null : images.create(descriptor);
		}

		public String getToolTipText(Object element) {
			ISystemViewElementAdapter adapter = Adapters.adapt(element, ISystemViewElementAdapter.class);
			return adapter == null ? null : adapter.getToolTipText();
		}
	}
}
