/*
 * Builds a wizard page with three tabs for editing data set names: the fixed default project
 * definition data sets, user-chosen project definition types, and up to ten SYSLIB libraries. Each
 * tab extends DataSetsTable, which owns a TableEditOrganizerPlus, validates column 1 of every row,
 * and offers shared browse and allocation-info actions. Table rows wrap objects held in
 * wizard.settings, so cell edits go to the model through setDisplayedValue and saveData copies
 * cell text back into the model. Switching tabs calls initValues, which reloads all three tables
 * and copies the first default data set name into SYSLIB 1. The page validates all tabs and checks
 * for duplicate names before saving and moving to the next or previous page.
 */
package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.AllocationVSAM;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.dialogs.AllocationPDSDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Page1ProjectDatasets extends WizardPage implements IAUZWizardPage
{
    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved."}; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Tab for the default project definition data sets: one row per settings entry, with only the
     * name column editable, and Browse and DCB Info buttons.
     */
    private class DefaultProjectDataSetsTab extends DataSetsTable
    {
        private Button infoButton;
        private Button browseButton;

        /**
         * Maps a table row straight to the settings entry at the same index; rows outside 0 to 7
         * give null, which browseItem treats as "nothing to update".
         */
        public DataSet getDataSet(int row)
        {
            // number of default project definition data sets
            final int defaultPDDsIndex = 8;
            return row >= 0 && row < defaultPDDsIndex ? wizard.settings.getProjdefDataset(row) : null;
        }

        /**
         * Lays out a two-column grid with the table on the left and a button column on the right;
         * must run before setListeners because it creates the buttons that method attaches to.
         */
        public void createControl(final TabFolder tabs)
        {
            tab = new TabItem(tabs, SWT.NONE);
            tab.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page1.DefaultProjectDataSets")); //$NON-NLS-1$

            Composite tabControlContent = new Composite(tabs, SWT.NONE);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            tabControlContent.setLayoutData(gd);
            GridLayout gl = new GridLayout(2, false);
            tabControlContent.setLayout(gl);
            // Column 0 shows the type label and column 1 the data set name; these flags, names and
            // widths are passed to the two viewers below in the same order.
            boolean[] uneditableColumns = {false, true};
            int[] columnAligmnent = {SWT.NONE, SWT.NONE};
            int[] columnWidths = {8, 44};
            dataSetsTable = new TableEditOrganizerPlus(tabControlContent, false, columnAligmnent, new TableEditOrganizerPlus.FieldViewer[]{
                    new TableEditOrganizerPlus.TextViewer(uneditableColumns[0], dsColumnNames[0], columnWidths[0]) {
                        @Override
                        public String getDisplayedValue(Object object)
                        {
                            return ((ProjdefDataset) object).getType();
                        }
                    }, new TableEditOrganizerPlus.TextViewer(uneditableColumns[1], dsColumnNames[1], columnWidths[1]) {
                        @Override
                        public String getDisplayedValue(Object row)
                        {
                            // Names are always shown in upper case, whatever case the model holds.
                            return ((ProjdefDataset) row).getDataset().getName().toUpperCase();
                        }

                        @Override
                        public void setDisplayedValue(Object row, String value)
                        {
                            // The value is upper-cased before storing; a RuntimeException from
                            // setName is caught and not reported, so the edit produces no error.
                            try {
                                ((ProjdefDataset) row).getDataset().setName(value.toUpperCase());
                            } catch (RuntimeException e) {
                            }
                        }
                    }});
            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            dataSetsTable.getTable().setLayoutData(gd);
            dataSetsTable.getTable().setLinesVisible(true);

            final Composite tableButtons = new Composite(tabControlContent, SWT.NONE);
            gl = new GridLayout();
            tableButtons.setLayout(gl);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            tableButtons.setLayoutData(gd);

            browseButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            browseButton.setLayoutData(gd);
            browseButton.setText(SclmPlugin.getString("Buttons.Browse")); //$NON-NLS-1$

            infoButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            infoButton.setLayoutData(gd);
            infoButton.setText(SclmPlugin.getString("Buttons.DCBInfo")); //$NON-NLS-1$

            tab.setControl(tabControlContent);
        }

        @Override
        public void setListeners()
        {
            // Adds the shared table listeners (selection, double-click, resize) before the tab's
            // own button listeners.
            super.setListeners();
            browseButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    browseItem();
                }
            });
            infoButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    showDatasetInfo();
                }
            });
        }

        @Override
        public void updateControls()
        {
            // Browse and DCB Info both work on a single row, so they are enabled only when exactly
            // one row is selected.
            final int indexes[] = dataSetsTable.getTable().getSelectionIndices();
            browseButton.setEnabled(indexes.length == 1);
            infoButton.setEnabled(indexes.length == 1);
        }

        @Override
        public void saveData()
        {
            // Relies on row i matching settings entry i, which loadData guarantees by building
            // rows in settings order.
            for (int i = 0; i < dataSetsTable.getTable().getItemCount(); i++) {
                final TableItem tableItem = dataSetsTable.getTable().getItem(i);
                wizard.settings.getProjdefDataset(i).setName(tableItem.getText(1));
            }
        }

        @Override
        public void loadData()
        {
            // The previous selection index is remembered so the same row stays selected after the
            // rows are rebuilt.
            final int prevIndex = dataSetsTable.getTable().getSelectionIndex();
            final LinkedList<ProjdefDataset> objs = new LinkedList<ProjdefDataset>();
            // Each settings entry is wrapped in a new ProjdefDataset whose type is the localized
            // label for index i, for example key "ProjectDefinitionWizard.DefaultPDDS.3" for i =
            // 3; the wrapper holds the settings data set, so edits reach the model.
            for (int i = 0; i < wizard.settings.getProjDefDatasetNames().length; i++) {
                final String type = SclmPlugin.getString("ProjectDefinitionWizard.DefaultPDDS." + i); //$NON-NLS-1$
                objs.add(new ProjdefDataset(type, "", wizard.settings.getProjdefDataset(i)));
            }
            dataSetsTable.setObjects(objs);
            dataSetsTable.getTable().setSelection(prevIndex);
            updateControls();
        }

        @Override
        public void setHelpIDs()
        {
            SclmPlugin.setHelp(dataSetsTable.getControl(), "project_definition_wizard_page1_default_table"); //$NON-NLS-1$
            SclmPlugin.setHelp(infoButton, "project_definition_wizard_button_dcb_info"); //$NON-NLS-1$
            SclmPlugin.setHelp(browseButton, "project_definition_wizard_button_browse"); //$NON-NLS-1$
        }

        @Override
        protected String getDataSetErrorDescription(int row)
        {
            // Each default row has its own message key built from the row number, for example row
            // 3 gives "ProjectDefinitionWizard.Msg.23".
            final String index = "ProjectDefinitionWizard.Msg.2" + row; //$NON-NLS-1$
            return SclmPlugin.getString(index);
        }
    }

    /**
     * Tab for SYSLIB libraries held in ten settings slots, of which only non-empty slots and slots
     * already shown are listed; row 0 mirrors the first default data set and cannot be edited or
     * removed.
     */
    public class SysLibDataSetsTab extends DataSetsTable
    {
        private Button infoButton;
        private Button browseButton;
        private Button addButton;
        private Button removeButton;
        /**
         * Rows currently shown, rebuilt by loadData; a row's position in this list gives the
         * number shown in column 0.
         */
        private List<DataSet> sysLibs;

        protected List<DataSet> getSysLibs()
        {
            return sysLibs;
        }

        /**
         * Rows map one-to-one to settings slots, so row n is SYSLIB slot n.
         */
        public DataSet getDataSet(int row)
        {
            return wizard.settings.getSysLib(row);
        }

        public void createControl(final TabFolder tabs)
        {
            tab = new TabItem(tabs, SWT.NONE);
            tab.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page1.SYSLIBDataSets")); //$NON-NLS-1$

            Composite tabControlContent = new Composite(tabs, SWT.NONE);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            tabControlContent.setLayoutData(gd);
            GridLayout gl = new GridLayout(2, false);
            tabControlContent.setLayout(gl);
            boolean[] uneditableColumns = {false, true};
            int[] columnAligments = new int[] {SWT.NONE, SWT.NONE};
            int[] columnWidths = {8, 44};

            // Localized prefix for the label column; row 2 in the list is shown as the prefix
            // followed by " 3".
            final String syslibPrefix = SclmPlugin.getString("ProjectDefinitionWizard.SYSLIB"); //$NON-NLS-1$
            dataSetsTable = new TableEditOrganizerPlus(tabControlContent, false, columnAligments, new TableEditOrganizerPlus.FieldViewer[]{
                    new TableEditOrganizerPlus.TextViewer(uneditableColumns[0], dsColumnNames[0], columnWidths[0]) {
                        @Override
                        public String getDisplayedValue(Object row)
                        {
                            // indexOf is zero-based, so 1 is added to number the libraries from 1.
                            final int index = getSysLibs().indexOf(row) + 1;
                            return new StringBuilder(String.valueOf(syslibPrefix)).append(" ").append(index).toString();
                        }
                    }, new TableEditOrganizerPlus.TextViewer(uneditableColumns[1], dsColumnNames[1], columnWidths[1]) {
                        @Override
                        public String getDisplayedValue(Object row)
                        {
                            return ((DataSet) row).getName().toUpperCase();
                        }

                        @Override
                        public void setDisplayedValue(Object row, String value)
                        {
                            // index is the one-based position, so the test skips edits to the
                            // first row, whose name initValues takes from the first default data
                            // set.
                            final int index = getSysLibs().indexOf(row) + 1;
                            if (index > 1) {
                                ((DataSet) row).setName(value.toUpperCase());
                            }
                        }
                    }});
            // The table spans two grid rows so the button column sits beside its upper part.
            gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
            dataSetsTable.getTable().setLayoutData(gd);
            dataSetsTable.getTable().setLinesVisible(true);

            final Composite tableButtons = new Composite(tabControlContent, SWT.NONE);
            gl = new GridLayout();
            tableButtons.setLayout(gl);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            tableButtons.setLayoutData(gd);

            browseButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            browseButton.setLayoutData(gd);
            browseButton.setText(SclmPlugin.getString("Buttons.Browse")); //$NON-NLS-1$

            infoButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            infoButton.setLayoutData(gd);
            infoButton.setText(SclmPlugin.getString("Buttons.DCBInfo")); //$NON-NLS-1$

            addButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            addButton.setLayoutData(gd);
            addButton.setText(SclmPlugin.getString("Buttons.Add")); //$NON-NLS-1$

            removeButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            removeButton.setLayoutData(gd);
            removeButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$
            tab.setControl(tabControlContent);
        }

        @Override
        public void setListeners()
        {
            super.setListeners();
            browseButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    browseItem();
                }
            });
            infoButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    showDatasetInfo();
                }
            });
            addButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    // At most ten SYSLIBs exist; with 3 rows shown the new, empty data set is
                    // stored in settings slot 3, right after the last shown row.
                    final int itemCount = getTable().getItemCount();
                    if (itemCount < 10) {
                        // The new library starts with an empty name and the default PDS allocation
                        // from the stored defaults.
                        final DataSet syslib = new DataSet("", wizard.fileTool.getDefaults().getDefaultAllocationPDS());
                        getOrganizer().addObject(syslib);
                        getOrganizer().setModified(true);
                        wizard.settings.setSysLib(itemCount, syslib);
                    }
                }
            });
            removeButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    final int[] selectedIndexes = dataSetsTable.getTable().getSelectionIndices();
                    // Remove from the highest row down, so lower indices stay valid.
                    Arrays.sort(selectedIndexes);
                    for (int k = selectedIndexes.length - 1; k >= 0; k--) {
                        final int index = selectedIndexes[k];
                        if (index != 0) {
                            // shift the following SYSLIBs up and clear the last slot
                            for (int j = index + 1; j < 10; j++) {
                                final DataSet ds = wizard.settings.getSysLib(j);
                                wizard.settings.setSysLib(j - 1, ds);
                            }
                            final DataSet ds = new DataSet();
                            wizard.settings.setSysLib(9, ds);
                            // The table row is removed as well so loadData's row count drops,
                            // which stops it from listing the now-empty trailing slot.
                            dataSetsTable.getTable().remove(index);
                        }
                    }
                    // Rebuilds the list from the shifted settings so labels are renumbered.
                    loadData();
                    updateControls();
                }
            });
        }

        @Override
        public void updateControls()
        {
            final int indexes[] = dataSetsTable.getTable().getSelectionIndices();
            // With no selection the per-row buttons are disabled and the method returns before Add
            // is updated.
            if (indexes.length == 0) {
                browseButton.setEnabled(false);
                infoButton.setEnabled(false);
                removeButton.setEnabled(false);
                return;
            }

            Arrays.sort(indexes);
            browseButton.setEnabled(indexes.length == 1);
            infoButton.setEnabled(indexes.length == 1);
            // Rows 0 and 1 cannot be removed: after sorting, row 0 can only be first and row 1
            // only first or second, so checking those two positions covers every selection, for
            // example {1, 4} or {0, 2}.
            final boolean first = indexes[0] == 0;
            final boolean second = indexes[0] == 1 || (indexes.length > 1 && indexes[1] == 1);
            removeButton.setEnabled(indexes.length > 0 && !first && !second);

            // Add is enabled only while fewer than ten rows are shown.
            addButton.setEnabled(getTable().getItemCount() < 10);
        }

        @Override
        public void saveData()
        {
            final Table table = dataSetsTable.getTable();
            for (int i = 0; i < table.getItemCount(); i++) {
                // Only non-empty cell text is written back; an empty cell leaves the slot's
                // current name unchanged.
                if (table.getItem(i).getText(1) != null && table.getItem(i).getText(1).length() > 0) {
                    wizard.settings.getSysLib(i).setName(table.getItem(i).getText(1));
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void loadData()
        {
            final int prevIndex = dataSetsTable.getTable().getSelectionIndex();
            sysLibs = new LinkedList<DataSet>();
            int index = 0;
            // Builds the visible list from all settings slots in order, keeping a slot when it has
            // a name or when its index is below the current row count; index++ advances for every
            // slot, including those skipped.
            for (final DataSet syslib : (List<DataSet>) wizard.settings.getSyslibs()) {
                // A slot counts as empty when it is null, its name is null, or its name is blank
                // after trimming.
                final boolean isEmpty = syslib == null ? true : syslib.getName() == null ? true : syslib.getName().trim().length() <= 0;
                // Example: with 3 rows shown, slots 0 to 2 are kept even if empty, while slot 3 is
                // kept only if it has a name.
                final boolean isExists = dataSetsTable.getTable().getItemCount() > index++;
                if (!isEmpty || isExists) {
                    sysLibs.add(syslib);
                }
            }
            dataSetsTable.setObjects(sysLibs);
            dataSetsTable.getTable().setSelection(prevIndex);
            updateControls();
        }

        @Override
        public Table getTable()
        {
            return dataSetsTable.getTable();
        }

        @Override
        public void setHelpIDs()
        {
            SclmPlugin.setHelp(dataSetsTable.getControl(), "project_definition_wizard_page1_syslibs_table"); //$NON-NLS-1$
            SclmPlugin.setHelp(infoButton, "project_definition_wizard_button_dcb_info"); //$NON-NLS-1$
            SclmPlugin.setHelp(browseButton, "project_definition_wizard_button_browse"); //$NON-NLS-1$
            SclmPlugin.setHelp(addButton, "project_definition_wizard_button_add"); //$NON-NLS-1$
            SclmPlugin.setHelp(removeButton, "project_definition_wizard_button_remove"); //$NON-NLS-1$
        }

        @Override
        protected String getDataSetErrorDescription(int row)
        {
            // Row numbers are shown from 1, so row 0 is reported as SYSLIB 1.
            return String.format(SclmPlugin.getString("Msg.SYSLIBRequired"), row + 1); //$NON-NLS-1$
        }
    }

    /**
     * Tab for user-added project definition types, backed by the settings map from type to
     * ProjdefDataset; rows can be added from a type list, removed, and saved to the user's profile
     * as templates.
     */
    public class UserProjectDataSetsTab extends DataSetsTable
    {
        private Button infoButton;
        private Button browseButton;
        private Button addButton;
        private Button removeButton;
        private Button profileButton;

        public DataSet getDataSet(int row)
        {
            // The type text in column 0 is the key into the settings map, so row positions are
            // never relied on here.
            final String projdefType = getTable().getItem(row).getText(0);
            final ProjdefDataset projdefType2Dataset = (ProjdefDataset) wizard.settings.getProjdefsDSTypesMap().get(projdefType);
            return projdefType2Dataset.getDataset();
        }

        public void createControl(final TabFolder tabs)
        {
            tab = new TabItem(tabs, SWT.NONE);
            tab.setText(SclmPlugin.getString("ProjectDefinitionWizard.Page1.UserProjectDataSets")); //$NON-NLS-1$

            Composite tabControlContent = new Composite(tabs, SWT.NONE);
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            tabControlContent.setLayoutData(gd);
            GridLayout gl = new GridLayout(2, false);
            tabControlContent.setLayout(gl);
            // Passed to the organizer in the alignment slot, just as the other tabs pass their
            // alignment arrays.
            int[] columnAligments = {100, 200};
            int[] columnWidths = {8, 44};
            boolean[] uneditableColumns = {false, true};

            dataSetsTable = new TableEditOrganizerPlus(tabControlContent, false, columnAligments, new TableEditOrganizerPlus.FieldViewer[]{
                    new TableEditOrganizerPlus.TextViewer(uneditableColumns[0], dsColumnNames[0], columnWidths[0]) {
                        @Override
                        public String getDisplayedValue(Object object)
                        {
                            return ((ProjdefDataset) object).getType();
                        }
                    }, new TableEditOrganizerPlus.TextViewer(uneditableColumns[1], dsColumnNames[1], columnWidths[1]) {
                        @Override
                        public String getDisplayedValue(Object row)
                        {
                            return ((ProjdefDataset) row).getDataset().getName().toUpperCase();
                        }

                        @Override
                        public void setDisplayedValue(Object row, String value)
                        {
                            try {
                                ((ProjdefDataset) row).getDataset().setName(value.toUpperCase());
                            } catch (RuntimeException e) {
                            }
                        }
                    }});

            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            dataSetsTable.getTable().setLayoutData(gd);
            dataSetsTable.getTable().setLinesVisible(true);

            final Composite tableButtons = new Composite(tabControlContent, SWT.NONE);
            gl = new GridLayout(1, false);
            tableButtons.setLayout(gl);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            tableButtons.setLayoutData(gd);

            browseButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            browseButton.setLayoutData(gd);
            browseButton.setText(SclmPlugin.getString("Buttons.Browse")); //$NON-NLS-1$

            infoButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            infoButton.setLayoutData(gd);
            infoButton.setText(SclmPlugin.getString("Buttons.DCBInfo")); //$NON-NLS-1$

            addButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            addButton.setLayoutData(gd);
            addButton.setText(SclmPlugin.getString("Buttons.AddWithDots")); //$NON-NLS-1$

            removeButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            removeButton.setLayoutData(gd);
            removeButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$

            profileButton = new Button(tableButtons, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            profileButton.setLayoutData(gd);
            profileButton.setText(SclmPlugin.getString("Buttons.SavetoProfile")); //$NON-NLS-1$

            tab.setControl(tabControlContent);
        }

        @Override
        public void setListeners()
        {
            super.setListeners();
            browseButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    browseItem();
                }
            });
            infoButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    showDatasetInfo();
                }
            });

            addButton.addSelectionListener(new SelectionAdapter() {
                @SuppressWarnings("synthetic-access")
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    // The dialog works on the user type templates and the file tool; on OK it
                    // returns the chosen type names and its own type map.
                    final UserProjdefsTypesListDialog dialog = new UserProjdefsTypesListDialog(getShell(), wizard.userTypesMap, wizard.fileTool);
                    if (dialog.open() == Window.OK) {
                        final String[] seletedProjdefTypes = dialog.getItems();
                        for (final String seletedProjdefType : seletedProjdefTypes) {
                            // A type is added only if it is not already in the project map and is
                            // not one of the eight default type labels, so names repeated in the
                            // selection or already present are skipped.
                            if (wizard.settings.getProjdefsDSTypesMap().get(seletedProjdefType) == null && !defaultTypes.contains(seletedProjdefType)) {
                                // The template is cloned so that renaming the project copy does
                                // not change the stored template.
                                final ProjdefDataset pdds = (ProjdefDataset) ParserUtil.clone((IAUZMultiExternalizable) wizard.userTypesMap.get(seletedProjdefType));
                                if (pdds.getDataset() == null) {
                                    // Templates saved by addToProfile may have no data set; one is
                                    // created with the default PDS allocation so a name can be
                                    // set.
                                    pdds.setDataset(new DataSet(wizard.fileTool.getDefaults().getDefaultAllocationPDS()));
                                }
                                // The name is the wizard's high-level qualifier, ".PROJDEFS." and
                                // the type, for example qualifier "ABC" and type "LIST" give
                                // "ABC.PROJDEFS.LIST".
                                final StringBuilder dsname = new StringBuilder(String.valueOf(wizard.hlq)).append(".PROJDEFS.").append(seletedProjdefType); //$NON-NLS-1$
                                pdds.getDataset().setName(dsname.toString());
                                wizard.settings.getProjdefsDSTypesMap().put(seletedProjdefType, pdds);
                            }
                        }
                        // Rows are rebuilt first; then the template map is replaced by the
                        // dialog's map, and the stored defaults are rewritten from it and saved.
                        loadData();
                        wizard.userTypesMap = dialog.getTypesMap();
                        wizard.fileTool.getDefaults().getUserDefinedProjdefs().clear();
                        wizard.fileTool.getDefaults().getUserDefinedProjdefs().addAll(wizard.userTypesMap.values());
                        wizard.fileTool.saveDefaults();
                    }
                }
            });

            removeButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    final int[] rowIndexes = dataSetsTable.getTable().getSelectionIndices();
                    // Each removed type is dropped from the settings map and from the table;
                    // loadData then rebuilds rows from the map's remaining values.
                    for (int i = rowIndexes.length - 1; i >= 0; i--) {
                        final String projdefType = dataSetsTable.getTable().getItem(rowIndexes[i]).getText(0);
                        wizard.settings.getProjdefsDSTypesMap().remove(projdefType);
                        dataSetsTable.getTable().remove(rowIndexes[i]);
                    }
                    loadData();
                    updateControls();
                }
            });

            profileButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    addToProfile();
                }
            });
        }

        @Override
        public void updateControls()
        {
            final int indexes[] = dataSetsTable.getTable().getSelectionIndices();
            // Browse and Info need one row, while Remove and Save to Profile work on any non-empty
            // selection.
            browseButton.setEnabled(indexes.length == 1);
            infoButton.setEnabled(indexes.length == 1);
            removeButton.setEnabled(indexes.length > 0);
            profileButton.setEnabled(indexes.length > 0);
        }

        @Override
        public void saveData()
        {
            final Table table = dataSetsTable.getTable();
            for (int i = 0; i < table.getItemCount(); i++) {
                final TableItem tableItem = table.getItem(i);
                // Column 0 holds the type used as the map key, so each row's name goes to its own
                // map entry whatever the row order.
                final String key = tableItem.getText(0);
                ((ProjdefDataset) wizard.settings.getProjdefsDSTypesMap().get(key)).getDataset().setName(tableItem.getText(1));
            }
        }

        @Override
        public void loadData()
        {
            final int prevIndex = dataSetsTable.getTable().getSelectionIndex();
            // Rows follow the iteration order of the settings map's values, not the order in which
            // types were added.
            dataSetsTable.setObjects(new LinkedList<ProjdefDataset>(wizard.settings.getProjdefsDSTypesMap().values()));
            dataSetsTable.getTable().setSelection(prevIndex);
            updateControls();
        }

        /**
         * Stores the selected rows as user type templates in the persistent defaults; types new to
         * the profile are added at once, while types that already exist go through a dialog that
         * lets the user pick which to overwrite.
         */
        public void addToProfile()
        {
            final int[] selectedRows = dataSetsTable.getTable().getSelectionIndices();
            boolean shouldSaveDefaults = false;
            final Map<String, ProjdefDataset> coincideItems = new HashMap<String, ProjdefDataset>();
            for (final int selectedRow : selectedRows) {
                final String projdefType = dataSetsTable.getTable().getItem(selectedRow).getText(0);
                // Each selected entry is cloned and its name cleared, so the template keeps the
                // allocation but no project-specific name.
                final ProjdefDataset pdds = (ProjdefDataset) ParserUtil.clone((IAUZMultiExternalizable) wizard.settings.getProjdefsDSTypesMap().get(projdefType));
                pdds.getDataset().setName(null);
                if (wizard.userTypesMap.get(projdefType) == null) {
                    wizard.userTypesMap.put(projdefType, pdds);
                    shouldSaveDefaults = true;
                } else {
                    // Types already in the profile are gathered here and not overwritten yet.
                    coincideItems.put(projdefType, pdds);
                }
            }
            // Only types the dialog returns are put into the map, replacing the existing
            // templates; cancelling keeps the old ones.
            if (coincideItems.size() > 0) {
                final CoincideUserProjdefsDialog dialog = new CoincideUserProjdefsDialog(getShell(), coincideItems, wizard);
                if (dialog.open() == Window.OK) {
                    final Map<String, ProjdefDataset> selectedItems = dialog.getSelectedTypesMap();
                    if (selectedItems.size() > 0) {
                        wizard.userTypesMap.putAll(selectedItems);
                        shouldSaveDefaults = true;
                    }
                }
            }
            // Defaults are rewritten and saved only when something changed: the stored list is
            // cleared and refilled from the whole template map.
            if (shouldSaveDefaults) {
                wizard.fileTool.getDefaults().getUserDefinedProjdefs().clear();
                wizard.fileTool.getDefaults().getUserDefinedProjdefs().addAll(wizard.userTypesMap.values());
                wizard.fileTool.saveDefaults();
            }
        }

        @Override
        public void setHelpIDs()
        {
            SclmPlugin.setHelp(dataSetsTable.getControl(), "project_definition_wizard_page1_user_table"); //$NON-NLS-1$
            SclmPlugin.setHelp(infoButton, "project_definition_wizard_button_dcb_info"); //$NON-NLS-1$
            SclmPlugin.setHelp(browseButton, "project_definition_wizard_button_browse"); //$NON-NLS-1$
            SclmPlugin.setHelp(addButton, "project_definition_wizard_button_add"); //$NON-NLS-1$
            SclmPlugin.setHelp(removeButton, "project_definition_wizard_button_remove"); //$NON-NLS-1$
            SclmPlugin.setHelp(profileButton, "project_definition_wizard_button_profile"); //$NON-NLS-1$
        }

        @Override
        protected String getDataSetErrorDescription(int row)
        {
            // All user rows share one generic message, since their types vary.
            return SclmPlugin.getString("Msg.InvalidDataSetName"); //$NON-NLS-1$
        }
    }

    /**
     * Base for the three tabs: holds the table organizer and the tab item, and supplies the shared
     * listeners, validation, allocation-info and browse actions; subclasses map rows to DataSet
     * objects and provide the controls and the load and save steps.
     */
    abstract class DataSetsTable
    {
        /**
         * Created by the subclass's createControl; every other method here assumes it exists.
         */
        protected TableEditOrganizerPlus dataSetsTable;
        protected TabItem tab;

        public Table getTable()
        {
            return dataSetsTable.getTable();
        }

        public TabItem getTab()
        {
            return tab;
        }

        public TableEditOrganizerPlus getOrganizer()
        {
            return dataSetsTable;
        }

        void setListeners()
        {
            // Row selection refreshes button enablement; a double-click opens the same allocation
            // dialog as the DCB Info button.
            dataSetsTable.getTable().addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    updateControls();
                }
            });
            dataSetsTable.getTable().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseDoubleClick(MouseEvent event)
                {
                    showDatasetInfo();
                }
            });

            // keep the columns evenly spread over the table width
            dataSetsTable.getTable().addControlListener(new ControlAdapter() {
                @Override
                public void controlResized(ControlEvent e)
                {
                    // Integer division drops the remainder: a client width of 401 pixels with 2
                    // columns gives each column 200.
                    final Table projDefTable = dataSetsTable.getTable();
                    Rectangle area = projDefTable.getClientArea();
                    int columnCount = projDefTable.getColumnCount();
                    for (TableColumn column : projDefTable.getColumns()) {
                        column.setWidth(area.width / columnCount);
                    }
                    dataSetsTable.refresh();
                }
            });
        }

        public boolean isValid()
        {
            final TableItem[] items = getTable().getItems();
            // Any earlier message is cleared, so the page shows only the first failure found by
            // this pass.
            setErrorMessage(null);
            for (int i = 0; i < items.length; i++) {

                final String value = getTable().getItem(i).getText(1);
                String msg = null;
                // 248: data set name check; status 3: error, 2: invalid name
                final int status = ValueValidator.isValid(value, 248);
                if (status == 3) {
                    msg = getDataSetErrorDescription(i);
                }
                if (status == 2) {
                    msg = SclmPlugin.getString("Msg.InvalidDataSetName") + " " + value + "."; //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (msg != null) {
                    // The failing row is selected so the user sees which name the message refers
                    // to, and checking stops at that row.
                    getTable().setSelection(i);
                    setErrorMessage(msg);
                    return false;
                }
            }
            return true;
        }

        public void showDatasetInfo()
        {
            // Clears any earlier message, then does nothing without a selection.
            setErrorMessage(null);
            final int selectedIndex = getTable().getSelectionIndex();
            if (selectedIndex == -1) {
                return;
            }

            final String dsName = getTable().getItem(selectedIndex).getText(1);
            // Stricter than isValid: any status other than 0 blocks the dialog, not only 2 or 3.
            if (ValueValidator.isValid(dsName, 248) != 0) {
                getTable().setSelection(selectedIndex);
                setErrorMessage(SclmPlugin.getString("Msg.InvalidDataSetName")); //$NON-NLS-1$
                return;
            }

            final DataSet ds = getDataSet(selectedIndex);
            // The current catalog entry for the name decides whether the data set already exists
            // and what it holds.
            final Allocation allocationFromCatalog = wizard.fileTool.getAllocation(dsName);
            final boolean alreadyAllocated;
            if (allocationFromCatalog == null) {
                alreadyAllocated = false;
            } else {
                // VSAM data sets are refused with a message, since the dialog edits only PDS
                // allocations.
                if (allocationFromCatalog instanceof AllocationVSAM) {
                    getTable().setSelection(selectedIndex);
                    final String msg = dsName + " " + SclmPlugin.getString("Msg.VSAM"); //$NON-NLS-1$
                    setErrorMessage(msg);
                    return;
                }
                alreadyAllocated = true;
                // For an existing data set the catalog attributes are used, but units, primary,
                // secondary and block size are taken from the model's allocation when it has one;
                // the merged allocation replaces the model's before the dialog opens.
                final AllocationPDS catalogPDS = (AllocationPDS) allocationFromCatalog;
                final AllocationPDS defaultPDS = (AllocationPDS) ds.getAllocation();
                if (defaultPDS != null) {
                    catalogPDS.setUnits(defaultPDS.getUnits());
                    catalogPDS.setPrimary(defaultPDS.getPrimary());
                    catalogPDS.setSecondary(defaultPDS.getSecondary());
                    catalogPDS.setBlksize(defaultPDS.getBlksize());
                }
                ds.setAllocation(catalogPDS);
            }
            // The dialog edits a clone, or a new PDS allocation if there is none, so Cancel leaves
            // the model's allocation untouched; only OK stores the edited copy.
            final Allocation alloc = ds.getAllocation() != null ? (Allocation) ds.getAllocation().clone() : new AllocationPDS();
            final AllocationPDSDialog dialog = new AllocationPDSDialog(getShell(), ds.getName(), (AllocationPDS) alloc, alreadyAllocated,
                    wizard.fileTool.getLocalizer(), AllocationPDSDialog.DISABLE_NONE);
            if (dialog.open() == Window.OK) {
                ds.setAllocation(alloc);
            }
        }

        public void browseItem()
        {
            // Opens a single-data-set picker seeded with the current name; nothing changes on
            // Cancel.
            final int index = getTable().getSelectionIndex();
            if (index == -1) {
                return;
            }
            final String dsName = getTable().getItem(index).getText(1);
            final FileSelectionDialog dialog = new FileSelectionDialog(getShell(), wizard.fileTool,
                    FileSelectionDialog.MODE_SINGLE_DATASET, dsName);
            if (dialog.open() != Window.OK) {
                return;
            }
            final String newName = dialog.getSelectedFile().getDataSetName();
            final Allocation allocFromCatalog = wizard.fileTool.getAllocation(newName);
            // A picked name with no catalog allocation is ignored and the row keeps its old name.
            if (allocFromCatalog == null) {
                return;
            }
            if (allocFromCatalog instanceof AllocationVSAM) {
                getTable().setSelection(index);
                final String msg = newName + " " + SclmPlugin.getString("Msg.VSAM"); //$NON-NLS-1$
                setErrorMessage(msg);
                return;
            }
            // Subclasses may return null for rows without a model entry; then the pick is dropped.
            final DataSet dataset = getDataSet(index);
            if (dataset == null) {
                return;
            }
            // The model takes both the new name and the catalog allocation, and loadData then
            // refreshes the table from the model.
            dataset.setName(newName);
            dataset.setAllocation(allocFromCatalog);
            loadData();
        }

        abstract void createControl(final TabFolder tabs);

        abstract void updateControls();

        abstract void saveData();

        abstract void loadData();

        abstract void setHelpIDs();

        abstract DataSet getDataSet(int row);

        /**
         * Returns the message shown when the data set name in the given row fails validation.
         */
        abstract String getDataSetErrorDescription(int row);
    }

    private NewProjectWizard wizard;
    /**
     * Tabs are created with the page but get their controls only in createControl, in the order
     * default, user, SYSLIB.
     */
    private DefaultProjectDataSetsTab defaultDSTab = new DefaultProjectDataSetsTab();
    private UserProjectDataSetsTab userDSTab = new UserProjectDataSetsTab();
    private SysLibDataSetsTab syslibDSTab = new SysLibDataSetsTab();
    TabFolder tabs;
    /**
     * Localized labels of the eight default types; the user tab refuses to add a type with one of
     * these labels.
     */
    Set<String> defaultTypes = new HashSet<String>();
    /**
     * Column headers shared by all tabs; static, so each construction of a page overwrites them.
     */
    private static String[] dsColumnNames;

    /**
     * Constructor for Page1ProjectDatasets
     * 
     * @param wizardParam wizard that will be used.
     * 
     */
    public Page1ProjectDatasets(NewProjectWizard wizardParam)
    {
        super("wizardPage"); //$NON-NLS-1$
        // The localized header string is split on commas; the viewers use entries 0 and 1.
        dsColumnNames = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("ProjectDefinitionWizard.ColumnNames"), ","); //$NON-NLS-1$ //$NON-NLS-2$
        // 8 default project definition data set types
        for (int i = 0; i < 8; i++) {
            final String constraint = SclmPlugin.getString("ProjectDefinitionWizard.DefaultPDDS." + i); //$NON-NLS-1$
            defaultTypes.add(constraint);
        }
        setTitle(SclmPlugin.getString("ProjectDefinitionWizard.Page1.Title")); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("ProjectDefinitionWizard.Page1.Description")); //$NON-NLS-1$
        wizard = wizardParam;
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent)
    {
        Composite wizardComposite = new Composite(parent, SWT.NULL);
        wizardComposite.setLayout(new GridLayout());
        // setControl is called before the tab folder is built so the wizard owns the page's top
        // composite.
        setControl(wizardComposite);
        tabs = new TabFolder(wizardComposite, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        tabs.setLayoutData(gd);
        // Controls must exist before setListeners and setHelpIDs, which attach to the tables and
        // buttons created here.
        defaultDSTab.createControl(tabs);
        userDSTab.createControl(tabs);
        syslibDSTab.createControl(tabs);
        setListeners();
        setHelpIDs();
        tabs.setSelection(defaultDSTab.getTab());
    }

    protected void setListeners()
    {
        defaultDSTab.setListeners();
        userDSTab.setListeners();
        syslibDSTab.setListeners();
        tabs.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event)
            {
                // Switching tabs reloads every table from the model and resyncs SYSLIB 1.
                initValues();
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {}
        });
    }

    /**
     * @see IWizardPage#canFlipToNextPage()
     */
    public boolean canFlipToNextPage()
    {
        // Always true; validation happens in getNextPage, which returns null to keep the wizard on
        // this page.
        return true;
    }

    public IWizardPage getNextPage()
    {
        // Invalid input keeps the wizard here; otherwise the cell text is saved before the wizard
        // picks the next page.
        if (!isValid()) {
            return null;
        }
        saveData();
        return wizard.getNextPage(this);
    }

    @Override
    public IWizardPage getPreviousPage()
    {
        if (!isValid()) {
            return null;
        }
        // Saves only when there is a page to go back to.
        if (super.getPreviousPage() != null) {
            saveData();
        }
        return super.getPreviousPage();
    }

    /**
     * Loads values from model objects into controls.
     */
    public void initValues()
    {
        // Order matters: the SYSLIB tab must be loaded before its list is read, and the first
        // default table row must exist.
        defaultDSTab.loadData();
        userDSTab.loadData();
        syslibDSTab.loadData();
        final DataSet syslibOne = syslibDSTab.getSysLibs().get(0);
        // SYSLIB 1 always takes the first default data set's name, which is why that SYSLIB row
        // cannot be edited or removed.
        syslibOne.setName(defaultDSTab.getTable().getItem(0).getText(1));
    }

    /**
     * Checks if page controls contain valid values.
     */
    public boolean isValid()
    {
        // Tabs are checked in order default, user, SYSLIB, and the first failing tab is brought to
        // the front.
        if (!defaultDSTab.isValid()) {
            tabs.setSelection(defaultDSTab.getTab());
            return false;
        }
        if (!userDSTab.isValid()) {
            tabs.setSelection(userDSTab.getTab());
            return false;
        }
        if (!syslibDSTab.isValid()) {
            tabs.setSelection(syslibDSTab.getTab());
            return false;
        }

        // Names are checked for duplicates across the default data sets and the user data sets
        // together; SYSLIB names are not included.
        final Set<String> dssnames = new HashSet<String>();
        for (int i = 0; i < wizard.settings.getProjDefDatasetNames().length; i++) {
            String dsname = wizard.settings.getProjdefDataset(i).getName();
            // Set.add returns false for a name already seen, for example a second default entry
            // with the same name as the first.
            if (!dssnames.add(dsname)) {
                tabs.setSelection(defaultDSTab.getTab());
                defaultDSTab.getTable().setSelection(i);
                setErrorMessage(SclmPlugin.getString("Msg.DuplicateDataSetName") + ": " + dsname + "."); //$NON-NLS-1$//$NON-NLS-2$
                return false;
            }
        }
        int i = 0;
        // i counts every organizer object, so it stays equal to the table row even for objects
        // that are not ProjdefDataset.
        for (final Object obj : userDSTab.getOrganizer().getObjects()) {
            if (obj instanceof ProjdefDataset) {
                final String dsname = ((ProjdefDataset) obj).getDataset().getName();
                if (!dssnames.add(dsname)) {
                    tabs.setSelection(userDSTab.getTab());
                    userDSTab.getTable().setSelection(i);
                    setErrorMessage(SclmPlugin.getString("Msg.DuplicateDataSetName") + ": " + dsname + "."); //$NON-NLS-1$ //$NON-NLS-2$
                    return false;
                }
            }
            i++;
        }
        return true;
    }

    /**
     * Saves data from the page into the appropriate model objects.
     */
    public void saveData()
    {
        // Each tab copies its cell text into the model; the SYSLIB tab skips empty cells.
        defaultDSTab.saveData();
        userDSTab.saveData();
        syslibDSTab.saveData();
    }

    public void setHelpIDs()
    {
        // Binds help contexts for all three tabs; must run after createControl has built their
        // widgets.
        defaultDSTab.setHelpIDs();
        userDSTab.setHelpIDs();
        syslibDSTab.setHelpIDs();
    }
}
