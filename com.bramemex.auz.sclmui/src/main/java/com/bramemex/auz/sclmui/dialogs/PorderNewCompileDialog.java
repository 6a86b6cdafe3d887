package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PorderNewCompileDialog extends Dialog {

	public final static String[] copyright = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved." };

	private AUZTextWidget compileText;
	private AUZTextWidget callnameText;
	private Label errorLabel;
	private String compile;
	private String callname;
	private Map porderMap;
	private Localizer localizer;

	protected PorderNewCompileDialog(Shell parentShell, Map map, Localizer loc) {
		super(parentShell);
		porderMap = map;
		localizer = loc;
		// Null means the dialog was not confirmed; both values are only set in okPressed after
		// validation passes.
		compile = null;
		callname = null;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin
				.getString("PorderNewCompileDialog.0")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		
		// compile
		Label label = new Label(composite, SWT.NONE);
		label.setText(SclmPlugin
				.getString("PorderNewCompileDialog.compile.label")); //$NON-NLS-1$
		compileText = new AUZTextWidget(composite, SWT.BORDER);
		compileText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		
		// call name
		label = new Label(composite, SWT.NONE);
		label.setText(SclmPlugin
				.getString("PorderNewCompileDialog.callname.label")); //$NON-NLS-1$
		callnameText = new AUZTextWidget(composite, SWT.BORDER);
		callnameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		// Error
		errorLabel = new Label(composite,SWT.NONE);
		// The error label spans both columns and takes the spare space, so a long message does not
		// squeeze the input fields.
		errorLabel.setLayoutData(new GridData(GridData.FILL,SWT.BOTTOM,true,true,2,1));

		setHelpIds();
		initContents();
		return composite;
	}

	protected void setHelpIds() {
		SclmPlugin.setHelp(compileText, "porder_new_compile_compile");
		SclmPlugin.setHelp(callnameText, "porder_new_compile_callname");
	}

	protected void initContents() {

		// Validation types used for the compile and callname fields
		compileText.setType(286);
		callnameText.setType(284);
		
	}

	protected void okPressed() {
		// validate fields
		if (!isValid())
			return;

		// The values are trimmed before being stored, so getCompile and getCallname never return
		// surrounding blanks.
		compile = compileText.getText().trim();
		callname = callnameText.getText().trim();
		super.okPressed();
	}
	
	/**
	 * Validate Compile and Callname together.
	 * @return true if both values are valid
	 */
	public boolean isValid() {
		// The previous message is cleared first, so no stale error stays visible once the values
		// become valid.
		errorLabel.setText("");
		// The values are taken from the fields rather than from the variables.
		AUZValidator validator = new AUZValidator(null);
		// Both fields are checked together against porderMap, using the same trimmed text that
		// okPressed stores.
		ServerResult result = validator.isTranslatorCompileAndCallnameValid(compileText.getText().trim(),
				callnameText.getText()
				.trim(), porderMap, true);

	
		// A null result counts as valid.
		if (result != null && result.isError()) {
			errorLabel.setText(localizer.localize(result.getErrorMessage()));
			String errorParameterName = result.getErrorFieldName();
			// put the focus on the proper location
			if (errorParameterName.equals(ParserUtil.PARAM_COMPILE)){
				compileText.setFocus();
			}
			else if (errorParameterName.equals(ParserUtil.PARAM_CALLNAM)){
				callnameText.setFocus();
			}
			return false;
		}
		return true;
	}

	protected Point getInitialSize() {
		// The starting size is fixed at 300 by 180 pixels. SWT.RESIZE in the constructor still
		// lets the user enlarge it.
		return new Point(300, 180);
	}

	/**
	 * Returns the compile value entered by the user
	 *
	 * @return compile value or null if the dialog was not confirmed
	 */
	public String getCompile() {
		return compile;
	}

	/**
	 * Returns the callnam value entered by the user
	 *
	 * @return callnam value or null if the dialog was not confirmed
	 */
	public String getCallname() {
		return callname;
	}


}
