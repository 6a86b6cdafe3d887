/*
 * Stand-in for com.ibm.etools.systems.filters.ui.SystemFilterStringEditPane of the older RSE (no
 * registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.filters.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.systems.core.messages.SystemMessage;

/**
 * The part of a filter dialog that edits one filter string and reports whether it is valid.
 */
public abstract class SystemFilterStringEditPane {
	protected final Shell shell;
	/** The error of the current input, null when it is valid. */
	protected SystemMessage errorMessage;
	private final List<Consumer<SystemMessage>> changeListeners = new CopyOnWriteArrayList<Consumer<SystemMessage>>();

	public SystemFilterStringEditPane(Shell shell) {
		this.shell = shell;
	}

	public abstract Control createContents(Composite parent);

	public abstract Control getInitialFocusControl();

	public abstract String getFilterString();

	public abstract boolean isComplete();

	/** Checks the input, sets errorMessage and tells the listeners. */
	public abstract SystemMessage verify();

	/** Checks the input anew, starting from no error. */
	protected void validateStringInput() {
		errorMessage = null;
		verify();
	}

	/** The dialog listens to get the error (or null) after each change of the input. */
	public void addChangeListener(Consumer<SystemMessage> listener) {
		changeListeners.add(listener);
	}

	protected void fireChangeEvent(SystemMessage message) {
		for (Consumer<SystemMessage> listener : changeListeners) {
			listener.accept(message);
		}
	}
}
