/*
 * Stand-in for com.ibm.lpex.core.LpexWindow of the LPEX editor (no registry serves it), written from
 * its callers in this project: the widget that shows the document of an LpexView.
 */
package com.ibm.lpex.core;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LpexWindow extends Composite {
	private final StyledText text;

	public LpexWindow(Composite parent) {
		this(parent, SWT.NONE);
	}

	public LpexWindow(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		text = new StyledText(this, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setFont(JFaceResources.getTextFont());
	}

	/** The control that shows the text and takes the keyboard and mouse. */
	public Control textWindow() {
		return text;
	}

	StyledText styledText() {
		return text;
	}
}
