/*
 * Shows archdef candidates as "dataset(member)" strings in a multi-select list, with a
 * LinkedHashMap mapping each string to its ArchDefDescription. createDialogArea builds the
 * widgets, then initContents loads the caller's list into both the list widget and the map. Add
 * opens NewCandidateSelection and appends new entries. Remove deletes the selected strings from
 * both. View asks the server through wizard.projectsTool whether the member exists, then shows its
 * text. okPressed refills the caller's list from the map alone, so the widget and the map must be
 * changed together.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.requests.FileDsnExistsRequest;
import com.bramemex.auz.core.comm.responses.FileDsnExistsResponse;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.DetailsDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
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

/**
 * Lets the user add, view and remove archdef candidates
 */

@SuppressWarnings("unchecked")
public class ArchdefCandidatesListDialog extends TitleAreaDialog {
    public static final String[] copyright = { "5697-N68\n",
	    "\ufffd\ufffd Copyright Example Vendor Ltd. 2003, 2008 All Rights Reserved." };

    /** Main composite shown by this dialog */
    private Composite composite;

    private Button newButton; // Add archdef files
    private Button removeButton; // Remove archdef files
    private Button viewButton; // View archdef files
    private List candidateList; // List local potential archdef files candidates

    /**
     * Keys are exactly the strings shown in candidateList. Insertion order is kept, so the list
     * handed back on OK follows the order in which entries were loaded or added.
     */
    private Map candidateListMap = new LinkedHashMap();

    /**
     * Reference to the wizard so that wizard points are shared between pages and
     * dialogs
     */
    private ArchDefWizard wizard;

    /** Archdef candidates list, refilled when OK is pressed */
    java.util.List listArchdefCandidates = null;

    /**
     * Creates the archdef candidates list dialog
     * 
     * @param parent
     * @param wizard
     * @param listArchdefCandidates
     */
    public ArchdefCandidatesListDialog(Shell parent, ArchDefWizard wizard,
	    java.util.List listArchdefCandidates) {
	super(parent);
	this.wizard = wizard;
	this.listArchdefCandidates = listArchdefCandidates;
	// The resize bit is OR-ed into the style before the shell exists, so the window opens
	// resizable.
	this.setShellStyle(this.getShellStyle() | SWT.RESIZE); // resizable
	// window
    }

    protected void configureShell(Shell newShell) {
	super.configureShell(newShell);
	newShell.setText(SclmPlugin.getString("Sclm.title"));
	newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }

    protected Point getInitialSize() {
	Point initSize = super.getInitialSize();
	// Keeps the default width and doubles the height, e.g. 500x300 becomes 500x600.
	return new Point(initSize.x, initSize.y * 2);
    }

    protected Control createDialogArea(Composite parent) {
	Composite area = (Composite) super.createDialogArea(parent);

	composite = new Composite(area, SWT.NONE);
	composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
	GridLayout layout = new GridLayout(1, false);
	layout.verticalSpacing = 10;
	composite.setLayout(layout);

	Label listLbl = new Label(composite, SWT.NONE);
	listLbl.setText(SclmPlugin.getString("ArchDefWizard.Page6.List"));

	// List of potential output archdef member files
	candidateList = new List(composite, SWT.MULTI | SWT.BORDER
		| SWT.V_SCROLL);
	GridData lgd = new GridData(GridData.FILL_BOTH);
	candidateList.setLayoutData(lgd);

	// Table buttons: Add, Remove, View
	Composite buttonGroup = new Composite(composite, SWT.NONE);
	GridLayout buttonLayout = new GridLayout();
	buttonLayout.makeColumnsEqualWidth = true;
	buttonLayout.numColumns = 3;
	buttonGroup.setLayout(buttonLayout);
	buttonGroup.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false,
		false, 3, 1));

	// Add button
	newButton = new Button(buttonGroup, SWT.NONE);
	newButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
		false));
	newButton.setText(SclmPlugin.getString("NewButton.Label_1"));
	newButton.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		addCandidateListItems();
	    }

	});

	// Remove button
	removeButton = new Button(buttonGroup, SWT.NONE);
	removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	removeButton.setText(SclmPlugin.getString("RemoveButton.Label"));
	// Remove and View start disabled because nothing is selected yet; the list's selection
	// listener enables them.
	removeButton.setEnabled(false);
	removeButton.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		removeCandidateListItems();
		// The removed items were the selection, so nothing is selected afterwards and both buttons
		// are switched off here.
		removeButton.setEnabled(false);
		viewButton.setEnabled(false);

	    }

	});

	// View button
	viewButton = new Button(buttonGroup, SWT.NONE);
	viewButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
		false));
	viewButton.setText(SclmPlugin.getString("ViewButton.Label"));
	viewButton.setEnabled(false);
	viewButton.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		if (candidateList.getSelectionCount() > 0)
		    viewCandidateListItems();
	    }
	});

	// View item on double click
	candidateList.addMouseListener(new MouseAdapter() {
	    public void mouseDoubleClick(MouseEvent e) {
		// Returns -1 when nothing is selected, which the check below skips.
		int index = candidateList.getSelectionIndex();
		if (index >= 0)
		    viewCandidateListCurrentItem(candidateList.getItem(index));
	    }
	});

	// Handle selection states
	candidateList.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		// One selected item enables View and Remove and focuses View. Several items enable only
		// Remove. None disables both.
		int rc = candidateList.getSelectionCount();
		if (rc == 1) {
		    viewButton.setEnabled(true);
		    removeButton.setEnabled(true);
		    viewButton.setFocus();
		} else if (rc > 0) {
		    viewButton.setEnabled(false);
		    removeButton.setEnabled(true);
		    removeButton.setFocus();
		} else {
		    viewButton.setEnabled(false);
		    removeButton.setEnabled(false);
		}
	    }

	});

	setHelpIDs();
	initContents();
	// Returns the inner composite rather than the area created by the superclass.
	return composite;
    }

    public void setHelpIDs() {
	SclmPlugin.setHelp(candidateList,
		"com.bramemex.auz.sclmui.archdef_wizard_list");
    }

    /**
     * Inserts init values.
     */
    private void initContents() {
	// The bundle value of ArchdefCandidatesListDialog.0 is itself a key, hence the two lookups.
	setMessage(SclmPlugin.getString(SclmPlugin
		.getString("ArchdefCandidatesListDialog.0")));
	setTitle(SclmPlugin.getString("ArchDefWizard.Page6.Description"));

	// Set default listed options
	if (listArchdefCandidates == null)
	    candidateList.removeAll();
	else {
	    // Each description becomes a key such as "A.B(X)" for dataset "A.B" and member "X". The
	    // same text is added to the widget and used as the map key.
	    for (Iterator i = listArchdefCandidates.iterator(); i.hasNext();) {
		ArchDefDescription desc = (ArchDefDescription) i.next();
		String member = desc.getDataSetName() + "(" + desc.getMemberName()
			+ ")";
		candidateList.add(member);
		candidateListMap.put(member, desc);
	    }
	}
    }

    private void addCandidateListItems() {
	NewCandidateSelection addDialog = new NewCandidateSelection(getShell(),
		wizard);
	// Additions are read only when the selection dialog closes with OK. A null appendList means
	// there is nothing to merge.
	if (addDialog.open() == Window.OK) {

	    if (addDialog.appendList == null)
		return;

	    String member;
	    ArchDefDescription desc;
	    for (int i = 0; i < addDialog.appendList.length; i++) {
		desc = addDialog.appendList[i];
		member = desc.getDataSetName() + "(" + desc.getMemberName() + ")";
		boolean match = false;
		// Scans the displayed strings so an entry already listed is skipped. Adding "A.B(X)" twice
		// leaves one row and one map entry.
		for (int x = 0; x < candidateList.getItemCount(); x++) {
		    if (candidateList.getItem(x).equals(member)) {
			match = true;
			break;
		    }
		}
		if (match == false) {
		    candidateList.add(member);
		    candidateListMap.put(member, desc);
		}
	    }
	}
    }

    private void removeCandidateListItems() {
	// Takes a copy of the selected strings first, because removing items changes the list's
	// selection.
	String[] selection = candidateList.getSelection();

	for (int i = 0; i < selection.length; i++) {
	    candidateListMap.remove(selection[i]);
	    // Removes the first item equal to the string. The key is dropped from the map first, so
	    // both stay in step.
	    candidateList.remove(selection[i]);
	}
    }

    private void viewCandidateListItems() {
	String[] selection = candidateList.getSelection();

	for (int i = 0; i < selection.length; i++) {
	    viewCandidateListCurrentItem(selection[i]);
	}
    }

    private void viewCandidateListCurrentItem(String member) {
	// Check if this file exists
	FileDsnExistsResponse rsp = (FileDsnExistsResponse) wizard.projectsTool
		.makeRequest(new FileDsnExistsRequest(member));
	// The whole "dataset(member)" string is sent as the name to check. The text is read and shown
	// only if the server reports that it exists.
	if (rsp.isDsnExists()) {
	    String text = wizard.fileTool.getTextContents(member);
	    // A null text from fileTool opens nothing, and no message is shown.
	    if (text != null) {
		new CandidateViewDialog(getShell(), text, member).open();
	    }
	} else {
	    // The error text is a prefix, the member string, then a suffix, all taken from the
	    // resource bundle.
	    DetailsDialog.openDialog(SclmPlugin
		    .getString("ArchdefCandidatesListDialog.6"), SclmPlugin
		    .getString("ArchdefCandidatesListDialog.7")
		    + member + SclmPlugin.getString("ArchdefCandidatesListDialog.5"),
		    "",MessageDialog.ERROR);
	}
    }

    /** Get the list of archdef candidates */
    public java.util.List getArchdefCandidateList() {
	// Returns the same list object that okPressed refilled. It is null only if null was passed in
	// and OK was never pressed.
	return listArchdefCandidates;
    }

    /**
     * On OK set the archdef candidates list.
     */
    protected void okPressed() {
	// If the caller passed null, a new list is created, and the getter then returns it.
	if (listArchdefCandidates == null)
	    listArchdefCandidates = new java.util.ArrayList();
	// Clears the caller's list in place, so anyone holding that reference sees the new contents.
	listArchdefCandidates.clear();
	listArchdefCandidates.addAll(candidateListMap.values());
	// The superclass call comes last so the list is complete before the dialog closes and returns
	// OK.
	super.okPressed();
    }
}
