/*
 * Test helper for the *UITest classes, which run in the workbench on a thread of their own: waits
 * for a dialog that the program opens and works its widgets on the display thread, as a user would.
 */
package com.bramemex.auz.sclmui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public final class UI {
	private static final long TIMEOUT = 30000;

	private UI() {
	}

	/** Waits until the condition holds; fails after 30 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + TIMEOUT; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting"); //$NON-NLS-1$
			}
			Thread.sleep(100);
		}
	}

	/** Runs the code on the display thread and returns its result. */
	public static <T> T sync(Supplier<T> code) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		List<T> result = new ArrayList<T>();
		display.syncExec(() -> result.add(code.get()));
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
		}));
		return found[0];
	}

	/** Presses the button with the label (mnemonics aside), e.g. "OK", "Cancel", "Yes". */
	public static void press(Shell shell, String label) {
		sync(() -> {
			find(shell, Button.class, label).notifyListeners(SWT.Selection, null);
			return null;
		});
	}

	/** Checks or unchecks the check box with the label. */
	public static void check(Shell shell, String label, boolean checked) {
		sync(() -> {
			Button box = find(shell, Button.class, label);
			box.setSelection(checked);
			box.notifyListeners(SWT.Selection, null);
			return null;
		});
	}

	/** Sets the text of the index-th text field of the shell (in widget order, from 0). */
	public static void setText(Shell shell, int index, String text) {
		sync(() -> {
			controls(shell, Text.class).get(index).setText(text);
			return null;
		});
	}

	private static <T extends Control> T find(Shell shell, Class<T> type, String label) {
		for (T control : controls(shell, type)) {
			if (!(control instanceof Button) || ((Button) control).getText().replace("&", "").equals(label)) { //$NON-NLS-1$ //$NON-NLS-2$
				return control;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + label + " in " + shell.getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The controls of the type in the composite, depth first. */
	private static <T extends Control> List<T> controls(Composite parent, Class<T> type) {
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
