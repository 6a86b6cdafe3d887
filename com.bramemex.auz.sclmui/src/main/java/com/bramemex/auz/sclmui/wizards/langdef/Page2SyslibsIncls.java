/*
 * A wizard page that lists the language definition's include entries (Flmincls) and system library
 * entries (Flmsyslb) in two tables, each with buttons to move, add, edit, remove and comment on
 * the selected row. Every change goes through the wizard's language definition manager; initValues
 * then re-reads both lists from it and rebuilds both tables, so row i of a table is always entry i
 * of its list. setButtonsEnable sets the move, edit, remove and comment buttons from each table's
 * selection after clicks and rebuilds. createControl must run before initValues or setEnabled, and
 * the handlers assume initValues has filled the two lists.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.parser.Flmincls;
import com.bramemex.auz.core.parser.Flmsyslb;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Page2SyslibsIncls extends WizardPage implements IAUZWizardPage {

    public final static String[] copyright = new String[] {
	    "5655-U74\n",
	    "\ufffd\ufffd Copyright Sample Vendor, Inc. 2003, 2009 All Rights Reserved." };

    private Button addInclButton;

    private Button editInclButton;

    private Button removeInclButton;
    private Button commentInclButton;

    private Button upInclButton;

    private Button downInclButton;

    private Button addSysLibButton;

    private Button editSysLibButton;

    private Button removeSysLibButton;
    private Button commentSyslibButton;

    private Button upSyslibButton;

    private Button downSyslibButton;

    private Table sysLibTable;

    private Table inclsTable;

    /**
     * Owning wizard: supplies the manager that holds and changes the entries, plus the shell and
     * editor handed to the dialogs.
     */
    private LangDefWizard wizard;

    /**
     * The manager's include list as last read by initValues; its index matches the row index of
     * inclsTable, which every include handler relies on to map a selection to an entry.
     */
    private List<Flmincls> inclList;

    /**
     * The manager's system library list as last read by initValues, indexed like the rows of
     * sysLibTable.
     */
    private List<Flmsyslb> sysLibList;

    public Page2SyslibsIncls(LangDefWizard wizard) {
	super("wizardPage");
	setTitle(SclmPlugin.getString("LangDefWizard.Page2.Title")); //$NON-NLS-1$
	setDescription(SclmPlugin
		.getString("LangDefWizard.Page2.Description")); //$NON-NLS-1$
	setImageDescriptor(SclmPlugin.getDefault().getImageDescriptor(
		"wizard.gif")); //$NON-NLS-1$
	this.wizard = wizard;
    }

    /**
     * Builds two groups, includes on top and system libraries below, each a two-column grid with
     * the table on the left and a one-column stack of buttons on the right. Buttons that need a
     * selected row start disabled, and only the two add buttons start enabled. Help IDs and
     * listeners are attached last, once every widget they refer to exists.
     */
    @Override
    public void createControl(Composite parent) {
	Composite container = new Composite(parent, SWT.NULL);
	container.setLayout(new GridLayout());
	setControl(container);
	Group rgrpFlmincls = new Group(container, SWT.NONE);
	rgrpFlmincls
		.setText(SclmPlugin.getString("LangDefWizard.Page2.FLMINCLS")); //$NON-NLS-1$
	rgrpFlmincls
		.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
			true));
	rgrpFlmincls.setLayout(new GridLayout(2, false));

	// No SWT.MULTI, so at most one row is selected and getSelectionIndex gives that row or -1.
	inclsTable = new Table(rgrpFlmincls, SWT.FULL_SELECTION | SWT.BORDER);
	inclsTable.setLinesVisible(true);
	inclsTable.setHeaderVisible(true);
	GridData gdInclsTable = new GridData(SWT.FILL, SWT.FILL, true, true);
	// Asks for ten rows of height; GridData still lets the table grow with the group.
	gdInclsTable.heightHint = inclsTable.getItemHeight() * 10;
	inclsTable.setLayoutData(gdInclsTable);

	TableColumn column = new TableColumn(inclsTable, SWT.NONE);
	column.setText(SclmPlugin
		.getString("LangDefWizard.Page2.FLMINCLSTable.Name")); //$NON-NLS-1$
	column = new TableColumn(inclsTable, SWT.NONE);
	column.setText(SclmPlugin
		.getString("LangDefWizard.Page2.FLMINCLSTable.Types")); //$NON-NLS-1$
	column = new TableColumn(inclsTable, SWT.NONE);
	column.setText(SclmPlugin
		.getString("LangDefWizard.Page2.FLMINCLSTable.CrossLang")); //$NON-NLS-1$

	// Fills the second cell of the group's two-column grid, so the buttons sit beside the table at
	// the top.
	Composite buttonsComposite = new Composite(rgrpFlmincls, SWT.NONE);
	buttonsComposite.setLayoutData(new GridData(SWT.CENTER, SWT.TOP,
		false, false));
	buttonsComposite.setLayout(new GridLayout(1, false));

	upInclButton = new Button(buttonsComposite, SWT.NONE);
	upInclButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
		false));
	upInclButton.setText(SclmPlugin.getString("Buttons.Up")); //$NON-NLS-1$
	upInclButton.setEnabled(false);

	downInclButton = new Button(buttonsComposite, SWT.NONE);
	downInclButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
		false));
	downInclButton.setText(SclmPlugin.getString("Buttons.Down")); //$NON-NLS-1$
	downInclButton.setEnabled(false);

	addInclButton = new Button(buttonsComposite, SWT.NONE);
	addInclButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
		false));
	addInclButton.setText(SclmPlugin.getString("Buttons.AddWithDots")); //$NON-NLS-1$

	editInclButton = new Button(buttonsComposite, SWT.NONE);
	editInclButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
		false));
	editInclButton.setText(SclmPlugin.getString("Buttons.EditWithDots")); //$NON-NLS-1$
	editInclButton.setEnabled(false);

	removeInclButton = new Button(buttonsComposite, SWT.NONE);
	removeInclButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	removeInclButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$
	removeInclButton.setEnabled(false);

	commentInclButton = new Button(buttonsComposite, SWT.NONE);
	commentInclButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	commentInclButton
		.setText(SclmPlugin.getString("Buttons.CommentsWithDots")); //$NON-NLS-1$
	commentInclButton.setEnabled(false);

	Group rgrpFlmsyslib = new Group(container, SWT.NONE);
	rgrpFlmsyslib
		.setText(SclmPlugin.getString("LangDefWizard.Page2.FLMSYSLIB")); //$NON-NLS-1$
	rgrpFlmsyslib.setLayoutData(new GridData(GridData.FILL,
		GridData.FILL, true, true));
	rgrpFlmsyslib.setLayout(new GridLayout(2, false));

	sysLibTable = new Table(rgrpFlmsyslib, SWT.FULL_SELECTION | SWT.BORDER);
	sysLibTable.setLinesVisible(true);
	sysLibTable.setHeaderVisible(true);
	GridData gdSysLibTable = new GridData(SWT.FILL, SWT.FILL, true, true);
	gdSysLibTable.heightHint = sysLibTable.getItemHeight() * 10;
	sysLibTable.setLayoutData(gdSysLibTable);

	column = new TableColumn(sysLibTable, SWT.NONE);
	column.setText(SclmPlugin
		.getString("LangDefWizard.Page2.FLMSYSLIBTable.DataSetName")); //$NON-NLS-1$
	column = new TableColumn(sysLibTable, SWT.NONE);
	column.setText(SclmPlugin
		.getString("LangDefWizard.Page2.FLMSYSLIBTable.Includes")); //$NON-NLS-1$
	column = new TableColumn(sysLibTable, SWT.NONE);
	column.setText(SclmPlugin
		.getString("LangDefWizard.Page2.FLMSYSLIBTable.Volume")); //$NON-NLS-1$

	// The same local is reused for the system library group's button stack.
	buttonsComposite = new Composite(rgrpFlmsyslib, SWT.NONE);
	buttonsComposite.setLayoutData(new GridData(SWT.CENTER, SWT.TOP,
		false, false));
	buttonsComposite.setLayout(new GridLayout(1, false));

	upSyslibButton = new Button(buttonsComposite, SWT.NONE);
	upSyslibButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
		false));
	upSyslibButton.setText(SclmPlugin.getString("Buttons.UpP")); //$NON-NLS-1$
	upSyslibButton.setEnabled(false);

	downSyslibButton = new Button(buttonsComposite, SWT.NONE);
	downSyslibButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	downSyslibButton.setText(SclmPlugin.getString("Buttons.DownW")); //$NON-NLS-1$
	downSyslibButton.setEnabled(false);

	addSysLibButton = new Button(buttonsComposite, SWT.NONE);
	addSysLibButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	addSysLibButton.setText(SclmPlugin.getString("Buttons.AddD")); //$NON-NLS-1$

	editSysLibButton = new Button(buttonsComposite, SWT.NONE);
	editSysLibButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	editSysLibButton.setText(SclmPlugin.getString("Buttons.EditI")); //$NON-NLS-1$
	editSysLibButton.setEnabled(false);

	removeSysLibButton = new Button(buttonsComposite, SWT.NONE);
	removeSysLibButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	removeSysLibButton.setText(SclmPlugin.getString("Buttons.RemoveE")); //$NON-NLS-1$
	removeSysLibButton.setEnabled(false);

	commentSyslibButton = new Button(buttonsComposite, SWT.NONE);
	commentSyslibButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
		false, false));
	commentSyslibButton.setText(SclmPlugin
		.getString("Buttons.CommentsO")); //$NON-NLS-1$
	commentSyslibButton.setEnabled(false);
	setHelpIDs();
	initContents();
    }

    /**
     * Ties each table and button to its own context help ID, so help requested on a widget opens
     * that widget's topic.
     */
    public void setHelpIDs() {
	SclmPlugin.setHelp(inclsTable, "ldw_page2_flmincls"); //$NON-NLS-1$
	SclmPlugin.setHelp(upInclButton,
		"ldw_page2_flmincls_up"); //$NON-NLS-1$
	SclmPlugin.setHelp(downInclButton,
		"ldw_page2_flmincls_down"); //$NON-NLS-1$
	SclmPlugin.setHelp(addInclButton,
		"ldw_page2_flmincls_add"); //$NON-NLS-1$
	SclmPlugin.setHelp(editInclButton,
		"ldw_page2_flmincls_edit"); //$NON-NLS-1$
	SclmPlugin.setHelp(removeInclButton,
		"ldw_page2_flmincls_remove"); //$NON-NLS-1$
	SclmPlugin.setHelp(commentInclButton,
		"ldw_page2_flmincls_comments"); //$NON-NLS-1$

	SclmPlugin.setHelp(sysLibTable, "ldw_page2_flmsyslb"); //$NON-NLS-1$
	SclmPlugin.setHelp(upSyslibButton,
		"ldw_page2_flmsyslb_up"); //$NON-NLS-1$
	SclmPlugin.setHelp(downSyslibButton,
		"ldw_page2_flmsyslb_down"); //$NON-NLS-1$
	SclmPlugin.setHelp(addSysLibButton,
		"ldw_page2_flmsyslb_add"); //$NON-NLS-1$
	SclmPlugin.setHelp(editSysLibButton,
		"ldw_page2_flmsyslb_edit"); //$NON-NLS-1$
	SclmPlugin.setHelp(removeSysLibButton,
		"ldw_page2_flmsyslb_remove"); //$NON-NLS-1$
	SclmPlugin.setHelp(commentSyslibButton,
		"ldw_page2_flmsyslb_comments"); //$NON-NLS-1$
    }

    /**
     * Wires every listener; each change handler calls initValues afterwards so both tables show
     * the manager's current state.
     */
    protected void initContents() {
	inclsTable.addMouseListener(new MouseAdapter() {

	    @Override
	    public void mouseDoubleClick(MouseEvent event) {
		editIncl();
	    }

	});
	inclsTable.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		setButtonsEnable();
	    }

	});
	// Splits the client width evenly between the columns on every resize. With 301 pixels and 3
	// columns each gets 301 / 3 = 100, and integer division leaves the remaining pixel unused.
	inclsTable.addControlListener(new ControlAdapter() {

	    @Override
	    public void controlResized(ControlEvent e) {
		int tableWidth = inclsTable.getClientArea().width;
		int numColumns = inclsTable.getColumnCount();
		for (TableColumn column : inclsTable.getColumns()) {
		    column.setWidth(tableWidth / numColumns);
		}
		inclsTable.redraw();
	    }
	});
	// Searches upward from the row above the selection for the first entry the manager lets the
	// selected entry move past. Example: row 3 selected, row 2 not movable, row 1 movable, so
	// entry 3 moves before entry 1 and row 1 is selected. If no row qualifies, nothing changes.
	// The button is only enabled when the selected row is above row 0 and not generated.
	upInclButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		int curIndex = inclsTable.getSelectionIndex();
		Flmincls fm = inclList.get(curIndex);
		for (int i = curIndex - 1; i >= 0; i--) {
		    Flmincls before = inclList.get(i);
		    if (wizard.getLangDefManager()
			    .isMoveEnable(before, false)) {
			wizard.getLangDefManager().moveBefore(fm, before);
			// Rebuilding clears the selection, so the new row is selected only after initValues.
			Page2SyslibsIncls.this.initValues();
			inclsTable.setSelection(i);
			break;
		    }
		}
		// A selection set in code sends no selection event in SWT, so the buttons are recomputed
		// here by hand.
		setButtonsEnable();
	    }

	});
	// Mirror of the up handler: scans downward and calls moveAfter on the first row the manager
	// allows with the true flag, then selects that row.
	downInclButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		int curIndex = inclsTable.getSelectionIndex();
		Flmincls fm = inclList.get(curIndex);
		for (int i = curIndex + 1; i < inclsTable.getItemCount(); i++) {
		    Flmincls before = inclList.get(i);
		    if (wizard.getLangDefManager().isMoveEnable(before, true)) {
			wizard.getLangDefManager().moveAfter(fm, before);
			Page2SyslibsIncls.this.initValues();
			inclsTable.setSelection(i);
			break;
		    }
		}
		setButtonsEnable();
	    }

	});
	// Passes a fresh entry and the current list to the dialog; the entry is added to the manager
	// only when the dialog returns OK, but the tables are rebuilt in either case.
	addInclButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		Flmincls fm = new Flmincls(null);
		if (new InclsDialog(getShell(), fm, inclList, wizard.editor,
			true).open() == Window.OK) {
		    wizard.getLangDefManager().addFlmincls(fm);
		}
		Page2SyslibsIncls.this.initValues();
	    }

	});
	editInclButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		editIncl();
	    }

	});
	// Removes the selected entry from the manager and rebuilds; with no selection it does nothing.
	removeInclButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		if (inclsTable.getSelectionIndex() == -1) {
		    return;
		}
		Flmincls fm = inclList.get(inclsTable.getSelectionIndex());
		wizard.getLangDefManager().removeFlmincls(fm);
		Page2SyslibsIncls.this.initValues();
	    }

	});
	// Opens the comment editor for the selected include among the manager's objects. Anything it
	// throws is logged and not passed on, and afterwards the same row is selected again and focus
	// goes back to the button.
	commentInclButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		int selectionIndex = inclsTable.getSelectionIndex();
		if (selectionIndex == -1) {
		    return;
		}
		Flmincls included = inclList.get(selectionIndex);
		try {
		    ProjectEditor.editComments(wizard.getLangDefManager().getAUZObjects(), included);
		} catch (Throwable e) {
		    Logger.thrown(e);
		}
		inclsTable.setSelection(selectionIndex);
		commentInclButton.setFocus();
	    }

	});
	// The system library table gets the same double-click, selection and resize handling as the
	// include table.
	sysLibTable.addMouseListener(new MouseAdapter() {

	    @Override
	    public void mouseDoubleClick(MouseEvent event) {
		editSysLib();
	    }

	});
	sysLibTable.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		setButtonsEnable();
	    }

	});
	sysLibTable.addControlListener(new ControlAdapter() {

	    @Override
	    public void controlResized(ControlEvent e) {
		int tableWidth = sysLibTable.getClientArea().width;
		int numColumns = sysLibTable.getColumnCount();
		for (TableColumn column : sysLibTable.getColumns()) {
		    column.setWidth(tableWidth / numColumns);
		}
		sysLibTable.redraw();
	    }
	});
	// Same upward search as the include up button, run on the system library list.
	upSyslibButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		int curIndex = sysLibTable.getSelectionIndex();
		Flmsyslb lib = sysLibList.get(curIndex);
		for (int i = curIndex - 1; i >= 0; i--) {
		    Flmsyslb before = sysLibList.get(i);
		    if (wizard.getLangDefManager()
			    .isMoveEnable(before, false)) {
			wizard.getLangDefManager().moveBefore(lib, before);
			Page2SyslibsIncls.this.initValues();
			sysLibTable.setSelection(i);
			break;
		    }
		}
		setButtonsEnable();
	    }

	});
	// Same downward search as the include down button, run on the system library list.
	downSyslibButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		int curIndex = sysLibTable.getSelectionIndex();
		Flmsyslb lib = sysLibList.get(curIndex);
		for (int i = curIndex + 1; i < sysLibTable.getItemCount(); i++) {
		    Flmsyslb before = sysLibList.get(i);
		    if (wizard.getLangDefManager().isMoveEnable(before, true)) {
			wizard.getLangDefManager().moveAfter(lib, before);
			Page2SyslibsIncls.this.initValues();
			sysLibTable.setSelection(i);
			break;
		    }
		}
		setButtonsEnable();
	    }

	});
	// The dialog receives the include list as well as the new entry; the entry is added to the
	// manager only on OK.
	addSysLibButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		Flmsyslb sl = new Flmsyslb(null);
		if (new SysLibDialog(wizard.getShell(), sl, wizard.editor, inclList)
			.open() == Window.OK) {
		    wizard.getLangDefManager().addFlmsyslib(sl);
		}
		Page2SyslibsIncls.this.initValues();
	    }

	});
	editSysLibButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		editSysLib();
	    }

	});
	// Removes the selected system library from the manager and rebuilds; with no selection it does
	// nothing.
	removeSysLibButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		if (sysLibTable.getSelectionIndex() == -1) {
		    return;
		}
		Flmsyslb flmsyslb = sysLibList.get(sysLibTable
			.getSelectionIndex());
		wizard.getLangDefManager().removeFlmsyslib(flmsyslb);
		Page2SyslibsIncls.this.initValues();
	    }

	});
	// Opens the comment editor for the selected system library and returns focus to the button;
	// with no selection it does nothing.
	commentSyslibButton.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent event) {
		if (sysLibTable.getSelectionIndex() == -1) {
		    return;
		}
		Flmsyslb included = sysLibList.get(sysLibTable
			.getSelectionIndex());
		ProjectEditor.editComments(wizard.getLangDefManager().getAUZObjects(), included);
		commentSyslibButton.setFocus();
	    }

	});
    }

    /**
     * Switches both tables and the add, edit and remove buttons together. The move and comment
     * buttons keep their state, and setButtonsEnable, on the next selection or rebuild, sets edit
     * and remove again from the selection.
     */
    public void setEnabled(boolean visible) {
	inclsTable.setEnabled(visible);
	sysLibTable.setEnabled(visible);
	addInclButton.setEnabled(visible);
	removeInclButton.setEnabled(visible);
	editInclButton.setEnabled(visible);
	addSysLibButton.setEnabled(visible);
	removeSysLibButton.setEnabled(visible);
	editSysLibButton.setEnabled(visible);
    }

    /**
     * Replaces both list references with the manager's current lists and recreates one row per
     * entry in list order, which keeps row and list indexes aligned. removeAll also drops any
     * selection, so after a rebuild only the add buttons stay enabled until a row is selected.
     */
    public void initValues() {
	inclList = wizard.getLangDefManager().getFlmIncls();
	sysLibList = wizard.getLangDefManager().getFlmsyslibs();
	inclsTable.removeAll();
	sysLibTable.removeAll();
	// Columns are name, types, and the cross-language flag shown as yes/no text through
	// ParserUtil.
	for (Flmincls incl : inclList) {
	    new TableItem(inclsTable, SWT.NONE)
		    .setText(new String[] {
			    incl.getName(),
			    incl.getTypes(),
			    ParserUtil.booleanToYesNo(incl.isCrosslang()),

		    });
	}
	for (Flmsyslb lib : sysLibList) {
	    new TableItem(sysLibTable, SWT.NONE).setText(new String[] {
		    lib.getDatasetName(), lib.getInclude(), lib.getVolser(), });
	}
	// The page is marked complete after every rebuild, whatever the tables hold.
	setPageComplete(true);
	setButtonsEnable();
    }

    @Override
    public boolean isValid() {
	return true;
    }

    /**
     * Edits a clone, so changes made in the dialog reach the manager only on OK, where the manager
     * swaps the original for the copy; on cancel the copy is dropped and the stored entry is
     * unchanged.
     */
    private void editSysLib() {
	int selIndex = sysLibTable.getSelectionIndex();
	if (selIndex == -1) {
	    return;
	}
	Flmsyslb sl = sysLibList.get(selIndex);
	Flmsyslb copy = (Flmsyslb) sl.clone();
	if (new SysLibDialog(wizard.getShell(), copy, wizard.editor, inclList).open() == Window.OK) {
	    wizard.getLangDefManager().replaceFlmsyslib(sl, copy);
	}
	Page2SyslibsIncls.this.initValues();
    }

    /**
     * Same clone-and-replace pattern as editSysLib; the dialog also receives the row index being
     * edited. Double-clicking a row reaches here even when its edit button is disabled.
     */
    private void editIncl() {
	int selIndex = inclsTable.getSelectionIndex();
	if (selIndex == -1) {
	    return;
	}
	Flmincls fm = inclList.get(selIndex);
	Flmincls copy = (Flmincls) fm.clone();
	if (new InclsDialog(getShell(), copy, inclList, wizard.editor, false, selIndex)
		.open() == Window.OK) {
	    wizard.getLangDefManager().replaceFlmincls(fm, copy);
	}
	Page2SyslibsIncls.this.initValues();

    }

    /**
     * Sets each table's buttons from its selection. Example with 4 rows and non-generated row 3
     * selected: edit, remove, comment and up are enabled, and down is disabled because 3 < 4 - 1
     * fails. With no selection (-1) every button here is disabled. Comments stay available for
     * generated rows.
     */
    private void setButtonsEnable() {
	int selIndex = inclsTable.getSelectionIndex();
	boolean am = true;
	// generated entries can't be edited, removed or moved
	if (selIndex != -1) {
	    am = !inclList.get(selIndex).isGenerated();
	}
	editInclButton.setEnabled(am && selIndex != -1);
	removeInclButton.setEnabled(am && selIndex != -1);
	commentInclButton.setEnabled(selIndex != -1);
	upInclButton.setEnabled(am && selIndex > 0);
	downInclButton
		.setEnabled(am && selIndex < inclsTable.getItemCount() - 1
			&& selIndex != -1);

	// Applies the same rules to the system library table and its buttons.
	selIndex = sysLibTable.getSelectionIndex();
	am = true;
	if (selIndex != -1) {
	    am = !sysLibList.get(selIndex).isGenerated();
	}
	editSysLibButton.setEnabled(am && selIndex != -1);
	removeSysLibButton.setEnabled(am && selIndex != -1);
	commentSyslibButton.setEnabled(selIndex != -1);
	upSyslibButton.setEnabled(am && selIndex > 0);
	downSyslibButton
		.setEnabled(am && selIndex < sysLibTable.getItemCount() - 1
			&& selIndex != -1);

    }
}
