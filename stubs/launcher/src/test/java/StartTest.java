/*
 * Start and connect, through the real bundles: the z/OS host stand-in runs with its seed data, the
 * workbench runs with the plug-in's bundles as the start command runs it (Launcher), and the z/OS
 * connection that the settings create connects. The test reaches the bundles' classes through the
 * framework, so it calls them by reflection.
 */

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

class StartTest {
	private static final Path TOP = Paths.get("../..").toAbsolutePath().normalize();
	private static final String[] BUNDLES = { "005_core", "stubs/host-api", "004_ui", "002_newrse", "001_eac", "003_sclmui" };

	@Test
	void opensTheRemoteSystemsViewAndConnectsTheZosConnection(@TempDir Path run) throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process host = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				classes("stubs/zos-host") + File.pathSeparator + classes("005_core"), "com.bramemex.auz.stubs.zoshost.HostServer",
				"--seed", TOP.resolve("stubs/zos-host/seed").toString(), "--root", run.resolve("host").toString(),
				"--port", String.valueOf(port)).redirectErrorStream(true).redirectOutput(run.resolve("host.log").toFile()).start();
		System.setProperty("auz.connection.host", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("auz.connection.name", "ZOS");
		System.setProperty("auz.dstore.port", String.valueOf(port));
		List<String> args = new ArrayList<>(Arrays.asList(run.toString(), "target/bundles"));
		for (String bundle : BUNDLES) {
			args.add(classes(bundle));
		}
		String[] eclipseArgs = Launcher.configure(args.toArray(new String[0]));
		Object[] result = new Object[1];
		Thread workbench = new Thread(() -> {
			try {
				result[0] = EclipseStarter.run(eclipseArgs, null);
			} catch (Exception e) {
				result[0] = e;
			}
		}, "workbench");
		workbench.start();
		try {
			Object window = waitForWindow();
			Bundle ui = bundle("org.eclipse.ui.workbench");
			Object page = call(ui.loadClass("org.eclipse.ui.IWorkbenchWindow"), "getActivePage", window);
			Class<?> workbenchPage = ui.loadClass("org.eclipse.ui.IWorkbenchPage");
			Object[] view = new Object[1];
			syncExec(() -> view[0] = call(workbenchPage, "findView", page, "com.bramemex.auz.stubs.hostapi.RemoteSystemsView"));
			assertNotNull(view[0], "Remote Systems view open");

			Bundle hostApi = bundle("com.bramemex.auz.stubs.hostapi");
			Object registry = call(hostApi.loadClass("org.eclipse.rse.core.model.SystemStartHere"), "getSystemRegistry", null);
			Class<?> systemRegistry = hostApi.loadClass("org.eclipse.rse.core.model.SystemRegistry");
			Object[] hosts = (Object[]) call(systemRegistry, "getHosts", registry);
			assertEquals(1, hosts.length);
			Object[] subSystems = (Object[]) call(systemRegistry, "getSubSystems", registry, hosts[0]);
			assertEquals(1, subSystems.length);
			Class<?> subSystem = hostApi.loadClass("org.eclipse.rse.core.subsystems.ISubSystem");
			assertEquals(Arrays.asList("Error"), labels(call(subSystem, "getChildren", subSystems[0])));

			call(subSystem, "connect", subSystems[0], hostApi.loadClass("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());
			List<String> labels = labels(call(subSystem, "getChildren", subSystems[0]));
			assertEquals(Arrays.asList("Edited projects", "Deployed projects", "Reports"), labels.subList(labels.size() - 3, labels.size()));
		} finally {
			if (workbench.isAlive()) {
				Launcher.close();
			}
			workbench.join(60000);
			host.destroy();
		}
		assertEquals(0, result[0]);
	}

	private static String classes(String module) {
		return TOP.resolve(module).resolve("target/classes").toString();
	}

	/** Waits until the framework runs the workbench and its first window is open. */
	private static Object waitForWindow() throws Exception {
		for (int i = 0; i < 240; i++) {
			BundleContext context = EclipseStarter.getSystemBundleContext();
			if (context != null) {
				Bundle ui = bundle("org.eclipse.ui.workbench");
				Class<?> platformUI = ui.loadClass("org.eclipse.ui.PlatformUI");
				if (Boolean.TRUE.equals(call(platformUI, "isWorkbenchRunning", null))) {
					Object[] windows = (Object[]) call(ui.loadClass("org.eclipse.ui.IWorkbench"), "getWorkbenchWindows", call(platformUI, "getWorkbench", null));
					if (windows.length > 0) {
						return windows[0];
					}
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no workbench window after 120 s");
	}

	private static Bundle bundle(String name) {
		return Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles())
				.filter(b -> b.getSymbolicName().equals(name)).findFirst().get();
	}

	/** The labels that the nodes' IWorkbenchAdapter gives. */
	private static List<String> labels(Object nodes) throws Exception {
		Class<?> adapter = bundle("org.eclipse.ui.workbench").loadClass("org.eclipse.ui.model.IWorkbenchAdapter");
		List<String> labels = new ArrayList<>();
		for (Object node : (Object[]) nodes) {
			labels.add((String) call(adapter, "getLabel", node, node));
		}
		return labels;
	}

	private static void syncExec(Runnable runnable) throws Exception {
		Bundle ui = bundle("org.eclipse.ui.workbench");
		Object workbench = call(ui.loadClass("org.eclipse.ui.PlatformUI"), "getWorkbench", null);
		Object display = call(ui.loadClass("org.eclipse.ui.IWorkbench"), "getDisplay", workbench);
		display.getClass().getMethod("syncExec", Runnable.class).invoke(display, runnable);
	}

	/** Calls the method of the public type that has the name and as many parameters as arguments. */
	private static Object call(Class<?> type, String name, Object target, Object... args) {
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					return m.invoke(target, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(name, e);
				}
			}
		}
		throw new IllegalStateException("no method " + name + " in " + type);
	}
}
