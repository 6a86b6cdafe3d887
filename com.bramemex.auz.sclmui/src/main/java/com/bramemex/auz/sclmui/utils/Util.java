/*
 * Gives a button a grid layout hint scaled from the dialog font, measuring that font on the given
 * control and making the button fill its cell horizontally.
 */
package com.bramemex.auz.sclmui.utils;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

public class Util {
	// CHECKSTYLE:OFF
	public static final String[] copyright = new String[] {
			"5655-U74\n",
			"\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved.", //$NON-NLS-1$
	};
	// CHECKSTYLE:ON

	public static void getButtonLayoutData(Control control, Button button) {
		GC gc = new GC(control);
		gc.setFont(JFaceResources.getDialogFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		// Only the metrics object is used after this point, so the GC can be disposed before the
		// sizes are computed.
		gc.dispose();
		
		int ylimit = 15;
		int xlimit = 61;
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Multiplication happens before the integer division; with a font height of 16 and an
		// average width of 7 the hints are 15*16/8 = 30 and 61*7/4 = 106.
		data.heightHint = ylimit * fontMetrics.getHeight() / 8;
		data.widthHint = xlimit * fontMetrics.getAverageCharWidth() / 4;
		button.setLayoutData(data);
	}
}
