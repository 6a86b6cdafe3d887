/*
 * Builds and runs an editor page for the project's types. It holds a left list of default type
 * names, arrow buttons that copy defaults into the project or remove project types, an editable
 * table of the project's Flmtype objects, and Edit, New, Comment and Validate buttons. The project
 * editor's input holds the data: every change goes through it, and loadTable then re-reads
 * typesMap from it and refills the table, optionally restoring the selection by type name.
 * Construction order matters: the editor is stored first, then createContents builds widgets and
 * wires listeners, then initValues reloads defaults and project types. Accepted cell edits pass
 * per-column validators that trigger a reload and editor.reviewState().
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZObjectValidator;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.dialogs.GroupOrTypeDeleteDialog;
import com.bramemex.auz.sclmui.dialogs.TypeDialogPlus;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.ObjectsUpdater;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

/**
 * <p><b>TypePagePlus:</b> this page is used for Type management.</p>
 * <p>User may modify the editing table of all types.</p> 
 * <p>A new type can be created and deleted.</p>
 * <p>User may add to the types table type(s) from the default type's list.</p> 
 * <p>Setting of all present types may be changed in the types table.</p>
 *
 */
public class TypePagePlus extends Composite implements IAUZEditorPage {
	
	public static final String[] copyright =
	{ "5655-U74\n",
	  "\ufffd\ufffd Copyright Example Corp. 2006, 2009 All Rights Reserved." };

//UI components related fields	
	private List sourceList;  
	/**
	 * The arrow buttons move types between the default list and the table; they are created in
	 * createContents and wired in initPage.
	 */
	private Button removeAllButton;
	private Button removeButton;
	private Button addAllButton;
	private Button addButton;
	private Button newButton;
	/**
	 * Edit and Comment start disabled and are switched by setTableButtonsEnabled as the table
	 * selection changes.
	 */
	private Button editButton;
	private Button commentButton;
	private Button validateButton;
//Types data fields	
	private Map defaultTypesMap;  // k: type name (String), v: Flmtype object with the same name
	/**
	 * Project types keyed by type name, replaced from the editor input on every loadTable;
	 * handlers look rows up here by their column-0 text, so it must be reloaded after each change
	 * to the project.
	 */
	private Map typesMap;  
    /**
     * Must be set before createContents runs, because building the page reads the editor input,
     * localizer and defaults through it.
     */
    ProjectEditor editor;
    
	/**
	 * Assigned late in createContents; the validators and listeners read it only when they are
	 * called, after it is set.
	 */
	TableEditOrganizerPlus typesTable; // = table page's content control
	
    /**
     * These indices also index the validators array, and the ID_TYPE column text is the key used
     * for every name lookup.
     */
    private final static int ID_TYPE = 0;  // indices of the columns in the types list
    private final static int ID_EXT = 1;  
    private final static int ID_AVNOOFREC = 2;  
    private final static int ID_NOOFMEM = 3; 
    private final static int ID_BACKUP = 4; 
    private final static int ID_ISAPACK = 5; 
    private final static int ID_PACKFILE = 6; 
    private final static int ID_REUSEDAYS = 7;
	/**
	 * Constructor
	 * @param parent
	 * @param style
	 * @param projectEditor
	 */
	public TypePagePlus(Composite parent, int style, ProjectEditor projectEditor) {
		super(parent, style);
		// Comes before createContents, whose loadDefaultTypes and loadTable go through the editor.
		setProjectEditor(projectEditor);
		createContents();
		// Repeats the loads that createContents already did; with no selection yet, restoring the
		// selection just refills the table.
		initValues();
	}

	/**
	 * Lays out four grid columns: the default list group, the arrow buttons, the types table group
	 * and the right-hand buttons. It ends by setting help ids, wiring listeners through initPage
	 * and filling the table, so every widget must exist before those three calls.
	 */
	public void createContents() {
		GridLayout mainLayout = new GridLayout();
		mainLayout.horizontalSpacing = 10;
		mainLayout.verticalSpacing = 10;
		mainLayout.numColumns = 4;
		setLayout(mainLayout);
		//Default types list
		Group sourceGroup = new Group(this, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		gd.heightHint = 1; // hint to shrink group bottom off the page
		sourceGroup.setLayoutData(gd);
		sourceGroup.setText(SclmPlugin.getString("TypePagePlus.0"));
		GridLayout gl = new GridLayout();
		sourceGroup.setLayout(gl);
		// Multi-select, so addButton can copy several default types in one step.
		sourceList = new List (sourceGroup, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);	  
		GridData gdList = new GridData(SWT.FILL, SWT.FILL, false, true);
		gdList.widthHint = 70; // set the list width to accommodate the Type name length
		sourceList.setLayoutData(gdList);
		//Buttons
		Composite middle = new Composite(this, SWT.NONE);
		GridData gdmiddle = new GridData (SWT.CENTER, SWT.CENTER, false, false);
		gdmiddle.widthHint = 40;
		middle.setLayoutData(gdmiddle);
		GridLayout glmiddle = new GridLayout();
		glmiddle.verticalSpacing = 10;
		middle.setLayout(glmiddle);
		{
		addButton = new Button(middle, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		addButton.setText(">");
		addAllButton = new Button(middle, SWT.NONE);
		addAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,true, false));
		addAllButton.setText(">>");
		removeButton = new Button(middle, SWT.NONE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		removeButton.setText("<");
		removeAllButton = new Button(middle, SWT.NONE);
		removeAllButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		removeAllButton.setText("<<");
		}
		// Types table
		Group grp2 = new Group(this, SWT.NONE);
		grp2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		grp2.setText(SclmPlugin.getString("TypePagePlus.5"));
		grp2.setLayout(new GridLayout());
		// The localized heading string must split on commas into at least eight names, one per ID_
		// constant, or indexing by ID_REUSEDAYS fails.
		final String[] columnNames = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("TypePage.ColumnNames"), ",");	  //$NON-NLS-1$ //$NON-NLS-2$
		// One initial width per column, in the same order as the ID_ constants.
		final int[] initWidths = { 80, 70, 70, 70, 50, 50, 50, 70};
		// Viewers link each column to Flmtype getters and setters, and their order must match the
		// ID_ constants; the name column has only a getter.
		TableEditOrganizerPlus.FieldViewer[] views = {   new TableEditOrganizerPlus.TextViewer(false, columnNames[ID_TYPE]) {
			public String getDisplayedValue(Object value) {
				return ((Flmtype) value).getName();
			}
		}, new TableEditOrganizerPlus.TextViewer(columnNames[ID_EXT]) {
			// The extension is stored upper-cased, so typing cob stores COB.
			public void setDisplayedValue(Object value, String displayedValue) {
				((Flmtype) value).setExtend(displayedValue.toUpperCase());
			}
			public String getDisplayedValue(Object value) {
				String it = ((Flmtype) value).getExtend();
				return (it == null) ? "" : it; //$NON-NLS-1$
			}
			public boolean isModifiable(Object value) {
				return !((Flmtype)value).isGenerated(); // type processed in Generate wizard cannot be modifiable
			}
		}, new TableEditOrganizerPlus.TextViewer(true, columnNames[ID_AVNOOFREC]) {
			// Blank or whitespace-only text clears the value to null; other text goes to new
			// Integer, which does not trim, so "120" stores 120 while "12a" or " 12" throws before
			// the setter runs, keeping the old value and showing the AUZ350 message followed by
			// the rejected text.
			public void setDisplayedValue(Object value, String displayedValue) {
				try {
					Integer it = (displayedValue != null && displayedValue.trim().length() != 0) ? new Integer(displayedValue)
							: null;
					((Flmtype) value).setNumOfRecords(it);
				} catch (NumberFormatException exc) {
					callMessageDialog((editor.getAUZRemoteTools().getLocalizer().localize("AUZ350") + " " + displayedValue)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			public String getDisplayedValue(Object value) {
				Integer it = ((Flmtype) value).getNumOfRecords();
				return (it == null) ? "" : it.toString(); //$NON-NLS-1$
			}
		}, new TableEditOrganizerPlus.TextViewer(true, columnNames[ID_NOOFMEM]) {
			// Same blank-to-null and Integer parsing rule as the records column, applied to the
			// member count.
			public void setDisplayedValue(Object value, String displayedValue) {
				try {
					Integer it = (displayedValue != null && displayedValue.trim().length() != 0) ? new Integer(displayedValue)
							: null;
					((Flmtype) value).setNumOfMembers(it);
				} catch (NumberFormatException exc) {
					callMessageDialog((editor.getAUZRemoteTools().getLocalizer().localize("AUZ350") + " " + displayedValue)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			public String getDisplayedValue(Object value) {
				Integer it = ((Flmtype) value).getNumOfMembers();
				return (it == null) ? "" : it.toString(); //$NON-NLS-1$
			}
		}, new TableEditOrganizerPlus.BooleanViewer(columnNames[ID_BACKUP], true) {
			// The three flag columns share one shape: a Boolean getter, a setter, and no editing
			// for generated types.
			public Boolean getValue(Object value) {
				return ((Flmtype) value).getBackupFlag();
			}
			public void setValue(Object value, Boolean v) {
				((Flmtype) value).setBackupFlag(v);
			}
			public boolean isModifiable(Object value) {
				return !((Flmtype)value).isGenerated(); // type processed in Generate wizard cannot be modifiable
			}
		}, new TableEditOrganizerPlus.BooleanViewer(columnNames[ID_ISAPACK], true) {
			public Boolean getValue(Object value) {
				return ((Flmtype) value).getIsaPackFlag();
			}
			public void setValue(Object value, Boolean v) {
				((Flmtype) value).setIsaPackFlag(v);
			}
			public boolean isModifiable(Object value) {
				return !((Flmtype)value).isGenerated(); // type processed in Generate wizard cannot be modifiable
			}
		}, new TableEditOrganizerPlus.BooleanViewer(columnNames[ID_PACKFILE], true) {
			public Boolean getValue(Object value) {
				return ((Flmtype) value).getPackFileFlag();
			}
			public void setValue(Object value, Boolean v) {
				((Flmtype) value).setPackFileFlag(v);
			}
			public boolean isModifiable(Object value) {
				return !((Flmtype)value).isGenerated(); // type processed in Generate wizard cannot be modifiable
			}
		}, new TableEditOrganizerPlus.TextViewer(columnNames[ID_REUSEDAYS]) {
			// Reuse days use the same parsing rule; unlike the two count columns, this one cannot
			// be edited on generated types.
			public void setDisplayedValue(Object value, String displayedValue) {
				try {
					Integer it = (displayedValue != null && displayedValue.trim().length() != 0) ? new Integer(displayedValue)
							: null;
					((Flmtype) value).setReuseDays(it);
				} catch (NumberFormatException exc) {
					callMessageDialog((editor.getAUZRemoteTools().getLocalizer().localize("AUZ350") + " " + displayedValue)); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			public String getDisplayedValue(Object value) {
				Integer it = ((Flmtype) value).getReuseDays();
				return (it == null) ? "" : it.toString(); //$NON-NLS-1$
			}
			public boolean isModifiable(Object value) {
				return !((Flmtype)value).isGenerated(); // type processed in Generate wizard cannot be modifiable
			}
		}    };
		// Indexed by column; the ID_TYPE slot is left null because no validator is assigned to the
		// name column.
		TableEditOrganizerPlus.FieldValidator[] validators = new TableEditOrganizerPlus.FieldValidator[8];
		  
		validators[ID_EXT] = new TableEditOrganizerPlus.FieldValidator() {
			protected boolean isDisplayedValueValid0(Object obj, String displayedValue){
			  // ValueValidator.isValid returns 0 for acceptable text under rule code 201; any
			  // other result shows AUZ653 and rejects the edit.
			  boolean result = ValueValidator.isValid(displayedValue,
					  201, false) == 0; 
		      if (!result) { 
		    	  String localizedMessage = editor.getAUZRemoteTools().getLocalizer().localize("AUZ653"); //$NON-NLS-1$
		    	  callMessageDialog(localizedMessage);
		    	  return false;
		      }
		      // Each accepted edit fires the change listener registered below, which reloads the
		      // table and updates the editor state.
		      typesTable.fireObjectChanged();
		      return true;
		    }
		};
		validators[ID_AVNOOFREC] = new TableEditOrganizerPlus.FieldValidator() {
			// Record and member counts are checked with rule codes 202 and 203, and both show
			// AUZ350 on failure.
			protected boolean isDisplayedValueValid0(Object obj, String displayedValue){
			    boolean result = ValueValidator.isValid(displayedValue,
			    		202, false) == 0; 
			    if (!result) { 
			    	callMessageDialog(editor.getAUZRemoteTools().getLocalizer().localize("AUZ350")); //$NON-NLS-1$
			    	return false;
			    }
		      typesTable.fireObjectChanged();
		      return true;
		    }
		};
		validators[ID_NOOFMEM] = new TableEditOrganizerPlus.FieldValidator() {
			protected boolean isDisplayedValueValid0(Object obj, String displayedValue){
			    boolean result = ValueValidator.isValid(displayedValue,
			    		203, false) == 0; 
			    if (!result) {
			    	callMessageDialog(editor.getAUZRemoteTools().getLocalizer().localize("AUZ350")); //$NON-NLS-1$
			    	return false;
			    }
		      typesTable.fireObjectChanged();
		      return true;
		    }
		};
		validators[ID_BACKUP] = new TableEditOrganizerPlus.FieldValidator() {
			// The flag columns need no check; their validators only report the change.
			protected boolean isDisplayedValueValid0(Object obj, String displayedValue){
		      typesTable.fireObjectChanged();
		      return true;
		    }
		};
		validators[ID_ISAPACK] = new TableEditOrganizerPlus.FieldValidator() {
			protected boolean isDisplayedValueValid0(Object obj, String displayedValue){
			  typesTable.fireObjectChanged();
			  return true;
			}
		};
		validators[ID_PACKFILE] = new TableEditOrganizerPlus.FieldValidator() {
			protected boolean isDisplayedValueValid0(Object obj, String displayedValue){
			  typesTable.fireObjectChanged();
			  return true;
			}
		};
		validators[ID_REUSEDAYS] = new TableEditOrganizerPlus.FieldValidator() {
			protected boolean isDisplayedValueValid0(Object obj, String displayedValue){
			    // Rule code 204 guards reuse days, with the same AUZ350 message on failure.
			    boolean result = ValueValidator.isValid(displayedValue,
			    		204, false) == 0; 
			    if (!result) {
			    	String localizedMessage = editor.getAUZRemoteTools().getLocalizer().localize("AUZ350");  //$NON-NLS-1$
			    	callMessageDialog(localizedMessage);
			    	return false;				
			    }
		      typesTable.fireObjectChanged();
		      return true;
		    }
		};
		// Created only after views and validators exist, since its constructor takes both arrays.
		typesTable = new TableEditOrganizerPlus(grp2, SWT.BORDER | SWT.FULL_SELECTION
	            | SWT.MULTI, true, initWidths, views, validators);
		// Every accepted cell edit ends here: the table is rebuilt from the editor input, the
		// selected names are kept, and the editor re-checks its state.
		typesTable.addObjectChangeListener(new TableEditOrganizerPlus.IObjectChangeListener() {
	    	public void objectChanged() {
	    		loadTable(true);
	    		editor.reviewState();
	    	}
	      });
		Table table = typesTable.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	    // In SWT this only sets the header's sort indicator; it does not reorder rows.
	    table.setSortColumn(table.getColumn(ID_TYPE));
	    table.setSortDirection(SWT.UP);
	    // Buttons to the right
	    Composite rightButt = new Composite(this, SWT.NONE);
		GridData gdright = new GridData (SWT.CENTER, SWT.CENTER, false, false);
		rightButt.setLayoutData(gdright);
		rightButt.setLayout(new GridLayout());
		{
		    editButton = new Button(rightButt, SWT.NONE);
		    editButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		    editButton.setText(SclmPlugin.getString("TypePagePlus.6"));
		    editButton.setEnabled(false); //it is enabled only when type is selected
		    newButton = new Button(rightButt, SWT.NONE);
		    newButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		    newButton.setText(SclmPlugin.getString("TypePagePlus.7"));
		    commentButton = new Button(rightButt, SWT.NONE);
		    commentButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		    commentButton.setText(SclmPlugin.getString("TypePagePlus.8"));
		    commentButton.setEnabled(false); //it is enabled only when type is selected
		    validateButton = new Button(rightButt, SWT.NONE);
		    validateButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		    validateButton.setText(SclmPlugin.getString("TypePagePlus.12"));
		}
	    setHelpIDs();
		// initPage fills the default list and attaches listeners, so it needs every button and
		// typesTable to exist already.
		initPage();
	    loadTable(false); // initial loading of the table is done only after the initial values set
	}
	
	/**
	 * Opens an error message dialog with the given message.
	 */
	final void callMessageDialog(String localizedMessage) {
		// Parented to the active workbench window's shell; JFace open blocks by default, so the
		// caller waits until OK is pressed.
		new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getShell(),
					SclmPlugin.getString("GroupTableDialog.6"), null, localizedMessage,
					MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL }, 0).open();
	}
	
	/**
	 * Method for setting help in contextual help (F1) for objects of the Type page.
	 * Called from constructor after page creation.
	 */
	public void setHelpIDs() {
		// Each widget gets its own help context id, except the four arrow buttons, which share
		// one.
		SclmPlugin.setHelp(sourceList, "types_default");
		SclmPlugin.setHelp(typesTable.getTable(), "types_list");
		SclmPlugin.setHelp(addAllButton, "types_manipulate_buttons");
		SclmPlugin.setHelp(addButton, "types_manipulate_buttons");
		SclmPlugin.setHelp(removeButton, "types_manipulate_buttons");
		SclmPlugin.setHelp(removeAllButton, "types_manipulate_buttons");
		SclmPlugin.setHelp(editButton, "types_edit_button");
		SclmPlugin.setHelp(newButton, "types_add_button");
		SclmPlugin.setHelp(commentButton, "types_comment_button");
		SclmPlugin.setHelp(validateButton, "types_validate_button");
	}
	
	/**
	 * Fills the default types list and adds the listeners.
	 */
	public void initPage() {
		loadDefaultTypes();
		/*
		 * Setting DefaultButton as the enter listener
		 */
		getParent().getShell().setDefaultButton(newButton);
	    /*
	     * Adding listeners
	     */
		
		newButton.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		    	// An empty type goes to the dialog along with typesMap and true, where the edit
		    	// path passes false; it is added to the project only when the dialog returns OK.
		    	Flmtype flmType = new Flmtype(null);
		    	
		    	if (new TypeDialogPlus(getShell(), flmType, typesMap, true, 
		    			editor.getAUZRemoteTools().getLocalizer()).open() == Window.OK){
		    		editor.getAUZEditorInput().addToProject(flmType);
		    		// The selection is cleared and the table reloaded without restoring it, so
		    		// setTableSelection with isOwn true leaves only the new type selected.
		    		typesTable.getTable().deselectAll();

		    			loadTable(false);
		    			setTableSelection(flmType.getName(), true); // we need to see just added element and select it only
		    	}
		       }			
		    });
		
		// One EditListener class serves both the Edit button and double-clicks on the table.
		editButton.addSelectionListener(new EditListener());
		
		typesTable.getTable().addMouseListener(new EditListener());

		typesTable.getTable().addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				setTableButtonsEnabled();
			}
		});

	       addButton.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent e) {
	    			boolean isChange = false;
	    			int[] selection = sourceList.getSelectionIndices();
					// Nothing happens when no default type is selected.
					if (selection.length == 0)
						return;
			    	// Values of the left list:
			    	Map defaultMap = defaultTypesMap;
			    	// Parallel to selection: entry i holds a name only if default i was added, and
			    	// stays null when the project already has a type of that name.
			    	String[] addedNames = new String[selection.length]; //only when no error for adding
					typesTable.getTable().deselectAll();
					for (int i = 0; i < selection.length; i++) {
						String key = sourceList.getItem(selection[i]);
						// The list text is a key of defaultTypesMap because loadDefaultTypes fills
						// the list from those keys.
						Flmtype obj = (Flmtype)defaultMap.get(key);
						if (typesMap.get(obj.getName()) == null) {
							// The copy from cloneWithoutId is added to the project, never the
							// default object itself.
							Flmtype objCopy = obj.cloneWithoutId();
							editor.getAUZEditorInput().addToProject(objCopy);
							isChange = true;
							addedNames[i] = obj.getName();//only when no error for adding
						}
					}
					if (isChange) {
						sourceList.deselectAll();
						// Reloads, then selects each added name with isOwn false, which extends
						// the selection: selecting A, B and C in the list when B already exists
						// leaves A and C selected.
						loadTable(false);
						for (int i = 0; i < addedNames.length; i++) {
							if (addedNames[i] == null)
								continue;
							setTableSelection(addedNames[i], false); //list of types grows
						}
					}
	    		}
	    	});
	      addAllButton.addSelectionListener(new SelectionAdapter() {
	        	public void widgetSelected(SelectionEvent e) {
					boolean isChange = false;
			    	// Values of the left list:
			    	Map defaultMap = defaultTypesMap;
			    	// Adds a clone of every default type whose name is not yet in typesMap. Unlike
			    	// addButton, it reloads with restoreSelection true, so the earlier table
			    	// selection is kept.
			    	Collection cll = defaultMap.values();
					for (Iterator iter = cll.iterator(); iter.hasNext();) {
						Flmtype obj = (Flmtype) iter.next();
						if (typesMap.get(obj.getName()) == null) {
							Flmtype objCopy = (Flmtype)obj.clone();
							editor.getAUZEditorInput().addToProject(objCopy);
							isChange = true;
						}
					}
					if (isChange) {
						sourceList.deselectAll();
						loadTable(true);
					}
	        	}
	        });
	       removeButton.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent e) {
	    	    	if (typesTable.getTable().getSelectionCount() == 0){
	    	    		 return;
	    	    	}
	                int[] selectionIndices = typesTable.getTable().getSelectionIndices();
					Collection colRemTypes = new LinkedList();
					for (int i = 0; i < selectionIndices.length; i++) {
						// Each selected row's column-0 text is the key back into typesMap.
						String key = typesTable.getTable().getItem(
								selectionIndices[i]).getText(0);
						Flmtype removeType = (Flmtype) typesMap.get(key);
						colRemTypes.add(removeType);
					}
					removeTypes(colRemTypes);
	    		}
	    	});
	       removeAllButton.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent e) {
	    	    	Collection colAllTypes = typesMap.values(); //the same as typesTable.getInput();
	    			if (colAllTypes.size() == 0)
	    				return;
	    			// removeTypes reloads typesMap and the table only after its loop over this
	    			// collection ends.
	    			removeTypes(colAllTypes);
	    		}
	    	});
	       
	       commentButton.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent e) {
	    			// Comments apply to one type; getTargetType returns null when no row is
	    			// selected.
	    			Flmtype obj = getTargetType();
	    			if (obj == null)
	    				return;
	    	    	editor.editCommentsInProject(obj);
	    		}
	      });
	       
	       validateButton.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent e) {
	    			validate();
	    		}
	      });
	}

	/**
	 * Method to remove Types by given collection of objects with warnings and accumulated errors
	 */
	private void removeTypes(Collection colRemTypes){
		// Once the dialog's confirmation option is turned off, removeAll stops further prompting,
		// and the last answer's cancel and include-data choices apply to all remaining types.
		boolean removeAll = false;
		boolean cancelWarnings = false;
		boolean isRemoveData = false;
		boolean generatedPresence = false;
		for (Iterator it = colRemTypes.iterator(); it.hasNext();) {
			Flmtype removeType = (Flmtype) it.next();
			// Generated types are never removed; a single AUZ800 message after the loop covers all
			// of them.
			if (removeType.isGenerated()) {
				generatedPresence = true;
				continue;
			}
			if (!removeAll) {
				GroupOrTypeDeleteDialog dlg = new GroupOrTypeDeleteDialog(
						getShell(), SclmPlugin.getString("TypePagePlus.26") + " "
								+ removeType.getName(),
						false);
				cancelWarnings = dlg.open() != 0; // the type is not deleted when cancelled
				removeAll = dlg.isConfirmationOff();
				isRemoveData = dlg.isIncludeData();
			}
			if (!cancelWarnings) {
				// When checkTypeAndRelations fails, AUZ804 is shown with the type name appended to
				// the key before it is localized, and that type is skipped while the loop goes on.
				if (!editor.getAUZEditorInput().checkTypeAndRelations(
						removeType)) { // error
					String message = "AUZ804 ";
					callMessageDialog(editor.getAUZRemoteTools().getLocalizer().localize(
									message + removeType.getName()));
					continue;
				}
				// isRemoveData comes from the dialog's include-data choice.
				editor.getAUZEditorInput().removeTypeAndRelations(
						removeType, isRemoveData, false);
			}
		}
		if (generatedPresence) {
			String message = "AUZ800";
			callMessageDialog(editor.getAUZRemoteTools().getLocalizer().localize(message));
		}
		// The editor state and the table are refreshed once, at the end, without restoring the
		// selection.
		editor.reviewState();
		loadTable(false);
	}
	
	/**
     * Initializes values for this page 
     */
	public void initValues() {
		// Read again, so that the default types saved with Edit defaults and the project's types
		// changed elsewhere show here.
		loadDefaultTypes();
		loadTable(true);
	}

	private void loadDefaultTypes() {
		// Defaults are fetched again on every call; the list shows their keys sorted
		// case-insensitively, so cobol, ASM, Jcl become ASM, cobol, Jcl.
		defaultTypesMap = editor.getAUZRemoteTools().getDefaults().getDefaultTypesMap ();
		String[] valueArr = ParserUtil.getKeyStrings (defaultTypesMap);
		Arrays.sort(valueArr, String.CASE_INSENSITIVE_ORDER); 
		sourceList.setItems(valueArr);		
	}
	    
    /**
     * Method to load the table with existing Types
     * @param restoreSelection flag telling to restore indices into a new loaded table
     */
	final void loadTable(boolean restoreSelection) { // loading current Types list to Types table
		// Selected names are captured before typesMap is replaced, then matched to their new row
		// indices: an old selection B, D over new rows A, B, C, D gives indices 1 and 3.
		Table table = typesTable.getTable();
		int[] selectionIndices = table.getSelectionIndices();
		String[] oldTypes = new String[selectionIndices.length];
		for (int i = 0; i < selectionIndices.length; i++) {
			oldTypes[i] = table.getItem(selectionIndices[i]).getText(0);
		}
		typesMap = editor.getAUZEditorInput().getTypesValues();
	    LinkedList types = new LinkedList (typesMap.values());
		typesTable.setObjects(types);
		typesTable.setInput(types);
		if (restoreSelection) {
			int j=0;
			// Reuses selectionIndices as the output array and stops once it has found as many
			// matches as there were old selections.
			for (int i = 0; i < table.getItemCount(); i++) {
				String name = table.getItem(i).getText(0);
				for (int k = 0; k < oldTypes.length; k++) {
					if (name.equals(oldTypes[k])) {
						selectionIndices[j++] = i;
						break;
					}
				}
				if (j >= selectionIndices.length)  // all remembered types are bound
					break;
			}
			table.setSelection(selectionIndices);
		}
		// Button state follows the restored or cleared selection.
		setTableButtonsEnabled();
	}
	
	/**
	 * Method to activate/inactivate the specific buttons of the table
	 */
	private void setTableButtonsEnabled(){
		// length counter for selection 
		int selCount = typesTable.getTable().getSelectionCount();
		// Edit and Comment need exactly one row, so both are disabled with zero or several rows
		// selected.
		editButton.setEnabled(selCount == 1);
		commentButton.setEnabled(selCount == 1);
	}

	
	/**
	 * Method to set selection for the table (all selected entries are remembered during the table load), 
	 * assume the name is present in the table
	 */
	private void setTableSelection(String name, boolean isOwn){
		for (int i = 0; i < typesTable.getTable().getItemCount(); i++) {
			if (name.equals(typesTable.getTable().getItem(i).getText(0))) {
				// With isOwn true this row replaces the selection; with false it is added to it.
				// Only the first matching row is used, and a name not in the table changes
				// nothing.
				if (isOwn) {
					 typesTable.getTable().setSelection(i);
				} else {
					 typesTable.getTable().select(i);
				}
				return;
			}
		}
	}
	
	private Flmtype getTargetType() {
		int selection = typesTable.getTable().getSelectionIndex();
		// getSelectionIndex returns -1 when no row is selected, which is turned into a null
		// result.
		if (selection == -1) {
			return null;
		}
		String key = typesTable.getTable().getItem(selection).getText(0);
		return (Flmtype)typesMap.get(key);
	}
	
	/**
	 * Validates all types of the project and shows the found errors,
	 * or an information message when there are none.
	 */
	private boolean validate(){
		// Each type is checked against the full map, then the set as a whole; failures add message
		// keys to errorMessages, which are localized and joined one per line.
		boolean result = true;
		AUZObjectValidator auzObjectValidator;
		Map tmpMap;
		java.util.List errorMessages = new LinkedList();
		StringBuffer stringBuffer;
		auzObjectValidator = new AUZObjectValidator();
		tmpMap = editor.getAUZEditorInput().getTypesValues();
		for (Iterator iter = tmpMap.values().iterator(); iter.hasNext();) {
			Flmtype flmType = (Flmtype) iter.next();
			if (!auzObjectValidator.isTypeParametersValid(flmType, tmpMap,
					errorMessages, false)) {
				result = false;
			}
		}
		if (!auzObjectValidator.isTypeSetValid(tmpMap, errorMessages)) {
			result = false;
		}
		stringBuffer = new StringBuffer();
		for (Iterator iterator = errorMessages.iterator(); iterator.hasNext();){
			stringBuffer.append(editor.getAUZRemoteTools().getLocalizer().localize((String)iterator.next()));
			stringBuffer.append("\n"); //$NON-NLS-1$
		}
		
		// Any failure shows the joined messages in a details dialog; otherwise an information
		// dialog confirms that no errors were found.
		if (!result) {
			DetailsDialog.openDialog(SclmPlugin.getString("TypePagePlus.22"),
					SclmPlugin.getString("TypePagePlus.23"),
					stringBuffer.toString(), MessageDialog.ERROR, false);
		}else{
			new MessageDialog(SclmPlugin
					.getActiveWorkbenchShell(), SclmPlugin
					.getString("TypePagePlus.24"), null, SclmPlugin //$NON-NLS-1$
					.getString("TypePagePlus.25"), MessageDialog.INFORMATION,
					new String[] { IDialogConstants.OK_LABEL }, 1).open();
		}
		
		return result;
	}
	
	/**
     * The page is always valid.
     */
	public boolean isValid() {
		return true;
	}
	
	/**
	 * @return the projectEditor
	 */
	public ProjectEditor getProjectEditor() {
		return editor;
	}
	/**
	 * @param projectEditor the projectEditor to set
	 */
	public void setProjectEditor(ProjectEditor projectEditor) {
		this.editor = projectEditor;
	}
	
	private class EditListener extends SelectionAdapter implements MouseListener {
		/**
		 * Edits a clone, so a cancelled dialog leaves the project unchanged. On OK,
		 * ObjectsUpdater.updateSourceObject runs for the original and the copy, then the editor
		 * input's replaceBy receives both, and the table reloads keeping its selection.
		 */
		private void editType() {
			Flmtype obj = getTargetType();
			if (obj == null)
				return;
			Flmtype objCopy = (Flmtype)obj.clone();
			
			if (new TypeDialogPlus(getShell(), objCopy, typesMap, false, editor.getAUZRemoteTools()
					.getLocalizer()).open() != Window.OK) {
				return;
			}
			ObjectsUpdater oUpdater = new ObjectsUpdater(obj, objCopy);
			oUpdater.updateSourceObject();
			editor.getAUZEditorInput().replaceBy(obj, objCopy);
			loadTable(true);
		}
		public void widgetSelected(SelectionEvent e) {
			editType();
		}
		/**
		 * A double-click runs the same edit; mouseDown and mouseUp are empty and exist only to
		 * satisfy MouseListener.
		 */
		public void mouseDoubleClick(MouseEvent e) {
			editType();
		}
		public void mouseDown(MouseEvent e) {
		}
		public void mouseUp(MouseEvent e) {
		}
	}

}
