/*
 * Collects dataset members picked in a file-selection dialog and lets the user give each one a
 * module name, as the first step of a wizard that builds architecture definitions. The Add
 * listener merges the dialog results into two insertion-ordered maps that share the key
 * "dataset(member)": descMap holds each DatasetDescription, and names holds its editable name,
 * which starts as the member name. loadTable then pushes the descriptions into the table, whose
 * first column reads and writes the names map. isValid rejects an empty table or blank or repeated
 * names before getNextPage moves on, and the parameters page reads the rows back through
 * getModuleList.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DatasetDescription;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.LinkedHashMap;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TableItem;

/**
 * This wizard page lists elements to be used to extract
 * the information into the new architecture definition.
 */
public class PageCreateFrom1SourceList extends WizardPage implements IAUZWizardPage {

    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."}; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Table listing the selected members to be used
     * for architectural definition creation.
     */
    private TableEditOrganizerPlus moduleTable;
    /**
     * Column headers, index-aligned with the width, minimum-width and editable arrays built in
     * createControl: column 0 is the editable module name and column 1 the read-only dataset.
     */
    private String[] moduleColumnNames;
    private Button addButton;
    private Button deleteButton;

    /**
     * Parent wizard.
     */
    private ArchDefWizard wizard;

    /**
     * Selected dataset descriptions, keyed by "dataset(member)".
     */
    protected LinkedHashMap descMap = new LinkedHashMap();
    /**
     * Entered module names for architectural definitions, keyed by "dataset(member)".
     */
    protected LinkedHashMap names = new LinkedHashMap();

    /**
     * Constructs the wizard page.
     * 
     * @param wizard parent wizard
     */
    public PageCreateFrom1SourceList(ArchDefWizard wizard) {
        super("wizardPage"); //$NON-NLS-1$
        // The wizard's from-text is appended so the heading names the kind of source being listed.
        setTitle(SclmPlugin.getString("PageCreateFrom1SourceList.0") + wizard.getFromText()); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("PageCreateFrom1SourceList.1")); //$NON-NLS-1$
        this.wizard = wizard;
    }

    /**
     * {@inheritDoc} <br>
     * Enabled.
     */
    public boolean canFlipToNextPage() {
        // Next is always offered; getNextPage blocks leaving the page by returning null when
        // isValid fails.
        return true;
    }

    /**
     * Creates the wizard page content.
     */
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 10;
        composite.setLayout(layout);

        Group grpProcs = new Group(composite, SWT.NONE);
        grpProcs.setText(wizard.getFromText());
        grpProcs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        grpProcs.setLayout(new GridLayout(2, false));

        GridData tableData = new GridData(GridData.FILL_BOTH);
        tableData.heightHint = 200;

        moduleColumnNames = new String[] {SclmPlugin.getString("PageCreateFrom1SourceList.2"), wizard.getFromText()}; //$NON-NLS-1$
        // Both arrays are index-aligned with moduleColumnNames and handed to
        // TableEditOrganizerPlus along with the editable flags.
        int[] fieldWidths = new int[] {120, 300};
        int[] minWidths = new int[] {8, 54};
        boolean[] editable = new boolean[] {true, false};

        // Multi-select with full-row selection, so Delete can act on several rows at once.
        moduleTable = new TableEditOrganizerPlus(grpProcs, SWT.MULTI | SWT.FULL_SELECTION, false,
                fieldWidths,
                new FieldViewer[] {
                        new TextViewer(editable[0], moduleColumnNames[0],
                                minWidths[0]) {
                            // Builds the same "dataset(member)" key as the Add listener; a row
                            // with no entry in names shows null.
                            public String getDisplayedValue(Object object) {
                                DatasetDescription desc = (DatasetDescription) object;
                                String key = desc.getDataSetName() + "(" + desc.getMemberName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                                return (String) names.get(key);
                            }
    
                            // Edits go straight into the names map, keyed like descMap, so a later
                            // loadTable keeps the typed name.
                            public void setDisplayedValue(Object object,
                                    String text) {
                                DatasetDescription desc = (DatasetDescription) object;
                                String key = desc.getDataSetName() + "(" + desc.getMemberName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                                names.put(key, text);
                            }
                        },
                        new TextViewer(editable[1], moduleColumnNames[1],
                                minWidths[1]) {
                            // Dataset text is derived from the description by ParserUtil.getDsn on
                            // each display, not stored.
                            public String getDisplayedValue(Object object) {
                                DatasetDescription desc = (DatasetDescription) object;
                                return ParserUtil.getDsn(desc.getDataSetName(), desc
                                        .getMemberName());
                            }
                        }
                });
        moduleTable.getTable().setLayoutData(tableData);
        moduleTable.getTable().setLinesVisible(true);

        // Button column placed in the second cell of the group's two-column grid, to the right of
        // the table.
        final Composite cc = new Composite(grpProcs, SWT.NONE);
        GridData gd = new GridData(SWT.CENTER, SWT.CENTER, false, true);
        gd.heightHint = 120;
        cc.setLayoutData(gd);
        cc.setLayout(new GridLayout(1, false));
        addButton = new Button(cc, SWT.NONE);
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
        addButton.setText(SclmPlugin.getString("AddButton.Label")); //$NON-NLS-1$
        deleteButton = new Button(cc, SWT.NONE);
        deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
        deleteButton.setText(SclmPlugin.getString("RemoveButton.Label")); //$NON-NLS-1$

        // Listeners are attached before initValues, which disables Delete while nothing is
        // selected; setControl comes last, once the page is fully built.
        initContents();
        initValues();
        setHelpIDs();

        setControl(composite);
    }

    /**
     * {@inheritDoc}
     */
    public IWizardPage getPreviousPage() {
        // This is the initial page, no previous one
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public IWizardPage getNextPage() {
        // isValid also sets the error message, so returning null keeps the user on this page with
        // the reason shown.
        if (!isValid()) {
            return null;
        }
        return wizard.pageCreateFrom2Parameters;
    }

    /**
     * Initializes listeners.
     */
    private void initContents() {
        // Every selection change re-evaluates whether Delete is enabled.
        moduleTable.getTable().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateContents();
            }
        });
        addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The dialog opens at the dataset stored under preference "archdefdsn", which
                // loadTable updates after each add or delete.
                FileSelectionDialog fileSelectionDialog = new FileSelectionDialog(getShell(),
                        wizard.model.remoteTools, FileSelectionDialog.MODE_MULTI_MEMBER,
                        SclmPlugin.getPreference("archdefdsn")); //$NON-NLS-1$
                // Cancel leaves both maps and the table unchanged.
                if (fileSelectionDialog.open() != Window.OK) {
                    return;
                }
                DatasetDescription[] moduleDatasets = fileSelectionDialog.getDatasets();
                for (int i = 0; i < moduleDatasets.length; i++) {
                    // Re-adding an existing member replaces its description and resets its name to
                    // the member name, discarding an edited name; LinkedHashMap keeps that key in
                    // its first insertion position.
                    String key = moduleDatasets[i].getDataSetName() + "(" + moduleDatasets[i].getMemberName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                    descMap.put(key, moduleDatasets[i]);
                    names.put(key, moduleDatasets[i].getMemberName());
                }
                loadTable();
            }
        });
        deleteButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Indices are read before any reload, so each getItem call in the loop still
                // refers to the rows the user selected.
                int[] items = moduleTable.getTable().getSelectionIndices();
                if (items.length == 0) {
                    return;
                }
                for (int i = 0; i < items.length; i++) {
                    // Removes the map entries keyed by the text shown in the second column of each
                    // selected row.
                    String dsn = moduleTable.getTable().getItem(items[i]).getText(1);
                    descMap.remove(dsn);
                    names.remove(dsn);
                }
                loadTable();
                // Called after the reload so the Delete button state matches the selection in the
                // rebuilt table.
                updateContents();
            }
        });
    }

    /**
     * Loads modules into table.
     */
    private void loadTable() {
        // The preference takes the dataset of the first-inserted entry, not the most recent one;
        // an empty map leaves the preference untouched.
        if (!descMap.isEmpty()) {
            Object obj = descMap.values().iterator().next();
            SclmPlugin.setPreference("archdefdsn", //$NON-NLS-1$
                    ((DatasetDescription) obj).getDataSetName());
        }
        // The table is rebuilt from every description, in insertion order.
        moduleTable.setObjects(ParserUtil.asList(descMap.values()));
    }

    /**
     * Updates page controls.
     */
    private void updateContents() {
        boolean enabled = moduleTable.getTable().getSelectionCount() > 0;
        deleteButton.setEnabled(enabled);
    }

    /**
     * Inititalize controls with values.
     */
    public void initValues() {
        updateContents();
    }

    /**
     * Checks if page content is valid.
     * 
     * @return true, if all information is valid and <br>
     *         false, otherwise
     */
    public boolean isValid() {
        // Cleared first so a message from an earlier failed check does not linger when the page is
        // now valid.
        this.setErrorMessage(null);

        TableItem[] items = moduleTable.getTable().getItems();
        if (items.length == 0) {
            this.setErrorMessage(wizard.model.remoteTools.getLocalizer()
                    .localize("AUZ647")); //$NON-NLS-1$
            return false;
        }
        // Pairwise check that stops at the first problem and selects the offending row: names A,
        // B, A fail at f=0, i=2, and row 2 is selected. Blankness is tested after trimming, but
        // duplicates compare the exact untrimmed text, case-sensitively.
        for (int f = 0; f < items.length; ++f) {
            if (items[f].getText(0).trim().length() == 0) {
                moduleTable.getTable().setSelection(f);
                String msg = wizard.model.remoteTools.getLocalizer().localize(
                        "AUZ506"); //$NON-NLS-1$
                this.setErrorMessage(msg);
                return false;
            }
            for (int i = f + 1; i < items.length; ++i) {
                if (items[f].getText(0).equals(items[i].getText(0))) {
                    moduleTable.getTable().setSelection(i);
                    String msg = wizard.model.remoteTools.getLocalizer().localize(
                            "AUZ646 " + items[i].getText(0)); //$NON-NLS-1$
                    this.setErrorMessage(msg);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets dynamic help IDs.
     */
    public void setHelpIDs() {
        SclmPlugin.setHelp(moduleTable.getTable(), "archdef_wizard_page_multi_table"); //$NON-NLS-1$
        SclmPlugin.setHelp(addButton, "archdef_wizard_page1_add_button"); //$NON-NLS-1$
        SclmPlugin.setHelp(deleteButton, "archdef_wizard_page1_remove_button"); //$NON-NLS-1$
    }


    /**
     * Gets modules for architectural definitions to be generated.
     * 
     * @return list of modules
     */
    public TableItem[] getModuleList() {
        // Returns the live table rows; the parameters page reads column 0 as the name and column 1
        // as the dataset text.
        return moduleTable.getTable().getItems();
    }
}
