/*
 * Starts the program that loads the plug-in, the Eclipse workbench (Equinox), with the
 * bundles that stubs/launcher/pom.xml gathers into target/bundles and the plug-in's own bundles.
 * Run in source-file mode with the framework on the class path:
 *
 *   java -cp stubs/launcher/target/bundles/org.eclipse.osgi-3.18.600.jar stubs/launcher/Launcher.java \
 *        RUN_DIR [-application ID] [-closeAfter SECONDS] BUNDLE...
 *
 * Each BUNDLE is a folder of bundle jars, a bundle jar, or a bundle folder (with META-INF/MANIFEST.MF).
 * RUN_DIR receives the configuration, the workspace, the user area and the user home; each run
 * starts with a new configuration and a new workspace. -closeAfter closes the workbench after that many seconds.
 * The build also compiles this file (target/classes), for start.sh.
 */

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;

public class Launcher {

	/** Bundles started early, with their start level; all others are installed only (lazy activation). */
	private static final Map<String, Integer> EARLY = new HashMap<>();
	static {
		EARLY.put("org.eclipse.equinox.common", 2);
		EARLY.put("org.apache.felix.scr", 2);
		EARLY.put("org.eclipse.equinox.event", 2);
		EARLY.put("org.eclipse.core.runtime", 4);
	}

	public static void main(String[] args) throws Exception {
		Object result = EclipseStarter.run(configure(args), null);
		System.exit(Integer.valueOf(0).equals(result) ? 0 : 1);
	}

	/**
	 * Prepares the run that the arguments (as at the top) describe: writes its configuration and
	 * returns the arguments that EclipseStarter runs it with.
	 */
	static String[] configure(String[] args) throws IOException {
		File run = new File(args[0]).getAbsoluteFile();
		String application = "org.eclipse.ui.ide.workbench";
		int closeAfter = 0;
		List<File> bundles = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("-application")) {
				application = args[++i];
			} else if (args[i].equals("-closeAfter")) {
				closeAfter = Integer.parseInt(args[++i]);
			} else {
				File f = new File(args[i]).getAbsoluteFile();
				if (f.isDirectory() && !new File(f, "META-INF/MANIFEST.MF").isFile()) {
					File[] jars = f.listFiles((d, n) -> n.endsWith(".jar"));
					Arrays.sort(jars);
					bundles.addAll(Arrays.asList(jars));
				} else {
					bundles.add(f);
				}
			}
		}

		File workspace = new File(run, "workspace");
		delete(workspace.toPath());
		File configuration = new File(run, "configuration");
		delete(configuration.toPath()); // -clean keeps the extension registry cache of the last run
		configuration.mkdirs();
		new File(run, "home").mkdirs();
		System.setProperty("user.home", new File(run, "home").getPath());
		System.setProperty("swt.library.path", new File(run, "swt").getPath());

		StringBuilder osgiBundles = new StringBuilder();
		for (File b : bundles) {
			Manifest mf = manifest(b);
			String name = mf == null ? null : mf.getMainAttributes().getValue("Bundle-SymbolicName");
			if (name == null) {
				continue; // not a bundle
			}
			name = name.split(";")[0].trim();
			if (name.equals("org.eclipse.osgi")) {
				continue; // the framework itself
			}
			if (osgiBundles.length() > 0) {
				osgiBundles.append(',');
			}
			osgiBundles.append("reference:file:").append(b.getPath().replace('\\', '/'));
			if (EARLY.containsKey(name) && mf.getMainAttributes().getValue("Fragment-Host") == null) {
				osgiBundles.append('@').append(EARLY.get(name)).append(":start");
			}
		}
		try (Writer w = new FileWriter(new File(configuration, "config.ini"))) {
			w.write("osgi.bundles=" + osgiBundles.toString().replace("\\", "\\\\") + "\n");
			w.write("osgi.bundles.defaultStartLevel=4\n");
		}

		if (closeAfter > 0) {
			closeLater(closeAfter);
		}
		return new String[] { "-configuration", configuration.getPath(), "-data", workspace.getPath(),
				"-user", new File(run, "user").getPath(), "-application", application, "-consoleLog", "-clean",
				"-nosplash" };
	}

	private static Manifest manifest(File b) throws IOException {
		if (b.isDirectory()) {
			File f = new File(b, "META-INF/MANIFEST.MF");
			if (!f.isFile()) {
				return null;
			}
			try (InputStream in = new FileInputStream(f)) {
				return new Manifest(in);
			}
		}
		try (JarFile jar = new JarFile(b)) {
			return jar.getManifest();
		}
	}

	/** Closes the workbench on its display thread after the given number of seconds. */
	private static void closeLater(int seconds) {
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(seconds * 1000L);
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, "closeAfter");
		t.setDaemon(true);
		t.start();
	}

	/** Asks the running workbench to close, on its display thread. */
	static void close() throws ReflectiveOperationException {
		Bundle ui = Arrays.stream(EclipseStarter.getSystemBundleContext().getBundles())
				.filter(b -> b.getSymbolicName().equals("org.eclipse.ui.workbench")).findFirst().get();
		Class<?> platformUI = ui.loadClass("org.eclipse.ui.PlatformUI");
		Class<?> iWorkbench = ui.loadClass("org.eclipse.ui.IWorkbench");
		Object workbench = platformUI.getMethod("getWorkbench").invoke(null);
		Object display = iWorkbench.getMethod("getDisplay").invoke(workbench);
		Method asyncExec = display.getClass().getMethod("asyncExec", Runnable.class);
		asyncExec.invoke(display, (Runnable) () -> {
			try {
				iWorkbench.getMethod("close").invoke(workbench);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		});
	}

	private static void delete(Path dir) throws IOException {
		if (Files.exists(dir)) {
			try (Stream<Path> s = Files.walk(dir)) {
				for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
					Files.delete(p);
				}
			}
		}
	}
}
