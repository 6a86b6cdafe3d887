/*
 * Shows the project's no-promote definitions in a four-column table and lets the user add, edit
 * and delete them, and edit their comments, through dialogs. initValues reads the definitions from
 * the editor input and rebuilds the table rows in list order, so a row index picks the matching
 * list entry. Editing works on a clone in NopromDialog; on OK the clone either replaces the
 * original by id or is added as new, and the editor is asked to review its state. Deletion asks
 * for confirmation, then removes the definition from the input and rebuilds the table. The whole
 * page is enabled only when the remote tools' version reports no-promote as available.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.Flmnoprom;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.NopromDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class is used to define the NO-PROMOTE definition page. It allows the
 * user to do the following:
 * <ul>
 * <li>view existing no-promote definitions</li>
 * <li>edit an existing no-promote definition</li>
 * <li>add a new no-promote definition</li>
 * <li>delete an existing no-promote definition</li>
 * <li>edit comments relative to no-promote definition</li>
 * </ul>
 */
public class NopromPage extends Composite implements IAUZEditorPage {

    public static final String[] copyright = {
       "5655-U74\n",
       "\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved."};
    private Table noPromTable;
    private Button addButton;
    private Button editButton;
    private Button deleteButton;
    private Button commentButton;
    /**
     * Holds the definitions read by the last initValues call; its order matches the table rows,
     * which getSelectedNoprom relies on.
     */
    private List noPromList;
    private ProjectEditor editor;
    private Label nopromLabel;
    private TableColumn columnActive;

    /**
     * Constructor of the no-promote page.
     * 
     * @param parent editor container page
     * @param style style of the composite
     * @param editor The reference to the editor
     */
    public NopromPage(Composite parent, int style, ProjectEditor editor) {
        super(parent, style);
        this.editor = editor;
        // createContents must run before initValues, because initValues reads the table's
        // selection and fills its rows.
        createContents();
        initValues();
    }

    /**
     * Creates the widgets of the page.
     * 
     */
    public void createContents() {
        // Two columns: the label spans both, then the table takes the left cell and grows, while
        // the button panel sits in the right cell.
        GridLayout layout = new GridLayout(2, false);
        setLayout(layout);
        layout.verticalSpacing = 10;

        nopromLabel =
                new Label(this, SWT.LEFT);
        nopromLabel.setText(SclmPlugin
                .getString("NopromPage.0")); //$NON-NLS-1$
        nopromLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
                false, false, 2, 1));

        noPromTable = new Table(this, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        noPromTable.setHeaderVisible(true);
        noPromTable.setLinesVisible(true);
        GridData data = new GridData(SWT.FILL, SWT.FILL,
                true, true);
        noPromTable.setLayoutData(data);
        // A double-click acts like the Edit button and is ignored when no valid row is selected.
        noPromTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                Flmnoprom noProm = getSelectedNoprom();
                if (noProm == null) {
                    return;
                }
                editNoprom(noProm);

            }
        });
        columnActive = new TableColumn(noPromTable, SWT.NONE);
        columnActive.setWidth(62);
        columnActive.setText(SclmPlugin
                .getString("NpromPage.TableColumn_NPROM")); //$NON-NLS-1$

        TableColumn columnGroups = new TableColumn(noPromTable, SWT.NONE);
        columnGroups.setWidth(82);
        columnGroups.setText(SclmPlugin
                .getString("NpromPage.TableColumn_Groups")); //$NON-NLS-1$

        TableColumn columnTypes = new TableColumn(noPromTable, SWT.NONE);
        columnTypes.setWidth(100);
        columnTypes.setText(SclmPlugin
                .getString("NpromPage.TableColumn_Types")); //$NON-NLS-1$

        TableColumn columnLanguages = new TableColumn(noPromTable, SWT.NONE);
        columnLanguages.setWidth(100);
        columnLanguages.setText(SclmPlugin
                .getString("NpromPage.TableColumn_Languages")); //$NON-NLS-1$

        // Turns on the per-row buttons once a row is selected; Remove stays disabled for a
        // generated definition, so selecting a generated row enables Edit and Comments but not
        // Remove.
        noPromTable.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (noPromTable.getSelectionCount() > 0) {
                    Flmnoprom noProm = getSelectedNoprom();
                    if (noProm == null) {
                        return;
                    }
                    editButton.setEnabled(true);
                    editButton.setFocus();
                    deleteButton.setEnabled(!noProm.isGenerated());
                    commentButton.setEnabled(true);
                }
            }
        });

        Composite buttonPanel = new Composite(this, 0);
        buttonPanel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER,
                false, false));
        buttonPanel.setLayout(new GridLayout(1, false));

        editButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
        editButton.setText(SclmPlugin
                .getString("EditButton.Label")); //$NON-NLS-1$
        editButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Flmnoprom noProm = getSelectedNoprom();
                if (noProm == null) {
                    return;
                }
                editNoprom(noProm);
            }
        });

        addButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
         addButton.setText(SclmPlugin
                 .getString("AddButton.Label_1"));
        addButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // A fresh definition goes through the same edit path; editNoprom adds it to the
                // project instead of replacing an entry when its getParentCopybook returns null.
                Flmnoprom noProm = new Flmnoprom(null);
                editNoprom(noProm);
            }
        });

        deleteButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
        deleteButton.setText(SclmPlugin
                .getString("RemoveButton.Label")); //$NON-NLS-1$
        deleteButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Flmnoprom noProm = getSelectedNoprom();
                if(noProm==null) {
                    return;
                }
                ConfirmationDialog box =
                        new ConfirmationDialog(
                                getParent().getShell(),
                                SclmPlugin
                                        .getString("NopromPage.DeleteConfirm.title"),
                                SclmPlugin
                                        .getString("NopromPage.DeleteConfirm.msg"));
                // Only an OK answer removes the definition; any other return code, such as cancel,
                // leaves the project unchanged.
                int rc = box.open();
                if (rc != IDialogConstants.OK_ID) {
                    return;
                }
                editor.getAUZEditorInput().removeNoprom(noProm);
                // The table is rebuilt from the input after removal, so the rows and noPromList
                // stay in step.
                initValues();
            }
        });

        commentButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        commentButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
         commentButton.setText(SclmPlugin
                 .getString("CommentsButton.Label"));
        commentButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (getSelectedNoprom() != null) {
                    // Comment editing is delegated to the editor, which stores the result in the
                    // editor input only if the dialog reports an edit.
                    editor.editCommentsInProject(getSelectedNoprom());
                }
            }
        });

        // All controls first follow the no-promote availability flag, so on a version without it
        // the page is shown but inert.
        boolean enable = editor.getAUZRemoteTools()
                .getSCLMVersion()
                .isNopromAvailable();
        nopromLabel.setEnabled(enable);
        noPromTable.setEnabled(enable);
        addButton.setEnabled(enable);
        editButton.setEnabled(enable);
        deleteButton.setEnabled(enable);
        commentButton.setEnabled(enable);

        // Edit, Remove and Comments then start disabled whatever the flag says, because they act
        // on a selected row; the selection listener turns them on.
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        commentButton.setEnabled(false);

        setHelpIDs();
        initPage();
    }

    /**
     * Method setHelpIDs. Sets the F1 help ID's to components of this composite.
     */
    public void setHelpIDs() {
        // Each control gets its own F1 context help ID.
        SclmPlugin.setHelp(noPromTable, "nprom_page_table_help");
        SclmPlugin.setHelp(addButton, "nprom_page_add_button");
        SclmPlugin.setHelp(commentButton, "nprom_page_comment_button");
        SclmPlugin.setHelp(editButton, "nprom_page_edit_button");
        SclmPlugin.setHelp(deleteButton, "nprom_page_remove_button");
    }

    /**
     * Initiates the page.
     * 
     */
    public void initPage() {
        // Makes Add the shell's default button, so pressing Enter starts a new definition.
        getParent().getShell().setDefaultButton(addButton);
    }

    /**
     * Initiates the widgets and their values when a new page is selected.
     * 
     */
    public void initValues() {
        // The selection is saved before removeAll and restored at the end by position, not by
        // identity: if the list changed, the same index may now show a different definition.
        int[] selection = noPromTable.getSelectionIndices();
        noPromList = editor.getAUZEditorInput().getNopromValues();
        noPromTable.removeAll();

        // Rows are created in iteration order, so row i shows element i of noPromList.
        Iterator it = noPromList.iterator();
        TableItem item;
        // One array serves every row; all four elements are reassigned on each pass, so no value
        // carries over from the previous row.
        String[] items = new String[4];
        while (it.hasNext()) {
            Flmnoprom object = (Flmnoprom) it.next();

            // The first column shows a localized Yes or No from the no-promote flag, which
            // ParserUtil interprets as a boolean.
            if (ParserUtil.getBooleanValue(object.getNoPromote())) {
                items[0] = SclmPlugin.getString("Common.Yes");
            }
            else {
                items[0] = SclmPlugin.getString("Common.No");
            }
            items[1] = object.getGroupValues();
            items[2] = object.getTypeValues();
            items[3] = object.getLangValues();

            item = new TableItem(noPromTable, SWT.NONE);
            item.setText(items);
        }
        noPromTable.setSelection(selection);
    }

    /**
     * @return the selected Flmnoprom, or null if nothing is selected
     */
    private Flmnoprom getSelectedNoprom() {
        int selectionIndex = noPromTable.getSelectionIndex();
        // Returns null when nothing is selected (index -1) or when the index lies beyond the list,
        // for example when the row count and the list size are out of step.
        if (selectionIndex < 0 || selectionIndex >= noPromList.size()) {
            return null;
        }
        return (Flmnoprom) noPromList.get(selectionIndex);
    }

    /**
     * @param editNoprom no-promote definition to edit
     */
    private void editNoprom(Flmnoprom editNoprom) {
        // The dialog works on a clone, so cancelling leaves the original definition in the list
        // untouched.
        Flmnoprom editedNoprom = (Flmnoprom) editNoprom.clone();

        NopromDialog dlog =
                new NopromDialog(
                        getShell(),
                        editedNoprom,
                        editor.getAUZEditorInput().getGroupValues(),
                        editor.getAUZEditorInput().getTypesValues(),
                        editor.getAUZEditorInput().getActiveLangDefValues(),
                        editor);
        int rc = dlog.open();
        if (rc == IDialogConstants.OK_ID) {
            // A definition with a parent copybook already belongs to the project and is replaced
            // through its id; otherwise the edited clone is added as a new definition.
            if (editNoprom.getParentCopybook() != null) {
                editor.getAUZEditorInput().replaceBy(editNoprom.getId(),
                        editedNoprom);
            }
            else {
                editor.getAUZEditorInput().addNopromToProject(editedNoprom);
            }
            // This method does not refresh the table itself; reviewState hands over to the editor
            // input, and ProjectEditor, which registers as its state listener, re-runs initValues
            // on the current page when notified.
            editor.reviewState();
        }
    }

    /**
     * @return Returns if the page is valid.
     */
    public boolean isValid() {
        // Always true, so ProjectEditor.pageChange never holds the editor on this page as the
        // first invalid one.
        return true;
    }

    /**
     * Returns the project being edited.
     * 
     * @return The project being edited
     */
    public ProjectEditor getProjectEditor() {
        return editor;
    }

    /**
     * Sets the project editor.
     * 
     * @param editor ProjectEditor
     */
    public void setProjectEditor(ProjectEditor editor) {
        // The listeners read this field when they fire, so later actions use the new editor; the
        // enabled state computed in createContents is not recomputed.
        this.editor = editor;
    }

}
