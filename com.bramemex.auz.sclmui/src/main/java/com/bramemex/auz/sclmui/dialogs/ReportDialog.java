/*
 * Displays one report inside a resizable, maximizable title-area dialog whose only button is OK.
 * The constructor passes the report through the given Localizer before storing it, so the details
 * view receives it after localization. createDialogArea sets the title and a message built around
 * the report description's displayed name. It then places the report in a DetailsControl that
 * fills the area, attaches help, and sets the shell's minimum size from the preferred size the
 * content gives it.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DetailsControl;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog is used to display a report.
 */
public class ReportDialog extends TitleAreaDialog {
    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Northwind Corp. 2003, 2009 All Rights Reserved."};
    private Report report;
    private ReportDescriptionsResponse.ReportDescription description;
    private DetailsControl detailsControl;
    
    public ReportDialog(Shell shell, ReportDescriptionsResponse.ReportDescription description, Report report, Localizer localizer){
        super(shell);
        
        // We must localize the report
        localizer.localize(report);

        this.report = report;
        this.description = description;
        
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is created, and it is the default button, so the dialog offers no
		// Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
			true);
    }
    
    /**
     * Return the initial size of the dialog
     */
    protected Point getInitialSize() {
        // The dialog always opens at 400 by 400 pixels, whatever the report's size. The minimum
        // size set in createDialogArea can still differ from this.
        return new Point(400, 400);
    }
    
    /**
     * Configures the shell title and image.
     * 
     * @see org.eclipse.jface.window.Window#configureShell(Shell)
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); 
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }


    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {        
        setTitle(SclmPlugin.getString("ReportDialog.1"));
        // The message concatenates three pieces: a localized prefix, the description's displayed
        // name and a localized suffix.
        setMessage(SclmPlugin.getString("ReportDialog.2") + description.getDisplayedName() + SclmPlugin.getString("ReportDialog.3"));
        
        Composite dialogArea = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(dialogArea, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout gridLayout = new GridLayout();
        composite.setLayout(gridLayout);
        
        detailsControl = new DetailsControl(composite, report);
        detailsControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));      
        
        setHelpIDs();
        
        // The shell's size is computed only after DetailsControl is created, so it reflects the
        // report content. The minimum height adds 40 pixels to it; for example, a preferred size
        // of 380 by 300 gives a minimum of 380 by 340.
        Point dialogSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        int minWidth = dialogSize.x;
        int minHeight = dialogSize.y + 40;
        getShell().setMinimumSize(minWidth, minHeight);
        
        return dialogArea;
    }
    
    /**
     * Associate the help contexts to the controls.
     */
    protected void setHelpIDs() {
        SclmPlugin.setHelp(detailsControl, "report_dialog_details_control");
    }

}
