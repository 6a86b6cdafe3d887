/*
 * Asks for the name of a new profile, taken either from a free text field or from a combo that
 * lists the given RACF profiles, with a pair of radio buttons choosing the source. The starting
 * name decides which radio is selected: a name EacProfile.isGeneric accepts goes to the combo, any
 * other name to the text field. The radio listeners enable only the chosen control. On OK, that
 * control's text is copied into the public eacProfileName before the dialog closes.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.AUZTextWidget;
import com.bramemex.auz.ui.UIPlugin;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CreateEacProfileDialog extends TitleAreaDialog {

  public static final String[] copyright = {
      "5697-N68\n",
      "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2008 All Rights Reserved."};

	private Combo racfCombo;
	private AUZTextWidget dsText;
	private Button racfComboCheck;
	private Button dsTextCheck;

	private String[] racfProfiles;
	
	public String eacProfileName;

	/**
	 * A null name is stored as "", so eacProfileName starts out non-null.
	 */
	public CreateEacProfileDialog(Shell parentShell, String profileName, String[] racfProfiles) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.racfProfiles = racfProfiles;
		eacProfileName = profileName == null ? "" : profileName;
	}

  public CreateEacProfileDialog(Shell parentShell, String[] racfProfiles) {
    this(parentShell, "", racfProfiles);
  }

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
    newShell.setText(UIPlugin.getString("Sclm.title"));
    newShell.setImage(EacPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected Control createDialogArea(Composite parent) {
		setTitle(UIPlugin.getString("CreateEacProfileDialog.2"));
	  setMessage(UIPlugin.getString("CreateEacProfileDialog.3"));

		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite container = new Composite(area, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		{
			// Each row has three cells: radio, input and a spacer. The empty Label fills the third
			// cell of the first row so that the second radio starts a new row.
			Composite dsComposite = new Composite(container, SWT.NONE);
			dsComposite.setLayoutData(new GridData(SWT.FILL, SWT.MIN, true, true));
			GridLayout dsCompositeLayout = new GridLayout();
			dsCompositeLayout.numColumns = 3;
			dsComposite.setLayout(dsCompositeLayout);

			dsTextCheck = new Button(dsComposite, SWT.RADIO);
			dsTextCheck.setText(UIPlugin.getString("CreateEacProfileDialog.4"));
			dsText = new AUZTextWidget(dsComposite, SWT.BORDER);
			GridData dsTextLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			dsText.setLayoutData(dsTextLayoutData);
			
			new Label(dsComposite, SWT.NONE); 
			
			racfComboCheck = new Button(dsComposite, SWT.RADIO);
			racfComboCheck.setText(UIPlugin.getString("CreateEacProfileDialog.5"));
			racfCombo = new Combo(dsComposite, SWT.NONE);
			GridData racfComboLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			racfCombo.setLayoutData(racfComboLayoutData);
		}


		setHelpIds();
		
		initContents();

		return area;
	}
	
	protected void setHelpIds() {
	  EacPlugin.setHelp(racfCombo, "create_eac_profiles_dialog_racf_combo");
    EacPlugin.setHelp(dsText, "create_eac_profiles_dialog_ds_text");
    EacPlugin.setHelp(dsTextCheck, "create_eac_profiles_dialog_ds_text_check");
    EacPlugin.setHelp(racfComboCheck, "create_eac_profiles_dialog_racf_combo_check");
	}

	/**
	 * Reads the input that belongs to the selected radio. It must run before super.okPressed
	 * closes the dialog and disposes the widgets.
	 */
	protected void updateValues() {
	  eacProfileName = racfComboCheck.getSelection()
	    ? racfCombo.getText()
	    : dsText.getText();
	}
	
	protected void initContents() {
	  // SWT's Combo.setItems rejects a null array, so racfProfiles must not be null.
	  racfCombo.setItems(racfProfiles);
    if (EacProfile.isGeneric(eacProfileName)) {
      racfComboCheck.setSelection(true);
      racfCombo.setText(eacProfileName);
      dsText.setEnabled(false);
    } else {
      dsTextCheck.setSelection(true);
      dsText.setText(eacProfileName);
      racfCombo.setEnabled(false);
    }
    racfComboCheck.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        dsText.setEnabled(false);
        racfCombo.setEnabled(true);
      }
    });
    dsTextCheck.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        dsText.setEnabled(true);
        racfCombo.setEnabled(false);
      }
    });
	}

	/**
	 * Sets each input's enabled state from the selection of its own radio.
	 */
	protected void updateContents() {
    racfCombo.setEnabled(racfComboCheck.getSelection());
    dsText.setEnabled(dsTextCheck.getSelection());
	}

	protected void okPressed() {
		if (!isValid()) {
			return;
		}
		updateValues();
		super.okPressed();
	}
	
	/**
	 * Accepts every input, including an empty name.
	 */
	protected boolean isValid() {
	  return true;
	}

	protected Point getInitialSize() {
		return new Point(545, 270);
	}

}
