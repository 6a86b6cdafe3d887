/*
 * Asks how a type should be deleted by showing a caller-supplied message above three radio
 * options. On OK, okPressed maps the selected radio to one of the DELETEMODE constants, then
 * closes. getDeleteMode returns that value afterwards.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class TypeDeleteDialog extends Dialog
{
  public static final String copyright[] = { "5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved." };

  private Button
    removeWithoutDataButton;

  private Button
    removeWithGrouptypesButton;

  private Button
    removeWithDataButton;
  
  private Label
    mainLabel;
 
  private String
    message;
    
  /**
   * Starts at 0 (DELETEMODE_KEEPDATA) and is returned unchanged after Cancel or if no radio was
   * selected. Only the open() return code tells those cases apart from a real choice.
   */
  private int
    deleteMode = 0;

  /**
   * Values 0 to 2 that getDeleteMode returns, one for each radio button in creation order.
   */
  public static final int
    DELETEMODE_KEEPDATA = 0,
    DELETEMODE_REMOVEGROUPTYPES = 1,
    DELETEMODE_REMOVEGROUPTYPESWITHDATA = 2;
  
  /**
   * The message is placed in a Label, and SWT Label.setText rejects null, so it must be non-null
   * before the dialog area is created.
   */
  public TypeDeleteDialog(Shell parentShell, String message)
    {
      super(parentShell);

      this.message = message;
    }

  protected void configureShell(Shell newShell)
    {
      super.configureShell(newShell);

      newShell.setText(SclmPlugin.getString("GroupTypeDeleteDialog.0"));
      newShell.setImage(com.bramemex.auz.sclmui.plugin.SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  protected Control createDialogArea(Composite parent)
    {
      Composite
        composite,
        choicesComposite;

      GridLayout
        gridLayout;

      GridData
        gridData;
  
      composite = (Composite)super.createDialogArea(parent);

      gridLayout = new GridLayout();
      // GridLayout adds marginHeight to marginTop and marginBottom, so the top and bottom margins
      // come to 10 + 10 = 20 pixels; the left and right margins are 10 pixels.
      gridLayout.marginHeight = 10;
      gridLayout.marginBottom = 10;
      gridLayout.marginTop = 10;
      gridLayout.marginRight = 10;
      gridLayout.marginLeft = 10;
      gridLayout.verticalSpacing = 20;
      gridLayout.horizontalSpacing = 20;
      composite.setLayout(gridLayout);
      
      mainLabel = new Label(composite, SWT.NULL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      mainLabel.setLayoutData(gridData);
      mainLabel.setText(message);

      choicesComposite = new Composite(composite, SWT.NULL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      choicesComposite.setLayoutData(gridData);
      gridLayout = new GridLayout();
      choicesComposite.setLayout(gridLayout);
          
      // The three radios share one parent, so SWT keeps at most one selected; none is selected at
      // the start.
      removeWithoutDataButton = new Button(choicesComposite, SWT.RADIO);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      removeWithoutDataButton.setLayoutData(gridData);
      removeWithoutDataButton.setText(SclmPlugin.getString("TypeDeleteDialog.1"));

      removeWithGrouptypesButton = new Button(choicesComposite, SWT.RADIO);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      removeWithGrouptypesButton.setLayoutData(gridData);
      removeWithGrouptypesButton.setText(SclmPlugin.getString("TypeDeleteDialog.2"));

      removeWithDataButton = new Button(choicesComposite, SWT.RADIO);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      removeWithDataButton.setLayoutData(gridData);
      removeWithDataButton.setText(SclmPlugin.getString("TypeDeleteDialog.3"));
 
      return (composite);
    }

  protected void okPressed()
    {
      // The checks run in the order of the constants; because of the radio group at most one of
      // them matches.
      if (removeWithoutDataButton.getSelection())
        deleteMode = DELETEMODE_KEEPDATA;
      if (removeWithGrouptypesButton.getSelection())
        deleteMode = DELETEMODE_REMOVEGROUPTYPES;
      if (removeWithDataButton.getSelection())
        deleteMode = DELETEMODE_REMOVEGROUPTYPESWITHDATA;
      // The mode is set before super.okPressed closes the dialog and disposes the buttons.
      super.okPressed();
    }

  public int getDeleteMode()
    {
      return (deleteMode);
    }
}
