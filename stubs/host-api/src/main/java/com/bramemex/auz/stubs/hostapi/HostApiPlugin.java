/*
 * Stand-in for the part of the host program that starts Eclipse RSE (no registry serves RSE): when
 * this bundle starts, it reads the system types and subsystem configurations that bundles register
 * through the extension points org.eclipse.rse.core.systemTypeProviders and
 * org.eclipse.rse.core.subsystemConfigurations into the system registry, then creates the
 * connection that the settings name.
 */
package com.bramemex.auz.stubs.hostapi;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.IRSESystemTypeProvider;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfigurationProxy;
import org.osgi.framework.BundleContext;

public class HostApiPlugin extends Plugin {
	/** System property with the host name of the connection created at start; none is created without it. */
	public static final String CONNECTION_HOST_PROPERTY = "auz.connection.host"; //$NON-NLS-1$
	/** System property with the name of that connection; the host name by default. */
	public static final String CONNECTION_NAME_PROPERTY = "auz.connection.name"; //$NON-NLS-1$
	private static final String SYSTEM_TYPE_PROVIDERS = "org.eclipse.rse.core.systemTypeProviders"; //$NON-NLS-1$
	private static final String SUBSYSTEM_CONFIGURATIONS = "org.eclipse.rse.core.subsystemConfigurations"; //$NON-NLS-1$

	private static final Map<ISubSystemConfiguration, IConfigurationElement> configurations = new HashMap<ISubSystemConfiguration, IConfigurationElement>();

	/**
	 * Registers the system types, then the subsystem configurations with the system type ids they
	 * name (separated by ";"), then creates the connection of the settings with the first system
	 * type, which gives it its subsystems.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		SystemRegistry registry = SystemStartHere.getSystemRegistry();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(SYSTEM_TYPE_PROVIDERS)) {
			IRSESystemTypeProvider provider = (IRSESystemTypeProvider) create(element);
			if (provider != null) {
				for (IRSESystemType type : provider.getSystemTypesForRegistration()) {
					registry.addSystemType(type);
				}
			}
		}
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(SUBSYSTEM_CONFIGURATIONS)) {
			ISubSystemConfiguration configuration = (ISubSystemConfiguration) create(element);
			if (configuration != null) {
				String typeIds = element.getAttribute("systemTypeIds"); //$NON-NLS-1$
				configurations.put(configuration, element);
				registry.addSubSystemConfigurationProxy(new SubSystemConfigurationProxy(element.getAttribute("id"), //$NON-NLS-1$
						typeIds == null ? new String[0] : typeIds.trim().split("\\s*;\\s*"), configuration)); //$NON-NLS-1$
			}
		}
		String hostName = System.getProperty(CONNECTION_HOST_PROPERTY);
		IRSESystemType[] types = registry.getSystemTypes();
		if (hostName != null && types.length > 0) {
			registry.createHost(System.getProperty("user.name"), types[0], System.getProperty(CONNECTION_NAME_PROPERTY, hostName), hostName); //$NON-NLS-1$
		}
	}

	/** The registration of the configuration in plugin.xml (its name and icons), or null. */
	static IConfigurationElement getConfigurationElement(ISubSystemConfiguration configuration) {
		return configurations.get(configuration);
	}

	/** Creates the class the element names; a failure is logged and gives null. */
	private Object create(IConfigurationElement element) {
		try {
			return element.createExecutableExtension("class"); //$NON-NLS-1$
		} catch (CoreException e) {
			getLog().log(e.getStatus());
			return null;
		}
	}
}
