/*
 * Lets the user pick rebuild groups by moving names from a list of available groups into a list of
 * selected groups. createDialogArea builds three columns (source list, four buttons, target list),
 * then initContents sets the texts and button listeners and initValues fills both lists. The
 * buttons change only the target list: adding copies names from the source and skips names already
 * present, removing deletes from the target. On OK, isValid joins the selected names with commas
 * and rejects overlong results, and updateValues writes the joined string into the edited entry.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.parser.Flmlrbld;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class FlmRbldDialog extends TitleAreaDialog  {

	public static final String[] copyright = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."
		};

	private Group sourceGroup;
	private List sourceTable;
	private Button addButton;
	private Button addAllButton;
	private Button removeButton;
	private Button removeAllButton;
	private Group targetGroup;
	private List targetTable;
	
	/**
	 * Entry being edited; updateValues writes the chosen groups into it only after a successful
	 * OK.
	 */
	private Flmlrbld flmlrbld;
	/**
	 * Names shown in the available list; the source list is filled once from this array and never
	 * changed afterwards.
	 */
	private String[] groups;
	
	public FlmRbldDialog(Shell parentShell, Flmlrbld flmlrbld, String[] groups) {
		super(parentShell);
		// RESIZE lets the user enlarge the dialog so longer lists show more rows.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.flmlrbld = flmlrbld;
		this.groups = groups;
	}

	
	/**
	 * @see Dialog#configureShell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.createTitle(SclmPlugin.getString("RebuildGroups.Title"))); //$NON-NLS-1$
	}

	/**
	 * Called by the system to create the dialog area in which the user 
	 * can select the rebuild groups.
	 * @param parent
	 * @return Control - dialog area control
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.FILL);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		sourceGroup = new Group(composite, SWT.NONE);
		sourceGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sourceGroup.setLayout(new GridLayout(1, false));
		sourceTable = new List(sourceGroup, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Asks for room for 15 rows; with an item height of 17 pixels the hint is 255 pixels.
		data.heightHint = 15 * sourceTable.getItemHeight();
		sourceTable.setLayoutData(data);

		Composite compositeButtons = new Composite(composite, SWT.NONE);
		compositeButtons.setLayout(new GridLayout(1, true));
		compositeButtons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		addButton = new Button(compositeButtons, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		addButton.setText(SclmPlugin.getString("Buttons.ToRight"));
		addAllButton = new Button(compositeButtons, SWT.NONE);
		addAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		addAllButton.setText(SclmPlugin.getString("Buttons.ToRightAll"));
		removeButton = new Button(compositeButtons, SWT.NONE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		removeButton.setText(SclmPlugin.getString("Buttons.ToLeft"));
		removeAllButton = new Button(compositeButtons, SWT.NONE);
		removeAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		removeAllButton.setText(SclmPlugin.getString("Buttons.ToLeftAll"));
		
		targetGroup = new Group(composite, SWT.NONE);
		targetGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		targetGroup.setLayout(new GridLayout(1, false));
		targetTable = new List(targetGroup, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 15 * targetTable.getItemHeight();
		targetTable.setLayoutData(data);

		setHelpIds();
		initContents();
		initValues();
		// The minimum size is set to the preferred size so shrinking the shell cannot hide the
		// buttons or lists.
		getShell().setMinimumSize(getShell().computeSize(-1, -1));
		
		return parent;
	}
	
	protected void setHelpIds() {
		SclmPlugin.setHelp(sourceTable, "flmrbld_dialog_source_table"); //$NON-NLS-1$
		SclmPlugin.setHelp(targetTable, "flmrbld_dialog_target_table"); //$NON-NLS-1$
		SclmPlugin.setHelp(addButton, "flmrbld_dialog_add"); //$NON-NLS-1$
		SclmPlugin.setHelp(addAllButton, "flmrbld_dialog_addall"); //$NON-NLS-1$
		SclmPlugin.setHelp(removeButton, "flmrbld_dialog_remove"); //$NON-NLS-1$
		SclmPlugin.setHelp(removeAllButton, "flmrbld_dialog_removeall"); //$NON-NLS-1$
	}

	protected void initContents() {
		// Icon, title and message are set here because the shell and title area exist once
		// createDialogArea runs.
		this.getShell().setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("RebuildGroups.Title"));
		setMessage(SclmPlugin.getString("RebuildGroups.Group"));
		sourceGroup.setText(SclmPlugin.getString("RebuildGroups.AvailableGroups"));
		targetGroup.setText(SclmPlugin.getString("RebuildGroups.SelectedGroups"));
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only the selection is copied; the source keeps its items so a removed group can
				// be added again, and addListItems skips duplicates.
				addListItems(targetTable, sourceTable.getSelection());
			}
		});
		addAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addListItems(targetTable, sourceTable.getItems());
			}
		});	
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Removes the selected rows from the target only; nothing is returned to the
				// source list.
				targetTable.remove(targetTable.getSelectionIndices());
			}
		});
		removeAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				targetTable.removeAll();
			}
		});	}

	protected void initValues() {		
		addListItems(sourceTable, groups);
		// A null entry or a null group list leaves the target empty; otherwise removeAll runs
		// before the saved groups are added.
		if (flmlrbld != null && flmlrbld.getGroups() != null) {
			targetTable.removeAll();
			addListItems(targetTable, flmlrbld.getGroups()); 
		}
	}
	
	protected void updateValues() {
		// Joins the names with commas, e.g. A and B give "A,B," and the trailing comma is then
		// deleted, leaving "A,B"; an empty list gives "".
		StringBuilder groups = new StringBuilder();
		for (String group : targetTable.getItems()) {
			groups.append(group).append(",");
		}
		if (groups.length() > 0) {
			groups.delete(groups.length()-1, groups.length());
		}
		flmlrbld.setGroups(groups.toString());
	}
	
	public boolean isValid() {
		// Builds the same joined string as updateValues so the length check matches what would be
		// saved.
		StringBuilder groups = new StringBuilder();
		for (String group : targetTable.getItems()) {
			groups.append(group).append(",");
		}
		if (groups.length() > 0) {
			groups.delete(groups.length()-1, groups.length());
		}
		
		// Example: 51 names of 4 characters give 204 characters plus 50 commas, which is 254 and
		// rejected; 50 such names give 249 and pass.
		if (groups.length() > 253) { // Max length of the joined group list
			// The error appears in the title area and okPressed returns early, so the dialog stays
			// open.
			setErrorMessage(SclmPlugin.getString("RebuildGroups.InvalidGroupLength"));
			targetTable.setFocus();
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// Validation runs before the write back, so a rejected list never reaches the edited
		// entry.
		if (!isValid()) return;
		updateValues();
		super.okPressed();
	}
	
	protected void addListItems(List list, String[] items) {
		// A null array adds nothing.
		if (items == null) return;
		
		for (String item : items) {
			boolean found = false;
			for (String x : list.getItems()) {
				// Duplicates are found by exact, case-sensitive string equality, scanning the
				// list's current items for each new item.
				if (x.compareTo(item) == 0) {
					found = true;
					break;
				}
			}
			if (!found) list.add(item);
		}		
	}
	
	protected void addListItems(List list, java.util.List<String> items) {
		if (items == null) return;
		// Converts the list to an array and reuses the array overload, so the same duplicate check
		// applies.
		addListItems(list, items.toArray(new String[items.size()]));
	}
}
