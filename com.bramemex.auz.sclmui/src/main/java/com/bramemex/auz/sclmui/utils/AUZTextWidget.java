package com.bramemex.auz.sclmui.utils;

import org.eclipse.swt.widgets.Composite;

/**
 * The text widget of com.bramemex.auz.ui under the name the SCLM UI classes import; all its
 * behaviour is in com.bramemex.auz.ui.AUZTextWidget.
 */
public class AUZTextWidget extends com.bramemex.auz.ui.AUZTextWidget {

	public AUZTextWidget(Composite parent, int style) {
		super(parent, style);
	}

	public AUZTextWidget(Composite parent, int style, int type) {
		super(parent, style, type);
	}
}
