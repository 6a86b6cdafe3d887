package com.bramemex.auz.sclmui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Check box with a third, undefined state shown as a grayed selection.
 */
public class TriStateButton extends Button {
	// CHECKSTYLE:OFF
	public static final String[] copyright = new String[] {
			"5655-U74\n",
			"\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved.", //$NON-NLS-1$
	};
	// CHECKSTYLE:ON

	public static final int UNCHECKED = 0;
	public static final int CHECKED = 1;
	public static final int UNDEFINED = 2;

	public TriStateButton(Composite parent, int style) {
		// Always a check box; the style argument is not passed on.
		super(parent, SWT.CHECK);
		// A new button starts UNDEFINED: selected and grayed.
		setSelection(true);
		setGrayed(true);
		// cycles unchecked -> checked -> undefined -> unchecked
		addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// SWT has already flipped the selection when this runs, so the branches see the
				// state after the click. From unchecked, the click selects, and graying makes it
				// UNDEFINED.
				if (getSelection()) {
					if (!getGrayed()) {
						setGrayed(true);
					}
				} else {
					// From UNDEFINED, the click cleared the selection; restoring it without gray
					// gives CHECKED. From CHECKED nothing is done, which leaves it UNCHECKED.
					if (getGrayed()) {
						setGrayed(false);
						setSelection(true);
					}
				}
			}
		});
	}

	protected void checkSubclass() {
		// All widget subclasses must call checkSubclass().
		// Overriding the method with an empty body enables subclassing.
	}

	/**
	 * Grayed without selection counts as UNCHECKED.
	 */
	public int getState() {
		if (getSelection() && !getGrayed())
			return CHECKED;
		if (getSelection() && getGrayed())
			return UNDEFINED;
		return UNCHECKED;
	}

	/**
	 * Same mapping as getState, with null for UNDEFINED.
	 */
	public Boolean getBooleanState() {
		if (getSelection() && !getGrayed())
			return Boolean.TRUE;
		if (getSelection() && getGrayed())
			return null;
		return Boolean.FALSE;
	}

	/**
	 * @param state one of UNCHECKED, CHECKED or UNDEFINED; any other value means UNDEFINED
	 */
	public void setState(int state) {
		switch(state) {
		case CHECKED:
			setGrayed(false);
			setSelection(true);
			break;
			
		case UNCHECKED:
			setGrayed(false);
			setSelection(false);
			break;

		case UNDEFINED:
		default:
			setSelection(true);
			setGrayed(true);
			break;
		}
	}

	public void setState(Boolean state) {
		if (state != null)
			setState(state.booleanValue() ? CHECKED : UNCHECKED);
		else
			setState(UNDEFINED);
	}
}
