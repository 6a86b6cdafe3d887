package com.bramemex.auz.sclmui.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.junit.jupiter.api.Test;

/**
 * The silent version check after connecting speaks only when the host refuses this
 * client; Check versions on the SCLM subsystem node always shows the answer.
 */
class CheckVersionsUITest {

	@Test
	void connectWarnsOfATooOldClientAndTheMenuShowsTheVersions() throws Exception {
		try (HostFixture f = new HostFixture()) {
			Path versions = f.data.resolve("auz/version.properties"); //$NON-NLS-1$
			String seed = new String(Files.readAllBytes(versions), "UTF-8"); //$NON-NLS-1$
			Files.write(versions, seed.replace("minClient=1.0", "minClient=2.0").getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			((ISubSystem) f.subsystem).connect(new NullProgressMonitor());
			String refused = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(refused.contains("AUZ852E"), refused); //$NON-NLS-1$
			HostFixture.joinJobs();
			Files.write(versions, seed.getBytes("UTF-8")); //$NON-NLS-1$
			UI.menu(f.subsystem, f.root, "Check versions"); //$NON-NLS-1$
			String shown = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(shown.contains("AUZ850I"), shown); //$NON-NLS-1$
			HostFixture.joinJobs();
		}
	}
}
