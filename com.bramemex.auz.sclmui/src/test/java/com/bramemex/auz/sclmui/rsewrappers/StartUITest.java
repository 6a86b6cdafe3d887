/*
 * Checks that, in a running workbench, the plug-in's bundle is active and the Remote Systems view
 * is found on the first window's active page. The view lookup runs through UI.sync. It then
 * filters the system registry's system types by the z/OS id read from PluginEnvironment, and its
 * subsystem configuration proxies by configuration class. Exactly one of each must be present.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystemConfigurationProxy;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * Start: in the workbench the plug-in's bundle is active, the Remote Systems view is open, and the
 * RSE stand-in has registered the z/OS system type and the SCLM subsystem configuration that
 * plugin.xml declares.
 */
class StartUITest {

	@Test
	void pluginStartsAndRegistersTheZosTypeAndTheSclmSubsystem() {
		assertEquals(Bundle.ACTIVE, SclmPlugin.getDefault().getBundle().getState());
		assertNotNull(UI.sync(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
				.findView("com.bramemex.auz.stubs.hostapi.RemoteSystemsView"))); //$NON-NLS-1$
		SystemRegistry registry = SystemStartHere.getSystemRegistry();
		List<IRSESystemType> zos = new ArrayList<IRSESystemType>();
		for (IRSESystemType type : registry.getSystemTypes()) {
			if (type.getId().equals(PluginEnvironment.getString("rdz_zos_system_type"))) { //$NON-NLS-1$
				zos.add(type);
			}
		}
		List<ISubSystemConfigurationProxy> sclm = new ArrayList<ISubSystemConfigurationProxy>();
		for (ISubSystemConfigurationProxy proxy : registry.getSubSystemConfigurationProxies()) {
			if (proxy.getSubSystemConfiguration() instanceof SclmSubsystemConfiguration) {
				sclm.add(proxy);
			}
		}
		assertEquals(1, zos.size());
		assertEquals(1, sclm.size());
		// The SCLM proxy must declare exactly the z/OS type as its system types, so the subsystem
		// is offered for that type alone.
		assertEquals(zos, Arrays.asList(sclm.get(0).getSystemTypes()));
	}
}
