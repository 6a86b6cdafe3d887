/*
 * A labelled choice between two values, each shown in a bordered label beside its own check box.
 * When the two values differ after trimming, the first box starts checked and the listeners keep
 * exactly one box checked. When they are equal, both boxes are disabled and neither is checked.
 * Callers build it with one of the labelled constructors, then read the choice back through
 * getText, getInteger or isSelected.
 */
package com.bramemex.auz.sclmui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CompareTextComposite extends Composite {

	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};
   
	private Label textLabel1;
	private Button buttonCheck1;
	private Label textLabel2;
	private Button buttonCheck2;
	private String text1, text2;

	/**
	 * Builds no child widgets, so getText, getInteger, isSelected and setFocus need an instance
	 * made by one of the labelled constructors.
	 */
	public CompareTextComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Compares two integer values<br>
	 * 
	 * @param parent
	 * @param style
	 * @param labelText
	 *            Label above the two choices
	 * @param text1
	 * @param text2
	 */
	public CompareTextComposite(Composite parent, int style, String labelText, Integer text1, Integer text2) {
		// A null Integer becomes a null String, which the String constructor turns into "". For
		// example, 5 and null are shown as "5" and an empty label.
		this(parent, style, labelText, text1 == null ? null : text1.toString(), text2 == null ? null : text2.toString());
		}	
	/**
	 * Compares two String values<br>
	 * 
	 * @param parent
	 * @param style
	 * @param labelText
	 *            Label above the two choices
	 * @param text1
	 * @param text2
	 */
	public CompareTextComposite(Composite parent, int style, String labelText, String text1, String text2) {
		super(parent, style);
		// Trimming here means " A" and "A" count as equal in the check below, and getText returns
		// the trimmed value.
		this.text1 = (text1 == null) ? "" : text1.trim();
		this.text2 = (text2 == null) ? "" : text2.trim();
		Composite composite = new Composite(this, 0);
		composite.setLocation(0,0);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite comp = new Composite(composite, 0);
		// Three equal-width columns hold the caption, the first box with its value, and the second
		// box with its value.
		GridLayout gl = new GridLayout(3, true);
		gl.verticalSpacing = gl.marginHeight = gl.marginWidth = 0;
		comp.setLayout(gl);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false); 
		gd.widthHint = 400;
		comp.setLayoutData(gd);

		Label label = new Label(comp, 0);
		label.setText(labelText);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite firstPart = new Composite(comp, 0);
		firstPart.setLayout(new GridLayout(2, false));
		firstPart.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		buttonCheck1 = new Button(firstPart, SWT.CHECK);
		buttonCheck1.setLayoutData(new GridData());

		textLabel1 = new Label(firstPart, SWT.BORDER);
		textLabel1.setText(this.text1);
		textLabel1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite first = new Composite(comp, 0);
		first.setLayout(new GridLayout(2, false));
		first.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		buttonCheck2 = new Button(first, SWT.CHECK);
		buttonCheck2.setLayoutData(new GridData());

		textLabel2 = new Label(first, SWT.BORDER);
		textLabel2.setText(this.text2);
		textLabel2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// With equal values neither box is ever checked, so isSelected returns false, getText
		// returns text2 and getInteger returns null.
		if (this.text1.equals(this.text2)) {
			buttonCheck1.setEnabled(false);
			buttonCheck2.setEnabled(false);
		}
		else {
			buttonCheck1.setSelection(true);
			buttonCheck1.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
				}

				// A click sets the other box to the opposite state, so unchecking box 1 checks box
				// 2 and exactly one box stays checked.
				public void widgetSelected(SelectionEvent e) {
					if (buttonCheck1.getSelection())
						buttonCheck2.setSelection(false);
					else
						buttonCheck2.setSelection(true);
				}
			});
			buttonCheck2.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					if (buttonCheck2.getSelection())
						buttonCheck1.setSelection(false);
					else
						buttonCheck1.setSelection(true);
				}
			});
		}
		composite.setSize(new Point(400, 20));
	}

	/**
	 * Returns text2 whenever box 1 is unchecked, including the equal-values case where neither box
	 * is checked.
	 */
	public String getText() {
		if (buttonCheck1.getSelection())
			return text1;
		return text2;
	}
	
	public Integer getInteger() {
		Integer intValue = null;
		// Empty values give null. Non-numeric text makes the Integer constructor throw
		// NumberFormatException.
		if (buttonCheck1.getSelection() && text1.trim().length() > 0)
		    intValue = new Integer(text1);
		else if (buttonCheck2.getSelection() && text2.trim().length() > 0)	
		    intValue = new Integer(text2);
		return intValue;
	}
	
	/**
	 * Neither box can be checked only in the equal-values case, because otherwise the listeners
	 * always leave one box checked.
	 */
	public boolean isSelected() {
		if (buttonCheck1.getSelection() || buttonCheck2.getSelection()) return true;
		return false;
	}

   @Override
	public boolean setFocus() {
		return buttonCheck1.setFocus();
	}

}
