package com.bramemex.auz.sclmui.wizards.vsam;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This class implements an Edit dialog for VSAM
 *
 */
public class VsamEditDialog extends Dialog {
	public static final String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

	private String memberText;
	private String labelText;
	private boolean readOnly;

	private Label label;
	private LpexWindow lpexWindow;
	private LpexView lpexView;
	private String closedText;

	/**
     * Constructor.
     *
     * @param parentShell
     *          parent's shell
	 * @param labelText
	 *          text shown above the editor
	 * @param memberText
	 *          initial editor content
	 * @param readOnly
	 *          whether the OK button is left out
     */
    public VsamEditDialog(Shell parentShell, String labelText, String memberText, boolean readOnly) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.labelText = labelText;
        this.memberText = memberText;
        this.readOnly = readOnly;
    }

    /* (non-Javadoc)
     * Method declared on Window.
     */
    @Override
	protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
	protected Control createDialogArea(Composite parent) {
        // The dialog builds its own container directly on parent instead of using
        // super.createDialogArea.
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout containerLayout = new GridLayout(1, false);
        containerLayout.verticalSpacing = 10;
        container.setLayout(containerLayout);

        label = new Label(container,SWT.NONE);
        label.setFont(JFaceResources.getBannerFont());
        GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
        label.setLayoutData(labelData);
        label.setText(labelText);
        
        lpexWindow = new LpexWindow(container);
        GridData windowData = new GridData(GridData.FILL_BOTH);
        // Size hints give the editor a starting area of 520 by 250 pixels. FILL_BOTH lets it grow
        // when the shell is resized.
        windowData.widthHint = 520;
        windowData.heightHint = 250;
        lpexWindow.setLayoutData(windowData);
        
        lpexView = new LpexView(false);
        lpexView.setWindow(lpexWindow);
        // The editor is always editable. The readOnly flag only removes the OK button in
        // createButtonsForButtonBar.
        lpexView.doCommand("set readonly off"); //$NON-NLS-1$
        lpexView.doCommand("set updateProfile.palette white"); //$NON-NLS-1$
        lpexView.doCommand("set commandLine off"); //$NON-NLS-1$
        lpexView.doCommand("set cursorRow 1");  //$NON-NLS-1$
        lpexView.doCommand("set forceAllVisible on"); //$NON-NLS-1$
        lpexView.doCommand("screenShow"); //$NON-NLS-1$
        // The profile settings made above take effect through this command, so they must be issued
        // before it.
        lpexView.doCommand("updateProfile"); //$NON-NLS-1$
        // Text is loaded only after the view is attached to its window and configured.
        lpexView.setText(memberText);

        lpexWindow.textWindow().setFocus();

      return parent;
    }

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
	protected void createButtonsForButtonBar(Composite parent) {
    	// In read-only mode only Cancel is offered.
    	if (!readOnly) {
            createButton(parent, IDialogConstants.OK_ID, SclmPlugin.getString("VsamEditDialog.7"), true); //$NON-NLS-1$
    	}
        createButton(parent, IDialogConstants.CANCEL_ID, SclmPlugin.getString("VsamEditDialog.8"), false); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * Method declared on Window.
     */
    @Override
	public boolean close() {
    	if (lpexView != null) {
    		closedText = getText();
    		lpexView.dispose();
    		lpexView = null;
    	}
    	return super.close();
    }

	/**
	 * Returns the text content of the dialog
	 * 
	 * @return the text content of the dialog
	 */
	public String getText() {
		// Removes carriage returns so that lines end with a bare line feed. For example, "A\r\nB"
		// becomes "A\nB".
		if (lpexView == null) {
			return closedText;
		}
		return lpexView.text().replaceAll("\\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
