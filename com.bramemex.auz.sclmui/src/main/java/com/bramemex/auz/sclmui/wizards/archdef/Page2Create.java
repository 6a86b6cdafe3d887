/*
 * Wizard page that gathers the attributes of a new archdef: name, kind, languages, output and list
 * types, authorization and change codes, mode, source types and what to build it from.
 * createControl lays the widgets out in a three-column grid. Its listeners keep the multiple
 * checkbox, the name field and the three create-from radio buttons consistent, and a change of
 * kind reruns initContents to reset the defaults. On Next, getNextPage runs isValid against the
 * wizard's validator, copies the fields into the shared wizard.model and picks the next page from
 * the multiple and create-from choices. initValues fills combos that createControl creates, so it
 * must run after createControl.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.requests.ResolveGroupTypePDSRequest;
import com.bramemex.auz.core.comm.responses.ResolveDatasetResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchDefParams;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.ui.AUZTextWidget;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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

public class Page2Create 
	extends WizardPage
	implements IAUZWizardPage {

	public static final String copyright[] = {
		"5697-N68\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Corp. 2003, 2008 All Rights Reserved." //$NON-NLS-1$
	};

	/**
	 * Owning wizard; its model is the state shared with the other pages, and it also provides the
	 * validator, localizer, option lists, projectsTool and the pages this one routes to.
	 */
	private ArchDefWizard wizard;
	private AUZTextWidget nameText;
	private Combo kindCombo;
	private Combo adLangCombo;
	private Combo linkEdLangCombo;
	private Combo outputTypeCombo;
	private Combo listTypeCombo;
	private Combo comboAuthCode;
	private AUZTextWidget textChangeCode;
	private Combo comboMode;   
	private Button multipleCheck;
	private Button loadModuleButton;
	private Button jclButton;
	private Button scratchButton;	
	private Button copyCheck;
	/**
	 * Multi-select list of types; its selection goes to the validator only when the archdef is not
	 * built from scratch.
	 */
	protected List sourceTypeListBox;

	public Page2Create(ISelection selection, ArchDefWizard wizard) {
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("ArchDefWizard.Page2.Title")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("ArchDefWizard.Page2.Description")); //$NON-NLS-1$
		this.wizard = wizard; 
	}

	/**
	 * Returns true without calling getNextPage, so Next stays enabled and validation and any
	 * server request happen only when Next is pressed; the default WizardPage version would call
	 * getNextPage on every button update.
	 */
	public boolean canFlipToNextPage() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		Composite tmpContainer = new Composite(container, SWT.NULL);
		tmpContainer.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		// Three columns: a label, its control, and a third cell used by the multiple checkbox, the
		// source type group and the copy checkbox.
		GridLayout tmpLayout = new GridLayout(3, false);
		tmpLayout.horizontalSpacing = 10;
		tmpContainer.setLayout(tmpLayout);

		//new archdef name
		Label label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Name")); //$NON-NLS-1$
		nameText = new AUZTextWidget(
		        tmpContainer,
		        SWT.BORDER | SWT.SINGLE);
		GridData gd2 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd2.widthHint = 80;
		nameText.setLayoutData(gd2);
		nameText.setType(330);

		multipleCheck = new Button(tmpContainer, SWT.CHECK);
		// This listener reads scratchButton, kindCombo, jclButton and loadModuleButton, which are
		// created further down; it only runs on user clicks after createControl has finished, so
		// all of them are set by then.
		multipleCheck.addSelectionListener(new SelectionAdapter() {  
            public void widgetSelected(SelectionEvent e) {
                // Multiple mode clears the name; the name listener below sees blank text and so
                // leaves this checkbox on.
                if (multipleCheck.getSelection()) nameText.setText(""); //$NON-NLS-1$
                scratchButton.setEnabled(!multipleCheck.getSelection());
                // Scratch is not allowed with multiple, so a scratch selection moves to JCL for
                // kind index 1 or to load module otherwise; scratch is then cleared explicitly
                // because SWT does not deselect sibling radio buttons when one is set in code.
                if (scratchButton.getSelection()){
                	if (kindCombo.getSelectionIndex() == 1)
                	    jclButton.setSelection(true);
                	else
                	    loadModuleButton.setSelection(true);
                	scratchButton.setSelection(false);
                }
            }
        });
		GridData gd25 = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		multipleCheck.setLayoutData(gd25);
		multipleCheck.setText(SclmPlugin.getString("Page2Create.2")); //$NON-NLS-1$
		

		//new archdef kind
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Kind")); //$NON-NLS-1$
		kindCombo = new Combo(tmpContainer, SWT.READ_ONLY);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		kindCombo.setLayoutData(gd);
		kindCombo.add(SclmPlugin.getString(SclmPlugin.getString("Page2Create.3"))); //$NON-NLS-1$
		kindCombo.add(SclmPlugin.getString(SclmPlugin.getString("Page2Create.4"))); //$NON-NLS-1$
		kindCombo.add(SclmPlugin.getString(SclmPlugin.getString("Page2Create.5"))); //$NON-NLS-1$
		kindCombo.select(0);
		// initContents is not run at creation, so the first state comes from the defaults set in
		// this method.
		kindCombo.addSelectionListener(new SelectionAdapter() {  
            public void widgetSelected(SelectionEvent e) {
                initContents();
            }
        });

		Group sourceTypeGroup = new Group(tmpContainer, SWT.NULL);
		// Spans seven rows so the group sits in the third column beside the kind, language,
		// language id, output type, list type, auth code and change code rows; the mode row then
		// starts below it, with the copy checkbox in its third cell.
		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 7);
		sourceTypeGroup.setLayoutData(gd1);
		sourceTypeGroup.setLayout(new GridLayout());
		Label sourceLabel = new Label(sourceTypeGroup, SWT.NULL);
		sourceLabel.setText(SclmPlugin.getString(SclmPlugin.getString("Page2Create.6"))); //$NON-NLS-1$

		//new archdef language
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Language")); //$NON-NLS-1$
		adLangCombo = new Combo(tmpContainer, SWT.DROP_DOWN);
		GridData gd7 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		adLangCombo.setLayoutData(gd7);
						  
		sourceTypeListBox = new List(sourceTypeGroup,  SWT.BORDER |
		                        SWT.V_SCROLL | SWT.MULTI);
		GridData gd11 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 6);
		gd11.heightHint = 150;
		sourceTypeListBox.setLayoutData(gd11);
		sourceTypeListBox.setItems(wizard.migrateOptions.getAllTypes());

		//new archdef languageid
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Language_id")); //$NON-NLS-1$
		linkEdLangCombo = new Combo(tmpContainer, SWT.DROP_DOWN);
		GridData gd5 = new GridData(SWT.FILL, SWT.CENTER, true, false);

		linkEdLangCombo.setLayoutData(gd5);

		//new archdef output type
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Output_type")); //$NON-NLS-1$
		outputTypeCombo = new Combo(tmpContainer, SWT.DROP_DOWN);

		GridData gd3 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		outputTypeCombo.setLayoutData(gd3);
		// The output and list combos are filled only when the type list is non-null.
		String[] types = wizard.migrateOptions.getAllTypes();
		if(types != null){
		    outputTypeCombo.setItems(types);
		}

		//new archdef list type
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.List_type")); //$NON-NLS-1$
		listTypeCombo = new Combo(tmpContainer, SWT.READ_ONLY);

		GridData gd4 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		listTypeCombo.setLayoutData(gd4);
		if(types != null){
		    listTypeCombo.setItems(types);
		}
		// Puts an empty entry at index 0 so this read-only combo can show no list type; the
		// Generic branch of initContents sets the text to that empty entry.
		listTypeCombo.add("", 0); //$NON-NLS-1$

		// Called after the items, including the empty entry, are in place.
		wizard.populateGroupOrTypeValue(listTypeCombo, "LKEDLIST"); //$NON-NLS-1$

		//Auth Code
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.AuthCode")); //$NON-NLS-1$
		comboAuthCode = new Combo(tmpContainer, SWT.BORDER|SWT.READ_ONLY);
		GridData gd9 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd9.widthHint = 90;
		comboAuthCode.setLayoutData(gd9);

		//new change code
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.ChangeCode")); //$NON-NLS-1$
		textChangeCode = new AUZTextWidget(
		        tmpContainer,
		        SWT.BORDER | SWT.SINGLE);

		GridData gd8 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		textChangeCode.setLayoutData(gd8);
		textChangeCode.setText("");
		textChangeCode.setType(331);

		//new mode
		label = new Label(tmpContainer, SWT.NULL);
		label.setText(SclmPlugin.getString("ArchDefWizard.Page2.Mode")); //$NON-NLS-1$
		comboMode = new Combo(tmpContainer, SWT.READ_ONLY);
		GridData gd10 = new GridData(SWT.FILL, SWT.CENTER, true, false);
		comboMode.setLayoutData(gd10);

		copyCheck = new Button(tmpContainer, SWT.CHECK);
		// The copy flag goes straight into the model on each toggle, while getNextPage copies the
		// other fields.
		copyCheck.addSelectionListener(new SelectionAdapter() {  
            public void widgetSelected(SelectionEvent e) {
                wizard.model.copy = copyCheck.getSelection();
            }
        });
		copyCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		copyCheck.setText(SclmPlugin.getString("Page2Create.10")); //$NON-NLS-1$
		
		Group fromGroup = new Group(container, SWT.NULL);
		fromGroup.setText(SclmPlugin.getString(SclmPlugin.getString("Page2Create.11"))); //$NON-NLS-1$
		fromGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fromGroup.setLayout(new GridLayout(1, false));
	
		// Load module starts selected. Wherever the code selects one of these radios it clears the
		// others, so exactly one stays chosen.
		loadModuleButton = new Button(fromGroup, SWT.RADIO);
		loadModuleButton.setText(SclmPlugin.getString("ArchDefWizard.Page2.From_load")); //$NON-NLS-1$
		loadModuleButton.setSelection(true);
		jclButton = new Button(fromGroup, SWT.RADIO);
		jclButton.setText(SclmPlugin.getString("ArchDefWizard.Page2.From_jcl")); //$NON-NLS-1$

		scratchButton = new Button(fromGroup, SWT.RADIO);
		scratchButton.setText(SclmPlugin.getString("ArchDefWizard.Page2.From_scratch")); //$NON-NLS-1$

		// Both language combos get the same language names, and each then gets its own default
		// through populateGroupOrTypeValue.
		String[] langs = wizard.migrateOptions.getLangNames();
		adLangCombo.setItems(langs);
		wizard.populateGroupOrTypeValue(adLangCombo, SclmPlugin.getString("Page2Create.12"));
		linkEdLangCombo.setItems(langs);
		wizard.populateGroupOrTypeValue(linkEdLangCombo, SclmPlugin.getString("Page2Create.13"));
		
		setHelpIDs();
		
		// Typing a non-blank name leaves multiple mode and re-enables scratch; clearing the name
		// does not turn multiple back on.
		nameText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				if(nameText.getText().trim().length() > 0){
					multipleCheck.setSelection(false);
					scratchButton.setEnabled(true);
				}
			}		
		});

		setControl(container);
	}

	public IWizardPage getNextPage() {
		// Returning null keeps the wizard on this page; isValid has already shown the error and
		// focused the field.
		if (!isValid()) return null;

	    wizard.model.archDefKind = kindCombo.getText();
        wizard.model.archDefLang = adLangCombo.getText();
        wizard.model.linkEdLanguage = linkEdLangCombo.getText();
        wizard.model.outputType = outputTypeCombo.getText();
        wizard.model.listType = listTypeCombo.getText();

        // Page3SimpleProcess compares these strings, ignoring case, to choose how to build the
        // archdef.
        if (loadModuleButton.getSelection()) wizard.model.createFrom = "module";
        else if (jclButton.getSelection()) wizard.model.createFrom = "jcl";
        else wizard.model.createFrom = "scratch";

        wizard.model.changeCode = textChangeCode.getText();
        wizard.model.authCode = comboAuthCode.getText();

        wizard.model.mode = comboMode.getText();

        IAUZWizardPage nextPage = null;
        
        // Multiple goes to page5CreateMulti. Otherwise scratch goes straight to page4EditArchdef
        // and any other choice goes to page3CreateOnce. Scratch never combines with multiple,
        // because the multiple listener disables and clears it.
        if (!multipleCheck.getSelection()){
	        if (wizard.model.createFrom != null && wizard.model.createFrom.equals("scratch")){
	        	// For scratch, a resolve request for the model's group and type, sent through
	        	// projectsTool, gives the data set; the new member takes the typed name, and the
	        	// editor text is cleared so the new archdef starts empty.
	        	ResolveDatasetResponse resp = (ResolveDatasetResponse) wizard.projectsTool.makeRequest(
						new ResolveGroupTypePDSRequest(
								wizard.projName, 
								wizard.projAltName, 
								wizard.model.archDefGroup, 
								wizard.model.archDefType));
	        	
	        	wizard.model.selectedDsn = resp.getDatasetName();
	        	wizard.model.selectedMember = nameText.getText();
	        	nextPage = (IAUZWizardPage) wizard.page4EditArchdef;
	        	wizard.page4EditArchdef.setText("");
	        	
	        }
	        else nextPage = (IAUZWizardPage) wizard.page3CreateOnce;
        }
        else nextPage = (IAUZWizardPage) wizard.page5CreateMulti;
        // Set after routing but before initValues, so the next page sees the current name in every
        // branch.
        wizard.model.name = nameText.getText();
        
        
        // The chosen page's initValues runs on every Next, so that page refreshes from the model
        // just written.
        nextPage.initValues();
        
		return nextPage;
	}
	
	private void initContents() {
		// The listener fires after a selection in a read-only combo, so the index points at a real
		// item.
		int kindIndex = kindCombo.getSelectionIndex();
	    String selectedKindText = kindCombo.getItem(kindIndex);
	    // Kinds are matched by text prefix: two through localized resource strings and two through
	    // the literals Compilation and Generic. Renaming a kind's text changes which branch it
	    // takes.
	    if(selectedKindText.startsWith(SclmPlugin.getString("Page2Create.19"))){
	        // Kinds with this prefix cannot use multiple mode, so multiple is disabled and cleared
	        // and scratch is enabled again.
	        multipleCheck.setEnabled(false);
	        multipleCheck.setSelection(false);
	        scratchButton.setEnabled(true);
	    }
	    else {
	        multipleCheck.setEnabled(true);
	    }
	    // Kinds with this prefix default to LOAD output and LKEDLIST list and select load module;
	    // any other kind disables load module and selects JCL. Scratch is cleared in both cases.
	    if(selectedKindText.startsWith(SclmPlugin.getString("Page2Create.20"))){			    	
	    	wizard.populateGroupOrTypeValue(outputTypeCombo, "LOAD");
			wizard.populateGroupOrTypeValue(listTypeCombo, "LKEDLIST");
			loadModuleButton.setEnabled(true);
			loadModuleButton.setSelection(true);
			jclButton.setEnabled(true);
			jclButton.setSelection(false);
			scratchButton.setSelection(false);
	    }
	    else {
		    loadModuleButton.setEnabled(false);
		    loadModuleButton.setSelection(false);
	        jclButton.setEnabled(true);
	        jclButton.setSelection(true);
	        scratchButton.setSelection(false);
	    }
	    // For Generic the list type is emptied and disabled; the other branches enable it again,
	    // so leaving Generic restores the combo.
	    if (selectedKindText.startsWith("Compilation")){
	    	wizard.populateGroupOrTypeValue(outputTypeCombo, SclmPlugin.getString("Page2Create.24"));
			wizard.populateGroupOrTypeValue(listTypeCombo, SclmPlugin.getString("Page2Create.25"));
			listTypeCombo.setEnabled(true);
	    }
	    else if (selectedKindText.startsWith("Generic")){
	    	wizard.populateGroupOrTypeValue(outputTypeCombo, SclmPlugin.getString("Page2Create.27"));
	    	listTypeCombo.setText("");
	    	listTypeCombo.setEnabled(false);
	    }
	    else {
	        listTypeCombo.setEnabled(true);
	    }
		
	}
	
	/**
	 * Fills the combos whose content depends on the model. The auth codes come from the model's
	 * archDefGroup, so that group must be set before this runs, and createControl must have run
	 * first.
	 */
	public void initValues() {
		comboAuthCode.setItems(
				wizard.migrateOptions.getAuthCodesForGroup(wizard.model.archDefGroup)
		);
		// The mode choices are parsed from the comma-separated literal by ParserUtil.
		comboMode.setItems(ParserUtil.asStringArray(
				ParserUtil.asList(",C,U,F")
		));
	}

	public boolean isValid() {
        // In multiple mode the name field has been cleared, so "=" is validated in place of a
        // name.
        String name = multipleCheck.getSelection()? "=" : nameText.getText(); //$NON-NLS-1$
		ArchDefParams params = new ArchDefParams(
		        "", //$NON-NLS-1$
		        wizard.model.archDefGroup, 
		        wizard.model.archDefType,
		        name,
		        2,
		        linkEdLangCombo.getText(),
		        outputTypeCombo.getText(),
		        listTypeCombo.getText(),
		        adLangCombo.getText(),
		        comboAuthCode.getText(),
		        textChangeCode.getText(),
		        comboMode.getText());
		// Clears any earlier error first, so a passing check leaves no stale message.
		setErrorMessage(null);
		ServerResult res = null;
		// Scratch builds carry no source types, so the overload without them is used; otherwise
		// the selected source types are checked as well.
		if (scratchButton.getSelection()) res = wizard.validator.isArchDefCreateSpecificationValid(params);
		else res = wizard.validator.isArchDefCreateSpecificationValid(
		        params,
		        ParserUtil.asList(sourceTypeListBox.getSelection()));
		// A null result counts as valid. On error the localized message is shown and focus moves
		// to the widget named by the error field; an unmatched field name leaves focus where it
		// is.
		if (res != null && res.isError()){
		    setErrorMessage(
		            wizard.localizer.localize(res.getErrorMessage()));
		    
		    String fieldName = res.getErrorFieldName();
		    if(fieldName.equals("archdefName")){ //$NON-NLS-1$
		        nameText.setFocus();
		    }
		    else if(fieldName.equals("linkedEditorLangID")){ //$NON-NLS-1$
		        linkEdLangCombo.setFocus();
		    }
		    else if(fieldName.equals("sclmOutputType")){ //$NON-NLS-1$
		        outputTypeCombo.setFocus();
		    }
		    else if(fieldName.equals("sclmListType")){ //$NON-NLS-1$
		        listTypeCombo.setFocus();
		    }
		    else if(fieldName.equals("archdefLang")){ //$NON-NLS-1$
		        adLangCombo.setFocus();
		    }
		    else if(fieldName.equals("authCode")){ //$NON-NLS-1$
		        comboAuthCode.setFocus();
		    }
		    else if(fieldName.equals("changeCode")){ //$NON-NLS-1$
		        textChangeCode.setFocus();
		    }						
		    else if(fieldName.equals("mode")){ //$NON-NLS-1$
		    	comboMode.setFocus();
		    }
		    return false;
		}		
		return true;
	}
		
	@SuppressWarnings("nls")	
	public void setHelpIDs() {
		SclmPlugin.setHelp(nameText, "com.bramemex.auz.sclmui.archdef_new_name");
		SclmPlugin.setHelp(kindCombo, "com.bramemex.auz.sclmui.archdef_kind");
		SclmPlugin.setHelp(adLangCombo, "com.bramemex.auz.sclmui.archdef_language");
		SclmPlugin.setHelp(linkEdLangCombo, "com.bramemex.auz.sclmui.archdef_language_id");
		SclmPlugin.setHelp(outputTypeCombo, "com.bramemex.auz.sclmui.archdef_output_type");
		SclmPlugin.setHelp(listTypeCombo, "com.bramemex.auz.sclmui.archdef_list_type");
		SclmPlugin.setHelp(loadModuleButton, "com.bramemex.auz.sclmui.archdef_create_from");
		SclmPlugin.setHelp(jclButton, "com.bramemex.auz.sclmui.archdef_create_from");
		SclmPlugin.setHelp(scratchButton, "com.bramemex.auz.sclmui.archdef_create_from");
		SclmPlugin.setHelp(comboAuthCode, "com.bramemex.auz.sclmui.archdef_authorization_code");
		SclmPlugin.setHelp(textChangeCode, "com.bramemex.auz.sclmui.archdef_change_code");
		SclmPlugin.setHelp(comboMode, "com.bramemex.auz.sclmui.archdef_mode");
		SclmPlugin.setHelp(multipleCheck, "com.bramemex.auz.sclmui.archdef_wizard_multiple_check");
		SclmPlugin.setHelp(sourceTypeListBox, "com.bramemex.auz.sclmui.archdef_wizard_source_type");

	}
	
}
