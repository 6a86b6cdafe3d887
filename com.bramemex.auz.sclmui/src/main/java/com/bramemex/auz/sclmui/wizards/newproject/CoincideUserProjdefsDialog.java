/*
 * Shows a dialog listing projdef dataset types from a caller-supplied map, with every row selected
 * at first, so the user can drop types or compare one with the wizard's defaults. createDialogArea
 * builds the table and buttons, then wires listeners in initContents and fills rows in initValues;
 * help IDs are set last because they need the built widgets. A single selected row can be opened
 * in a CompareAllocationDialog, and accepting it stores the dataset and raises the modify flag. On
 * OK, rows left unselected are removed from the map. The caller then reads the pruned map and the
 * flag.
 */
package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This class sets coincide user projdefs dialog.
 *
 */
public class CoincideUserProjdefsDialog extends TitleAreaDialog {
  
 
  
   public final static String[] copyright 
   = new String[] {"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2009 All Rights Reserved."};

  // Multiple select projdefs table
  private TableEditOrganizerPlus projdefsTable;
  
  // Projdef types map
  private Map<String,ProjdefDataset> typesMap = new LinkedHashMap<String,ProjdefDataset>();
  
  /**
   * Its fileTool defaults supply the dataset each type is compared against.
   */
  private NewProjectWizard wizard;
  
  // Button "View"
  private Button viewButton;
  
  // Button "Select All"
  private Button selectAllButton;
  
  // Button "Deselect All"
  private Button deselectAllButton;;

  /**
   * Set once any compare dialog closes with OK and never cleared, so it stays true even if that
   * type is later deselected.
   */
  private boolean modify = false;

  /**
   * Creating dialog: constructor
   * @param parentShell
   * @param typesMap projdef types map
   * @param wizard
   */
  
  public CoincideUserProjdefsDialog(Shell parentShell, Map<String,ProjdefDataset> typesMap, NewProjectWizard wizard) { 
    super(parentShell);
    setShellStyle(getShellStyle() | SWT.RESIZE);
    
    // The caller's map is kept itself, not copied, so later puts and OK-time removals change it in
    // place; null gives an empty table.
    this.typesMap = (typesMap == null) ? new LinkedHashMap<String,ProjdefDataset>() : typesMap;
    
    this.wizard = wizard;

  }
  
   
  /**
   * Setup context-sensitive help
   */
  
  public void setHelpIDs() {
    // Only valid after createDialogArea has created these widgets.
    SclmPlugin.setHelp(projdefsTable.getControl(), "coincide_projdefs_table"); //$NON-NLS-1$
    SclmPlugin.setHelp(viewButton, "coincide_projdefs_button_view"); //$NON-NLS-1$
    SclmPlugin.setHelp(selectAllButton, "coincide_projdefs_button_select_all"); //$NON-NLS-1$
    SclmPlugin.setHelp(deselectAllButton, "coincide_projdefs_button_deselect_all"); //$NON-NLS-1$
   }
  
  
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(SclmPlugin.createTitle(SclmPlugin.getString("CoincideUserProjdefsDialog.Title"))); //$NON-NLS-1$
    shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    shell.setMinimumSize(320, 340); 
  }
  
  
  /**
   * Bulding dialog area
   * @param parent
   * @return dialog area
   */ 
  
  protected Control createDialogArea(Composite parent) {
    Composite contents = (Composite) super.createDialogArea(parent);

    Composite composite = new Composite(contents, SWT.NONE);
    
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    composite.setLayout(new GridLayout(2, false));

    Group group = new Group(composite, SWT.NONE);
    group.setText(SclmPlugin.getString("CoincideUserProjdefsDialog.Title")); //$NON-NLS-1$
    
    group.setLayoutData(new GridData(GridData.FILL_BOTH));
    group.setLayout(new GridLayout(2, false));
    
    // Column titles come from one comma-separated localized string, and the code reads its first
    // two tokens.
    String[] headers = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("UserProjdefsTypesDialog.ColumnNames"), ","); //$NON-NLS-2$
    // Parallel per-column settings: index 0 for the type column and 1 for the description column,
    // each passed to that column's TextViewer.
    int[] sorting = new int[] {0, 0};
    int[] ml = new int[] {8, 255};
    boolean[] fl = new boolean[] {false, false};
	
    projdefsTable = new TableEditOrganizerPlus(group, false, sorting, new TableEditOrganizerPlus.FieldViewer[] {
      //  Projdef value  
      new TableEditOrganizerPlus.TextViewer(fl[0], headers[0], ml[0]) {
       
        public String getDisplayedValue(Object object) {
        	ProjdefDataset ds = (ProjdefDataset) object;
        	// A null row object shows as an empty cell instead of throwing.
        	return ds == null ? "" : ds.getType(); //$NON-NLS-1$
        }    
      }, 
       
      //  Description
      new TableEditOrganizerPlus.TextViewer(fl[1], headers[1], ml[1]) {
       
        public String getDisplayedValue(Object object) {
        	ProjdefDataset ds = (ProjdefDataset) object;
        	return (ds == null || ds.getDescription() == null) ? "" : ds.getDescription(); //$NON-NLS-1$
          }    
      }
    });
     
    projdefsTable.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
    projdefsTable.getTable().setLinesVisible(true);
    
    Composite bc = new Composite(group, SWT.NONE);
    bc.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
    bc.setLayout(new GridLayout(1, false));
    
    //    Buttons
    viewButton = new Button(bc, SWT.PUSH | SWT.CENTER);
    viewButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    viewButton.setText(SclmPlugin.getString("Buttons.View")); //$NON-NLS-1$
    viewButton.setEnabled(false);
    
    selectAllButton = new Button(bc, SWT.PUSH | SWT.CENTER);
    selectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    selectAllButton.setText(SclmPlugin.getString("Buttons.SelectAll")); //$NON-NLS-1$
    
    deselectAllButton = new Button(bc, SWT.PUSH | SWT.CENTER);
    deselectAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    deselectAllButton.setText(SclmPlugin.getString("Buttons.DeselectAll")); //$NON-NLS-1$
    
    // Listeners are attached before rows are filled; initValues then sets the View button itself
    // because a programmatic selectAll does not fire selection events.
    initContents();
    initValues();
    
    setHelpIDs();
    
    return contents;
  }
  
  
 
  /**
   * Table fillup
   */  
   
  private void initValues() {
    
    projdefsTable.setObjects(new LinkedList<ProjdefDataset>(typesMap.values())); 
    // Every type starts selected, so pressing OK without changes keeps the whole map.
    projdefsTable.getTable().selectAll();
    
    // For example, one type makes View enabled, while two or more selected rows disable it.
    viewButton.setEnabled(projdefsTable.getTable().getSelectionCount() == 1);
    
   }  
  
  
  //=== =========================================================================== ===//
  //===  @@ Action    ====================================================================///
  //=== =========================================================================== ===//

  /**
   * Setup action
   */  

  private void initContents() {  
   
     setMessage(SclmPlugin.getString("CoincideUserProjdefsDialog.Description")); //$NON-NLS-1$
     setTitle(SclmPlugin.getString("CoincideUserProjdefsDialog.Title")); //$NON-NLS-1$
	
     projdefsTable.getTable().addSelectionListener(new SelectionAdapter() {
	  public void widgetSelected(SelectionEvent se) {
	    // View is usable only when exactly one row is selected.
	    int count = projdefsTable.getTable().getSelectionCount();
        viewButton.setEnabled(count == 1);
	  }
	});
	
	projdefsTable.getTable().addMouseListener(new MouseAdapter() {
      public void mouseDoubleClick(MouseEvent arg0) {
    	  
    	// A double click opens the compare dialog only when that click leaves exactly one row
    	// selected.
    	if (projdefsTable.getTable().getSelectionCount() == 1)   
    	  openUserProjdefsDialog(); 
      }
	});

	viewButton.addSelectionListener(new SelectionAdapter() {
	  public void widgetSelected(SelectionEvent se) {
        if (projdefsTable.getTable().getSelectionCount() == 1)
          openUserProjdefsDialog();
	  }
	});
	
	selectAllButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent se) {
        projdefsTable.getTable().selectAll();
	  }
    });
	
    deselectAllButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent se) {
        projdefsTable.getTable().deselectAll();
	  }
    });
	
    // Column widths are split evenly on each resize; for example, a 401-pixel client area with two
    // columns gives 200 each, with integer division dropping the extra pixel.
    projdefsTable.getTable().addControlListener(new ControlAdapter() {
	  public void controlResized(ControlEvent ce) {
		Table table = projdefsTable.getTable();
		int tableWidth = table.getClientArea().width;
		int numColumns = table.getColumnCount();
		for (TableColumn column : table.getColumns()) {
		  column.setWidth(tableWidth / numColumns);
		}
		projdefsTable.refresh();
	  }
    });
  
   }
  
  
  
  //=== ===================================================================== ===//
  //=== @@ Open user projdefs dialog                                         ===///
  //=== ===================================================================== ===//

  private void openUserProjdefsDialog() {

    // A value of -1 means no row is selected.
    int selectedIndex = projdefsTable.getTable().getSelectionIndex();

    if (selectedIndex == -1)
      return;

    // Column 0 shows ProjdefDataset.getType, so its text is also the key into both maps.
    String type = projdefsTable.getTable().getItem(selectedIndex).getText(0);
    
    ProjdefDataset newDataset, oldDataset;
    
    // New dataset
    newDataset = typesMap.get(type);
    
    // Old dataset
    oldDataset = (ProjdefDataset) wizard.fileTool.getDefaults().getDefaultProjdefDatasetTypes().get(type);

    //  Open compare allocation dialog
    CompareAllocationDialog cad = new CompareAllocationDialog(getShell(), newDataset, oldDataset);

    // Only an OK result writes the dataset back under its type and marks the dialog modified;
    // cancelling changes neither.
    if (cad.open() == Dialog.OK) {
      typesMap.put(newDataset.getType(), newDataset);
      modify = true;
    }
  }
  

  //=== ===================================================================== ===//
  //=== @@ OK button pressed                                                  ===///
  //=== ===================================================================== ===//
  
  
  protected void okPressed() {
  
    // binarySearch below needs sorted input; for example, with three rows and selection {2, 0}
    // sorted to {0, 2}, row 1 is not found and its type is removed.
    int[] selectionIndices = projdefsTable.getTable().getSelectionIndices();
    
    Arrays.sort(selectionIndices);
    
    for (int i = 0; i < projdefsTable.getTable().getItemCount(); i++)
      if (Arrays.binarySearch(selectionIndices, i) < 0)
        typesMap.remove(projdefsTable.getTable().getItem(i).getText(0));

    // Pruning happens before the dialog closes with OK; Cancel skips it and leaves the map
    // unpruned.
    super.okPressed();
  }
  
  /**
   * Returns map of selected types
   * @return map of selected types
   */  
  
  public Map<String,ProjdefDataset> getSelectedTypesMap() {
  	// Returns the same map the constructor kept; after OK it holds only the selected types.
  	return typesMap;
  }
  
  
  public boolean isModify() {
  	return modify;
  }
   
}
