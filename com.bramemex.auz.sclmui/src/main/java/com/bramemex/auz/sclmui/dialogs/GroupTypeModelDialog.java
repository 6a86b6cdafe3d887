package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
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
 * Dialog for choosing an existing group type to be used as a model.
 *
 */
public class GroupTypeModelDialog extends TitleAreaDialog {

  public final static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved." };

  private Combo groupTypeCombo;
  private String[] availableGroupTypes;
  private String targetGroupType;
  private Map definedGroupTypes;
  private String selectedGroupType;
  
  /**
   * constructor.
   * @param parentShell the parent shell
   * @param definedGroupTypes the defined group types
   * @param targetGroupType group type excluded from the choice
   */
  public GroupTypeModelDialog(Shell parentShell, Map definedGroupTypes, String targetGroupType) {
    // The resize style is set here because it has to be in place before open() creates the shell.
    super(parentShell);
    this.definedGroupTypes = definedGroupTypes;
    this.targetGroupType = targetGroupType;
    setShellStyle(getShellStyle() | SWT.RESIZE);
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
   * @see Dialog#createDialogArea(Composite)
   */
  protected Control createDialogArea(Composite parent) {

    Composite dialogComponent = (Composite) super.createDialogArea(parent);
  
    /* create container */
    Composite general = new Composite(dialogComponent, SWT.NONE);
    GridLayout generalLayout = new GridLayout();
    generalLayout.numColumns = 2;
    general.setLayout(generalLayout);
    general.setLayoutData(new GridData(GridData.FILL_BOTH));

    Label selectLabel = new Label(general, SWT.NONE);
    selectLabel.setText(SclmPlugin.getString("GroupTypeModelDialog.unitsLabel.text"));
  
    groupTypeCombo = new Combo(general, SWT.READ_ONLY);
    GridData groupTypeComboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    groupTypeComboData.widthHint = 90;
    groupTypeCombo.setLayoutData(groupTypeComboData);

    // The combo must already exist: help registration and item loading both use groupTypeCombo.
    setHelpIds();
    initContents();
    initValues();
    // Measured after initValues so the minimum size accounts for the loaded items. The extra 40
    // pixels of height go to the minimum size only.
    Point newSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    getShell().setMinimumSize(newSize.x, newSize.y + 40);

    return dialogComponent;

  }

  /**
   * Set help ids here.
   */
  protected void setHelpIds() {
    SclmPlugin.setHelp(groupTypeCombo, "grouptype_dialog_model_availablegrouptypes");
  }

  /**
   * Set the title and message of the dialog.
   */
  protected void initContents() {
    setTitle(SclmPlugin.getString("GroupTypeModelDialog.title"));
    setMessage(SclmPlugin.getString("GroupTypeModelDialog.message"));
  }

  /**
   * Method that init all the values for the dialog
   */
  protected void initValues() {
    // Only concrete group types are offered: keys containing '*' and the target itself are left
    // out. Keys must be Strings. For keys DEV.COBOL, *.COBOL and TEST.ASM with target DEV.COBOL,
    // only TEST.ASM remains.
    LinkedList gt = new LinkedList();
    Iterator iter = definedGroupTypes.keySet().iterator();
    while (iter.hasNext()) {
      String groupType = (String) iter.next();
      if (groupType.indexOf("*") == -1 && !groupType.equals(targetGroupType)) {
      	gt.add(groupType);
      }
    }
    availableGroupTypes = ParserUtil.getStringValues(gt);
    // Sorted ignoring case so the list order does not depend on the map's iteration order.
    Arrays.sort(availableGroupTypes, String.CASE_INSENSITIVE_ORDER);
    groupTypeCombo.setItems(availableGroupTypes);
  }

  /**
   * Update the string values in the dialog.
   */
  protected void updateValues() {
    // With nothing picked, the read-only combo reports an empty string, and that becomes the
    // selection.
    selectedGroupType = groupTypeCombo.getText();
  }

  /**
   * verify the contents are valid.
   * @return true if contents are valid
   */
  protected boolean isValid() {
    return true;
  }

  /**
   * @see Dialog#okPressed()
   */
  protected void okPressed() {
    if (!isValid()) {
      return;
    }
    // Read before super.okPressed, which closes the dialog and disposes the combo.
    updateValues();
    super.okPressed();
  }

  /**
   * @return the selected group type
   */
  public String getSelectedGroupType() {
    // Null until OK is pressed, and still null after Cancel.
    return selectedGroupType;
  }

}
