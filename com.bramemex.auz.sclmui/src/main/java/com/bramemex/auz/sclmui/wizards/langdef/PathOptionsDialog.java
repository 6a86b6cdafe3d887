/*
 * A modal dialog that lets the user view and edit the path settings held by a Flmalloc object:
 * access and status keywords, mode flags, normal and abnormal disposition, and file data.
 * createDialogArea builds every button, then calls setHelpIds, initContents and initValues, which
 * all need those widgets to exist. initValues sets the buttons by searching the Flmalloc strings
 * for keyword substrings. When OK is pressed, updateValues rebuilds comma-joined strings from the
 * buttons and writes them back. Cancel leaves the Flmalloc unchanged.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A title-area dialog whose state is its button fields plus the Flmalloc it edits; it keeps no
 * separate copy of the values, so the buttons themselves hold the pending edits until OK.
 */
public class PathOptionsDialog extends TitleAreaDialog {
	
	/**
	 * Every button field is null until createDialogArea runs, so setEnabled, initValues,
	 * updateValues and setHelpIds must only be called after it. Radio groups give single choices;
	 * check boxes give independent flags.
	 */
	private Button pathMsirwxuButton;
	private Button pathMsiwothButton;
	private Button pathMsisuidButton;
	private Button pathMsirusrButton;
	private Button pathMsixusrButton;
	private Button pathMsirgrpButton;
	private Button pathMsiwusrButton;
	private Button pathMsisgidButton;
	private Button pathMsiwgrpButton;
	private Button pathMsirothButton;
	private Button pathMsirwxgButton;
	private Button pathMsixgrpButton;
	private Button pathMsixothButton;
	private Button pathMsirwxoButton;
	private Button fileDataBinaryButton;
	private Button fileDataTextButton;
	private Button normDeleteButton;
	private Button abnormKeepButton;
	private Button abnormDeleteButton;
	private Button normKeepButton;
	private Button fileDataNoButton;
	private Button statusOsyncButton;
	private Button statusOexclButton;
	private Button statusOcreatButton;
	private Button statusOtruncButton;
	private Button statusOnonblockButton;
	private Button statusOnocttyButton;
	private Button statusOappendButton;
	private Button accessOrdonlyButton;
	private Button accessOwronlyButton;
	private Button accessOrdwrButton;
	private Button noAbnormDispButton;
	private Button noNormDispButton;
	private Button noAccessButton;
	
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp 2003, 2009 All Rights Reserved."};
	
	/**
	 * The model being edited. It is read in initContents and initValues, and it is written only by
	 * updateValues, which runs on OK.
	 */
	private Flmalloc flmalloc;

	/**
	 * Stores the model and adds SWT.RESIZE to the inherited shell style so the dialog can be
	 * resized, down to the minimum size set in createDialogArea.
	 */
	public PathOptionsDialog(Shell parentShell, Flmalloc flmalloc) {
		super(parentShell);
		this.flmalloc = flmalloc;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * Sets the window title and icon; the title text is passed through SclmPlugin.createTitle
	 * before use.
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(SclmPlugin.createTitle(SclmPlugin.getString("PathOptionsDialog.Title")));
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/**
	 * Lays out a three-column grid. Columns 1 and 2 hold, from top to bottom, the access, status,
	 * disposition and file-data groups, and column 3 holds the mode group spanning four rows.
	 * Widgets are created first because the help, enablement and value calls at the end all
	 * reference them.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// The outer three-column grid fills the dialog area, so the groups inside grow when the
		// shell is resized.
		Composite group1 = new Composite(composite, SWT.NONE);
		group1.setLayout(new GridLayout(3, false));
		group1.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// columns 1+2 - access keywords
		Group accessLayoutGroup = new Group(group1, SWT.NONE);
		// Spans two columns so the access group sits beside the mode group in column 3; its inner
		// grid is two equal columns, giving two radios per row.
		accessLayoutGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		accessLayoutGroup.setText(SclmPlugin.getString("PathOptionsDialog.AccessKeywords")); //$NON-NLS-1$
		accessLayoutGroup.setLayout(new GridLayout(2, true));
		
		// The first radio grabs horizontal space so the two inner columns spread across the group;
		// selecting it adds no access keyword when OK is pressed.
		noAccessButton = new Button(accessLayoutGroup, SWT.RADIO);
		noAccessButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		noAccessButton.setText(SclmPlugin.getString("PathOptionsDialog.NoDefine1")); //$NON-NLS-1$
		accessOrdwrButton = new Button(accessLayoutGroup, SWT.RADIO);
		accessOrdwrButton.setText(SclmPlugin.getString("PathOptionsDialog.ORDWR")); //$NON-NLS-1$
		accessOrdonlyButton = new Button(accessLayoutGroup, SWT.RADIO);
		accessOrdonlyButton.setLayoutData(new GridData());
		accessOrdonlyButton.setText(SclmPlugin.getString("PathOptionsDialog.ORDONLY")); //$NON-NLS-1$
		accessOwronlyButton = new Button(accessLayoutGroup, SWT.RADIO);
		accessOwronlyButton.setLayoutData(new GridData());
		accessOwronlyButton.setText(SclmPlugin.getString("PathOptionsDialog.OWRONLY")); //$NON-NLS-1$
		
		// column 3 - path modes, spanning four rows
		Group modeGroup = new Group(group1, SWT.NONE);
		modeGroup.setText(SclmPlugin.getString("PathOptionsDialog.PathMode")); //$NON-NLS-1$
		// Spans four rows (access, status, dispositions, file data), so the column of check boxes
		// runs beside all the other groups.
		modeGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 4));
		modeGroup.setLayout(new GridLayout());

		pathMsirusrButton = new Button(modeGroup, SWT.CHECK);
		pathMsirusrButton.setText(SclmPlugin.getString("PathOptionsDialog.SIRUSR")); //$NON-NLS-1$
		pathMsiwusrButton = new Button(modeGroup, SWT.CHECK);
		pathMsiwusrButton.setText(SclmPlugin.getString("PathOptionsDialog.SIWUSR")); //$NON-NLS-1$
		pathMsixusrButton = new Button(modeGroup, SWT.CHECK);
		pathMsixusrButton.setText(SclmPlugin.getString("PathOptionsDialog.SIXUSR")); //$NON-NLS-1$
		pathMsirwxuButton = new Button(modeGroup, SWT.CHECK);
		pathMsirwxuButton.setLayoutData(new GridData());
		pathMsirwxuButton.setText(SclmPlugin.getString("PathOptionsDialog.SIRWXU")); //$NON-NLS-1$
		
		pathMsirgrpButton = new Button(modeGroup, SWT.CHECK);
		pathMsirgrpButton.setText(SclmPlugin.getString("PathOptionsDialog.SIRGRP")); //$NON-NLS-1$
		pathMsiwgrpButton = new Button(modeGroup, SWT.CHECK);
		pathMsiwgrpButton.setText(SclmPlugin.getString("PathOptionsDialog.SIWGRP")); //$NON-NLS-1$
		pathMsixgrpButton = new Button(modeGroup, SWT.CHECK);
		pathMsixgrpButton.setText(SclmPlugin.getString("PathOptionsDialog.SIXGRP")); //$NON-NLS-1$
		pathMsirwxgButton = new Button(modeGroup, SWT.CHECK);
		pathMsirwxgButton.setLayoutData(new GridData());
		pathMsirwxgButton.setText(SclmPlugin.getString("PathOptionsDialog.SIRWXG")); //$NON-NLS-1$
	
		pathMsirothButton = new Button(modeGroup, SWT.CHECK);
		pathMsirothButton.setText(SclmPlugin.getString("PathOptionsDialog.SIROTH")); //$NON-NLS-1$
		pathMsiwothButton = new Button(modeGroup, SWT.CHECK);
		pathMsiwothButton.setText(SclmPlugin.getString("PathOptionsDialog.SIWOTH")); //$NON-NLS-1$
		pathMsixothButton = new Button(modeGroup, SWT.CHECK);
		pathMsixothButton.setText(SclmPlugin.getString("PathOptionsDialog.SIXOTH")); //$NON-NLS-1$
		pathMsirwxoButton = new Button(modeGroup, SWT.CHECK);
		pathMsirwxoButton.setLayoutData(new GridData());
		pathMsirwxoButton.setText(SclmPlugin.getString("PathOptionsDialog.SIRWXO")); //$NON-NLS-1$
		
		pathMsisuidButton = new Button(modeGroup, SWT.CHECK);
		pathMsisuidButton.setText(SclmPlugin.getString("PathOptionsDialog.SISUID")); //$NON-NLS-1$
		pathMsisgidButton = new Button(modeGroup, SWT.CHECK);
		pathMsisgidButton.setText(SclmPlugin.getString("PathOptionsDialog.SISGID")); //$NON-NLS-1$

		// columns 1+2 - status keywords
		Group statusLayoutGroup = new Group(group1, SWT.NONE);
		// Also spans two columns with a two-column inner grid, so the status check boxes fill in
		// row by row, left then right.
		statusLayoutGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		statusLayoutGroup.setText(SclmPlugin.getString("PathOptionsDialog.StatusKeywords")); //$NON-NLS-1$
		statusLayoutGroup.setLayout(new GridLayout(2, true));
		
		statusOappendButton = new Button(statusLayoutGroup, SWT.CHECK);
		statusOappendButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		statusOappendButton.setText(SclmPlugin.getString("PathOptionsDialog.OAPPEND")); //$NON-NLS-1$
		statusOsyncButton = new Button(statusLayoutGroup, SWT.CHECK);
		statusOsyncButton.setLayoutData(new GridData());
		statusOsyncButton.setText(SclmPlugin.getString("PathOptionsDialog.OSYNC")); //$NON-NLS-1$
		statusOcreatButton = new Button(statusLayoutGroup, SWT.CHECK);
		statusOcreatButton.setText(SclmPlugin.getString("PathOptionsDialog.OCREAT")); //$NON-NLS-1$
		statusOtruncButton = new Button(statusLayoutGroup, SWT.CHECK);
		statusOtruncButton.setLayoutData(new GridData());
		statusOtruncButton.setText(SclmPlugin.getString("PathOptionsDialog.OTRUNC")); //$NON-NLS-1$
		statusOexclButton = new Button(statusLayoutGroup, SWT.CHECK);
		statusOexclButton.setText(SclmPlugin.getString("PathOptionsDialog.OEXCL")); //$NON-NLS-1$
		// An empty label takes the right-hand cell after OEXCL, so ONOCTTY starts a new row and
		// pairs with ONONBLOCK.
		new Label(statusLayoutGroup, SWT.NONE);
		statusOnocttyButton = new Button(statusLayoutGroup, SWT.CHECK);
		statusOnocttyButton.setText(SclmPlugin.getString("PathOptionsDialog.ONOCTTY")); //$NON-NLS-1$
		statusOnonblockButton = new Button(statusLayoutGroup, SWT.CHECK);
		statusOnonblockButton.setLayoutData(new GridData());
		statusOnonblockButton.setText(SclmPlugin.getString("PathOptionsDialog.ONONBLOCK")); //$NON-NLS-1$
		
		// columns 1 and 2 - file disposition
		Group normDisp = new Group(group1, SWT.NONE);
		// The normal and abnormal disposition groups each take one column, so together they fill
		// one row of the two-column area.
		normDisp.setLayoutData(new GridData());
		normDisp.setText(SclmPlugin.getString("PathOptionsDialog.NormalDisposition")); //$NON-NLS-1$
		normDisp.setLayout(new GridLayout());
		
		noNormDispButton = new Button(normDisp, SWT.RADIO);
		noNormDispButton.setText(SclmPlugin.getString("PathOptionsDialog.NoDefine4")); //$NON-NLS-1$
		normKeepButton = new Button(normDisp, SWT.RADIO);
		normKeepButton.setText(SclmPlugin.getString("PathOptionsDialog.NKEEP")); //$NON-NLS-1$
		normDeleteButton = new Button(normDisp, SWT.RADIO);
		normDeleteButton.setText(SclmPlugin.getString("PathOptionsDialog.NDELETE")); //$NON-NLS-1$
		
		
		Group abnormDisp = new Group(group1, SWT.NONE);
		abnormDisp.setLayoutData(new GridData());
		abnormDisp.setText(SclmPlugin.getString("PathOptionsDialog.AbnormalDisposition")); //$NON-NLS-1$
		abnormDisp.setLayout(new GridLayout());
		
		noAbnormDispButton = new Button(abnormDisp, SWT.RADIO);
		noAbnormDispButton.setText(SclmPlugin.getString("PathOptionsDialog.NoDefine2")); //$NON-NLS-1$
		abnormKeepButton = new Button(abnormDisp, SWT.RADIO);
		abnormKeepButton.setText(SclmPlugin.getString("PathOptionsDialog.AKEEP")); //$NON-NLS-1$
		abnormDeleteButton = new Button(abnormDisp, SWT.RADIO);
		abnormDeleteButton.setText(SclmPlugin.getString("PathOptionsDialog.ADELETE")); //$NON-NLS-1$
		
		// columns 1+2 - file data
		Group fileData = new Group(group1, SWT.NONE);
		// Spans two columns and is the only group that grabs extra vertical space, so spare height
		// goes here; its three radios share three equal columns.
		fileData.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 2, 1));
		fileData.setText(SclmPlugin.getString("PathOptionsDialog.FileData")); //$NON-NLS-1$
		fileData.setLayout(new GridLayout(3, true));
		
		fileDataNoButton = new Button(fileData, SWT.RADIO);
		fileDataNoButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		fileDataNoButton.setText(SclmPlugin.getString("PathOptionsDialog.NoDefine3")); //$NON-NLS-1$
		fileDataTextButton = new Button(fileData, SWT.RADIO);
		fileDataTextButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		fileDataTextButton.setText(SclmPlugin.getString("PathOptionsDialog.TEXT")); //$NON-NLS-1$
		fileDataBinaryButton = new Button(fileData, SWT.RADIO);
		fileDataBinaryButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		fileDataBinaryButton.setText(SclmPlugin.getString("PathOptionsDialog.BINARY")); //$NON-NLS-1$

		// These three calls need every button to exist, which is why they come after all the
		// widgets are created.
		setHelpIds();
		initContents();
		initValues();
		
		// The shell's preferred size is computed after all widgets exist and used as its minimum
		// size, so resizing can never cut off a group.
		getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		
		return composite;
	}

	/**
	 * Sets the title-area text, then disables all inputs when the Flmalloc reports it is
	 * generated. The values are still shown, but the user cannot change them.
	 */
	protected void initContents() {
		setTitle(SclmPlugin.getString("PathOptionsDialog.Title")); //$NON-NLS-1$
		
		setMessage(SclmPlugin.getString("PathOptionsDialog.Description")); //$NON-NLS-1$
		setEnabled(!flmalloc.isGenerated());
	}
	/**
	 * Applies the same enabled state to every button field; a button added to the dialog needs a
	 * line here too or it would stay editable for generated entries.
	 */
	private void setEnabled(boolean enabled) {
		pathMsirwxuButton.setEnabled(enabled);
		pathMsiwothButton.setEnabled(enabled);
		pathMsisuidButton.setEnabled(enabled);
		pathMsirusrButton.setEnabled(enabled);
		pathMsixusrButton.setEnabled(enabled);
		pathMsirgrpButton.setEnabled(enabled);
		pathMsiwusrButton.setEnabled(enabled);
		pathMsisgidButton.setEnabled(enabled);
		pathMsiwgrpButton.setEnabled(enabled);
		pathMsirothButton.setEnabled(enabled);
		pathMsirwxgButton.setEnabled(enabled);
		pathMsixgrpButton.setEnabled(enabled);
		pathMsixothButton.setEnabled(enabled);
		pathMsirwxoButton.setEnabled(enabled);
		fileDataBinaryButton.setEnabled(enabled);
		fileDataTextButton.setEnabled(enabled);
		normDeleteButton.setEnabled(enabled);
		abnormKeepButton.setEnabled(enabled);
		abnormDeleteButton.setEnabled(enabled);
		normKeepButton.setEnabled(enabled);
		fileDataNoButton.setEnabled(enabled);
		statusOsyncButton.setEnabled(enabled);
		statusOexclButton.setEnabled(enabled);
		statusOcreatButton.setEnabled(enabled);
		statusOtruncButton.setEnabled(enabled);
		statusOnonblockButton.setEnabled(enabled);
		statusOnocttyButton.setEnabled(enabled);
		statusOappendButton.setEnabled(enabled);
		accessOrdonlyButton.setEnabled(enabled);
		accessOwronlyButton.setEnabled(enabled);
		accessOrdwrButton.setEnabled(enabled);
		noAbnormDispButton.setEnabled(enabled);
		noNormDispButton.setEnabled(enabled);
		noAccessButton.setEnabled(enabled);
	}
	
	/**
	 * Fills the buttons from the four Flmalloc strings by substring search. A null or blank string
	 * leaves its buttons at their defaults or picks the "not defined" radio. Keyword order inside
	 * a string does not matter.
	 */
	protected void initValues() {
		String pathOptions = flmalloc.getPathOptions();
		// The "not defined" access radio is chosen only when the options string is null or blank.
		// For example, "OCREAT,OTRUNC" checks two status boxes and selects none of the four access
		// radios.
		if (pathOptions == null || pathOptions.trim().length() <= 0)
			noAccessButton.setSelection(true);
		else {
			// Each keyword is tested on its own with indexOf, so "ORDWR,OAPPEND" selects the ORDWR
			// radio and checks OAPPEND while every other button is set unselected.
			accessOrdonlyButton.setSelection(pathOptions.indexOf("ORDONLY") != -1); //$NON-NLS-1$
			accessOwronlyButton.setSelection(pathOptions.indexOf("OWRONLY") != -1); //$NON-NLS-1$
			accessOrdwrButton.setSelection(pathOptions.indexOf("ORDWR") != -1); //$NON-NLS-1$
			statusOappendButton.setSelection(pathOptions.indexOf("OAPPEND") != -1); //$NON-NLS-1$
			statusOcreatButton.setSelection(pathOptions.indexOf("OCREAT") != -1); //$NON-NLS-1$
			statusOexclButton.setSelection(pathOptions.indexOf("OEXCL") != -1); //$NON-NLS-1$
			statusOnocttyButton.setSelection(pathOptions.indexOf("ONOCTTY") != -1); //$NON-NLS-1$
			statusOnonblockButton.setSelection(pathOptions.indexOf("ONONBLOCK") != -1); //$NON-NLS-1$
			statusOsyncButton.setSelection(pathOptions.indexOf("OSYNC") != -1); //$NON-NLS-1$
			statusOtruncButton.setSelection(pathOptions.indexOf("OTRUNC") != -1); //$NON-NLS-1$
		}
		
		String pathModes = flmalloc.getPathModes();
		// There is no "not defined" button for modes, so a null or blank string simply leaves all
		// mode check boxes unchecked.
		if (pathModes != null && pathModes.trim().length() > 0) {
			pathMsirusrButton.setSelection(pathModes.indexOf("SIRUSR") != -1); //$NON-NLS-1$
			pathMsiwusrButton.setSelection(pathModes.indexOf("SIWUSR") != -1); //$NON-NLS-1$
			pathMsixusrButton.setSelection(pathModes.indexOf("SIXUSR") != -1); //$NON-NLS-1$

			pathMsirwxuButton.setSelection(pathModes.indexOf("SIRWXU") != -1); //$NON-NLS-1$
			
			pathMsirgrpButton.setSelection(pathModes.indexOf("SIRGRP") != -1); //$NON-NLS-1$
			pathMsiwgrpButton.setSelection(pathModes.indexOf("SIWGRP") != -1); //$NON-NLS-1$
			pathMsixgrpButton.setSelection(pathModes.indexOf("SIXGRP") != -1); //$NON-NLS-1$
			pathMsirwxgButton.setSelection(pathModes.indexOf("SIRWXG") != -1); //$NON-NLS-1$
			
			pathMsirothButton.setSelection(pathModes.indexOf("SIROTH") != -1); //$NON-NLS-1$
			pathMsiwothButton.setSelection(pathModes.indexOf("SIWOTH") != -1); //$NON-NLS-1$
			pathMsixothButton.setSelection(pathModes.indexOf("SIXOTH") != -1); //$NON-NLS-1$
			pathMsirwxoButton.setSelection(pathModes.indexOf("SIRWXO") != -1); //$NON-NLS-1$
			
			pathMsisuidButton.setSelection(pathModes.indexOf("SISUID") != -1); //$NON-NLS-1$
			pathMsisgidButton.setSelection(pathModes.indexOf("SISGID") != -1); //$NON-NLS-1$
		}

		String pathDisposition = flmalloc.getPathDisposition();
		// The disposition string holds two comma-separated parts, normal then abnormal. A null or
		// blank string selects both "not defined" radios.
		if (pathDisposition == null || pathDisposition.trim().length() <= 0) {
			noNormDispButton.setSelection(true);
			noAbnormDispButton.setSelection(true);
		} else {
			// "normal,abnormal"
			String[] pathDisp = pathDisposition.split(","); //$NON-NLS-1$
			// KEEP is tested before DELETE. For example, "KEEP,DELETE" splits into ["KEEP",
			// "DELETE"], selecting normal KEEP and abnormal DELETE, and ",DELETE" gives ["",
			// "DELETE"], leaving the normal side undefined.
			if (pathDisp.length > 0 && pathDisp[0] != null && pathDisp[0].indexOf("KEEP") != -1)
				normKeepButton.setSelection(true);
			else if (pathDisp.length > 0 && pathDisp[0] != null && pathDisp[0].indexOf("DELETE") != -1)
				normDeleteButton.setSelection(true);
			else
				noNormDispButton.setSelection(true);
			
			// String.split drops trailing empty parts, so "KEEP," yields one element and the
			// length check sends the abnormal side to "not defined".
			if (pathDisp.length > 1 && pathDisp[1] != null && pathDisp[1].indexOf("KEEP") != -1) //$NON-NLS-1$
				abnormKeepButton.setSelection(true);
			else if (pathDisp.length > 1 && pathDisp[1] != null && pathDisp[1].indexOf("DELETE") != -1) //$NON-NLS-1$
				abnormDeleteButton.setSelection(true);
			else
				noAbnormDispButton.setSelection(true);
		}

		String fileData = flmalloc.getFileData();
		// BINARY is tested before TEXT, and a null string or one containing neither selects the
		// "not defined" radio.
		if (fileData != null  && fileData.indexOf("BINARY") != -1) //$NON-NLS-1$
			fileDataBinaryButton.setSelection(true);
		else if (fileData != null && fileData.indexOf("TEXT") != -1) //$NON-NLS-1$
			fileDataTextButton.setSelection(true);
		else
			fileDataNoButton.setSelection(true);
	}
	
	/**
	 * Rebuilds the four strings from the buttons in a fixed keyword order and writes each one to
	 * the Flmalloc. An empty result is stored as null rather than as an empty string.
	 */
	protected void updateValues() {
		StringBuilder value = new StringBuilder();
		// Each selected keyword is added with a leading comma. For example, ORDWR and OCREAT give
		// ",ORDWR,OCREAT", which becomes "ORDWR,OCREAT" once the first character is removed below.
		if (accessOrdonlyButton.getSelection()) value.append(",").append("ORDONLY"); //$NON-NLS-1$
		if (accessOwronlyButton.getSelection()) value.append(",").append("OWRONLY"); //$NON-NLS-1$
		if (accessOrdwrButton.getSelection()) value.append(",").append("ORDWR"); //$NON-NLS-1$
		if (statusOappendButton.getSelection()) value.append(",").append("OAPPEND"); //$NON-NLS-1$
		if (statusOcreatButton.getSelection()) value.append(",").append("OCREAT"); //$NON-NLS-1$
		if (statusOexclButton.getSelection()) value.append(",").append("OEXCL"); //$NON-NLS-1$
		if (statusOnocttyButton.getSelection()) value.append(",").append("ONOCTTY"); //$NON-NLS-1$
		if (statusOnonblockButton.getSelection()) value.append(",").append("ONONBLOCK"); //$NON-NLS-1$
		if (statusOsyncButton.getSelection()) value.append(",").append("OSYNC"); //$NON-NLS-1$
		if (statusOtruncButton.getSelection()) value.append(",").append("OTRUNC"); //$NON-NLS-1$
		// drop the leading separator
		if (value.length() > 0) value.delete(0, 1);
		// When nothing is selected the builder is empty, so the removal above is skipped and null
		// is stored.
		flmalloc.setPathOptions(value.length() > 0 ? value.toString() : null);

		// Modes use the same comma-prefix-then-trim scheme, in the order user, group, other, then
		// the two remaining flags.
		value = new StringBuilder();
		if (pathMsirusrButton.getSelection()) value.append(",").append("SIRUSR"); //$NON-NLS-1$
		if (pathMsiwusrButton.getSelection()) value.append(",").append("SIWUSR"); //$NON-NLS-1$
		if (pathMsixusrButton.getSelection()) value.append(",").append("SIXUSR"); //$NON-NLS-1$
		if (pathMsirwxuButton.getSelection()) value.append(",").append("SIRWXU"); //$NON-NLS-1$
		if (pathMsirgrpButton.getSelection()) value.append(",").append("SIRGRP"); //$NON-NLS-1$
		if (pathMsiwgrpButton.getSelection()) value.append(",").append("SIWGRP"); //$NON-NLS-1$
		if (pathMsixgrpButton.getSelection()) value.append(",").append("SIXGRP"); //$NON-NLS-1$
		if (pathMsirwxgButton.getSelection()) value.append(",").append("SIRWXG"); //$NON-NLS-1$
		if (pathMsirothButton.getSelection()) value.append(",").append("SIROTH"); //$NON-NLS-1$
		if (pathMsiwothButton.getSelection()) value.append(",").append("SIWOTH"); //$NON-NLS-1$
		if (pathMsixothButton.getSelection()) value.append(",").append("SIXOTH"); //$NON-NLS-1$
		if (pathMsirwxoButton.getSelection()) value.append(",").append("SIRWXO"); //$NON-NLS-1$
		if (pathMsisuidButton.getSelection()) value.append(",").append("SISUID"); //$NON-NLS-1$
		if (pathMsisgidButton.getSelection()) value.append(",").append("SISGID"); //$NON-NLS-1$
		if (value.length() > 0) value.delete(0, 1);
		flmalloc.setPathModes(value.length() > 0 ? value.toString() : null);
		
		// The normal part is always followed by a comma, even when undefined, so the abnormal part
		// keeps its position. For example, abnormal DELETE alone gives ",DELETE", and normal KEEP
		// alone gives "KEEP,".
		value = new StringBuilder();
		if (normKeepButton.getSelection()) value.append("KEEP,");
		else if (normDeleteButton.getSelection()) value.append("DELETE,");
		else value.append(",");
		if (abnormKeepButton.getSelection()) value.append("KEEP");
		else if (abnormDeleteButton.getSelection()) value.append("DELETE");
		else value.append("");
		// A result of just "," means both sides are "not defined", so null is stored. These forms
		// read back the same way in initValues.
		flmalloc.setPathDisposition(value.toString().equals(",") ? null : value.toString());
		
		value = new StringBuilder();
		// At most one of these radios is selected, so the value is BINARY, TEXT or empty, and
		// empty is stored as null.
		if (fileDataBinaryButton.getSelection()) value.append("BINARY");
		else if (fileDataTextButton.getSelection()) value.append("TEXT");
		else value.append("");
		flmalloc.setFileData(value.length() == 0 ? null : value.toString());
	}
	
	/**
	 * Always passes here; okPressed checks it first, so an override returning false keeps the
	 * dialog open and leaves the model unchanged.
	 */
	protected boolean isValid() {
		return true;
	}
	
	/**
	 * The values must be read before super.okPressed, because that call closes the dialog and
	 * disposes the buttons, after which getSelection would fail.
	 */
	@Override
	protected void okPressed() {
		if (!isValid()) return;
		
		// Copies every button into the Flmalloc. This also runs when the buttons were disabled for
		// a generated entry, rewriting its values in this method's normalized form.
		updateValues();
		
		super.okPressed();
	}

	/**
	 * Attaches a context-help id to each button through SclmPlugin, one id per button field, so a
	 * new button needs its own entry here.
	 */
	protected void setHelpIds() {
		SclmPlugin.setHelp(pathMsirwxuButton, "path_options_msirwxu");
		SclmPlugin.setHelp(pathMsiwothButton, "path_options_msiwoth");
		SclmPlugin.setHelp(pathMsisuidButton, "path_options_msisuid");
		SclmPlugin.setHelp(pathMsirusrButton, "path_options_msirusr");
		SclmPlugin.setHelp(pathMsixusrButton, "path_options_msixusr");
		SclmPlugin.setHelp(pathMsirgrpButton, "path_options_msirgrp");
		SclmPlugin.setHelp(pathMsiwusrButton, "path_options_msiwusr");
		SclmPlugin.setHelp(pathMsisgidButton, "path_options_msisgid");
		SclmPlugin.setHelp(pathMsiwgrpButton, "path_options_msiwgrp");
		SclmPlugin.setHelp(pathMsirothButton, "path_options_msiroth");
		SclmPlugin.setHelp(pathMsirwxgButton, "path_options_msirwxg");
		SclmPlugin.setHelp(pathMsixgrpButton, "path_options_msixgrp");
		SclmPlugin.setHelp(pathMsixothButton, "path_options_msixoth");
		SclmPlugin.setHelp(pathMsirwxoButton, "path_options_msirwxo");
		SclmPlugin.setHelp(fileDataBinaryButton, "path_options_filedatabinary");
		SclmPlugin.setHelp(fileDataTextButton, "path_options_filedatatext");
		SclmPlugin.setHelp(normDeleteButton, "path_options_norm_delete");
		SclmPlugin.setHelp(abnormKeepButton, "path_options_abnorm_keep");
		SclmPlugin.setHelp(abnormDeleteButton, "path_options_abnorm_delete");
		SclmPlugin.setHelp(normKeepButton, "path_options_norm_keep");
		SclmPlugin.setHelp(fileDataNoButton, "path_options_filedatano");
		SclmPlugin.setHelp(statusOsyncButton, "path_options_status_osync");
		SclmPlugin.setHelp(statusOexclButton, "path_options_status_oexcl");
		SclmPlugin.setHelp(statusOcreatButton, "path_options_status_ocreat");
		SclmPlugin.setHelp(statusOtruncButton, "path_options_status_otrunc");
		SclmPlugin.setHelp(statusOnonblockButton, "path_options_status_ononblock");
		SclmPlugin.setHelp(statusOnocttyButton, "path_options_status_onoctty");
		SclmPlugin.setHelp(statusOappendButton, "path_options_status_oappend");
		SclmPlugin.setHelp(accessOrdonlyButton, "path_options_access_ordonly");
		SclmPlugin.setHelp(accessOwronlyButton, "path_options_access_owronly");
		SclmPlugin.setHelp(accessOrdwrButton, "path_options_access_ordwr");
		SclmPlugin.setHelp(noAbnormDispButton, "path_options_noabnormdisp");
		SclmPlugin.setHelp(noNormDispButton, "path_options_nonormdisp");
		SclmPlugin.setHelp(noAccessButton, "path_options_noaccess");
	}
}
