/*
 * Lets the user edit one user exit: its ordered module list, its wrapper parameters and its
 * wrapper source. The exit's description is shown read-only, and a table lists each module's name,
 * load data set, invocation method and options. Every handler changes the exit's module list or
 * wrapper and then calls initValues, which rebuilds the table from that list. The list therefore
 * holds the real state, and the table only mirrors it. Module and parameter edits work on a copy
 * that replaces the stored value only on OK. Wrapper source is read and saved through the editor's
 * remote tools.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.WrapperSourceRequest;
import com.bramemex.auz.core.comm.requests.WrapperSourceSaveRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.WrapperSourceResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.UserExitExtended;
import com.bramemex.auz.core.parser.UserExitModule;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.UserExitExtendedExt;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class UserExitModulesDialog extends TitleAreaDialog
{

	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};

	/**
	 * The exit being edited. Handlers change its module list through getModules() and its wrapper
	 * through setWrapper, and nothing in this dialog undoes those changes when the dialog is
	 * cancelled.
	 */
	private UserExitExtended exit;
	private AUZTextWidget nameText;
	private Button paramButton;
	private Button sourceButton;
	private Table moduleTable;
	private Button addButton;
	private Button editButton;
	private Button deleteButton;
	private Button upButton;
	private Button downButton;
	
	/**
	 * Supplies the validator, the remote tools, the project settings and the editor input used for
	 * validation, server requests and the generated flag.
	 */
	private ProjectEditor editor;

	/**
	 * Constructor, to initialize UserExit instance.
	 */
	public UserExitModulesDialog(Shell parent, UserExitExtended exit, ProjectEditor editor)
	{
		super(parent);
		// Adds SWT.RESIZE to the default style so the table can be enlarged; the minimum size set
		// in createDialogArea stops the shell from shrinking below its preferred size.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.exit = exit;
		this.editor = editor;
	}

	/**
	 * Create content and buttons for the dialog
	 */
	protected Control createDialogArea(Composite parent) {
		
		Composite area = (Composite) super.createDialogArea(parent);
		area.setSize(400, 300);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		area.setLayout(layout);
		
		// dialog top part
		// name and wrapper buttons
		Composite nameComposite = new Composite(area, SWT.NONE);
		// The area has two columns, but both child composites span both, so they stack vertically.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		nameComposite.setLayoutData(data);
		layout = new GridLayout();
		// Four columns hold, from left to right, the label, the disabled name field and the two
		// wrapper buttons.
		layout.numColumns = 4;
		nameComposite.setLayout(layout);
		
		Label nameLabel = new Label(nameComposite, SWT.LEFT);
		nameLabel.setText(SclmPlugin.getString("UserExitDialog.User_Exit_Name_9"));
		nameText = new AUZTextWidget(nameComposite, SWT.BORDER);
		// Display only: initValues fills it from the exit's description.
		nameText.setEnabled(false);
		GridData grid = new GridData(SWT.FILL, SWT.CENTER, true, false);
		grid.widthHint = 300;
		nameText.setLayoutData(grid);
		
		paramButton = new Button(nameComposite, SWT.PUSH);
		paramButton.setText(SclmPlugin.getString("UserExitDialog.User_Exit_Name_8"));
		data = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		data.widthHint = 110;
		paramButton.setLayoutData(data);
		sourceButton = new Button(nameComposite, SWT.PUSH);
		sourceButton.setText(SclmPlugin.getString("UserExitDialog.User_Exit_Name_7"));
		data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		data.widthHint = 110;
		sourceButton.setLayoutData(data);
		
		// user exit modules
        // table with four columns
        Composite modulesTable = new Composite(area, SWT.NONE);
        // The outer cell spans two columns and five rows. Inside it, the table takes the first
        // column across five rows, so the five buttons in the second column stack beside it.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        modulesTable.setLayout(gridLayout);
        modulesTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 5));
        moduleTable = new Table(modulesTable, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5);
		gridData.widthHint = 652;
		gridData.heightHint = 300;
		moduleTable.setLayoutData(gridData);
        moduleTable.setHeaderVisible(true);
        moduleTable.setLinesVisible(true);
        TableColumn column1 = new TableColumn(moduleTable, SWT.NONE);
        TableColumn column2 = new TableColumn(moduleTable, SWT.NONE);
        TableColumn column3 = new TableColumn(moduleTable, SWT.NONE);
        TableColumn column4 = new TableColumn(moduleTable, SWT.FILL);
        column1.setText(SclmPlugin.getString("UserExitModulesDialog.3"));
        column1.setWidth(100);
        column2.setText(SclmPlugin.getString("UserExitModulesDialog.4"));
        column2.setWidth(200);
        column3.setText(SclmPlugin.getString("UserExitModulesDialog.5"));
        column3.setWidth(70);
        column4.setText(SclmPlugin.getString("UserExitModulesDialog.6"));
        column4.setWidth(250);

        // buttons on the right
        addButton = new Button(modulesTable, SWT.PUSH);
        addButton.setText(SclmPlugin.getString("UserExitModulesDialog.7"));
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        editButton = new Button(modulesTable, SWT.PUSH);
        editButton.setText(SclmPlugin.getString("UserExitModulesDialog.8"));
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        deleteButton = new Button(modulesTable, SWT.PUSH);
        deleteButton.setText(SclmPlugin.getString("UserExitModulesDialog.9"));
        // Starts disabled, but initValues at the end of initContents sets edit and delete by
        // whether any module exists.
        deleteButton.setEnabled(false);
        deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        upButton = new Button(modulesTable, SWT.PUSH);
        upButton.setText(SclmPlugin.getString("UserExitModulesDialog.10"));
		upButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        downButton = new Button(modulesTable, SWT.PUSH);
        downButton.setText(SclmPlugin.getString("UserExitModulesDialog.11"));
        downButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		
		setHelpIDs();
		
		// Must come after every widget above is created, because it attaches listeners and fills
		// the table.
		initContents();
		
		// Measured after initContents so the filled table counts; the minimum height gets 40 extra
		// pixels.
		final Point prefSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		getShell().setMinimumSize(prefSize.x, prefSize.y + 40);
		
		return parent;
	}

	/**
	 * Attaches a context help id to each interactive control.
	 */
	private void setHelpIDs() {
		SclmPlugin.setHelp(nameText, "userexits_modules_dialog_exit_name");
		SclmPlugin.setHelp(addButton, "userexits_modules_dialog_add_button");
		SclmPlugin.setHelp(deleteButton, "userexits_modules_dialog_remove_button");
		SclmPlugin.setHelp(downButton, "userexits_modules_dialog_down_button");
		SclmPlugin.setHelp(editButton, "userexits_modules_dialog_edit_button");
		SclmPlugin.setHelp(moduleTable, "userexits_modules_dialog_modules_table");
		SclmPlugin.setHelp(paramButton, "userexits_modules_dialog_wrapper_params");
		SclmPlugin.setHelp(sourceButton, "userexits_modules_dialog_wrapper_source");
		SclmPlugin.setHelp(upButton, "userexits_modules_dialog_up_button");		
	}

	/**
	 * Sets the title area, registers all listeners and loads the first values; createDialogArea
	 * calls it once, after the widgets exist.
	 */
	protected void initContents()
	{
		setTitleImage(SclmPlugin.getDefault().getImage("UserExit.gif"));
		setTitle(SclmPlugin.getString("UserExitDialog.User_Exit_Dialog_20"));
		setMessage(SclmPlugin.getString("UserExitModulesDialog.message"));
		
		nameText.setType(264);
		
		// add listeners to the table
		paramButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editParams();
				initValues();
			}
		});
		sourceButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editSource();
				initValues();
			}
		});
        moduleTable.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent e)
            {
            	editModule();
    			initValues();
            }
        });
        addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addModule();
				initValues();
			}
		});
        editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editModule();
    			initValues();
			}
		});
        deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeModule();
				initValues();
			}
		});
        upButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	// A selection index of -1 (nothing selected) or 0 (first row) cannot move up, so
            	// the handler returns.
            	int index = moduleTable.getSelectionIndex();
            	if (index <= 0) {
            		return;
            	}
            	List modules = exit.getModules();
            	UserExitModule selected = (UserExitModule) modules.get(index);
            	UserExitModule prevSelected = (UserExitModule) modules.get(index - 1);
            	// Swaps the entry with the previous one. With index 2, modules 1 and 2 trade
            	// places and row 1 is selected afterwards, so the moved module stays selected.
            	modules.set(index - 1, selected);
            	modules.set(index, prevSelected);
            	// initValues recreates all rows and drops the selection, so focus and selection
            	// are restored afterwards.
            	initValues();
            	moduleTable.setFocus();
            	moduleTable.setSelection(index - 1);
            }
        });
        downButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	int index = moduleTable.getSelectionIndex();
            	List modules = exit.getModules();
            	// Returns when nothing is selected or the last row is selected; in a list of
            	// three, index 2 is the last row.
            	if (index < 0 || index == modules.size() - 1) {
            		return;
            	}
            	UserExitModule selected = (UserExitModule) modules.get(index);
            	UserExitModule nextSelected = (UserExitModule) modules.get(index + 1);
            	// Swaps the entry with the next one and follows it. With index 0, modules 0 and 1
            	// trade places and row 1 is selected.
            	modules.set(index + 1, selected);
            	modules.set(index, nextSelected);
            	initValues();
            	moduleTable.setFocus();
            	moduleTable.setSelection(index + 1);
            }
        });
        
        initValues();
	}
	
	/**
	 * Rebuilds the view from the exit. One row is created per module in list order, so table row i
	 * always matches list index i, which the move, edit and remove code relies on. Edit and delete
	 * are enabled only when the list is non-empty.
	 */
	private void initValues() {
		// name
		if (exit.getDescription() != null) {
			nameText.setText(exit.getDescription());
		}
		
		// modules
		// clear
		moduleTable.removeAll();
		for (int i = 0; i < exit.getModules().size(); i++) {
			String[] itemString = new String[4];
			UserExitModule module = (UserExitModule) exit.getModules().get(i);
			itemString[0] = module.getModuleName();
			itemString[1] = module.getLoadDataset();
			itemString[2] = module.getInvocationMethod();
			itemString[3] = module.getOptions();
			TableItem item = null;
			item = new TableItem(moduleTable, SWT.NONE);
			item.setText(itemString);
		}
		
		if (exit.getModules().size() > 0) {
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
		}
		else {
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * Called by the framework to set shell's properties.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.getString("Sclm.title"));
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}

	/**
	 * Edits a new empty module in UserExitDialogPlus and appends it to the end of the list only on
	 * OK, so Cancel discards it. The title is the exit description followed by a localized suffix.
	 */
	private void addModule() {
		UserExitModule module = new UserExitModule();
		
		UserExitDialogPlus dialog = new UserExitDialogPlus(getShell(), 
				module, exit.getDescription() + SclmPlugin.getString("UserExitModulesDialog.13"),
				SclmPlugin.getString("UserExitModulesDialog.14"),"UserExit.gif", editor, false);
		if(dialog.open() == Window.OK)
		{
			exit.getModules().add(module);
			// Clears any error message left over from an earlier step.
			setErrorMessage(null);
		}
	}

	/**
	 * Edits the selected module through a clone. Cancel leaves the list entry untouched, and OK
	 * puts the edited clone at the same index.
	 */
	private void editModule() {
		int index = moduleTable.getSelectionIndex();
		if (index < 0) {
			return;
		}
		UserExitModule module = (UserExitModule) 
			exit.getModules().get(index);
		if (module == null) {
			return;
		}
		// This clone is what the sub-dialog edits; despite its name, it holds the edited values
		// after OK.
		UserExitModule originalModule = (UserExitModule) module.clone();
		UserExitDialogPlus dialog = new UserExitDialogPlus(getShell(), 
				originalModule, exit.getDescription() + SclmPlugin.getString("UserExitModulesDialog.15"),
				SclmPlugin.getString("UserExitModulesDialog.16"),"UserExit.gif", editor, false);
		if(dialog.open() == Window.OK)
		{
			exit.getModules().set(index, originalModule);
		}
	}

	/**
	 * Removes the selected module unless isBreeze() is true. In that case a message box on the
	 * active workbench shell is shown and the list stays unchanged.
	 */
	private void removeModule() {
		if (moduleTable.getSelectionIndex() < 0) {
			return;
		}
		UserExitModule module = (UserExitModule) exit.getModules().get(moduleTable.getSelectionIndex());
		if (module == null) {
			return;
		}
		if (module.isBreeze()) {
			MessageBox box = new MessageBox(SclmPlugin.getActiveWorkbenchShell());
			box.setMessage(SclmPlugin.getString("UserExitModulesDialog.17"));
			box.setText(SclmPlugin.getString("UserExitModulesDialog.18"));
			box.open();
		}
		else {
			exit.getModules().remove(moduleTable.getSelectionIndex());
		}
	}
	
	/**
	 * Edits a copy of the whole exit in UserExitDialogPlus. It passes the split array, which has
	 * three entries with the first one empty, and whether the editor input's flm control is
	 * generated. On OK the copy becomes the exit's wrapper.
	 */
	private void editParams() {
		UserExitExtended originalWrapper = (UserExitExtended) ParserUtil.clone(exit);
		UserExitDialogPlus dialog = new UserExitDialogPlus(getShell(), 
				originalWrapper, exit.getDescription()+ SclmPlugin.getString("UserExitModulesDialog.19"),
				SclmPlugin.getString("UserExitModulesDialog.20"),"UserExit.gif", ",TSOLNK,ISPLNK".split(","), editor, editor.getAUZEditorInput().getFlmcntrl().isGenerated());
		if(dialog.open() == Window.OK)
		{
			exit.setWrapper(originalWrapper);
		}
	}
	
	/**
	 * Fetches the wrapper source, lets the user edit it and saves it back. It runs only when the
	 * exit validates, asks whether to generate new source, and requests the source for the
	 * project's clist-lib data set. It stops with a title-area error when the verdict has severity
	 * 2, or when existing source was requested and none came back.
	 */
	private void editSource() {
		if (!isValid()) {
			return;
		}
		// generate the new source?
		String source = "";
		MessageDialog dialog = new MessageDialog(SclmPlugin
				.getActiveWorkbenchShell(), SclmPlugin
				.getString("UserExitWrapperDialog.GenNewWrapper_title_2"),
				null, SclmPlugin
						.getString("UserExitWrapperDialog.GenNewWrapper_msg_3"),
				MessageDialog.WARNING, new String[] { IDialogConstants.YES_LABEL,
						IDialogConstants.NO_LABEL }, 1);
		// Yes is button index 0, which equals OK_ID, so genNew is true only for Yes; No, which is
		// the default, or any other result gives false.
		boolean genNew = dialog.open() == IDialogConstants.OK_ID;
		
		// The project definition's clist-lib data set names where the wrapper source is read and
		// saved.
		DataSet clist = (DataSet) editor.getAUZEditorInput().getSettings().getProjdefDatasetsMap().get("clist-lib");
		DataSet dataSet = clist;
		// The same wrapper object is used for both the fetch request and the save request.
		UserExitExtendedExt exitExt = new UserExitExtendedExt(exit);
		WrapperSourceRequest request = new WrapperSourceRequest(genNew, dataSet.getName(), exitExt);
		WrapperSourceResponse response = (WrapperSourceResponse) editor.getAUZRemoteTools().doRequest(request);
		
		// severity 2 is an error
		if (2 == editor.getAUZRemoteTools().getLocalizer().getSeverity(response.getVerdict())) {
			setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(response.getVerdict()));
			return;
		}
		source = response.getText();
		// Missing source is an error only when existing source was requested; when genNew is true,
		// a null text is passed on to the source dialog.
		if (source == null && !genNew) {
			// display error message
			this.setErrorMessage(SclmPlugin.getString("UserExitModulesDialog.1"));
			return;
		}
		UserExitWrapperDialog exitDialog = new UserExitWrapperDialog(getShell(), source);
		if (exitDialog.open() == Window.OK) {
			// Carriage returns are stripped, so text with CRLF endings such as "A\r\nB" is sent as
			// "A\nB".
			WrapperSourceSaveRequest saveRequest = new WrapperSourceSaveRequest(dataSet.getName(), exitExt, exitDialog.getSource().replaceAll("\\r", ""));
			IMessage saveResponse = editor.getAUZRemoteTools().doRequest(saveRequest);
			// A response of any other type is shown in a details dialog, while a result verdict of
			// severity 2 is shown in the title area.
			if (!(saveResponse instanceof AUZResultResponse)) {
				DetailsDialog.showBadMessage("Cannot save the wrapper source", saveResponse, //$NON-NLS-1$
						AUZResultResponse.class, editor.getAUZRemoteTools().getLocalizer());
			} else if (2 == editor.getAUZRemoteTools().getLocalizer().getSeverity(((AUZResultResponse) saveResponse).getVerdict())) {
				setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(((AUZResultResponse) saveResponse).getVerdict()));
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	public void buttonPressed(int buttonId) {
		// OK pressed?
		if (buttonId == IDialogConstants.OK_ID) {
			// OK is ignored while the exit is invalid, which keeps the dialog open with the error
			// shown; other buttons pass straight through.
			if (!isValid()) {
				return;
			}
		}
		super.buttonPressed(buttonId);
	}
	
	/** 
	 * Validates the user exit wrapper; on error writes the message to the
	 * status line and sets focus to the name field.
	 */
	private boolean isValid() {
		// Clears any earlier error first, so a passing check leaves no stale message.
		setErrorMessage(null);
		ServerResult res = editor.getValidator().isUserExitWrapperValid(exit);
		// A null result counts as valid.
		if (res != null && res.isError()) {
			setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(res.getErrorMessage()));
			nameText.setFocus();
			return false;
		}
		return true;
	}
}
