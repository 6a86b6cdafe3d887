/*
 * A wizard page hosting an embedded text editor for viewing or editing an archdef's text. Callers
 * load the text with setText, which also locks the editor for the view-only archdef type, and read
 * it back with getText. When the wizard asks for the next page, the text is validated and written
 * into the wizard's description map for adDesc if that archdef is already a key there. The page
 * then returns nextPage or, when none is set, the wizard's migrate options page.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.LinkedList;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PageArchdefText extends WizardPage implements IAUZWizardPage {

	public final static String [] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved." };

	private LpexWindow lpexWindow;
	LpexView lpexView;
	private Label label;	    
	
	private ArchDefWizard wizard;
	public ArchDefDescription adDesc;
	/**
	 * Both start as null; getNextPage falls back to the migrate options page when nextPage is
	 * null, and getTextList returns an empty list while previousPage is null.
	 */
	public IWizardPage previousPage = null;
	public IWizardPage nextPage = null;
	
	public PageArchdefText (final ArchDefWizard wizard) {
		super("wizardPage");
		setTitle(SclmPlugin.getString("ArchDefWizard.Page4.Title"));
		setDescription(SclmPlugin.getString("ArchDefWizard.Page4.Description"));
		this.wizard = wizard;
	}
	
	public void createControl (Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing=10;
		container.setLayout(layout);
		
		// The container is registered as the page control before its children are added.
		setControl (container);
		
		label = new Label(container, SWT.NONE);
		label.setFont(JFaceResources.getBannerFont());
		label.setText(SclmPlugin.getString("ArchDefWizard.Page4.Label"));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData (gd);
		
		lpexWindow =  new LpexWindow (container);
		gd = new GridData (GridData.FILL_BOTH);
		gd.widthHint = 520;
    	gd.heightHint = 250;
		lpexWindow.setLayoutData (gd);				
		
		lpexView = new LpexView (false);
		lpexView.setWindow (lpexWindow);		
		
		// Editor setup: hides the command line, puts the cursor on row 1, forces all lines
		// visible, applies the profile and turns on the status line.
		lpexView.doCommand ("set updateProfile.palette white"); 
		lpexView.doCommand ("set commandLine off"); 
		lpexView.doCommand ("set cursorRow 1");
		lpexView.doCommand ("set forceAllVisible on");
		lpexView.doCommand ("screenShow");
		lpexView.doCommand ("updateProfile");
		lpexView.doCommand ("set default.statusLine on");		
			
		lpexWindow.textWindow().setFocus();
		
		setHelpIDs();
	}
	
	public void setHelpIDs() {
		SclmPlugin.setHelp(lpexWindow,"archdef_wizard_page4_finish_text");
	}
	
	/**
	 * set the label with the DSN of the selected member
	 */
	public IWizardPage getPreviousPage() {
		
    	// JFace also calls getPreviousPage when it updates the Back button, so this label refresh
    	// and focus reset run on those updates too. A null or blank selectedDsn leaves the label
    	// unchanged.
    	if (wizard.model.selectedDsn!=null && wizard.model.selectedDsn.trim().length()>0)
			label.setText(ParserUtil.getDsn(wizard.model.selectedDsn,wizard.model.selectedMember));
    	lpexWindow.textWindow().setFocus();
		return super.getPreviousPage();
	}
	
	public IWizardPage getNextPage() {
		// Returning null keeps the wizard on this page when the text fails validation.
		if (!isValid()) return null;
		
		// The map entry is updated only if adDesc is set and its name is already a key, so no new
		// entry is ever added here; the stored text is the editor text split at line feeds.
		if(adDesc != null && wizard.archDefDescriptionsMap.containsKey(adDesc.getArchDefName())) {			
			adDesc.setArchDefText(ParserUtil.asList( ParserUtil.tokenize(getText(), "\n") ));
			wizard.archDefDescriptionsMap.put(adDesc.getArchDefName(), adDesc);			
		}
		
		if (nextPage == null ) return wizard.pageMigrateOptions;
			
		return nextPage; // default
	}
		
	public void initValues () {		
	}
			
	public boolean isValid () {
		setErrorMessage(null);
		
		// do not allow to finish if CCODE has COPY statement
		if (wizard.archdefType == ArchDefWizard.ARCHDEF_HL) {
			boolean ccode;
			boolean copy = false;
			
			ccode = getText().contains("CCODE");
			
			if (ccode) copy = getText().contains("COPY");
			
			if (ccode && copy) {
				setErrorMessage(wizard.model.remoteTools.getLocalizer().localize("AUZ574"));
				return false;
			}
		}
		return true;
	}
	
	public boolean validateHLText () {		
				
		return true;
	}
	
	public void setText (final String newText) {
		lpexView.setText (newText);
		
		// ARCHDEF_HL_VIEW text is view-only: the editor is locked here, and canFlipToNextPage
		// blocks Next.
		if (wizard.archdefType == ArchDefWizard.ARCHDEF_HL_VIEW) {
			lpexView.doCommand("set readonly on");
		}
	}
	
	public String getText () {
		// Removes every carriage return, so CRLF line ends become plain line feeds before the text
		// is split or checked.
		return lpexView.text().replaceAll ("\\r", "");
	}
	
	public boolean canFlipToNextPage () {
		if (wizard.archdefType   == ArchDefWizard.ARCHDEF_HL_VIEW) {
			return false;
		}
		
		// Outside the view-only type, Next stays enabled whatever the text holds; validation waits
		// for getNextPage.
		return true;
	}
	
	public void dispose () {
		// The editor view is disposed before the page's own controls.
		lpexView.dispose();
		super.dispose();
	}
	
	public void SetLabel (String DSN) {
		label.setText(DSN);
	}
	
	public LpexView getLpexView() {
		return lpexView;
	}
	
	public java.util.List<String> getTextList() {
		java.util.List<String> textList;
		
		if (previousPage == null) return new LinkedList<String>(); // then we have to create a new one
		
		// String.split drops trailing empty strings, so text ending in blank lines loses them:
		// "A", "B" and two empty lines give just A and B.
		textList = ParserUtil.asList(lpexView.text().replaceAll ("\\r", "").split("\n"));
		
		if (textList == null) {
			textList = new LinkedList<String>();
		}
		
		return textList;
	}
	
}
