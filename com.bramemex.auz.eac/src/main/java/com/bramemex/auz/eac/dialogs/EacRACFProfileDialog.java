/*
 * A resizable dialog that edits a RACFProfile in place: it shows the profile's name, a property
 * tree of scalar fields, and tables for categories, standard access, auditing and conditional
 * access. createDialogArea builds every widget and then calls initValues, which loads the profile
 * into the tables; auditing strings are split into two-element arrays and categories are wrapped
 * in one-element arrays so that table cells can edit them by index. Pressing OK runs updateValues,
 * which writes those arrays back as strings, and then isValid, which closes the dialog only when
 * every check passes. A checkbox chooses whether the conditional or the standard access table is
 * enabled. After the dialog closes, the caller reads getProfile and needSetroptsRefresh.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.RACFProfile;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.AUZTextWidget;
import com.bramemex.auz.ui.PropertiesEditor;
import com.bramemex.auz.ui.TableEditOrganizerPlus;
import com.bramemex.auz.ui.UIPlugin;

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

public class EacRACFProfileDialog extends TitleAreaDialog {
	public static final String[] copyright = {"5697-N68\n","\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."};
	public static final String[] ACCESS_CHOICES = {"NONE", "READ", "UPDATE", "CONTROL", "ALTER", "EXECUTE"};
	public static final String[] AUDIT_CHOICES = {"ALL", "FAILURES", "NONE", "SUCCESS"};
	public static final String[] KEY_CHOICES = {"PROGRAM", "LU NAME", "CONSOLE", "TERMINAL"};
	public static final String TYPE_GENERIC = "GENERIC";
	public static final String TYPE_MODEL = "MODEL";
	/**
	 * The empty first entry lets the user leave the dataset type unset; MODEL and GENERIC are
	 * reused by isValid to forbid volume and unit.
	 */
	public static final String[] TYPE_CHOICES = {"", TYPE_MODEL, "TAPE", TYPE_GENERIC};
	
	private AUZTextWidget profileNameText;
	private PropertiesEditor propertiesEditor;
	private TableEditOrganizerPlus auditingTable;
	private TableEditOrganizerPlus categoriesTable;
	private TableEditOrganizerPlus standardAccTable;
	private TableEditOrganizerPlus conditionalAccTable;
	
	private RACFProfile profile;
	/**
	 * Each element is {auditChoice, accessChoice}, parsed from profile.auditing in initValues and
	 * joined back into "AUDIT(ACCESS)" strings in updateValues.
	 */
	private List /*<String[]>*/ parsedAuditAccesses;
	/**
	 * Each category is held in a one-element array so the table viewer can replace index 0 without
	 * swapping the list element.
	 */
	private List /*<String[]>*/ parsedCategories;
	/**
	 * Chooses whether the name field is editable and which label the OK button gets.
	 */
	private boolean isNew;
	private Button condAccButton;
	/**
	 * Kept in a field so that initValues can call it directly to sync widget enablement with the
	 * loaded profile.
	 */
	private ConditionalAccessButtonListener condAccButtonListener;
	private Group standardAccComposite;
	private Group conditionalAccComposite;
	
	/**
	 * Copied from setroptsRefreshButton only in updateValues, so it stays false unless OK was
	 * pressed.
	 */
	private boolean setroptsRefresh;
	private Button setroptsRefreshButton;

	/**
	 * Dereferences the editor and table fields, so it must run after createDialogArea has built
	 * them all.
	 */
	protected void setHelpIds() {
        EacPlugin.setHelp(propertiesEditor.getTree(), "eac_racf_dialog_properties");

        EacPlugin.setHelp(auditingTable.getTable(), "eac_racf_dialog_auditing");
        EacPlugin.setHelp(categoriesTable.getTable(), "eac_racf_dialog_categories");
        EacPlugin.setHelp(standardAccTable.getTable(), "eac_racf_dialog_standard_access");
        EacPlugin.setHelp(conditionalAccTable.getTable(), "eac_racf_dialog_cond_access");
        EacPlugin.setHelp(conditionalAccTable.getTable(), "eac_racf_dialog_cond_access");
	}
	
	/**
	 * The profile is not copied: the property and table setters write straight into its fields,
	 * even if the dialog is later cancelled.
	 */
	public EacRACFProfileDialog(Shell parentShell, RACFProfile profile, boolean isNew) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.profile = profile;
		this.isNew = isNew;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(UIPlugin.getString("Sclm.title"));
		newShell.setImage(EacPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	/**
	 * Replaces the default button bar with a three-column grid: the help control (when help is
	 * available), the refresh checkbox, and a sub-composite holding the OK and Cancel buttons.
	 */
	protected Control createButtonBar(Composite parent) {
    	Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.numColumns = 3;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        composite.setFont(parent.getFont());
        
        if (isHelpAvailable()) {
			Control helpControl = createHelpControl(composite);
			GridData gridData = (GridData) helpControl.getLayoutData();
			gridData.horizontalIndent = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        }
        
        setroptsRefreshButton = new Button(composite, SWT.CHECK);
        // grabExcessHorizontalSpace with END alignment takes up the spare width and pushes the
        // checkbox right, against the buttons.
        GridData gridData = new GridData(SWT.END, SWT.CENTER, true, false);
        setroptsRefreshButton.setLayoutData(gridData);
        setroptsRefreshButton.setText(UIPlugin.getString("EacRACFProfileDialog.18"));
        
        Composite buttonSubcomposite = new Composite(composite, SWT.NONE);
        GridLayout buttonSublayout = new GridLayout();
        // createButton() increments numColumns for every button it adds
        buttonSublayout.numColumns = 0;
        buttonSublayout.makeColumnsEqualWidth = true;
        buttonSublayout.marginWidth = 0;
        buttonSublayout.marginHeight = 0;
        buttonSublayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        buttonSublayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        buttonSubcomposite.setLayout(buttonSublayout);
        buttonSubcomposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
        buttonSubcomposite.setFont(parent.getFont());
        
        // The buttons go into the sub-composite rather than the outer grid, so its equal-width
        // columns size OK and Cancel alike.
        createButtonsForButtonBar(buttonSubcomposite);
        return composite;
   }
	
	protected void createButtonsForButtonBar(Composite parent) {
		// A new profile and an existing one get different OK labels, taken from separate message
		// keys.
		createButton(parent, IDialogConstants.OK_ID, isNew ? UIPlugin.getString("EacRACFProfileDialog.19") : UIPlugin.getString("EacRACFProfileDialog.20"), true);
		createButton(parent, IDialogConstants.CANCEL_ID, UIPlugin.getString("EacRACFProfileDialog.21"), false);
	}
	
	protected Control createDialogArea(Composite parent) {
		setTitle(UIPlugin.getString("EacRACFProfileDialog.22"));
		setMessage(UIPlugin.getString("EacRACFProfileDialog.23"));
		Composite top = (Composite) super.createDialogArea(parent);
		top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite composite = new Composite(top, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		

		Composite nameComposite = new Composite(composite, SWT.NONE);
		nameComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		{
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.numColumns = 2;
			nameComposite.setLayout(layout);
			
			Label label = new Label(nameComposite, SWT.NONE);
			label.setLayoutData(new GridData());
			label.setText(UIPlugin.getString("EacRACFProfileDialog.24"));
			
			// An existing profile's name is read-only by both style and setEditable, so only a new
			// profile can be named here.
			profileNameText = new AUZTextWidget(nameComposite, (isNew ? SWT.BORDER : SWT.BORDER|SWT.READ_ONLY));
			{
				GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
				profileNameText.setLayoutData(gridData);
				profileNameText.setEditable(isNew);
			}
		}
		
		SashForm mainForm = new SashForm(composite, SWT.NONE);
		{
			SashForm propertiesForm = new SashForm(mainForm, SWT.VERTICAL);
			{
				{
					// Each property viewer reads a profile field directly and writes the edited
					// value back upper-cased, so for example "sys1" typed as the owner is stored
					// as "SYS1".
					propertiesEditor = new PropertiesEditor(propertiesForm, SWT.BORDER | SWT.FULL_SELECTION, new PropertiesEditor.PropertyViewer[] {
	                    new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.25")) {
	                    			@Override
									public String getDisplayedValue()
									{
										return profile.securityLevel;
									}
									@Override
									public void setDisplayedValue(String value)
									{
										profile.securityLevel = value.toString().toUpperCase();
									}
								},
						new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.26")) {
							@Override
							public String getDisplayedValue()
							{
								return profile.secLabel;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.secLabel = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.27")) {
							@Override
							public String getDisplayedValue()
							{
								return profile.owner;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.owner = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.ComboBoxPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.28")) {
							@Override
							public String[] getChoices()
							{
								// The universal access combo offers the same six levels used by
								// every access column in the tables.
								return ACCESS_CHOICES;
							}
							@Override
							public String getDisplayedValue()
							{
								return profile.uacc;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.uacc = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.ComboBoxPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.29")) {
							@Override
							public String[] getChoices()
							{
								return ACCESS_CHOICES;
							}
							@Override
							public String getDisplayedValue()
							{
								return profile.yourAccess;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.yourAccess = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.ComboBoxPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.30")) {
							@Override
							public String[] getChoices()
							{
								// The warning and erase combos take their yes/no style choices
								// from ParserUtil rather than from a local array.
								return ParserUtil.BooleanChoices.getChoices();
							}
							@Override
							public String getDisplayedValue()
							{
								return profile.warning;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.warning = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.ComboBoxPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.31")) {
							@Override
							public String[] getChoices()
							{
								return ParserUtil.BooleanChoices.getChoices();
							}
							@Override
							public String getDisplayedValue()
							{
								return profile.erase;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.erase = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.32")) {
							@Override
							public String getDisplayedValue()
							{
								return profile.creationGroup;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.creationGroup = value.toString().toUpperCase();
							}
						}, 
						new PropertiesEditor.ComboBoxPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.33")) {
							@Override
							public String[] getChoices()
							{
								// Offers TYPE_CHOICES, whose blank first entry lets the type be
								// cleared.
								return TYPE_CHOICES;
							}
							@Override
							public String getDisplayedValue()
							{
								return profile.datasetType;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.datasetType = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.34")) {
							@Override
							public String getDisplayedValue()
							{
								return profile.notify;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.notify = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.35")) {
							@Override
							public String getDisplayedValue()
							{
								return profile.globalAudit;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.globalAudit = value.toString().toUpperCase();
							}
						},
						new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.36")) {
							@Override
							public String getDisplayedValue()
							{
								return profile.volume;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								// Unlike the setters above, volume and unit upper-case the value
								// without a toString call; isValid later checks both fields.
								profile.volume = value.toUpperCase();
							}
						},
						new PropertiesEditor.TextPropertyViewer(UIPlugin.getString("EacRACFProfileDialog.37")) {
							@Override
							public String getDisplayedValue()
							{
								return profile.unit;
							}
							@Override
							public void setDisplayedValue(String value)
							{
								profile.unit = value.toUpperCase();
							}
						},
	                });
	    			propertiesEditor.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				}
				{
					Group categoriesGroup = new Group(propertiesForm, SWT.NONE);
					categoriesGroup.setText(UIPlugin.getString("EacRACFProfileDialog.38"));
					{
						GridLayout layout = new GridLayout();
						layout.numColumns = 2;
						categoriesGroup.setLayout(layout);
					}
					// Rows are the one-element arrays from parsedCategories, so edits land in the
					// same arrays that updateValues reads.
					categoriesTable = new TableEditOrganizerPlus(categoriesGroup, SWT.BORDER | SWT.FULL_SELECTION, true, new int[] {200},
							new TableEditOrganizerPlus.FieldViewer[] {
								new TableEditOrganizerPlus.TextViewer(true, UIPlugin.getString("EacRACFProfileDialog.39")) {
									@Override
									public String getDisplayedValue(Object target)
									{
										// Both accessors use index 0 of the row's one-element
										// array.
										return ((String[])target)[0];
									}
									@Override
									public void setDisplayedValue(Object target, String value)
									{
										((String[])target)[0] = value.toUpperCase();
									}
								}
							}
					);
					Table table = categoriesTable.getTable();
					{
						// In the two-column grid the table spans two rows, so the Add button
						// (bottom-aligned in row one) and the Remove button (top-aligned in row
						// two) meet at its vertical middle.
						table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
						table.setHeaderVisible(true);
						table.setLinesVisible(true);
					}
					{
						Button addButton = new Button(categoriesGroup, SWT.PUSH);
						addButton.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true));
						addButton.setText(UIPlugin.getString("EacRACFProfileDialog.40"));
						addButton.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent e) {
								// A new row starts with an empty name and is selected at once so
								// the user can type it.
								categoriesTable.addObject(new String[]{""});
								selectLastItem(categoriesTable);
							}
						});
					}
					{
						Button removeButton = new Button(categoriesGroup, SWT.PUSH);
						removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
						removeButton.setText(UIPlugin.getString("EacRACFProfileDialog.42"));
						removeButton.addSelectionListener(new RemoveListener(categoriesTable));
					}
				}
				// The property tree and the categories group share the left pane's height equally.
				propertiesForm.setWeights(new int[] {1, 1});
			}
			{
				Composite accessComposite = new Composite(mainForm, SWT.NONE);
				{
					GridLayout layout = new GridLayout();
					layout.makeColumnsEqualWidth = true;
					layout.marginHeight = 0;
					layout.marginWidth = 0;
					accessComposite.setLayout(layout);
				}
				{
					condAccButton = new Button(accessComposite, SWT.CHECK);
					// The listener is stored as well as registered so that initValues can replay
					// it without a real event.
					condAccButton.addSelectionListener(condAccButtonListener = new ConditionalAccessButtonListener());
					GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
					condAccButton.setLayoutData(gridData);
					condAccButton.setText(UIPlugin.getString("EacRACFProfileDialog.43"));
				}
				// The top half of this vertical sash holds standard access and auditing side by
				// side; the bottom half holds conditional access.
				SashForm accessForm = new SashForm(accessComposite, SWT.VERTICAL);
				{
					accessForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					
					Composite standardAndAuditComposite = new Composite(accessForm, SWT.NONE);
					{
						GridLayout layout = new GridLayout();
						layout.marginHeight = 0;
						layout.marginWidth = 0;
						layout.numColumns = 2;
						standardAndAuditComposite.setLayout(layout);
					}
					{
						standardAccComposite = new Group(standardAndAuditComposite, SWT.NONE);
						standardAccComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
						standardAccComposite.setText(UIPlugin.getString("EacRACFProfileDialog.44"));
						{
							GridLayout layout = new GridLayout();
							layout.numColumns = 2;
							standardAccComposite.setLayout(layout);
						}
						// Rows are RACFProfile.StandardAccessDescriptor objects taken straight
						// from profile.standardAccess, so edits change the profile's own list
						// elements.
						standardAccTable = new TableEditOrganizerPlus(standardAccComposite, SWT.BORDER | SWT.FULL_SELECTION, true, null,
								new TableEditOrganizerPlus.FieldViewer[] {
									new TableEditOrganizerPlus.TextViewer(true, UIPlugin.getString("EacRACFProfileDialog.45")) {
										@Override
										public String getDisplayedValue(Object target)
										{
											return ((RACFProfile.StandardAccessDescriptor)target).userName;
										}
										@Override
										public void setDisplayedValue(Object target, String value)
										{
											((RACFProfile.StandardAccessDescriptor)target).userName = value.toUpperCase();
										}
									},
									new TableEditOrganizerPlus.ComboViewer(true, UIPlugin.getString("EacRACFProfileDialog.46")) {
										public String[] getChoices(Object target)
										{
											return ACCESS_CHOICES;
										}
										public String getDisplayedValue(Object target)
										{
											return ((RACFProfile.StandardAccessDescriptor)target).access;
										}
										// The access value comes from the upper-case
										// ACCESS_CHOICES combo, so unlike the user-name setter it
										// is stored as given.
										public void setDisplayedValue(Object target, String value)
										{
											((RACFProfile.StandardAccessDescriptor)target).access = value;
										}
									},
								}
						);
						Table table = standardAccTable.getTable();
						{
							table.setHeaderVisible(true);
							table.setLinesVisible(true);
							table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
						}
						{
							Button addButton = new Button(standardAccComposite, SWT.PUSH);
							addButton.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true));
							addButton.setText(UIPlugin.getString("EacRACFProfileDialog.47"));
							addButton.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									// A new entry starts with a blank user and "NONE", the first
									// access choice.
									standardAccTable.addObject(new RACFProfile.StandardAccessDescriptor("", ACCESS_CHOICES[0]));
									selectLastItem(standardAccTable);
								}
								
							});
						}
						{
							Button removeButton = new Button(standardAccComposite, SWT.PUSH);
							removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
							removeButton.setText(UIPlugin.getString("EacRACFProfileDialog.49"));
							removeButton.addSelectionListener(new RemoveListener(standardAccTable));
						}
					}
					{
						Group auditingGroup = new Group(standardAndAuditComposite, SWT.NONE);
						auditingGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
						auditingGroup.setText(UIPlugin.getString("EacRACFProfileDialog.50"));
						{
							GridLayout layout = new GridLayout();
							layout.numColumns = 2;
							auditingGroup.setLayout(layout);
						}
						// Rows are the {audit, access} arrays from parsedAuditAccesses; column one
						// edits index 0 and column two edits index 1.
						auditingTable = new TableEditOrganizerPlus(auditingGroup, SWT.BORDER | SWT.FULL_SELECTION, true, null,
								new TableEditOrganizerPlus.FieldViewer[] {
									new TableEditOrganizerPlus.ComboViewer(true, UIPlugin.getString("EacRACFProfileDialog.51")) {
										@Override
										public String[] getChoices(Object target)
										{
											return AUDIT_CHOICES;
										}
										@Override
										public String getDisplayedValue(Object target)
										{
											return ((String[])target)[0];
										}
										@Override
										public void setDisplayedValue(Object target, String value)
										{
											((String[])target)[0] = value;
										}
									},
									new TableEditOrganizerPlus.ComboViewer(true, UIPlugin.getString("EacRACFProfileDialog.52")) {
										@Override
										public String[] getChoices(Object target)
										{
											return ACCESS_CHOICES;
										}
										@Override
										public String getDisplayedValue(Object target)
										{
											return ((String[])target)[1];
										}
										@Override
										public void setDisplayedValue(Object target, String value)
										{
											((String[])target)[1] = value;
										}
									},
								});
						Table table = auditingTable.getTable();
						{
							table.setHeaderVisible(true);
							table.setLinesVisible(true);
							table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
						}
						{
							Button addButton = new Button(auditingGroup, SWT.PUSH);
							addButton.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true));
							addButton.setText(UIPlugin.getString("EacRACFProfileDialog.53"));
							addButton.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									// A new auditing row defaults to {"ALL", "NONE"}, which
									// updateValues writes back as "ALL(NONE)".
									auditingTable.addObject(new String[] { AUDIT_CHOICES[0], ACCESS_CHOICES[0] });
									selectLastItem(auditingTable);
								}
							});
						}
						{
							Button removeButton = new Button(auditingGroup, SWT.PUSH);
							removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
							removeButton.setText(UIPlugin.getString("EacRACFProfileDialog.54"));
							removeButton.addSelectionListener(new RemoveListener(auditingTable));
						}
					}
					conditionalAccComposite = new Group(accessForm, SWT.NONE);
					conditionalAccComposite.setText(UIPlugin.getString("EacRACFProfileDialog.55"));
					{
						conditionalAccComposite.setLayoutDeferred(false);
						GridLayout layout = new GridLayout();
						layout.numColumns = 2;
						conditionalAccComposite.setLayout(layout);
					}
						
					// Rows are RACFProfile.CondAccessDescriptor objects from
					// profile.conditionalAccess, holding a user, an access level, a key class and
					// a value.
					conditionalAccTable = new TableEditOrganizerPlus(conditionalAccComposite, SWT.BORDER | SWT.FULL_SELECTION, false, null,
							new TableEditOrganizerPlus.FieldViewer[] {
								new TableEditOrganizerPlus.TextViewer(true, UIPlugin.getString("EacRACFProfileDialog.56")) {
									@Override
									public String getDisplayedValue(Object target)
									{
										return ((RACFProfile.CondAccessDescriptor)target).userName;
									}
									@Override
									public void setDisplayedValue(Object target, String value)
									{
										((RACFProfile.CondAccessDescriptor)target).userName = value.toUpperCase();
									}
								},
								new TableEditOrganizerPlus.ComboViewer(true, UIPlugin.getString("EacRACFProfileDialog.57")) {
									@Override
									public String[] getChoices(Object target)
									{
										return ACCESS_CHOICES;
									}
									@Override
									public String getDisplayedValue(Object target)
									{
										return ((RACFProfile.CondAccessDescriptor)target).access;
									}
									@Override
									public void setDisplayedValue(Object target, String value)
									{
										((RACFProfile.CondAccessDescriptor)target).access = value;
									}
								},
								new TableEditOrganizerPlus.ComboViewer(true, UIPlugin.getString("EacRACFProfileDialog.58")) {
									@Override
									public String[] getChoices(Object target)
									{
										return KEY_CHOICES;
									}
									// the APPCPORT key class is shown to the user as "LU NAME"
									@Override
									public String getDisplayedValue(Object target)
									{
										final String keyClass = ((RACFProfile.CondAccessDescriptor)target).keyClass;
										if (ParserUtil.areObjectsEqual(keyClass, "APPCPORT")) {
											return "LU NAME";
										} else {
											return keyClass;
										}
									}
									// Reverses the display mapping before storing: choosing "LU
									// NAME" stores "APPCPORT", while "PROGRAM", "CONSOLE" or
									// "TERMINAL" are stored unchanged.
									@Override
									public void setDisplayedValue(Object target, String value)
									{
										if (ParserUtil.areObjectsEqual(value, "LU NAME")) {
											value = "APPCPORT";
										}
										((RACFProfile.CondAccessDescriptor)target).keyClass = value;
									}
								},
								new TableEditOrganizerPlus.TextViewer(true, UIPlugin.getString("EacRACFProfileDialog.63")) {
									@Override
									public String getDisplayedValue(Object target)
									{
										return ((RACFProfile.CondAccessDescriptor)target).valueEntity;
									}
									@Override
									public void setDisplayedValue(Object target, String value)
									{
										((RACFProfile.CondAccessDescriptor)target).valueEntity = value;
									}
								},
							});						
					Table table = conditionalAccTable.getTable();
					{
						table.setLinesVisible(true);
						table.setHeaderVisible(true);
						table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
					}
					{
						Button addButton = new Button(conditionalAccComposite, SWT.PUSH);
						addButton.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true));
						addButton.setText(UIPlugin.getString("EacRACFProfileDialog.64"));
						addButton.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent e) {
								// A new conditional entry defaults to a blank user, "NONE" access,
								// key class "PROGRAM" and a blank value.
								conditionalAccTable.addObject(new RACFProfile.CondAccessDescriptor("", ACCESS_CHOICES[0], KEY_CHOICES[0], ""));
								selectLastItem(conditionalAccTable);
							}
						});
					}
					{
						Button removeButton = new Button(conditionalAccComposite, SWT.PUSH);
						removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
						removeButton.setText(UIPlugin.getString("EacRACFProfileDialog.67"));
						removeButton.addSelectionListener(new RemoveListener(conditionalAccTable));
					}
				
					accessForm.setWeights(new int[] {1, 1});
				}
			}
			mainForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// Splits the width about 40% to 60%: 288 of 725 parts go to properties and categories,
			// 437 to the access tables.
			mainForm.setWeights(new int[] {288, 437});
		}
		
		// Both calls need every table and editor field set, so they must stay after the whole
		// widget tree is built.
		setHelpIds();
		initValues();
		
		return top;
	}
	
	/**
	 * Loads the profile into the widgets; a null name shows as empty text.
	 */
	protected void initValues() {
		profileNameText.setText( ParserUtil.asNonNullString(profile.profileName) );

		parsedAuditAccesses = new LinkedList();
		// Each auditing string such as "ALL(READ)" becomes {"ALL", "READ"} through
		// parseAuditAccess.
		for (Iterator descrIter = profile.auditing.iterator(); descrIter.hasNext(); ) {
			String auditDescr = (String) descrIter.next();
			String[] parsedAudit = parseAuditAccess(auditDescr);
			parsedAuditAccesses.add(parsedAudit);
		}
		auditingTable.setObjects(parsedAuditAccesses);
		
		parsedCategories = new LinkedList();
		for (Iterator catIter = profile.categories.iterator(); catIter.hasNext(); ) {
			String category = (String) catIter.next();
			parsedCategories.add(new String[] {category});
		}
		categoriesTable.setObjects(parsedCategories);

		condAccButton.setSelection(profile.useConditionalAccess);
		// Called with a null event after setting the checkbox, so the enabled state of both access
		// groups matches the loaded profile before the user sees it.
		condAccButtonListener.widgetSelected(null);
		
		// Null access lists are replaced on the profile itself, so the tables are given a list
		// they can hold and the profile keeps it afterwards.
		if (profile.standardAccess == null) {
			profile.standardAccess = new LinkedList();
		}
		standardAccTable.setObjects(profile.standardAccess);
		
		if (profile.conditionalAccess == null) {
			profile.conditionalAccess = new LinkedList();
		}
		conditionalAccTable.setObjects(profile.conditionalAccess);
	}
	
	/**
	 * Writes back only the name, the refresh flag, auditing and categories; the standard and
	 * conditional access lists are the profile's own lists handed to the tables in initValues and
	 * are not rebuilt here.
	 */
	protected void updateValues() {
		// The trimmed text is stored; isValid later rejects an empty result.
		profile.profileName = profileNameText.getText().trim();
		
		setroptsRefresh = setroptsRefreshButton.getSelection();
		
		// The auditing list is rebuilt from scratch, so rows removed in the table disappear; for
		// example {"FAILURES", "UPDATE"} becomes "FAILURES(UPDATE)".
		profile.auditing = new LinkedList();
		for (Iterator auditAccIter = parsedAuditAccesses.iterator(); auditAccIter.hasNext();) {
			final String[] auditAcc = (String[]) auditAccIter.next();
			profile.auditing.add( unparseAuditAccess(auditAcc) );
		}

		// Each category is unwrapped from its one-element array into a fresh list.
		profile.categories = new LinkedList();
		for (Iterator catIter = parsedCategories.iterator(); catIter.hasNext();) {
			profile.categories.add(((String[])catIter.next())[0]);
		}
	}
	
	/**
	 * updateValues runs first so that isValid checks the edited values; when validation fails the
	 * dialog stays open with an error message, but the profile already holds the edits.
	 */
	protected void okPressed() {
		updateValues();
		if (isValid())
			super.okPressed();
	}
	
	/**
	 * Checks run in order and the first failure sets its own error message and returns false, so
	 * only one problem is reported at a time.
	 */
	protected boolean isValid() {
		if (profileNameText.getText().trim().length() == 0) {
			setErrorMessage(UIPlugin.getString("EacRACFProfileDialog.68"));
			return false;
		}
		// When the profile reports itself generic, a non-empty volume or unit is refused; null and
		// "" both count as unset.
		if (profile.isGeneric() && profile.volume != null && profile.volume.length() != 0) {
			setErrorMessage(UIPlugin.getString("EacRACFProfileDialog.69"));
			return false;
		}
		if (profile.isGeneric() && profile.unit != null && profile.unit.length() != 0) {
			setErrorMessage(UIPlugin.getString("EacRACFProfileDialog.70"));
			return false;
		}
		// A MODEL or GENERIC dataset type may not carry a volume or unit either, even when
		// isGeneric is false.
		if (ParserUtil.areObjectsEqual(profile.datasetType, TYPE_MODEL) || ParserUtil.areObjectsEqual(profile.datasetType, TYPE_GENERIC)) {
			if (profile.volume != null && profile.volume.length() > 0) {
				setErrorMessage(UIPlugin.getString("EacRACFProfileDialog.71"));
				return false;
			}
			if (profile.unit != null && profile.unit.length() > 0) {
				setErrorMessage(UIPlugin.getString("EacRACFProfileDialog.72"));
				return false;
			}
		}
		// Any nonzero result from ValueValidator rejects the volume.
		if (ValueValidator.isValid(profile.volume, 230, false) != 0) {
			setErrorMessage(UIPlugin.getString("EacRACFProfileDialog.73"));
			return false;
		}
		// The unit must match as a whole: letters, digits and hyphens, up to eight characters. For
		// example "3390" passes, an empty unit passes, and a nine-character unit fails; a null
		// unit skips the check.
		if (profile.unit != null && ! Pattern.matches("^[a-zA-Z0-9[-]]{0,8}", profile.unit)) {
			setErrorMessage(UIPlugin.getString("EacRACFProfileDialog.75"));
			return false;
		}
		return true;
	}
	
	/**
	 * Expects the form NAME(ACCESS): it splits at the first '(' and drops the final character, so
	 * "FAILURES(UPDATE)" gives {"FAILURES", "UPDATE"}. Null or empty input gives the default
	 * {"ALL", "NONE"}.
	 */
	private static String[] parseAuditAccess(String DSNAccess) {
		if (DSNAccess == null || DSNAccess.length() == 0) {
			return new String[] {AUDIT_CHOICES[0], ACCESS_CHOICES[0]};
		}
		
		int idx = DSNAccess.indexOf('(');
		return new String[] {DSNAccess.substring(0, idx), DSNAccess.substring(idx + 1, DSNAccess.length() - 1)};
	}

	/**
	 * The inverse of parseAuditAccess: {"SUCCESS", "ALTER"} becomes "SUCCESS(ALTER)".
	 */
	private static String unparseAuditAccess(final String[] parsedDSNAccess) {
		return parsedDSNAccess[0] + "(" + parsedDSNAccess[1] + ")";
	}
	
	/**
	 * Called right after addObject, so the last row is the one just added and the index is never
	 * negative here.
	 */
	private static void selectLastItem(TableEditOrganizerPlus organizer) {
		Table table = organizer.getTable();
		table.select(table.getItemCount() - 1);
		table.setFocus();
	}
	
	/**
	 * A fixed 900 by 600 pixel start size gives the two sash panes room; the shell can still be
	 * resized.
	 */
	protected Point getInitialSize()
	{
		return new Point(900, 600);
	}

	/**
	 * Returns the same object passed to the constructor, now holding whatever the user edited.
	 */
	public RACFProfile getProfile()
	{
		return profile;
	}
	
	/**
	 * Reports the checkbox state captured when OK was pressed; it stays false if the dialog was
	 * cancelled.
	 */
	public boolean needSetroptsRefresh()
	{
		return setroptsRefresh;
	}
	

	/**
	 * Ignores its event argument, which is why initValues can call it with null; it records the
	 * checkbox in the profile and enables exactly one of the two access groups.
	 */
	private final class ConditionalAccessButtonListener extends SelectionAdapter
	{
		public void widgetSelected(SelectionEvent e)
		{
			profile.useConditionalAccess = condAccButton.getSelection();
			conditionalAccTable.getTable().setEnabled(profile.useConditionalAccess);
			conditionalAccComposite.setEnabled(profile.useConditionalAccess);
			standardAccTable.getTable().setEnabled(!profile.useConditionalAccess);
			standardAccComposite.setEnabled(!profile.useConditionalAccess);
		}
	}
		
	/**
	 * Shared by all four tables; each instance removes the selected row from the organizer it was
	 * built with.
	 */
	private class RemoveListener extends SelectionAdapter {
		private TableEditOrganizerPlus table;
		public RemoveListener(TableEditOrganizerPlus table) {
			this.table = table;
		}
		public void widgetSelected(SelectionEvent e) {
			Table realTable = table.getTable();
			List tableContent = table.getObjects();
			int idx = realTable.getSelectionIndex();
			// With no selection getSelectionIndex returns -1, so the click does nothing; the upper
			// bound also guards against a row index beyond the organizer's object list.
			if (idx < 0 || idx >= tableContent.size())
				return;
			// Removes by the object attached to the row's data rather than by index, which removes
			// that same element from the list that initValues handed to the table.
			table.removeObject(realTable.getItem(idx).getData());
		}
	}		
}
