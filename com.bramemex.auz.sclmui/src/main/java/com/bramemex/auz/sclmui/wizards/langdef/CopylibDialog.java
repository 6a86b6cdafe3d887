package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmcpylb;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CopylibDialog extends Dialog {

	public static final String[] copyright = {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."
		};

	private AUZTextWidget nameText;
	private AUZTextWidget mutableEdit;
	private AUZTextWidget volume;
	private Label mutableLabel;
	private Label volumeLabel;

	private Flmcpylb flmcpylb;              // the copy library entry to be edited
	private int dialogType;
	private Label errorLabel;
	private ProjectEditor editor;
	private boolean malloc;
	
	/**
	 * @param parentShell
	 * @param flmcpylb - the Flmcpylb to be edited
	 * @param dialogType - 0 for a data set with volume, 1 for an HFS path
	 * @param editor
	 * @param malloc
	 */
	public CopylibDialog(Shell parentShell, Flmcpylb flmcpylb, int dialogType, ProjectEditor editor, boolean malloc) {
		super(parentShell);
		this.flmcpylb = flmcpylb;
		this.dialogType = dialogType;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.editor = editor;
		this.malloc=malloc;
	}
	
	/**
	 * @see Dialog#configureShell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.createTitle(SclmPlugin.getString("FLMCPYLB.WindowTitle"))); //$NON-NLS-1$
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/**
	 * Create buttons for button bar
	 * @param parent Composite for buttons
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Called by the system to create the dialog area in which the user 
	 * can specify the copy library.
	 * @param parent
	 * @return Control - dialog area control
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(SclmPlugin.getString("FLMCPYLB.Name"));
		
		nameText = new AUZTextWidget(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		
		mutableLabel = new Label(composite, SWT.NONE);
		mutableEdit = new AUZTextWidget(composite, SWT.BORDER);
		mutableEdit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		if (dialogType == 0){
			volumeLabel = new Label(composite, SWT.NONE);
			volume = new AUZTextWidget(composite, SWT.BORDER);
			volume.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		}
		
		errorLabel = new Label(composite, SWT.NONE);
		GridData errorLabelGridData = new GridData(SWT.FILL, SWT.BOTTOM, true, true, 2, 1);
		errorLabel.setLayoutData(errorLabelGridData);
		
		setHelpIds();
		initContents();
		initValues();
	
		return composite;
	}
	
	protected void setHelpIds() {
		SclmPlugin.setHelp(nameText, "flmcpylb_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(mutableEdit, "flmcpylb_dataset_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(volume, "flmcpylb_volume"); //$NON-NLS-1$
	}

	protected void initContents() {
		
		if (dialogType == 0){
			mutableLabel.setText(SclmPlugin.getString("FLMCPYLB.DataSetName"));
			// set of characters accepted by the data set name field
			mutableEdit.setType(227);
			volumeLabel.setText(SclmPlugin.getString("FLMCPYLB.Volume"));
			// set of characters accepted by the volume field
			volume.setType(314);
		} else if (dialogType == 1){
			mutableLabel.setText(SclmPlugin.getString("FLMCPYLB.HFSPath"));
			// set of characters accepted by the HFS path field
			mutableEdit.setType(226);
		}
		// set of characters accepted by the name field
		nameText.setType(313);
	};

	public void initValues() {
		String key, value;
		
		key = flmcpylb.getName();
		value = flmcpylb.getDatasetName();
		String volser = flmcpylb.getVolser();
		
		if (key != null) nameText.setText(key);
		if (value != null) mutableEdit.setText(value);
		if (volser != null && volume != null) volume.setText(volser);
	}
	
	private void updateValues(){
		updateValues(flmcpylb);
	}
	
	private void updateValues(Flmcpylb flmcpylb){
		flmcpylb.setName(nameText.getText());
		flmcpylb.setDatasetName(mutableEdit.getText());
		if (volume != null)
			flmcpylb.setVolser(volume.getText());
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		if (!isValid()) return;
		updateValues();
		
		super.okPressed();
	}
	
	public boolean isValid() {
		errorLabel.setText(""); //$NON-NLS-1$
		Flmcpylb tempFlmcpylb = (Flmcpylb) flmcpylb.clone();
		updateValues(tempFlmcpylb);
		ServerResult result = editor.getValidator().isTranslatorFLMCPYLBValid(tempFlmcpylb, (dialogType==1),malloc);
		if (result != null) {
			if (result.isError()) {
				errorLabel.setText(editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
				String fieldName = result.getErrorFieldName();
				if (fieldName.equals("name")) {
					nameText.setFocus();
				} else if (fieldName.equals(ParserUtil.PARAM_DSNAME)) {
					mutableEdit.setFocus();
				} else if (fieldName.equals(ParserUtil.PARAM_VOL) && volume != null) {
					volume.setFocus();
				}
				return false;
			}
		}
		return true;
	}

	protected void constrainShellSize() {
    	getShell().setMinimumSize(440, 180);
    	getShell().setSize(440, 180);
    	super.constrainShellSize();
	}
}
