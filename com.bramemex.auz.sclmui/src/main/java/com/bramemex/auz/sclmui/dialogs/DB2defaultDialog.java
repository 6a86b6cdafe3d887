/*
 * Shows and edits default DB2 parameters held in a caller-supplied map under the keys SUBSYS,
 * OWNER, ACTION, VALIDATE, ISOLATION, EXPLAIN and QUALIFIER. createDialogArea builds one labelled
 * input per key in a two-column group, initContents fills the read-only combos with their fixed
 * choices, and initValues copies the map's values in and applies the read-only flag. On OK,
 * isValid passes the current values to AUZValidator, and only when that passes does updateValues
 * write them back into the same map. The caller therefore sees the edits in place, while a
 * cancelled or failed dialog leaves the map untouched. A failed check shows the localized message
 * and focuses the field it names.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DB2defaultDialog extends TitleAreaDialog {
	
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2009 All Rights Reserved."};

	/**
	 * Used only to turn the validator's error message into the text shown in the title area.
	 */
	private Localizer  localizer;

	/**
	 * The caller's own map: read by initValues and overwritten by updateValues after a valid OK.
	 */
	private Map db2Parms;
	private AUZTextWidget	subsysText;
	private AUZTextWidget	ownerText;
	private AUZTextWidget	actionText;
	private Combo			actionCombo;

	private Combo			validateCombo;
	private Combo			isolationCombo;
	private Combo explainCombo;
	private AUZTextWidget qualifierText;
	/**
	 * When true, every input is shown but cannot be changed.
	 */
	private boolean	isReadOnly;

	public DB2defaultDialog(Shell parentShell, Localizer localizer, Map db2Parms, boolean isReadOnly) { 
		super(parentShell);
		this.localizer = localizer;
		this.db2Parms = db2Parms;
		this.isReadOnly = isReadOnly;
	}


	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title"));//$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		
		Composite area = new Composite(container, SWT.NULL);
		area.setLayout(new GridLayout(1, false));
		area.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Group grp = new Group(area, SWT.NONE);
		grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Two columns, so each label created next pairs with the input created right after it.
		grp.setLayout(new GridLayout(2, false));
		grp.setText(SclmPlugin.getString("DB2manageDialog.0_0"));

        Label lbl;
        
        ////////////
        // subsys
        ////////////
        lbl = new Label(grp, SWT.NONE);
        lbl.setText(SclmPlugin.getString("DB2manageDialog.SUBSYS")); 
        subsysText = new AUZTextWidget(grp, SWT.BORDER);
        GridData subsysTextData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        subsysText.setLayoutData(subsysTextData);

        ////////////
        // Owner
        ////////////
        lbl = new Label(grp, SWT.NONE);
        lbl.setText(SclmPlugin.getString("DB2manageDialog.OWNER")); 
        ownerText = new AUZTextWidget(grp, SWT.BORDER);
        GridData ownerTextData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        ownerText.setLayoutData(ownerTextData);
        
        ////////////
        // Action
        ////////////
        lbl = new Label(grp, SWT.NONE);
        lbl.setText(SclmPlugin.getString("DB2manageDialog.ACTION")); 
        // READ_ONLY limits these combos to the items set in initContents.
        actionCombo = new Combo(grp, SWT.READ_ONLY);
        GridData actionComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        actionCombo.setLayoutData(actionComboData);

        
        ////////////
        // Validate
        ////////////
        lbl = new Label(grp, SWT.NONE);
        lbl.setText(SclmPlugin.getString("DB2manageDialog.VALIDATE")); 
        validateCombo = new Combo(grp, SWT.READ_ONLY);
        GridData validateComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        validateCombo.setLayoutData(validateComboData);
        
        ////////////
        // Isolation
        ////////////
        lbl = new Label(grp, SWT.NONE);
        lbl.setText(SclmPlugin.getString("DB2manageDialog.ISOLATION")); 
        isolationCombo = new Combo(grp, SWT.READ_ONLY);
        GridData isolationComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        isolationCombo.setLayoutData(isolationComboData);

        ////////////
        // Explain
        ////////////
        lbl = new Label(grp, SWT.NONE);
        lbl.setText(SclmPlugin.getString("DB2manageDialog.EXPLAIN")); 
        explainCombo = new Combo(grp, SWT.READ_ONLY);
        GridData explainComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        explainCombo.setLayoutData(explainComboData);

        ////////////
        // Qualifier
        ////////////
        lbl = new Label(grp, SWT.NONE);
        lbl.setText(SclmPlugin.getString("DB2manageDialog.QUALIFIER")); 
        qualifierText = new AUZTextWidget(grp, SWT.BORDER);
        GridData qualifierText_Data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        qualifierText.setLayoutData(qualifierText_Data);

		// initValues must follow initContents: on a read-only combo, setText only selects text
		// matching an existing item, so values set before the items exist would be lost.
		setHelpIds();
		initContents();
		initValues();
		return container;
	}
	
    protected void setHelpIds()
    {
		SclmPlugin.setHelp(subsysText, "db2_default_subsys");
		SclmPlugin.setHelp(ownerText, "db2_default_owner");
		SclmPlugin.setHelp(actionText, "db2_default_action");    	
		SclmPlugin.setHelp(actionCombo, "db2_default_action");
		SclmPlugin.setHelp(validateCombo, "db2_default_validate");
		SclmPlugin.setHelp(isolationCombo, "db2_default_isolation");
		SclmPlugin.setHelp(explainCombo, "db2_default_explain");
		SclmPlugin.setHelp(qualifierText, "db2_default_qualifier");
    }

	/**
	 * Contents will be initialized here.
	 */
	protected void initContents() {
		setTitleImage(SclmPlugin.getDefault().getImage("TypeConfiguration.gif"));//$NON-NLS-1$
		setTitle(SclmPlugin.getString("DB2defaltDialog.Title"));//$NON-NLS-1$
		setMessage(SclmPlugin.getString("DB2defaltDialog.Description"));//$NON-NLS-1$
		
		// Splitting on commas gives, for example, [" ", "REPLACE", "ADD"]; the leading
		// single-space item offers a blank choice.
		actionCombo.setItems(" ,REPLACE,ADD".split(","));
		validateCombo.setItems(" ,RUN,BIND".split(","));
		isolationCombo.setItems(" ,RR,RS,CS,UR,NC".split(","));
		explainCombo.setItems(" ,YES,NO".split(","));
	}

	/**
	 * Initializes widget values from the DB2 parameters map
	 *
	 */
	private void initValues() {

		// Each value is cast to String; the combo keys need non-null values because SWT's
		// Combo.setText rejects null, and a value not among a read-only combo's items leaves it
		// unselected.
		subsysText.setText((String)db2Parms.get("SUBSYS"));
		ownerText.setText((String)db2Parms.get("OWNER"));
		actionCombo.setText((String)db2Parms.get("ACTION"));
		validateCombo.setText((String)db2Parms.get("VALIDATE"));
		isolationCombo.setText((String)db2Parms.get("ISOLATION"));
		explainCombo.setText((String)db2Parms.get("EXPLAIN"));
		qualifierText.setText((String)db2Parms.get("QUALIFIER"));
		
		// Read-only mode makes the text fields non-editable while the combos are disabled
		// outright.
		subsysText.setEditable(!isReadOnly);
		ownerText.setEditable(!isReadOnly);
		
		actionCombo.setEnabled(!isReadOnly);
		validateCombo.setEnabled(!isReadOnly);
		isolationCombo.setEnabled(!isReadOnly);
		explainCombo.setEnabled(!isReadOnly);
		qualifierText.setEditable(!isReadOnly);
		
	}

	private void updateValues() {
		// All seven keys are overwritten, changed or not.
		db2Parms.put("SUBSYS", subsysText.getText());
		db2Parms.put("OWNER", ownerText.getText());
		db2Parms.put("ACTION", actionCombo.getText());
		db2Parms.put("VALIDATE", validateCombo.getText());
		db2Parms.put("ISOLATION", isolationCombo.getText());
		db2Parms.put("EXPLAIN", explainCombo.getText());
		db2Parms.put("QUALIFIER", qualifierText.getText());
	}

    @Override
	protected void okPressed() {
        if (!isValid())
            return;
        updateValues();
        super.okPressed();
    }

    private boolean isValid() {
    	// Mirrors the db2Parms keys; LinkedHashMap keeps them in field order for the validator.
    	Map map = new LinkedHashMap();
    	map.put("SUBSYS", subsysText.getText());
    	map.put("OWNER", ownerText.getText());
    	map.put("ACTION", actionCombo.getText());
    	map.put("VALIDATE", validateCombo.getText());
    	map.put("ISOLATION", isolationCombo.getText());
    	map.put("EXPLAIN", explainCombo.getText());
    	map.put("QUALIFIER", qualifierText.getText());

    	ServerResult result = AUZValidator.isDB2DefaultParametersValid(map);
    	// A null result counts as valid, just like a result without an error.
    	if ((result == null) || !result.isError()) {
            return true;
        }
        setErrorMessage(localizer.localize(result.getErrorMessage()));
        
        // The validator names fields differently from the map keys, e.g. VALIDATE comes back as
        // "db2-validation"; a name not listed below leaves focus unchanged, but the method still
        // returns false.
        String fieldName = result.getErrorFieldName();
        if (fieldName.equals("db2-subsys")) 
        	subsysText.setFocus();
        else if (fieldName.equals("db2-owner")) 
        	ownerText.setFocus();
        else if (fieldName.equals("db2-action"))
        	actionCombo.setFocus();
        else if (fieldName.equals("db2-validation"))
        	validateCombo.setFocus();
        else if (fieldName.equals("db2-isolation"))
        	isolationCombo.setFocus();
        else if (fieldName.equals("db2-explain"))
        	explainCombo.setFocus();
        else if (fieldName.equals("db2-qualifier"))
        	qualifierText.setFocus();

        return false;
    }

}
