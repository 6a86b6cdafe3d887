/*
 * Tests connecting the SCLM subsystem to the in-JVM host from HostFixture, disconnecting it, and
 * renaming the connection. Each test checks the session state and the root's first child, which is
 * an ErrorTreeItem whenever no connection is open.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.model.ErrorTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.model.SystemStartHere;
import org.junit.jupiter.api.Test;

/**
 * Connecting the SCLM subsystem to the AUZ server, disconnecting it, and the
 * connection's settings kept when it is renamed.
 */
class ConnectionTest {

	@Test
	void connectOpensTheSessionAndLoadsTheHostsVersionAndMessages() throws Exception {
		try (HostFixture f = new HostFixture()) {
			assertTrue(f.root.getChildren()[0] instanceof ErrorTreeItem);
			// The list is cleared so that only the jobs started by this connect are checked.
			HostFixture.doneJobs.clear();
			f.connect();
			assertTrue(f.root.getSession().isConnected());
			assertTrue(HostFixture.doneJobs.contains("Checking versions")); //$NON-NLS-1$
			Properties version = new Properties();
			// The expected version is read from the host's copy of its seed data.
			try (FileInputStream in = new FileInputStream(f.data.resolve("auz/version.properties").toFile())) { //$NON-NLS-1$
				version.load(in);
			}
			assertEquals(version.getProperty("version"), f.root.getAUZRemoteTools().getSCLMVersion().getVersion()); //$NON-NLS-1$
			// A known severity for message AUZ931 shows that the host's messages were loaded.
			assertEquals(0, f.root.getAUZRemoteTools().getLocalizer().getSeverity("AUZ931")); //$NON-NLS-1$
			assertFalse(f.root.getChildren()[0] instanceof ErrorTreeItem);
		}
	}

	@Test
	void connectToAHostThatIsDownLeavesTheErrorItem() throws Exception {
		try (HostFixture f = new HostFixture()) {
			// The host server is stopped before connecting, so the connect must fail.
			f.close();
			// The subsystem is called directly because f.connect would also wait on jobs.
			assertThrows(Exception.class, () -> f.subsystem.connect(new NullProgressMonitor()));
			assertFalse(f.root.getSession().isConnected());
			assertTrue(f.root.getChildren()[0] instanceof ErrorTreeItem);
		}
	}

	@Test
	void disconnectClosesTheSession() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// The session is kept, so the same object is checked after the disconnect.
			IClientSession session = f.root.getSession();
			f.disconnect();
			assertFalse(session.isConnected());
			assertTrue(f.root.getChildren()[0] instanceof ErrorTreeItem);
		}
	}

	@Test
	void renameMovesTheConnectionsFiltersToItsNewName() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			UI.projects(f, ProjectsTreeItem.class, ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS, new MultipleProjectDescriptionsRequest("DEMO*", "*")); //$NON-NLS-1$ //$NON-NLS-2$
			// The old preference prefix is taken before the rename changes it, for example from
			// conn1 to conn1renamed.
			String oldPrefix = f.subsystem.getPreferencesKey();
			SystemStartHere.getSystemRegistry().renameHost(f.subsystem.getHost(), f.subsystem.getHostAliasName() + "renamed"); //$NON-NLS-1$
			IRSETreeItem edited = f.root.getChild(ProjectsTreeItem.class);
			// Refresh rebuilds the children from the preferences under the new name.
			edited.refresh();
			assertEquals(Arrays.asList("DEMO.DEMOALT", "DEMOSB.DEMO(DEMO)"), UI.labels(edited.getChildren()[0])); //$NON-NLS-1$ //$NON-NLS-2$
			// The old key is back at its default, so the filters were moved and not copied.
			assertTrue(SclmPlugin.getDefault().getPreferenceStore().isDefault(oldPrefix + ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS));
		}
	}
}
