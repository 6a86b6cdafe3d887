package com.bramemex.auz.sclmui.rsewrappers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.sclmui.model.ErrorTreeItem;

import java.io.FileInputStream;
import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2.4 and 2.5: connecting the SCLM subsystem to the AUZ server and disconnecting it.
 */
class ConnectionTest {

	@Test
	void connectOpensTheSessionAndLoadsTheHostsVersionAndMessages() throws Exception {
		try (HostFixture f = new HostFixture()) {
			assertTrue(f.root.getChildren()[0] instanceof ErrorTreeItem);
			HostFixture.doneJobs.clear();
			f.connect();
			assertTrue(f.root.getSession().isConnected());
			assertTrue(HostFixture.doneJobs.contains("Checking versions")); //$NON-NLS-1$
			Properties version = new Properties();
			try (FileInputStream in = new FileInputStream(f.data.resolve("auz/version.properties").toFile())) { //$NON-NLS-1$
				version.load(in);
			}
			assertEquals(version.getProperty("version"), f.root.getAUZRemoteTools().getSCLMVersion().getVersion()); //$NON-NLS-1$
			assertEquals(0, f.root.getAUZRemoteTools().getLocalizer().getSeverity("AUZ931")); //$NON-NLS-1$
			assertFalse(f.root.getChildren()[0] instanceof ErrorTreeItem);
		}
	}

	@Test
	void connectToAHostThatIsDownLeavesTheErrorItem() throws Exception {
		try (HostFixture f = new HostFixture()) {
			f.close();
			assertThrows(Exception.class, () -> f.subsystem.connect(new NullProgressMonitor()));
			assertFalse(f.root.getSession().isConnected());
			assertTrue(f.root.getChildren()[0] instanceof ErrorTreeItem);
		}
	}

	@Test
	void disconnectClosesTheSession() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IClientSession session = f.root.getSession();
			f.disconnect();
			assertFalse(session.isConnected());
			assertTrue(f.root.getChildren()[0] instanceof ErrorTreeItem);
		}
	}
}
