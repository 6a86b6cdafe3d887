/*
 * Asks the user for one EAC profile name, taken either from an editable, upper-casing combo of
 * RACF profiles or from a data set name field, with a pair of radio buttons choosing which one.
 * createDialogArea builds the widgets, then setHelpIds and initContents attach help, items and
 * listeners; the radio listeners keep one input enabled and the other disabled. On OK, okPressed
 * runs isValid on the selected input and only then copies that input's text into the public
 * eacProfileName field, which the caller reads after the dialog closes. Cancel leaves
 * eacProfileName at the value passed in, or empty when null was passed.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for choosing an EAC profile name, either from the RACF profiles or as a data set name.
 */
public class CreateEacProfileDialog extends TitleAreaDialog {
    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved."};
    private Combo racfCombo;
    private AUZTextWidget dsText;
    private Button racfComboCheck;
    private Button dsTextCheck;
    private String[] racfProfiles;
    /**
     * Result read by the caller: holds the constructor's value until a valid OK replaces it with
     * the selected input's text.
     */
    public String eacProfileName;

    public CreateEacProfileDialog(Shell parentShell, String eacProfileName, 
            String[] racfProfiles) {
        super(parentShell);
        // RESIZE is OR-ed into the inherited style so the user can enlarge the fixed starting size
        // returned by getInitialSize.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.racfProfiles = racfProfiles;
        // Null becomes an empty string because initContents passes this value to
        // racfCombo.setText, and SWT rejects a null text there.
        this.eacProfileName = eacProfileName == null ? "" : eacProfileName;
    }

    public CreateEacProfileDialog(Shell parentShell, 
            String[] racfProfiles) {
        // Starts with an empty combo text.
        this(parentShell, "", racfProfiles); //$NON-NLS-1$
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so Enter also goes through okPressed and its validation.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        setTitle(SclmPlugin.getString("CreateEacProfileDialog.2"));  //$NON-NLS-1$
        setMessage(SclmPlugin.getString("CreateEacProfileDialog.3"));  //$NON-NLS-1$

        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite container = new Composite(area, SWT.NULL);

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite grp = new Composite(container, SWT.NONE);
        
        grp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));

        // Adapt the layout to the contents
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        grp.setLayout(gridLayout);

        // Both radios share the parent grp, which SWT treats as one radio group, so selecting one
        // clears the other.
        dsTextCheck = new Button(grp, SWT.RADIO);
        dsTextCheck.setText(SclmPlugin.getString("CreateEacProfileDialog.4")); //$NON-NLS-1$

        dsText = new AUZTextWidget(grp, SWT.BORDER);
        GridData dsTextData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dsText.setLayoutData(dsTextData);

        // filler for the third column
        new Label(grp, SWT.NONE);

        racfComboCheck = new Button(grp, SWT.RADIO);
        racfComboCheck.setText(SclmPlugin.getString("CreateEacProfileDialog.5")); //$NON-NLS-1$
        
        // SWT.NONE leaves the combo editable, so a profile not in the list can be typed in.
        racfCombo = new Combo(grp, SWT.NONE);
        GridData racfComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        racfCombo.setLayoutData(racfComboData);

        // Runs after every widget exists, because initContents sets items, text and listeners on
        // them.
        setHelpIds();
        initContents();
        return area;
    }

    protected void setHelpIds() {
        SclmPlugin.setHelp(racfCombo, "create_eac_profiles_dialog_racf_combo"); //$NON-NLS-1$
        SclmPlugin.setHelp(dsText, "create_eac_profiles_dialog_ds_text"); //$NON-NLS-1$
        SclmPlugin.setHelp(dsTextCheck, "create_eac_profiles_dialog_ds_text_check"); //$NON-NLS-1$
        SclmPlugin.setHelp(racfComboCheck, "create_eac_profiles_dialog_racf_combo_check"); //$NON-NLS-1$
    }

    protected void updateValues() {
        // Reads only the selected input: with the RACF radio on and "PROF1" in the combo,
        // eacProfileName becomes "PROF1" whatever the data set field holds. The text is stored
        // untrimmed.
        eacProfileName = racfComboCheck.getSelection() ? racfCombo.getText() : dsText.getText();
    }

    /**
     * Contents will be initialized here.
     */
    protected void initContents() {
        // racfProfiles must be non-null, since SWT's setItems rejects null.
        racfCombo.setItems(racfProfiles);
        
        racfCombo.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e)  {
				// Upper-cases each inserted piece of text before the combo takes it, so typing
				// "abc" shows "ABC"; the list items set above are not changed.
				e.text = e.text.toUpperCase();
			}
		});
        
        this.dsText.setType(334);
        
        // RACF is the default choice; dsText is disabled by hand because a programmatic
        // setSelection sends no selection event to the listeners added below.
        racfComboCheck.setSelection(true);
        
        racfCombo.setText(eacProfileName);
        dsText.setEnabled(false);
        
        SelectionAdapter listener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            	dsText.setEnabled(false);
            	racfCombo.setEnabled(true);
            }
        };
        
        racfComboCheck.addSelectionListener(listener);

        // Mirror of the RACF listener: choosing the data set radio enables the text field and
        // disables the combo.
        dsTextCheck.addSelectionListener(new SelectionAdapter() {
        	@Override
			public void widgetSelected(SelectionEvent e) {
        		dsText.setEnabled(true);
        		racfCombo.setEnabled(false);
			}
        });
    }

    protected void updateContents() {
        // Derives each input's enabled state straight from its radio, the same state the two
        // listeners produce.
        racfCombo.setEnabled(racfComboCheck.getSelection());
        dsText.setEnabled(dsTextCheck.getSelection());
    }

    @Override
    protected void okPressed() {
        // On failure the dialog stays open with the error message shown, and updateValues is
        // skipped so eacProfileName keeps its old value.
        if (!isValid())
            return;
        updateValues();
        super.okPressed();
    }

    protected boolean isValid() {
        if (racfComboCheck.getSelection()) {
            // A whitespace-only entry such as "   " is rejected, but an accepted entry is not
            // trimmed, so " P1 " is stored with its spaces.
            if (racfCombo.getText() == null || 
                    racfCombo.getText().trim().length() == 0) {
            	setErrorMessage(SclmPlugin.getString("CreateEacProfileDialog.7")); //$NON-NLS-1$
            	racfCombo.setFocus();
            	return false;
            }
        } else {
            // Whether the data set name is acceptable is decided by AUZTextWidget; on failure the
            // field gets focus so the user can correct it.
            if (!dsText.isValid(true)) {
                setErrorMessage(SclmPlugin.getString("CreateEacProfileDialog.6")); //$NON-NLS-1$
                dsText.setFocus();
                return false;
            }
        }
        return true;
    }
    
    @Override
    protected Point getInitialSize() {
        // Starting size in pixels; the shell can be resized afterwards.
        return new Point(545, 270);
    }
}
