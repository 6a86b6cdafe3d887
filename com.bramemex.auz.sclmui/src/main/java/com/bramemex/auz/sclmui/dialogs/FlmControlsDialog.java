/*
 * Modal dialog that edits one control entry for a project editor, either a Flmcntrl or another
 * FlmControl. createDialogArea builds the widgets, and initContents then assigns validator types,
 * hides or disables rows according to the SCLM version from the editor's remote tools, attaches
 * one Handler per dataset row and loads values through initValues. Typing in a dataset field
 * writes the name straight into the control's DataSet, and each row's button also opens an
 * allocation dialog. On OK, isValid checks the values locally and then through a server request,
 * using a clone. Only after both pass are the name, mask and version values copied into the
 * control.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.requests.ValidatorToolsCheckControlRequest;
import com.bramemex.auz.core.comm.responses.ValidatorToolsResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.FlmControl;
import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.AllocationVSAM;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.SCLMVersion;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Configure FLMCNTRL dialog.
 * 
 */

public class FlmControlsDialog extends TitleAreaDialog
{
    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved."};
    
    /**
     * Supplies remote tools, the validator, defaults and editor input. Only the constructors that
     * take an editor set it. initContents reads the SCLM version through it, so it must be
     * non-null before the dialog area is created.
     */
    private ProjectEditor    editor;

    /**
     * Entry being edited. Handler writes dataset names and allocations into it while the dialog is
     * open. updateValues writes name, mask and version fields into it on OK or when a row button
     * is pressed.
     */
    private FlmControl       flmControl;

    private Label     nameLabel;
    
    private Label     controlLabel;

    private Label     primaryAuditingLabel;

    private Label     noPromLabel;

    private Label     crossDependencyLabel;

    private AUZTextWidget    nameText;

    private AUZTextWidget    datasetMaskText;

    private AUZTextWidget    verPdsText;

    private AUZTextWidget    verToRetainText;

    private AUZTextWidget    primaryAccountingText;

    private AUZTextWidget    secondaryAccountingText;

    private AUZTextWidget    exportAccountingText;

    private AUZTextWidget    controlText;

    private AUZTextWidget    nopromText;

    private AUZTextWidget    primaryAuditingText;

    private AUZTextWidget    secondaryAuditingText;

    private AUZTextWidget    crossDependencyText;

    private Button    controlButton;

    private Button    crossDepButton;

    private Button    primAccButton;

    private Button    secAccButton;

    private Button    expAccButton;

    private Button    nopromButton;

    private Button    primAudButton;

    private Button    secAudButton;

    private Label     versionToRetainLabel;

    /**
     * Controls only whether the version-to-retain label and text are enabled.
     */
    private boolean   primary;

    /**
     * Defaults to true. When true, the name field is disabled and never written back, and a
     * generated control gets all its fields locked. When false, the name gets a validator type and
     * is copied into the control, and the alternative-control validation treats the entry as new.
     */
    private boolean   existed = true;

    /**
     * Suppresses Handler.modifyText while widgets are filled programmatically, so setText calls do
     * not write back into the control. It starts true and is cleared once the listeners are
     * attached and initValues has finished.
     */
    private boolean   skip    = true;

    /**
     * ControlsDialog constructor for dialog.
     * @param shell Parent shell
     * @param flmControl FLMCNTRL or alternative FLMCNTRL
     * @param primary flag for display Version to retain
     */
    public FlmControlsDialog(Shell shell, FlmControl flmControl, boolean primary)
    {
        // Stores the control and flag only, because the widgets are not built until the dialog is
        // opened.
        super(shell);
        this.flmControl = flmControl;
        this.primary = primary;
    }
    
    /**
     * ControlsDialog constructor for editor.
     * @param shell Parent shell
     * @param flmControl FLMCNTRL or alternative FLMCNTRL
     * @param primary flag for display Version to retain
     * @param editor project editor
     */
    public FlmControlsDialog(Shell shell, FlmControl flmControl, boolean primary, ProjectEditor editor)
    {
        this(shell, flmControl, primary);
        // Leaves existed at its default of true, so this form edits an existing entry.
        this.editor = editor;
    }

    /**
     * ControlsDialog constructor for editor.
     * @param shell Parent shell
     * @param flmControl FLMCNTRL or alternative FLMCNTRL
     * @param primary flag for display Version to retain
     * @param editor project editor
     * @param existed Flag for determine what added or modified control
     */
    public FlmControlsDialog(Shell shell, FlmControl flmControl, boolean primary, ProjectEditor editor, boolean existed)
    {
        this(shell, flmControl, primary, editor);
        // Passing false makes the dialog add a new entry with an editable name.
        this.existed = existed;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // OK is the default button, so pressing Enter goes through okPressed and its validation.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected void configureShell(Shell shell)
    {
        // Super is called first so the window's standard setup runs before the title and icon are
        // replaced.
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title"));
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // The parent area from TitleAreaDialog is reused so the title and message area stay above
        // these widgets.
        Composite composite = (Composite) super.createDialogArea(parent);

        Composite informationComposite = new Composite(composite, SWT.NONE);
        GridLayout layout = new GridLayout();
        // The grid uses five columns. The name block spans 2 and the mask block spans 3, filling
        // row one; the group spans all 5 on row two; the version PDS block spans 3 and the
        // version-to-retain block spans 2 on row three.
        layout.numColumns = 5;
        informationComposite.setLayout(layout);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        informationComposite.setLayoutData(gridData);

        Composite nameComposite = new Composite(informationComposite, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        nameComposite.setLayout(gridLayout);
        GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        nameComposite.setLayoutData(data);

        nameLabel = new Label(nameComposite, SWT.NONE);
        nameLabel.setText(SclmPlugin.getString("FlmControlsDialog.nameLabel.text"));

        nameText = new AUZTextWidget(nameComposite, SWT.BORDER);
        GridData veriToRetainTextGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        veriToRetainTextGridData.widthHint = 83;
        nameText.setLayoutData(veriToRetainTextGridData);

        Composite datasetMaskLabel = new Composite(informationComposite, SWT.NULL);
        GridLayout datasetMaskGridLayout = new GridLayout();
        datasetMaskGridLayout.numColumns = 3;
        datasetMaskLabel.setLayout(datasetMaskGridLayout);
        GridData datasetMaskLabelGridData = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
        datasetMaskLabel.setLayoutData(datasetMaskLabelGridData);
        Label label = new Label(datasetMaskLabel, SWT.NONE);
        label.setText(SclmPlugin.getString("FlmControlsDialog.dataSetNameLabel.text"));
        datasetMaskText = new AUZTextWidget(datasetMaskLabel, SWT.BORDER);
        GridData dataSetMaskTextGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        datasetMaskText.setLayoutData(dataSetMaskTextGridData);

        // Eight rows of label, text and button in a three-column grid. Each button later opens the
        // allocation dialog for the dataset named in its text field.
        Group datasetMaskGroup = new Group(informationComposite, SWT.NONE);
        datasetMaskGroup.setText(SclmPlugin.getString("FlmControlsDialog.accountingGroup.text"));
        GridData datasetMaskGroupGridData = new GridData(SWT.FILL,SWT.FILL, true, true, 5, 1);
        datasetMaskGroupGridData.widthHint = 337;
        datasetMaskGroup.setLayoutData(datasetMaskGroupGridData);
        GridLayout datasetMaskGroupGridLayout = new GridLayout();
        datasetMaskGroupGridLayout.numColumns = 3;
        datasetMaskGroup.setLayout(datasetMaskGroupGridLayout);

        Label primaryAccountingLabel = new Label(datasetMaskGroup, SWT.NONE);
        primaryAccountingLabel.setText(SclmPlugin.getString("FlmControlsDialog.primaryAccountingLabel.text"));
        primaryAccountingText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        primaryAccountingText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        primAccButton = new Button(datasetMaskGroup, SWT.NONE);
        primAccButton.setText(SclmPlugin.getString("FlmControlsDialog.primAccButton.text"));

        Label secondaryAccountingLabel = new Label(datasetMaskGroup, SWT.NONE);
        secondaryAccountingLabel.setText(SclmPlugin.getString("FlmControlsDialog.secondaryAccountingLabel.text"));
        secondaryAccountingText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        secondaryAccountingText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        secAccButton = new Button(datasetMaskGroup, SWT.NONE);
        secAccButton.setText(SclmPlugin.getString("FlmControlsDialog.secAccButton.text"));

        Label exportAccountingLabel = new Label(datasetMaskGroup, SWT.NONE);
        exportAccountingLabel.setText(SclmPlugin.getString("FlmControlsDialog.exportAccountingLabel.text"));
        exportAccountingText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        exportAccountingText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        expAccButton = new Button(datasetMaskGroup, SWT.NONE);
        expAccButton.setText(SclmPlugin.getString("FlmControlsDialog.expAccButton.text"));
        
        controlLabel = new Label(datasetMaskGroup, SWT.NONE);
        controlLabel.setText(SclmPlugin.getString("FlmControlsDialog.controlLabel.text"));
        controlText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        controlText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        controlButton = new Button(datasetMaskGroup, SWT.NONE);
        controlButton.setText(SclmPlugin.getString("FlmControlsDialog.controlButton.text"));
        
        noPromLabel = new Label(datasetMaskGroup, SWT.NONE);
        noPromLabel.setText(SclmPlugin.getString("FlmControlsDialog.noPromLabel.text"));
        nopromText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        nopromText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        nopromButton = new Button(datasetMaskGroup, SWT.NONE);
        nopromButton.setText(SclmPlugin.getString("FlmControlsDialog.nopromButton.text"));

        primaryAuditingLabel = new Label(datasetMaskGroup, SWT.NONE);
        primaryAuditingLabel.setText(SclmPlugin.getString("FlmControlsDialog.primaryAuditingLabel.text"));
        primaryAuditingText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        primaryAuditingText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        primAudButton = new Button(datasetMaskGroup, SWT.NONE);
        primAudButton.setText(SclmPlugin.getString("FlmControlsDialog.primAudButton.text"));

        Label secondaryAuditingLabel = new Label(datasetMaskGroup, SWT.NONE);
        secondaryAuditingLabel.setText(SclmPlugin.getString("FlmControlsDialog.secondaryAuditingLabel.text"));
        secondaryAuditingText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        secondaryAuditingText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        secAudButton = new Button(datasetMaskGroup, SWT.NONE);
        secAudButton.setText(SclmPlugin.getString("FlmControlsDialog.SecAudButton.text"));

        crossDependencyLabel = new Label(datasetMaskGroup, SWT.NONE);
        crossDependencyLabel.setText(SclmPlugin.getString("FlmControlsDialog.crossDependencyLabel.text"));
        crossDependencyText = new AUZTextWidget(datasetMaskGroup, SWT.BORDER);
        crossDependencyText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        crossDepButton = new Button(datasetMaskGroup, SWT.NONE);
        crossDepButton.setText(SclmPlugin.getString("FlmControlsDialog.SecAudButton.text"));

        // Holds the version PDS text, which spans the two columns after its label.
        Composite versionComposite = new Composite(informationComposite, SWT.NONE);
        GridLayout versionLayout = new GridLayout();
        versionLayout.numColumns = 3;
        versionComposite.setLayout(versionLayout);
        GridData versionGridData = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
        versionGridData.widthHint = 246;
        versionComposite.setLayoutData(versionGridData);

        Label versionLabel = new Label(versionComposite, SWT.NONE);
        versionLabel.setText(SclmPlugin.getString("FlmControlsDialog.versionLabel.text"));

        verPdsText = new AUZTextWidget(versionComposite, SWT.BORDER);
        GridData cprGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        verPdsText.setLayoutData(cprGridData);

        Composite versionToRetainComposite = new Composite(informationComposite, SWT.NONE);
        GridLayout composite_7Layout = new GridLayout();
        composite_7Layout.numColumns = 2;
        versionToRetainComposite.setLayout(composite_7Layout);
        // Aligned right and not grabbing space, so the small retain-count field sits at the end of
        // the third row.
        GridData versionToRetainCompositeGridData = new GridData(SWT.RIGHT, SWT.FILL, false, false, 2, 1);
        versionToRetainComposite.setLayoutData(versionToRetainCompositeGridData);

        versionToRetainLabel = new Label(versionToRetainComposite, SWT.NONE);
        versionToRetainLabel.setLayoutData(new GridData());
        versionToRetainLabel.setText(SclmPlugin.getString("FlmControlsDialog.versionToRetainLabel.text"));

        verToRetainText = new AUZTextWidget(versionToRetainComposite, SWT.BORDER);
        GridData veriToRetainTextData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        veriToRetainTextData.widthHint = 50;
        verToRetainText.setLayoutData(veriToRetainTextData);

        // Message and title are set here because the title area exists only once
        // super.createDialogArea has run.
        setMessage(SclmPlugin.getString("FlmControlsDialog.message"));

        setTitle(SclmPlugin.getString("FlmControlsDialog.title"));

        setHelpIds();

        // Must run after every widget above exists, since it sets types, layout data, enablement,
        // listeners and values on them.
        initContents();
        return composite;
    }

    /**
     * Set context help.
     */
    protected void setHelpIds()
    {
        // Each help id string is attached to its widget as given; the ids themselves are defined
        // by the plugin's help content.
        SclmPlugin.setHelp(controlText, "flmcontrol_dialog_controltext_help");
        SclmPlugin.setHelp(controlButton, "flmcontrol_dialog_controlbutton_help");
        SclmPlugin.setHelp(verToRetainText, "flmcontrol_dialog_vertoretaintext_help");
        SclmPlugin.setHelp(verPdsText, "flmcontrol_dialog_verpdstext_help");
        SclmPlugin.setHelp(primAudButton, "flmcontrol_dialog_primaryauditbutton_help");
        SclmPlugin.setHelp(primAccButton, "flmcontrol_dialog_primaryaccounbutton_help");
        SclmPlugin.setHelp(nopromButton, "flmcontrol_dialog_nprombutton_help");
        SclmPlugin.setHelp(secAccButton, "flmcontrol_dialog_secondaryaccountbutton_help");
        SclmPlugin.setHelp(expAccButton, "flmcontrol_dialog_exportaccountbutton_help");
        SclmPlugin.setHelp(secAudButton, "flmcontrol_dialog_secondaryauditbutton_help");        
        SclmPlugin.setHelp(datasetMaskText, "flmcontrol_dialog_datasetmasktext_help");
        SclmPlugin.setHelp(nameText, "flmcontrol_dialog_nametext_help");
        SclmPlugin.setHelp(nopromText, "flmcontrol_dialog_npromtext_help");
        SclmPlugin.setHelp(secondaryAuditingText, "flmcontrol_dialog_secondaryaudittext_help");
        SclmPlugin.setHelp(primaryAuditingText, "flmcontrol_dialog_primaryaudittext_help");
        SclmPlugin.setHelp(exportAccountingText, "flmcontrol_dialog_exportaccounttext_help");
        SclmPlugin.setHelp(secondaryAccountingText, "flmcontrol_dialog_secondaryaccounttext_help");
        SclmPlugin.setHelp(primaryAccountingText, "flmcontrol_dialog_primariaccounttext_help");
        SclmPlugin.setHelp(crossDependencyText, "flmcontrol_dialog_crossdep_text");
        SclmPlugin.setHelp(crossDepButton, "flmcontrol_dialog_crossdep_button");
    }

    /**
     * Init DialogArea values.
     */
    protected void initContents()
    {
        // Each text widget gets a numeric type code. verToRetainText's code is what isValidValue
        // and isOutOfRange in isValid are checked against.
        primaryAccountingText.setType(250);
        secondaryAccountingText.setType(251);
        primaryAuditingText.setType(253);
        secondaryAuditingText.setType(254);
        // The export accounting field takes one of two codes, chosen by whether the SCLM version
        // reports the security subsystem as available.
        exportAccountingText.setType(editor.getAUZRemoteTools().getSCLMVersion().isSecuritySubsystemAvailable() 
                ? 342 : 252);
        controlText.setType(217);
        nopromText.setType(257);
        crossDependencyText.setType(339);        
        
        datasetMaskText.setType(249);
        verPdsText.setType(255);
        verToRetainText.setType(256);

        // An existing entry keeps its name read-only. Only a new entry gives the name field a type
        // and lets it be edited.
        if (existed)
        {
            nameText.setEnabled(false);
        }
        else
        {
            nameText.setType(246);
        }
        
        // hide controls
        if (!(flmControl instanceof Flmcntrl))
        {
            // For a non-Flmcntrl entry, the NOPROM and control rows collapse to a zero size hint,
            // but the widgets still exist. Each control gets its own GridData because SWT layout
            // data must not be shared between controls.
            GridData hiddenData = new GridData(0,0);
            noPromLabel.setLayoutData(hiddenData);
            nopromButton.setLayoutData(new GridData(0,0));
            nopromText.setLayoutData(new GridData(0,0));
            controlButton.setLayoutData(new GridData(0,0));
            controlLabel.setLayoutData(new GridData(0,0));
            controlText.setLayoutData(new GridData(0,0));
        }
        
        // disable controls not supported by the SCLM version
        if (flmControl instanceof Flmcntrl)
        {
            // For a Flmcntrl, the control-dataset row is editable and enabled only when the SCLM
            // version offers control datasets.
            controlText.setEditable(editor.getAUZRemoteTools().getSCLMVersion().isControlDatasetAvailable());
            controlText.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isControlDatasetAvailable());
            controlButton.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isControlDatasetAvailable());
            controlLabel.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isControlDatasetAvailable());
            
            // The NOPROM row follows the same rule, using the version's NOPROM availability.
            nopromText.setEditable(editor.getAUZRemoteTools().getSCLMVersion().isNopromAvailable());
            nopromText.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isNopromAvailable());
            nopromButton.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isNopromAvailable());
            noPromLabel.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isNopromAvailable());
        }
        
        // The cross-dependency row applies to both kinds of entry, so it is gated outside the
        // Flmcntrl check.
        crossDependencyText.setEditable(editor.getAUZRemoteTools().getSCLMVersion().isCrossDependencyAvailable());
        crossDependencyText.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isCrossDependencyAvailable());
        crossDepButton.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isCrossDependencyAvailable());
        crossDepButton.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isCrossDependencyAvailable());
        crossDependencyLabel.setEnabled(editor.getAUZRemoteTools().getSCLMVersion().isCrossDependencyAvailable());
            
        // The retain count is only meaningful for the primary control, so it is greyed out
        // otherwise.
        versionToRetainLabel.setEnabled(primary);
        verToRetainText.setEnabled(primary);

        // init handlers
        Handler primaryAccountingHandler = new Handler(0, primaryAccountingText);
        // The same Handler serves the button and the text. The button opens allocation, and the
        // text keeps the DataSet name in sync. Ids 0 to 7 are the keys passed to getDataSetById
        // and the item ids matched in checkControl.
        primAccButton.addSelectionListener(primaryAccountingHandler);
        primaryAccountingText.addModifyListener(primaryAccountingHandler);

        Handler secondaryAccountingHandler = new Handler(1,
                secondaryAccountingText);
        secAccButton.addSelectionListener(secondaryAccountingHandler);
        secondaryAccountingText.addModifyListener(secondaryAccountingHandler);

        Handler exportAccountingHandler = new Handler(2, exportAccountingText);
        expAccButton.addSelectionListener(exportAccountingHandler);
        exportAccountingText.addModifyListener(exportAccountingHandler);

        Handler primaryAuditingHandler = new Handler(3, primaryAuditingText);
        primAudButton.addSelectionListener(primaryAuditingHandler);
        primaryAuditingText.addModifyListener(primaryAuditingHandler);

        Handler secondaryAuditingHandler = new Handler(4, secondaryAuditingText);
        secAudButton.addSelectionListener(secondaryAuditingHandler);
        secondaryAuditingText.addModifyListener(secondaryAuditingHandler);
        
        // Cross dependency uses id 7. Ids 5 and 6 are registered below only for a Flmcntrl,
        // because only that kind has NOPROM and control datasets.
        Handler crossDependencyHandler = new Handler(7, crossDependencyText);
        crossDepButton.addSelectionListener(crossDependencyHandler);
        crossDependencyText.addModifyListener(crossDependencyHandler);        
        
        // init handlers for FLMCNTRL
        if (flmControl instanceof Flmcntrl)
        {
            // NOPROM is id 5 and the control dataset is id 6, matching the cases in checkControl.
            Handler nopromHandler = new Handler(5, nopromText);
            nopromButton.addSelectionListener(nopromHandler);
            nopromText.addModifyListener(nopromHandler);
            
            Handler controlHandler = new Handler(6, controlText);
            controlButton.addSelectionListener(controlHandler);
            controlText.addModifyListener(controlHandler);
        }        
        // Listeners become active from here. initValues raises the flag again while it fills the
        // widgets.
        skip = false;

        // disable modification if generated
        if (existed && flmControl.isGenerated())
        {
            // A generated existing entry has all its text fields disabled. The name was already
            // disabled because existed is true, and the buttons remain as initContents left them.
            primaryAccountingText.setEnabled(false);
            secondaryAccountingText.setEnabled(false);
            primaryAuditingText.setEnabled(false);
            secondaryAuditingText.setEnabled(false);
            exportAccountingText.setEnabled(false);
            controlText.setEnabled(false);
            nopromText.setEnabled(false);
            crossDependencyText.setEnabled(false);
            
            datasetMaskText.setEnabled(false);
            verPdsText.setEnabled(false);
            verToRetainText.setEnabled(false);
        }

        // set values
        initValues();
    }

    /**
     * Init DialogArea widgets.
     */
    protected void initValues()
    {
        // Every setText below fires modifyText. With skip raised, those events do not write the
        // same text back into the DataSets.
        skip = true;

        // A null model value leaves the widget's current text unchanged rather than clearing it.
        // This matters when initValues runs again after an allocation dialog.
        if (flmControl.getName() != null)
        {
            nameText.setText(flmControl.getName());
        }
        if (flmControl.getDatasetMask() != null)
        {
            datasetMaskText.setText(flmControl.getDatasetMask());
        }
        if (flmControl.getVersionPds() != null)
        {
            verPdsText.setText(flmControl.getVersionPds());
        }
        if (flmControl.getVersionsCount() != null)
        {
            // The retain count is stored as an Integer and shown in decimal, for example 3 becomes
            // "3".
            verToRetainText.setText(flmControl.getVersionsCount().toString());
        }
        if (flmControl.getPrimAccountingDataset() != null && flmControl.getPrimAccountingDataset().getName() != null)
        {
            primaryAccountingText.setText(flmControl.getPrimAccountingDataset().getName());
        }
        if (flmControl.getSecAccountingDataset() != null && flmControl.getSecAccountingDataset().getName() != null)
        {
            secondaryAccountingText.setText(flmControl.getSecAccountingDataset().getName());
        }
        if (flmControl.getExpAccountingDataset() != null && flmControl.getExpAccountingDataset().getName() != null)
        {
            exportAccountingText.setText(flmControl.getExpAccountingDataset().getName());
        }
        if (flmControl.getPrimAuditingDataset() != null && flmControl.getPrimAuditingDataset().getName() != null)
        {
            primaryAuditingText.setText(flmControl.getPrimAuditingDataset().getName());
        }
        if (flmControl.getSecAuditingDataset() != null && flmControl.getSecAuditingDataset().getName() != null)
        {
            secondaryAuditingText.setText(flmControl.getSecAuditingDataset().getName());
        }
        if (flmControl.getCrossDependencyFile() != null && flmControl.getCrossDependencyFile().getName() != null)
        {
            crossDependencyText.setText(flmControl.getCrossDependencyFile().getName());
        }
        // Only a Flmcntrl carries NOPROM and control datasets, so those fields are filled only for
        // that kind.
        if (flmControl instanceof Flmcntrl)
        {
            Flmcntrl fc = (Flmcntrl) flmControl;
            if (fc.getNopromDataset() != null && fc.getNopromDataset().getName() != null)
            {
                nopromText.setText(fc.getNopromDataset().getName());
            }
            if (fc.getControlDataset() != null && fc.getControlDataset().getName() != null)
            {
                controlText.setText(fc.getControlDataset().getName());
            }
        }

        // Restored only after all fields are filled, so later user edits are synced again.
        skip = false;
    }

    /**
     * Update FLMcontrol values.
     */
    protected void updateValues()
    {
        // Writes into the dialog's own entry. isValid uses the private overload on a clone
        // instead.
        updateValues(flmControl);
    }
    
    /**
     * Update FLMcontrol values for specified FLMcontrol.
     * @param flmControl Flmcontrol 
     */
    private void updateValues(FlmControl flmControl)
    {
        // An existing entry keeps its stored name, since the name field is disabled for it.
        if (!existed)
        {
            flmControl.setName(nameText.getText());
        }
        // Blank or all-space text becomes null. Non-blank text is stored untrimmed, so " A.B " is
        // kept with its spaces.
        flmControl
                .setDatasetMask((datasetMaskText.getText().trim().length() > 0) ? datasetMaskText.getText() : null);

        flmControl.setVersionPds((verPdsText.getText().trim().length() > 0) ? verPdsText.getText() : null);

        // A non-blank retain count is parsed as an Integer, so it must hold digits. On the OK
        // path, isValid checks isValidValue first.
        flmControl
                .setVersionsCount((verToRetainText.getText().trim().length() > 0) ? new Integer(verToRetainText
                        .getText()) : null);
    }

    /**
     * Check values.
     * @return Checking result 
     */
    protected boolean isValid()
    {
        // Clears any earlier message so that only this pass's error is shown.
        setErrorMessage(null);

        // verify version to retain
        if (!verToRetainText.isValidValue())
        {
            // Out-of-range and otherwise invalid counts get different messages, and focus moves to
            // the field.
            verToRetainText.setFocus();
            setErrorMessage(verToRetainText.isOutOfRange() ? SclmPlugin.getString("Msg.InvalidNumberValues") : //$NON-NLS-1$
                    SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
            return false;
        }       
        
        ServerResult result = null;

        // The version flags read here gate which datasets the local and server checks consider.
        SCLMVersion version = editor.getAUZRemoteTools().getSCLMVersion();

        if (flmControl instanceof Flmcntrl)
        {
            // The dialog's name, mask and version values go into a clone, so a failed check leaves
            // flmControl's own fields as they were. Dataset names come from flmControl's DataSets,
            // which Handler keeps in sync as the user types.
            Flmcntrl fc = (Flmcntrl) this.flmControl.clone();
            updateValues(fc);
            
            // Local check of the Flmcntrl datasets against the version's NOPROM, control,
            // cross-dependency and security flags. The last two arguments are passed as given.
            result = editor.getValidator().isControlDatasetsValid(fc, 
                    version.isNopromAvailable(),
                    version.isControlDatasetAvailable(), 
                    version.isCrossDependencyAvailable(),
                    version.isSecuritySubsystemAvailable(), 
                    false, true);
            
            // Server request with all eight dataset names, null where a DataSet is absent, plus
            // three version flags. It is sent only if the local check passes.
            ValidatorToolsCheckControlRequest checkReq =
                    new ValidatorToolsCheckControlRequest(
                        (fc.getPrimAccountingDataset() == null) ? null : fc.getPrimAccountingDataset().getName(),
                        (fc.getSecAccountingDataset() == null) ? null : fc.getSecAccountingDataset().getName(),
                        (fc.getExpAccountingDataset() == null) ? null : fc.getExpAccountingDataset().getName(),
                        (fc.getControlDataset() == null) ? null : fc.getControlDataset().getName(),    
                        (fc.getNopromDataset() == null) ? null : fc.getNopromDataset().getName(),                        
                        (fc.getPrimAuditingDataset() == null) ? null : fc.getPrimAuditingDataset().getName(),
                        (fc.getSecAuditingDataset() == null) ? null : fc.getSecAuditingDataset().getName(),
                        (fc.getCrossDependencyFile() == null) ? null : fc.getCrossDependencyFile().getName(),
                                version.isNopromAvailable(), 
                                version.isControlDatasetAvailable(),
                                version.isCrossDependencyAvailable()
                    ); 
            return checkControl(result, checkReq);           
        }
        else
        {
            // An alternative entry follows the same path. !existed tells the validator whether
            // this is a new entry.
            FlmControl fc = (FlmControl) this.flmControl.clone();
            updateValues(fc);
            
            result = editor.getValidator().isAltControlDatasetsValid(fc, !existed, 
                    version.isCrossDependencyAvailable(),
                    version.isSecuritySubsystemAvailable(), false, true);
            
            // This request form has no NOPROM or control names. It carries only the six datasets
            // that an alternative entry can hold.
            ValidatorToolsCheckControlRequest checkReq =
                    new ValidatorToolsCheckControlRequest(
                    (fc.getPrimAccountingDataset() == null) ? null : fc.getPrimAccountingDataset().getName(),
                    (fc.getSecAccountingDataset() == null) ? null : fc.getSecAccountingDataset().getName(),
                    (fc.getExpAccountingDataset() == null) ? null : fc.getExpAccountingDataset().getName(),
                    (fc.getPrimAuditingDataset() == null) ? null : fc.getPrimAuditingDataset().getName(),
                    (fc.getSecAuditingDataset() == null) ? null : fc.getSecAuditingDataset().getName(),
                    (fc.getCrossDependencyFile() == null) ? null : fc.getCrossDependencyFile().getName(),
                            version.isCrossDependencyAvailable()
                    ); 
            return checkControl(result, checkReq);
        }
    }

    /**
     * Check the local validation result and then the server one; on error show the message and focus the field.
     * @param result local validation result
     * @param req server check request
     * @return true if no error was found
     */
    private boolean checkControl(ServerResult result, ValidatorToolsCheckControlRequest req) 
    {
        // The server is asked only when the local result is absent or not an error. A null message
        // in the response means success. Otherwise the response's message, field name and item id
        // become the result that is reported below.
        if (result == null || !result.isError())
        {
            ValidatorToolsResponse response = (ValidatorToolsResponse) editor.getAUZRemoteTools().doRequest(req);                        
            if (response.getMessage()==null)
            {
                return true;
            }
            else
            {                
                result = new ServerResult(response.getMessage(), 
                        response.getFieldName(), 
                        response.getItemID());
            }            
        }      
        
        // Error text, whether local or from the server, is passed through the remote tools'
        // localizer before display.
        setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));

        String fieldName = result.getErrorFieldName();
        int datasetId = result.getErrorItemID();
        
        // The item id uses the same numbering as the Handler ids. For example, item id 2 focuses
        // the export accounting field and 7 focuses cross dependency. Any other id falls back to
        // the field name.
        switch (datasetId)
        {
        case 5:
            nopromText.setFocus();
            break;
        case 6:
            controlText.setFocus();
            break;            
        case 0:
            primaryAccountingText.setFocus();
            break;
        case 1:
            secondaryAccountingText.setFocus();
            break;
        case 2:
            exportAccountingText.setFocus();
            break;
        case 4:
            secondaryAuditingText.setFocus();
            break;
        case 3:
            primaryAuditingText.setFocus();
            break;
        case 7:
            crossDependencyText.setFocus();
            break;            
        default:
            // The field name selects among the name, dataset mask, version PDS and retain-count
            // fields. An unmatched name shows the message without moving focus.
            if (fieldName.equals("name")) //$NON-NLS-1$
            { 
                nameText.setFocus();
            }
            else if (fieldName.equals(ParserUtil.PARAM_DSNAME))
            {
                datasetMaskText.setFocus();
            }
            else if (fieldName.equals(ParserUtil.PARAM_VERPDS))
            {
                verPdsText.setFocus();
            }
            else if (fieldName.equals(ParserUtil.PARAM_VERCOUNT))
            {
                verToRetainText.setFocus();
            }
            break;
        }
        // Every path that reaches here has shown an error, so the dialog stays open.
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed()
    {
        // Returning without calling super keeps the dialog open with the error message and focus
        // left by isValid.
        if (!isValid())
        {
            return;
        }
        // Copies the validated values into the real entry, since isValid changed only a clone.
        updateValues();

        // The editor input then adjusts default allocations for this entry, using the remote
        // tools' defaults.
        editor.getAUZEditorInput().updateDefaultControlAllocations(flmControl,
                editor.getAUZRemoteTools().getDefaults());

        // Closes the dialog with the OK return code.
        super.okPressed();
    }

    /**
     * Handler for process control items.
     */
    class Handler extends SelectionAdapter implements ModifyListener
    {

        /**
         * Same number as getDataSetById's key and checkControl's item id, from 0 for primary
         * accounting to 7 for cross dependency.
         */
        private int datasetId;

        /**
         * Text field whose content names this handler's dataset.
         */
        private AUZTextWidget owner;

        /**
         * Handler constructor.
         * @param datasetId dataset Id
         * @param owner owner
         */
        public Handler(int datasetId, AUZTextWidget owner)
        {
            super();
            this.datasetId = datasetId;
            this.owner = owner;
        }

        /* (non-Javadoc)
         * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent e)
        {

            // Syncs the mask and version fields into the entry first. initValues at the end
            // refills widgets from the entry, and stale model values would otherwise replace typed
            // text.
            updateValues();
            String text = owner.getText().trim();
            // An empty field cannot name a dataset, so no allocation is looked up.
            if (text.length() == 0)
            {
                setErrorMessage(SclmPlugin.getString("FlmControlsDialog.8")); //$NON-NLS-1$        
                return;
            }
            // Pushes the untrimmed text into the DataSet name, exactly as a keystroke would.
            modifyText(null);

            DataSet datset = flmControl.getDataSetById(datasetId);
            // A non-zero result from the value validator with type 336 rejects the name, and the
            // dialog shows it with the literal message.
            if (ValueValidator.isValid(text, 336) != 0)
            {
                setErrorMessage("Invalid Data Set name: " + text); //$NON-NLS-1$
                return;
            }

            // Stores the trimmed name, replacing the untrimmed one written just above.
            datset.setName(text);
            // Earlier allocation, kept to carry its sizes over and to decide on defaults and
            // restoring below.
            Allocation allocationForUpdate = datset.getAllocation();

            // try to get allocation from server
            Allocation allocation = editor.getAUZRemoteTools().getAllocation(datset.getName());

            // A non-null allocation means the server returned one for this name. That fact is also
            // passed to both allocation dialogs as a flag.
            if (allocation != null)
            {
                // reset allocation
                if (allocationForUpdate != null && allocationForUpdate instanceof AllocationPDS)
                {
                    // When the earlier allocation was PDS, its units and its primary and secondary
                    // quantities replace those from the server. The block size is copied only when
                    // both allocations are PDS.
                    allocation.setUnits(allocationForUpdate.getUnits());
                    allocation.setPrimary(allocationForUpdate.getPrimary());
                    allocation.setSecondary(allocationForUpdate.getSecondary());
                    if (allocation instanceof AllocationPDS && allocationForUpdate instanceof AllocationPDS)
                    {
                        ((AllocationPDS)allocation).
                            setBlksize(((AllocationPDS)allocationForUpdate).getBlksize());
                    }
                }
                datset.setAllocation(allocation);
            }
            
            AUZDefaults defaults = editor.getAUZRemoteTools().getDefaults();            
            
            // else try get from defaults if allocation not defined explicitly
            if (allocation == null && (allocationForUpdate == null || !allocationForUpdate.isAllocationDefine() || 
                    allocationForUpdate instanceof AllocationVSAM && 
                        !((AllocationVSAM)allocationForUpdate).isAllocationUserDefined()))
            {
                Allocation defaultAlloc = 
                    defaults.getFlmcntrl().getDataSetById(datasetId).getAllocation();
                // A VSAM default is corrected using the VSAM RLS setting of the editor input's
                // Flmcntrl before it is assigned.
                if (defaultAlloc instanceof AllocationVSAM) {
                    AUZDefaults.correctDefaultAllocationVSAM((AllocationVSAM)defaultAlloc, 
                        editor.getAUZEditorInput().getFlmcntrl().getVsamRls());
                }
                datset.setAllocation(defaultAlloc);
            }

            // The allocation is edited on a clone, so cancelling the dialog leaves the DataSet's
            // allocation unchanged. The DataSet must have an allocation by this point.
            Allocation allocationDialog = (Allocation) datset.getAllocation().clone();
            // Any allocation that is not VSAM is cast to AllocationPDS, so it must be a PDS
            // allocation.
            if (allocationDialog instanceof AllocationVSAM)
            {
                AllocationVSAMDialog vsamAllocationDialog =
                        new AllocationVSAMDialog(getShell(), datset.getName(), (AllocationVSAM)allocationDialog,
                                allocation != null, editor.getAUZRemoteTools().getLocalizer(), defaults);
                if (vsamAllocationDialog.open() == Window.OK)
                {
                    datset.setAllocation(allocationDialog);
                }
                // Changed defaults are saved whether or not the VSAM dialog was confirmed.
                if (vsamAllocationDialog.isDefaultsChanged())
                {
                    editor.getAUZRemoteTools().saveDefaults();
                }
            }
            else
            {
                AllocationPDSDialog pdsAllocationDialog = new AllocationPDSDialog(getShell(), datset.getName(),
                        (AllocationPDS) allocationDialog, allocation != null, 
                        editor.getAUZRemoteTools().getLocalizer(), AllocationPDSDialog.DISABLE_NONE);
                if (pdsAllocationDialog.open() == Window.OK)
                {
                    datset.setAllocation(allocationDialog);
                }
            } 
            
            // restore the previous VSAM allocation for a dataset that exists on the server
            if (allocationForUpdate instanceof AllocationVSAM && allocation != null)
            {
                // A VSAM allocation that existed before replaces whatever the VSAM dialog stored,
                // whenever the server also returned an allocation.
                datset.setAllocation(allocationForUpdate);
            }
            
            // Refreshes the widgets from the entry with skip raised, so the refresh does not write
            // names back.
            initValues();
        }

        /* (non-Javadoc)
         * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
         */
        public void modifyText(ModifyEvent e)
        {
            // Ignores events fired while initValues fills the widgets.
            if (skip)
            {
                return;
            }
            // Copies the raw, unvalidated text into the DataSet name on every change. The event
            // argument is unused, so the call with null in widgetSelected works.
            DataSet datset = flmControl.getDataSetById(datasetId);
            datset.setName(owner.getText());
        }
    }

}
