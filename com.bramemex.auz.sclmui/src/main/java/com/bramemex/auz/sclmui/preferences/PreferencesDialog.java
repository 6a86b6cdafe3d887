/*
 * A modal title-area dialog that edits one AUZDefaults object across five tabs: default types,
 * user project definitions, run mode, miscellaneous settings and temporary data sets. Each tab
 * composite receives this dialog and reaches the working defaults, the product defaults and the
 * localizer through its getters. A Restore Defaults button below the tabs forwards to
 * restoreDefaults on whichever tab is showing. OK first pushes the run mode and miscellaneous
 * widgets into the defaults, then closes only if both of those tabs validate.
 */
package com.bramemex.auz.sclmui.preferences;

import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PreferencesDialog extends TitleAreaDialog {

	public static final String[] copyright = new String[] { "5655-U74\n",
	"\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2009 All Rights Reserved."};

	/**
	 * The object every tab reads from and writes into. Changes land directly on the instance the
	 * caller passed in.
	 */
	private AUZDefaults defaults;

	/**
	 * The source of values for the tabs' restoreDefaults methods.
	 */
	private AUZDefaults productDefaults;
	
	private Localizer localizer;
	
	private DefaultTypesComposite defaultsTypesComposite;
	private UserProjdefsComposite userDefinedComposite;
	private RunModeComposite runModeComposite;
	private MiscellaneousComposite exportComposite;
	private TemporaryDataSetsComposite temporaryDataSetsComposite;

	public PreferencesDialog(Shell parentShell, AUZDefaults defaults, AUZDefaults productDefaults, Localizer localizer) {
		super(parentShell);
		this.defaults = defaults;
		this.productDefaults = productDefaults;
		this.localizer = localizer;
		// RESIZE is added to the inherited shell style so the dialog can be resized;
		// constrainShellSize keeps it from shrinking below its contents.
		int style = this.getShellStyle();
		style = style | SWT.RESIZE;
		this.setShellStyle(style);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(composite, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		final CTabFolder tabFolder = new CTabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// defaultTypesTabItem
		CTabItem defaultTypesTabItem = new CTabItem(tabFolder, SWT.NONE);
		defaultTypesTabItem.setText(SclmPlugin.getString("PreferencesDialog.0")); //$NON-NLS-1$
		// The types and miscellaneous composites load their values from the defaults in their
		// constructors, so those tabs are filled as soon as they are created.
		defaultsTypesComposite = new DefaultTypesComposite(tabFolder, SWT.NONE, this);
		defaultTypesTabItem.setControl(defaultsTypesComposite);

		// userDefinedProjdefTabItem
		CTabItem userDefinedProjdefTabItem = new CTabItem(tabFolder, SWT.NONE);
		userDefinedProjdefTabItem.setText(SclmPlugin.getString("PreferencesDialog.1")); //$NON-NLS-1$
		userDefinedComposite = new UserProjdefsComposite(tabFolder, SWT.NONE, this);
		userDefinedProjdefTabItem.setControl(userDefinedComposite);

		// runModeTabItem
		CTabItem runModeTabItem = new CTabItem(tabFolder, SWT.NONE);
		runModeTabItem.setText(SclmPlugin.getString("PreferencesDialog.2")); //$NON-NLS-1$
		runModeComposite = new RunModeComposite(tabFolder, SWT.NONE, this);
		runModeTabItem.setControl(runModeComposite);

		// exportTabItem
		CTabItem exportTabItem = new CTabItem(tabFolder, SWT.NONE);
		exportTabItem.setText(SclmPlugin.getString("PreferencesDialog.3")); //$NON-NLS-1$
		exportComposite = new MiscellaneousComposite(tabFolder, SWT.NONE, this);
		exportTabItem.setControl(exportComposite);

		// temporaryDataSetsItem
		final CTabItem temporaryDataSetsItem = new CTabItem(tabFolder, SWT.NONE);
		temporaryDataSetsItem.setText(SclmPlugin.getString("PreferencesDialog.7")); //$NON-NLS-1$
		temporaryDataSetsComposite = new TemporaryDataSetsComposite(tabFolder, SWT.NONE, this);
		temporaryDataSetsItem.setControl(temporaryDataSetsComposite);
		// Starting on the types tab matches the button's initial enabled state, because the
		// listener below disables the button only for the user project definitions tab.
		tabFolder.setSelection(defaultTypesTabItem);
		
		final Button restoreDefaultsButton = new Button(container, SWT.NONE);
		restoreDefaultsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = tabFolder.getSelectionIndex();
				CTabItem item = tabFolder.getItem(index);

				// Tab items are compared by identity. Each branch restores only the visible tab
				// and leaves the other tabs as the user edited them.
				if (item == defaultTypesTabItem) {
					PreferencesDialog.this.defaultsTypesComposite.restoreDefaults();
				}
				else if (item == userDefinedProjdefTabItem) {
					PreferencesDialog.this.userDefinedComposite.restoreDefaults();
				}
				else if (item == runModeTabItem) {
					PreferencesDialog.this.runModeComposite.restoreDefaults();
				}
				else if (item == exportTabItem) {
					PreferencesDialog.this.exportComposite.restoreDefaults();
				}
				else if (item == temporaryDataSetsItem) {
					PreferencesDialog.this.temporaryDataSetsComposite.restoreDefaults();
				}
			}
		});
		GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		restoreDefaultsButton.setLayoutData(gridData);
		restoreDefaultsButton.setText(SclmPlugin.getString("PreferencesDialog.4")); //$NON-NLS-1$

		// This runs only when the user switches tabs, so the button state set here holds until the
		// next switch.
		tabFolder.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				int index = tabFolder.getSelectionIndex();
				CTabItem item = tabFolder.getItem(index);

				if (item == userDefinedProjdefTabItem) {
					restoreDefaultsButton.setEnabled(false);
				}
				else {
					restoreDefaultsButton.setEnabled(true);
				}
			}
		});
		this.initContents();
		return composite;
	}

	protected void constrainShellSize() {
		super.constrainShellSize();
		// The minimum size is the shell's preferred size, computed after the base class has fitted
		// the shell to the display.
		Point preferredSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		getShell().setMinimumSize(preferredSize.x, preferredSize.y);
	}

	protected void initContents() {
		setTitleImage(SclmPlugin.getDefault().getImage("GroupTypeConfiguration.gif")); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("PreferencesDialog.5")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("PreferencesDialog.6")); //$NON-NLS-1$
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected void okPressed() {
		// These two tabs write their widgets into the defaults before validation, so their values
		// reach the defaults even when validation fails and the dialog stays open.
		this.runModeComposite.updateValues();
		this.exportComposite.updateValues();
		// The && short-circuits, so if the run mode tab is invalid, the miscellaneous check, which
		// can open an error dialog, does not run.
		if (this.runModeComposite.isValid() && this.exportComposite.isValid()) {
			super.okPressed();
		}
	}

	public AUZDefaults getDefaults() {
		return defaults;
	}

	public AUZDefaults getProductDefaults() {
		return productDefaults;
	}
	
	public Localizer getLocalizer() {
		return localizer;
	}
}
