/*
 * A resizable dialog lets the user build a list of archdef candidate members, each shown as
 * "dataset(member)". The list starts from the list given to the constructor. It grows through a
 * NewCandidateSelection dialog, which skips labels already shown, and shrinks when selected
 * entries are removed. It can also show a member's text after checking on the host that the member
 * exists. A map keyed by label mirrors the list widget, so each label leads back to its
 * ArchDefDescription. Pressing OK refills the given list, or a new one if none was given, with the
 * map's values, and getArchdefCandidateList returns it.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.requests.FileDsnExistsRequest;
import com.bramemex.auz.core.comm.responses.FileDsnExistsResponse;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class ArchdefCandidatesListDialog extends TitleAreaDialog {
	

	/** the constant copyright */
	public static final String[] copyright = {
            "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Acme Tools, Inc. 2003, 2009 All Rights Reserved." }; //$NON-NLS-1$

	private Composite composite;

	private Button newButton, removeButton, viewButton;

	private org.eclipse.swt.widgets.List candidateList;

	/**
	 * Keyed by the exact label shown in the widget. A LinkedHashMap keeps insertion order, so OK
	 * hands back candidates in the order they were added.
	 */
	private Map<String, ArchDefDescription> candidateListMap;
	
	private ArchDefWizardModel model;

	/**
	 * The caller's list. okPressed clears and refills this same object, so the caller sees the
	 * change in place.
	 */
	java.util.List listArchdefCandidates = null;


	public ArchdefCandidatesListDialog(Shell parent, ArchDefWizardModel model,
			java.util.List listArchdefCandidates) {

		super(parent);
		candidateListMap = new LinkedHashMap<String, ArchDefDescription>();
		this.model = model;
		
		this.listArchdefCandidates = listArchdefCandidates;
		// Adding SWT.RESIZE to the inherited style lets the user resize the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE);								    
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/**
	 * The minimum size is the shell's preferred size, so the window cannot be shrunk below what
	 * its controls need.
	 */
	protected void constrainShellSize() {
		super.constrainShellSize();
		getShell().setMinimumSize(
				getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	protected Point getInitialSize() {
		Point point = super.getInitialSize();
		// Doubles only the default height, e.g. 400x300 becomes 400x600, leaving room for the
		// list.
		point.y *= 2;
		return point;
	}

	protected 	Control createDialogArea(Composite parent) {
		Composite mainComposite = 	(Composite) super.createDialogArea(parent);
		composite = new Composite(mainComposite, SWT.NONE);
		composite.setLayoutData( 	new GridData(SWT.FILL, SWT.FILL, false, true));


		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 10;
		composite.setLayout(gridLayout);

		Label dialogMessage;
		dialogMessage = new Label(composite, SWT.NONE);		
		dialogMessage.setText(SclmPlugin.getString("ArchDefWizard.Page6.List")); //$NON-NLS-1$ 

		// SWT.MULTI allows several selected items, which remove handles together.
		candidateList  = new org.eclipse.swt.widgets.List(composite,SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		GridData gridData =  new GridData(GridData.FILL_BOTH);
		candidateList.setLayoutData(gridData); 

		Composite bComposite = new Composite(composite, SWT.NONE);
		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.makeColumnsEqualWidth = true;
		gridLayout2.numColumns = 3;
		bComposite.setLayout(gridLayout2);
		bComposite.setLayoutData(new GridData(SWT.LEFT,SWT.FILL, false,false, 3, 1));

		newButton = new Button(bComposite,SWT.NONE);
		newButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false ));
		newButton.setText(SclmPlugin.getString("NewButton.Label_1")); //$NON-NLS-1$
		newButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {	
				addCandidateListItems();	                              	
			}
		});

	

		removeButton = new Button(bComposite,SWT.NONE);						
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false ));
		removeButton.setText(SclmPlugin.getString("RemoveButton.Label")); //$NON-NLS-1$ 
		// Remove stays disabled until the list selection listener finds a selected item.
		removeButton.setEnabled(false);
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {	
				removeCandidateListItems();
				// Nothing is selected after removal, so both buttons are turned off to match.
				removeButton.setEnabled(false);
				viewButton.setEnabled(false);	                              	
			}
		});

		viewButton = new Button(bComposite,SWT.NONE);						
		viewButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false ));
		viewButton.setText(SclmPlugin.getString("ViewButton.Label")); //$NON-NLS-1$ 
		viewButton.setEnabled(false);
		viewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {	
				// Guard against a click when no item is selected.
				if(candidateList.getSelectionCount() > 0){	
					viewCandidateListItems();
				}
			}
		});
		candidateList.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {	       
				int index = candidateList.getSelectionIndex();
				// a double click on an empty area leaves nothing selected
				if (index >= 0) {
					viewCandidateListCurrentItem(candidateList.getItem(index));
				}
			}
		});

		candidateList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {	    
				int selectCount = candidateList.getSelectionCount();
				// Exactly one selected item enables View and Remove and moves focus to View.
				// Several enable only Remove. None disables both.
				if(selectCount ==1){
					viewButton.setEnabled(true);
					removeButton.setEnabled(true);
					viewButton.setFocus();						
				} else if(selectCount > 0 ){
					viewButton.setEnabled(false);
					removeButton.setEnabled(true);
					removeButton.setFocus();
				} else{
					viewButton.setEnabled(false);
					removeButton.setEnabled(false);						
				}
			}
		});		
		setHelpIDs();
		// Must run after candidateList is created, because it fills that widget.
		initContents();
		return composite;
	}
	public void setHelpIDs() {
		SclmPlugin.setHelp(candidateList, "archdef_wizard_list"); //$NON-NLS-1$
		SclmPlugin.setHelp(newButton,  "archdef_copy_candidate_new"); //$NON-NLS-1$
		SclmPlugin.setHelp(removeButton,  "archdef_copy_candidate_remove"); //$NON-NLS-1$
		SclmPlugin.setHelp(viewButton,  "archdef_copy_candidate_view"); //$NON-NLS-1$
	}

	private void initContents() {		

		// The message comes from a two-step lookup: the string found for the key is used as a key
		// again.
		setMessage(SclmPlugin.getString(SclmPlugin.getString("ArchdefCandidatesListDialog.0"))); //$NON-NLS-1$ 
		setTitle(SclmPlugin.getString("ArchDefWizard.Page6.Description"));		 //$NON-NLS-1$ 

		if (listArchdefCandidates != null) {	        	
			// Each element is cast to ArchDefDescription. A member with dataset "A.B" and member
			// "M" gets the label "A.B(M)".
			for (ArchDefDescription member : (java.util.List<ArchDefDescription>) listArchdefCandidates) {	        			
				StringBuilder sb = new  StringBuilder();
				sb.append(member.getDataSetName());
				sb.append("(")//$NON-NLS-1$ //$NON-NLS-2$ 
				.append(member.getMemberName())
				.append(")");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$					
				String name = sb.toString();	

				candidateList.add(name);	

				candidateListMap.put(name, member);			
			}       

		} else {				
			// A null list leaves the widget empty.
			candidateList.removeAll();
		}	 

	}

	private void addCandidateListItems() {
		NewCandidateSelection copyMemberDlg = new NewCandidateSelection(getShell(), model);
		if (copyMemberDlg.open() == Window.OK) {	
			// OK with no returned array adds nothing.
			if (copyMemberDlg.appendList == null){
				return;
			}
			for (int i = 0; i < copyMemberDlg.appendList.length; i++) {	        			

				ArchDefDescription member = copyMemberDlg.appendList[i];	
				StringBuilder sb = new  StringBuilder();
				sb.append(member.getDataSetName());
				sb.append("(")//$NON-NLS-1$ //$NON-NLS-2$ 
				.append(member.getMemberName())
				.append(")");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$								

				String name = sb.toString();
				boolean downDone = false;
				// Linear scan of the widget's items, so a label already listed is not added twice
				// and the map entry for it is not replaced.
				for (int down = 0; down < candidateList.getItemCount(); ++down) {									
					if (candidateList.getItem(down).equals(name)) {										
						downDone = true;
						break;
					}
				}

				if (downDone == false) {					   
					candidateList.add(name);	
					candidateListMap.put(name, member);								    	
				}
			}
		}   		
	}

	private void removeCandidateListItems() {
		String[] result = candidateList.getSelection();      	

		for (int i = 0; i < result.length; i++) {		          
			// The map entry and the widget item are both removed by label, keeping the two in
			// step.
			candidateListMap.remove(result[i]);	
			candidateList.remove(result[i]);	
		}	    	
	}

	private void viewCandidateListItems() {
		String[] result = candidateList.getSelection();      	

		for (int i = 0; i < result.length; i++) {	
			// Each selected label opens its own check and viewer in turn.
			viewCandidateListCurrentItem(result[i]);	
		}	 
	}  

	// Shows the member's contents if it exists on the host, otherwise reports an error
	private void viewCandidateListCurrentItem (String dsn){

		// The display label "dataset(member)" is the name sent to the host, both for the existence
		// check and for reading the contents.
		FileDsnExistsRequest request = new	FileDsnExistsRequest(dsn);	
		FileDsnExistsResponse response = (FileDsnExistsResponse) model.remoteTools.doRequest(request);
		if (response.isDsnExists()){	        		
			String memberDsn = dsn;
			String result = model.remoteTools.getTextContents( memberDsn );
			// Null contents open no viewer and show no message.
			if ( result != null ){	                
				ArchdefMemberViewDialog dlg = new ArchdefMemberViewDialog( getShell(), result, memberDsn, false );
				dlg.open();
			}	        	
		} else {
			// A member that does not exist gets an error dialog whose text contains the label.
			DetailsDialog.openDialog(SclmPlugin.getString("ArchdefCandidatesListDialog.6"), //$NON-NLS-1$
					SclmPlugin.getString("ArchdefCandidatesListDialog.7") //$NON-NLS-1$
					+ dsn + SclmPlugin.getString("ArchdefCandidatesListDialog.5"), "", SWT.ERROR, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}                	
	}
	
	public java.util.List getArchdefCandidateList() {
		return listArchdefCandidates;
	}
	@Override
	protected void okPressed(){	
		// If no list was passed in, a new ArrayList is made, and getArchdefCandidateList returns
		// it from then on.
		if (listArchdefCandidates == null) {
			listArchdefCandidates = new java.util.ArrayList();
		}
		// Clearing first makes the result match the widget exactly rather than old entries plus
		// new ones.
		listArchdefCandidates.clear();
		listArchdefCandidates.addAll(candidateListMap.values());
		super.okPressed();	
	}





}
