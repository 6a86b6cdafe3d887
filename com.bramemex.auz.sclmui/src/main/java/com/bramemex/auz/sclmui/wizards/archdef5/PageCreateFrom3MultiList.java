/*
 * Lists the keys of the wizard's archDefDescriptionsMap in a multi-select list, and lets the user
 * remove entries or edit the text of one entry before going on to the migrate options page.
 * createControl builds the widgets. initValues must run after it, because it fills adListBox from
 * the map. The map is shared with the wizard, so removals here change what later pages work with.
 * Back is blocked, and Next only advances while at least one entry remains.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;

/**
 * Multiple-select Page #3 - Dialog/wizard to create box of archdefs
 */
public class PageCreateFrom3MultiList extends WizardPage implements IAUZWizardPage {
  
  public static final String[] copyright = { "5655-U74\n" , "\ufffd\ufffd Copyright Rocket Software, Inc. 2008, 2009 All Rights Reserved." };   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  
  /**
   * Holds exactly the map's keys; each item's text is used as the lookup key when removing or
   * editing.
   */
  private List adListBox;
  private Button editButton;
  private Button deleteButton;
  
  private ArchDefWizard wizard;
  
  public PageCreateFrom3MultiList(ArchDefWizard wizard) {
    super("wizardPage"); //$NON-NLS-1$
    setTitle(SclmPlugin.getString("PageCreateFrom3MultiList.0")); //$NON-NLS-1$
    setDescription(SclmPlugin.getString("ArchDefWizard.Page4.Description")); //$NON-NLS-1$
    
    this.wizard = wizard;
  }
  
  /**
   * Always true, so Next stays clickable even with an empty list; the emptiness check is done by
   * isValid inside getNextPage, which shows the error instead of advancing.
   */
  public boolean canFlipToNextPage() {
    return true;
  }
  
  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout(1, false);
    layout.verticalSpacing = 10;
    container.setLayout(layout);
    
    Group group = new Group(container, SWT.NONE);
    group.setText(wizard.getFromText());  //$NON-NLS-1$
    GridData groupData = new GridData(GridData.FILL_BOTH);
    group.setLayoutData(groupData);
    GridLayout groupLayout = new GridLayout(2, false);
    group.setLayout(groupLayout);
    
    // Middle panel
    GridData middleData = new GridData(GridData.FILL_BOTH);
    middleData.heightHint = 200;
    
    adListBox = new List(group, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
    GridData adListData = new GridData(GridData.FILL, GridData.FILL, true, true);
    adListBox.setLayoutData(adListData);
    
    // Buttons
    Composite buttons = new Composite(group, SWT.NONE);
    GridData buttonsData = new GridData(SWT.CENTER, SWT.CENTER, false, true);
    buttonsData.heightHint = 120;
    buttons.setLayoutData(buttonsData);
    buttons.setLayout(new GridLayout(1, false));
    
    editButton = new Button(buttons, SWT.NONE);
    editButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, true));
    editButton.setText(SclmPlugin.getString("EditButton.Label")); //$NON-NLS-1$
    
    deleteButton = new Button(buttons, SWT.NONE);
    deleteButton.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, false, true));
    deleteButton.setText(SclmPlugin.getString("RemoveButton.Label")); //$NON-NLS-1$
    
    // initContents attaches listeners to the list and both buttons, so it must follow their
    // creation; the buttons stay enabled until initValues calls updateContents.
    initContents();
    setHelpIDs();
    setControl(container);
  }
  
  /**
   * Returning null disables Back from this page.
   */
  public IWizardPage getPreviousPage() {
    return null;
  }
  
  public IWizardPage getNextPage() {
    // isValid also sets the error message, so a refused Next tells the user why.
    if (!isValid()) return null;
    return wizard.pageMigrateOptions;
  }
  
  private void initContents() {
    // Enable buttons according to the selection
    adListBox.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        updateContents();
      }
    });
    
    // Remove from model & list box
    deleteButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // Keys are read from the list before adListBox.remove runs; removing first would shift the
        // indices, and getItem(indices[i]) would fetch the wrong item or none.
        int[] indices = adListBox.getSelectionIndices();
        for (int i = 0; i < indices.length; i++) {
          wizard.archDefDescriptionsMap.remove(adListBox.getItem(indices[i]));
        }
        adListBox.remove(indices);
        updateContents();
      }
    });
    
    // Edit one of the members
    editButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // Gives the first selected index, or -1 when nothing is selected; updateContents enables
        // this button only for exactly one selection.
        int selIdx = adListBox.getSelectionIndex();
        if (selIdx < 0) return;
        String key = adListBox.getItem(selIdx);
        
        ArchDefDescription ad = (ArchDefDescription) wizard.archDefDescriptionsMap.get(key);
        String text = ad.getText();
        if (text == null) {
          // Nothing to edit...
        }
        else {
          ArchdefMemberViewDialog editDlg = new ArchdefMemberViewDialog(getShell(), text, ad.getMemberName(), true);
          int returnCode = editDlg.open();
          // Only a return code of 0 stores the result: the dialog text is split on newlines into a
          // list that replaces the description's archdef text, and any other code leaves the
          // description unchanged.
          if (returnCode == 0) {
            ad.setArchDefText(ParserUtil.asList(ParserUtil.tokenize(editDlg.getText(), "\n"))); //$NON-NLS-1$
          }
        }
      }
    });
    
  }

  private void updateContents() {
    // Edit needs a single target, while delete accepts any non-empty selection; with two items
    // selected, edit is disabled and delete is enabled.
    editButton.setEnabled(adListBox.getSelectionCount() == 1);
    deleteButton.setEnabled(adListBox.getSelectionCount() > 0);
  }
  
  public void initValues() {
    // Rebuilds the list from the map's current keys, so calling it again resyncs the list without
    // touching the map.
    adListBox.setItems(ParserUtil.asStringArray(wizard.archDefDescriptionsMap.keySet()));
    updateContents();
  }

  public boolean isValid() {
    
    // Clears any earlier message first, so a page that becomes valid again shows no stale error.
    setErrorMessage(null);
    
    if (adListBox.getItemCount() == 0) {
      setErrorMessage(SclmPlugin.getString("PageCreateFrom3MultiList.1")); //$NON-NLS-1$
      return false;
    }
    
    return true;
  }
  
  public void setHelpIDs(){
    SclmPlugin.setHelp(adListBox, "archdef_created_list"); //$NON-NLS-1$
    SclmPlugin.setHelp(editButton, "archdef_wizard_page3_edit_button"); //$NON-NLS-1$
    SclmPlugin.setHelp(deleteButton, "archdef_wizard_page3_remove_button"); //$NON-NLS-1$
  }
}
