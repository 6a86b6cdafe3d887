/*
 * Stand-in for the New Connection wizard of Eclipse RSE (no registry serves RSE): a first page
 * with the system type (from the registered types), the connection name and the host name, then
 * the pages that the ISubSystemConfigurationAdapters of the configurations bound to that type
 * give. Finish creates the connection and its subsystems in the system registry, as the start
 * does.
 */
package com.bramemex.auz.stubs.hostapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewConnectionWizard extends Wizard {
	private final SystemRegistry registry = SystemStartHere.getSystemRegistry();
	private final IRSESystemType[] types = registry.getSystemTypes();
	private final MainPage main = new MainPage();
	/** The subsystem pages of each type chosen so far, made when the type is first chosen. */
	private final Map<IRSESystemType, List<IWizardPage>> subSystemPages = new HashMap<IRSESystemType, List<IWizardPage>>();

	public NewConnectionWizard() {
		setWindowTitle("New Connection"); //$NON-NLS-1$
	}

	public void addPages() {
		addPage(main);
	}

	/** The subsystem pages are not added to the wizard, so it has Next and Back although it holds one page. */
	public boolean needsPreviousAndNextButtons() {
		return true;
	}

	/** Null when the name is a free connection name, else what is wrong with it. */
	static String validateName(String name, IHost renamed) {
		if (name.trim().isEmpty()) {
			return "Enter a connection name."; //$NON-NLS-1$
		}
		for (IHost host : SystemStartHere.getSystemRegistry().getHosts()) {
			if (host != renamed && host.getAliasName().equals(name)) {
				return "A connection named " + name + " exists already."; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return null;
	}

	/** The pages the adapters of the type's configurations give (none from a configuration without adapter). */
	private List<IWizardPage> getSubSystemPages() {
		IRSESystemType type = types[main.type.getSelectionIndex()];
		List<IWizardPage> pages = subSystemPages.get(type);
		if (pages == null) {
			pages = new ArrayList<IWizardPage>();
			for (ISubSystemConfiguration configuration : registry.getSubSystemConfigurationsBySystemType(type)) {
				ISubSystemConfigurationAdapter adapter = Adapters.adapt(configuration, ISubSystemConfigurationAdapter.class);
				if (adapter != null) {
					for (ISystemNewConnectionWizardPage page : adapter.getNewConnectionWizardPages(configuration, this)) {
						page.setWizard(this);
						pages.add(page);
					}
				}
			}
			subSystemPages.put(type, pages);
		}
		return pages;
	}

	public IWizardPage getNextPage(IWizardPage page) {
		List<IWizardPage> pages = getSubSystemPages();
		int next = page == main ? 0 : pages.indexOf(page) + 1;
		return next < pages.size() ? pages.get(next) : null;
	}

	public boolean canFinish() {
		if (!main.isPageComplete()) {
			return false;
		}
		for (IWizardPage page : getSubSystemPages()) {
			if (!page.isPageComplete()) {
				return false;
			}
		}
		return true;
	}

	/** Creates the connection in the profile of the one the start creates. */
	public boolean performFinish() {
		registry.createHost(System.getProperty("user.name"), types[main.type.getSelectionIndex()], main.name.getText().trim(), main.hostName.getText().trim()); //$NON-NLS-1$
		return true;
	}

	public void dispose() {
		super.dispose();
		for (List<IWizardPage> pages : subSystemPages.values()) {
			for (IWizardPage page : pages) {
				page.dispose();
			}
		}
	}

	/** System type, connection name and host name; complete when both names are given and the connection name is free. */
	private final class MainPage extends WizardPage {
		Combo type;
		Text name;
		Text hostName;

		MainPage() {
			super("NewConnectionMainPage"); //$NON-NLS-1$
			setTitle("Remote system connection"); //$NON-NLS-1$
			setPageComplete(false);
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			new Label(composite, SWT.NONE).setText("System type:"); //$NON-NLS-1$
			type = new Combo(composite, SWT.READ_ONLY);
			for (IRSESystemType t : types) {
				type.add(t.getLabel());
			}
			type.select(0);
			new Label(composite, SWT.NONE).setText("Connection name:"); //$NON-NLS-1$
			name = new Text(composite, SWT.BORDER);
			new Label(composite, SWT.NONE).setText("Host name:"); //$NON-NLS-1$
			hostName = new Text(composite, SWT.BORDER);
			for (Control field : new Control[] { type, name, hostName }) {
				field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				field.addListener(SWT.Modify, e -> validate());
			}
			setControl(composite);
		}

		private void validate() {
			String error = validateName(name.getText().trim(), null);
			if (error == null && hostName.getText().trim().isEmpty()) {
				error = "Enter a host name."; //$NON-NLS-1$
			}
			setErrorMessage(error);
			setPageComplete(error == null && type.getSelectionIndex() >= 0);
		}
	}
}
