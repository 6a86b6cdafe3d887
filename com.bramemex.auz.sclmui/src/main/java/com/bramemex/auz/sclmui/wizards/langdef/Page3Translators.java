/*
 * Shows the translators of the language definition being built by the wizard and lets the user
 * reorder, add, edit, remove and comment on them. initValues copies the manager's translator list
 * into translatorList and rebuilds the three-column table from it, so table row i always shows
 * translatorList.get(i). Every action that changes translators goes through the wizard's
 * language-definition manager and then calls initValues to rebuild the table. updateContents
 * enables or disables the buttons from the selected row and from whether that translator is
 * generated. createControl must run before initValues because initValues fills widgets that
 * createControl creates.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.managers.TranslatorManager;
import com.bramemex.auz.core.parser.Flmtrnsl;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Page3Translators extends WizardPage implements IAUZWizardPage {

    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved."};

    private Table table;
    private String[] columnNames;
    private Button editButton;
    private Button addButton;
    private Button removeButton;
    private Button commentButton;
    private Button upButton;
    private Button downButton;

    /**
     * Owning wizard, used for its shell, its editor and the language-definition manager that holds
     * the real translator list.
     */
    private LangDefWizard wizard;

    /**
     * Snapshot taken by the last initValues; it is null until then, and row indexes in the table
     * index into it directly.
     */
    private List<Flmtrnsl> translatorList;

    /**
     * Constructor.
     * @param langDefWizard
     */
    public Page3Translators(LangDefWizard langDefWizard) {
        super("wizardPage"); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("LangDefWizard.Page3.Title")); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("LangDefWizard.Page3.Description")); //$NON-NLS-1$
        setImageDescriptor(SclmPlugin.getDefault().getImageDescriptor("wizard.gif"));
        wizard = langDefWizard;
    }

    /**
     * @see IDialogPage#createControl(Composite)
     * @param parent
     */
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(new GridLayout(2, false));

        // translator summary
        Group group = new Group(container, SWT.NONE);
        group.setText(SclmPlugin.getString("LangDefWizard.Page3.TranslatorsSummary")); //$NON-NLS-1$
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        group.setLayout(new GridLayout(2, false));

        // SWT.SINGLE guarantees getSelectionIndex describes the one row that every button action
        // works on.
        table = new Table(group, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Asks the layout for room for about 25 rows of the current item height.
        gridData.heightHint = table.getItemHeight() * 25;
        table.setLayoutData(gridData);
        // The localized header string is split on commas and must yield at least three tokens,
        // because exactly three columns are created from indexes 0, 1 and 2.
        columnNames = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("LangDefWizard.Page3.ColumnNames"), ","); //$NON-NLS-1$
        (new TableColumn(table, SWT.LEFT)).setText(columnNames[0]);
        (new TableColumn(table, SWT.LEFT)).setText(columnNames[1]);
        (new TableColumn(table, SWT.LEFT)).setText(columnNames[2]);

        // add buttons
        Composite buttonPanel = new Composite(group, SWT.NONE);
        buttonPanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
        buttonPanel.setLayout(new GridLayout(1, false));

        upButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        upButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
        upButton.setText(SclmPlugin.getString("Buttons.Up")); //$NON-NLS-1$
        // Up, Down, Edit, Remove and Comments start disabled because nothing is selected yet,
        // while Add stays enabled since it needs no selection.
        upButton.setEnabled(false);

        downButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        downButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
        downButton.setText(SclmPlugin.getString("Buttons.Down")); //$NON-NLS-1$
        downButton.setEnabled(false);

        addButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        addButton.setText(SclmPlugin.getString("Buttons.AddWithDots")); //$NON-NLS-1$

        editButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        editButton.setText(SclmPlugin.getString("Buttons.EditWithDots")); //$NON-NLS-1$
        editButton.setEnabled(false);

        removeButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        removeButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$
        removeButton.setEnabled(false);

        commentButton = new Button(buttonPanel, SWT.PUSH | SWT.CENTER);
        commentButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        commentButton.setText(SclmPlugin.getString("Buttons.CommentsWithDots")); //$NON-NLS-1$
        commentButton.setEnabled(false);

        // assign help IDs
        setHelpIDs();

        // init contents and events
        initContents();

        // Registers the container as this page's control so the wizard can show it.
        setControl(container);
    }

    @Override
    public void setHelpIDs() {
        SclmPlugin.setHelp(table, "ldw_page3_summary"); //$NON-NLS-1$
        SclmPlugin.setHelp(upButton, "ldw_page3_up"); //$NON-NLS-1$
        SclmPlugin.setHelp(downButton, "ldw_page3_down"); //$NON-NLS-1$
        SclmPlugin.setHelp(addButton, "ldw_page3_add"); //$NON-NLS-1$
        SclmPlugin.setHelp(editButton, "ldw_page3_edit"); //$NON-NLS-1$
        SclmPlugin.setHelp(removeButton, "ldw_page3_remove"); //$NON-NLS-1$
        SclmPlugin.setHelp(commentButton, "ldw_page3_comment"); //$NON-NLS-1$
    }

    private void initContents() {
        // The page is marked complete from the start; nothing on it blocks finishing, matching
        // isValid always returning true.
        setPageComplete(true);

        upButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                moveUpTranslators();
            }
        });

        downButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                moveDownTranslators();
            }
        });

        addButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                addTranslator();
            }
        });

        removeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                removeTranslator();
            }
        });

        editButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                editTranslator();
            }
        });

        commentButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                editComments();
            }
        });

        table.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                updateContents();
            }
        });

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                // A double-click opens the same editor as the Edit button, and editTranslator
                // itself ignores the call when no row is selected.
                editTranslator();
            }
        });

        // spread the columns evenly over the table width
        table.addControlListener(new ControlAdapter() {

            @Override
            public void controlResized(ControlEvent e) {
                // Splits the client width evenly with integer division: a 600-pixel area gives
                // three 200-pixel columns, while 601 still gives 200 each and leaves one pixel
                // unused.
                Rectangle area = table.getClientArea();
                int columnCount = table.getColumnCount();
                for (TableColumn tableColumn : table.getColumns()) {
                    tableColumn.setWidth(area.width / columnCount);
                }
                table.redraw();
            }
        });
    }

    /**
     * @see IAUZWizardPage#initValues()
     */
    @Override
    public void initValues() {
        // The selection is saved before removeAll clears the table, so the same row index can be
        // selected again after the rebuild.
        int selectedIndex = table.getSelectionIndex();

        // init table
        table.removeAll();
        // The list reference is replaced on every call, keeping row indexes aligned with the
        // manager's current order after adds, removes and moves.
        translatorList = wizard.getLangDefManager().getFlmtrnsls();
        Iterator<Flmtrnsl> iterFlmtrnsl = translatorList.iterator();
        while (iterFlmtrnsl.hasNext()) {
            Flmtrnsl flmtrnsl = iterFlmtrnsl.next();
            String[] tableContents = { flmtrnsl.getName(), flmtrnsl.getCallName(), flmtrnsl.getFunction() };
            TableItem tableItem = new TableItem(table, SWT.NONE);
            tableItem.setText(tableContents);
        }

        // SWT ignores an index outside the rebuilt table, for example after the last row was
        // removed, which leaves nothing selected.
        table.setSelection(selectedIndex);
        updateContents();
    }

    /**
     * Generated translators may be edited and commented on but not moved or removed. Up needs a
     * row above and Down a row below: with four rows and index 3 selected, 3 + 1 < 4 is false, so
     * Down is disabled. With no selection isEditable stays true, but every index test fails.
     */
    protected void updateContents() {
        // update buttons
        int buttonSelectedIndex = table.getSelectionIndex();
        boolean isEditable = true;
        if (buttonSelectedIndex != -1) {
            Flmtrnsl flmtrnsl = translatorList.get(buttonSelectedIndex);
            isEditable = !flmtrnsl.isGenerated();
        }
        upButton.setEnabled(isEditable && buttonSelectedIndex > 0);
        downButton.setEnabled(isEditable && buttonSelectedIndex != -1 && buttonSelectedIndex + 1 < table.getItemCount());
        editButton.setEnabled(buttonSelectedIndex != -1);
        removeButton.setEnabled(isEditable && buttonSelectedIndex != -1);
        commentButton.setEnabled(buttonSelectedIndex != -1);
    }

    /**
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        // Toggles the table and the Add, Edit, Remove, Up and Down buttons together, ignoring the
        // selection; the Comments button is left as it is.
        addButton.setEnabled(enabled);
        editButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
        table.setEnabled(enabled);
    }

    /**
     * @see IAUZWizardPage#isValid()
     * @return
     */
    @Override
    public boolean isValid() {
        return true;
    }

    private void addTranslator() {
        // A new translator starts as a Flmtrnsl built from null, wrapped in a temporary manager
        // that the dialog fills in. It is added to the language definition only when the dialog
        // returns OK.
        TranslatorManager tempTranslatorManager = new TranslatorManager(new Flmtrnsl(null));
        TranslatorDialog translatorDialog = new TranslatorDialog(wizard.getShell(), wizard, tempTranslatorManager);
        if (translatorDialog.open() == Window.OK) {
            wizard.getLangDefManager().addTranslator(tempTranslatorManager);
        }
        // The table is rebuilt after either outcome, which also refreshes the button states.
        initValues();
    }

    private void editTranslator() {
        int selected = table.getSelectionIndex();

        // if not selected, just return
        if (selected == -1) {
            return;
        }

        Flmtrnsl flmtrnsl = translatorList.get(selected);
        // The dialog edits the manager that belongs to the selected translator, and applyManager
        // stores the changes only on OK.
        TranslatorManager tempTranslatorManager = wizard.getLangDefManager().getTranslatorManager(flmtrnsl);
        TranslatorDialog dialog = new TranslatorDialog(wizard.getShell(), wizard, tempTranslatorManager);

        if (dialog.open() == Window.OK) {
            wizard.getLangDefManager().applyManager(tempTranslatorManager);
        }
        initValues();
    }

    private void removeTranslator() {
        // Reached only with a row selected, because Remove is disabled otherwise; the translator
        // is taken from the snapshot by its row index.
        Flmtrnsl flmtrnsl = translatorList.get(table.getSelectionIndex());
        wizard.getLangDefManager().removeTranslator(flmtrnsl);
        initValues();
    }

    private void editComments() {
        Flmtrnsl flmtrnsl = translatorList.get(table.getSelectionIndex());
        // Comments are edited against the manager's AUZ objects; the translator list does not
        // change, so the table is not rebuilt and focus returns to the button.
        ProjectEditor.editComments(wizard.getLangDefManager().getAUZObjects(), flmtrnsl);
        commentButton.setFocus();
    }

    private void moveUpTranslators() {

        // A manager-wide check runs before any single move; when moves are not allowed, the user
        // sees an error and nothing changes.
        boolean isMoveable = wizard.getLangDefManager().isTranslatorsMoveable();
        if (!isMoveable) {
            // if translators can't be moved, issue message
            displayTranslatorsNotMoveableMessage();
            return;
        }

        // move translators one level up
        int selectionIndex = table.getSelectionIndex();
        Flmtrnsl flmtrnsl = translatorList.get(selectionIndex);

        // find first translator above that allows the move
        for (int i = selectionIndex - 1; i >= 0; i--) {
            Flmtrnsl targetFlmtrnsl = translatorList.get(i);
            // if move enabled, do move
            if (wizard.getLangDefManager().isMoveEnable(targetFlmtrnsl, false)) {
                wizard.getLangDefManager().moveTranslatorBefore(flmtrnsl, targetFlmtrnsl);
                // The selection is set before initValues because initValues reads it back to
                // restore the selection after rebuilding.
                table.setSelection(i);
                initValues();
                break;
            }
        }
    }

    private void moveDownTranslators() {

        boolean isMoveable = wizard.getLangDefManager().isTranslatorsMoveable();
        if (!isMoveable) {
            // if translators can't be moved, issue message
            displayTranslatorsNotMoveableMessage();
            return;
        }

        // move translators one level down
        int selectionIndex = table.getSelectionIndex();
        Flmtrnsl flmtrnsl = translatorList.get(selectionIndex);

        // find first translator below that allows the move
        for (int i = selectionIndex + 1; i < table.getItemCount(); i++) {
            Flmtrnsl targetFlmtrnsl = translatorList.get(i);
            // if move enabled, do move
            if (wizard.getLangDefManager().isMoveEnable(targetFlmtrnsl, true)) {
                wizard.getLangDefManager().moveTranslatorAfter(flmtrnsl, targetFlmtrnsl);
                table.setSelection(i);
                initValues();
                break;
            }
        }
    }

    private void displayTranslatorsNotMoveableMessage() {
        // An error box with a single OK button. The title comes from the plugin strings and the
        // message from the editor's remote-tools localizer.
        MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
        messageBox.setText(SclmPlugin.getString("Page3Translators.1")); //$NON-NLS-1$
        messageBox.setMessage(wizard.editor.getAUZRemoteTools().getLocalizer().localize("AUZ612")); //$NON-NLS-1$
        messageBox.open();
    }
}
