package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Collection;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to add a new group type.
 *
 */
public class GroupTypeNewDialog extends TitleAreaDialog {

  public final static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved." };
   
  private Combo groupCombo;
  private Combo typeCombo;

  private Map   availableGroups;
  private Map	availableTypes;
  private Map	availableGroupTypes;
  private Map   definedGroupTypes;

  private String selectedGroup;
  private String selectedType;

  /**
   * constructor.
   * @param parentShell the parent shell
   * @param availableGroups the available groups
   * @param availableTypes the available types
   * @param availableGroupTypes the available group types
   * @param definedGroupTypes the already defined group types
   * 
   */
  public GroupTypeNewDialog(Shell parentShell, Map availableGroups, Map availableTypes, Map availableGroupTypes, Map definedGroupTypes) {
    super(parentShell);
    // The resize style is set in the constructor because the shell is only created later, in
    // open().
    setShellStyle(getShellStyle() | SWT.RESIZE);
    this.definedGroupTypes = definedGroupTypes;
    this.availableGroups = availableGroups;
    this.availableTypes = availableTypes;
    this.availableGroupTypes = availableGroupTypes;
  }

  /**
   * @see Window#configureShell(Shell)
   */
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(SclmPlugin.getString("Sclm.title"));
    newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
  }
  
  /**
   * Create dialog area.
   * @return the dialog area composite
   */
  protected Control createDialogArea(Composite parent) {

    Composite dialogComponent = (Composite) super.createDialogArea(parent);
  
    /* create container */
    Composite general = new Composite(dialogComponent, SWT.NONE);
    GridLayout generalLayout = new GridLayout();
    generalLayout.numColumns = 4;
    general.setLayout(generalLayout);
    general.setLayoutData(new GridData(GridData.FILL_BOTH));

    Label groupLabel = new Label(general, SWT.NONE);
    GridData groupLabelData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
    groupLabel.setLayoutData(groupLabelData);
    groupLabel.setText(SclmPlugin.getString("GroupTypeNewDialog.11"));
  
    groupCombo = new Combo(general, SWT.READ_ONLY);
    GridData groupComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    groupComboData.widthHint = 60;
    groupCombo.setLayoutData(groupComboData);

    Label typeLabel = new Label(general, SWT.NONE);
    GridData typeLabelData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
    typeLabel.setLayoutData(typeLabelData);
    typeLabel.setText(SclmPlugin.getString("GroupTypeNewDialog.0"));
  
    typeCombo = new Combo(general, SWT.READ_ONLY);
    GridData typeComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    typeComboData.widthHint = 60;
    typeCombo.setLayoutData(typeComboData);

    // Both combos must exist before help ids and items are attached to them.
    setHelpIds();
    initContents();
    initValues();
    Point newSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    getShell().setMinimumSize(newSize.x, newSize.y + 40);

    return dialogComponent;

  }

  /**
   * Set help ids here.
   */
  protected void setHelpIds() {
    SclmPlugin.setHelp(groupCombo, "grouptype_dialog_new_availablegroups");
    SclmPlugin.setHelp(typeCombo, "grouptype_dialog_new_availabletypes");
  }

  /**
   * Set the title and message of the dialog.
   */
  protected void initContents() {
    setTitle(SclmPlugin.getString("GroupTypeNewDialog.12"));
    setMessage(SclmPlugin.getString("GroupTypeNewDialog.13"));
  }
  
  /**
   * Method that init all the values for the dialog
   */
  protected void initValues() {
    // setItems replaces the whole list, so '*' must be added after it; index 0 makes the wildcard
    // the first entry. The other items follow the maps' key order and are not sorted.
    typeCombo.setItems(ParserUtil.getStringValues((Collection) availableTypes.keySet()));
    typeCombo.add("*", 0);
    groupCombo.setItems(ParserUtil.getStringValues((Collection) availableGroups.keySet()));
    groupCombo.add("*", 0);
  }
 
  /**
   * Get the string values set by the user.
   */
  protected void updateValues() {
    this.selectedGroup = groupCombo.getText();
    this.selectedType = typeCombo.getText();
  }

  /**
   * verify the contents are valid.
   * @return true if contents are valid, otherwise return false
   */
  protected boolean isValid() {
    /* group name must not be empty */
    if (groupCombo.getText().length() == 0) {
      // A read-only combo reports empty text until an item is chosen, so this check catches "no
      // selection".
      groupCombo.setFocus();
      setErrorMessage(SclmPlugin.getString("GroupTypeNewDialog.3"));
      return false;
    }

    /* type name must not be empty */
    if (typeCombo.getText().length() == 0) {
      typeCombo.setFocus();
      setErrorMessage(SclmPlugin.getString("GroupTypeNewDialog.4"));
      return false;
    }

    // Builds the key in group.type form, e.g. DEV and * give DEV.*. The same key format is looked
    // up in both maps below.
    String groupType = groupCombo.getText() + "." + typeCombo.getText();

    /* wildcard group type must not be defined yet */
    if (groupType.indexOf("*") != -1 && definedGroupTypes.containsKey(groupType)) {
      groupCombo.setFocus();
      // The message is assembled as prefix, combined name, suffix, so both resource strings have
      // to read correctly around the name.
      setErrorMessage(SclmPlugin.getString("GroupTypeNewDialog.6")+groupType+SclmPlugin.getString("GroupTypeNewDialog.7"));
      return false;
    }

    /* group type without wildcard must be available */
    if (groupType.indexOf("*") == -1 && !availableGroupTypes.containsKey(groupType)) {
      // Focus goes to the group combo even when the type part is the one that is not available.
      groupCombo.setFocus();
      setErrorMessage(SclmPlugin.getString("GroupTypeNewDialog.9") + groupType + SclmPlugin.getString("GroupTypeNewDialog.10"));
      return false;
    }

 
    return true;
  }

  /**
   * @see Dialog#okPressed()
   */
  protected void okPressed() {
    if (!isValid()) {
      return;
    }
    // Read before super.okPressed, which closes the dialog and disposes both combos.
    updateValues();
    super.okPressed();
  }

  /**
   * @return the selected group
   */
  public String getSelectedGroup() {
    // Null until OK is pressed. May be "*".
    return selectedGroup;
  }

  /**
   * @return the selected type
   */
  public String getSelectedType() {
    return selectedType;
  }

}
