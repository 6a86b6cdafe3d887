package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmincls;
import com.bramemex.auz.core.parser.Flmsyslb;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * FLMSYSLB details dialog.
 *
 */
public class SysLibDialog extends Dialog {

	public static final String[] copyright = {"5655-U74\n","\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};

	/** Error label */
	private Label errorLabel;

	/** The volser text box. */
	private AUZTextWidget volSerText;

	/** The includes text box. */
	private AUZTextWidget includesText;

	/** The dataset text box. */
	private AUZTextWidget dsnText;

	/** The FLMSYSLB instance. */
	private Flmsyslb flmsyslb;

	/** The list with known FLMINCLS elements. */
	private List<Flmincls> inclList;

	/** The editor. */
	private ProjectEditor editor;

	/**
	 * Constructor.
	 *
	 * @param shell
	 *            parent shell
	 * @param flmsyslb
	 *            FLMSYSLB instance
	 * @param editor
	 *            parent editor
	 * @param inclList
	 *            list with known FLMINCLS elements
	 */
	public SysLibDialog(Shell shell, Flmsyslb flmsyslb, ProjectEditor editor,
			List<Flmincls> inclList) {
		// flmsyslb is edited in place, and only when OK passes validation. inclList is handed to
		// the validator together with the edited copy.
		super(shell);
		// make shell resizeable
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.flmsyslb = flmsyslb;
		this.editor = editor;
		this.inclList = inclList;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.createTitle(SclmPlugin.getString("FLMSYSLB.Title"))); //$NON-NLS-1$
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	 /* (non-Javadoc)
 	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
 	 */
 	@Override
	protected Control createDialogArea(Composite parent) {

		 Composite area = (Composite) super.createDialogArea(parent);
		 // Two columns: each row is a label followed by its input field.
		 area.setLayout(new GridLayout(2, false));

		 Label l = new Label(area, SWT.NONE);
		 l.setText(SclmPlugin.getString("FLMSYSLB.DataSetName")); //$NON-NLS-1$
		 dsnText = new AUZTextWidget(area, SWT.BORDER);
		 dsnText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		 l = new Label(area, SWT.NONE);
		 l.setText(SclmPlugin.getString("FLMSYSLB.Includes")); //$NON-NLS-1$
		 includesText = new AUZTextWidget(area, SWT.BORDER);
		 // A fixed width hint of 70 with the default height, so this field does not stretch with
		 // the dialog.
		 includesText.setLayoutData(new GridData(70, -1));

		 l = new Label(area, SWT.NONE);
		 l.setText(SclmPlugin.getString("FLMSYSLB.Volume")); //$NON-NLS-1$
		 volSerText = new AUZTextWidget(area, SWT.BORDER);
		 volSerText.setLayoutData(new GridData(70, -1));
		 errorLabel = new Label(area,SWT.NONE);
		 // The error label spans both columns and takes the spare vertical space, so messages
		 // appear at the bottom of the dialog.
		 errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true, 2, 1));

		 // Help ids and input types are set before the stored values are loaded into the fields.
		 setHelpIds();
		 initContents();
		 initValues();
		 return area;
	}

 	@Override
	protected void constrainShellSize() {
 		// Minimum width is 440 and minimum height is the shell's preferred height. The minimum is
 		// set before the superclass constrains the shell.
 		getShell().setMinimumSize(440, getShell().computeSize(-1,-1).y);
 		super.constrainShellSize();
 	}

 	 /**
	 * Sets the help ids.
	 */
	protected void setHelpIds() {
		SclmPlugin.setHelp(dsnText, "flmsyslb_dsn"); //$NON-NLS-1$
		SclmPlugin.setHelp(includesText, "flmsyslb_includes"); //$NON-NLS-1$
		SclmPlugin.setHelp(volSerText, "flmsyslb_volser"); //$NON-NLS-1$
	  }

	 /**
 	 * Inits the contents (input types of the text widgets).
 	 */
 	 protected void initContents() {
			dsnText.setType(280);
			includesText.setType(281);
			volSerText.setType(282);
		 }

	/**
	 * Inits the values.
	 */
	public void initValues() {
		// A null field leaves its text box empty.
		if (flmsyslb.getDatasetName() != null) {
			dsnText.setText(flmsyslb.getDatasetName());
		}
		if (flmsyslb.getInclude() != null) {
			includesText.setText(flmsyslb.getInclude());
		}
		if (flmsyslb.getVolser() != null) {
			volSerText.setText(flmsyslb.getVolser());
		}
	}

	/**
	 * Update values.
	 */
	private void updateValues() {
		updateValues(flmsyslb);
	}

	/**
	 * Update values.
	 *
	 * @param flmsyslb
	 *            structure to be updated with the input in the dialog
	 */
	private void updateValues(Flmsyslb flmsyslb) {
		// Text is copied unchanged, so an emptied field is stored as an empty string rather than
		// null.
		flmsyslb.setDatasetName(dsnText.getText());
		flmsyslb.setInclude(includesText.getText());
		flmsyslb.setVolser(volSerText.getText());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		// On invalid input the dialog stays open and flmsyslb is not modified.
		if (!isValid()) {
			return;
		}
		updateValues();
		super.okPressed();
	}

	/**
	 * Checks if the user input from the widget is valid.
	 *
	 * @return true, if the input is valid
	 */
	public boolean isValid() {
		// Clears the message from any earlier failed attempt.
		errorLabel.setText(""); //$NON-NLS-1$
		/* we need to check validity on a copy since updating the flmsyslb variable should be done only
		 *   if all validations are successful
		 */
		Flmsyslb flmsyslb = (Flmsyslb) this.flmsyslb.clone();
		// Fills the clone, not this.flmsyslb.
		updateValues(flmsyslb);
		ServerResult result = editor.getValidator().isFLMSYSLBValid(flmsyslb, inclList);
		// A null result is treated as valid.
		if (result != null && result.isError()) {
			errorLabel.setText(editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
		   // An error result must carry a field name. A name not matched below shows the message
		   // without moving focus.
		   String fieldName = result.getErrorFieldName();
		   // The nameless parameter is the dataset name.
		   if (fieldName.equals(ParserUtil.NAMELESS_PARAM)) {
			   dsnText.setFocus();
		   } else
		   if (fieldName.equals(ParserUtil.PARAM_INCLS)) {
				   includesText.setFocus();
		   } else
		   if (fieldName.equals(ParserUtil.PARAM_VOL)) {
				   volSerText.setFocus();
		   }
		   return false;
		}
		return true;
	}

}
