/*
 * Adds a project filter to the subsystem's connection data through a modal FilterDialog, then
 * refreshes the subsystem so the new filter takes effect. The action is always enabled.
 * FilterDialog hosts a ProjectFilterComposite and keeps OK disabled until the composite's filter
 * text contains a non-blank character. On OK it copies the composite's filter into its public
 * filter field, which the caller reads after open returns OK.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.ClientSession;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.sclmui.newrse.ProjectFilterComposite;
import com.bramemex.auz.sclmui.newrse.ProjectsSubSystem;
import com.bramemex.auz.sclmui.newrse.SclmTypicalAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class NewFilterAction extends SclmTypicalAction {

public final static String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Northwind Tools, Inc. 2007, 2008 All Rights Reserved."};

public NewFilterAction(ProjectsSubSystem subsystem) {
  super(subsystem, SclmPlugin.getString("NewFilterAction.0"), "", "projfilter.gif");
}

@Override
public boolean isEnabled() {
  return true;
}

@Override
protected void internalRun(ClientSession session) {
  // Passing null opens the dialog without a preset filter.
  FilterDialog dialog = new FilterDialog(getShell(), null);
  if (dialog.open() != Dialog.OK)
    return;
  // The filter is read only after OK, when okPressed has already copied it out of the composite.
  subSystem.getConnectionData().addFilter(dialog.filter);
  subSystem.refreshItself();
}

public static class FilterDialog extends TitleAreaDialog {

  /**
   * This field starts as the preset passed to the constructor and is replaced from the composite
   * when OK is pressed.
   */
  public ProjectDescriptionRequest filter;
  ProjectFilterComposite filterComposite;
  Button okButton;

  protected FilterDialog(Shell parentShell, ProjectDescriptionRequest filter) {
    super(parentShell);
	  // RESIZE is added to the default shell style, and the dialog area below is laid out to fill
	  // the shell.
	  setShellStyle(getShellStyle() | SWT.RESIZE);
    this.filter = filter;
  }

  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(SclmPlugin.getString("Sclm.title"));
    newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
  }

  @Override
  protected Control createDialogArea(Composite parent) {
	  setTitle(SclmPlugin.getString("NewFilterAction.2"));
    setMessage(SclmPlugin.getString("NewFilterAction.3"));
    Composite composite = (Composite)super.createDialogArea(parent);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    filterComposite = new ProjectFilterComposite(composite, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    filterComposite.setLayout(layout);
    filterComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // A preset is applied before initCont adds the listener, so filling it in does not trigger the
    // OK-button check.
    if (filter != null)
      filterComposite.setFilter(filter);
    // The listener refers to okButton, which createButtonsForButtonBar assigns after the dialog
    // area is built and before the user can type.
    initCont();
    return composite;
  }

	protected void initCont() {
		filterComposite.getFilterTextWidget().addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				// Example: text of three spaces trims to length 0 and disables OK, while " a "
				// trims to "a" and enables it.
				if (filterComposite.getFilterTextWidget().getText().trim().length() != 0) {
					okButton.setEnabled(true);
				}
				else {
					okButton.setEnabled(false);
				}
			}
		});
	}

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    // create OK and Cancel buttons by default
    okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,true);
    createButton(parent, IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL, false);
    // OK starts disabled, and only the modify listener enables it.
    okButton.setEnabled(false);
  }

  /**
   * Update the results from the whole dialog
   */
  protected void updateValues() {
    // The composite's current filter replaces the one the dialog was constructed with.
    filter = filterComposite.getFilter();
  }

  @Override
  protected void okPressed() {
   // Values are copied before super.okPressed closes the dialog and disposes the composite's
   // widgets.
   updateValues();
   super.okPressed();
  }

}

}
