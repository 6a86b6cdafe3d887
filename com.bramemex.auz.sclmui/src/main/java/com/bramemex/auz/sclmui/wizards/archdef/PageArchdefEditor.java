/*
 * Shows an editable LPEX text view under a banner label that names the selected dataset and
 * member. Callers put text in with setText and read it back with getText. The page never enables
 * Next and releases the view when disposed.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PageArchdefEditor extends WizardPage implements IAUZWizardPage 
{
    public final static String copyright[] = {"5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved."};  

    private Label label;
    private LpexWindow lpexWindow;
    /**
     * Package-private, so classes in this package can use the view directly; it stays null until
     * createControl runs.
     */
    LpexView lpexView;
    private ArchDefWizard wizard;

    protected PageArchdefEditor(ArchDefWizard wizard) 
    {
        super("wizardPage"); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("ArchDefWizard.Page4.Title")); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("ArchDefWizard.Page4.Description")); //$NON-NLS-1$
        this.wizard=wizard;
    }

    /** {@inheritDoc} */
    public void initValues()
    {
        // Builds dataset(member): selectedDsn A and selectedMember B give A(B). The label exists
        // only after createControl, so this must run after the page is built.
        label.setText(wizard.model.selectedDsn + "("+ wizard.model.selectedMember +")");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
    }

    /** {@inheritDoc} */
    public boolean isValid()
    {
        return false;
    }

    /** {@inheritDoc} */
    public void setHelpIDs()
    {
    }    
    
    public void createControl(Composite parent) 
    {
        Composite container = new Composite(parent, SWT.NULL);

        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing=10;
        container.setLayout(layout);
        setControl(container);
        
        // Put the label in the top:
        label = new Label(container, SWT.NULL);
        label.setFont(JFaceResources.getBannerFont());
        label.setText(SclmPlugin.getString("ArchDefWizard.Page4.Label")); //$NON-NLS-1$
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        label.setLayoutData(gridData);
        
        // Create a Lpex window:
        lpexWindow = new LpexWindow(container);
        GridData gridData2 = new GridData(GridData.FILL_BOTH);
        // These are preferred sizes in pixels; FILL_BOTH still lets the editor grow with the
        // dialog.
        gridData2.widthHint=520;
        gridData2.heightHint=250;
        lpexWindow.setLayoutData(gridData2);

        // The view is attached to the window before any command is sent to it.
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
            
    }
    public void setText(String s)
    {
        // After the text is replaced, the screenShow and updateProfile commands from createControl
        // are issued again so the display picks up the new content.
        lpexView.setText(s);
        lpexView.doCommand("screenShow"); //$NON-NLS-1$
        lpexView.doCommand("updateProfile"); //$NON-NLS-1$
    }
    public String getText()
    {
        String s = lpexView.text();
        // Carriage returns are stripped so callers see lines split by \n only; for example a\r\nb
        // becomes a\nb.
        s = s.replaceAll("\\r", "" ); //$NON-NLS-1$//$NON-NLS-2$
        return s;
    }
    public boolean canFlipToNextPage()
    {
        // Next stays disabled while this page is shown.
        return false;
    }
    public void dispose()
    {
        // lpexView is still null if createControl never ran.
        if (lpexView != null)
        {
            lpexView.dispose();
        }
        super.dispose();
    }
}
