package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.CopyBook;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog that warns that some copybooks may be affected
 * after modifying library in project details.     
 */
public class CopybooksAffectedDialog extends IconAndMessageDialog {

    public static final String copyright[] = {
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Rocket Software, Inc. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Raw list of two-element String arrays {copybook name, library}, one per table row.
     */
    protected List detailsTableContent;

    protected Button detailsButton;
    protected Control detailsControl;
    protected boolean detailsCreated = false;
    protected Image image = null;
    protected int modalResult;
    protected Composite messageComposite;
    
    /**
     * Closed state grabs vertical space. The open state below does not, so the details table
     * receives the extra height. Both span two columns.
     */
    protected GridData closedDetailsLayoutData = new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
    protected GridData openDetailsLayoutData;
  
    /**
     * Constructor: creates warning dialog with warning message and optional Details button that opens table containing
     * affected Copybook names and corresponding library names
     * @param shell Parent shell of dialog
     * @param detailsTableContent Warning details button table row content, collection of String array
     */
    protected CopybooksAffectedDialog(Shell shell, List detailsTableContent) {
        super(shell);
        // Both layouts share a 750-pixel width hint, so toggling details does not change the
        // preferred width.
        closedDetailsLayoutData.widthHint = 750;
        openDetailsLayoutData = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1);
        openDetailsLayoutData.widthHint = 750;
        this.detailsTableContent = detailsTableContent;
        this.message = SclmPlugin.getString("CopybooksAffectedDialog.0"); //$NON-NLS-1$
        // The system warning image is owned by the display and is not disposed here.
        image = shell.getDisplay().getSystemImage(SWT.ICON_WARNING);
        // RESIZE lets the user enlarge the window to see a long table.
        int shellStyle = SWT.BORDER | SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.APPLICATION_MODAL;        
        setShellStyle(shellStyle);
    }
    
    /**
     * Collects the names of affected copybooks (if any) 
     * and asks user whether to proceed with project details modification.
     * @param parentShell the shell to open dialog from
     * @param manager the manager that reports the affected copybooks
     * @param editedProject the edited locally project, which library might have been changed
     * @return <code>true</code> when user confirms
     * or dialog is not needed due to no affected copybooks,
     * <code>false</code> when user cancels modification
     */
    public static boolean confirmAffections(Shell parentShell, AUZManager manager, Settings editedProject) {
        //Collect the affected copybook names
        final List detailsTableContent = new LinkedList();
        // Each copybook reported as affected by a removed library becomes one table row.
        AUZManager.AffectedCopybooksProcessor collector = new AUZManager.AffectedCopybooksProcessor() {
            public void onLibraryRemoved(CopyBook affected) {
                detailsTableContent.add(new String [] {affected.getName(), affected.getLibrary()});
            }
        };
        manager.processAffectedCopybooks(editedProject, collector);
        // The dialog is shown only when at least one copybook is affected.
        if (detailsTableContent.size() == 0) {
            return true; //No affected copybooks
        }
        
        CopybooksAffectedDialog dialog = new CopybooksAffectedDialog(parentShell, detailsTableContent);
        // True only for OK. Cancel or closing the window returns false.
        return dialog.open() == Window.OK;
    }
    
    /*
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
     * Creates the message area and a composite below it.
     */
    protected Control createDialogArea(Composite parent) {
        // The icon and message go into the parent. The composite below spans both columns through
        // its layout data.
        createMessageArea(parent);
        messageComposite = new Composite(parent, SWT.NONE);
        GridLayout topLayout = new GridLayout(2, false);
        topLayout.marginHeight = 10;
        topLayout.marginWidth = 10;
        topLayout.verticalSpacing = 7;
        topLayout.horizontalSpacing = 5;
        messageComposite.setLayout(topLayout);
        messageComposite.setLayoutData(closedDetailsLayoutData);
        return messageComposite;
    }

    /*
     * @see org.eclipse.jface.dialogs.IconAndMessageDialog#createDialogAndButtonArea(Composite)
     * Adds an empty label when the dialog area has no children.
     */
    protected void createDialogAndButtonArea(Composite parent) {
        super.createDialogAndButtonArea(parent);
        
        // With createDialogArea as shown, the composite gets no children, so a blank label is
        // added here.
        if (dialogArea instanceof Composite) {
            Composite dialogComposite = (Composite)dialogArea;
            Control[] children = dialogComposite.getChildren();
            if (children.length == 0) {
                new Label(dialogComposite, SWT.NONE);
            }
        }
    }

    /**
     * Creates and returns the contents of an area of the dialog which is
     * displayed by pressing the Details button: a table of affected copybooks
     * and their libraries.
     */
    protected Control createDetailsArea(Composite parent) {
        final Composite detailsComposite = new Composite(parent, SWT.NONE);

        final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.horizontalSpan = 2;
        detailsComposite.setLayoutData(data);
        detailsComposite.setLayout(new GridLayout(1, false));        
        Table table = new Table(detailsComposite, SWT.BORDER);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        
        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setText(SclmPlugin.getString("CopybooksAffectedDialog.1")); //$NON-NLS-1$
        column.setWidth(100);        
        column = new TableColumn(table, SWT.NONE);
        column.setText(SclmPlugin.getString("CopybooksAffectedDialog.2")); //$NON-NLS-1$
        column.setWidth(200);
        // setItemCount creates the rows up front, and they are filled by index. Every element must
        // be a String[], or the cast in the loop throws ClassCastException.
        table.setItemCount(detailsTableContent.size());
        int i = 0;
        for (String [] row: (List<String[]>)detailsTableContent) {
            TableItem item = table.getItem(i++);
            item.setText(row);
        }
        
        detailsCreated = true;
        return detailsComposite;
    }
    
    /**
     * Toggles the details area when the Details button is pressed;
     * otherwise records the result and processes the button.
     */
    protected void buttonPressed(int id) {
        // Details is handled here and never reaches super.buttonPressed, so it does not close the
        // dialog.
        if (id == IDialogConstants.DETAILS_ID) {
            toggleDetailsArea();
        } else {
            if (id == IDialogConstants.CANCEL_ID) {
                modalResult = 9;
            } else {
                modalResult = id;
            }            
            super.buttonPressed(id);
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(SclmPlugin.getString("Sclm.warning"));//$NON-NLS-1$
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // Starts with the show label; toggleDetailsArea swaps it between show and hide.
        detailsButton = createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, false);
    }
    
    /*
     * Handles the pressing of the details button by creating/disposing the details
     * area and adjusting the shell size accordingly.
     */
    private void toggleDetailsArea() {
        // Only the height changes, by the difference in preferred height. For example, a 750x300
        // window whose preferred height goes from 200 to 350 becomes 750x450.
        Point windowSize = getShell().getSize();
        Point oldSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        if (detailsCreated) {
            // The table is disposed on hide and rebuilt from detailsTableContent on the next show.
            detailsControl.dispose();
            detailsCreated = false;
            detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);
            messageComposite.setLayoutData(closedDetailsLayoutData);
        } else {
            // Added to the top-level contents composite, after the existing children, so it
            // appears below the button bar.
            detailsControl = createDetailsArea((Composite) getContents());
            detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);
            messageComposite.setLayoutData(openDetailsLayoutData);
        }
        Point newSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        getShell().setSize(new Point(windowSize.x, windowSize.y + (newSize.y - oldSize.y)));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IconAndMessageDialog#getImage()
     */
    public Image getImage() {
        // Returns the warning icon taken in the constructor instead of the default image.
        return image;
    }
}
