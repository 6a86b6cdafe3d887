/*
 * Collects the target settings for a migration: group, type, subproject, language, authorization
 * code, change code, mode, and how member date and time stamps are set. initValues fills the
 * combos from wizard.migrateOptions, and choosing a group reloads the type and authorization-code
 * lists for that group. The three radio buttons decide whether the date and time text boxes are
 * editable. On Next, isValid checks the inputs and records the chosen date and time. The wizard
 * then runs performMigrate and moves on to page2 only if it succeeds.
 */
package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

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

public class Page1MigrationOptions extends WizardPage implements IAUZWizardPage
{
	/**
	 * Standard copyright code
	 */
	public final static String[] copyright =
	{
	    "5655-U74\n",  //$NON-NLS-1$
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved." //$NON-NLS-1$
    };

	protected Combo modeCombo;
	protected Combo subProjCombo;
	protected Combo languageCombo;
	protected AUZTextWidget changeCodeText;
	protected Combo authCodeCombo;
	protected Combo groupCombo;
	protected Combo typeCombo;
	protected AUZTextWidget dateText;
	protected AUZTextWidget timeText;
	/**
	 * Set by isValid to "DEFAULT", to "ISPFSTATS" or to the trimmed manual entry; it starts as
	 * "DEFAULT" to match the preselected radio button, and package access lets other classes in
	 * the package read it.
	 */
	String date = "DEFAULT";
	String time = "DEFAULT";
	protected Button sclmDateButton;
	protected Button systemDateButton;
	protected Button manualDateButton;
	/**
	 * Provides migrateOptions, remoteTools, localizer and performMigrate.
	 */
	MigrationWizard wizard;
	/**
	 * Kept as a field so initValues can disable it together with its combo.
	 */
	private Label subProjComboLabel;

	public Page1MigrationOptions(MigrationWizard tdstWizard)
	{
		super("wizardPage");
		setTitle(SclmPlugin.getString("Page1MigrationOptions.3")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("Page1MigrationOptions.4")); //$NON-NLS-1$
		wizard = tdstWizard;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage()
	{
		// Next always stays enabled; validation happens in getNextPage.
		return true;
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 10;
		container.setLayout(gridLayout);

		Composite topgroup = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		topgroup.setLayoutData(gridData);
		gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 12;
		topgroup.setLayout(gridLayout);

		Label label = new Label(topgroup, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.5")); //$NON-NLS-1$

		// On a read-only combo the text stays empty until an item is chosen, and isValid relies on
		// that.
		groupCombo = new Combo(topgroup, SWT.READ_ONLY | SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		groupCombo.setLayoutData(gridData);

		label = new Label(topgroup, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.6"));

		typeCombo = new Combo(topgroup, SWT.READ_ONLY | SWT.BORDER);
		gridData = new GridData();
        gridData.widthHint = 150;
		typeCombo.setLayoutData(gridData);

		subProjComboLabel = new Label(topgroup, SWT.NONE);
		subProjComboLabel.setText(SclmPlugin.getString("Page1MigrationOptions.7")); //$NON-NLS-1$
		subProjCombo = new Combo(topgroup, SWT.READ_ONLY);
		gridData = new GridData(150,-1);
		subProjCombo.setLayoutData(gridData);

		label = new Label(topgroup, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.8"));

		languageCombo = new Combo(topgroup, SWT.READ_ONLY | SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		languageCombo.setLayoutData(gridData);

		label = new Label(topgroup, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.9"));

		authCodeCombo = new Combo(topgroup, SWT.READ_ONLY | SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 150;
		authCodeCombo.setLayoutData(gridData);

		label = new Label(topgroup, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.10"));

		changeCodeText = new AUZTextWidget(topgroup, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 160;
		changeCodeText.setLayoutData(gridData);

		label = new Label(topgroup, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.11"));

		modeCombo = new Combo(topgroup, SWT.READ_ONLY);
		gridData = new GridData();
        gridData.widthHint = 150;
		modeCombo.setLayoutData(gridData);
		modeCombo.add(SclmPlugin.getString("Page1MigrationOptions.12"));
		modeCombo.add(SclmPlugin.getString("Page1MigrationOptions.13"));
		modeCombo.add(SclmPlugin.getString("Page1MigrationOptions.14"));
		// The first mode entry is preselected.
		modeCombo.select(0);

		Group dayAndTimeComposite = new Group(container, SWT.NONE);
		dayAndTimeComposite.setText(SclmPlugin.getString("Page1MigrationOptions.15")); //$NON-NLS-1$
		dayAndTimeComposite.setLayout(new GridLayout(1, false));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		dayAndTimeComposite.setLayoutData(gridData);

		sclmDateButton = new Button(dayAndTimeComposite, SWT.RADIO);
		sclmDateButton.setText(SclmPlugin.getString("Page1MigrationOptions.16"));
		// The SCLM date option starts selected, which is why the date and time fields are created
		// disabled.
		sclmDateButton.setSelection(true);

		systemDateButton = new Button(dayAndTimeComposite, SWT.RADIO);
		systemDateButton.setText(SclmPlugin.getString("Page1MigrationOptions.17"));

		manualDateButton = new Button(dayAndTimeComposite, SWT.RADIO);
		manualDateButton.setText(SclmPlugin.getString("Page1MigrationOptions.18"));

		Composite dateTimeComposite = new Composite(dayAndTimeComposite, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		dateTimeComposite.setLayoutData(gridData);
		gridLayout = new GridLayout(4, false);
		gridLayout.verticalSpacing = 12;
		dateTimeComposite.setLayout(gridLayout);

		label = new Label(dateTimeComposite, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.19"));

		dateText = new AUZTextWidget(dateTimeComposite, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 100;
		dateText.setLayoutData(gridData);
		dateText.setEnabled(false);
		// Limits input to 10 characters and stays disabled until manual entry is selected.
		dateText.setTextLimit(10);

		label = new Label(dateTimeComposite, SWT.NONE);
		label.setText(SclmPlugin.getString("Page1MigrationOptions.20"));

		timeText = new AUZTextWidget(dateTimeComposite, SWT.SINGLE | SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 100;
		timeText.setLayoutData(gridData);
		timeText.setEnabled(false);
		timeText.setTextLimit(9);

		// Listeners are attached only after every widget exists, because the handlers reference
		// several of them.
		initContents();
		setHelpIDs();
		setControl(container);

	}
	
	/**
	 * Enables the date and time fields only when manual entry is selected.
	 */
	private void getDateTimeSelection()
	{
		// Runs on selection events from all three radio buttons; SWT also signals the button being
		// deselected, so this reads the manual button's current state rather than which button
		// fired.
		if (!manualDateButton.getSelection())
		{
			// Clearing the text keeps no stale manual value once another option is chosen.
			dateText.setText(""); //$NON-NLS-1$
			timeText.setText(""); //$NON-NLS-1$
			dateText.setEnabled(false);
			timeText.setEnabled(false);
		}
		else
		{
			dateText.setEnabled(true);
			timeText.setEnabled(true);
			dateText.setFocus();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage()
	{
		// isValid also records date and time, so it must run before performMigrate uses them.
		if(!isValid())
		{
			return null;
		}
		// A failed migration keeps the user on this page.
		if(!wizard.performMigrate())
		{
		    return null;
		}
		MigrationWizard w = (MigrationWizard) getWizard();
		// page2 is prepared through onEnterPage before it is returned.
		w.page2.onEnterPage();
		return w.page2;
	}

	private void initContents()
	{
		// Runs after createControl set the time limit to 9, so 8 is the limit that applies.
		timeText.setTextLimit(8);
		dateText.setTextLimit(10);
        changeCodeText.setType(331);

		groupCombo.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The index is -1 when nothing is selected.
				int sel = groupCombo.getSelectionIndex();
				if (sel == -1)
				{
					return;
				}
				// Both lists are replaced for the chosen group and their first entries are
				// selected, so switching groups resets any earlier type and authorization-code
				// choice.
				typeCombo.setItems(wizard.migrateOptions.getTypesForGroup(groupCombo.getItem(sel)));
				authCodeCombo.setItems(wizard.migrateOptions.getAuthCodesForGroup(groupCombo.getItem(sel)));
                typeCombo.select(0);
                authCodeCombo.select(0);
			}
		});

		sclmDateButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				getDateTimeSelection();
			}
		});

		systemDateButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				getDateTimeSelection();
			}
		});

		manualDateButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				getDateTimeSelection();
			}
		});
	}

	public void initValues()
	{
		// Replacing the items clears any earlier group selection, so the group must be picked
		// again each time this runs.
		groupCombo.setItems(wizard.migrateOptions.getGroups());
		if (wizard.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable())
		{
			// An empty entry is appended after the subproject names, so the user can pick "no
			// subproject" and still give the combo a selection index other than -1.
			subProjCombo.setItems(wizard.migrateOptions.getFlmprojNames());
			subProjCombo.add("");  //$NON-NLS-1$
		}
		else
		{
			// With the subsystem unavailable, the field is disabled and isValid skips the
			// subproject check.
			subProjComboLabel.setEnabled(false);
			subProjCombo.setEnabled(false);
		}
		languageCombo.setItems(wizard.migrateOptions.getLangNames());
		
		setPageComplete(true);
	}

	public boolean isValid()
	{
		// Clears the previous error; each check below stops at the first failure, focuses the
		// offending control and returns false.
		setErrorMessage(null); 
		
		// combos with READ_ONLY options
		if (groupCombo.getText().length() == 0)
		{
            setErrorMessage(wizard.localizer.localize("AUZ448"));
            groupCombo.setFocus();
			return false;
		}
		if (typeCombo.getText().length() == 0)
		{
            setErrorMessage(wizard.localizer.localize("AUZ364"));
            typeCombo.setFocus();
			return false;
		}
		
	    // A subproject is required only when the security subsystem is available and either the
	    // security check is on or projects exist; for example, with two projects loaded and
	    // nothing chosen, error AUZ717 is shown.
	    if (    wizard.remoteTools.getSCLMVersion().isSecuritySubsystemAvailable() 
	         && (wizard.migrateOptions.isCheckSecuritySubsystem()
	              || ((wizard.migrateOptions.getFlmprojs().size() > 0))) 
	         && subProjCombo.getSelectionIndex() == -1)
        {
            setErrorMessage(wizard.localizer.localize("AUZ717"));
            subProjCombo.setFocus();
            return false;
        }
		
		// The SCLM option maps to the DEFAULT keyword and the system option to ISPFSTATS.
		if (sclmDateButton.getSelection())
		{
			date = "DEFAULT";
            time = "DEFAULT";			
		}
		else if (systemDateButton.getSelection())
		{
			date = "ISPFSTATS";
			time = "ISPFSTATS";
		}
		else
		{
			// Manual values are trimmed and then checked date first, so a bad date is reported
			// before a bad time.
			String sts_date = dateText.getText().trim();
			String sts_time = timeText.getText().trim();
			if (!ParserUtil.isValidDate(sts_date))
            {
                setErrorMessage(SclmPlugin.getString("Page1MigrationOptions.29"));
                dateText.setFocus();
                return false;
            }

            if (!ParserUtil.isValidTime(sts_time))
            {
                setErrorMessage(SclmPlugin.getString("Page1MigrationOptions.30"));
                timeText.setFocus();
                return false;
            }			
            // Assigned only after both checks pass, so a failed check leaves the previous values
            // in place.
            date = sts_date;
            time = sts_time;			
		}
		return true;
	}
	
	public void setHelpIDs()
    {
        SclmPlugin.setHelp(subProjCombo,"migrate_subproject"); //$NON-NLS-1$
        SclmPlugin.setHelp(groupCombo,"migrate2_members_togroup"); //$NON-NLS-1$
        SclmPlugin.setHelp(typeCombo,"migrate2_members_totype"); //$NON-NLS-1$
        SclmPlugin.setHelp(languageCombo,"migrate2_language"); //$NON-NLS-1$
        SclmPlugin.setHelp(authCodeCombo,"migrate2_auth_code"); //$NON-NLS-1$
        SclmPlugin.setHelp(changeCodeText,"migrate2_change_code"); //$NON-NLS-1$
        SclmPlugin.setHelp(modeCombo,"migrate2_mode"); //$NON-NLS-1$
        
        SclmPlugin.setHelp(dateText,"migrate2_date"); //$NON-NLS-1$
        SclmPlugin.setHelp(timeText,"migrate2_time"); //$NON-NLS-1$
        // All three radio buttons share one help topic.
        SclmPlugin.setHelp(manualDateButton,"migrate_date_and_time_radio_buttons"); //$NON-NLS-1$
        SclmPlugin.setHelp(sclmDateButton,"migrate_date_and_time_radio_buttons"); //$NON-NLS-1$
        SclmPlugin.setHelp(systemDateButton,"migrate_date_and_time_radio_buttons"); //$NON-NLS-1$
    }
}
