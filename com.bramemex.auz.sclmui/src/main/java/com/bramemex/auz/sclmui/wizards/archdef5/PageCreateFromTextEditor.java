/*
 * Collects a name and the full text of a new archdef through a name field, an editable LPEX editor
 * and a check box tied to wizard.model.copy. The check box writes into the shared model on each
 * toggle. The name is copied into wizard.model.name only when getNextPage passes validation. Other
 * code can load or read the editor text through setText and getText, and dispose releases the LPEX
 * view before the page itself.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/* 
* This class contains the new text editor for the create option
*/
public class PageCreateFromTextEditor extends WizardPage implements IAUZWizardPage {

  public static final String[] copyright = { "5655-U74\n" , "\ufffd\ufffd Copyright Rocket Software, Inc. 2008, 2009 All Rights Reserved." };   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  
  private AUZTextWidget nameText;
  private Button copyCheck;
  
  private LpexWindow lpexWindow;
  /**
   * Holds the editor text; it is bound to lpexWindow in createControl and must be disposed
   * together with the page.
   */
  LpexView lpexView;
  
  private ArchDefWizard wizard;
  
  public PageCreateFromTextEditor(ArchDefWizard wizard) {

    super("wizardPage"); //$NON-NLS-1$
    setTitle(SclmPlugin.getString("ArchDefWizard.Page4.Title"));
    setDescription(SclmPlugin.getString("ArchDefWizard.Page4.Description"));
    
    this.wizard = wizard;
  }

  public void createControl(Composite parent) {
    
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout containerLayout = new GridLayout(2, false);
    containerLayout.verticalSpacing = 10;
    container.setLayout(containerLayout);
    setControl(container);
    
    Label namelabel = new Label(container, SWT.NONE);
    namelabel.setText(SclmPlugin.getString("ArchDefWizard.Page2.Name")); //$NON-NLS-1$
    
    nameText = new AUZTextWidget(container, SWT.BORDER | SWT.SINGLE);
    GridData nameData = new GridData(GridData.FILL, SWT.CENTER, true, false);
    nameData.widthHint = 80;
    nameText.setLayoutData(nameData);
    nameText.setType(330);
    
    lpexWindow = new LpexWindow(container);
    // Spanning both grid columns puts the editor on its own row, below the name label and field.
    GridData lpexData = new GridData(GridData.FILL, GridData.FILL, false, false, 2, 1);
    lpexData.widthHint = 520;
    lpexData.heightHint = 250;
    lpexWindow.setLayoutData(lpexData);
    
    // The view is where the user types the new archdef, so it is editable, with no command line.
    // screenShow and updateProfile then apply these settings to the window.
    lpexView = new LpexView(false);
    lpexView.setWindow(lpexWindow);
    lpexView.doCommand("set readonly off"); //$NON-NLS-1$
    lpexView.doCommand("set updateProfile.palette white"); //$NON-NLS-1$
    lpexView.doCommand("set commandLine off"); //$NON-NLS-1$
    lpexView.doCommand("set cursorRow 1"); //$NON-NLS-1$
    lpexView.doCommand("set forceAllVisible on"); //$NON-NLS-1$
    lpexView.doCommand("screenShow"); //$NON-NLS-1$
    lpexView.doCommand("updateProfile"); //$NON-NLS-1$
    lpexWindow.textWindow().setFocus();
    
    copyCheck = new Button(container, SWT.CHECK);
    copyCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    copyCheck.setText(SclmPlugin.getString("Page2Create.10")); //$NON-NLS-1$
    
    initContents();
    // The page opens with an empty editor and the model's current copy choice.
    initValues();
    setHelpIDs();
  }
  
  private void initContents() {
    
    // Copy on edit check box contents
    copyCheck.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // Writes the choice straight into the shared model on every toggle, so leaving the page
        // needs no separate save step.
        wizard.model.copy = copyCheck.getSelection();
      }
    });
  }

  public void initValues() {
    
    // Discards any text already in the editor, so calling initValues again after the user has
    // typed clears their archdef.
    lpexView.setText(""); //$NON-NLS-1$
    
    copyCheck.setSelection(wizard.model.copy);
  }
  
  public void setHelpIDs(){
    
    SclmPlugin.setHelp(nameText, "archdef_new_name"); //$NON-NLS-1$
    SclmPlugin.setHelp(lpexWindow, "archdef_wizard_page4_finish_text"); //$NON-NLS-1$
    SclmPlugin.setHelp(copyCheck, "archdef_copy_check"); //$NON-NLS-1$
  }

  public IWizardPage getNextPage() {
    // Stops here on an invalid name, so the model name is never overwritten with a rejected value.
    if (!isValid()) return null;
    wizard.model.name = nameText.getText();
    return wizard.pageMigrateOptions;
  }

  public boolean isValid() {

    setErrorMessage(null);
    
    // The validity rule lives in AUZTextWidget; on failure the field takes focus, and the message
    // comes from the remote tools' localizer rather than the plugin's strings.
    if (!nameText.isValid(true)) {
      nameText.setFocus();
      String msg = this.wizard.model.remoteTools.getLocalizer().localize("AUZ648");  //$NON-NLS-1$
      setErrorMessage(msg);
      return false;
    }
      
    return true;
  }
  
  public void setText(String txt) {
    lpexView.setText(txt);
  }
  
  public String getText() {
    // Strips carriage returns so lines end in bare line feeds; for example, "A\r\nB" becomes
    // "A\nB".
    return lpexView.text().replaceAll("\\r", "");
  }
  
  public boolean canFlipToNextPage() {
    // Always true; an invalid name is caught in getNextPage, which returns null and shows the
    // error.
    return true;
  }

  public void dispose() {
    // Releases the LPEX view before super.dispose tears down the page's controls.
    lpexView.dispose();
    super.dispose();
  }
}
