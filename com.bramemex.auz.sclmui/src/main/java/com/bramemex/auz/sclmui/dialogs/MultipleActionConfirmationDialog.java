/*
 * An abstract confirmation dialog that lists per-item action results in a table, one
 * ActionEnabledStruct per row. The columns are the item, an icon chosen by severity together with
 * the reason, an Exclude check box and, when needIgnore is set, an Ignore check box. The check-box
 * viewers write directly into the flags of the caller's structs, so the caller reads the user's
 * choices from its own list. The Details button shows either the stored result response or a
 * simple message built from the reason. Subclasses supply the column headings, title, message and
 * help ID.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class MultipleActionConfirmationDialog extends TitleAreaDialog
{
    public final static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$
    
    /**
     * Action details structure
     * 
     */
    public static final class ActionEnabledStruct
    {
        /**
         * Reference to the object the action is performed on.
         */
        public final IRSETreeItem key;
        /**
         * Starts false and is written by the Exclude column's setValue.
         */
        public boolean exclude;
        /**
         * Starts false and can only change through the Ignore column, which exists only when
         * needIgnore is true.
         */
        public boolean ignore;
        public final String item;
        /**
         * The State column maps 0, 1 and 2 to the ok, warning and error icons. Any other value
         * makes getImage throw IllegalArgumentException.
         */
        public final int severity;
        public final String reason;
        
        /**
         * Call details.
         */
        public final AUZResultResponse details;
        
        public ActionEnabledStruct(final String item1, final int severity1, final String reason1, 
                final IRSETreeItem key1, final AUZResultResponse details1)
        {
            super();
            key = key1;
            item = item1;
            severity = severity1;
            reason = reason1;
            exclude = false;
            ignore = false;
            details = details1;
        }
    }

    /**
     * This same list is handed to the table in initValues, and edits to the check boxes change its
     * elements in place.
     */
    private List<ActionEnabledStruct> actionEnabledStructs;
    private TableEditOrganizerPlus actionsTable;
    /**
     * Decides whether the table has 3 or 4 columns. It sizes both the viewer array and the width
     * array, and the two must stay the same length.
     */
    private boolean needIgnore;
    private Localizer localizer;
    private Button detailsButton;

    /**
     * Create the dialog
     * 
     * @param parentShell Parent shell
     * @param actionEnabledStructs1 List of actions to be shown in the dialog 
     * @param needIgnore1 indicator that ignore column must be added
     * @param localizer1 localizer used for the result details
     */
    public MultipleActionConfirmationDialog(Shell parentShell, final List<ActionEnabledStruct> actionEnabledStructs1, 
            boolean needIgnore1, final Localizer localizer1)
    {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);

        actionEnabledStructs = actionEnabledStructs1;
        needIgnore = needIgnore1;
        localizer = localizer1;
    }

    @Override
    protected final void createButtonsForButtonBar(final Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected final void configureShell(final Shell shell)
    {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    @Override
    protected void constrainShellSize() 
    {
        super.constrainShellSize();
        getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    @Override
    protected final Control createDialogArea(Composite parent)
    {
        // Create top level container and layout
        Composite top = (Composite) super.createDialogArea(parent);
        // Two columns: the table goes in the left cell and the panel holding the Details button in
        // the right.
        Composite comp = new Composite(top, SWT.NONE);
        
        {
            GridLayout layout = new GridLayout(2, false);
            comp.setLayout(layout);
            
            GridData data = new GridData(GridData.FILL_BOTH);
            comp.setLayoutData(data);
        }
        
        // One viewer per column, in column order. Index 3 is filled only when needIgnore is true.
        final TableEditOrganizerPlus.FieldViewer[] viewers = new TableEditOrganizerPlus.FieldViewer[needIgnore ? 4 : 3];
        viewers[0] = new TableEditOrganizerPlus.TextViewer(false, getItemColumnText()) {
            public String getDisplayedValue(Object item) { return ((ActionEnabledStruct)item).item; }
        };

        viewers[1] = new TableEditOrganizerPlus.TextViewer(false, getStateColumnText()) {

            public Image getImage(Object item)
            {
                final int severity = ((ActionEnabledStruct)item).severity; 
                switch (severity)
                {
                case 0:
                    return SclmPlugin.getDefault().getImage("severity_ok.gif"); //$NON-NLS-1$
                case 1:
                    return SclmPlugin.getDefault().getImage("severity_warning.gif"); //$NON-NLS-1$
                case 2:
                    return SclmPlugin.getDefault().getImage("severity_error.gif"); //$NON-NLS-1$
                default:
                    throw new IllegalArgumentException("Unknown icon type: " + severity); //$NON-NLS-1$
                }
            }

            // The reason may be null, so it goes through ParserUtil.asNonNullString before it is
            // displayed.
            public String getDisplayedValue(Object item) { return ParserUtil.asNonNullString(((ActionEnabledStruct)item).reason); }
        };

        viewers[2] = new TableEditOrganizerPlus.BooleanViewer(true, "Exclude", false) { //$NON-NLS-1$

            // Any call to setValue writes straight into the shared struct. Nothing in okPressed
            // copies or reverts these flags.
            public Boolean getValue(Object item) { return new Boolean(((ActionEnabledStruct)item).exclude); }

            public void setValue(Object item, Boolean value) { ((ActionEnabledStruct)item).exclude = ParserUtil.getBooleanValue(value); }
        };
        
        if (needIgnore)
        {
            viewers[3] = new TableEditOrganizerPlus.BooleanViewer(true, "Ignore", false) {  //$NON-NLS-1$

                public Boolean getValue(Object item) { return new Boolean(((ActionEnabledStruct)item).ignore); }
 
                public void setValue(Object item, Boolean value) { ((ActionEnabledStruct)item).ignore = ParserUtil.getBooleanValue(value); }
            };
        }

        // The widths line up with the viewers: 150 for the item, 300 for the state, and 70 for
        // each check-box column.
        actionsTable = new TableEditOrganizerPlus(comp, true, (needIgnore) ? new int[] { 150, 300, 70, 70} : new int[] { 150, 300, 70 }, viewers);
        actionsTable.getTable().addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The count of selected rows, not an index. Details is enabled only when exactly
                // one row is selected.
                int idx = actionsTable.getTable().getSelectionCount();
                detailsButton.setEnabled(idx == 1);
            }
        });
        
        // Resize with the window
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        actionsTable.getTable().setLayoutData(data);
        actionsTable.getTable().setLinesVisible(true);

        Composite operPanel = new Composite(comp, SWT.NONE);
        operPanel.setLayout(new GridLayout(1, false));

        detailsButton = new Button(operPanel, SWT.PUSH | SWT.CENTER);
        detailsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        detailsButton.setText(SclmPlugin.getString("MultipleActionConfirmationDialog.0")); //$NON-NLS-1$
        // The button starts enabled even before any row is selected. The handler copes with this
        // by returning when no row is selected.
        detailsButton.setEnabled(true);
        detailsButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Returns -1 when nothing is selected, and that case is ignored.
                int selIdx = actionsTable.getTable().getSelectionIndex();
                if (selIdx < 0)
                {
                    return;
                }
                // The row's data is cast back to the ActionEnabledStruct it shows.
                ActionEnabledStruct ss = (ActionEnabledStruct)actionsTable.getTable().getItem(selIdx).getData();
                if (ss.details != null)
                {
                    // A full result response is available, so the dialog is given a clone of it
                    // rather than the stored instance.
                    DetailsDialog.displayResultMessage((AUZResultResponse)ParserUtil.clone(ss.details), localizer, 
                            0, SclmPlugin.getDetailsDialogPreferences(), false);
                }
                else
                {
                    // With no details, a plain dialog is built from the reason. Severity 2 gets
                    // the error title and type 1; every other severity gets the Ok title and type
                    // 2, so a warning row with severity 1 shows as Ok.
                    String aTitle = null;
                    int severityType = 0;
                    if (ss.severity == 2)
                    {
                        severityType = 1;
                        aTitle = SclmPlugin.getString("Error.title"); //$NON-NLS-1$
                    }
                    else
                    {
                        aTitle = SclmPlugin.getString("Ok.title"); //$NON-NLS-1$
                        severityType = 2;
                    }

                    DetailsDialog.openDialog(aTitle, ss.reason, "", severityType, false); //$NON-NLS-1$
                }
            }
        });
        
        
        // These calls run after actionsTable exists, because setHelpIds and initValues both use
        // it.
        setHelpIds();
        initContents();
        initValues();

        return top;
    }

    /**
     * Set the help IDs for the controls.
     */
    protected final void setHelpIds()
    {
        SclmPlugin.setHelp(actionsTable.getTable(), getDialogHelpId());
    }

    /**
     * Set the title and message of the dialog.
     */
    protected final void initContents()
    {
        setTitle(getTitle());
        setMessage(getMessage());
    }

    /**
     * Fills the table rows from the list passed to the constructor.
     */
    protected final void initValues()
    {
        actionsTable.setObjects(actionEnabledStructs);
    }

    /**
     * Take the values from the widgets; nothing to do here.
     */
    protected final void updateValues()
    {
    }

    /**
     * Make sure the values are valid.
     * 
     * @return Returns whether the values are valid.
     */
    protected final boolean isValid()
    {
        // Always true, so okPressed never blocks closing the dialog.
        return true;
    }

     /**
     * Validate and close the dialog when OK pressed.
     */
    @Override
    protected final void okPressed() 
    {
        // Check if the user has set all the values OK
        if (isValid() == false)
        {
            // Keeps the dialog open when validation fails.
            return;
        }
        
        // Update the values from the widgets
        updateValues();
        // Closes the dialog with OK. The exclude and ignore flags have already been written into
        // the structs.
        super.okPressed();
    }

    /**
     * The heading for the first column, which shows each struct's item text.
     */
    protected abstract String getItemColumnText();
    /**
     * The heading for the column that shows the severity icon and the reason.
     */
    protected abstract String getStateColumnText();
    protected abstract String getTitle();
    public abstract String getMessage();

    /**
     * Help ID used for this dialog
     * @return Help Id string
     */
    protected abstract String getDialogHelpId();
}
