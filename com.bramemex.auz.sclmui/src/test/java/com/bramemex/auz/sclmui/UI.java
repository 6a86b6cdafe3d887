/*
 * Test helper for the *UITest classes, which run in the workbench on a thread of their own: waits
 * for a dialog that the program opens and works its widgets on the display thread, as a user would.
 */
package com.bramemex.auz.sclmui;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.RSETreeItemResource;
import com.bramemex.auz.sclmui.rsewrappers.RSETreeItemResource.SystemMenuAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public final class UI {
	private static final long TIMEOUT = 30000;

	private UI() {
	}

	/** Waits until the condition holds; fails after 30 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(condition, () -> ""); //$NON-NLS-1$
	}

	/** Waits until the condition holds; fails after 30 s, saying what the state then tells. */
	public static void waitFor(BooleanSupplier condition, Supplier<Object> state) throws InterruptedException {
		for (long end = System.currentTimeMillis() + TIMEOUT; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting " + state.get()); //$NON-NLS-1$
			}
			Thread.sleep(100);
		}
	}

	/** Runs the code on the display thread and returns its result, or throws what it threw. */
	public static <T> T sync(Supplier<T> code) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		List<T> result = new ArrayList<T>();
		Throwable[] thrown = new Throwable[1];
		display.syncExec(() -> {
			try {
				result.add(code.get());
			} catch (RuntimeException | Error e) {
				thrown[0] = e;
			}
		});
		if (thrown[0] instanceof Error) {
			throw (Error) thrown[0];
		} else if (thrown[0] != null) {
			throw (RuntimeException) thrown[0];
		}
		return result.get(0);
	}

	/** Waits for an open shell whose title is the text or whose window (a JFace dialog) is of the class. */
	public static Shell waitForShell(Object titleOrClass) throws InterruptedException {
		Shell[] found = new Shell[1];
		waitFor(() -> sync(() -> {
			for (Shell shell : PlatformUI.getWorkbench().getDisplay().getShells()) {
				if (shell.isVisible() && (titleOrClass.equals(shell.getText())
						|| titleOrClass instanceof Class && ((Class<?>) titleOrClass).isInstance(shell.getData()))) {
					found[0] = shell;
				}
			}
			return found[0] != null;
		}), () -> titleOrClass + " not among " + sync(() -> { //$NON-NLS-1$
			List<String> open = new ArrayList<String>();
			for (Shell shell : PlatformUI.getWorkbench().getDisplay().getShells()) {
				open.add(shell.getText() + (shell.isVisible() ? "" : " (hidden)") + " " + texts(shell).replace('\n', ' ')); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			return open;
		}));
		return found[0];
	}

	/** Presses the button with the label (mnemonics aside), e.g. "OK", "Cancel", "Yes". */
	public static void press(Composite shell, String label) {
		sync(() -> {
			find(shell, Button.class, label).notifyListeners(SWT.Selection, null);
			return null;
		});
	}

	/**
	 * Clicks the button with the label by the mouse of the screen, not by its listeners: a dialog
	 * that another modal window keeps from its input does not see the click.
	 */
	public static void clickOnScreen(Composite shell, String label) {
		sync(() -> {
			Button button = find(shell, Button.class, label);
			org.eclipse.swt.graphics.Point centre = button.toDisplay(button.getSize().x / 2, button.getSize().y / 2);
			for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }) {
				Event event = new Event();
				event.type = type;
				event.x = centre.x;
				event.y = centre.y;
				event.button = 1;
				button.getDisplay().post(event);
			}
			return null;
		});
	}

	/** Presses the button without waiting for what it does: for a button that opens a dialog. */
	public static void pressLater(Composite shell, String label) {
		Button button = sync(() -> find(shell, Button.class, label));
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> button.notifyListeners(SWT.Selection, null));
	}

	/** Checks or unchecks the check box with the label. */
	public static void check(Composite shell, String label, boolean checked) {
		sync(() -> {
			Button box = find(shell, Button.class, label);
			box.setSelection(checked);
			box.notifyListeners(SWT.Selection, null);
			return null;
		});
	}

	/** Sets the text of the index-th text field of the shell (in widget order, from 0). */
	public static void setText(Composite shell, int index, String text) {
		sync(() -> {
			controls(shell, Text.class).get(index).setText(text);
			return null;
		});
	}

	/** Sets the text of the index-th input field (AUZTextWidget) of the shell, leaving out a title area's message. */
	public static void setField(Composite shell, int index, String text) {
		sync(() -> {
			controls(shell, com.bramemex.auz.ui.AUZTextWidget.class).get(index).setText(text);
			return null;
		});
	}

	/** Whether the button with the label is selected. */
	public static boolean checked(Composite shell, String label) {
		return sync(() -> find(shell, Button.class, label).getSelection());
	}

	/** Runs the enabled entry with the label from the item's context menu, as the Remote Systems view does. */
	public static void menu(ISubSystem subsystem, IRSETreeItem item, String label) {
		menu(subsystem, label, item);
	}

	/** Runs the enabled entry with the label from the context menu of the items, selected together. */
	public static void menu(ISubSystem subsystem, String label, IRSETreeItem... items) {
		List<RSETreeItemResource> selection = new ArrayList<RSETreeItemResource>();
		for (IRSETreeItem item : items) {
			selection.add(new RSETreeItemResource(subsystem, item));
		}
		sync(() -> {
			for (SystemMenuAction action : RSETreeItemResource.getAdaptedActions(selection.iterator(), null, null)) {
				if (action.getText().equals(label) && action.isEnabled()) {
					action.run();
					return null;
				}
			}
			throw new AssertionError("no enabled menu entry " + label); //$NON-NLS-1$
		});
	}

	/**
	 * The projects that the filter shows as the only filter of the node (the edited or deployed
	 * projects node, whose filters the preference key keeps), the node refreshed as the filter's
	 * New action does.
	 */
	public static IRSETreeItem[] projects(HostFixture f, Class<?> node, String key, MultipleProjectDescriptionsRequest filter) {
		f.root.setObjectsPreference(key, new ArrayList<Object>(Collections.singletonList(filter)));
		IRSETreeItem parent = f.root.getChild(node);
		parent.refresh();
		return parent.getChildren()[0].getChildren();
	}

	/** The labels of the node's children, as the tree shows them. */
	public static List<String> labels(IRSETreeItem node) {
		return labelsOf(node.getChildren());
	}

	/** The displayed texts of the items. */
	public static List<String> labelsOf(IRSETreeItem... items) {
		List<String> labels = new ArrayList<String>();
		for (IRSETreeItem item : items) {
			labels.add(item.getDisplayedText());
		}
		return labels;
	}

	/** The labels of the enabled entries of the context menu of the items, selected together. */
	public static List<String> enabled(ISubSystem subsystem, IRSETreeItem... items) {
		List<RSETreeItemResource> selection = new ArrayList<RSETreeItemResource>();
		for (IRSETreeItem item : items) {
			selection.add(new RSETreeItemResource(subsystem, item));
		}
		return sync(() -> {
			List<String> labels = new ArrayList<String>();
			for (SystemMenuAction action : RSETreeItemResource.getAdaptedActions(selection.iterator(), null, null)) {
				if (action.isEnabled()) {
					labels.add(action.getText());
				}
			}
			return labels;
		});
	}

	/** The rows of the index-th table of the shell, each as its cells joined by "|". */
	public static List<String> rows(Composite shell, int index) {
		return sync(() -> {
			Table table = controls(shell, Table.class).get(index);
			List<String> rows = new ArrayList<String>();
			for (TableItem item : table.getItems()) {
				StringBuilder row = new StringBuilder(item.getText(0));
				for (int i = 1; i < table.getColumnCount(); i++) {
					row.append('|').append(item.getText(i));
				}
				rows.add(row.toString());
			}
			return rows;
		});
	}

	/** Selects the row of the index-th table of the shell, as a click does. */
	public static void select(Composite shell, int index, int row) {
		sync(() -> {
			Table table = controls(shell, Table.class).get(index);
			table.setSelection(row);
			table.notifyListeners(SWT.Selection, null);
			return null;
		});
	}

	/** Selects the row of the first table of the shell and clicks its cell in the column, as a mouse does. */
	public static void click(Composite shell, int row, int column) {
		select(shell, 0, row);
		sync(() -> {
			Table table = controls(shell, Table.class).get(0);
			org.eclipse.swt.graphics.Rectangle cell = table.getItem(row).getBounds(column);
			Event click = new Event();
			click.button = 1;
			click.x = cell.x + cell.width / 2;
			click.y = cell.y + cell.height / 2;
			table.notifyListeners(SWT.MouseDown, click);
			return null;
		});
	}

	/** Types the text into the cell of the first table of the shell, as a click on the cell and Enter do. */
	public static void typeInCell(Composite shell, int row, int column, String text) {
		click(shell, row, column);
		sync(() -> {
			for (Text editor : controls(controls(shell, Table.class).get(0), Text.class)) {
				if (editor.isVisible()) {
					editor.setText(text);
					editor.notifyListeners(SWT.DefaultSelection, new Event());
				}
			}
			return null;
		});
	}

	/** Selects the entry of the index-th combo of the shell. */
	public static void choose(Shell shell, int index, String entry) {
		sync(() -> {
			Combo combo = controls(shell, Combo.class).get(index);
			combo.select(combo.indexOf(entry));
			combo.notifyListeners(SWT.Selection, null);
			combo.notifyListeners(SWT.Modify, null);
			return null;
		});
	}

	/** The texts of the shell's text fields and labels, in widget order. */
	public static String texts(Composite shell) {
		return sync(() -> {
			StringBuilder texts = new StringBuilder();
			for (Control c : controls(shell, Control.class)) {
				if (c instanceof Text || c instanceof org.eclipse.swt.widgets.Label) {
					texts.append(c instanceof Text ? ((Text) c).getText() : ((org.eclipse.swt.widgets.Label) c).getText()).append('\n');
				}
			}
			return texts.toString();
		});
	}

	/** Opens the details of the result dialog and returns the lines of its tree. */
	public static String details(Shell s) {
		press(s, "Details >>"); //$NON-NLS-1$
		return sync(() -> {
			StringBuilder lines = new StringBuilder();
			for (Tree tree : controls(s, Tree.class)) {
				lines(tree.getItems(), lines);
			}
			return lines.toString();
		});
	}

	private static void lines(TreeItem[] items, StringBuilder lines) {
		for (TreeItem item : items) {
			lines.append(item.getText()).append('\n');
			lines(item.getItems(), lines);
		}
	}

	/** Waits for the dialog, presses the button and returns what the dialog said (see text). */
	public static String answer(Object titleOrClass, String button) throws InterruptedException {
		Shell shell = waitForShell(titleOrClass);
		String text = texts(shell);
		press(shell, button);
		return text;
	}

	/** Opens the project with the label (from the edited-projects filter *) in the project editor by Open on its tree item. */
	public static ProjectEditor openProject(HostFixture f, String label) throws InterruptedException {
		menu(f.subsystem, project(f, label), SclmPlugin.getString("OpenProjectAction.0")); //$NON-NLS-1$
		HostFixture.joinJobs();
		return sync(() -> (ProjectEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
	}

	/** The tree item of the project with the label, under an edited-projects filter * that this sets. */
	public static IRSETreeItem project(HostFixture f, String label) {
		f.root.setObjectsPreference(ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS,
				new ArrayList<Object>(Collections.singletonList(new MultipleProjectDescriptionsRequest("*", "*")))); //$NON-NLS-1$ //$NON-NLS-2$
		// As the filter actions and Refresh do: the node and the filter show the host's list anew.
		f.root.getChild(ProjectsTreeItem.class).refresh();
		IRSETreeItem filter = f.root.getChild(ProjectsTreeItem.class).getChildren()[0];
		filter.refresh();
		List<String> labels = new ArrayList<String>();
		for (IRSETreeItem item : filter.getChildren()) {
			if (item.getDisplayedText().equals(label)) {
				return item;
			}
			labels.add(item.getDisplayedText());
		}
		throw new AssertionError("no project " + label + " among " + labels); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The tree item of the deployed project with the label, under a deployed-projects filter * that this sets. */
	public static IRSETreeItem deployed(HostFixture f, String label) {
		f.root.setObjectsPreference(DeployedProjectsTreeItem.PREFERENCES_KEY_FILTERS,
				new ArrayList<Object>(Collections.singletonList(new MultipleProjectDescriptionsRequest("*", "*")))); //$NON-NLS-1$ //$NON-NLS-2$
		for (IRSETreeItem item : f.root.getChild(DeployedProjectsTreeItem.class).getChildren()[0].getChildren()) {
			if (item.getDisplayedText().equals(label)) {
				return item;
			}
		}
		throw new AssertionError("no deployed project " + label); //$NON-NLS-1$
	}

	/** In a FileSelectionDialog: browses the data set, opens it, picks the member and presses OK. */
	public static void pickMember(Shell s, String dsn, String member) throws InterruptedException {
		// A browse the dialog started itself ignores another until it ends.
		waitFor(() -> sync(() -> find(s, Button.class, "Browse").isEnabled())); //$NON-NLS-1$
		BooleanSupplier listed = () -> sync(() -> controls(s, Tree.class).get(0).getItemCount() > 0 && controls(s, Tree.class).get(0).getItem(0).getText().startsWith(dsn));
		// Browsed already when the dialog started with the data set last used.
		if (!listed.getAsBoolean()) {
			setField(s, 0, dsn);
			press(s, "Browse"); //$NON-NLS-1$
			waitFor(listed);
		}
		TreeItem[] found = new TreeItem[1];
		sync(() -> {
			Event expand = new Event();
			expand.item = controls(s, Tree.class).get(0).getItem(0);
			controls(s, Tree.class).get(0).notifyListeners(SWT.Expand, expand);
			return null;
		});
		waitFor(() -> sync(() -> {
			for (TreeItem item : controls(s, Tree.class).get(0).getItem(0).getItems()) {
				found[0] = item.getText().equals(member) ? item : found[0];
			}
			return found[0] != null;
		}));
		sync(() -> {
			Event select = new Event();
			select.item = found[0];
			controls(s, Tree.class).get(0).setSelection(found[0]);
			controls(s, Tree.class).get(0).notifyListeners(SWT.Selection, select);
			return null;
		});
		press(s, "OK"); //$NON-NLS-1$
	}

	private static <T extends Control> T find(Composite shell, Class<T> type, String label) {
		for (T control : controls(shell, type)) {
			if (!(control instanceof Button) || ((Button) control).getText().replace("&", "").equals(label)) { //$NON-NLS-1$ //$NON-NLS-2$
				return control;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + label + " in " + shell.getShell().getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The controls of the type in the composite, depth first; call it inside sync. */
	public static <T extends Control> List<T> controls(Composite parent, Class<T> type) {
		List<T> controls = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				controls.add(type.cast(child));
			}
			if (child instanceof Composite) {
				controls.addAll(controls((Composite) child, type));
			}
		}
		return controls;
	}
}
