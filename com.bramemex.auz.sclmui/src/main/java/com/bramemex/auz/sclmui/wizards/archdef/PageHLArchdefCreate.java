/*
 * Edits a high-level archdef's change codes and member/type rows in two tables, and on Next turns
 * them into archdef source for the wizard's editor page. initValues loads both tables from the
 * model's hlArchdefDescr. UpdateDescriptor writes the table contents back whenever the user moves
 * back or forward, and isValid relies on the haveCOPY flag it computes, so it must run first.
 * getNextPage then fetches the archdef text and resolves the target dataset for the archdef group
 * and type. It stores both in the model and initializes the editor page before returning it.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.comm.requests.GetHLArchdefTextRequest;
import com.bramemex.auz.core.comm.requests.ResolveGroupTypePDSRequest;
import com.bramemex.auz.core.comm.responses.ResolveDatasetResponse;
import com.bramemex.auz.core.comm.responses.StringListResponse;
import com.bramemex.auz.core.utils.MemberTypeDescriptor;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizer;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.ui.Util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TableItem;

/**
 * SCLM high-level architecture definition resource wizard page
 */
public class PageHLArchdefCreate extends WizardPage implements IAUZWizardPage {

  public static final String[] copyright = {"5697-N68\n",
      "\ufffd\ufffd Copyright Example Software, Inc. 2007, 2008 All Rights Reserved."};

  private ArchDefWizard wizard;
  private TableEditOrganizer membersTypesTable;
  private TableEditOrganizer changecodeTable;
  private Button viewButton;
  private Button addButton;

  private Button removeButton;
  private Button removeAllButton;

  /**
   * Set by UpdateDescriptor when any member row has kind COPY, and read by isValid to forbid
   * change codes alongside COPY rows.
   */
  private boolean haveCOPY = false;

  /**
   * Constructor
   */
  protected PageHLArchdefCreate(ArchDefWizard wizard) {
    super("wizardPage");
    setTitle(SclmPlugin.getString("PageHLArchdefCreate.0"));
    setDescription(SclmPlugin.getString("PageHLArchdefCreate.1"));
    this.wizard = wizard;
  }


  @Override
  public void initValues() {
     // One comma string per member row, in the column order kind, member, type, dataset.
     String[] changes = new String[wizard.model.hlArchdefDescr.getMemberTypeList().size()];
     int i = 0;
     for (Iterator iter = (wizard.model.hlArchdefDescr.getMemberTypeList()).iterator(); iter
         .hasNext(); i++) {
       MemberTypeDescriptor descr = (MemberTypeDescriptor) iter.next();
       String kind = "";
       // Accepts short and long kind codes and shows them in long form; any other kind shows as an
       // empty cell. For example, kind "c", member "M1", type "T1", dataset "D1" becomes
       // "COPY,M1,T1,D1".
       if (descr.getKind().equalsIgnoreCase("C") || descr.getKind().equalsIgnoreCase("COPY")) {
         kind = "COPY";
       }
       else if (descr.getKind().equalsIgnoreCase("I") || descr.getKind().equalsIgnoreCase("INCL")) {
         kind = "INCL";
       }
       else if (descr.getKind().equalsIgnoreCase("N") || descr.getKind().equalsIgnoreCase("INCLD")) {
         kind = "INCLD";
       }
       changes[i] = kind + ',' + descr.getMember() + ',' + descr.getType() + ',' + descr.getDataset();
     }
     // Both tables are cleared first, so repeated calls replace rows instead of appending them.
     membersTypesTable.clear();
     membersTypesTable.loadTableFromCommaStrings(changes);
     changecodeTable.clear();
     // With no change code list, the change code table is left empty.
     if (wizard.model.hlArchdefDescr.getCcodeList()== null) {
       return;
     }
     int v = wizard.model.hlArchdefDescr.getCcodeList().size();
     if (v > 0) {
       String[] cc = new String[v];
       int r = 0;
       for (Iterator iter =  (wizard.model.hlArchdefDescr.getCcodeList()).iterator(); iter.hasNext();) {
         String code = (String)iter.next();
         // Skips null codes; r counts only stored codes, so they are packed at the front of cc.
         if (code != null) {
           cc[r] = code;
           r++;
         }
       }
       changecodeTable.loadTableFromCommaStrings(cc);
     }
  }

  @Override
  public boolean isValid() {
    // Clears any earlier message so a page that has become valid shows no stale error.
    setErrorMessage(null);
    // When called from getNextPage, getCcodeList is the list UpdateDescriptor just set, so it is
    // not null. For example, one COPY row plus change code "X" gives the error, and removing
    // either one makes the page valid.
    if (haveCOPY && wizard.model.hlArchdefDescr.getCcodeList().size() > 0) {
      setErrorMessage(SclmPlugin.getString("PageHLArchdefCreate.12"));
      return false;
    }
    return true;
  }


  @Override
  public void setHelpIDs() {
    SclmPlugin.setHelp(changecodeTable.getControl(),
        "com.bramemex.auz.sclmui.archdef_wizard_page_hl_archdef_create_change_code_table");
    SclmPlugin.setHelp(addButton,
        "com.bramemex.auz.sclmui.archdef_wizard_page_hl_archdef_create_add");
    SclmPlugin.setHelp(removeButton,
        "com.bramemex.auz.sclmui.archdef_wizard_page_hl_archdef_create_remove");
    SclmPlugin.setHelp(removeAllButton,
        "com.bramemex.auz.sclmui.archdef_wizard_page_hl_archdef_create_remove_all");
    SclmPlugin.setHelp(membersTypesTable.getControl(),
        "com.bramemex.auz.sclmui.archdef_wizard_page_hl_archdef_create_members_types_table");
    SclmPlugin.setHelp(viewButton,
        "com.bramemex.auz.sclmui.archdef_wizard_page_hl_archdef_create_view");
  }

  @Override
  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.SINGLE);
    GridLayout layout = new GridLayout(1, false);
    layout.verticalSpacing = 10;
    container.setLayout(layout);

    // Upper group: a single-column change code table with Add, Remove and Remove All buttons below
    // it.
    Group group = new Group(container, SWT.SINGLE);
    group.setText(SclmPlugin.getString("PageHLArchdefCreate.13"));
    group.setLayout(new GridLayout(1, false));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    group.setLayoutData(gd);

    // Create table for Change Codes
    String[] headers = Util.tokenize("Change codes", ",");
    int[] widths = { 100 };
    int[] styles = { 8 };
    boolean[] editibility = { true };
    int[] sortColumns = new int[1];
    int[] maxLengths = { 331 };

    changecodeTable = new TableEditOrganizer(group, gd, headers, widths, styles, SWT.MULTI,
        editibility, true, sortColumns, maxLengths);

    Composite buttonComposite = new Composite(group, SWT.NULL);
    buttonComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    GridLayout buttonLayout = new GridLayout();
    buttonLayout.numColumns = 4;
    buttonLayout.makeColumnsEqualWidth = true;
    buttonComposite.setLayout(buttonLayout);

    addButton = new Button(buttonComposite, SWT.CENTER);
    gd = new GridData(SWT.FILL, SWT.CENTER, true,
        false);
    addButton.setLayoutData(gd);
    addButton.setText(SclmPlugin.getString("AddButton.Label"));
    addButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Adds an empty row for the user to type into; UpdateDescriptor later drops rows left
        // blank.
        changecodeTable.addTableItem("");
      }
    });

    removeButton = new Button(buttonComposite, SWT.CENTER);
    gd = new GridData(SWT.FILL, SWT.CENTER, true,
        false);
    removeButton.setLayoutData(gd);
    removeButton.setText("&Remove");
    removeButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        int[] selected = changecodeTable.getTable().getSelectionIndices();
        // Removes selected rows starting from the last selection index. When the indices come in
        // ascending order, earlier removals do not shift the rows still to be removed.
        for (int i = selected.length - 1; i >= 0; i--) {
          changecodeTable.getTable().remove(selected[i]);
        }
      }
    });

    removeAllButton =  new Button(buttonComposite, SWT.CENTER);
    gd = new GridData(SWT.FILL, SWT.CENTER, true,
        false);
    removeAllButton.setLayoutData(gd);
    removeAllButton.setText("Remove Al&l");
    removeAllButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Clears only the table; the model keeps its codes until UpdateDescriptor runs on
        // navigation.
        changecodeTable.clear();
      }
    });

    Group _tempGroup2 = new Group(container, SWT.SINGLE);
    _tempGroup2.setText(SclmPlugin.getString("PageHLArchdefCreate.15"));
    _tempGroup2.setLayout(new GridLayout(1, false));
    GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);
    _tempGroup2.setLayoutData(gd2);

    // Lower group: the member/type table, with column headers taken from a comma-separated
    // resource string.
    headers = Util.tokenize(SclmPlugin.getString("PageHLArchdefCreate.16"), ",");
    widths = new int[] { 100, 100, 100, 250 };
    styles = new int[] { 1, 8, 8, 44 };
    // Only the first column, the kind, is marked editable; values lists the kind names blank,
    // COPY, INCL and INCLD.
    editibility = new boolean[4];
    editibility[0] = true;
    sortColumns = new int[4];
    sortColumns[0] = 2;
    int[] dupTypes = new int[4];
    String[][] values = new String[1][];
    values[0] = Util.tokenize(" ,COPY,INCL,INCLD", ",");

    membersTypesTable = new TableEditOrganizer(_tempGroup2, gd2, headers, widths, styles,
        SWT.MULTI, editibility, false, sortColumns, dupTypes, values);

    membersTypesTable.getTable().addMouseListener(new MouseAdapter() {

      @Override
      public void mouseDoubleClick(MouseEvent arg0) {

      }
    });

    // Enables View only while at least one member row is selected.
    membersTypesTable.getTable().addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent se) {
        if (membersTypesTable.getTable().getSelectionCount() > 0) {
          viewButton.setEnabled(true);
        }
        else {
          viewButton.setEnabled(false);
        }

      }
    });
    Composite buttonForListComposite = new Composite(_tempGroup2, SWT.NULL);
    GridData bgd2 = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    bgd2.widthHint = 200;
    buttonForListComposite.setLayoutData(bgd2);
    GridLayout bFListlayout = new GridLayout(4, true);
    buttonForListComposite.setLayout(bFListlayout);

    viewButton = new Button(buttonForListComposite, SWT.CENTER);
    gd2 = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
    gd2.widthHint = 135;
    viewButton.setLayoutData(gd2);
    viewButton.setText(SclmPlugin.getString("ViewButton.Label"));
    viewButton.setEnabled(false);
    viewButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent se) {
        // Rechecks the selection, because only table selection events update the button state.
        if (membersTypesTable.getTable().getSelectionCount() > 0) {
          viewListItems();
        }
      }
    });

    setHelpIDs();
    setControl(container);
  }

  private void viewListItems() {
    // Opens one view dialog per selected row, building each data set name from the dataset column
    // (3) and the member column (1).
    int[] indices = membersTypesTable.getTable().getSelectionIndices();
    for (int i = 0; i < indices.length; i++) {
      TableItem selectedItem = membersTypesTable.getTable().getItem(indices[i]);
      String dsn = ParserUtil.getDsn(selectedItem.getText(3), selectedItem.getText(1));
      viewListCurrentItem(dsn);
    }
  }

  private void viewListCurrentItem(String dsn) {
      // Reads the member contents through the wizard's file tool; a null result opens no dialog.
      String result = wizard.fileTool.getTextContents(dsn);
      if (result != null) {
          CandidateViewDialog dlg = new CandidateViewDialog(getShell(), result, dsn);
          dlg.open();
      }
  }

  @Override
  public IWizardPage getPreviousPage() {
    UpdateDescriptor();
    return super.getPreviousPage();
  }

  @Override
  public IWizardPage getNextPage() {
    // Saves the edits first, because both isValid and the archdef text request read the updated
    // descriptor.
    UpdateDescriptor();

    if (!isValid()) {
      return null;
    }

    GetHLArchdefTextRequest request = new GetHLArchdefTextRequest(wizard.model.hlArchdefDescr);
    StringListResponse responce = wizard.projectsTool.GetHLArchdefText(request);
    // If there is no response or no line list, returning null keeps the wizard on this page.
    if ((responce != null) && (responce.getList()!= null)) {
      String source = ParserUtil.asNewLineSeparatedString(responce.getList());
      // Joins the returned lines with newlines into one source text for the editor page.
      wizard.ArchdefEditorPage.setText(source);

      // Resolves which data set holds the archdef group and type in this project. The result
      // becomes the editor's target data set, with the archdef name as its member.
      ResolveDatasetResponse resp = (ResolveDatasetResponse)wizard.projectsTool.makeRequest
          (new ResolveGroupTypePDSRequest(wizard.projName, wizard.projAltName, wizard.model.archDefGroup,  wizard.model.archDefType));

      wizard.model.selectedDsn = resp.getDatasetName();

      wizard.model.selectedMember= wizard.model.name;
      IAUZWizardPage nextPage = wizard.ArchdefEditorPage;
      // initValues runs on the editor page after its text and target are set, so it sees the new
      // values.
      nextPage.initValues();
      return nextPage;
    }
    return null;
  }

  /**
   * Rebuilds both descriptor lists from the tables, replacing the previous lists rather than
   * merging into them. Change codes are trimmed and blanks dropped, while every member row is kept
   * with its cells trimmed.
   */
  private void  UpdateDescriptor(){

    TableItem[] tableItems = changecodeTable.getTable().getItems();
    List ccode = new LinkedList();
    for (int i = 0; i < tableItems.length; i++) {
      String cat = tableItems[i].getText(0).trim();
      if (cat != null && cat.length() > 0) {
        ccode.add(cat);
      }
    }

    TableItem[] tableItemsML = membersTypesTable.getTable().getItems();
    List multylibs = new LinkedList();
    // Reset on every pass, so removing the last COPY row clears the error.
    haveCOPY = false;
    for (int i = 0; i < tableItemsML.length; i++) {
      TableItem titem = tableItemsML[i];
      String kind = titem.getText(0).trim();
      // Maps long kinds back to short codes: COPY to "c", INCL to "I" and INCLD to "N". Anything
      // else, including a blank, passes through trimmed. Because initValues compares
      // case-insensitively, "c" still loads back as COPY.
      if (kind.equalsIgnoreCase("COPY")) {
        haveCOPY = true;
        kind = "c";
      }
      else if (kind.equalsIgnoreCase("INCL")) {
        kind = "I";
      }
      else if (kind.equalsIgnoreCase("INCLD")) {
        kind = "N";
      }
      String member = titem.getText(1).trim();
      String type = titem.getText(2).trim();
      String lib = titem.getText(3).trim();
      MemberTypeDescriptor member2Add = new MemberTypeDescriptor(kind, member, type, lib);
      multylibs.add(member2Add);
    }

    wizard.model.hlArchdefDescr.setCcodeList(ccode);
    wizard.model.hlArchdefDescr.setMemberTypeList(multylibs);
  }

  @Override
  public boolean canFlipToNextPage() {
    return true;
  }
}
