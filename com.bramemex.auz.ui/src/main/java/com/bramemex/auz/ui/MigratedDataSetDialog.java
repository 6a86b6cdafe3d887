/*
 * Shows the dataset names given to the constructor in a list. The recall button asks fileTool for
 * each selected name's allocation, and a non-null result counts as a successful recall. Recalled
 * names are dropped from migratedDSNameArray and collected into unmigratedDSNameArray. The list is
 * then refilled, and callers read both arrays through the getters.
 */
package com.bramemex.auz.ui;

import com.bramemex.auz.core.utils.ParserUtil;

import java.util.LinkedList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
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

/**
 * Lists migrated datasets and lets the user recall
 * the selected ones.
 */
public class MigratedDataSetDialog extends Dialog {
	
	public static final String[] copyright =
    	{
    	"5697-N68\n",
    	"\ufffd\ufffd Copyright Northwind Labs Ltd. 2003, 2008 All Rights Reserved."};

	/**
	 * High level API object to retrieve various information about host
	 * files. 
	 */
	private FileTool fileTool;	
	
	/**
	 * Names of the migrated datasets shown in the list. 
	 */
	private String[] migratedDSNameArray = null;
	
	/**
	 * Names of the datasets recalled successfully. 
	 */
	private String[] unmigratedDSNameArray = null;

	private List dsList;
	private Button recallButton;
	
		
	/**
	 * 
	 * @see org.eclipse.jface.window.Window#Window(Shell)
	 */
	public MigratedDataSetDialog(
		Shell parentShell,
		String[] dsNameArray, FileTool filetool) 
	{
		super(parentShell);
		// Keeps the caller's array itself, so recallDatasets writes null into the caller's entries
		// before it swaps in a new array.
		this.migratedDSNameArray = dsNameArray;
		this.fileTool = filetool;
		// Adds resizing to the inherited style, so the list grows with the window through its fill
		// layout data.
		setShellStyle(getShellStyle() | SWT.RESIZE);	 					
	}
		
	/**
	 * Create the Dialog contents.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite;
		Label label;

		Composite panel = (Composite)super.createDialogArea(parent);
		panel.setLayout(new GridLayout());

		composite = new Composite(panel, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setLayout(new GridLayout());

		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		label.setText(UIPlugin.getString("MigratedDataSetDialog.0")); //$NON-NLS-1$
		
		// Without SWT.MULTI the list allows one selection, so each recall handles at most one
		// name.
		dsList = new List(composite, SWT.BORDER);
		dsList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));			

		// The button is placed on panel rather than composite, so it sits below the labelled list.
		// It starts enabled, because only the list's selection listener changes that state.
		recallButton = new Button(panel, SWT.NONE);
		GridData gridData = new GridData();
		recallButton.setLayoutData(gridData);
		recallButton.setText(UIPlugin.getString("MigratedDataSetDialog.1"));  //$NON-NLS-1$
		
		setHelpIDs();
		
		// Both calls must come after dsList and recallButton are created, because they use both
		// widgets.
		initContents();
		initValues();
		return panel;
	}
	
	protected void initContents() {
		dsList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (dsList.getSelectionCount() > 0) {
					recallButton.setEnabled(true);
				} else {
					recallButton.setEnabled(false);
				}
			}
		});
	
		recallButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				recallDatasets();											
			}
		});			
	}

	/**
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
	 	Point point = super.getInitialSize();
		// Doubles the default size, so 300 by 200 becomes 600 by 400.
		point.x = point.x*2;
		point.y = point.y*2;
		return point;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(UIPlugin.getString("MigratedDataSetDialog.2")); //$NON-NLS-1$
		shell.setImage(UIPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}
	

	public void setHelpIDs() {
	}
	
	private void initValues() {
		// A null array clears the list instead of being passed to setItems.
		if (migratedDSNameArray == null) {
			dsList.removeAll();
		} else {
			dsList.setItems(migratedDSNameArray);
		}
	}
	
	/**
	 * Recall the selected datasets. 
	 */
	private void recallDatasets(){
		if (migratedDSNameArray == null) {
			return;
		}
		int[] selections = dsList.getSelectionIndices();
		java.util.List<String> listname = new LinkedList<>();

		for(int i=0; i<selections.length; i++){
			// A null allocation leaves the name in the migrated list.
			if(fileTool.getAllocation(dsList.getItem(selections[i]))!=null){
				//recall succeeded
				listname.add(dsList.getItem(selections[i]));
								
				// Nulls every entry equal to the recalled name, duplicates included, and the next
				// loop skips those nulls.
				for(int j=0; j<migratedDSNameArray.length; j++){
					if(migratedDSNameArray[j].equals(dsList.getItem(selections[i]))){
						//this migrated dataset has now been recalled
						//and has been moved to the unmigrated list
						//so remove it
						migratedDSNameArray[j] = null;
					}
				}
			}									
		}	
		
		java.util.List<String> dsListName = new LinkedList<>();
		for(int i=0; i<migratedDSNameArray.length; i++){
			if(migratedDSNameArray[i]!=null)
				dsListName.add(migratedDSNameArray[i]);
		}
		
		// Keeps the remaining names in their order, so [A, B, C] with B recalled becomes [A, C].
		migratedDSNameArray = ParserUtil.asStringArray(dsListName);
				
		// Holds only this click's successes, and names recalled on an earlier click are not
		// carried over.
		unmigratedDSNameArray = ParserUtil.asStringArray(listname);	

		initValues();
	}
	
	
	public String[] getUnmigratedDSNameArray(){
		return unmigratedDSNameArray;
	}
	
	public String[] getMigratedDSNameArray(){
		return migratedDSNameArray;
	}
}
