package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.LangDefResponse;
import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DatasetText;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.MigratedDataSetDialog;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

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

/**
 * The creation method selection page of the language definition wizard.
 */
public class Page0CreateLang extends WizardPage implements IAUZWizardPage {

	public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$ 

    LangDefWizard wizard;
    
	Button datasetButton;
	Button jclButton;
	Button scratchButton;
	Button createAsIsCheck;
	DatasetText datasetText;
	/**
	 * Set only by isValid when the dataset or JCL option is chosen; processCreation reads them.
	 */
	String sourceDataset;
	String sourceMember;

	/**
	 * Create the language definition wizard page.
	 * 
	 * @param wiz affected Wizard
	 */
	public Page0CreateLang(LangDefWizard wiz) {
		super("wizardPage"); //$NON-NLS-1$

		setTitle(SclmPlugin.getString("LangDefWizard.Wizard.LD")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("LangDefWizard.Page0.Description")); //$NON-NLS-1$
		setImageDescriptor(SclmPlugin.getDefault().getImageDescriptor("wizard.gif")); //$NON-NLS-1$
		
		this.wizard = wiz;
	}

	public void createControl(Composite parent) {

		final boolean tabFolderControl = true;
    	
        // Create container for all objects
        final int buttonNumberColumns = 2;
        
        Composite wizardContainer = new Composite(parent, SWT.NONE);
        wizardContainer.setLayout(new GridLayout(1, false));
        
        Group imageGroup = new Group(wizardContainer, SWT.NONE);
        imageGroup.setText(SclmPlugin.getString("LangDefWizard.Page0.CreationMethod")); //$NON-NLS-1$
        imageGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		imageGroup.setLayout(new GridLayout(buttonNumberColumns, false));

        datasetButton = new Button(imageGroup, SWT.RADIO);
        datasetButton.setText(SclmPlugin.getString("LangDefWizard.Page0.CreateFromExistingDataset")); //$NON-NLS-1$
        datasetButton.setEnabled(tabFolderControl);
        
        createAsIsCheck = new Button(imageGroup, SWT.CHECK);
        createAsIsCheck.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        createAsIsCheck.setText(SclmPlugin.getString("LangDefWizard.Page0.CreateAsIs")); //$NON-NLS-1$
        createAsIsCheck.setEnabled(tabFolderControl);

        jclButton = new Button(imageGroup, SWT.RADIO);
        jclButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        jclButton.setText(SclmPlugin.getString("LangDefWizard.Page0.CreateFromExistingJCL")); //$NON-NLS-1$
        jclButton.setEnabled(tabFolderControl);

        scratchButton = new Button(imageGroup, SWT.RADIO);
        scratchButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        scratchButton.setText(SclmPlugin.getString("LangDefWizard.Page0.CreateFromScratch")); //$NON-NLS-1$
        scratchButton.setSelection(true);
        
        // Text for selecting a dsn and member
        datasetText = new DatasetText(imageGroup, SWT.BORDER, wizard.editor.getAUZRemoteTools(), true, true);
        // Disabled at start because the scratch option is the initial selection.
        datasetText.setEnabled(false);
        datasetText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, buttonNumberColumns, 1));

        // Listeners go on before updateContents, which reads the button selections, so every
        // control must exist by now.
        initContents();

        // set help ids
        setHelpIDs();

        // set things up
        updateContents();

        // control
        setControl(wizardContainer);
	}

	/**
	 * Initialize the contents for all the buttons.
	 */
	protected void initContents() {
		datasetButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				datasetText.setEnabled(true);
				String defaultDataset = datasetText.getText();
				// When the field is empty, prefill it with the dataset saved by the last
				// successful creation from a dataset, or ISP.SISPMACS when no preference is set.
				if (datasetText.getText() == null || datasetText.getText().trim().length() == 0)
					defaultDataset = SclmPlugin.getPreference("langdefdsn"); //$NON-NLS-1$
				if (defaultDataset == null || defaultDataset.length() == 0)
					defaultDataset = "ISP.SISPMACS"; //$NON-NLS-1$
				datasetText.setText(defaultDataset);
				updateContents();
			}
		});

		createAsIsCheck.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				updateContents();
			}
		});

		jclButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				datasetText.setEnabled(true);
				String defaultDataset = datasetText.getText();
				// Same prefill as the dataset option, but from the preference saved by JCL
				// creation.
				if (datasetText.getText() == null || datasetText.getText().trim().length() == 0)
					defaultDataset = SclmPlugin.getPreference("langdefjcldsn"); //$NON-NLS-1$
				if (defaultDataset == null || defaultDataset.length() == 0)
					defaultDataset = "ISP.SISPMACS"; //$NON-NLS-1$
				datasetText.setText(defaultDataset);
				updateContents();
			}
		});

		scratchButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				datasetText.setEnabled(false);
				// Clearing the text means choosing a dataset option again triggers the prefill.
				datasetText.setText(""); //$NON-NLS-1$
				updateContents();
			}
		});
	}

	/**
	 * Set help IDs on all controls.
	 */
	public void setHelpIDs() {
    	SclmPlugin.setHelp(datasetButton, "ldw_page0_create_from_ds"); //$NON-NLS-1$
    	SclmPlugin.setHelp(jclButton, "ldw_page0_create_from_jcl"); //$NON-NLS-1$
    	SclmPlugin.setHelp(scratchButton, "ldw_page0_create_from_scratch"); //$NON-NLS-1$
        SclmPlugin.setHelp(datasetText, "ldw_page0_dataset_text"); //$NON-NLS-1$
        SclmPlugin.setHelp(createAsIsCheck, "ldw_page0_create_as_is_check"); //$NON-NLS-1$
	}

	/**
	 * Initialize values to be shown on the GUI for all controls.
	 */
	public void initValues() {
	}

	/**
	 * Update the contents of the buttons based on the page state.
	 */
	private void updateContents() {

		// determine if the create as is check is allowed
		createAsIsCheck.setEnabled(datasetButton.getSelection());
		// Untick the box whenever the dataset option is not chosen, so a hidden tick cannot carry
		// over to the JCL or scratch paths.
		if (!datasetButton.getSelection())
			createAsIsCheck.setSelection(false);
		
		datasetText.setEnabled(datasetButton.getSelection() || jclButton.getSelection());

		// can finish early- user must select create as is check	
		wizard.canFinish = createAsIsCheck.getSelection();
		wizard.createAsIs = createAsIsCheck.getSelection();
				
		// The page is always complete because checks run later, in getNextPage.
		setPageComplete(true);
	}	

	/**
	 * Returns the next page to be displayed.
	 *
	 * @return wizard page the next page to be displayed
	 */
	public IWizardPage getNextPage() {
		
		// Validation also fills sourceDataset and sourceMember, which processCreation reads, so it
		// must run first. Returning null keeps the wizard on this page.
		if (!isValid())
          return null;
        
		IWizardPage returnPage = null;
		
		// go to next page only when a language definition was created
		LangDefManager langDefManager = processCreation();
		if(langDefManager != null)
		{
			wizard.setLangDefManager(langDefManager);
			// Once a definition exists, the wizard may finish from any later page, not only in the
			// create-as-is case.
			wizard.canFinish = true;
			// Page 1 is filled from the manager just handed to the wizard, so this must follow
			// setLangDefManager.
			wizard.page1LangDef.initValues();
            returnPage = wizard.page1LangDef;
		}		
		return returnPage;
	}
	
	/**
	 * Create the language definition from the source chosen.
	 * 
	 * @return new language definition.
	 */
	private LangDefManager processCreation() { 

        // keep track of result
        LangDefManager langDef = null;
		
        Localizer localizer = wizard.editor.getAUZRemoteTools().getLocalizer();

        // create from jcl
        if (jclButton.getSelection()) {
            
            LangDefResponse response = wizard.editor.getAUZRemoteTools()
                .getLangDefFromJCL(sourceMember, sourceMember, sourceDataset, sourceMember);

            // display the result
            DetailsDialog.displayResultMessage(response, localizer, SclmPlugin.getDetailsDialogPreferences());
            
            // see if we have a returned language definition
            langDef = response.getLangdef();
            // Remember the dataset only when a definition came back, so the JCL option's next
            // prefill points at a source that worked.
            if (langDef != null)
            	SclmPlugin.setPreference("langdefjcldsn", datasetText.getText()); //$NON-NLS-1$
        }
        else {

            // create from dataset
            if (datasetButton.getSelection()) {

                // create language definition from the dataset
                IMessage message = wizard.editor.getAUZRemoteTools().getLangDefFromSource(sourceDataset, sourceMember);

                // most common response is that the langdef is created
                if (message instanceof LangDefResponse) {
                    LangDefResponse response = (LangDefResponse) message;
                    DetailsDialog.displayResultMessage(response, localizer, SclmPlugin.getDetailsDialogPreferences());      
                    langDef = response.getLangdef();
                }
                else
                    // no macros but successful
                    if (message instanceof AUZResultResponse) {
	                    DetailsDialog.displayResultMessage((AUZResultResponse)message, localizer, SclmPlugin.getDetailsDialogPreferences());       
                    }
                    else
                        // some other condition including comm error
                        DetailsDialog.showBadMessage(SclmPlugin.getString("Msg.CannotCreateLandDef"), message, LangDefResponse.class, localizer); //$NON-NLS-1$

                // Saved for the dataset option's prefill, only after success.
                if (langDef != null)
                	SclmPlugin.setPreference("langdefdsn", datasetText.getText()); //$NON-NLS-1$
            }
            else {

                // create from scratch
            	if (scratchButton.getSelection())  
                    langDef = new LangDefManager();
            }
        }
		// Null when creation failed or no option is selected.
		return langDef;
	}

	/**
	 * The default JFace implementation decides by calling getNextPage, which here validates, may
	 * open the migrated-dataset dialog and asks the host to create a definition. Overriding it
	 * keeps those steps for the Next press only.
	 */
	public boolean canFlipToNextPage() {
		
		// only allow flipping if not creating as is
		return !createAsIsCheck.getSelection();
	}

	/**
	 * Validate the contents of this wizard page.
	 *
	 * @return boolean whether the information is valid
	 */
	public boolean isValid() {
        // Clear a message left by an earlier check before validating again.
        setErrorMessage(null);

		if (datasetButton.getSelection() || jclButton.getSelection()) {
		    try {
	            // Any parse failure gets the same message as a failed value check.
	            sourceDataset = ParserUtil.extractDatasetName(datasetText.getText());
	            sourceMember = ParserUtil.extractMemberName(datasetText.getText());
		    }
		    catch(Exception e) {
	            setErrorMessage(wizard.editor.getAUZRemoteTools().getLocalizer().localize("AUZ350")); //$NON-NLS-1$
	            datasetText.setFocus();
	            return false;
		    }

            // A member is required as well as a dataset, for both JCL and dataset sources.
            if (sourceDataset == null || sourceMember == null) {
                setErrorMessage(SclmPlugin.getString("Msg.DataSetNameAndMemberRequired"));  //$NON-NLS-1$
                datasetText.setFocus();
	            return false;
            }
            else {
                
                // validate the dataset value
                if (ValueValidator.isValid(sourceDataset, 336) != 0) {
                    setErrorMessage(wizard.editor.getAUZRemoteTools().getLocalizer().localize("AUZ350")); //$NON-NLS-1$
                    datasetText.setFocus();
                    return false;
                }

                // validate the member
                if (ValueValidator.isValid(sourceMember, 223) != 0) {
                    setErrorMessage(wizard.editor.getAUZRemoteTools().getLocalizer().localize("AUZ350")); //$NON-NLS-1$
                    datasetText.setFocus();
                    return false;
                }

                // handle migrated datasets
                String[] dataSets = new String[]{sourceDataset};
                String[] migratedDataSets = wizard.editor.getAUZRemoteTools().getMigratedDataSetsNames(dataSets);
                // Only the first returned name is compared, since exactly one dataset was asked
                // about.
                if (migratedDataSets != null && migratedDataSets.length > 0 && dataSets[0].equals(migratedDataSets[0])) {
                	
                    MigratedDataSetDialog migratedDataSetDialog = new MigratedDataSetDialog(wizard.getShell(), 
                        migratedDataSets, wizard.editor.getAUZRemoteTools());
                    
                    // A cancelled dialog keeps the user on this page.
                    if (migratedDataSetDialog.open() != Window.OK)
                        return false;
                    else {
                    
                        // double check if the dataset is still migrated
                        if (migratedDataSetDialog.getMigratedDSNameArray() != null && migratedDataSetDialog.getMigratedDSNameArray().length > 0) {
                            // The dialog may have recalled the dataset; if it is still reported as
                            // migrated, stay on the page.
                            if (migratedDataSetDialog.getMigratedDSNameArray()[0].equals(dataSets[0]))
                                return false;
                        }
                    }
                }
            }
        }
        return true;
	}
}
