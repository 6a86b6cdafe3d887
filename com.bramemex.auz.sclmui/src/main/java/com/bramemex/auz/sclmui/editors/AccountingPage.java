/*
 * Editor page for the project's control data sets: one primary control plus a list of alternate
 * controls keyed by data set name. createContents lays out the radio buttons, a column of push
 * buttons and the list, then runs initPage. initPage switches to alternate mode, wires every
 * listener and sets button states through updateContents. initValues reloads controlsMap and
 * flmcntrl from the editor input and refills the list. The handlers read those fields to decide
 * which FlmControl to edit, comment, add or remove, and they send each change back through the
 * editor input.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.FlmControl;
import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.FlmControlsDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;

public class AccountingPage extends Composite implements IAUZEditorPage {

    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

    // Project Options panel
    private Button primaryButton;
    /**
     * Selecting it enables the list and Add. Without a list selection, Edit, Remove and Comments
     * stay disabled.
     */
    private Button alternateButton;
    private Button addButton;
    private Button editButton;
    private Button removeButton;
    private Button commentButton;
    /**
     * Its items are the keys of controlsMap, so the text of a selected item is used directly as
     * the lookup key.
     */
    private List datasetListBox;

    /**
     * mapping between Alternate Control Data Set options (that returned from
     * datasetListBox) and corresponding FlmControl object
     */
    private Map controlsMap;
    /**
     * Primary FlmControl
     */
    private Flmcntrl flmcntrl;

    /**
     * holds the project editor that contains this page
     */
    private ProjectEditor editor;

    /**
     * Builds AccountingPage instance
     * 
     * @param parent
     *            the parent widget
     * @param style
     *            the SWT style of the page
     */
    public AccountingPage(Composite parent, int style, ProjectEditor editor) {
        // createContents runs initPage at once, so the editor field must already be set before it.
        // The list stays empty until initValues is called.
        super(parent, style);
        this.editor = editor;
        createContents();
    }

    /**
     * creates all required resources and places them on the parent
     */
    public void createContents() {
        Button button = null;
        Control contents = null;

        // Two columns, with the outer group spanning both of them through horizontalSpan.
        GridLayout gridLayout1 = new GridLayout(2, false);
        gridLayout1.verticalSpacing = 10;
        setLayout(gridLayout1);

        // ---- "Control Data Sets Information" group ----
        Group group = new Group(this, SWT.NONE);
        group.setText(SclmPlugin.getString("AccountingPage.Control_Data_Sets_Information_8")); //$NON-NLS-1$
        group.setLayout(new GridLayout(2, false));
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        gridData.widthHint = 600;
        group.setLayoutData(gridData);

        // ---- radio buttons ----
        primaryButton = new Button(group, SWT.RADIO | SWT.LEFT);
        primaryButton.setText(SclmPlugin.getString("AccountingPage.Primary_Control_Information_9")); //$NON-NLS-1$ 
        // Primary Control Information
        primaryButton.setSelection(true);

        Composite aux2 = new Composite(group, SWT.NONE);
        // The button column spans three rows of the group's two-column grid, beside the primary
        // radio, the alternate radio and the list group. Those three go to the first column in
        // creation order.
        aux2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 3));
        aux2.setLayout(new GridLayout(1, false));
        // ---- push buttons ----
        editButton = new Button(aux2, SWT.NONE);
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        editButton.setText(SclmPlugin.getString("AccountingPage.Edit_14")); //$NON-NLS-1$
        // Edit, Remove and Comments start disabled, and updateContents enables them once there is
        // a target to act on.
        editButton.setEnabled(false);

        addButton = new Button(aux2, SWT.NONE);
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        addButton.setText(SclmPlugin.getString("AccountingPage.Add_12")); //$NON-NLS-1$

        removeButton = new Button(aux2, SWT.NONE);
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        removeButton.setText(SclmPlugin.getString("AccountingPage.Remove_15")); //$NON-NLS-1$
        removeButton.setEnabled(false);

        commentButton = new Button(aux2, SWT.NONE);
        commentButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        commentButton.setText(SclmPlugin.getString("AccountingPage.Comments_30")); //$NON-NLS-1$
        commentButton.setEnabled(false);

        // ---- radio buttons ----
        alternateButton = new Button(group, SWT.RADIO | SWT.LEFT);
        alternateButton.setText(SclmPlugin.getString("AccountingPage.Alternate_Control_Information_10")); //$NON-NLS-1$ 
        // Alternate Control Information

        // ---- "Alternate Control Data Sets" group ----
        new GridData().widthHint = 90;

        // Nested inside the outer group, it falls into the first column under the alternate radio.
        Group group9 = new Group(group, SWT.NONE);
        group9.setText(SclmPlugin.getString("AccountingPage.0")); //$NON-NLS-1$
        group9.setLayout(new GridLayout());
        group9.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));

        // Alternate Control Data Sets list box
        datasetListBox = new List(group9, SWT.BORDER | SWT.V_SCROLL);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
        // Fixed size hints keep the list at a steady size, whatever the number or length of the
        // data set names.
        gd.heightHint = 200;
        gd.widthHint = 150;
        datasetListBox.setLayoutData(gd);

        // initPage comes last because it installs listeners on, and reads the state of, every
        // control created above.
        setHelpIDs();
        initPage();
    }

    /**
     * sets control specific helps' Ids
     */
    public void setHelpIDs() {
        SclmPlugin.setHelp(primaryButton, "ctrl_datasets_control_info"); //$NON-NLS-1$
        SclmPlugin.setHelp(alternateButton, "ctrl_datasets_control_info"); //$NON-NLS-1$
        SclmPlugin.setHelp(datasetListBox, "ctrl_datasets_dataset_list"); //$NON-NLS-1$
        SclmPlugin.setHelp(addButton, "ctrl_datasets_add_button"); //$NON-NLS-1$
        SclmPlugin.setHelp(editButton, "ctrl_datasets_edit_button"); //$NON-NLS-1$
        SclmPlugin.setHelp(removeButton, "ctrl_datasets_remove_button"); //$NON-NLS-1$
        SclmPlugin.setHelp(commentButton, "ctrl_datasets_comment_button"); //$NON-NLS-1$
    }

    /**
     * initializes the page feeding radio buttons and other controls with values
     */
    public void initPage() {
        // Overrides the primary selection made in createContents, so the page opens in alternate
        // mode. The list is still empty here, so updateContents never reaches controlsMap, which
        // initValues has not loaded yet.
        alternateButton.setSelection(true);
        primaryButton.setSelection(false);
        // Pressing Enter in the shell activates Add.
        this.getShell().setDefaultButton(addButton);
        updateContents();

        primaryButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateContents();
            }
        });

        alternateButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateContents();
            }
        });

        datasetListBox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateContents();
            }
        });
        // A double-click edits the item exactly as the Edit button does.
        datasetListBox.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent e) {
                openAccountingDialog();
            }
        });
        editButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                openAccountingDialog();
            }
        });
        addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The new alternate control starts from the defaults the remote tools supply for
                // this project name. It is added to the project only if the dialog returns OK, and
                // discarded otherwise.
                FlmControl newFlmaltc = editor.getAUZRemoteTools().getDefaults().getFlmaltc(
                        editor.getProjectName());
                // Add is enabled only in alternate mode, so the primary flag passed here is false
                // whenever the button can be pressed.
                if (new FlmControlsDialog(getShell(), newFlmaltc, primaryButton.getSelection(), editor, false).open() == Window.OK) {
                    editor.getAUZEditorInput().addFlmControlToProject(newFlmaltc);
                }
            }
        });

        removeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // -1 means no list item is selected, in which case the click does nothing.
                int index = datasetListBox.getSelectionIndex();
                if (index != -1) {
                    String datasetName = datasetListBox.getItem(index);
                    // Every group whose options name this data set is checked. A single generated
                    // group blocks the removal with an error, while non-generated ones are
                    // collected for the confirmation text.
                    Iterator groups = editor.getAUZEditorInput().getGroupValues().values().iterator();
                    LinkedList relatedGroups = new LinkedList();
                    while (groups.hasNext()) {
                        Flmgroup group = (Flmgroup) groups.next();
                        if (datasetName.equals(group.getOptions())) {
                            if (group.isGenerated()) {
                                String message = SclmPlugin.getString("AccountingPage.2") //$NON-NLS-1$
                                        + SclmPlugin.getString("AccountingPage.AltControlDS_31") + datasetName + "\n\n" + SclmPlugin.getString("AccountingPage.3") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                        + group.getName();
                                MessageDialog dialog = new MessageDialog(
                                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                        SclmPlugin.getString("GroupTableDialog.6"), null, message, MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 1); //$NON-NLS-1$
                                dialog.open();
                                // Returns without removing anything, even when other matching
                                // groups were already collected.
                                return;
                            } else {
                                relatedGroups.add(group.getName());
                            }
                        }
                    }
                    // With no referencing groups, the control is removed without asking. For
                    // example, if non-generated groups G1 and G2 name the data set, the
                    // confirmation lists both names and removal happens only on OK.
                    if (relatedGroups.size() == 0) {
                        FlmControl aux = (FlmControl) controlsMap.get(datasetName);
                        editor.getAUZEditorInput().removeFlmControlFromProject(aux);
                    } else {
                        String message = SclmPlugin.getString("AccountingPage.AltControlDS_31") + datasetName //$NON-NLS-1$
                                + SclmPlugin.getString("AccountingPage.AltControlOptions_32") //$NON-NLS-1$
                                + ParserUtil.asCommaSeparatedString(relatedGroups) + "\n\n" + SclmPlugin.getString("AccountingPage.Are_you_sure_you_want_to_remove__19") + datasetName //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                + SclmPlugin.getString("AccountingPage.1"); //$NON-NLS-1$
                        if (new ConfirmationDialog(getParent().getShell(),
                                SclmPlugin.getString("AccountingPage.Confirmation_Dialog_18"), message).open() == Window.OK) { //$NON-NLS-1$
                            FlmControl aux = (FlmControl) controlsMap.get(datasetName);
                            editor.getAUZEditorInput().removeFlmControlFromProject(aux);
                        }
                    }
                }
            }
        });

        commentButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                EditComments();
            }
        });
    }

    /**
     * Disables/enables the appropriate edit fields based on whether primary or
     * alternate Datasets radio buttons or selected
     */
    private void updateContents() {

        // The list and Add are usable only in alternate mode.
        datasetListBox.setEnabled(alternateButton.getSelection());
        addButton.setEnabled(alternateButton.getSelection());
        if (alternateButton.getSelection() && datasetListBox.getSelectionCount() > 0) {
            int index = datasetListBox.getSelectionIndex();
            String datasetName = datasetListBox.getItem(index);
            FlmControl flmaltc = (FlmControl) controlsMap.get(datasetName);
            // Generated controls cannot be removed, so Remove follows the selected control's
            // isGenerated flag.
            removeButton.setEnabled(!flmaltc.isGenerated());
        } else {
            removeButton.setEnabled(false);
        }
        // && binds tighter than ||, so this is enabled in primary mode, or in alternate mode with
        // a list item selected.
        commentButton.setEnabled(primaryButton.getSelection() || alternateButton.getSelection()
                && datasetListBox.getSelectionCount() > 0);
        editButton.setEnabled(primaryButton.getSelection() || alternateButton.getSelection()
                && datasetListBox.getSelectionCount() > 0);

    }

    public void initValues() {
        // Selected names are read before setItems, which clears the selection. They are then
        // reapplied by name in the re-sorted list.
        String[] selected = datasetListBox.getSelection();
        // Replaces the map and the primary control with the editor input's current values. The
        // handlers read these fields, so they act on whatever the last initValues call loaded.
        this.controlsMap = editor.getAUZEditorInput().getFlmaltcsValues();
        this.flmcntrl = editor.getAUZEditorInput().getFlmcntrl();
        // obtain descriptions & sort them
        String[] texts = ParserUtil.getStringValues(controlsMap.keySet());
        // Case-insensitive, so "abc" precedes "ABD" even though plain String order would put the
        // uppercase name first.
        Arrays.sort(texts, String.CASE_INSENSITIVE_ORDER);
        // A saved name that no longer exists among the new items is simply not matched and stays
        // unselected.
        this.datasetListBox.setItems(texts);
        // restore selected values
        this.datasetListBox.setSelection(selected);
    }

    /**
     * Chooses its target by the same rule as openAccountingDialog: the selected alternate control
     * in alternate mode, otherwise the primary one. The comment editing itself is delegated to the
     * project editor.
     */
    private void EditComments() {
        FlmControl control = null;
        // selected alternate control or the primary one
        if (alternateButton.getSelection() && datasetListBox.getSelectionIndex() != -1) {
            control = (FlmControl) controlsMap.get(datasetListBox.getItem(datasetListBox.getSelectionIndex()));
        } else if (primaryButton.getSelection()) {
            control = this.flmcntrl;
        }
        if (control == null) { // nothing selected
            return;
        }
        editor.editCommentsInProject(control);
    }

    /**
     * displays the dialog allowing to edit Flmcntrl or Flmaltc - selected or
     * primary
     */
    private void openAccountingDialog() {
        FlmControl control = null;
        // selected alternate control or the primary one
        if (alternateButton.getSelection() && datasetListBox.getSelectionIndex() != -1) {
            control = (FlmControl) controlsMap.get(datasetListBox.getItem(datasetListBox.getSelectionIndex()));
        } else if (primaryButton.getSelection()) {
            control = this.flmcntrl;
        }
        if (control == null) { // nothing selected
            return;
        }
        // The dialog edits a clone, so cancelling leaves the project's control untouched. On OK,
        // the clone replaces the original, found by its id.
        FlmControl editedControl = (FlmControl) control.clone();
        if (new FlmControlsDialog(getShell(), editedControl, primaryButton.getSelection(), editor).open() != Window.OK) {
            return;
        }
        editor.getAUZEditorInput().replaceBy(control.getId(), editedControl);
    }

    public boolean isValid() {
        // Always reports valid, since this page performs no input checks of its own.
        return true;
    }

    public ProjectEditor getProjectEditor() {
        return editor;
    }

    public void setProjectEditor(ProjectEditor editor) {
        // Handlers read this field at event time, so a replaced editor applies to later clicks
        // without rewiring any listener.
        this.editor = editor;
    }
}
