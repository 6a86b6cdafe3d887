/*
 * Edits the name and description of one Flmproj sub-project, which is either a new one or an
 * existing entry in the project's list. createDialogArea builds a two-column grid of labels and
 * text fields plus an error label, disables the fields for a generated Flmproj and fills them from
 * the object. On OK, isValid copies the fields into a scratch Flmproj and asks the editor's
 * validator to check it against projectFlmprojs and editIndex. Only when that check passes are the
 * values written into the dialog's own Flmproj, which getFlmproj returns.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmproj;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Class FlmprojDialog.
 * 
 */
public class FlmprojDialog extends Dialog {
   public static final String[] copyright =
   { "5655-U74\n", "\ufffd\ufffd Copyright Acme Corp. 2003, 2009 All Rights Reserved." }; //$NON-NLS-2$
   private AUZTextWidget nameText;
   private AUZTextWidget descriptionText;
   private Label errorLabel;
   /**
    * The Flmproj entries already in the project, passed unchanged to the validator so the new
    * values can be checked against them.
    */
   private List projectFlmprojs;
   private Flmproj flmproj;
   /**
    * The position of the edited entry in projectFlmprojs, or -1 when a new one is created; it goes
    * to the validator along with the list.
    */
   private int editIndex;
   private ProjectEditor editor;

   /**
    * Constructor for the case of creating new Flmproj
    */
   public FlmprojDialog(Shell parent, List /* Flmproj */projectFlmprojs,
						ProjectEditor editor) {
      // Passes a blank Flmproj(null) and an editIndex of -1 to mark the new-entry case.
      this(parent, new Flmproj(null), projectFlmprojs, editor, -1);
   }

   /**
    * Constructor for the case of editing existing Flmproj
    */
   public FlmprojDialog(Shell parent, Flmproj flmproj, List /* Flmproj */projectFlmprojs,
						ProjectEditor editor, int editIndex) {
      super(parent);
      this.editor = editor;
      this.flmproj = flmproj;
      this.projectFlmprojs = projectFlmprojs;
      this.editIndex = editIndex;
      // SWT.RESIZE lets the user enlarge the window beyond the fixed size set in getInitialSize.
      setShellStyle(getShellStyle() | SWT.RESIZE);
   }

   @Override
   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText("Sub-project definition"); //$TODO i18n
      newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
   }

   @Override
   protected void createButtonsForButtonBar(Composite parent) {
      createButton(parent, IDialogConstants.OK_ID,
                   IDialogConstants.OK_LABEL, true);
      createButton(parent, IDialogConstants.CANCEL_ID,
                   IDialogConstants.CANCEL_LABEL, false);
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      Composite parentComp = (Composite) super.createDialogArea(parent);
      parentComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      GridLayout gl_parentComp = new GridLayout();
      gl_parentComp.numColumns = 2;
      parentComp.setLayout(gl_parentComp);
      Label nameLabel = new Label(parentComp, SWT.NONE);
      nameLabel.setText(SclmPlugin.getString("FlmprojDialog.0")); //$NON-NLS-1$
      nameText = new AUZTextWidget(parentComp, SWT.BORDER);
      GridData gd_nameText = new GridData(SWT.FILL, SWT.CENTER, true, false);
      nameText.setLayoutData(gd_nameText);
      nameText.setType(341);
      Label descriptionLabel = new Label(parentComp, SWT.NONE);
      descriptionLabel.setText(SclmPlugin.getString("FlmprojDialog.1")); //$NON-NLS-1$
      descriptionText = new AUZTextWidget(parentComp, SWT.BORDER);
      GridData gd_descriptionText = new GridData(SWT.FILL, SWT.CENTER, true, false);
      descriptionText.setLayoutData(gd_descriptionText);
      descriptionText.setType(343);
      errorLabel = new Label(parentComp, SWT.NONE);
      // The error label spans both columns so error text from isValid gets the full width of the
      // dialog.
      errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
      
      setHelpIds();
      initContents();
      initValues();

      return parentComp;
   }

   protected void setHelpIds() {
      SclmPlugin.setHelp(nameText, "flmproj_name");
      SclmPlugin.setHelp(descriptionText, "flmproj_description");
   }

   protected void initContents() {
	  // A generated Flmproj is shown read-only. Both fields are disabled, but OK still writes
	  // their unchanged text back.
	  if (flmproj.isGenerated()) {
	      nameText.setEnabled(false);
	      descriptionText.setEnabled(false);
	  }
   }

   protected void initValues() {
	  nameText.setText(ParserUtil.asNonNullString(flmproj.getName()));
	  descriptionText.setText(ParserUtil.asNonNullString(flmproj.getDescription()));
   }

   protected void updateValues(Flmproj aFlmproj) {
	  aFlmproj.setName(nameText.getText());
	  aFlmproj.setDescription(descriptionText.getText());
   }

   protected void okPressed() {
	  if (!isValid())
		  return;
	  // The real flmproj changes only after validation passes, so a cancelled or rejected edit
	  // leaves it as it was.
	  updateValues(flmproj);
	  super.okPressed();
   }

   public boolean isValid() {
	  // Any earlier error is cleared first, so a check that passes leaves the label empty.
	  errorLabel.setText("");
	  // A scratch copy is validated so the dialog's own Flmproj is not touched when the input is
	  // rejected.
	  Flmproj aFlmproj = new Flmproj(null);
	  updateValues(aFlmproj);
	  ServerResult result = editor.getValidator().isFlmprojValid(aFlmproj, projectFlmprojs, editIndex);
	  // A null result counts as valid. On an error, the message is localized through the editor's
	  // remote tools and shown, and focus moves to the name field when the result names that
	  // field.
	  if (result != null && result.isError()) {
		  errorLabel.setText(editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
		  if (result.getErrorFieldName().equals("name"))
			  nameText.setFocus();
		  return false;
	  }
	  return true;
   }

   public Flmproj getFlmproj() {
      return flmproj;
   }
   
   /*
    * @see Dialog#getInitialSize()
    */
   protected Point getInitialSize() {
      // The dialog opens at a fixed size of 300 by 170, ignoring the computed preferred size.
      return new Point(300, 170);
   }
}
