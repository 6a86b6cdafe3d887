/*
 * Implements the first page of the remote migration wizard, where the user picks a connected RSE
 * connection and then a project on it. createControl builds two read-only combos, attaches their
 * listeners, and fills them through initValues while the programmatically flag is raised. The
 * roots and projectDescriptions maps turn combo text back into objects, and changing the
 * connection rebuilds the project list. On Next, getNextPage fetches the project's migration
 * options from the host, stores the chosen project and connection on the wizard, primes page1 and
 * returns it.
 */
package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.MigrateOptionsRequest;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.model.DeployedProjectsFilterTreeItem;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsFilterTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEUtil;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Page0SelectProject extends WizardPage
{

    public static final String[] copyright = {"5655-U74\n","\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};
    
	private RemoteMigrationWizard	wizard;
	private Combo 					projectCombo;
	private Combo					connectionCombo;
	/**
	 * Connection name to IRSETreeRoot, holding only roots whose session was connected when
	 * initValues ran; as a TreeMap it yields the combo items in sorted name order.
	 */
	private Map						roots;
	/**
	 * Displayed project name to ProjectDescription for the current connection; replaced by a new
	 * map on each initProjectsCombo call.
	 */
	private Map						projectDescriptions;

	/**
	 * True only while createControl fills the combos, so both modify listeners return early
	 * instead of rebuilding the project list or updating buttons.
	 */
	private boolean programmatically = false;

	public Page0SelectProject(RemoteMigrationWizard wizard)
	{
		super("wizardPage"); //$NON-NLS-1$
		this.wizard = wizard;
		setTitle(wizard.getTitle());
		setDescription(SclmPlugin.getString("Page0SelectProject.1")); //$NON-NLS-1$
	}

	protected void initValues() {
		// connectionCombo is filled with the names of all connected RSE roots
		Collection rseTreeRoots = RSEUtil.getRSETreeRoots();
		roots = new TreeMap();
		// Disconnected roots are skipped, so they never appear in the connection combo.
		for (Iterator it = rseTreeRoots.iterator(); it.hasNext();) {
			IRSETreeRoot root = (IRSETreeRoot)it.next();
			if (!root.getSession().isConnected()) {
				continue;
			}
			roots.put(root.getConnectionName(), root);
		}
		Collection collection = roots.keySet();
		connectionCombo.setItems((String[]) collection.toArray(new String[collection.size()]));
		// The project combo is rebuilt here, but it stays empty unless the connection combo text
		// already matches a key in roots.
		initProjectsCombo();
	}

	protected void setHelpIDs()
	{
		SclmPlugin.setHelp(connectionCombo,"remote_migration_connection_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(projectCombo,"remote_migration_project_combo"); //$NON-NLS-1$
	}

	private void initProjectsCombo()
	{
		// A fresh map is built each call, so projects from a previously selected connection do not
		// linger.
		projectDescriptions = new TreeMap();
		IRSETreeRoot selectedRSETreeRoot = getSelectedRSETreeRoot();
		// With no matching root, the project list is cleared and the error message is left as it
		// was.
		if (selectedRSETreeRoot == null) {
			projectCombo.setItems(new String[0]);
			return;
		}
		IRSETreeItem[] filterRootChildren =
			((ProjectsTreeItem)selectedRSETreeRoot.getChild(ProjectsTreeItem.class)).getChildren();
		for (int i = 0; i < filterRootChildren.length; i++)
		{
			ProjectsFilterTreeItem filterItem = (ProjectsFilterTreeItem)filterRootChildren[i];
			List prjDescriptions = filterItem.getProjectDescriptions();
			// A filter that was never expanded has loaded no projects.
			if (prjDescriptions == null)
				continue;
			for (Iterator it = prjDescriptions.iterator(); it.hasNext();)
			{
				ProjectDescription pd = (ProjectDescription)it.next();
				// A project is offered only when both its load module and its settings module
				// exist.
				if (pd.isLoadModuleExist() && pd.isSettingsModuleExist())
				{
					projectDescriptions.put(pd.getDisplayedName(), pd);
				}
			}
		}
		// Deployed projects are collected the same way; a deployed project whose displayed name
		// matches one already collected replaces it in the map.
		filterRootChildren = ((DeployedProjectsTreeItem)selectedRSETreeRoot.getChild(DeployedProjectsTreeItem.class)).getChildren();
		for (int i = 0; i < filterRootChildren.length; i++)
		{
			DeployedProjectsFilterTreeItem filterItem = (DeployedProjectsFilterTreeItem)filterRootChildren[i];
			List prjDescriptions = filterItem.getProjectDescriptions();
			// A filter that was never expanded has loaded no projects.
			if (prjDescriptions == null)
				continue;
			for (Iterator it = prjDescriptions.iterator(); it.hasNext();)
			{
				ProjectDescription pd = (ProjectDescription)it.next();
				if (pd.isLoadModuleExist() && pd.isSettingsModuleExist())
				{
					projectDescriptions.put(pd.getDisplayedName(), pd);
				}
			}
		}
		// The error is cleared first and set again only when no project qualified, so a stale
		// message from an earlier connection does not remain.
		setErrorMessage(null);
		Collection collection = projectDescriptions.keySet();
		projectCombo.setItems((String[]) collection.toArray(new String[collection.size()]));
		if(collection.size() == 0)
			setErrorMessage(SclmPlugin.getString("Page0SelectProject.4")); //$NON-NLS-1$
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 10;
		composite.setLayout(layout);
		setControl(composite);

		Label label = new Label(composite, SWT.NONE);
		label.setText(SclmPlugin.getString("Page0SelectProject.2")); //$NON-NLS-1$

		connectionCombo = new Combo(composite, SWT.READ_ONLY);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		connectionCombo.setLayoutData(gd);

		label = new Label(composite, SWT.NONE);
		label.setText(SclmPlugin.getString("Page0SelectProject.3")); //$NON-NLS-1$

		projectCombo = new Combo(composite, SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		projectCombo.setLayoutData(gd);

		// Listeners are attached before initValues, which is why the flag must be raised around
		// that call.
		initContents();
		setHelpIDs();
		programmatically = true;
		initValues();
		programmatically = false;

	}

	private void initContents() {
		connectionCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (programmatically) {
					return;
				}
				initProjectsCombo();
				wizard.getContainer().updateButtons();
			}
		});
		projectCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (programmatically) {
					return;
				}
				wizard.getContainer().updateButtons();
			}
		});
	}

	@Override
	public boolean canFlipToNextPage()
	{
		// Next is enabled only when both a connection and a project are selected.
		if(connectionCombo.getText().length() != 0
				&& projectCombo.getText().length() != 0)
			return true;
		return false;
	}

	@Override
	public IWizardPage getNextPage()
	{
		IRSETreeRoot rseTreeRoot = getSelectedRSETreeRoot();
		ProjectDescription pd = getSelectedProject();
		// The localizer is stored on the wizard before the request, so it is set even when this
		// method later returns null.
		wizard.localizer = rseTreeRoot.getAUZRemoteTools().getLocalizer();
		IMessage response =
			rseTreeRoot.getSession().doRequest(
							new MigrateOptionsRequest(pd.getPrimaryQualifier(),
								pd.getSecondaryQualifier()));
		if (!(response instanceof MigrateOptionsResponse))
		{
			DetailsDialog.showBadMessage("Can not get migration options",
								response, MigrateOptionsResponse.class, rseTreeRoot.getAUZRemoteTools().getLocalizer());
			// Returning null keeps the wizard on this page after the error dialog.
			return null;
		}
		MigrateOptionsResponse mor = (MigrateOptionsResponse)response;
		// A project with no language names cannot be migrated, so the page shows an error and does
		// not advance.
		if (mor.getLangNames().length == 0)
		{
			setErrorMessage("Selected project has no language definitions");
			return null;
		}
		wizard.projectName =
			pd.getPrimaryQualifier();
		wizard.altProjectName =
			(pd.isAlternate()) ? pd.getSecondaryQualifier() : ""; //$NON-NLS-1$
		wizard.connection =
			connectionCombo.getText();
		// page1 is filled with the options, the SCLM version and the wizard's remote files before
		// it is shown.
		wizard.page1.initValues(mor, rseTreeRoot.getAUZRemoteTools().getSCLMVersion(), wizard.getRemoteFiles());
		return wizard.page1;
	}

	public IRSETreeRoot getSelectedRSETreeRoot()
	{
		// Returns null when the combo text matches no connected root, for example when nothing is
		// selected.
		return (IRSETreeRoot)roots.get(connectionCombo.getText());
	}

	public ProjectDescription getSelectedProject()
	{
		return (ProjectDescription)projectDescriptions.get(projectCombo.getText());
	}
}
