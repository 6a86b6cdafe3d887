/*
 * Second page of the architecture-definition wizard. It gathers the definition kind, link-edit
 * language, output type, list type, a copy flag and the source types, checks them with the model's
 * validator, and on Next generates definitions for the modules listed on the first page.
 * initValues fills the controls from the model's migrate options. isValid builds an ArchDefOptions
 * from the current control text and turns a validator error into a message and a focused control.
 * getNextPage copies the choices into wizard.model, builds one ArchDefDescription per module row
 * and asks the wizard to create the definitions, then routes to the text page for a single module
 * or to the multi-list page otherwise.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ArchDefOptions;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.TableItem;

/**
 * This wizard page provides input controls for parameters for
 * architectural definition creation.
 */
public class PageCreateFrom2Parameters extends WizardPage implements IAUZWizardPage {
    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."}; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Controls for ArchDef page2 fields
     */
    private Combo kindCombo;
    private Combo linkEdLangCombo;
    private Combo listTypeCombo;
    private Combo outputTypeCombo;
    private Button copyCheck;
    /**
     * Multi-select list whose selection is passed as the source types both to the validator and to
     * definition creation.
     */
    private List sourceTypeListBox;

    /**
     * Main wizard instance.
     */
    private ArchDefWizard wizard;

    /**
     * Constructs the wizard page.
     */
    public PageCreateFrom2Parameters(ArchDefWizard wizard) {
        super("wizardPage"); //$NON-NLS-1$
        // The title is prefixed to the wizard's from-text, matching the first page's heading.
        setTitle(SclmPlugin.getString("PageCreateFrom2Parameters.0") + wizard.getFromText()); //$NON-NLS-1$
        setDescription(SclmPlugin.getString("PageCreateFrom2Parameters.1")); //$NON-NLS-1$
        this.wizard = wizard;
    }

    /**
     * {@inheritDoc} <br>
     * Enabled.
     */
    public boolean canFlipToNextPage() {
        // Next is always offered; getNextPage returns null when validation or generation fails.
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

        Composite kindAreaComp = new Composite(composite, SWT.NONE);
        kindAreaComp.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        // Three equal-width columns: a label and its control in the first two, with the
        // source-type group in the third.
        GridLayout grLayout = new GridLayout(3, false);
        grLayout.horizontalSpacing = 10;
        grLayout.makeColumnsEqualWidth = true;
        kindAreaComp.setLayout(grLayout);

        //Definition Kind

        Label kindLabel = new Label(kindAreaComp, SWT.NONE);
        kindLabel.setText(SclmPlugin.getString("ArchDefWizard.Page2.Kind")); //$NON-NLS-1$

        kindCombo = new Combo(kindAreaComp, SWT.READ_ONLY);
        GridData kindComboGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        kindCombo.setLayoutData(kindComboGridData);

        Group sourceTypeGroup = new Group(kindAreaComp, SWT.NONE);
        // The group spans five rows in the third column, so the four label/control rows and the
        // copy check sit beside it.
        sourceTypeGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5));
        sourceTypeGroup.setLayout(new GridLayout());

        Label sourceTypeLabel = new Label(sourceTypeGroup, SWT.NONE);
        sourceTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page3.Source.Types")); //$NON-NLS-1$

        sourceTypeListBox = new List(sourceTypeGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        GridData sourcesListBoxGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4);
        sourcesListBoxGridData.heightHint = 150;
        sourceTypeListBox.setLayoutData(sourcesListBoxGridData);

        //Link-Edit Language

        Label langLabel = new Label(kindAreaComp, SWT.NONE);
        langLabel.setText(SclmPlugin.getString("ArchDefWizard.Page2.Language_id")); //$NON-NLS-1$

        // DROP_DOWN lets the user type a language that is not in the list, unlike the READ_ONLY
        // kind and list-type combos.
        linkEdLangCombo = new Combo(kindAreaComp, SWT.DROP_DOWN);
        GridData linkEdComboGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        linkEdLangCombo.setLayoutData(linkEdComboGridData);

        //Output Type
        Label outputTypeLabel = new Label(kindAreaComp, SWT.NONE);
        outputTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page2.Output_type")); //$NON-NLS-1$

        outputTypeCombo = new Combo(kindAreaComp, SWT.DROP_DOWN);
        GridData outputTypeComboGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        outputTypeCombo.setLayoutData(outputTypeComboGridData);

        //List Type
        Label listTypeLabel = new Label(kindAreaComp, SWT.NONE);
        listTypeLabel.setText(SclmPlugin.getString("ArchDefWizard.Page2.List_type")); //$NON-NLS-1$

        listTypeCombo = new Combo(kindAreaComp, SWT.READ_ONLY);
        GridData listTypeComboGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        listTypeCombo.setLayoutData(listTypeComboGridData);

        //Copy to ARCHDEF
        copyCheck = new Button(kindAreaComp, SWT.CHECK);
        copyCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        copyCheck.setText(SclmPlugin.getString("Page2Create.10")); //$NON-NLS-1$

        // Listener setup, then values, then help IDs; setControl is called only after the whole
        // page is built.
        initContents();
        initValues();
        setHelpIDs();

        setControl(composite);
    }

    /**
     * {@inheritDoc}
     */
    public IWizardPage getNextPage() {
        if (!isValid()) {
            return null;
        }
        // Model fields are written only once validation has passed.
        wizard.model.archDefKind = kindCombo.getText();
        wizard.model.linkEdLanguage = linkEdLangCombo.getText();
        wizard.model.outputType = outputTypeCombo.getText();
        wizard.model.listType = listTypeCombo.getText();

        wizard.model.copy = copyCheck.getSelection();

        IWizardPage nextPage = null;

        if (!isValid()) {
            return nextPage;
        }

        TableItem[] moduleList = wizard.pageCreateFrom1SourceList.getModuleList();
        // The source types come from the current list selection, which may be empty.
        java.util.List srcTypeList = Arrays.asList(sourceTypeListBox.getSelection());

        java.util.List descList = new LinkedList();
        String dsn, member;
        // Each row supplies its module name from column 0, and ParserUtil splits the column 1 text
        // into dataset and member.
        for (int i = 0; i < moduleList.length; i++) {
            dsn = ParserUtil.extractDatasetName(moduleList[i].getText(1));
            member = ParserUtil.extractMemberName(moduleList[i].getText(1));
            descList.add(new ArchDefDescription(moduleList[i].getText(0), dsn, member));
        }
        java.util.List archDefs = wizard.createArchdefFromJCLorLoadModules(descList, srcTypeList);
        
        // With no definitions created, null keeps the user on this page.
        if (archDefs == null || archDefs.size() == 0) {
            return nextPage;
        }
        // The route depends on the number of module rows, not the number of definitions returned.
        // A single row opens the text page with the first result's dataset and member; its text is
        // loaded only when the description has text. Two or more rows refresh and open the
        // multi-list page.
        if (moduleList.length == 1) {
            nextPage = wizard.pageArchdefText;
            ArchDefDescription desc = (ArchDefDescription) archDefs.get(0);
            wizard.model.selectedDsn = desc.getDataSetName();
            wizard.model.selectedMember = desc.getMemberName();
            String descText = desc.getText();
            if (descText != null) {
                wizard.pageArchdefText.adDesc = desc;
                wizard.pageArchdefText.setText(descText);
            }
        } else {
            nextPage = wizard.pageCreateFrom3MultiList;
            wizard.pageCreateFrom3MultiList.initValues();
        }

        return nextPage;
    }

    /**
     * Initializes listeners.
     */
    private void initContents() {
        copyCheck.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Keeps model.copy in step as soon as the box is toggled; getNextPage also writes
                // it again.
                wizard.model.copy = copyCheck.getSelection();
            }
        });
    }

    /**
     * Inititalize controls with values.
     */
    public void initValues() {
        // Items are appended, so a second call would list the kinds again. The two extra kinds are
        // offered only when archdefType is ARCHDEF_JCL.
        kindCombo.add(SclmPlugin.getString("ArchDefWizard.Page2.Kind.1")); //$NON-NLS-1$
        if (wizard.archdefType == ArchDefWizard.ARCHDEF_JCL) {
            kindCombo.add(SclmPlugin.getString("ArchDefWizard.Page2.Kind.2")); //$NON-NLS-1$
            kindCombo.add(SclmPlugin.getString("ArchDefWizard.Page2.Kind.3")); //$NON-NLS-1$
        }
        // Index 0 is always selected, so the kind shown first is the one from key Kind.1.
        kindCombo.select(0);

        String[] langNames = wizard.model.migrateOptions
                .getLangNames();
        // When the options supply no language names the combo stays empty; otherwise the model's
        // populateGroupOrTypeValue is called with the combo and "LE370".
        if (langNames != null) {
            linkEdLangCombo.setItems(langNames);
            wizard.model.populateGroupOrTypeValue(
                    linkEdLangCombo, "LE370"); //$NON-NLS-1$
        }

        String[] allTypes = wizard.model.migrateOptions
                .getAllTypes();
        if (allTypes != null) {
            // The same type names fill the source list, the output combo and the list-type combo.
            sourceTypeListBox.setItems(allTypes);
            outputTypeCombo.setItems(allTypes);
            listTypeCombo.setItems(allTypes);
            // A blank first entry is added because the read-only list-type combo could not
            // otherwise show an empty value.
            listTypeCombo.add("", 0); //$NON-NLS-1$
            wizard.model.populateGroupOrTypeValue(listTypeCombo, "LKEDLIST"); //$NON-NLS-1$
        }

        // Checked only here, against the kind at index 0; no listener on kindCombo repeats this
        // check. A kind label starting with "Generic" fills the output type from "OUT1", then
        // blanks and disables the list type.
        int index = kindCombo.getSelectionIndex();
        String kind = kindCombo.getItem(index);
        if (kind.startsWith("Generic")) { //$NON-NLS-1$
            wizard.model.populateGroupOrTypeValue(outputTypeCombo, "OUT1"); //$NON-NLS-1$
            listTypeCombo.setText(""); //$NON-NLS-1$
            listTypeCombo.setEnabled(false);
        } else {
            listTypeCombo.setEnabled(true);
        }
    }

    /**
     * Checks if page content is valid.
     * 
     * @return true, if all information is valid and <br>
     *         false, otherwise
     */
    public boolean isValid() {
        this.setErrorMessage(null);

        // Built from the current control text, with group and type taken from the model and the
        // fixed values "TMP" and 2.
        ArchDefOptions pageOptions = new ArchDefOptions(wizard.model.archDefGroup,
                wizard.model.archDefType, "TMP", 2, //$NON-NLS-1$
                linkEdLangCombo.getText(), outputTypeCombo.getText(),
                listTypeCombo.getText());
        java.util.List msg = null;

        ServerResult result = wizard.model.validator
        .isArchDefCreateSpecificationValid(pageOptions, ParserUtil
                .asList(sourceTypeListBox.getSelection()), false);
        // A null result is treated as valid.
        if (result != null) {
            if (result.isError()) {
                setErrorMessage(wizard.model.remoteTools.getLocalizer()
                        .localize(result.getErrorMessage()));
                // The error field name selects which control gets focus; any other field name only
                // shows the message.
                String field = result.getErrorFieldName();
                if (field.equals("linkedEditorLangID")) { //$NON-NLS-1$
                    linkEdLangCombo.setFocus();
                } else if (field.equals("sclmOutputType")) { //$NON-NLS-1$
                    outputTypeCombo.setFocus();
                } else if (field.equals("sclmListType")) { //$NON-NLS-1$
                    listTypeCombo.setFocus();
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Sets dynamic help IDs.
     */
    public void setHelpIDs() {
        SclmPlugin.setHelp(kindCombo, "archdef_kind"); //$NON-NLS-1$
        SclmPlugin.setHelp(linkEdLangCombo, "archdef_language_id"); //$NON-NLS-1$
        SclmPlugin.setHelp(outputTypeCombo, "archdef_output_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(copyCheck, "archdef_copy_check"); //$NON-NLS-1$
        SclmPlugin.setHelp(listTypeCombo, "archdef_list_type"); //$NON-NLS-1$
        // Each control gets its own help context ID, including the source-type list.
        SclmPlugin.setHelp(sourceTypeListBox, "archdef_wizard_source_type"); //$NON-NLS-1$
    }
}
