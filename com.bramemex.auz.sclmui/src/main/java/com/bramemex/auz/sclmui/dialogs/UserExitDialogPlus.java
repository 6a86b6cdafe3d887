/*
 * Provides a resizable title-area dialog that edits one user exit module's module name, load data
 * set, invocation method and options. createDialogArea builds a three-column grid, then calls
 * setHelpIds, initContents and initValues in that order, so every widget exists before it gets
 * help, types, items and the module's current values. When the module is a UserExitExtended, an
 * extra button opens a nested AllocationPDSDialog for the wrapper data set's PDS allocation. On
 * OK, isValid copies the fields into a scratch UserExitModule for the editor's validator. Only if
 * that passes are the fields written into the real module.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.UserExitExtended;
import com.bramemex.auz.core.parser.UserExitModule;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The module passed in is edited in place; its values change when OK passes validation or when the
 * allocation button is pressed.
 */
public class UserExitDialogPlus extends TitleAreaDialog
{

    public static final String[] copyright = {
        "5655-U74\n",
        "\ufffd\ufffd Copyright Acme Tools, Inc. 2003, 2009 All Rights Reserved." //$NON-NLS-1$
    };

    private AUZTextWidget moduleText;
    private AUZTextWidget loadDatasetText;
    /**
     * Created only for UserExitExtended modules and null otherwise; initContents checks for null
     * before attaching its listener.
     */
    private Button allocationParametersButton;
    private Combo invocationCombo;
    private Text optionsText;

    /**
     * Defaults come from the plugin's resource bundle; the longer constructors replace the title,
     * message and image.
     */
    private String titleAreaTitle = SclmPlugin.getString("UserExitDialogPlus.title"); //$NON-NLS-1$
    private String titleAreaMessage = SclmPlugin.getString("UserExitDialogPlus.message"); //$NON-NLS-1$
    private String titleImage = "UserExit.gif"; //$NON-NLS-1$
    /**
     * The leading comma yields an empty first item, so the combo offers a blank choice followed by
     * four modes; updateValues stores the blank choice as null.
     */
    private String[] invocationModes = ",LINK,ATTACH,TSOLNK,ISPLNK".split(","); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    /**
     * True only when a caller supplies its own modes; it selects the wrapper help topic for the
     * combo.
     */
    private boolean wrapperInvocationMethods = false;
    private UserExitModule uem;
    private ProjectEditor editor;
	/**
	 * When true, initContents disables the four input widgets; the allocation button is left
	 * enabled.
	 */
	private boolean notModifiable;

    public UserExitDialogPlus(Shell shell, UserExitModule uem, ProjectEditor editor)
    {
        super(shell);
        // Adds resizing to the default style; createDialogArea later sets a minimum size so the
        // window cannot shrink below its laid-out content.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.uem = uem;
        this.editor = editor;
    }

    public UserExitDialogPlus(Shell shell, UserExitModule uem, String titleAreaTitle, String titleAreaMessage, String titleImage, ProjectEditor editor, boolean notModifiable)
    {
        this(shell, uem, editor);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.titleAreaTitle = titleAreaTitle;
        this.titleAreaMessage = titleAreaMessage;
        this.titleImage = titleImage;
        this.notModifiable = notModifiable;
    }

    public UserExitDialogPlus(Shell shell, UserExitModule uem, String titleAreaTitle, String titleAreaMessage, String titleImage, String[] invocationModes, ProjectEditor editor, boolean notModifiable)
    {
    	this(shell, uem, titleAreaTitle, titleAreaMessage, titleImage, editor, notModifiable);
    	// Custom modes replace the default list, and the flag switches the combo's help topic in
    	// setHelpIds.
    	this.invocationModes = invocationModes;
        this.wrapperInvocationMethods = true;
    }

    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        // Caption and icon are plugin-wide; the per-dialog title and image go into the title area
        // in initContents.
        newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    protected Control createDialogArea(Composite parent)
    {
        // The superclass area sits below the title area, and the field grid is added inside it.
        Composite area = (Composite) super.createDialogArea(parent);

        // Content
        Composite contents = new Composite(area, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Columns are label, main field and an optional button; fields without a button span two
        // columns so the rows line up.
        layout.numColumns = 3;
        contents.setLayout(layout);
        contents.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Module
        Label label = new Label(contents, SWT.NONE);
        label.setText(SclmPlugin.getString("UserExitDialogPlus.3"));
        moduleText = new AUZTextWidget(contents, SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        data.widthHint = 70;
        moduleText.setLayoutData(data);

        // Load datasets
        label = new Label(contents, SWT.NONE);
        label.setText(SclmPlugin.getString("UserExitDialogPlus.4"));
        
        // Only extended modules get the allocation button, so here the load data set field takes
        // one column, and two columns in the else branch.
        if (uem instanceof UserExitExtended)
        {
            // Load dataset
            loadDatasetText = new AUZTextWidget(contents, SWT.BORDER);
            loadDatasetText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

            // Allocation parameters... button
            allocationParametersButton = new Button(contents, SWT.NONE);
            allocationParametersButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
            allocationParametersButton.setText(SclmPlugin.getString("TypeDialogPlus.7"));
        }
        else
        {
            // Load dataset
            loadDatasetText = new AUZTextWidget(contents, SWT.BORDER);
            loadDatasetText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        }

        // Invocation
        label = new Label(contents, SWT.NONE);
        label.setText(SclmPlugin.getString("UserExitDialogPlus.5"));
        invocationCombo = new Combo(contents, SWT.READ_ONLY);
        data = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        data.widthHint = 50;
        invocationCombo.setLayoutData(data);

        // Options
        label = new Label(contents, SWT.NONE);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        label.setText(SclmPlugin.getString("UserExitDialogPlus.6"));
        optionsText = new Text(contents, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
        // The options box is the only field that also grabs spare vertical space when the dialog
        // grows.
        data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        data.heightHint = 34;
        optionsText.setLayoutData(data);
        
        // Order matters: initContents sets the combo items before initValues sets the combo text.
        setHelpIds();
        initContents();
        initValues();

        Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // The minimum is the packed size plus 40 pixels of height; for example, a packed 360x230
        // shell gets a 360x270 minimum.
        getShell().setMinimumSize(size.x, size.y + 40);

        return area;
    }

    protected void setHelpIds()
    {
        SclmPlugin.setHelp(moduleText, "exits_dialog_module_name");
        SclmPlugin.setHelp(loadDatasetText, "exits_dialog_load_dataset");
        // The combo's help topic depends on whether custom wrapper invocation modes were supplied.
        SclmPlugin.setHelp(invocationCombo, wrapperInvocationMethods ? "exits_dialog_wrapper_invocation" : "exits_dialog_invocation");
        SclmPlugin.setHelp(optionsText, "exits_dialog_options");
    }

    protected void initContents()
    {
        setTitleImage(SclmPlugin.getDefault().getImage(titleImage));
        setTitle(titleAreaTitle);
        setMessage(titleAreaMessage);

        // Sets each text widget's type code, which AUZTextWidget interprets.
        moduleText.setType(264);
        loadDatasetText.setType(267);

        // Items must be present before initValues, because a read-only combo can only show text
        // that matches one of its items.
        invocationCombo.setItems(invocationModes);

        if (notModifiable) {
            loadDatasetText.setEnabled(false);
            moduleText.setEnabled(false);
            optionsText.setEnabled(false);
            invocationCombo.setEnabled(false);
		}
		
        if (allocationParametersButton != null)
        {
            allocationParametersButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    // Flushes the fields into the module first, so the edits and the typed data
                    // set name reach uem even if the dialog is later cancelled.
                    updateValues();

                    String dataSet = loadDatasetText.getText();
                    UserExitExtended ue = ((UserExitExtended) uem);
                    // A zero result means the name passed validation; any other result shows an
                    // invalid-name message.
                    if (ValueValidator.isValid(dataSet, 336) == 0)
                    {
                        // Fetches the existing data set's allocation from the remote tools; only a
                        // PDS allocation continues, and anything else, including null, reports the
                        // PDS error.
                        Allocation allocation = editor.getAUZRemoteTools().getAllocation(dataSet);
                        if (allocation != null && allocation instanceof AllocationPDS)
                        {
                            AllocationPDS wrapperAllocation = ue.getWrapperAllocation();
                            // If the module already holds wrapper values, its units, primary,
                            // secondary and block size overwrite the fetched ones, so earlier
                            // edits survive while the other attributes come from the live data
                            // set.
                            if (wrapperAllocation != null)
                            {
                                allocation.setUnits(wrapperAllocation.getUnits());
                                allocation.setPrimary(wrapperAllocation.getPrimary());
                                allocation.setSecondary(wrapperAllocation.getSecondary());
                                ((AllocationPDS) allocation).setBlksize(wrapperAllocation.getBlksize());
                            }
                            // The merged allocation becomes the module's wrapper allocation before
                            // the nested dialog opens.
                            ue.setWrapperAllocation((AllocationPDS) allocation);

                            AUZDefaults defaults = editor.getAUZRemoteTools().getDefaults();
                            if (ue.getWrapperAllocation() == null)
                                ue.setWrapperAllocation(defaults.getDefaultWrapperAllocation());
                            // The nested dialog edits a clone; Cancel leaves the merged allocation
                            // in place, and OK replaces it with the edited clone.
                            AllocationPDS clone = (AllocationPDS) ue.getWrapperAllocation().clone();
                            if (new AllocationPDSDialog(getShell(), dataSet, clone, allocation != null, editor.getAUZRemoteTools().getLocalizer(), AllocationPDSDialog.DISABLE_NONE).open() == IDialogConstants.OK_ID)
                                ue.setWrapperAllocation(clone);
                        }
                        else
                            setErrorMessage(dataSet + " " + SclmPlugin.getString("UserExitDialogPlus.errorPDS"));
                    }
                    else
                        setErrorMessage("Invalid Data Set name: " + dataSet);
                }
            });
        }
    }

    protected void initValues()
    {
        // Null module values display as empty fields.
        moduleText.setText(uem.getModuleName() != null ? uem.getModuleName() : ""); //$NON-NLS-1$
        loadDatasetText.setText(uem.getLoadDataset() != null ? uem.getLoadDataset() : ""); //$NON-NLS-1$
        invocationCombo.setText(uem.getInvocationMethod() != null ? uem.getInvocationMethod() : ""); //$NON-NLS-1$
        optionsText.setText(uem.getOptions() != null ? uem.getOptions() : ""); //$NON-NLS-1$
    }

    protected void updateValues()
    {
        updateValues(uem);
    }

    /**
     * Writes into whichever module it is given, which lets isValid fill a scratch module without
     * touching the edited one.
     */
    private void updateValues(UserExitModule uem)
    {
        // Blank or whitespace-only fields become null; non-blank fields keep their untrimmed text.
        // The exception is options, which are trimmed and passed through ParserUtil.fixString with
        // the widget's line delimiter.
        uem.setModuleName(moduleText.getText().trim().length() > 0 ?
        		moduleText.getText() : null);
        
        uem.setLoadDataset(loadDatasetText.getText().trim().length() > 0 ?
        		loadDatasetText.getText() : null);
        
        uem.setInvocationMethod(invocationCombo.getText().trim().length() > 0 ?
        		invocationCombo.getText() : null);
        
        uem.setOptions(ParserUtil.fixString(optionsText.getText().trim().length() > 0 ?
        		optionsText.getText().trim() : null, optionsText.getLineDelimiter()));
    }

    protected boolean isValid()
    {
        // Clears any earlier error before validating again.
        setErrorMessage(""); //$NON-NLS-1$
        // A scratch module is validated so that a failing check leaves the real module untouched.
        UserExitModule uem = new UserExitModule();
        updateValues(uem);

        ServerResult rc = editor.getValidator().isUserExitValid(uem);
        // A null result counts as valid.
        if (rc != null && rc.isError())
        {
            setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(rc.getErrorMessage()));

            // The field name moves focus to the offending widget: "name" to the module field, "cm"
            // to the combo and "lds" to the load data set. Any other name leaves focus where it
            // was.
            String fieldName = rc.getErrorFieldName();
            if (fieldName.equals("name"))//$NON-NLS-1$
                moduleText.setFocus();
            else if (fieldName.equals("cm"))//$NON-NLS-1$
                invocationCombo.setFocus();
            else if (fieldName.equals("lds"))//$NON-NLS-1$
                loadDatasetText.setFocus();

            // Returning false keeps the dialog open with the error showing.
            return false;
        }

        return true;
    }


    protected void okPressed()
    {
        // If validation fails the dialog stays open; otherwise the fields are written into the
        // real module before the superclass closes the dialog.
        if (!isValid())
            return;
        updateValues();

        super.okPressed();
    }

    protected Point getInitialSize()
    {
        // Fixed starting width and height in pixels, independent of the content.
        return new Point(377, 274);
    }
}
