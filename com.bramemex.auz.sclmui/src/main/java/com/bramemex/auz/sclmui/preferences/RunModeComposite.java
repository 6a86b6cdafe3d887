package com.bramemex.auz.sclmui.preferences;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Preference page component responsible for specifying "job card" and
 * "foreground/batch"
 * 
 */
public class RunModeComposite extends Composite {

    public static final String[] copyright = { "5655-U74\n",
            "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

    /**
     * The container dialog, used to get model object for default information
     */
    private PreferencesDialog containerDialog;

    /**
     * Always four job card lines: initValues shows at most four stored lines, and updateValues
     * writes back only what these four fields hold.
     */
    private Text[] jobCardTexts = new Text[4];

    private Group jobCardGroup;

    private Button batchModeButton;

    private Button foregroundModeButton;

    /**
     * Construct from a parent Composite, style, and preference dialog
     * 
     * @param parent
     * @param style
     * @param containerDialog
     */
    public RunModeComposite(Composite parent, int style,
            PreferencesDialog containerDialog) {
        super(parent, style);
        setLayout(new GridLayout());

        // Must be set before initValues below, which reads the defaults through the dialog.
        this.containerDialog = containerDialog;

        RunModeComposite mainComposite = this;

        Group modeGroup = new Group(mainComposite, SWT.NONE);
        modeGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        modeGroup.setText(SclmPlugin.getString("RunModeComposite.0")); //$NON-NLS-1$
        modeGroup.setLayout(new GridLayout());

        foregroundModeButton = new Button(modeGroup, SWT.RADIO);
        // Only a starting state; initValues replaces both radio selections from the saved
        // defaults.
        foregroundModeButton.setSelection(true);
        foregroundModeButton.setText(SclmPlugin.getString("RunModeComposite.1")); //$NON-NLS-1$
        batchModeButton = new Button(modeGroup, SWT.RADIO);
        batchModeButton.setText(SclmPlugin.getString("RunModeComposite.2")); //$NON-NLS-1$

        jobCardGroup = new Group(mainComposite, SWT.NONE);
        jobCardGroup
                .setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        jobCardGroup.setText(SclmPlugin.getString("RunModeComposite.3")); //$NON-NLS-1$
        jobCardGroup.setLayout(new GridLayout());

        GridData jobCardTextGD = new GridData(SWT.FILL, SWT.CENTER, true, false);
        for (int i = 0; i < jobCardTexts.length; i++) {
            this.jobCardTexts[i] = new Text(jobCardGroup, SWT.BORDER);
            this.jobCardTexts[i].setLayoutData(jobCardTextGD);
        }

        // Listeners are attached before the values are loaded. initValues also sets the enablement
        // itself, so the result does not depend on events.
        initContents();
        setHelpIds();
        initValues();
    }

    /**
     * set listeners on GUI components
     */
    protected void initContents() {
        // One listener serves both radio buttons. It re-reads the batch button instead of using
        // the event source, so it gives the same result whichever button fired.
        SelectionAdapter jobCardEnablenessSelectionListener = new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                setJobCardEnableness();
            }

        };

        foregroundModeButton
                .addSelectionListener(jobCardEnablenessSelectionListener);
        batchModeButton
                .addSelectionListener(jobCardEnablenessSelectionListener);
    }

    /**
     * 
     * Initialize the values in the GUI presentation
     * from user's saved AUZ defaults
     * 
     */
    protected void initValues() {
        AUZDefaults userDefaults = containerDialog.getDefaults();

        initValues(userDefaults);
    }

    /**
     * 
     * Restore the values in the GUI components
     * from saved AUZ product defaults
     * 
     */
    protected void restoreDefaults() {
        AUZDefaults productDefaults = containerDialog.getProductDefaults();

        initValues(productDefaults);
        // Product defaults are written into the user's defaults at once, not only shown.
        updateValues();
    }

    /**
     * 
     * Initialize the values in the GUI presentation
     * from specified AUZ defaults
     * 
     * @param defaults
     */
    private void initValues(AUZDefaults defaults) {
        List jobCardLines = defaults.getJobCard();
        Iterator jobCardIterator = jobCardLines.iterator();
        for (int i = 0; i < jobCardTexts.length; i++) {
            // Fewer than four stored lines leave the rest empty, e.g. two lines fill fields 1 and
            // 2 and blank fields 3 and 4. More than four are dropped here, and updateValues then
            // saves only the first four.
            String jobCardText = jobCardIterator.hasNext() ? 
                    (String) jobCardIterator.next() : ""; //$NON-NLS-1$
            jobCardTexts[i].setText(jobCardText);
        }

        boolean batchMode = defaults.isBatchMode();
        foregroundModeButton.setSelection(!batchMode);
        batchModeButton.setSelection(batchMode);

        // Setting a radio selection from code sends no selection event in SWT, so the listener
        // does not run and enablement is refreshed here.
        this.setJobCardEnableness();
    }

    /**
     * 
     * Set the GUI component "enableness" depending on job card "mode"
     * 
     */
    private void setJobCardEnableness() {
        boolean batchMode = batchModeButton.getSelection();

        for (int i = 0; i < jobCardTexts.length; i++) {
            jobCardTexts[i].setEnabled(batchMode);
        }
    }

    /**
     * 
     * Store the data from GUI components into the defaults model object
     * (user's AUZ defaults)
     * 
     */
    protected void updateValues() {
        AUZDefaults userDefaults = containerDialog.getDefaults();

        // If neither button is selected, the stored batch mode is left as it was.
        if (foregroundModeButton.getSelection()) {
            userDefaults.setBatchMode(false);
        } else if (batchModeButton.getSelection()) {
            userDefaults.setBatchMode(true);
        }

        List newJobCard = new LinkedList();

        // Empty fields are skipped, so gaps close up. For example "A", "", "C", "" is saved as
        // ["A", "C"] and reloads as A, C, empty, empty.
        for (int i = 0; i < jobCardTexts.length; i++) {
            String nextLine = jobCardTexts[i].getText();
            if (nextLine != null && nextLine.length() > 0) {
                newJobCard.add(nextLine);
            }
        }

        userDefaults.setJobCard(newJobCard);
    }

    /**
     * 
     * Validate the values
     * 
     * @return true if all values are valid, false otherwise
     */
    protected boolean isValid() {

        // In foreground mode nothing is checked, so any job card text passes.
        if (batchModeButton.getSelection()) {
            // Only the first line of the job card is validated
            String firstCardLine = this.jobCardTexts[0].getText();
            ServerResult serverResult = AUZValidator
                    .isJobCardTextValid(firstCardLine);

            // A null result means the line is valid. Anything else carries the message shown to
            // the user.
            if (serverResult != null) {
                SclmPlugin.showErrorDialog(SclmPlugin.getString("Error.title"), containerDialog.getLocalizer() //$NON-NLS-1$
                        .localize(serverResult.getErrorMessage()));
                // Focus goes to the line that failed, so the user can correct it before the dialog
                // proceeds.
                this.jobCardTexts[0].setFocus();
                return false;
            }
        }

        return true;
    }

    protected void setHelpIds() {
        SclmPlugin.setHelp(foregroundModeButton, "prefs_foreground");
        SclmPlugin.setHelp(batchModeButton, "prefs_batch");
        for (int i = 0; i < this.jobCardTexts.length; i++) {
            SclmPlugin.setHelp(this.jobCardTexts[i], "prefs_job_card");
        }
    }
}
