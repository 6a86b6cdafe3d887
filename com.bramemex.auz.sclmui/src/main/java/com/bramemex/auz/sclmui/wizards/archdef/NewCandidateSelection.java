package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.responses.ArchDefListResponse;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizer;
import com.bramemex.auz.ui.Util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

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

/**
 * Dialog for choosing archdef candidates to add to the candidates list
 * 
 */
@SuppressWarnings("unchecked")
public class NewCandidateSelection extends TitleAreaDialog {
    public static final String[] copyright = { "5697-N68\n",
	    "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2008 All Rights Reserved." };

    /** Main composite for all widgets in dialog */
    private Composite composite;

    /** Combo listing the groups */
    private Combo groupCombo;

    /**
     * List of source types of the selected group
     */
    private List sourceTypeListBox;

    /**
     * Reference to the wizard so that wizard points are shared between pages
     * and dialogs
     */
    private ArchDefWizard wizard;

    /** Button to brows for potential archdefs based on selcted group/src type */
    private Button browseButton;

    /** Table viewer displaying current archdef candidates to potentially add */
    private TableEditOrganizer candidateTable;

    /** View a particular member contents */
    private Button viewButton;

    // List items to append to the migration list
    public ArchDefDescription[] appendList = null;

    /**
     * Keys are "dataset,archdef" strings, the same text loaded into the table's two columns.
     * okPressed rebuilds a key from a selected row's column texts to get its description back. The
     * map is rebuilt on every browse.
     */
    private Map archdefCandidatesMap = new LinkedHashMap();

    /**
     * Creates the dialog for archdef migrateion candidate list
     * 
     * @param parent
     * @param wizard
     */
    public NewCandidateSelection(Shell parent, ArchDefWizard wizard) {
	super(parent);
	// Keeps the default dialog styles and adds resizing.
	this.setShellStyle(this.getShellStyle() | SWT.RESIZE); // resizable
	// window
	this.wizard = wizard;
    }

    protected void configureShell(Shell newShell) {
	super.configureShell(newShell);
	newShell.setText(SclmPlugin.getString("Sclm.title"));
	newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }

    protected Control createDialogArea(Composite parent) {
	Composite area = (Composite) super.createDialogArea(parent);

	composite = new Composite(area, SWT.NONE);
	composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
	GridLayout layout = new GridLayout(1, false);
	layout.verticalSpacing = 10;
	composite.setLayout(layout);

	// Group comosite group and source types
	Group selectGroup = new Group(composite, SWT.NONE);
	selectGroup.setLayout(new GridLayout(2, false));
	selectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	// Group
	Label lbl = new Label(selectGroup, SWT.LEFT);
	lbl.setText(SclmPlugin.getString("ArchDefWizard.Group"));
	groupCombo = new Combo(selectGroup, SWT.LEFT | SWT.BORDER
		| SWT.READ_ONLY);
	GridData cgd = new GridData(GridData.FILL_HORIZONTAL);
	groupCombo.setLayoutData(cgd);

	// set the source type list box (SclmSourceTypes) to a fixed size and
	// set
	// dynamic size with spacing
	lbl = new Label(selectGroup, SWT.LEFT);
	lbl.setText(SclmPlugin.getString("ArchDefWizard.Page3.Source.Types"));
	sourceTypeListBox = new List(selectGroup, SWT.MULTI | SWT.V_SCROLL
		| SWT.BORDER);
	GridData lgd = new GridData(GridData.FILL_HORIZONTAL);
	lgd.verticalSpan = 3;
	lgd.heightHint = 75;
	lgd.widthHint = 50; // slightly smaller than parent dialog
	sourceTypeListBox.setLayoutData(lgd);

	// Buttom for looking for candidiates
	Composite browseComposite = new Composite(composite, SWT.NONE);
	GridData bcgd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	bcgd.widthHint = 200;
	browseComposite.setLayoutData(bcgd);
	browseComposite.setLayout(new GridLayout(4, true));
	browseButton = new Button(browseComposite, SWT.CENTER);
	GridData bBtnGd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
	bBtnGd.widthHint = 135;
	browseButton.setLayoutData(bBtnGd);
	browseButton.setText(SclmPlugin.getString("BrowseButton.Label"));
	browseButton.setEnabled(true);
	browseButton.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		showCandidateListItems();
	    }

	});

	// View Table for seeing potential candidates
	Group viewGroup = new Group(composite, SWT.NONE);
	viewGroup.setLayout(new GridLayout(1, false));
	GridData vgd = new GridData(SWT.FILL, SWT.FILL, true, true);
	vgd.heightHint = 200;
	viewGroup.setLayoutData(vgd);
	GridData tedGD = new GridData(GridData.FILL_BOTH);
	tedGD.heightHint = 250;
	tedGD.widthHint = 200;
	String[] columnNames = Util.tokenize(SclmPlugin
		.getString("ArchDefWizard.NewCandidateSelection.ColumnNames"), ",");
	int[] columnWidths = new int[] { 250, 100 };
	int[] columnAllowedLength = new int[] { 8, 44 };
	// A new boolean array is all false, so neither column is flagged read-only.
	boolean[] readOnlyColumns = new boolean[2];
	candidateTable = new TableEditOrganizer(viewGroup, tedGD, columnNames,
		columnWidths, columnAllowedLength, 2, readOnlyColumns, true);

	// view upfate
	candidateTable.getTable().addMouseListener(new MouseAdapter() {
	    public void mouseDoubleClick(MouseEvent e) {
		int index = candidateTable.getTable().getSelectionIndex();
		if (index == -1)
		    return;
		viewCandidateListCurrentItem(candidateTable.getTable().getItem(
			index));
	    }
	});

	// Handle selection states
	candidateTable.getTable().addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		// Any non-empty selection enables View. Several rows are then opened one after another.
		if (candidateTable.getTable().getSelectionCount() > 0) {
		    viewButton.setEnabled(true);
		} else {
		    viewButton.setEnabled(false);
		}
	    }

	});

	// View button area, view in dialog the content of an archdef
	// member
	Composite candidateStateButtons = new Composite(viewGroup, SWT.NONE);
	GridData csbcgd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	csbcgd.widthHint = 200;
	candidateStateButtons.setLayoutData(csbcgd);
	candidateStateButtons.setLayout(new GridLayout(4, true));

	// View button
	viewButton = new Button(candidateStateButtons, SWT.CENTER);
	GridData rbGd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
	rbGd.widthHint = 135;
	viewButton.setLayoutData(rbGd);
	viewButton.setText(SclmPlugin.getString("ViewButton.Label"));
	viewButton.setEnabled(false);
	viewButton.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		if (candidateTable.getTable().getSelectionCount() > 0)
		    viewCandidateListItems();
	    }
	});

	setHelpIDs();
	initContents();
	return area;
    }

    /**
     * Inserts init values.
     */
    private void initContents() {
	setMessage(SclmPlugin
		.getString("ArchDefWizard.NewCandidateSelection.Description")); //$NON-NLS-1$
	setTitle(SclmPlugin
		.getString("ArchDefWizard.NewCandidateSelection.Title")); //$NON-NLS-1$

	// Refresh the source types when the group changes
	groupCombo.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		int index = groupCombo.getSelectionIndex();
		// -1 means no group is selected, so the source type list is left as it is.
		if (index == -1)
		    return;

		// list the source types of the selected group
		sourceTypeListBox.setItems(wizard.migrateOptions
			.getFB80TypesForGroup(groupCombo.getItem(index)));
	    }
	});

	// Fill the groups, select the group if there is only one
	groupCombo.setItems(wizard.migrateOptions.getGroups());
	// With a single group it is selected up front, which saves the user a step and satisfies the
	// group check in isValid.
	if (groupCombo.getItemCount() == 1) {
	    groupCombo.select(0);
	}
	// list the source types of the current group
	String group = groupCombo.getText();
	sourceTypeListBox.setItems(wizard.migrateOptions
		.getFB80TypesForGroup(group));
    }

    /**
     * View the highlighted candidates
     */
    private void viewCandidateListItems() {
	TableItem[] selection = candidateTable.getTable().getSelection();
	for (int i = 0; i < selection.length; i++) {
	    viewCandidateListCurrentItem(selection[i]);
	}
    }

    /**
     * View a particular member contents
     */
    private void viewCandidateListCurrentItem(TableItem item) {
	// Read the member contents
	String text = wizard.fileTool.getTextContents(ParserUtil.getDsn(item
		.getText(0), item.getText(1)));
	if (text != null) {
	    // The viewer title shows the row as "column0(column1)", the same form used in the
	    // candidates list.
	    new CandidateViewDialog(getShell(), text, item.getText(0) + "("
		    + item.getText(1) + ")").open();
	}
    }

    public void setHelpIDs() {
	SclmPlugin.setHelp(sourceTypeListBox,
		"com.bramemex.auz.sclmui.archdef_wizard_source_type");
    }

    /**
     * Any earlier error is cleared first, so a passing check leaves no stale message. The group is
     * checked before the source types, and the first failure sets the message and returns false.
     */
    public boolean isValid() {
	// restore error message
	setErrorMessage(null);

	// validate group selection
	if (groupCombo.getSelectionIndex() == -1) {
	    setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page0.Msg1"));
	    groupCombo.setFocus();
	    return false;
	}

	// validate source type selection
	if (sourceTypeListBox.getSelectionCount() == 0) {
	    setErrorMessage(SclmPlugin.getString("ArchDefWizard.Page3.Msg3"));
	    return false;
	}

	return true;
    }

    /**
     * If OK then just return the selection items as list of user config
     * ArchDefDescription
     */
    protected void okPressed() {
	// The array is sized to the selection count, so an empty selection returns an empty array and
	// the caller adds nothing. Each row is looked up by the same "column0,column1" key built in
	// showCandidateListItems.
	appendList = new ArchDefDescription[candidateTable.getTable()
		.getSelectionCount()];
	TableItem[] selection = candidateTable.getTable().getSelection();
	for (int i = 0; i < candidateTable.getTable().getSelectionCount(); i++) {
	    appendList[i] = (ArchDefDescription) archdefCandidatesMap
		    .get(selection[i].getText(0) + "," + selection[i].getText(1));
	}
	super.okPressed();
    }

    /**
     * Show potential ArchDef candidates for the selected group/sources types
     */
    private void showCandidateListItems() {
	// Make sure everything is valid
	if (isValid() == false)
	    return;

	// Clear the previous table values
	candidateTable.clear();

	// Else query server for potential archdef members, then fill in table
	String group = groupCombo.getText();
	// Project names come from the shared wizard, so the query uses whatever project the wizard
	// pages have set.
	String projName = wizard.projName;
	String projAltName = wizard.projAltName;
	java.util.List srcTypes = ParserUtil.asList(sourceTypeListBox
		.getSelection());
	ArchDefListResponse rsp = wizard.projectsTool
		.getArchDefList(projName, projAltName, group, srcTypes);

	// Map each archdef member to its table row
	archdefCandidatesMap.clear();
	// The array is sized from the response list so every returned description gets one row.
	String[] table = new String[rsp.getArchDefList().size()];
	int index = 0;
	for (Iterator iter = rsp.getArchDefList().iterator(); iter.hasNext();) {
	    ArchDefDescription desc = (ArchDefDescription) iter.next();

	    // Dataset "A.B" with archdef "M" gives "A.B,M". That string fills both table columns and
	    // is also the map key okPressed rebuilds from them.
	    table[index] = desc.getDataSetName() + ","
		    + desc.getArchDefName();
	    archdefCandidatesMap.put(table[index], desc);

	    index++;
	}
	// Load the table only after the map is complete, so every row shown already has its
	// description.
	candidateTable.loadTableFromCommaStrings(table);
    }
}
