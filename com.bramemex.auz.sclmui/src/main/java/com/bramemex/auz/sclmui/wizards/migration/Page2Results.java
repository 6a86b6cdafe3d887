/*
 * Shows migration report output in a read-only, wrapping, scrollable text area on the wizard's
 * results page. createControl builds the area with its own font, which dispose releases.
 * getPreviousPage and onEnterPage both copy the wizard's reportOutput into it when that text is
 * non-empty; otherwise the earlier text stays in place.
 */
package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class Page2Results extends WizardPage {

	public static final String copyright[] = { 
			"5655-U74\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."}; //$NON-NLS-1$

	StyledText reportText;
	
	public Page2Results() {
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("Page2Results.1")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("Page2Results.2")); //$NON-NLS-1$
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);
		label.setText(SclmPlugin.getString("Page2Results.3")); //$NON-NLS-1$

		reportText = new StyledText(container, SWT.WRAP|
				SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		reportText.setEditable(false);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 580;
		data.heightHint = 200;
		reportText.setLayoutData (data);

		// The font name comes from plugin resources at size 8. The page creates the font, so it
		// must dispose it too, which dispose does.
		Display display = getWizard().getContainer().getShell().getDisplay();
		Font font = new Font (display, SclmPlugin.getString("Page2Results.4"), 8, SWT.NORMAL); //$NON-NLS-1$
		reportText.setFont(font);

		setControl(container);
	}

	public IWizardPage getPreviousPage() 
	{
		// The wizard must be a MigrationWizard, or this cast throws ClassCastException.
		String output = ((MigrationWizard)getWizard()).reportOutput;
		if (output != null && output.length() > 0)
			reportText.setText(output);
		return super.getPreviousPage();
	}

	public void onEnterPage()
	{
		String output = ((MigrationWizard)getWizard()).reportOutput;
		if (output != null && output.length() > 0)
			reportText.setText(output);
	}
	
	/**
	 * Releases the font made in createControl before the normal page disposal.
	 */
	public void dispose()
	{
		Font font = reportText.getFont();
		font.dispose();
		super.dispose();
	}
	
}
