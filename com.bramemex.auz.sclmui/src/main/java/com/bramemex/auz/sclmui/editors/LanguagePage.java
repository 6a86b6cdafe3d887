/*
 * Editor page that lists the project's language definitions in a table with name, copybook member,
 * library and active-flag columns. It lets the user toggle, edit, add, remove and comment on each
 * definition. The constructor builds the widgets, initPage wires the listeners, and initValues
 * fills the table from the editor input while keeping a map copy that getSelectedLangdef searches
 * by the first column's text. Add and edit both run a LangDefWizard, and edits are applied through
 * applyManager with a remote permission check and default substitution. Every change calls
 * editor.reviewState(), but only the add path also rebuilds this table itself.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.DatasetPermissionsRequest;
import com.bramemex.auz.core.comm.responses.DatasetPermissionsResponse;
import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Flmlangl;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.PermissionsChecker;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.wizards.langdef.LangDefWizard;
import com.bramemex.auz.sclmui.wizards.langdef.Page1LangDef;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class LanguagePage extends Composite implements IAUZEditorPage {

	public static final String[] copyright = new String[] {
			"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved." };
    
	/**
	 * Single-selection table whose rows are rebuilt in initValues in the map's iteration order.
	 */
	private Table langdefTable;
    private Button addButton, editButton, deleteButton, commentButton, activeButton;  
    /**
     * Copy of the editor input's language definitions, replaced on each initValues;
     * getSelectedLangdef finds an entry only when its key equals the name shown in the first
     * column, otherwise it gets null.
     */
    private Map langDefMap;
	/**
	 * Supplies the editor input, the remote tools and reviewState to every handler on this page.
	 */
	private ProjectEditor editor;
	
    /**
     * Widgets are built and filled at once, so the editor must already have its input when this
     * page is created.
     */
    public LanguagePage(Composite parent, int style, ProjectEditor editor) {
        super(parent, style);
        this.editor = editor;
        createContents();
    }
            
	/**
	 * The three-column grid takes one real and two empty labels on the first row so that the
	 * table, the button column and a trailing filler label share the second row.
	 */
	public void createContents() {
            
		final GridLayout gridLayout = new GridLayout(3, false);
		setLayout(gridLayout);
		gridLayout.verticalSpacing = 10;

		Label langDefLabel = new Label(this, SWT.LEFT);
		langDefLabel.setText(SclmPlugin.getString("LanguagePage.Language_Definitions_8")); //$NON-NLS-1$
		new Label(this, SWT.LEFT);
		new Label(this, SWT.LEFT);

		langdefTable = new Table(this, SWT.SINGLE | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		langdefTable.setHeaderVisible(true);
		langdefTable.setLinesVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		langdefTable.setLayoutData(data);

		TableColumn col1 = new TableColumn(langdefTable, SWT.LEFT);
		col1.setText(SclmPlugin.getString("LanguagePage.Name")); //$NON-NLS-1$
		col1.setWidth(100);
		TableColumn col2 = new TableColumn(langdefTable, SWT.LEFT);
		col2.setText(SclmPlugin.getString("LanguagePage.Copybook")); //$NON-NLS-1$
		col2.setWidth(100);
		TableColumn col3 = new TableColumn(langdefTable, SWT.LEFT);
		col3.setText(SclmPlugin.getString("LanguagePage.DSN")); //$NON-NLS-1$
		col3.setWidth(250);
		TableColumn col4 = new TableColumn(langdefTable, SWT.LEFT);
		col4.setText(SclmPlugin.getString("LanguagePage.LanguageTable_ActiveColumn")); //$NON-NLS-1$
		col4.setWidth(60);

        Composite buttonComp = new Composite(this, SWT.NONE);
        buttonComp.setLayout(new GridLayout(1, false));

		activeButton = new Button(buttonComp, SWT.PUSH | SWT.CENTER);
		activeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		activeButton.setText(SclmPlugin.getString("LanguagePage.ActiveButton")); //$NON-NLS-1$
		// Active, edit, remove and comment stay disabled until a row is selected; add is always
		// enabled.
		activeButton.setEnabled(false);

		editButton = new Button(buttonComp, SWT.PUSH | SWT.CENTER);
		editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		editButton.setText(SclmPlugin.getString("LanguagePage.EditButton.Label")); //$NON-NLS-1$
		editButton.setEnabled(false);
		
		addButton = new Button(buttonComp, SWT.PUSH | SWT.CENTER);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addButton.setText(SclmPlugin.getString("LanguagePage.AddButton.Label")); //$NON-NLS-1$
				
        deleteButton = new Button(buttonComp, SWT.PUSH | SWT.CENTER);
        deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        deleteButton.setText(SclmPlugin.getString("LanguagePage.RemoveButton.Label")); //$NON-NLS-1$
        deleteButton.setEnabled(false);
        
		commentButton = new Button(buttonComp, SWT.PUSH | SWT.CENTER);
	    commentButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	    commentButton.setText(SclmPlugin.getString("LanguagePage.CommentsButton.Label")); //$NON-NLS-1$
	    commentButton.setEnabled(false);
	    
	    //Fake label for format
		new Label(this, SWT.LEFT);
	
		// Listeners need the buttons to exist, and the table is filled last so the first rows
		// appear with all listeners in place.
		initPage();

		setHelpIDs();

		initValues();
	}
	
	public void setHelpIDs() {
		SclmPlugin.setHelp(langdefTable, "langdefn_lang_definitions"); //$NON-NLS-1$
		SclmPlugin.setHelp(this, "langdefn_lang_definitions"); //$NON-NLS-1$
		SclmPlugin.setHelp(activeButton, "langdefn_active"); //$NON-NLS-1$
	}
	
	/**
	 * Wires all table and button listeners; every handler works on the definition found through
	 * the current selection and does nothing when none is found.
	 */
	public void initPage(){
	    
	   		    langdefTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){	   
				if (langdefTable.getSelectionCount() > 0) {		
			   		
			   		Flmlangl langDef = getSelectedLangdef();
			   		if (langDef == null)
			   		    return;
			   		
					editButton.setEnabled(true);
					editButton.setFocus();
					// Generated definitions can be edited and commented on but neither removed nor
					// toggled; nothing here disables the buttons again after a later selection or
					// refresh.
					deleteButton.setEnabled(!langDef.isGenerated());
					commentButton.setEnabled(true);
					activeButton.setEnabled(!langDef.isGenerated());
				}	
			}
		});		
	    
		langdefTable.addMouseListener(new MouseAdapter() {			
			public void mouseDoubleClick(MouseEvent e) {
				Flmlangl langDef = getSelectedLangdef();
				if (langDef == null)
			   		    return;
				editLangDef(langDef);
			}
		});
		
		activeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Flmlangl langDef = getSelectedLangdef();
				if (langDef == null)
					return;
				// A null active flag counts as inactive, so the first press sets it to TRUE; this
				// handler does not redraw the row's Yes/No text.
				if (langDef.getActive() != null && langDef.getActive().booleanValue())
					langDef.setActive(Boolean.FALSE);
				else
					langDef.setActive(Boolean.TRUE);
				editor.reviewState();
			}
		});
	   		    	  
	    editButton.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
			    Flmlangl langDef = getSelectedLangdef();
			    if (langDef == null)
			        return;
			    editLangDef(langDef);
		    }
	    });
		
		// The wizard works on a fresh LangDefManager and a cancelled dialog changes nothing.
		// Otherwise there are three outcomes: add to an existing parent copybook, create a new
		// copybook that first needs its library registered as a syslib, or add with a null
		// copybook.
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				AUZManager auzEditorInput = editor.getAUZEditorInput();
				LangDefManager copyManager = new LangDefManager();
				LangDefWizard langDefWiz = new LangDefWizard(copyManager, editor);
				WizardDialog dialog = 
					new WizardDialog(SclmPlugin.getActiveWorkbenchShell(), langDefWiz);
				int result = dialog.open();
				if (result != Window.OK)
					return;
				if (langDefWiz.isCopyBookChild()) {
					String parentCopybook = langDefWiz.getCopyBookName();
					auzEditorInput.addLanguageDefToCopybook(langDefWiz.getLangDefManager(), parentCopybook);
				} 
				else
					if (langDefWiz.isCreatedAsIs())	{
					    // copybookMember and CopybookName both take getCopyBookMember, while
					    // LangmacMember holds the library name.
					    String copybookMember = langDefWiz.getCopyBookMember();
					    String LangmacMember = langDefWiz.getCopyBookLibrary(); 	
					    String CopybookName = langDefWiz.getCopyBookMember();
					    //remote syscalls:
					    Allocation copyLibAllocation = editor.getAUZRemoteTools().getAllocation(LangmacMember);
					    String copyErrorText = null;
					    if (copyLibAllocation instanceof AllocationPDS){ 					 	
						    AllocationPDS copyPDSLibAllocation = (AllocationPDS) copyLibAllocation; 
				            copyErrorText = auzEditorInput.getSettings().addSyslib(LangmacMember, copyPDSLibAllocation);
				        }
					    else{
					        copyErrorText = LangmacMember + " " + " " + SclmPlugin.getString("LanguagePage.msgDSisVSAM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					    }
					    
				        // A null text from addSyslib counts as success; any error text is
				        // localized and shown, and the definition is then not added.
				        if (copyErrorText != null) {
				            DetailsDialog.openDialog(SclmPlugin.getString("Error.title"), editor.getAUZRemoteTools().getLocalizer().localize(copyErrorText), "",  DetailsDialog.ERROR,false); //$NON-NLS-1$ //$NON-NLS-2$
				            return;
				        }
					    
					    auzEditorInput.addLanguageDefToNewCopybook(
								langDefWiz.getLangDefManager(), copybookMember,	LangmacMember, CopybookName);					}
					else {
						auzEditorInput.addLanguageDefToCopybook(langDefWiz.getLangDefManager(), null);
					}
							
				// The table is rebuilt after the state review so the new definition appears as a
				// row.
				editor.reviewState();
				initValues();
			}
		});
		
        deleteButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e){
                Flmlangl langDef = getSelectedLangdef();
                if (langDef == null)
                    return;
                
				// The message places the language name between two localized fragments; a return
				// value of 0 means confirmed and any other value cancels.
				int buttonPressed = new ConfirmationDialog(getParent().getShell(), SclmPlugin.getString("LanguagePage.Confirmation_Dialog_12"), SclmPlugin.getString("LanguagePage.Remove_confirmation_13") + langDef.getLang() + SclmPlugin.getString("LanguagePage._14")).open(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (buttonPressed != 0)
					return;
				// This handler does not rebuild the table and leaves the buttons enabled.
				editor.getAUZEditorInput().removeLangDef(langDef);
				editor.reviewState();
            }
        });
	
	commentButton.addSelectionListener(new SelectionAdapter() { 
	    public void widgetSelected(SelectionEvent e){
			Flmlangl langDef = getSelectedLangdef();
			if (langDef != null) 
				editor.editCommentsInProject(langDef);		
    	} 
	});
	
	// Makes Enter in the shell trigger the add button.
	getParent().getShell().setDefaultButton(addButton);
	
}
 	  
    /**
     * Saves the selected indices, rebuilds every row, then restores the selection by position. If
     * entries shift, the same index can point at another definition: for example, selected index 2
     * shows the old index-1 entry after an insert at index 0. Restoring the selection this way
     * does not fire the listener, so button states are left unchanged.
     */
    public void initValues() {
        int selectionIndecies[] = langdefTable.getSelectionIndices();
        
         langDefMap = new LinkedHashMap(editor.getAUZEditorInput().getLangDefValues());
         langdefTable.removeAll();
         Iterator langDefValues = langDefMap.values().iterator();
         String[] row = new String[4];
         Flmlangl langDef = null;
         while(langDefValues.hasNext()) {
             langDef = (Flmlangl)langDefValues.next();
             row[0] = langDef.getLang();
             row[1] = langDef.getMember();
             row[2] = langDef.getLibrary();
             // A null flag shows as No, matching how the toggle treats null.
             if (langDef.getActive() != null && langDef.getActive().booleanValue())
                 row[3] = SclmPlugin.getString("Common.Yes"); //$NON-NLS-1$
             else
                 row[3] = SclmPlugin.getString("Common.No"); //$NON-NLS-1$
             new TableItem(langdefTable, SWT.NONE).setText(row);
         }
         langdefTable.setSelection(selectionIndecies);
        	 
	}
    
    /**
     * Returns null when no row is selected (index -1) or when the name in the first column is not
     * a key of langDefMap.
     */
    private Flmlangl getSelectedLangdef() {
        int selection = langdefTable.getSelectionIndex();
        // nothing selected
        if (selection == -1)
            return null;
        TableItem selectedTableItem = langdefTable.getItem(selection);
        String key = selectedTableItem.getText(0);
        return (Flmlangl)langDefMap.get(key);
    }
    
    /**
     * Opens the wizard on the manager that the editor input gives for this definition, passing the
     * parent copybook name when there is one. On OK the manager is applied with a permission
     * checker and a defaults substituter, and the editor state is reviewed only if applyManager
     * reports a change.
     */
    private void editLangDef(Flmlangl langDef) {
        AUZManager auzEditorInput = editor.getAUZEditorInput();
        final LangDefManager langDefManager = auzEditorInput.getLanguageDefinitionManager(langDef);
        String copybookName = null;
        if (langDef.getParentCopybook() != null)
            copybookName = langDef.getParentCopybook().getName();
        LangDefWizard langDefWiz = new LangDefWizard(langDefManager, editor, copybookName);
        WizardDialog dialog = new WizardDialog(SclmPlugin.getActiveWorkbenchShell(), langDefWiz);
        int result = dialog.open();
        if (result == Window.OK) {
			// Asks the remote side for the dataset's permissions; any reply that is not a
			// DatasetPermissionsResponse, null included, counts as not updateable.
			PermissionsChecker checker = new PermissionsChecker() {
				protected boolean isDatasetUpdateableImpl(String datasetName) {
			    	IMessage message = editor.getAUZRemoteTools().doRequest(new  DatasetPermissionsRequest(datasetName));
					if (!(message instanceof DatasetPermissionsResponse))
						return false;
			        DatasetPermissionsResponse response = (DatasetPermissionsResponse) message;
					return response.isUpdateable();
				}
        	};
			// Casts the object to LangDefManager and fills blanks before applying. An empty
			// Chksyslb gets the wizard's default choice. On each Flmalloc, null booleans become
			// false, an empty print becomes "N" and an empty DSN type becomes "PDS". Objects of
			// other types are left alone.
			AUZManager.DefaultsSubstiter subst = new AUZManager.DefaultsSubstiter() {
				public void substituteDefaults(Object obj){
					LangDefManager lmg = (LangDefManager)obj;
					if (lmg.getChksyslb() == null || lmg.getChksyslb().length() == 0)
						lmg.setChksyslb(Page1LangDef.DEFAULT_CHKSYSLB_CHOICE);		
					Iterator it = lmg.getAUZObjects().iterator();
					while (it.hasNext()) {
						Object localObj = it.next();
						if (localObj instanceof Flmalloc) {
							Flmalloc m = (Flmalloc)localObj;
							if (m.getCatlg() == null)
								m.setCatlg(new Boolean(false));
							if (m.getDinit() == null)
								m.setDinit(new Boolean(false));
							if (m.getMalloc() == null)
								m.setMalloc(new Boolean(false));
							if (m.getAllcdel() == null)
								m.setAllcdel(new Boolean(false));
							if (m.getPrint() == null || m.getPrint().length() == 0)
								m.setPrint("N"); //$NON-NLS-1$
							if (m.getDsnType() == null || m.getDsnType().length() == 0)
								m.setDsnType("PDS"); //$NON-NLS-1$
						}	
					}	
				}
			};
			boolean dirty = auzEditorInput.applyManager(langDefManager, checker, subst);
            if (dirty)
                editor.reviewState();
        }
    }

	/**
	 * Always reports valid, since this page checks no field.
	 */
	public boolean isValid() {
		return true;
	}

	public ProjectEditor getProjectEditor() {
		return this.editor;
	}

	public void setProjectEditor(ProjectEditor projectEditor) {
		this.editor = projectEditor;
	}
}
