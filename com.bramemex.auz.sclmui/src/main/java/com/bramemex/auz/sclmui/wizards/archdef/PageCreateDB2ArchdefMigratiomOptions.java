/*
 * Collects the three DB2 archdef migration options and hands them back to the wizard as plain
 * strings: an authorization code picked from a read-only list, a free-text change code, and a mode
 * picked from a fixed list. createControl builds the widgets and registers their help. initValues
 * then fills both lists from the wizard's state, and the getters read whatever the widgets show
 * when they are called. The page never reports itself valid and never offers a next page.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.ui.AUZTextWidget;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This wizard page allows user to specify options which are to be used
 * by Archdef DB2 migration facility.
 */
public class PageCreateDB2ArchdefMigratiomOptions extends WizardPage implements IAUZWizardPage {

    public static final String[] copyright = {"5697-N68\n",
            "\ufffd\ufffd Copyright Example Software, Inc. 2003, 2008 All Rights Reserved."};

    /**
     * The owning wizard, read in initValues for its migration options and the model's archdef
     * group.
     */
    private ArchDefWizard wizard;

    protected PageCreateDB2ArchdefMigratiomOptions(ISelection selection, ArchDefWizard wizard) {
        super("wizardPage");
        setTitle(SclmPlugin.getString("ArchDefWizard.Page2.Title"));
        setDescription(SclmPlugin.getString("ArchDefWizard.Page4.Description"));
        this.wizard  = wizard;
    }

    /**
     * Always false, so Next stays disabled on this page.
     */
    @Override
    public boolean canFlipToNextPage() {
        return false;
    }


    @Override
    public void initValues() {
       // Combo.setItems replaces any earlier items, so calling this again refreshes the list
       // instead of appending to it. The combos must already exist, so createControl has to run
       // first.
       comboAuthCode.setItems(wizard.migrateOptions.getAuthCodesForGroup(wizard.model.archDefGroup));
       // The mode choices come from the comma list ",C,U,F", which ParserUtil turns into the combo
       // items.
       comboMode.setItems(ParserUtil.asStringArray(ParserUtil.asList(",C,U,F")));
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void setHelpIDs() {
        // Help contexts attach to the widgets, so this is called at the end of createControl, once
        // all three exist.
        SclmPlugin.setHelp(comboAuthCode, "com.bramemex.auz.sclmui.archdef_wizard_page_create_db2_archdef_migration_options_auth_code");
        SclmPlugin.setHelp(textChangeCode, "com.bramemex.auz.sclmui.archdef_wizard_page_create_db2_archdef_migration_options_change_code");
        SclmPlugin.setHelp(comboMode, "com.bramemex.auz.sclmui.archdef_wizard_page_create_db2_archdef_migration_options_mode");
    }

    @Override
    public void createControl(Composite parent) {

        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 10;
        container.setLayout(layout);

        Composite optionsComposite = new Composite(container, SWT.NULL);
        // The options grid sits at the left edge and takes no extra vertical space, with each
        // label in the first column and its input in the second.
        optionsComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
            GridLayout optionGridlaout = new GridLayout(2, false);
            optionGridlaout.horizontalSpacing = 10;
            optionsComposite.setLayout(optionGridlaout);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true,
                                   1,6);
        gd.heightHint = 150;

        Label label = new Label(optionsComposite, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page2.AuthCode"));

        // Read-only, so the user can pick only an authorization code that initValues supplied.
        comboAuthCode = new Combo(optionsComposite, SWT.BORDER | SWT.READ_ONLY);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.widthHint = 90;
        comboAuthCode.setLayoutData(gd);


        label = new Label(optionsComposite, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page2.ChangeCode"));
        textChangeCode = new AUZTextWidget(optionsComposite, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        textChangeCode.setLayoutData(gd);
        textChangeCode.setText("");
        textChangeCode.setType(331);


        label = new Label(optionsComposite, SWT.NULL);
        label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Mode"));

        // Also read-only, so the mode has to be one of the listed choices.
        comboMode = new Combo(optionsComposite, SWT.READ_ONLY);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        comboMode.setLayoutData(gd);

        setHelpIDs();
        setControl(container);
    }

    /**
     * Created in createControl; the getters below throw NullPointerException if they are called
     * before it runs.
     */
    private Combo comboAuthCode;
    private AUZTextWidget textChangeCode;
    private Combo comboMode;

    /**
     * Returns the selected text, which is empty until the user picks an item.
     */
    public String getAuthCode(){
        return  comboAuthCode.getText();
    }

    public String getMigrMode(){
        return  comboMode.getText();
    }
    public String getChangeCode(){
        return  textChangeCode.getText();
    }
}
