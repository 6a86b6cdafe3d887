/*
 * Lets the user create or edit a RACF data set profile held in a RACFProfile, which the caller
 * passes in and reads back through getProfile after the dialog closes. createDialogArea builds a
 * property tree whose viewers write straight into the profile's fields, plus editable tables for
 * categories, auditing, standard access and conditional access, and initValues then loads the
 * profile into them. Auditing strings and categories are copied into wrapper arrays for editing
 * and written back only by updateValues, while the two access lists are handed to their tables as
 * the profile's own list objects. Pressing OK runs updateValues and then isValid, which may query
 * the remote server, and closes the dialog only when every check passes. A check box in the button
 * bar records whether a SETROPTS REFRESH is wanted, and needSetroptsRefresh reports it afterwards.
 */
package com.bramemex.auz.sclmui.dialogs;

import static com.bramemex.auz.core.utils.ParserUtil.areObjectsEqual;
import static com.bramemex.auz.core.utils.ParserUtil.asNonNullString;

import com.bramemex.auz.core.comm.requests.FileDsnExistsRequest;
import com.bramemex.auz.core.comm.responses.FileDsnExistsResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.RACFProfile;
import com.bramemex.auz.core.utils.RACFProfile.CondAccessDescriptor;
import com.bramemex.auz.core.utils.RACFProfile.StandardAccessDescriptor;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.PropertiesEditor;
import com.bramemex.auz.sclmui.utils.PropertiesEditor.ComboBoxPropertyViewer;
import com.bramemex.auz.sclmui.utils.PropertiesEditor.PropertyViewer;
import com.bramemex.auz.sclmui.utils.PropertiesEditor.TextPropertyViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.ComboViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/**
 * Dialog to profile modification  
 */
public class EacRACFProfileDialog extends TitleAreaDialog {
	// Declares the copyright information
    public static final String[] copyright = new String[] {
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved.", //$NON-NLS-1$
    };
    
    /** Possible access rights */
    private static final String[] ACCESS_CHOICES = {"NONE", "READ", "UPDATE", "CONTROL", "ALTER", "EXECUTE"};
    
    /** Possible access outcome choices */
    public static final String[] AUDIT_CHOICES = {"ALL", "FAILURES", "NONE", "SUCCESS"};

    /** Keyclass choices */
    public static final String[] KEY_CHOICES = {"PROGRAM", "LU NAME", "CONSOLE", "TERMINAL"};
    
    /** This value designates generic profile */
    public static final String TYPE_GENERIC = "GENERIC";
    /** This value designates model profile */
    public static final String TYPE_MODEL = "MODEL";
    
    /** Possible values for data set type */
    public static final String[] TYPE_CHOICES = {"",TYPE_MODEL, "TAPE", TYPE_GENERIC};

    /** Field where user enters the profile name */
    private AUZTextWidget profileNameText;
    
    /** Table to edit primary options */
    private PropertiesEditor propertiesEditor;
    
    /** Table to edit auditing options */
    private TableEditOrganizerPlus auditingTable;
    
    /** Table to edit security categories */
    private TableEditOrganizerPlus categoriesTable;
    
    /** Table to edit standard access */
    private TableEditOrganizerPlus standardAccTable;

    /** Table to edit conditional access */
    private TableEditOrganizerPlus conditionalAccTable;
    
    /** Edited profile */
    private RACFProfile profile;
    
    /** Utilities to communicate with remote server */
    private AUZRemoteTools remoteTools;
    
    /** Auditing options which are shown to the user */
    private List parsedAuditAccesses;
    
    /** Categories shown to user */
    private List parsedCategories;
    
    /** Indicates whether new profile is being created */
    private boolean isNew;
    
    /** Sets whether conditional or standard access is used */
    private Button condAccButton;
    
    /** Listener for conditional access button */
    private EacRACFProfileDialog.ConditionalAccessButtonListener condAccButtonListener;
    
    /** Group for standard access table */
    private Group standardAccComposite;
    /** Group for conditional access table */
    private Group conditionalAccComposite;
    
    /** Whether REFRESH part of SETROPTS command needs to be executed */
    private boolean setroptsRefresh;
    
    /** Indicates that SETROPTS REFRESH command needs to be executed */
    private Button setroptsRefreshButton;
    
    /**
     * Registers context help IDs on the name field, check box, property tree and the four tables;
     * it dereferences those fields, so it can only run after createDialogArea has built them,
     * which is why it is called near the end of that method.
     */
    protected void setHelpIds(){
        SclmPlugin.setHelp(profileNameText, "eac_racf_dialog_profile_name");
        SclmPlugin.setHelp(condAccButton, "eac_racf_dialog_conditional_access_checkbox");
        
        SclmPlugin.setHelp(propertiesEditor.getTree(), "eac_racf_dialog_properties");

        SclmPlugin.setHelp(auditingTable.getTable(), "eac_racf_dialog_auditing");

        SclmPlugin.setHelp(categoriesTable.getTable(), "eac_racf_dialog_categories");
        
        SclmPlugin.setHelp(standardAccTable.getTable(), "eac_racf_dialog_standard_access");

        SclmPlugin.setHelp(conditionalAccTable.getTable(), "eac_racf_dialog_cond_access");
    }

    /** Constructor
     * @param shell Parent shell
     * @param remoteTools Utilities to communicate with remote server
     * @param profile Profile to edit
     * @param isNew Indicates whether new profile is being created
     */
    public EacRACFProfileDialog(Shell shell, AUZRemoteTools remoteTools,RACFProfile profile,boolean isNew) {
        // The parent shell is passed to the JFace dialog, which creates its own shell later, when
        // the dialog is created or opened.
        super(shell);
        // Make the dialog resizable
        int shellStyle = getShellStyle();
        // JFace reads the shell style when it creates the shell, so SWT.RESIZE has to be added
        // here in the constructor for the dialog to be resizable.
        shellStyle |= SWT.RESIZE;
        setShellStyle(shellStyle);
        // The profile is kept by reference: the property viewers and the two access tables change
        // this same object, so the caller sees the edits through getProfile.
        this.profile=profile;
        this.isNew=isNew;
        this.remoteTools=remoteTools;
    }
    
    /**
     * Applies the superclass shell setup first, then replaces the title and icon with ones taken
     * from the plugin's resources.
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }
    
    /**
     * Replaces the JFace button bar with a three-column grid holding an optional help control, the
     * SETROPTS refresh check box and a nested composite for OK and Cancel, so the check box sits
     * on the same row as the standard buttons.
     */
    protected Control createButtonBar(Composite parent) {
        Composite buttonBar = new Composite(parent, SWT.NONE);
        // create a layout with spacing and margins appropriate for the font
        // size.
        GridLayout layout = new GridLayout();
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.numColumns = 3;
        buttonBar.setLayout(layout);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
        buttonBar.setLayoutData(data);
        buttonBar.setFont(parent.getFont());

        // Add the buttons to the button bar.        
        if (isHelpAvailable()) {
            final Control c = createHelpControl(buttonBar);
            // Amend the JFace default to allow extra spacing between
            // a help button and other buttons.
            ((GridData)c.getLayoutData()).horizontalIndent = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        }
        // The state of this check box is only read in updateValues, so it reaches
        // needSetroptsRefresh only when OK is pressed.
        setroptsRefreshButton = new Button(buttonBar,SWT.CHECK);
        // Grabbing the spare horizontal space while aligning right pushes the check box toward the
        // buttons at the right edge of the bar.
        GridData tmpGridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
        setroptsRefreshButton.setLayoutData(tmpGridData);
        setroptsRefreshButton.setText(SclmPlugin.getString("EacRACFProfileDialog.18"));
        SclmPlugin.setHelp(setroptsRefreshButton, "eac_racf_dialog_perform_setropts_dataset_refresh_check");
        
        Composite buttonsComposite = new Composite(buttonBar, SWT.NONE);
        GridLayout tmpGridLayout = new GridLayout();
        // Starts at zero columns because JFace createButton adds one column to the parent's
        // GridLayout for each button it creates; after OK and Cancel the grid has two columns of
        // equal width.
        tmpGridLayout.numColumns = 0;
        tmpGridLayout.makeColumnsEqualWidth = true;
        tmpGridLayout.marginWidth = 0;
        tmpGridLayout.marginHeight = 0;
        tmpGridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        tmpGridLayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        buttonsComposite.setLayout(tmpGridLayout);
        tmpGridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        buttonsComposite.setLayoutData(tmpGridData);
        buttonsComposite.setFont(parent.getFont());
        // The buttons go into the nested composite rather than the bar itself, so the column
        // counting above affects only this inner grid.
        createButtonsForButtonBar(buttonsComposite);
        return buttonBar;
    }
    
    /**
     * The OK label differs between creating and editing a profile, chosen by isNew; OK is made the
     * default button and Cancel is not.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // create OK and Cancel buttons by default
        String okName = isNew ? SclmPlugin.getString("EacRACFProfileDialog.19") : SclmPlugin.getString("EacRACFProfileDialog.20"); //$NON-NLS-1$ //$NON-NLS-2$
        createButton(parent, IDialogConstants.OK_ID, okName, true);
        createButton(parent, IDialogConstants.CANCEL_ID, 
                SclmPlugin.getString("EacRACFProfileDialog.21"), false); //$NON-NLS-1$
    }

    /**
     * Builds the whole dialog body, then registers help and loads the profile; initValues must
     * come last because it fills the tables and the check box, which only exist once the layout
     * has been built.
     */
    protected Control createDialogArea(Composite parent) {
        setTitle(SclmPlugin.getString("EacRACFProfileDialog.22")); //$NON-NLS-1$
        setMessage(SclmPlugin.getString("EacRACFProfileDialog.23")); //$NON-NLS-1$
        Composite composite = (Composite)super.createDialogArea(parent);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gridData);
        
        Composite result = new Composite(composite,SWT.NONE);
        result.setLayout(new GridLayout());
        result.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Composite nameComposite = new Composite(result,SWT.NONE);
        gridData = new GridData(SWT.FILL,SWT.CENTER,true,false,3,1);
        nameComposite.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth=0;
        gridLayout.marginHeight=0;
        gridLayout.numColumns=2;
        nameComposite.setLayout(gridLayout);
        Label label = new Label(nameComposite,SWT.NONE);
        label.setLayoutData(new GridData());
        label.setText(SclmPlugin.getString("EacRACFProfileDialog.24"));
        // The name can be typed only for a new profile; for an existing one the field is both
        // created read-only and marked not editable, so the profile name stays fixed and isValid
        // skips its name checks.
        profileNameText = new AUZTextWidget(nameComposite,SWT.BORDER | (isNew ? 0 : SWT.READ_ONLY));
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        profileNameText.setLayoutData(gridData);
        profileNameText.setEditable(isNew);
        // Format type of the profile name field
        profileNameText.setType(344);

        // The horizontal sash splits the body into a left column holding properties and categories
        // and a right column holding the access and auditing tables; its weights are set near the
        // end of this method.
        final SashForm form = new SashForm(result, SWT.NONE);
        
        final SashForm leftForm = new SashForm(form,SWT.VERTICAL);
        // Each property viewer reads one profile field for display and writes the edited value
        // straight back into the profile, upper-cased, as soon as the cell is edited; these fields
        // are therefore not handled by updateValues.
        propertiesEditor = new PropertiesEditor(leftForm, SWT.BORDER | SWT.FULL_SELECTION,
                new PropertyViewer[] {
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.25")){
                        public String getDisplayedValue(){
                            // Security level, security label and owner are free text; an entry
                            // such as "sys1" is stored as "SYS1".
                            return profile.securityLevel;
                        }
                        public void setDisplayedValue(String value){
                            profile.securityLevel=value.toString().toUpperCase();
                        }
                    },
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.26")){
                        public String getDisplayedValue(){
                            return profile.secLabel;
                        }
                        public void setDisplayedValue(String value){
                            profile.secLabel=value.toString().toUpperCase();
                        }
                    },
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.27")){
                        public String getDisplayedValue(){
                            return profile.owner;
                        }
                        public void setDisplayedValue(String value){
                            profile.owner=value.toString().toUpperCase();
                        }
                    },
                    new ComboBoxPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.28")){
                        // The universal access and your-access rows both offer the six values in
                        // ACCESS_CHOICES.
                        public String[] getChoices() {
                            return ACCESS_CHOICES;
                        }
                        public String getDisplayedValue() {
                            return profile.uacc;
                        }
                        public void setDisplayedValue(String value) {
                            profile.uacc = value.toString().toUpperCase();
                        }
                    },
                    new ComboBoxPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.29")){
                        public String[] getChoices() {
                            return ACCESS_CHOICES;
                        }
                        public String getDisplayedValue() {
                            return profile.yourAccess;
                        }
                        
                        public void setDisplayedValue(String value) {
                            profile.yourAccess = value.toString().toUpperCase();
                        }
                    },
                    new ComboBoxPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.30")){
                        public String[] getChoices() {
                            // The warning and erase rows take their choices from
                            // ParserUtil.BooleanChoices.
                            return ParserUtil.BooleanChoices.getChoices();
                        }
                        public String getDisplayedValue() {
                            return profile.warning;
                        }
                        public void setDisplayedValue(String value) {
                            profile.warning = value.toString().toUpperCase();
                        }
                    },
                    new ComboBoxPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.31")){
                        public String[] getChoices() {
                            return ParserUtil.BooleanChoices.getChoices();
                        }
                        public String getDisplayedValue() {
                            return profile.erase;
                        }

                        public void setDisplayedValue(String value) {
                            profile.erase = value.toString().toUpperCase();
                        }
                    },
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.32")) {
                        public String getDisplayedValue() {
                            return profile.creationGroup;
                        }

                        public void setDisplayedValue(String value) {
                            profile.creationGroup = value.toString().toUpperCase();
                        }
                    },
                    new ComboBoxPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.33")){
                        public String[] getChoices(){
                            // For an existing profile the only choice offered is its current type,
                            // so the data set type cannot be changed; a new profile may pick from
                            // TYPE_CHOICES, whose first entry is empty, which makes isValid check
                            // that the data set exists.
                            return isNew?TYPE_CHOICES:new String[]{profile.datasetType};
                        }
                        public String getDisplayedValue(){
                            return profile.datasetType;
                        }
                        public void setDisplayedValue(String value){
                            profile.datasetType=value.toUpperCase();
                        }
                    },
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.34")) {
                        public String getDisplayedValue() {
                            return profile.notify;
                        }

                        public void setDisplayedValue(String value) {
                            profile.notify = value.toString().toUpperCase();
                        }
                    },
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.35")) {
                        public String getDisplayedValue() {
                            return profile.globalAudit;
                        }

                        public void setDisplayedValue(String value) {
                            profile.globalAudit = value.toString().toUpperCase();
                        }
                    },
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.36")) {
                        public String getDisplayedValue() {
                            return profile.volume;
                        }

                        public void setDisplayedValue(String value) {
                            // Volume and unit are upper-cased here and later checked by isValid,
                            // which rejects them for generic and model profiles.
                            profile.volume = value.toUpperCase();
                        }
                    },
                    new TextPropertyViewer(SclmPlugin.getString("EacRACFProfileDialog.37")) {
                        public String getDisplayedValue() {
                            return profile.unit;
                        }

                        public void setDisplayedValue(String value) {
                            profile.unit = value.toUpperCase();
                        }
                    },
        });
        // The tree fills the upper pane of the left vertical sash.
        Tree tree = propertiesEditor.getTree();
        GridData treeGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tree.setLayoutData(treeGridData);

        // The categories group forms the lower pane of the left sash, below the property tree.
        final Group categoriesGroup = new Group(leftForm,SWT.NONE);
        categoriesGroup.setText(SclmPlugin.getString("EacRACFProfileDialog.38"));
        
        GridLayout gridLayout2 = new GridLayout();
        gridLayout2.numColumns = 2;
        categoriesGroup.setLayout(gridLayout2);
        
        // Each category row is a one-element String array, so the viewer can overwrite element 0
        // in place; initValues builds these arrays and updateValues copies element 0 of each back
        // into profile.categories. The single column starts 200 pixels wide.
        categoriesTable = new TableEditOrganizerPlus(categoriesGroup,SWT.BORDER | SWT.FULL_SELECTION, 
                true, new int[] { 200 },
                new FieldViewer[] {
                    new TextViewer(true, SclmPlugin.getString("EacRACFProfileDialog.39")) {
                        public String getDisplayedValue(Object obj) {
                            String[] descriptor = (String[]) obj;
                            return descriptor[0];
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            String[] descriptor = (String[]) obj;
                            descriptor[0] = value.toUpperCase();
                        }
                    },
                });
        // The table spans two rows of the group's two-column grid; the add button sits
        // bottom-aligned in the first row and the remove button top-aligned in the second, and
        // since both rows grab vertical space the pair meets at the middle of the table's height.
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1,2);
        Table categoriesTableWidget=categoriesTable.getTable();
        categoriesTableWidget.setLayoutData(gridData);
        categoriesTableWidget.setHeaderVisible(true);
        categoriesTableWidget.setLinesVisible(true);
        Button addButton = new Button(categoriesGroup, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.BOTTOM, false, true);
        addButton.setLayoutData(gridData);
        addButton.setText(SclmPlugin.getString("EacRACFProfileDialog.40")); 
        addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // A new category starts as an empty string; selectLastItem then selects the row
                // just appended so it can be edited at once.
                categoriesTable.addObject(new String[]{""});
                // Auto. choose the last element
                EacRACFProfileDialog.selectLastItem(categoriesTable);
            }
        });

        Button removeButton = new Button(categoriesGroup, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, true);
        removeButton.setLayoutData(gridData);
        removeButton.setText(SclmPlugin.getString("EacRACFProfileDialog.42"));
        // RemoveListener removes whichever category row is selected and does nothing when no row
        // is selected.
        removeButton.addSelectionListener(new RemoveListener(categoriesTable));

        // Gives the property tree and the categories group equal heights.
        leftForm.setWeights(new int[]{1,1});

        Composite rightForm = new Composite(form,SWT.NONE);
        GridLayout gridLayout3 = new GridLayout();
        gridLayout3.makeColumnsEqualWidth=true;
        gridLayout3.marginHeight=0;
        gridLayout3.marginWidth=0;
        rightForm.setLayout(gridLayout3);
               
        // The check box chooses between conditional and standard access; its listener copies the
        // choice into the profile and enables only the matching table.
        condAccButton = new Button(rightForm,SWT.CHECK);
        condAccButtonListener=new ConditionalAccessButtonListener();
        condAccButton.addSelectionListener(condAccButtonListener);
        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        condAccButton.setLayoutData(gridData);
        condAccButton.setText(SclmPlugin.getString("EacRACFProfileDialog.43"));
        
        // This vertical sash puts standard access and auditing side by side in the upper pane and
        // conditional access in the lower pane.
        final SashForm rightForm2 = new SashForm(rightForm,SWT.VERTICAL);
        rightForm2.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
        
        Composite rightForm3 = new Composite(rightForm2,SWT.NONE);
        GridLayout gridLayout4 = new GridLayout();
        gridLayout4.marginHeight = 0;
        gridLayout4.marginWidth = 0;
        gridLayout4.numColumns = 2;
        rightForm3.setLayout(gridLayout4);
        
        standardAccComposite = new Group(rightForm3,SWT.NONE);

        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        standardAccComposite.setLayoutData(gridData);
        standardAccComposite.setText(SclmPlugin.getString("EacRACFProfileDialog.44"));
        GridLayout gridLayout5 = new GridLayout();
        gridLayout5.numColumns = 2;
        standardAccComposite.setLayout(gridLayout5);
        
        // Standard access rows are the StandardAccessDescriptor objects from
        // profile.standardAccess, edited in place; user names are upper-cased, while the access
        // value is stored exactly as picked from ACCESS_CHOICES.
        standardAccTable = new TableEditOrganizerPlus(standardAccComposite,SWT.BORDER | SWT.FULL_SELECTION,
                true,null,
                new FieldViewer[] {
                    new TextViewer(true,SclmPlugin.getString("EacRACFProfileDialog.45")){
                        public String getDisplayedValue(Object obj) {
                            StandardAccessDescriptor sad = (StandardAccessDescriptor) obj;
                            return sad.userName;
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            StandardAccessDescriptor sad = (StandardAccessDescriptor) obj;
                            sad.userName = value.toUpperCase();
                        }
                    },
                    new ComboViewer(true, SclmPlugin.getString("EacRACFProfileDialog.46")) {
                        public String[] getChoices(Object obj) {
                            return ACCESS_CHOICES;
                        }
                        
                        public String getDisplayedValue(Object obj) {
                            StandardAccessDescriptor sad = (StandardAccessDescriptor) obj;
                            return sad.access;
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            StandardAccessDescriptor sad = (StandardAccessDescriptor) obj;
                            sad.access = value;
                        }
                    }
                });
        Table standardAccTableWidget=standardAccTable.getTable();
        standardAccTableWidget.setHeaderVisible(true);
        standardAccTableWidget.setLinesVisible(true);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1,2);
        standardAccTableWidget.setLayoutData(gridData);
        Button removeStandardAccButton = new Button(standardAccComposite, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.BOTTOM, false, true);
        removeStandardAccButton.setLayoutData(gridData);
        removeStandardAccButton.setText(SclmPlugin.getString("EacRACFProfileDialog.47"));
        // Appends a descriptor with an empty user name and access ACCESS_CHOICES[0], "NONE", then
        // selects the new last row.
        removeStandardAccButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                standardAccTable.addObject(new StandardAccessDescriptor("", ACCESS_CHOICES[0]));
                // Auto. choose the last element
                selectLastItem(standardAccTable);
            }
        });

        Button removeStandardButton = new Button(standardAccComposite, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, true);
        removeStandardButton.setLayoutData(gridData);
        removeStandardButton.setText(SclmPlugin.getString("EacRACFProfileDialog.49"));
        // Removes the selected standard access descriptor from the table.
        removeStandardButton.addSelectionListener(new RemoveListener(standardAccTable));
        
        // The auditing group sits to the right of the standard access group in the two-column
        // rightForm3 grid.
        Group auditingComposite = new Group(rightForm3,SWT.NONE);
        auditingComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
        auditingComposite.setText(SclmPlugin.getString("EacRACFProfileDialog.50"));
        GridLayout gridLayout5A = new GridLayout();
        gridLayout5A.numColumns = 2;
        auditingComposite.setLayout(gridLayout5A);
        
        // Each auditing row is a two-element String array holding outcome and access, for example
        // {"FAILURES","UPDATE"}; parseAuditAccess builds these pairs and unparseAuditAccess joins
        // them back in updateValues.
        auditingTable = new TableEditOrganizerPlus(auditingComposite,SWT.BORDER | SWT.FULL_SELECTION,
                true,null,
                new FieldViewer[] {
                    new ComboViewer(true, SclmPlugin.getString("EacRACFProfileDialog.51")) {
                        public String[] getChoices(Object obj) {
                            return AUDIT_CHOICES;
                        }
                        
                        public String getDisplayedValue(Object obj) {
                            String[] audit = (String[]) obj;
                            return audit[0];
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            String[] audit = (String[]) obj;
                            audit[0] = value;
                        }
                    },
                    new ComboViewer(true, SclmPlugin.getString("EacRACFProfileDialog.52")) {
                        public String[] getChoices(Object obj) {
                            return ACCESS_CHOICES;
                        }
                        
                        public String getDisplayedValue(Object obj) {
                            String[] audit = (String[]) obj;
                            return audit[1];
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            String[] audit = (String[]) obj;
                            audit[1] = value;
                        }
                    },
                });

        Table auditingTableWidget=auditingTable.getTable();
        auditingTableWidget.setHeaderVisible(true);
        auditingTableWidget.setLinesVisible(true);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1,2);
        auditingTableWidget.setLayoutData(gridData);
        Button removeAuditingButton = new Button(auditingComposite, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.BOTTOM, false, true);
        removeAuditingButton.setLayoutData(gridData);
        removeAuditingButton.setText(SclmPlugin.getString("EacRACFProfileDialog.53"));
        // Appends the pair {"ALL","NONE"}, the same default that parseAuditAccess returns for an
        // empty or null string, and selects it.
        removeAuditingButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                auditingTable.addObject(new String[]{AUDIT_CHOICES[0],ACCESS_CHOICES[0]});
                // Auto. choose the last element
                selectLastItem(auditingTable);
            }
        });

        Button removeAuditingButton2 = new Button(auditingComposite, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, true);
        removeAuditingButton2.setLayoutData(gridData);
        removeAuditingButton2.setText(SclmPlugin.getString("EacRACFProfileDialog.54"));
        // Removes the selected auditing pair.
        removeAuditingButton2.addSelectionListener(new RemoveListener(auditingTable));
        
        // The conditional access group is the lower pane of rightForm2; the check box listener
        // enables it only while conditional access is chosen.
        conditionalAccComposite = new Group(rightForm2,SWT.NONE);
        conditionalAccComposite.setText(SclmPlugin.getString("EacRACFProfileDialog.55"));
        conditionalAccComposite.setLayoutDeferred(false);
        GridLayout gridLayout6 = new GridLayout();
        gridLayout6.numColumns = 2;
        conditionalAccComposite.setLayout(gridLayout6);
        
        // Conditional access rows are the CondAccessDescriptor objects from
        // profile.conditionalAccess, edited in place; only the user name is upper-cased, while the
        // entity value is stored as typed.
        conditionalAccTable = new TableEditOrganizerPlus(conditionalAccComposite,SWT.BORDER | SWT.FULL_SELECTION,
                false,null,
                new FieldViewer[] {
                    new TextViewer(true,SclmPlugin.getString("EacRACFProfileDialog.56")) {
                        public String getDisplayedValue(Object obj) {
                            CondAccessDescriptor cad = (CondAccessDescriptor) obj;
                            return cad.userName;
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            CondAccessDescriptor cad = (CondAccessDescriptor) obj;
                            cad.userName = value.toUpperCase();
                        }
                    },
                    new ComboViewer(true, SclmPlugin.getString("EacRACFProfileDialog.57")) {
                        public String[] getChoices(Object obj) {
                            return ACCESS_CHOICES;
                        }
                        
                        public String getDisplayedValue(Object obj) {
                            CondAccessDescriptor cad = (CondAccessDescriptor) obj;
                            return cad.access;
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            CondAccessDescriptor cad = (CondAccessDescriptor) obj;
                            cad.access = value;
                        }
                    },
                    new ComboViewer(true, SclmPlugin.getString("EacRACFProfileDialog.58")) {
                        public String[] getChoices(Object obj) {
                            return KEY_CHOICES;
                        }
                        
                        public String getDisplayedValue(Object obj) {
                            CondAccessDescriptor cad = (CondAccessDescriptor) obj;
                            // A stored key class of "APPCPORT" is displayed as KEY_CHOICES[1], "LU
                            // NAME"; every other key class is displayed exactly as stored.
                            if (areObjectsEqual(cad.keyClass, "APPCPORT"))
                                return KEY_CHOICES[1];
                            return cad.keyClass;
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            CondAccessDescriptor cad = (CondAccessDescriptor)obj;
                            // Reverses the display mapping: choosing "LU NAME" stores "APPCPORT",
                            // and any other choice, such as "TERMINAL", is stored unchanged, so a
                            // value loaded and saved again keeps its stored form.
                            if (areObjectsEqual(value, KEY_CHOICES[1]))
                                value = "APPCPORT";
                            cad.keyClass = value;
                        }
                    },
                    new TextViewer(true,SclmPlugin.getString("EacRACFProfileDialog.63")) {
                        public String getDisplayedValue(Object obj) {
                            CondAccessDescriptor cad = (CondAccessDescriptor) obj;
                            return cad.valueEntity;
                        }
                        
                        public void setDisplayedValue(Object obj, String value) {
                            CondAccessDescriptor cad = (CondAccessDescriptor) obj;
                            cad.valueEntity = value;
                        }
                    },
                });
        Table condAccTableWidget=conditionalAccTable.getTable();
        condAccTableWidget.setLinesVisible(true);
        condAccTableWidget.setHeaderVisible(true);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1,2);
        condAccTableWidget.setLayoutData(gridData);
        Button addCondAccButton = new Button(conditionalAccComposite, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.BOTTOM, false, true);
        addCondAccButton.setLayoutData(gridData);
        addCondAccButton.setText(SclmPlugin.getString("EacRACFProfileDialog.64"));
        addCondAccButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                // A new conditional row starts with an empty user name, access "NONE", key class
                // "PROGRAM" and an empty entity value.
                conditionalAccTable.addObject(new CondAccessDescriptor("", ACCESS_CHOICES[0], KEY_CHOICES[0], ""));
                // Auto. choose the last element
                selectLastItem(conditionalAccTable);
            }
        });

        Button removeCondAccButton = new Button(conditionalAccComposite, SWT.NONE);
        gridData = new GridData(SWT.FILL, SWT.TOP, false, true);
        removeCondAccButton.setLayoutData(gridData);
        removeCondAccButton.setText(SclmPlugin.getString("EacRACFProfileDialog.67"));
        removeCondAccButton.addSelectionListener(new RemoveListener(conditionalAccTable));

        // Gives the upper access/auditing pane and the lower conditional pane equal heights.
        rightForm2.setWeights(new int[]{1,1});
        
        form.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
        // The weights 288 and 437 give the left column about 40 percent of the width (288 of 725).
        form.setWeights(new int[] {288, 437});

        setHelpIds();

        // Loading runs after every widget exists, because initValues writes to the name field, the
        // check box and all four tables.
        initValues();
        return composite;
    }
    
// INITIALIZING ------------------------------------------------------------
    
    protected void initValues(){
        profileNameText.setText(asNonNullString(profile.profileName));
        // Auditing entries are parsed into a fresh list of pairs; the profile's own auditing list
        // is not touched until updateValues replaces it.
        parsedAuditAccesses=new LinkedList();
        for(Iterator i=profile.auditing.iterator();i.hasNext();){
            String[] parsed=parseAuditAccess((String) i.next());
            parsedAuditAccesses.add(parsed);
        }
        auditingTable.setObjects(parsedAuditAccesses);
        
        // Categories are wrapped in one-element arrays so the table viewer has an element it can
        // overwrite.
        parsedCategories=new LinkedList();
        for(Iterator i=profile.categories.iterator();i.hasNext();){
            parsedCategories.add(new String[]{(String) i.next()});
        }
        categoriesTable.setObjects(parsedCategories);

        // The check box is set from the profile first, because the listener reads the box back
        // into profile.useConditionalAccess before enabling one table and disabling the other; it
        // never reads its event, so null is passed.
        condAccButton.setSelection(profile.useConditionalAccess);
        
        // Sets enable/disable status for standard access and cond. access composites 
        condAccButtonListener.widgetSelected(null);
        
        // A null list is replaced by an empty one stored in the profile, so the table receives a
        // list object that the profile also holds.
        if(profile.standardAccess==null){
            profile.standardAccess=new LinkedList();
        }
        standardAccTable.setObjects(profile.standardAccess);

        if(profile.conditionalAccess==null){
            profile.conditionalAccess=new LinkedList();
        }
        
        conditionalAccTable.setObjects(profile.conditionalAccess);
    }
    
    /**
     * Copies back the state that the viewers do not write directly: the trimmed name, the SETROPTS
     * refresh flag, and fresh auditing and category lists rebuilt from the edited arrays, so an
     * edited pair {"SUCCESS","READ"} becomes the string "SUCCESS(READ)".
     */
    protected void updateValues(){
        profile.profileName=profileNameText.getText().trim();
        
        // This is the only place setroptsRefresh is assigned, so it stays false unless OK is
        // pressed.
        setroptsRefresh=setroptsRefreshButton.getSelection();
        
        profile.auditing=new LinkedList();
        for(Iterator i=parsedAuditAccesses.iterator();i.hasNext();){
            profile.auditing.add(unparseAuditAccess((String[]) i.next()));
        }
        
        profile.categories=new LinkedList();
        for(Iterator i=parsedCategories.iterator();i.hasNext();){
            String[] line=(String[]) i.next();
            profile.categories.add(line[0]);
        }
    }
    
    /**
     * updateValues runs before isValid because several checks read profile fields; when a check
     * fails the dialog stays open, with the profile already holding the entered values.
     */
    protected void okPressed(){
        updateValues();
        if(!isValid())
            return;
        super.okPressed();
    }
    
    /**
     * Runs its checks in order, stops at the first failure and shows that failure's message in the
     * title area, sometimes also focusing the name field; it returns true only when all checks
     * pass.
     */
    protected boolean isValid(){
        // The name is required and format-checked only for a new profile, since an existing
        // profile's name cannot be edited.
        if(isNew){
            if(profileNameText.getText().trim().length()==0){
                profileNameText.setFocus();
                setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.68")); //$NON-NLS-1$
                return false;
            }
            else{
                // Check the profile name format. If not OK - abort.     
                if(!profileNameText.isValid(true)){
                    // AUZTextWidget.isValid checks the text against the format type set on the
                    // field in createDialogArea.
                    profileNameText.setFocus();
                    setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.76"));
                    return false;
                }
            }
        }

        // A name containing * or % is accepted only when profile.isGeneric() returns true.
        if(profileNameText.getText().indexOf("*") != -1 || profileNameText.getText().indexOf("%") != -1) {
            if(!profile.isGeneric()){
                setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.77"));
                return false;
            }
        }

        // When profile.isGeneric() is true, a non-empty volume or unit is rejected, each with its
        // own message.
        if(profile.isGeneric() && profile.volume != null && profile.volume.length() != 0){
                setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.69"));
                return false;
        }

        if(profile.isGeneric() && profile.unit != null && profile.unit.length() != 0){
                setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.70"));
                return false;
        }

        // A data set type of MODEL or GENERIC also rules out a volume or unit; this is tested on
        // datasetType separately from isGeneric.
        boolean isModelOrGeneric =    
        	areObjectsEqual(profile.datasetType,TYPE_MODEL) 
        	|| areObjectsEqual(profile.datasetType,TYPE_GENERIC); 

    	if(isModelOrGeneric && profile.volume != null && profile.volume.length() > 0) { 
    		setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.71")); 
    		return false; 
    	} 		    	
    	 
    	if(isModelOrGeneric && profile.unit != null && profile.unit.length() > 0) { 
    		setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.72")); 
    		return false; 
    	}
        
        // With no data set type, the server is asked whether a data set named by the untrimmed
        // name text exists; this is a blocking remote request, and a missing data set produces a
        // localized message with the name appended.
        if(profile.datasetType == null || profile.datasetType.trim().length() == 0) {

        	FileDsnExistsRequest req = new FileDsnExistsRequest(profileNameText.getText());
        	FileDsnExistsResponse resp = (FileDsnExistsResponse)remoteTools.doRequest(req);

        	if(!resp.isDsnExists())
        	{
        	    profileNameText.setFocus();
        	    setErrorMessage(remoteTools.getLocalizer().localize("AUZ486 " +profileNameText.getText())); 
        	    return false;
        	}
        }

        // The volume is checked with ValueValidator, and any non-zero result rejects it.
        if(ValueValidator.isValid(profile.volume, 230, false) != 0){
            setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.73"));
            return false;
        }
        
        // Pattern.matches must match the whole string, so the unit must be zero to eight letters,
        // digits or hyphens: "ABC-1" passes, "SYSALLDA1" with nine characters fails, and a null
        // unit is not checked.
        if(profile.unit!=null && !Pattern.matches("^[a-zA-Z0-9[-]]{0,8}",profile.unit)){
        setErrorMessage(SclmPlugin.getString("EacRACFProfileDialog.75"));
        return false;
        }
        return true;
    }
    
    /**
     * Splits "OUTCOME(ACCESS)" at the first '(' and drops the final character; "FAILURES(UPDATE)"
     * has '(' at index 8, giving "FAILURES" and characters 9 to 14, "UPDATE". A null or empty
     * string yields {"ALL","NONE"}.
     */
    private static String[] parseAuditAccess(String access){
        if(access==null || access.length()==0){
            return new String[]{AUDIT_CHOICES[0],ACCESS_CHOICES[0]};
        }
        int index=access.indexOf('(');
        return new String[] {
                access.substring(0,index),
                access.substring(index+1,access.length()-1)
        };
    }
    
    private static String unparseAuditAccess(String[] audits){
        // Joins a pair back into the stored form, so {"ALL","READ"} becomes "ALL(READ)", the
        // inverse of parseAuditAccess.
        return audits[0]+"("+audits[1]+")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @param table The table to select last item
     */
    private static void selectLastItem(TableEditOrganizerPlus table) {
        // Called right after addObject, so the table is not empty and the last index is the row
        // just added.
        Table t = table.getTable();
        t.select(t.getItemCount() - 1);
        // Focus the table to let the EditOrganizer proceed events
        t.setFocus();
    }
    
    protected Point getInitialSize() {
        // Opens at 900 by 600 pixels; the user can then resize because of SWT.RESIZE set in the
        // constructor.
        return new Point(900, 600);
    }
    
// ACCESS ------------------------------------------------------------------
    
    public RACFProfile getProfile(){
        // Returns the same instance passed to the constructor, now carrying the property and
        // access edits and, after OK, the values copied by updateValues.
        return profile;
    }
    
    public boolean needSetroptsRefresh(){
        // Reflects the check box only as read when OK was pressed; it is false if the dialog was
        // cancelled.
        return setroptsRefresh;
    }

    /**
     * Keeps profile.useConditionalAccess in step with the check box and enables exactly one of the
     * two access areas, disabling both the table and its group on the other side.
     */
    final private class ConditionalAccessButtonListener extends SelectionAdapter {
        public void widgetSelected(SelectionEvent e) {
            profile.useConditionalAccess=condAccButton.getSelection();
            
            conditionalAccTable.getTable().setEnabled(profile.useConditionalAccess);
            conditionalAccComposite.setEnabled(profile.useConditionalAccess);
               
            standardAccTable.getTable().setEnabled(!profile.useConditionalAccess);
            standardAccComposite.setEnabled(!profile.useConditionalAccess);
        }
    };
    
    /**
     * One instance is attached to each table's remove button and removes the row object that is
     * currently selected in that table.
     */
    private class RemoveListener extends SelectionAdapter {
        private TableEditOrganizerPlus table;

        public RemoveListener(TableEditOrganizerPlus table) {
            this.table = table;
        }

        public void widgetSelected(SelectionEvent e) {
            Table t = table.getTable();
            List objects = table.getObjects();
            int index = t.getSelectionIndex();
            // getSelectionIndex returns -1 when nothing is selected, and the bound against the
            // object list keeps the removal within existing rows.
            if (index >= 0 && index < objects.size()) {
                // Removes by the row's data object rather than by index, so the table's object
                // list and the widget row both refer to the same entry.
                table.removeObject(t.getItem(index).getData());
            }
        }
    }
}
