/*
 * Shows a read-only-off LPEX editor under a banner label as a wizard page, and lets other code put
 * text into it and read it back without carriage returns. The LPEX view and window are built in
 * createControl, so setText, getText and dispose depend on that having run first. Each time the
 * page is asked for its previous page, the label is rewritten from the wizard model's dataset and
 * member. The page never reports itself valid and never enables Next, and its next page is the
 * wizard's action-select page.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Page4Finish extends WizardPage implements IAUZWizardPage {
	
	private Label label;
	private LpexWindow lpexWindow;
	/**
	 * Package-visible and only assigned in createControl, so it stays null until the page's
	 * control has been created.
	 */
	LpexView lpexView;
	
	private ArchDefWizard wizard;

	public static final String[] copyright = { "5697-N68\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2008 All Rights Reserved." }; //$NON-NLS-1$

	public Page4Finish(ISelection selection, ArchDefWizard currentWizard) 
	{
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("ArchDefWizard.Page4.Title")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("ArchDefWizard.Page4.Description")); //$NON-NLS-1$
		wizard = currentWizard;
	}
	
	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) 
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);
		setControl(container);

		label = new Label(container, SWT.NONE);
		label.setFont(JFaceResources.getBannerFont());
		label.setText(SclmPlugin.getString("ArchDefWizard.Page4.Label")); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);

		lpexWindow = new LpexWindow(container);
		GridData data22 = new GridData(GridData.FILL_BOTH);
		data22.widthHint = 520;
		data22.heightHint = 250;
		lpexWindow.setLayoutData(data22);

		// The view is attached to the window before any commands run. screenShow and updateProfile
		// come last so the settings before them take effect on the displayed editor.
		lpexView = new LpexView(false);
		lpexView.setWindow(lpexWindow);
		lpexView.doCommand("set readonly off");
		lpexView.doCommand("set updateProfile.palette white");
		lpexView.doCommand("set commandLine off");
		lpexView.doCommand("set cursorRow 1");
		lpexView.doCommand("set forceAllVisible on");
		lpexView.doCommand("screenShow");
		lpexView.doCommand("updateProfile");
		lpexWindow.textWindow().setFocus();

		setHelpIDs();
	}
	
	public void setHelpIDs()
	{
		SclmPlugin.setHelp(lpexWindow, "com.bramemex.auz.sclmui.archdef_wizard_page4_finish_text"); //$NON-NLS-1$
	}
	
	public IWizardPage getPreviousPage()
	{
		// Builds the label as dataset(member) from the shared wizard model, for example
		// "A.B(MEM1)". The label is refreshed on every call, and focus returns to the editor.
		label.setText(wizard.model.selectedDsn+"(" + wizard.model.selectedMember+")");
		lpexWindow.textWindow().setFocus();
		return super.getPreviousPage();
	}
	
	public IWizardPage getNextPage()
	{
		return wizard.page0ArchdefActionSelect;
	}



	public void initValues() 
	{
	}

	/**
	 * Always false, whatever the editor holds.
	 */
	public boolean isValid() {
		return false;
	}
	

	public void setText(String text) 
	{
		lpexView.setText(text);
	}
	public String getText() 
	{
		// Removes every carriage return, so "X\r\nY" comes back as "X\nY".
		return lpexView.text().replaceAll("\\r", "");
	}

	public boolean canFlipToNextPage() 
	{
		return false;
	}

	/**
	 * The LPEX view is disposed before the page's own controls.
	 */
	public void dispose() 
	{
		lpexView.dispose();
		super.dispose();
	}

}
