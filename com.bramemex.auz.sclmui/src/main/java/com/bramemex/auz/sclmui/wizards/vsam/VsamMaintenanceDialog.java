/*
 * A resizable dialog that lists the VSAM tasks of a project in a four-column table and lets the
 * user run, create, clone, edit and remove them. The constructor records the project's two
 * qualifiers and the remote tools object. createDialogArea builds the widgets, then initContents
 * attaches the listeners and initValues loads the tasks and fills the table. vsamTasks is kept in
 * the same order as the table rows, so every handler reads the selected row index and takes the
 * task at that same index. Each action that changes tasks ends by calling initValues, which
 * reloads the list, restores a selection and re-evaluates the buttons through updateContents.
 */
package com.bramemex.auz.sclmui.wizards.vsam;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.VsamTask;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class VsamMaintenanceDialog extends TitleAreaDialog 
{
	public static final String[] copyright = 
		{ "5655-U74\n", 
		  "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2009 All Rights Reserved."};

    private Composite composite;
    private Table vsamTable;
    private Button newButton;
    private Button removeButton;
    private Button editButton;
    private Button runButton;
    private Button inBatchButton;
    private Button cloneButton;
    /**
     * Remote tools used for every server operation here: listing, running, updating and deleting
     * tasks, plus the batch default and the localizer for result messages.
     */
    private AUZRemoteTools fileTool;
    
    /**
     * Both qualifiers are captured once in the constructor and passed unchanged to every task
     * listing, run and update call.
     */
    private String primaryName;
    private String alternateName;
    
    /**
     * Raw list of VsamTask objects, replaced on every initValues call; row i of vsamTable shows
     * element i.
     */
    private List vsamTasks;

    /**
     * Reads the qualifiers and remote tools once, so later changes to the project or tree root are
     * not seen by an open dialog.
     */
    public VsamMaintenanceDialog(Shell p, ProjectDescription project, IRSETreeRoot root) 
    {
        super(p);
        setShellStyle(getShellStyle() | SWT.RESIZE); 
        
        primaryName = project.getPrimaryQualifier();
        alternateName = project.getSecondaryQualifier();
        fileTool = root.getAUZRemoteTools();
    }

    /**
     * Only a Close button is shown, mapped to OK_ID. Task changes are not collected for the close;
     * each button handler calls the remote tools directly.
     */
    protected void createButtonsForButtonBar(Composite parent) 
    {
        createButton(parent, IDialogConstants.OK_ID,
            IDialogConstants.CLOSE_LABEL, true);
    }

    protected void configureShell(Shell newShell) 
    {
        super.configureShell(newShell);
        
        newShell.setText(SclmPlugin.getString("Sclm.title"));
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }

    protected Control createDialogArea(Composite parent) 
    {
        Composite area = (Composite) super.createDialogArea(parent);
       
        composite = new Composite (area, SWT.NONE);
        composite.setLayoutData(new GridData(
            SWT.FILL, SWT.FILL, false, true));
        GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);
        
        vsamTable = new Table (composite, SWT.BORDER | SWT.FULL_SELECTION);     
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        tableData.widthHint = 520;
        tableData.heightHint = 200;
        vsamTable.setLayoutData(tableData);
        
        vsamTable.setHeaderVisible(true);
        vsamTable.setLinesVisible(true);
        
        // Narrow, unlabeled first column that initValues fills with "*" for placement 0 tasks and
        // leaves empty for all others.
        TableColumn c = new TableColumn (vsamTable, SWT.CENTER);
        c.setResizable(false);
        c.setWidth(30);
        
        c = new TableColumn (vsamTable, SWT.NONE);
        c.setWidth(150);
        c.setText(SclmPlugin.getString("VsamMaintenanceDialog.0"));
        
        c = new TableColumn (vsamTable, SWT.NONE);
        c.setWidth(100);
        c.setText(SclmPlugin.getString("VsamMaintenanceDialog.1"));
        
        c = new TableColumn (vsamTable, SWT.NONE);
        c.setWidth(250);
        c.setText(SclmPlugin.getString("VsamMaintenanceDialog.2"));
        
        Composite actionComp = new Composite (composite, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.makeColumnsEqualWidth = true;
        // Six equal columns so the batch checkbox and the five action buttons sit in a single row.
        gl.numColumns = 6;
        actionComp.setLayout(gl);
        actionComp.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));
         
        inBatchButton = new Button (actionComp, SWT.CHECK);
        inBatchButton.setText(SclmPlugin.getString("VsamMaintenanceDialog.3"));
        
        runButton = new Button(actionComp, SWT.NONE);
        runButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        runButton.setText(SclmPlugin.getString("VsamMaintenanceDialog.4"));
        // Buttons that need a selected task start disabled; updateContents, reached through
        // initValues, enables them once a row is selected.
        runButton.setEnabled(false);
        
        newButton = new Button(actionComp, SWT.NONE);
        newButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        newButton.setText(SclmPlugin.getString("VsamMaintenanceDialog.5"));
        newButton.setEnabled(true);
        
        removeButton = new Button(actionComp, SWT.NONE);
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        removeButton.setText(SclmPlugin.getString("VsamMaintenanceDialog.6"));
        removeButton.setEnabled(false);
        
        editButton = new Button(actionComp, SWT.NONE);
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        editButton.setText(SclmPlugin.getString("VsamMaintenanceDialog.7"));
        editButton.setEnabled(false);
        
        cloneButton = new Button(actionComp, SWT.NONE);
        cloneButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        cloneButton.setText(SclmPlugin.getString("VsamMaintenanceDialog.8"));
        cloneButton.setEnabled(false);
        
        setMessage(SclmPlugin.getString("VsamMaintenanceDialog.9"));
        setTitle(SclmPlugin.getString("VsamMaintenanceDialog.10"));
        
        // Order matters: listeners must be attached before initValues selects a row, and
        // initValues needs both the table and the buttons to exist.
        initContents();
        setHelpIds();
        initValues();
        
        // The minimum size is computed only after the table and buttons are filled, with 40 pixels
        // of extra height.
        Point p = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        getShell().setMinimumSize(p.x, p.y + 40);
        
        return area;
    }   

	private void setHelpIds() {
		SclmPlugin.setHelp(vsamTable, "vsam_maint3_listtasks");
		SclmPlugin.setHelp(newButton, "vsam_maintenance_dialog_new_button");
		SclmPlugin.setHelp(removeButton, "vsam_maintenance_dialog_remove_button");
		SclmPlugin.setHelp(editButton, "vsam_maintenance_dialog_edit_button");
		SclmPlugin.setHelp(runButton, "vsam_maintenance_dialog_run_button");
		// The batch checkbox shares the Run button's help context.
		SclmPlugin.setHelp(inBatchButton, "vsam_maintenance_dialog_run_button");
		SclmPlugin.setHelp(cloneButton, "vsam_maintenance_dialog_clone_button");
	}
    
	/**
	 * Without a selection the Run, Remove, Edit and Clone buttons are disabled. Primary tasks can't be
	 * removed, and their Edit button gets a different label.
	 */
	private void updateContents() {
		
        int i = vsamTable.getSelectionIndex();
        if (i == -1) {
        	runButton.setEnabled(false);
        	editButton.setEnabled(false);
        	removeButton.setEnabled(false);
        	cloneButton.setEnabled(false);
        	return;
        }
        // Relies on vsamTasks being index-aligned with the table rows, which initValues
        // guarantees.
        VsamTask vsamTask = (VsamTask) vsamTasks.get(i);
        
        editButton.setEnabled(true);
        editButton.setText(vsamTask.getPlacement() == 0?
			   SclmPlugin.getString("VsamMaintenanceDialog.11"):
			   SclmPlugin.getString("VsamMaintenanceDialog.12")
        );
        removeButton.setEnabled(vsamTask.getPlacement() != 0);
        
        // i is never -1 here because of the early return, so Run is enabled whenever a row is
        // selected.
        runButton.setEnabled(i != -1);
        
        // a primary task can be cloned only if no alternate task has the same member
        Set set = new HashSet();
        // Example: if the alternate tasks have members A and B, a primary task with member A
        // cannot be cloned, while a primary task with member C can.
        for (Iterator iter = vsamTasks.iterator(); iter.hasNext();) {
			VsamTask vt = (VsamTask) iter.next();
			if (vt.getPlacement() == 1) {
				set.add(vt.getMember());
			}
		}
        cloneButton.setEnabled(vsamTask.getPlacement() == 0
        					   &&
        					   !set.contains(vsamTask.getMember()));
	}
    
    private void initContents()
    {
    	// The batch checkbox starts from the remote tools' default batch mode, and its state is
    	// read at each Run.
    	inBatchButton.setSelection(fileTool.getDefaults().isBatchMode());
    	
    	vsamTable.addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent e) {
                updateContents();
            }
        });
        
        runButton.addSelectionListener(new SelectionAdapter()
        {
        	public void widgetSelected(SelectionEvent e) {
        		int i = vsamTable.getSelectionIndex();
        		VsamTask vt = (VsamTask) vsamTasks.get(i);
        		// Runs the selected task with the current batch setting and shows the result
        		// through DetailsDialog, using the remote localizer and the plugin's details
        		// preferences.
        		DetailsDialog.displayResultMessage(fileTool.runVsamTask(vt, inBatchButton.getSelection(), primaryName, alternateName), fileTool.getLocalizer(), SclmPlugin.getDetailsDialogPreferences());
        	}
        });
        
        newButton.addSelectionListener(
			new SelectionAdapter() 
 				{
 					public void widgetSelected(SelectionEvent e) {
 						// Creating a task takes two dialogs, name and description first, then the
 						// script editor; cancelling either one leaves the tasks unchanged.
 						VsamCreateNewDialog vcnd = new VsamCreateNewDialog(getShell());
 						if (vcnd.open() != Window.OK)
 						{
 							return;
 						}
 						String member = vcnd.getTaskName();
 						String description = vcnd.getTaskDescription();
 						StringBuffer contents = new StringBuffer();
 						// Seeds the editor with a REXX header that carries the description in a
 						// VSAMTASK comment, followed by a localized body text.
 						contents.append("/* REXX  */\n\n/* VSAMTASK: ");
 						contents.append(description);
 						contents.append(" */\n\n").append(SclmPlugin.getString("VsamMaintenanceDialog.13"));
 						VsamEditDialog ved = new VsamEditDialog (getShell(), member, contents.toString(), false);
 						if (ved.open() != Window.OK)
 						{
 							return;
 						}
 						// The new task has placement 1, the alternate kind, with no dataset or
 						// description; those are passed as null to updateVsamTask.
 						VsamTask vsamTask = new VsamTask (null, member, null, ved.getText(), 1);
 						fileTool.updateVsamTask(primaryName, alternateName, vsamTask);
 						initValues();
 					}
 				}
 			);
        
        cloneButton.addSelectionListener(new SelectionAdapter() 
		{
		    public void widgetSelected(SelectionEvent e) {
				int i = vsamTable.getSelectionIndex();
				VsamTask vt = (VsamTask) vsamTasks.get(i);
				// Opens the primary task's content under its member name; saving writes it as a
				// placement 1 task with the same member, which is why updateContents blocks
				// cloning when that member already exists as an alternate.
				VsamEditDialog ved = new VsamEditDialog(getShell(), vt.getMember(), vt.getContent(), false);
				if (ved.open() != Window.OK) {
					return;
				}
				VsamTask vsamTask = new VsamTask(null, vt.getMember(), null, ved.getText(), 1);
				fileTool.updateVsamTask(primaryName, alternateName, vsamTask);
				initValues();
		    }
		});
        
        removeButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) {
				int i = vsamTable.getSelectionIndex();
				VsamTask vt = (VsamTask) vsamTasks.get(i);
				// Builds the dataset name from the task's dataset and member and deletes it
				// remotely. Only rows with placement other than 0 reach this handler, because
				// updateContents disables Remove for placement 0.
				String dsn = ParserUtil.getDsn(vt.getDataset(), vt.getMember());
				fileTool.deleteDsn(dsn);
				initValues();
			}
		});
        editButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) {				
				editTask();
			}
		});
        
    }
    
    private void initValues()
    {
    	// The index is read before removeAll, because clearing the table drops the selection.
    	int i = vsamTable.getSelectionIndex();
    	vsamTable.removeAll();
    	vsamTasks = fileTool.getVsamTasks(primaryName, alternateName);
    	for (Iterator iter = vsamTasks.iterator(); iter.hasNext();) 
    	{
			VsamTask vt = (VsamTask) iter.next();
			String [] contents = { vt.getPlacement() == 0? "*":"", 
								   vt.getDataset(), 
								   vt.getMember(), 
								   vt.getDescription()
			};
			TableItem item = new TableItem (vsamTable, SWT.NONE);
			item.setText(contents);
		}

    	// Example: with row 2 selected and three rows reloaded as two, i is 2, which is at least
    	// the item count, so row 1 is selected. With no selection and a non-empty list, row 0 is
    	// chosen. With an empty list, -1 is passed and updateContents disables the buttons.
    	if ((i == -1) && (vsamTasks.size() > 0)) i = 0;
    	vsamTable.setSelection(i >= vsamTable.getItemCount()?vsamTable.getItemCount() - 1 :i );
    	updateContents();
    }
    
    /**
     * Shows the task as dataset(member) and passes true as the editor's last argument only for
     * placement 0 tasks. Whatever the source placement, the edited text is saved as a placement 1
     * task with the same member.
     */
    private void editTask() {
		int i = vsamTable.getSelectionIndex();
		if (i != -1) {
			VsamTask vt = (VsamTask) vsamTasks.get(i);
			VsamEditDialog ved = new VsamEditDialog(getShell(),
													vt.getDataset() 
														+ "(" 
														+ vt.getMember() 
														+ ")", 
													vt.getContent(),
													vt.getPlacement() 
														== 0?
														true:
														false
			);
			if (ved.open() != Window.OK) {
				return;
			}
			VsamTask vsamTask = new VsamTask(null, 
											 vt.getMember(), 
											 null, 
											 ved.getText(),
											 1);
			fileTool.updateVsamTask(primaryName, alternateName, vsamTask);
			initValues();
		}
	}
    
	/**
	 * Fixed starting size of 576 by 415 pixels; the shell stays resizable above the minimum set in
	 * createDialogArea.
	 */
	protected Point getInitialSize() {
		return new Point (576, 415);
	}
}
