/*
 * Test fixture: the z/OS host stand-in in this JVM on a free loopback port, over a copy of its seed
 * in a temp folder, and one z/OS connection to it, made the way the plug-in joins RSE: the SCLM
 * plug-in started, the system types and subsystem configurations of its plugin.xml registered with
 * the RSE stand-in's registry, a connection created there, its SCLM subsystem connected.
 * In the workbench (the *UITest classes) the bundles do that. Outside OSGi the plug-in gets a
 * bundle that names it, Platform gets the preferences service (in memory), and Platform's adapter
 * manager, which only wizard pages and menus use, is missing.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.stubs.zoshost.HostServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.IRSESystemTypeProvider;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystemConfigurationProxy;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;
import org.osgi.util.tracker.ServiceTracker;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class HostFixture implements AutoCloseable {
	/** Jobs (RSEActions) that ended in an error: a job of the program that broke. */
	private static final List<IStatus> failedJobs = new CopyOnWriteArrayList<IStatus>();
	/** The names of the jobs that ended well. */
	static final List<String> doneJobs = new CopyOnWriteArrayList<String>();
	/** The program's jobs (not the workbench's) that are scheduled or running. */
	private static final List<Job> jobs = new CopyOnWriteArrayList<Job>();
	private static int connections;

	public final Path data;
	public final SclmSubsystem subsystem;
	public final SclmSubsystem.SclmTreeRoot root;
	private final HostServer host;

	static {
		Job.getJobManager().addJobChangeListener(new JobChangeAdapter() {
			public void scheduled(IJobChangeEvent event) {
				if (event.getJob().getClass().getName().matches("(com\\.bramemex|org\\.eclipse\\.rse)\\..*")) { //$NON-NLS-1$
					jobs.add(event.getJob());
				}
			}

			public void done(IJobChangeEvent event) {
				if (!jobs.contains(event.getJob())) {
					return;
				} else if (event.getResult().getSeverity() == IStatus.ERROR) {
					failedJobs.add(event.getResult());
				} else {
					doneJobs.add(event.getJob().getName());
				}
				jobs.remove(event.getJob());
			}
		});
	}

	public HostFixture() throws Exception {
		startPlugin();
		data = Files.createTempDirectory("zos-host"); //$NON-NLS-1$
		// The seed folder, from the module's folder (as Maven runs tests) or the project's.
		Path seed = Paths.get(System.getProperty("auz.seed", "../stubs/zos-host/seed")); //$NON-NLS-1$ //$NON-NLS-2$
		if (!Files.isDirectory(seed)) {
			seed = Paths.get("stubs/zos-host/seed"); //$NON-NLS-1$
		}
		try (Stream<Path> files = Files.walk(seed)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (!Files.isDirectory(p)) {
					Files.createDirectories(data.resolve(seed.relativize(p)).getParent());
					Files.copy(p, data.resolve(seed.relativize(p)));
				}
			}
		}
		host = new HostServer(data, 0, "AUZUSER"); //$NON-NLS-1$
		host.open();
		Thread serving = new Thread(host::serve);
		serving.setDaemon(true);
		serving.start();
		System.setProperty(DStoreConnectorService.PORT_PROPERTY, Integer.toString(host.getPort()));
		SystemRegistry registry = SystemStartHere.getSystemRegistry();
		IRSESystemType zos = null;
		for (IRSESystemType type : registry.getSystemTypes()) {
			if (type.getId().equals(PluginEnvironment.getString("rdz_zos_system_type"))) { //$NON-NLS-1$
				zos = type;
			}
		}
		IHost connection = registry.createHost("Profile", zos, "conn" + (++connections), "localhost"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		SclmSubsystem sclm = null;
		for (ISubSystem s : registry.getSubSystems(connection)) {
			if (s instanceof SclmSubsystem) {
				sclm = (SclmSubsystem) s;
			}
		}
		subsystem = sclm;
		root = (SclmSubsystem.SclmTreeRoot) sclm.getRSETreeRoot();
	}

	/** Connects as RSE's Connect does and waits for the jobs that the connect started. */
	public HostFixture connect() throws Exception {
		subsystem.connect(new NullProgressMonitor());
		joinJobs();
		return this;
	}

	/**
	 * Disconnects as RSE's Disconnect does. The subsystem then has the view refreshed on the
	 * workbench's UI thread, which these tests run without: only that step may fail.
	 */
	void disconnect() throws Exception {
		try {
			subsystem.disconnect(false);
		} catch (IllegalStateException e) {
			if (!"getWorkbench".equals(e.getStackTrace()[0].getMethodName())) { //$NON-NLS-1$
				throw e;
			}
		}
	}

	/** Waits for the program's jobs; throws when one ended in an error. */
	public static void joinJobs() throws InterruptedException {
		// Another thread may empty the list between a look and a get: take the first job at once.
		for (Job job; (job = jobs.stream().findFirst().orElse(null)) != null;) {
			job.join();
		}
		if (!failedJobs.isEmpty()) {
			IStatus failed = failedJobs.remove(0);
			throw new AssertionError(failed.getMessage(), failed.getException());
		}
	}

	public void close() throws Exception {
		host.close();
		if (!Files.exists(data)) {
			return;
		}
		try (Stream<Path> files = Files.walk(data)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/**
	 * Starts the plug-in and registers what its plugin.xml declares for RSE, once per JVM, as the
	 * bundle activation and the RSE stand-in's extension reading do.
	 */
	private static synchronized void startPlugin() throws Exception {
		if (SclmPlugin.getDefault() != null) {
			return;
		}
		URI location = SclmPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI();
		final Version version;
		try (InputStream in = location.resolve("META-INF/MANIFEST.MF").toURL().openStream()) { //$NON-NLS-1$
			version = Version.parseVersion(new Manifest(in).getMainAttributes().getValue("Bundle-Version")); //$NON-NLS-1$
		}
		final Bundle bundle = (Bundle) Proxy.newProxyInstance(HostFixture.class.getClassLoader(), new Class[] { Bundle.class },
				(proxy, method, args) -> "getVersion".equals(method.getName()) ? version //$NON-NLS-1$
						: "getSymbolicName".equals(method.getName()) ? SclmPlugin.PLUGIN_ID : null); //$NON-NLS-1$
		BundleContext context = (BundleContext) Proxy.newProxyInstance(HostFixture.class.getClassLoader(), new Class[] { BundleContext.class },
				(proxy, method, args) -> "getBundle".equals(method.getName()) ? bundle : null); //$NON-NLS-1$
		// Platform's preferences service, which OSGi would give, for the plug-in's preference store.
		Field preferences = InternalPlatform.class.getDeclaredField("preferencesTracker"); //$NON-NLS-1$
		preferences.setAccessible(true);
		preferences.set(InternalPlatform.getDefault(), new ServiceTracker<IPreferencesService, IPreferencesService>(context, IPreferencesService.class.getName(), null) {
			public IPreferencesService getService() {
				return PreferencesService.getDefault();
			}
		});
		SclmPlugin plugin = new SclmPlugin();
		try {
			plugin.start(context);
		} catch (AssertionFailedException e) {
			// RSERegistration: Platform's adapter manager needs OSGi.
		}
		SystemRegistry registry = SystemStartHere.getSystemRegistry();
		Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(location.resolve("plugin.xml").toString()).getDocumentElement(); //$NON-NLS-1$
		NodeList providers = xml.getElementsByTagName("systemTypeProvider"); //$NON-NLS-1$
		for (int i = 0; i < providers.getLength(); i++) {
			String cls = ((Element) providers.item(i)).getAttribute("class"); //$NON-NLS-1$
			for (IRSESystemType type : ((IRSESystemTypeProvider) Class.forName(cls).getConstructor().newInstance()).getSystemTypesForRegistration()) {
				registry.addSystemType(type);
			}
		}
		NodeList configurations = xml.getElementsByTagName("configuration"); //$NON-NLS-1$
		for (int i = 0; i < configurations.getLength(); i++) {
			Element c = (Element) configurations.item(i);
			registry.addSubSystemConfigurationProxy(new SubSystemConfigurationProxy(c.getAttribute("id"), //$NON-NLS-1$
					c.getAttribute("systemTypeIds").split(";"), //$NON-NLS-1$ //$NON-NLS-2$
					(ISubSystemConfiguration) Class.forName(c.getAttribute("class")).getConstructor().newInstance())); //$NON-NLS-1$
		}
	}
}
