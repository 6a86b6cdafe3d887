/*
 * Collects the settings for a remote migration and turns them into a RemoteMigrationRequest. The
 * user adds local files to an editable table, where each row holds one file's name parts and its
 * group, type, optional subproject, language and auth code. The user then picks a change code, a
 * migrate mode and where the date comes from. All table editors and buttons read and write the
 * shared rows list, and initValues pushes that list back into the table after every change. On OK,
 * isValid checks the input, okPressed builds the request from the rows and controls, and
 * getRequest hands it to the caller after the dialog closes.
 */
package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.core.comm.requests.RemoteMigrationRequest;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.parser.Flmproj;
import com.bramemex.auz.core.utils.DebugUtil;
import com.bramemex.auz.core.utils.SCLMVersion;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.AUZTextWidget;
import com.bramemex.auz.ui.TableEditOrganizerPlus;
import com.bramemex.auz.ui.TableEditOrganizerPlus.ComboViewer;
import com.bramemex.auz.ui.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.ui.TableEditOrganizerPlus.TextViewer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.ResourceSelectionDialog;

/**
 * Migration info gathering and setup dialog.
 */
public class RemoteMigrationDialog extends TitleAreaDialog{
  public static final String[] copyright = new String[] {"5697-N68\n", "\ufffd\ufffd Copyright Example Vendor 2007, 2008 All Rights Reserved."};
  
  /**
   * Header texts for the table columns. The array length also sets the size of every MyRow.fields
   * array, so it must stay in step with the column index constants below.
   */
  private static String[] columnNames = new String[]{ 
    SclmPlugin.getString("RemoteMigrationDialog.0"), //$NON-NLS-1$
    SclmPlugin.getString("RemoteMigrationDialog.1"), //$NON-NLS-1$
    SclmPlugin.getString("RemoteMigrationDialog.2"), //$NON-NLS-1$
    SclmPlugin.getString("RemoteMigrationDialog.3"), //$NON-NLS-1$
    SclmPlugin.getString("RemoteMigrationDialog.4"), //$NON-NLS-1$
    SclmPlugin.getString("RemoteMigrationDialog.5"), //$NON-NLS-1$
    SclmPlugin.getString("RemoteMigrationDialog.6"), //$NON-NLS-1$
    SclmPlugin.getString("RemoteMigrationDialog.7") //$NON-NLS-1$
  };

  /**
   * The three mode labels fill modeCombo and are compared with its text in okPressed to choose the
   * mode letter, so both places must use these same constants.
   */
  private static final String MODE_FORCED_STRING = SclmPlugin.getString("OptionsPage.8"); //$NON-NLS-1$
  private static final String MODE_UNCONDITIONAL_STRING = SclmPlugin.getString("OptionsPage.7"); //$NON-NLS-1$
  private static final String MODE_CONDITIONAL_STRING = SclmPlugin.getString("OptionsPage.6"); //$NON-NLS-1$
  
  /**
   * These are indexes into MyRow.fields, not positions of table columns. When the subproject
   * column is left out, the later columns move left in the table, but the viewers still read
   * fields by these fixed indexes.
   */
  private static final int RESOURCE_COLUMN_INDEX = 0;
  private static final int EXTENSION_COLUMN_INDEX = 1;
  private static final int GROUP_COLUMN_INDEX = 2;
  private static final int TYPE_COLUMN_INDEX = 3;
  private static final int SUB_PROJECT_COLUMN_INDEX = 4;
  private static final int LANGUAGE_COLUMN_INDEX = 5;
  private static final int AUTH_CODE_COLUMN_INDEX = 6;
  private static final int DIR_COLUMN_INDEX = 7;
  
  private TableEditOrganizerPlus table;
  /**
   * Holds MyRow objects in table order. removeButton and isValid rely on a row's index here
   * matching its index in the SWT table.
   */
  private List rows = new LinkedList();
  private Button removeButton;
  private Button addExternalButton;
  private Button addButton;
  private AUZTextWidget timeText;
  private AUZTextWidget dateText;
  private Button manualDateButton;
  private Button sclmDateButton;
  private Button systemDateButton;
  private Combo modeCombo;
  private AUZTextWidget changeCodeText;
  
  private String projectName;
  private String projectAltName;
  private MigrateOptionsResponse migrateOptions;
  private SCLMVersion sclmVersion;

  /**
   * Stays null until okPressed passes validation, so getRequest returns null after Cancel.
   */
  private RemoteMigrationRequest request;

  public RemoteMigrationDialog(Shell parentShell, String projectName, String projectAltName, MigrateOptionsResponse migrateOptions, SCLMVersion sclmVersion){
    super(parentShell);
    // Adds SWT.RESIZE to the default style so the user can enlarge the dialog and the table.
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.migrateOptions = migrateOptions;
    this.projectName = projectName;
    this.projectAltName = projectAltName;
    this.sclmVersion = sclmVersion;
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true); 
    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false); 
  }
  
  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
    newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
  }
  
  @Override
  protected Control createDialogArea(Composite parent) {
    this.setTitle(SclmPlugin.getString("RemoteMigrationDialog.12")); //$NON-NLS-1$
    this.setMessage(SclmPlugin.getString("RemoteMigrationDialog.13")); //$NON-NLS-1$

    Composite area = (Composite) super.createDialogArea(parent);
    
    Composite container = new Composite(area, SWT.NONE);
    container.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout gl;
    container.setLayout(gl = new GridLayout());
    gl.verticalSpacing = 10;
    gl.numColumns = 2;
    
    // The order of viewers in this list sets the order of the table columns. Each viewer maps a
    // column to one entry of MyRow.fields through the index constants.
    List viewers = new LinkedList();

    ///////////////////////////////////////////
    viewers.add(new TextViewer(false, columnNames[RESOURCE_COLUMN_INDEX]){
      public String getDisplayedValue(Object obj) {
        MyRow row = (MyRow) obj;
        return row.fields[RESOURCE_COLUMN_INDEX];
      }
    });
    viewers.add(new TextViewer(false, columnNames[EXTENSION_COLUMN_INDEX]){
      public String getDisplayedValue(Object obj) {
        MyRow row = (MyRow) obj;
        return row.fields[EXTENSION_COLUMN_INDEX];
      }
    });
    
    viewers.add(new ComboViewer(true, columnNames[GROUP_COLUMN_INDEX]){
      public String[] getChoices(Object obj) {
        return migrateOptions.getGroups();
      }
      public void setDisplayedValue(Object obj, String value) {
        MyRow row = (MyRow) obj;
        row.fields[GROUP_COLUMN_INDEX] = value;
      }
      
      public String getDisplayedValue(Object obj) {
        MyRow row = (MyRow) obj;
        return row.fields[GROUP_COLUMN_INDEX];
      }

      
    });
    
    // The type choices depend on the row's current group. Changing the group writes only the group
    // field and leaves the stored type and auth code as they were.
    viewers.add(new ComboViewer(true, columnNames[TYPE_COLUMN_INDEX]){
      public String[] getChoices(Object obj) {
        MyRow row = (MyRow) obj;
        return migrateOptions.getTypesForGroup(row.fields[GROUP_COLUMN_INDEX]);
      }
      public void setDisplayedValue(Object obj, String value) {
        MyRow row = (MyRow) obj;
        row.fields[TYPE_COLUMN_INDEX] = value;
      }
      
      public String getDisplayedValue(Object obj) {
        MyRow row = (MyRow) obj;
        return row.fields[TYPE_COLUMN_INDEX];
      }
      
    });
    
    // The subproject column exists only when the security subsystem is available. Without it, the
    // SUB_PROJECT field stays as the empty string that MyRow put there.
    if (sclmVersion.isSecuritySubsystemAvailable()){
      viewers.add(new ComboViewer(true, columnNames[SUB_PROJECT_COLUMN_INDEX]){
        public String[] getChoices(Object obj) {
          // One extra slot holds a leading empty entry, so the user can pick no subproject. For
          // example, two Flmproj entries give the choices "", first name, second name.
          String[] subprojectNames = new String[migrateOptions.getFlmprojs().size()+1];
          subprojectNames[0] = "";
          int i = 1;
          for (Iterator iter = migrateOptions.getFlmprojs().iterator(); iter.hasNext(); ) {
            Flmproj item = (Flmproj) iter.next();
            subprojectNames[i] = item.getName();
            i++;
          }
          return subprojectNames;
        }
        
        public String getDisplayedValue(Object obj) {
          MyRow row = (MyRow) obj;
          return row.fields[SUB_PROJECT_COLUMN_INDEX];
        }
        
        public void setDisplayedValue(Object obj, String value) {
          MyRow row = (MyRow) obj;
          row.fields[SUB_PROJECT_COLUMN_INDEX] = value;
        }
      });
    }
    
    viewers.add(new ComboViewer(true, columnNames[LANGUAGE_COLUMN_INDEX]){
      public String[] getChoices(Object obj) {
        return migrateOptions.getLangNames();
      }
      public void setDisplayedValue(Object obj, String value) {
        MyRow row = (MyRow) obj;
        row.fields[LANGUAGE_COLUMN_INDEX] = value;
      }
      
      public String getDisplayedValue(Object obj) {
        MyRow row = (MyRow) obj;
        return row.fields[LANGUAGE_COLUMN_INDEX];
      }
      
    });
    
    viewers.add(new ComboViewer(true, columnNames[AUTH_CODE_COLUMN_INDEX]){
      public String[] getChoices(Object obj) {
        MyRow row = (MyRow) obj;
        return migrateOptions.getAuthCodesForGroup(row.fields[GROUP_COLUMN_INDEX]);
      }
      public void setDisplayedValue(Object obj, String value) {
        MyRow row = (MyRow) obj;
        row.fields[AUTH_CODE_COLUMN_INDEX] = value;
      }
      
      public String getDisplayedValue(Object obj) {
        MyRow row = (MyRow) obj;
        return row.fields[AUTH_CODE_COLUMN_INDEX];
      }
    });

    viewers.add(new TextViewer(false, columnNames[DIR_COLUMN_INDEX]){
      public String getDisplayedValue(Object obj) {
        MyRow row = (MyRow) obj;
        return row.fields[DIR_COLUMN_INDEX];
      }
    });

    // The table is built from the finished viewer list, so every column, including the optional
    // one, must be added before this point.
    table = new TableEditOrganizerPlus(container, 
        SWT.BORDER | SWT.FULL_SELECTION,
        false,
        null,
        (FieldViewer[]) viewers.toArray(new FieldViewer[viewers.size()]));
    Table t;
    (t = table.getTable()).setLayoutData(new GridData(GridData.FILL_BOTH));
    t.setHeaderVisible(true);
    t.setLinesVisible(true);
    
    
    Composite buttonComposite;
    (buttonComposite = new Composite(container, SWT.NONE)).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
    buttonComposite.setLayout(new GridLayout());
    GridData gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
    gd.widthHint = 60;
    (addButton = new Button(buttonComposite, SWT.NONE)).setLayoutData(gd);
    addButton.setText(SclmPlugin.getString("RemoteMigrationDialog.15")); //$NON-NLS-1$
    (addExternalButton  = new Button(buttonComposite, SWT.NONE)).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    addExternalButton.setText(SclmPlugin.getString("RemoteMigrationDialog.16")); //$NON-NLS-1$
    gd = new GridData(SWT.FILL, SWT.FILL, false, true);
    gd.widthHint = 60;
    (removeButton = new Button(buttonComposite, SWT.NONE)).setLayoutData(gd);
    removeButton.setText(SclmPlugin.getString("RemoteMigrationDialog.17")); //$NON-NLS-1$

    Composite rightContainer;
    (rightContainer = new Composite(container, SWT.NONE)).setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    rightContainer.setLayout(gl = new GridLayout());
    gl.numColumns = 2;

    Group group;
    (group = new Group(rightContainer, SWT.NONE)).setText(SclmPlugin.getString("RemoteMigrationDialog.18")); //$NON-NLS-1$
    group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    group.setLayout(gl = new GridLayout());
    gl.verticalSpacing = 12;
    gl.numColumns = 2;
    
    Label label;
    (label = new Label(group, SWT.RIGHT)).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label.setText(SclmPlugin.getString("RemoteMigrationDialog.19")); //$NON-NLS-1$
    (changeCodeText = new AUZTextWidget(group, SWT.BORDER)).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    (label = new Label(group, SWT.NONE)).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label.setText(SclmPlugin.getString("RemoteMigrationDialog.20")); //$NON-NLS-1$
    (modeCombo = new Combo(group, SWT.READ_ONLY)).select(0);
    modeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

    Group group2;
    (group2 = new Group(rightContainer, SWT.NONE)).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    group2.setLayout(gl = new GridLayout());
    gl.numColumns = 2;
    group2.setText(SclmPlugin.getString("RemoteMigrationDialog.21")); //$NON-NLS-1$
    // date source radio buttons
    Composite radioComposite;
    (radioComposite = new Composite(group2, SWT.NONE)).setLayout(new GridLayout());
    // The radio column spans three rows of group2, beside the date and time fields.
    radioComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 3));
    (systemDateButton = new Button(radioComposite, SWT.RADIO)).setSelection(true);
    systemDateButton.setText(SclmPlugin.getString("RemoteMigrationDialog.22")); //$NON-NLS-1$
    (sclmDateButton = new Button(radioComposite, SWT.RADIO)).setText(SclmPlugin.getString("RemoteMigrationDialog.23")); //$NON-NLS-1$
    (manualDateButton = new Button(radioComposite, SWT.RADIO)).setText(SclmPlugin.getString("RemoteMigrationDialog.24")); //$NON-NLS-1$
    // manual date and time fields
    Composite dateComposite;
    (dateComposite = new Composite(group2, SWT.NONE)).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    dateComposite.setLayout(gl = new GridLayout());
    gl.verticalSpacing = 12;
    gl.numColumns = 2;
    (new Label(dateComposite, SWT.NONE)).setText(SclmPlugin.getString("RemoteMigrationDialog.25")); //$NON-NLS-1$
    (dateText = new AUZTextWidget(dateComposite, SWT.BORDER)).setEnabled(false);
    dateText.setLayoutData(new GridData(100, SWT.DEFAULT));
    (new Label(dateComposite, SWT.NONE)).setText(SclmPlugin.getString("RemoteMigrationDialog.26")); //$NON-NLS-1$
    (timeText = new AUZTextWidget(dateComposite, SWT.BORDER)).setEnabled(false);
    timeText.setLayoutData(new GridData(100, SWT.DEFAULT));
    
    // All three steps need every widget to exist: listeners and help IDs attach to them, and
    // initValues fills the table, which is still empty at first.
    initContents();
    setHelpIds();
    initValues();

    return area;
  }
  
  private void setHelpIds() {
    SclmPlugin.setHelp(table.getControl(), "com.bramemex.auz.sclmui.remote_migration_dialog_table"); //$NON-NLS-1$
    SclmPlugin.setHelp(removeButton, "com.bramemex.auz.sclmui.remote_migration_dialog_remove"); //$NON-NLS-1$
    SclmPlugin.setHelp(addExternalButton, "com.bramemex.auz.sclmui.remote_migration_dialog_add_external"); //$NON-NLS-1$
    SclmPlugin.setHelp(addButton, "com.bramemex.auz.sclmui.remote_migration_dialog_add"); //$NON-NLS-1$
    SclmPlugin.setHelp(timeText, "com.bramemex.auz.sclmui.remotemigrate_time"); //$NON-NLS-1$
    SclmPlugin.setHelp(dateText, "com.bramemex.auz.sclmui.remotemigrate_date"); //$NON-NLS-1$
    SclmPlugin.setHelp(manualDateButton, "com.bramemex.auz.sclmui.remote_migration_dialog_manual_date"); //$NON-NLS-1$
    SclmPlugin.setHelp(sclmDateButton, "com.bramemex.auz.sclmui.remote_migration_dialog_sclm_date"); //$NON-NLS-1$
    SclmPlugin.setHelp(systemDateButton, "com.bramemex.auz.sclmui.remote_migration_dialog_system_date"); //$NON-NLS-1$
    SclmPlugin.setHelp(modeCombo, "com.bramemex.auz.sclmui.remotemigrate_mode"); //$NON-NLS-1$
    SclmPlugin.setHelp(changeCodeText, "com.bramemex.auz.sclmui.remotemigrate_change_code"); //$NON-NLS-1$
  }
  
  private void initContents(){
    // The limits match the lengths of the formats isValid checks: HH:mm:ss is 8 characters and
    // yyyy/MM/dd is 10.
    timeText.setTextLimit(8);
    dateText.setTextLimit(10);
    // change code input type
    changeCodeText.setType(331);
    
    // The order here gives combo index 0 to conditional, which is the mode selected by default.
    modeCombo.add(MODE_CONDITIONAL_STRING);
    modeCombo.add(MODE_UNCONDITIONAL_STRING);
    modeCombo.add(MODE_FORCED_STRING);
    modeCombo.select(0);

    addButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Workspace resources are turned into file system paths with getLocation().toOSString().
        // Workspace files and external files then go through the same addResources and
        // splitResourceName path.
        ResourceSelectionDialog dlg = new ResourceSelectionDialog(getShell(), ResourcesPlugin.getWorkspace().getRoot(), ""); //$NON-NLS-1$
        if (dlg.open() !=ResourceSelectionDialog.OK)
          return;
        Object[] result = dlg.getResult();
        String[] paths = new String[result.length];
        for (int i = 0; i < result.length; i++) {
          IResource res = (IResource)result[i];
          paths[i]=res.getLocation().toOSString();
        }
        addResources(paths);
        initValues();
      }
    });
    addExternalButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // With SWT.MULTI, getFileNames returns names relative to getFilterPath, so each name is
        // joined back onto that directory. A bare name is used only when there is no filter path.
        FileDialog dlg = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
        if (dlg.open() == null)
          return;
        String[] fileNames = dlg.getFileNames();
        String[] paths = new String[fileNames.length];
        String filterPath = dlg.getFilterPath();
        for (int i = 0; i < fileNames.length; i++) {
          if (filterPath != null && filterPath.length() > 0)
            paths[i] = filterPath+File.separator+fileNames[i];
          else
            paths[i] = fileNames[i];
        }
        addResources(paths);
        initValues();
      }
    });
    removeButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The selected rows are collected first and removed in one removeAll call. Removing them
        // by index one at a time would shift the later indexes and remove the wrong rows.
        int[] sels = table.getTable().getSelectionIndices();
        Collection objsToRemove = new LinkedList();
        for (int i = 0; i < sels.length; i++) {
          objsToRemove.add(rows.get(sels[i]));
        }
        rows.removeAll(objsToRemove);
        initValues();
      }
    });
    
    // The three radios share this listener. It checks manualDateButton's state, not the event
    // source, so the events that SWT sends for both the button being cleared and the button being
    // chosen end in the same state. Leaving manual mode clears the fields, so picking manual again
    // starts with empty fields.
    SelectionAdapter buttonAdapter = new SelectionAdapter(){
      public void widgetSelected(SelectionEvent e) {
        if (!manualDateButton.getSelection()){
          dateText.setText("");
          timeText.setText("");
          dateText.setEnabled(false);
          timeText.setEnabled(false);
        }
        else{
          dateText.setEnabled(true);
          timeText.setEnabled(true);
          dateText.setFocus();
        }
      }
    };
    systemDateButton.addSelectionListener(buttonAdapter);
    sclmDateButton.addSelectionListener(buttonAdapter);
    manualDateButton.addSelectionListener(buttonAdapter);
  }

  /**
   * Each new row gets the first group, the first type and auth code for that group, and the first
   * language. So each of these option lists must have at least one entry. The subproject field is
   * reset to empty only when that column is shown; otherwise MyRow's constructor already left it
   * empty.
   */
  private void addResources(String[] resources){
    for (int i = 0; i<resources.length; i++){
      MyRow newRow = new MyRow(resources[i]);
      rows.add(newRow);
      newRow.fields[GROUP_COLUMN_INDEX] = migrateOptions.getGroups()[0];
      String group = migrateOptions.getGroups()[0]; 
      newRow.fields[TYPE_COLUMN_INDEX] = migrateOptions.getTypesForGroup(group)[0];
      if (sclmVersion.isSecuritySubsystemAvailable()){
        newRow.fields[SUB_PROJECT_COLUMN_INDEX] = "";
      }
      newRow.fields[AUTH_CODE_COLUMN_INDEX] = migrateOptions.getAuthCodesForGroup(group)[0];
      newRow.fields[LANGUAGE_COLUMN_INDEX]= migrateOptions.getLangNames()[0];
    }
  }
  
  /**
   * Pushes the rows list to the table again after any add or remove. It keeps the previous
   * selection index, and an index at or past the item count is moved to the last row.
   */
  private void initValues(){
    table.setObjects(rows);
    final Table table2 = table.getTable();

    // The selection index is read before setInput replaces the table contents. After a remove, a
    // stale index past the end is pulled back: with 3 rows and index 2 selected, removing one row
    // leaves 2 items, so row 1 is selected.
    int index = table2.getSelectionIndex();
    table.setInput(rows);
    // restore the previous selection after refreshing the input
    if (index == -1){
      table2.deselectAll();
    }
    else{
      table2.select(index >= table2.getItemCount() ? table2.getItemCount()-1 : index);
    }
  }
  
  protected void okPressed() {
    // Validation runs with focus moving on, so a failed OK keeps the dialog open with the error
    // shown and the cursor on the field that caused it.
    if (!isValid(true))
      return;
    String mode = null;
    // modeCombo is read-only and holds only the three mode labels, so its text matches one of them
    // and mode becomes C, U or F.
    String modeStr = modeCombo.getText();
    if (modeStr.equals(MODE_CONDITIONAL_STRING))
      mode = "C"; //$NON-NLS-1$
    else
      if (modeStr.equals(MODE_UNCONDITIONAL_STRING))
        mode = "U"; //$NON-NLS-1$
      else
        if (modeStr.equals(MODE_FORCED_STRING))
          mode = "F"; //$NON-NLS-1$
    List ctrlRecords = new LinkedList();
    for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
      MyRow item = (MyRow) iter.next();
      RemoteMigrationRequest.RemoteMigrationControl ctrlRec = new RemoteMigrationRequest.RemoteMigrationControl();
      // The full path is rebuilt from directory, name and extension, while shortFileName leaves
      // out the directory. For example, dir "src", name "prog", ext "cbl" gives "src" + separator
      // + "prog.cbl" and "prog.cbl".
      ctrlRec.fileName = restoreResourceName(new String[]{item.fields[DIR_COLUMN_INDEX], item.fields[RESOURCE_COLUMN_INDEX], item.fields[EXTENSION_COLUMN_INDEX]});
      ctrlRec.shortFileName = item.fields[RESOURCE_COLUMN_INDEX] + 
        (item.fields[EXTENSION_COLUMN_INDEX].trim().length() > 0 ? "." + item.fields[EXTENSION_COLUMN_INDEX] : ""); 
      ctrlRec.group = item.fields[GROUP_COLUMN_INDEX];
      ctrlRec.type = item.fields[TYPE_COLUMN_INDEX];
      ctrlRec.language = item.fields[LANGUAGE_COLUMN_INDEX];
      ctrlRec.authCode = item.fields[AUTH_CODE_COLUMN_INDEX];
      ctrlRec.lines = null;
      ctrlRec.subProjectName = item.fields[SUB_PROJECT_COLUMN_INDEX];
      ctrlRecords.add(ctrlRec);
    }
    String date;
    String time;
    // Both the system date and the SCLM date choices send the literal DEFAULT for date and time.
    // Only manual mode sends the typed values, which isValid has already checked.
    if (manualDateButton.getSelection()){
      date = dateText.getText();
      time = timeText.getText();
    }
    else{
      date = "DEFAULT";
      time = "DEFAULT";
    }
    request = new RemoteMigrationRequest(projectName, projectAltName, changeCodeText.getText(), mode, date, time, ctrlRecords);
    // The request is stored before super.okPressed closes the dialog, so the caller can read it
    // with getRequest afterward.
    super.okPressed();
  }

  /**
   * Checks whether all data is entered correctly.
   */
  protected boolean isValid() {
    // Checks the input in the same way as isValid(true), but never moves focus or changes the
    // table selection.
    return isValid(false);
  }
  /**
   * Checks whether all data is entered correctly and, if requested, moves the focus to the offending place.
   */
  protected boolean isValid(boolean showSelectionDone) {
    // Clears any earlier message, so the title area shows only the result of this check.
    setErrorMessage(null);
    if (manualDateButton.getSelection()){
      // With setLenient(false), dates that do not exist are rejected; for example, 2008/02/30
      // throws ParseException instead of rolling over to March.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
      try{
        sdf.setLenient(false);
        sdf.parse(dateText.getText());
      }
      catch(ParseException e){
        setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.36"));
        if (showSelectionDone){
          dateText.setFocus();
        }
        return false;
      }
      sdf = new SimpleDateFormat("HH:mm:ss");
      try{
        sdf.setLenient(false);
        sdf.parse(timeText.getText());
      }
      catch(ParseException e){
        setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.38"));
        if (showSelectionDone){
          timeText.setFocus();
        }
        return false;
      }
    }
    // The check order is date, then time, then an empty table, then each row's auth code, group,
    // language and type. The first failure found sets the message and stops the check.
    if (rows.size() == 0){
      setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.39"));
      return false;
    }
    for (ListIterator iter = rows.listIterator(); iter.hasNext(); ){
      MyRow item = (MyRow) iter.next();
      try{
        String txt;
        if ((txt = item.fields[AUTH_CODE_COLUMN_INDEX]) == null || txt.trim().length() == 0){
          setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.40"));
          return false;
        }
        if ((txt = item.fields[GROUP_COLUMN_INDEX]) == null || txt.trim().length() == 0){
          setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.41"));
          return false;
        }
        if ((txt = item.fields[LANGUAGE_COLUMN_INDEX]) == null || txt.trim().length() == 0){
          setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.42"));
          return false;
        }
        if ((txt = item.fields[TYPE_COLUMN_INDEX]) == null || txt.trim().length() == 0){
          setErrorMessage(SclmPlugin.getString("RemoteMigrationDialog.43"));
          return false;
        }
      }
      finally{
        if (showSelectionDone){
          table.getTable().setSelection(iter.nextIndex()-1);
          table.getTable().setFocus();
        }
      }
    }
    return true;
  }

  protected Point getInitialSize() {
    // This fixed size in pixels is the size the dialog opens at; SWT.RESIZE still lets the user
    // resize it.
    return new Point(934, 526);
  }

  public RemoteMigrationRequest getRequest() {
    return request;
  }
  
  //
  // Functions to work with resource names
  //
  private static String[] splitResourceName(String resourceName) {
    int i = resourceName.lastIndexOf(File.separator);
    String path;
    if (i == -1) { 
      path = "";
    }
    else{
      path = resourceName.substring(0, i);
      resourceName = resourceName.substring(i+1);
    }
    i = resourceName.indexOf('.');
    String extName;
    String resName;
    if (i == -1){
      resName = resourceName;
      extName = "";
    }
    else{
      resName = resourceName.substring(0, i);
      extName = resourceName.substring(i+1);
    }
    return new String[]{path, resName, extName};
  }
  
  /**
   * Reverses splitResourceName. The separator is added only when the directory is not empty, and
   * the dot only when the extension is not empty, so {"", "prog", ""} gives just "prog".
   */
  private static String restoreResourceName(String[] splitResourceName){
    StringBuffer sb = new StringBuffer();
    sb.append(splitResourceName[0]).append(splitResourceName[0].length() > 0 ? File.separator : "")
    .append(splitResourceName[1]).append(splitResourceName[2].length() > 0 ? "." + splitResourceName[2] : "");
    return sb.toString();
  }

  /**
   * Holds one table row's values as a string array indexed by the column constants. The viewers,
   * addResources and okPressed all read and write it directly.
   */
  private class MyRow{
    public String[] fields = new String[columnNames.length];
    
    public MyRow(String resourceName){
      // Every field starts as the empty string, so the columns never hold null, including the
      // subproject field when its column is hidden.
      for (int i = 0; i < fields.length; i++)
        fields[i] = "";
      String[] split = splitResourceName(resourceName);
      fields[RESOURCE_COLUMN_INDEX] = split[1];
      fields[EXTENSION_COLUMN_INDEX] = split[2];
      fields[DIR_COLUMN_INDEX] = split[0];
    }
    
    public String toString(){
      // Used only for showing the row as text; it formats the fields array through DebugUtil.
      return DebugUtil.objectToString(fields);
    }
  }

}
