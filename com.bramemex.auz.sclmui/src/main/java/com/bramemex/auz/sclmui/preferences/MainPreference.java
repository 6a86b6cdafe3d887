/*
 * A workbench preference page with check boxes for suppressing OK and warning messages, the ignore
 * button and minimized group size, plus two radio buttons that choose whether titles show the host
 * name or the connection name. createContents builds the widgets and loads their state from the
 * plugin's preferences. performDefaults resets only the widgets; nothing is stored until performOk
 * writes each widget back under the same key it was read from.
 */
package com.bramemex.auz.sclmui.preferences;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Main preference page
 *
 */
public class MainPreference extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String[] copyright = new String[] { "5655-U74\n",
	"\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2009 All Rights Reserved."};

	private Button minimizeGroupsCheck;
	
	private Button suppressOkMessagesButton;

	private Button connectionNameButton;

	private Button hostNameButton;

	private Button showIgnoreButton;

	private Button suppressWarningButton;

	/**
	 * Stored values of the titleNamePreference setting: 0 means the connection name and 1 means
	 * the host name.
	 */
	public static final int PREFERENCE_TITLE_CONNECTIONNAME = 0;

	public static final int PREFERENCE_TITLE_HOSTNAME = 1;
	
	protected Control createContents(Composite parent) {
		final Composite container = new Composite(parent, SWT.NONE);
		GridData composite_gridData = null;
		GridData gridData = null;
		container.setLayout(new GridLayout(1, false));
		composite_gridData = new GridData(GridData.FILL_HORIZONTAL);
		container.setLayoutData(composite_gridData);
	
		// Suppress OK messages?
		Group group = new Group(container, SWT.NONE);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
		suppressOkMessagesButton = new Button(group, SWT.CHECK);
		GridData button_gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		suppressOkMessagesButton.setLayoutData(button_gridData);
		suppressOkMessagesButton.setText(SclmPlugin.getString("MainPreference.msg3")); //$NON-NLS-1$
		// This selection is overwritten further down by the stored value, so the user never sees
		// it once the store has been read.
		suppressOkMessagesButton.setSelection(true);
		
		// Suppress warning messages
		suppressWarningButton = new Button(group, SWT.CHECK);
		suppressWarningButton.setText(SclmPlugin.getString("MainPreference.1")); //$NON-NLS-1$
	
		// Show ignore button
		showIgnoreButton = new Button(group, SWT.CHECK);
		showIgnoreButton.setText(SclmPlugin.getString("MainPreference.msg12")); //$NON-NLS-1$
		showIgnoreButton.setSelection(false);
		
		// where the title name is displayed: the host name or the connection name.
		Group groupSCLMTitles = new Group(container, SWT.NONE);
		groupSCLMTitles.setText(SclmPlugin.getString("MainPreference.msg4")); //$NON-NLS-1$
		groupSCLMTitles.setLayout(new GridLayout());
		groupSCLMTitles.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		// The two radio buttons share this group, so for the user they form a single exclusive
		// choice.
		hostNameButton = new Button(groupSCLMTitles, SWT.RADIO);
		hostNameButton.setText(SclmPlugin.getString("MainPreference.3"));
		
		connectionNameButton = new Button(groupSCLMTitles, SWT.RADIO);
		gridData = new GridData();
		connectionNameButton.setLayoutData(gridData);
		connectionNameButton.setText(SclmPlugin.getString("MainPreference.4"));
		
		// The stored values are applied only after all three check boxes exist; each one is read
		// under the same key performOk later writes.
		suppressOkMessagesButton.setSelection(SclmPlugin.getDefault().getPreferenceStore().getBoolean("suppressRC0messages")); //$NON-NLS-1$
	
		suppressWarningButton.setSelection(SclmPlugin.getDefault().getPreferenceStore().getBoolean("suppressWarnMessages")); //$NON-NLS-1$
	
		showIgnoreButton.setSelection(SclmPlugin.getDefault().getPreferenceStore().getBoolean("suppressIgnoreButton")); // $NON-NLS-1$
	
		// It is created after the title group but placed in the first group, so it shows as the
		// last check box in that group.
		minimizeGroupsCheck = new Button(group, SWT.CHECK);
		GridData minimizeGroups_gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		minimizeGroupsCheck.setLayoutData(minimizeGroups_gridData);
		minimizeGroupsCheck.setText(SclmPlugin.getString("MainPreference.msg11")); //$NON-NLS-1$
		minimizeGroupsCheck.setSelection(SclmPlugin.getBooleanPreference("minimizeGroupsSize")); // $NON-NLS-1$
		
		// Only the value 0 selects the connection name. 1, or any other stored value, falls
		// through to the host name.
		if (SclmPlugin.getIntPreference("titleNamePreference") == PREFERENCE_TITLE_CONNECTIONNAME) {
			connectionNameButton.setSelection(true);
		} else {
			hostNameButton.setSelection(true);
		}
	
		setHelpIds();
	
		return container;
	}

	protected void setHelpIds() {
		SclmPlugin.setHelp(suppressOkMessagesButton, "prefs_suppress_ok_messages"); //$NON-NLS-1$
		SclmPlugin.setHelp(suppressWarningButton, "prefs_suppress_warning_messages"); //$NON-NLS-1$
		SclmPlugin.setHelp(showIgnoreButton, "prefs_show_ignore_button"); //$NON-NLS-1$
		SclmPlugin.setHelp(hostNameButton, "prefs_host_name_button"); //$NON-NLS-1$
		SclmPlugin.setHelp(connectionNameButton, "prefs_connection_name_button"); //$NON-NLS-1$
		SclmPlugin.setHelp(minimizeGroupsCheck, "prefs_minimize_groups_check"); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench) {
	}

	protected void performDefaults() {
		// Only the widgets change here, so pressing Cancel after Restore Defaults leaves the
		// stored preferences as they were.
		suppressOkMessagesButton.setSelection(true);
		suppressWarningButton.setSelection(false);
		showIgnoreButton.setSelection(false);
		minimizeGroupsCheck.setSelection(false);
		// Both radio buttons are set explicitly because selecting one SWT radio button from code
		// does not clear its sibling.
		hostNameButton.setSelection(true);
		connectionNameButton.setSelection(false);
	}

	public boolean performOk() {
	
		SclmPlugin.getDefault().getPreferenceStore().setValue("suppressRC0messages", suppressOkMessagesButton.getSelection()); //$NON-NLS-1$
	
		SclmPlugin.getDefault().getPreferenceStore().setValue("suppressWarnMessages", suppressWarningButton.getSelection()); //$NON-NLS-1$
	
		SclmPlugin.getDefault().getPreferenceStore().setValue("suppressIgnoreButton", showIgnoreButton.getSelection()); // $NON-NLS-1$
		
		SclmPlugin.setBooleanPreference("minimizeGroupsSize", minimizeGroupsCheck.getSelection()); // $NON-NLS-1$
		
		// The host-name button decides the stored value: selected stores 1, otherwise 0. For
		// example, after performDefaults the host button is on, so 1 is stored.
		SclmPlugin.setIntPrefence("titleNamePreference", hostNameButton.getSelection() ? PREFERENCE_TITLE_HOSTNAME : PREFERENCE_TITLE_CONNECTIONNAME);
			
		// The PreferencePage implementation returns true, which lets the page close.
		return super.performOk();
	}
}
