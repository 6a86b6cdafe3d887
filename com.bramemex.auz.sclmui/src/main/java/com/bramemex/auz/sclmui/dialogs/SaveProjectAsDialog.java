/*
 * Collects a target connection, a project name and an optional alternate name for saving the
 * project shown in a ProjectEditor. createDialogArea builds a two-column form, then runs
 * setHelpIds, initContents (fills the names from the editor input and wires the alternate
 * checkbox) and initValues (lists connected subsystems in the combo). okPressed refuses to close
 * until a subsystem is chosen and the name is not blank, then copies the widget values into
 * fields. The getters read those fields after the dialog has closed; they stay null or false if OK
 * was never accepted.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.AUZTextWidget;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SaveProjectAsDialog extends Dialog
{
  public static final String copyright[] = { "5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2008 All Rights Reserved." };

  private AUZTextWidget projectAltNameText;
  private AUZTextWidget projectNameText;

  private Combo subsystemsCombo;
  private Button alternateCheck;

  /**
   * These three result fields are written only in okPressed.
   */
  private String projectName;
  private String projectAltName;
  private boolean projectAlternate;

  /**
   * Kept in the same order as the combo entries, so combo index i names activeSubSystems[i].
   */
  private IRSETreeRoot[] activeSubSystems;
  private IRSETreeRoot selectedSubSystem;

  private ProjectEditor
    editor;
      
  public SaveProjectAsDialog(Shell parentShell, ProjectEditor editor)
    {
      super(parentShell);
      
      // Read in initContents to pre-fill the names from the editor's current input.
      this.editor = editor;
    }

  protected void configureShell(Shell newShell)
    {
      super.configureShell(newShell);
      newShell.setText(SclmPlugin.getString("Sclm.title"));
      newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }

  protected Control createDialogArea(Composite parent)
    {
      Composite composite;
      GridLayout compositeLayout;

      Label label;

      GridData textGridData;

      composite = (Composite)super.createDialogArea(parent);

      compositeLayout = new GridLayout();
      // Each row is a label in the first column and its input in the second.
      compositeLayout.numColumns = 2;
      composite.setLayout(compositeLayout);

      label = new Label(composite, SWT.NULL);
      label.setText(SclmPlugin.getString("SaveProjectAsDialog.0")); //$NON-NLS-1$

      // Read-only, so the user can only choose one of the listed connections, and the selection
      // index is the whole input.
      subsystemsCombo = new Combo(composite, SWT.READ_ONLY);
      textGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
      subsystemsCombo.setLayoutData(textGridData);

      label = new Label(composite, SWT.NULL);
      label.setText(SclmPlugin.getString("SaveProjectAsDialog.1")); //$NON-NLS-1$

      projectNameText = new AUZTextWidget(composite, SWT.BORDER);
      textGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
      projectNameText.setLayoutData(textGridData);

      // Empty label that fills the first column so the checkbox sits in the input column.
      label = new Label(composite, SWT.NULL);

      alternateCheck = new Button(composite, SWT.CHECK);
      alternateCheck.setText(SclmPlugin.getString("SaveProjectAsDialog.2")); //$NON-NLS-1$
    
      label = new Label(composite, SWT.NULL);
      label.setText(SclmPlugin.getString("SaveProjectAsDialog.3")); //$NON-NLS-1$

      projectAltNameText = new AUZTextWidget(composite, SWT.BORDER);
      textGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL);
      projectAltNameText.setLayoutData(textGridData);

      // All three calls use the widgets created above. initContents must run before the combo is
      // filled, and its final updateFromAlternateCheck call sets the alternate field's enabled
      // state.
      setHelpIds();
      initContents();
      initValues();
      
      return (composite);
    }

  /**
   * Set all help ids
   */ 
  protected void setHelpIds()
    {
      SclmPlugin.setHelp(subsystemsCombo, "com.bramemex.auz.sclmui.save_project_as_subsystems");
      SclmPlugin.setHelp(projectNameText, "com.bramemex.auz.sclmui.save_project_as_project_name");
      SclmPlugin.setHelp(alternateCheck, "com.bramemex.auz.sclmui.save_project_as_alternate_check");
      SclmPlugin.setHelp(projectAltNameText, "com.bramemex.auz.sclmui.save_project_as_alternate_name");
    }

  protected void initContents()
    {
      // Set the name of the project/alternate name
      AUZManager manager = (AUZEditorInput) editor.getEditorInput();
      // The editor input is cast to AUZEditorInput and used as an AUZManager, so any other input
      // type throws ClassCastException here.
      projectNameText.setText(manager.getProjectName());

      // The box is ticked and the alternate name copied only when isProjectAlternate reports the
      // current pair as alternate; otherwise the field stays empty.
      if (AUZManager.isProjectAlternate(manager.getProjectName(), manager.getProjectAlternateName()) == true)
        {
          alternateCheck.setSelection(true);
          projectAltNameText.setText(manager.getProjectAlternateName());
        }

      alternateCheck.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent event)
            {
              super.widgetSelected(event);
              // Re-applies the clear and enable rules on every toggle of the checkbox.
              updateFromAlternateCheck();
            }
        });

      // Run once at start so the alternate field's enabled state matches the initial checkbox
      // state.
      updateFromAlternateCheck();
    }

  protected void initValues()
    {
      // Populate the subsystems combo box
      List<IRSETreeRoot> connected = new LinkedList<IRSETreeRoot>();
      // Only roots whose session is non-null and reports connected are kept; the null test comes
      // first so isConnected is never called on null.
      for (IRSETreeRoot root : RSEUtil.getRSETreeRoots())
        if (root.getSession() != null && root.getSession().isConnected())
          connected.add(root);
      activeSubSystems = connected.toArray(new IRSETreeRoot[connected.size()]);

      // Cleared first so that a repeated call does not append duplicates and the combo keeps
      // matching activeSubSystems index for index.
      subsystemsCombo.removeAll();
      for (int i = 0; i < activeSubSystems.length; i++)
        {
          subsystemsCombo.add(activeSubSystems[i].getConnectionName());
        }
    }

  private void updateFromAlternateCheck()
    {
      boolean alternate;

      alternate = alternateCheck.getSelection();

      if (!alternate)
        {
          // Unticking discards the typed alternate name, so ticking again starts from an empty
          // field.
          projectAltNameText.setText("");
        }

      projectAltNameText.setEnabled(alternate);
    }

  protected void okPressed()
    {
      // With no subsystem chosen, the dialog just stays open and no message is shown.
      if (subsystemsCombo.getSelectionIndex() == -1)
        {
          return;
        }

      // A blank or whitespace-only name also keeps the dialog open; a valid name is stored
      // untrimmed.
      if (projectNameText.getText() == null ||
          projectNameText.getText().trim().length() == 0)
        {
          return;
        }

      // Combo entries were added in activeSubSystems order, so the selection index is also the
      // array index.
      selectedSubSystem = activeSubSystems[subsystemsCombo.getSelectionIndex()];
      projectName = projectNameText.getText();

      // Without the checkbox, the alternate name equals the project name, e.g. PROJ1 gives PROJ1;
      // with it ticked, the alternate text is taken even if empty.
      projectAltName = (this.alternateCheck.getSelection() == true) ? projectAltNameText.getText() : projectNameText.getText();
      projectAlternate = this.alternateCheck.getSelection();
    
      // All values were copied above because closing disposes the widgets.
      super.okPressed();
    }

  public String getProjectName()
    {
      return (projectName);
    }

  public String getProjectAltName()
    {
      return (projectAltName);
    }

  public IRSETreeRoot getSubSystem()
    {
      return (selectedSubSystem);
    }

  public boolean isProjectAlternate()
    {
      return (projectAlternate);
    }
}
