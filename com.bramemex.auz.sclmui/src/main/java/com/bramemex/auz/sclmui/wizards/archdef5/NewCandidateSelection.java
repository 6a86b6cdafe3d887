/*
 * Lets the user pick existing archdef members as candidates. A group combo and a multi-select
 * source-type list narrow the search, Browse asks the remote tools for matching archdefs, and a
 * table lists the dataset and archdef name of each result. Choosing a group reloads its source
 * types from the wizard model's migrate options. Rows can be opened in a member view dialog by
 * double-click or the View button, which fetch the member text remotely. On OK the selected rows
 * are copied into the public appendList array for the caller to read after the dialog closes.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.responses.ArchDefListResponse;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class NewCandidateSelection extends TitleAreaDialog {

	public final static String [] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved." };
	
	private Composite composite;
	private Combo groupCombo;
	private List sourceTypeListBox;
	private Button browseButton;
	private TableEditOrganizerPlus candidateTable;
	private Button viewButton;
	private ArchDefWizardModel model;
	
	/**
	 * Null until OK is pressed, after which it holds the objects for the selected table rows;
	 * Cancel leaves it null.
	 */
	public ArchDefDescription [] appendList = null;
	
	/**
	 * Constructor
	 * 
	 * @param parentShell
	 */
	public NewCandidateSelection(Shell parentShell, ArchDefWizardModel model) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.model = model;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);	
		shell.setText(SclmPlugin.getString("Sclm.title"));
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); 		
	}
	
	@Override
    protected void constrainShellSize() {
    	super.constrainShellSize();
    	// Sets the minimum to the shell's preferred size, so the user can enlarge the dialog but
    	// never shrink it below what its contents need.
    	getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
		
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		
		composite = new Composite (dialogArea, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		final GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing=10;
		composite.setLayout(gridLayout);
		
		final Group groupArea  = new Group(composite, SWT.NONE);
		groupArea.setLayout(new GridLayout(2, false));
		groupArea.setLayoutData (new GridData (GridData.FILL_HORIZONTAL));
		
		Label groups = new Label(groupArea, SWT.LEFT);
		groups.setText(SclmPlugin.getString("ArchDefWizard.Group"));
        
        groupCombo = new Combo(groupArea, SWT.READ_ONLY | SWT.BORDER | SWT.LEFT);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);        
        groupCombo.setLayoutData(gd);		
		
		Label sourceTypes = new Label(groupArea, SWT.LEFT);
		sourceTypes.setText(SclmPlugin.getString("ArchDefWizard.Page3.Source.Types"));		
        
        // Multi-select: isValid requires at least one selected type, and every selected type is
        // sent with the browse request.
        sourceTypeListBox = new List(groupArea, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);

        gd = new GridData(GridData.FILL_HORIZONTAL);       
        gd.verticalSpan = 3;
        gd.heightHint = 75;
        gd.widthHint = 50;                
        sourceTypeListBox.setLayoutData(gd);
		
        Composite composite2 = new Composite(composite, SWT.NONE);
    	gd = new GridData (SWT.LEFT, SWT.CENTER, false, false);
    	gd.widthHint = 200;
    	composite2.setLayoutData(gd);
    	// Four equal columns in a 200-pixel-wide composite; the button spans two of them and
    	// carries its own width hint.
    	composite2.setLayout(new GridLayout(4, true));
    			
    	browseButton = new Button(composite2, SWT.CENTER);
    	gd = new GridData (SWT.FILL, SWT.CENTER, true, false, 2, 1);
    	gd.widthHint = 135;
    	browseButton.setLayoutData(gd);
    	browseButton.setText(SclmPlugin.getString("BrowseButton.Label"));
    	browseButton.setEnabled(true);
    	// Browse validates the group and type choice first, then replaces the table contents with
    	// the remote query result.
    	browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showCandidateListItems();				
			}
		});
        
        Group group2 = new Group(composite, SWT.NONE);
        final GridLayout gridLayout1 = new GridLayout(1, false);
        group2.setLayout(gridLayout1);
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 200;
        group2.setLayoutData(gd);
        
        gd = new GridData(GridData.FILL_BOTH);
        gd.heightHint = 250;
        gd.widthHint = 200;        
        // Column headers come from a comma-separated localized string, which must yield at least
        // two names, since fields[0] and fields[1] are read.
        final String [] fields = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("ArchDefWizard.NewCandidateSelection.ColumnNames"), ",");
        final int [] activeFieldsLength = new int[] {250,100};
        final int [] fieldsLength = new int[] {8, 44};
        final boolean [] canEdit = new boolean [] {false, false};
        
        // Column 0 shows the dataset name and column 1 the archdef name;
        // viewCandidateListCurrentItem reads the two columns in this order to build the member
        // name, so they must not be swapped.
        FieldViewer mDsnViewer = new TextViewer(canEdit[0], fields[0], fieldsLength[0]) {
        	public String getDisplayedValue(Object object) {
        		// Each row object is an ArchDefDescription from the list set in
        		// showCandidateListItems; any other type would fail this cast.
        		ArchDefDescription archDefEntry = (ArchDefDescription) object;
        		return archDefEntry.getDataSetName();
        	}
        };
        
        FieldViewer archDefNameViewer = new TextViewer(canEdit[1], fields[1], fieldsLength[1]) {
        	public String getDisplayedValue(Object object) {
        		ArchDefDescription archDefEntry = (ArchDefDescription) object;
        		return archDefEntry.getArchDefName();
        	}        	
        };        
        
		FieldViewer[] tableViewers = new FieldViewer[] { mDsnViewer, archDefNameViewer };
        // SWT.MULTI lets several rows be selected at once, both for View and for OK.
        candidateTable = new TableEditOrganizerPlus (group2, SWT.MULTI, false, activeFieldsLength, tableViewers);
        candidateTable.getTable().setLayoutData(gd);
        candidateTable.getTable().setLinesVisible(true);        
        candidateTable.getTable().addMouseListener(new MouseAdapter() {
        	public void mouseDoubleClick(MouseEvent e) {
				// Double-click opens only the row at the selection index, even when several rows
				// are selected; the View button opens every selected row.
				int selectionIndex = candidateTable.getTable().getSelectionIndex();
				// nothing selected, e.g. double click on an empty table
				if (selectionIndex == -1) return;
				TableItem tableItem = candidateTable.getTable().getItem(selectionIndex);
				viewCandidateListCurrentItem(tableItem);
			}
        });
        
        candidateTable.getTable().addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent event) {
    			// Keeps the View button enabled exactly while at least one row is selected; it
    			// starts disabled because the table begins empty.
    			if (candidateTable.getTable().getSelectionCount() > 0)
    				viewButton.setEnabled(true);
    			else
    				viewButton.setEnabled(false);
    		}
    	});
        
        Composite composite3 = new Composite(group2, SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    	gd.widthHint = 200;
    	composite3.setLayoutData(gd);
    	composite3.setLayout(new GridLayout(4, true));
        
		viewButton = new Button(composite3, SWT.CENTER);
		gd = new GridData (SWT.FILL, SWT.CENTER, true, false, 2, 1);
    	gd.widthHint = 135;
		viewButton.setLayoutData(gd);
		viewButton.setText(SclmPlugin.getString("ViewButton.Label"));
		viewButton.setEnabled(false);
		viewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The count is checked again because SWT sends no selection event for programmatic
				// table changes, so the button state can be stale.
				if (candidateTable.getTable().getSelectionCount() > 0) {
					viewCandidateListItems();
				}
			}	
		});
		
	    // Both calls run after every widget exists, since they use the widget fields directly.
	    setHelpIDs();
	    initContents();
		return dialogArea;
	}
	
	
    private void initContents() {
    
    	setMessage(SclmPlugin.getString("ArchDefWizard.NewCandidateSelection.Description"));
    	setTitle(SclmPlugin.getString("ArchDefWizard.NewCandidateSelection.Title"));
    	
    	// Registered before the items are set; SWT sends no selection event for setItems or
    	// select, so this fires only on user choices.
    	groupCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final int index = groupCombo.getSelectionIndex();

				// An index of -1 means no group is selected, and the type list is left as it is.
				if (index == -1) return;

				sourceTypeListBox.setItems(model.migrateOptions.getFB80TypesForGroup(groupCombo.getItem(index)));				
			}
    	});    	
    	
    	String [] formatedString = model.migrateOptions.getGroups();
    	    	
    	groupCombo.setItems(formatedString);	
    	
    	// With exactly one group it is preselected; select does not fire the listener above, so
    	// the types for that group are loaded explicitly below. With zero or several groups the
    	// read-only combo's text is empty, and the lookup uses an empty group name.
    	if (groupCombo.getItemCount() == 1) groupCombo.select(0);
    	
    	String group = groupCombo.getText();
    	   
    	formatedString = model.migrateOptions.getFB80TypesForGroup(group);
    	sourceTypeListBox.setItems(formatedString);
    }
    
	/**
	 * Opens one member view for each selected row, in the order getSelection returns them.
	 */
	private void viewCandidateListItems() {
		TableItem [] tableItems = candidateTable.getTable().getSelection();
		for (int i = 0; i < tableItems.length; i++) {
			viewCandidateListCurrentItem(tableItems[i]);
		}

	}
	
	private void viewCandidateListCurrentItem(TableItem item) {		
		// Builds the full member name from column 0 (dataset) and column 1 (archdef name). If the
		// remote read returns null, no dialog opens and nothing is reported. Example: dataset A.B
		// and member M give the title A.B(M).
		String candidateMemberName = ParserUtil.getDsn(item.getText(0), item.getText(1));
		String contents = model.remoteTools.getTextContents(candidateMemberName);
		
		if (contents != null) {
			ArchdefMemberViewDialog memberView = new ArchdefMemberViewDialog(getShell(), contents, item.getText(0)+"("+item.getText(1)+")", false); 
			memberView.open();
		}

	}
	
	public void setHelpIDs() {
		SclmPlugin.setHelp(sourceTypeListBox, "archdef_wizard_source_type");
		SclmPlugin.setHelp(groupCombo, "archdef_group_combo");
		SclmPlugin.setHelp(candidateTable.getTable(), "archdef_candidates_datset_member");
		SclmPlugin.setHelp(browseButton,"archdef_candidates_browse_button");
		SclmPlugin.setHelp(viewButton,"archdef_candidates_view_button");
	}
	
	public boolean isValid() {
		// Clears any earlier message first, so an error does not linger after a later check
		// passes; Browse runs only when both checks pass.
		setErrorMessage(null);
		
		if (groupCombo.getSelectionIndex()==-1)	{
			setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page0.Msg1")); 
			// Only the group failure moves focus; a missing source type just sets the message.
			groupCombo.setFocus();
			return false;
		}
		
		
		if (sourceTypeListBox.getSelectionCount() == 0) {
			setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page3.Msg3"));  
			return false;
		}
		
		return true;
	}
	
	@SuppressWarnings("unchecked")
	protected void okPressed() {
		
		// The unchecked warning is suppressed because the selected objects are taken as
		// ArchDefDescription entries; the array is sized to the list, so toArray fills it in
		// place.
		java.util.List<ArchDefDescription> rawAppendList = candidateTable.getSelectedObjects();
				
		appendList = rawAppendList.toArray(new ArchDefDescription[rawAppendList.size()]);
		
		super.okPressed();
	}
		
	 
	private void showCandidateListItems() {
		
		if (!isValid()) return;				
		
		String group = groupCombo.getText();
        String secondaryLib = model.projName; 
        String library = model.projAltName;
        java.util.List<String> sourceTypes = ParserUtil.asList(sourceTypeListBox.getSelection());
                        
        // The model's projName goes in as the secondary library and projAltName as the library,
        // together with the group and the selected type names; the result replaces whatever the
        // table showed before.
        ArchDefListResponse response = model.remoteTools.getArchDefList(secondaryLib, library, group, sourceTypes);
        
        candidateTable.setObjects(response.getArchDefList());
	}
}
