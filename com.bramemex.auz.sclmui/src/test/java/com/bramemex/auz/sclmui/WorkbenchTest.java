/*
 * Runs the tests that need the workbench (classes named *UITest) inside the real Eclipse workbench:
 * the test factory starts the workbench in a new JVM with stubs/launcher and the plug-in's bundles,
 * plus a fragment of com.bramemex.auz.sclmui made of the test classes, whose early startup runs the
 * *UITest classes with the JUnit Platform once the window is open, writes their results and closes
 * the workbench. Each result comes back as a dynamic test. The workbench's log is
 * target/workbench-tests/workbench.log.
 * Bundle folders: system property auz.bundles (path list), by default the modules' target/classes.
 */
package com.bramemex.auz.sclmui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.engine.TestSource;
import org.junit.platform.engine.discovery.ClassNameFilter;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.engine.support.descriptor.ClassSource;
import org.junit.platform.engine.support.descriptor.MethodSource;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.opentest4j.TestAbortedException;

public class WorkbenchTest implements IStartup {
	private static final String CLASSES = "auz.uitest.classes"; //$NON-NLS-1$
	private static final String RESULTS = "auz.uitest.results"; //$NON-NLS-1$
	/** A class-name pattern that picks some of the *UITest classes, e.g. for a trial run. */
	static final String SELECTED = "auz.uitests"; //$NON-NLS-1$
	private static final String[] MODULES = { "com.bramemex.auz.core", "stubs/host-api", "com.bramemex.auz.ui", "com.bramemex.auz.newrse", "com.bramemex.auz.eac", "com.bramemex.auz.sclmui" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	/** Classes whose jars or folders the fragment adds to the plug-in's class path. */
	private static final String[] LIBRARIES = { "org.junit.jupiter.api.Test", "org.junit.jupiter.engine.JupiterTestEngine", //$NON-NLS-1$ //$NON-NLS-2$
			"org.junit.platform.engine.TestEngine", "org.junit.platform.commons.util.ReflectionUtils", //$NON-NLS-1$ //$NON-NLS-2$
			"org.junit.platform.launcher.core.LauncherFactory", "org.opentest4j.AssertionFailedError", //$NON-NLS-1$ //$NON-NLS-2$
			"com.bramemex.auz.stubs.zoshost.HostServer" }; //$NON-NLS-1$

	@TestFactory
	Stream<DynamicTest> uiTests() throws Exception {
		Path classes = location(WorkbenchTest.class.getName());
		Path run = classes.resolveSibling("workbench-tests"); //$NON-NLS-1$
		Path fragment = run.resolve("fragment"); //$NON-NLS-1$
		Files.createDirectories(fragment.resolve("META-INF")); //$NON-NLS-1$
		Set<Path> libraries = new LinkedHashSet<Path>(Collections.singleton(classes));
		for (String library : LIBRARIES) {
			libraries.add(location(library));
		}
		Files.writeString(fragment.resolve("META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "Bundle-SymbolicName: com.bramemex.auz.sclmui.uitests;singleton:=true\nBundle-Version: 1.0.0\nFragment-Host: com.bramemex.auz.sclmui\n" //$NON-NLS-1$
				+ "Bundle-ClassPath: " + libraries.stream().map(p -> "external:" + p).collect(Collectors.joining(",\n ")) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Files.writeString(fragment.resolve("fragment.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?eclipse version=\"3.4\"?>\n<fragment>\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "   <extension point=\"org.eclipse.ui.startup\"><startup class=\"" + WorkbenchTest.class.getName() + "\"/></extension>\n</fragment>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		Path results = run.resolve("results.properties"); //$NON-NLS-1$
		Files.deleteIfExists(results);
		Path launcher = Paths.get("../stubs/launcher").toAbsolutePath().normalize(); //$NON-NLS-1$
		List<String> command = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"-D" + CLASSES + "=" + classes, "-D" + RESULTS + "=" + results, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"-D" + SELECTED + "=" + System.getProperty(SELECTED, ".*UITest"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"-cp", launcher.resolve("target/bundles/org.eclipse.osgi-3.18.600.jar").toString(), launcher.resolve("Launcher.java").toString(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				run.toString(), launcher.resolve("target/bundles").toString())); //$NON-NLS-1$
		String bundles = System.getProperty("auz.bundles"); //$NON-NLS-1$
		for (String bundle : bundles != null ? bundles.split(File.pathSeparator) : MODULES) {
			command.add(bundles != null ? bundle : Paths.get("..", bundle, "target/classes").toAbsolutePath().normalize().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		command.add(fragment.toString());
		Path log = run.resolve("workbench.log"); //$NON-NLS-1$
		Process workbench = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		boolean ended = workbench.waitFor(25, TimeUnit.MINUTES);
		if (!ended) {
			workbench.destroyForcibly().waitFor();
		}
		Properties outcome = new Properties();
		if (Files.exists(results)) {
			try (InputStream in = new FileInputStream(results.toFile())) {
				outcome.load(in);
			}
		}
		Stream<DynamicTest> tests = outcome.stringPropertyNames().stream().sorted().map(name -> DynamicTest.dynamicTest(name, () -> {
			String result = outcome.getProperty(name);
			if (result.startsWith("SKIPPED")) { //$NON-NLS-1$
				throw new TestAbortedException(result);
			} else if (!result.equals("SUCCESSFUL")) { //$NON-NLS-1$
				throw new AssertionError(name + " " + result); //$NON-NLS-1$
			}
		}));
		int exit = ended ? workbench.exitValue() : -1;
		return Stream.concat(tests, Stream.of(DynamicTest.dynamicTest("workbench run", () -> { //$NON-NLS-1$
			if (exit != 0 || outcome.isEmpty()) {
				List<String> lines = Files.readAllLines(log, StandardCharsets.ISO_8859_1);
				throw new AssertionError("workbench exit " + exit + ", " + outcome.size() + " results; end of " + log + ":\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ String.join("\n", lines.subList(Math.max(0, lines.size() - 60), lines.size()))); //$NON-NLS-1$
			}
		})));
	}

	/** The jar or folder that the class comes from. */
	private static Path location(String className) throws Exception {
		return Paths.get(Class.forName(className).getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** In the workbench: runs the *UITest classes in a thread of their own, then closes the workbench. */
	public void earlyStartup() {
		Thread thread = new Thread(this::runTests, "UI tests"); //$NON-NLS-1$
		thread.setContextClassLoader(WorkbenchTest.class.getClassLoader());
		thread.start();
	}

	private void runTests() {
		Properties outcome = new Properties();
		IWorkbench workbench = PlatformUI.getWorkbench();
		try {
			UI.waitFor(() -> workbench.getWorkbenchWindowCount() > 0 && !workbench.isStarting());
			LauncherFactory.create().execute(LauncherDiscoveryRequestBuilder.request()
					.selectors(DiscoverySelectors.selectClasspathRoots(Collections.singleton(Paths.get(System.getProperty(CLASSES)))))
					.filters(ClassNameFilter.includeClassNamePatterns(System.getProperty(SELECTED)))
					.configurationParameter("junit.jupiter.execution.timeout.default", "2 m") //$NON-NLS-1$ //$NON-NLS-2$
					// a test stuck in Display.syncExec cannot be interrupted: a timed-out test is left behind
					.configurationParameter("junit.jupiter.execution.timeout.thread.mode.default", "SEPARATE_THREAD").build(), new TestExecutionListener() { //$NON-NLS-1$ //$NON-NLS-2$
						public void executionSkipped(TestIdentifier test, String reason) {
							outcome.setProperty(name(test), "SKIPPED " + reason); //$NON-NLS-1$
						}

						public void executionStarted(TestIdentifier test) {
							if (test.isTest()) {
								System.out.println("UI test started: " + name(test)); //$NON-NLS-1$
							}
						}

						public void executionFinished(TestIdentifier test, TestExecutionResult result) {
							if (test.isTest() || result.getStatus() != TestExecutionResult.Status.SUCCESSFUL) {
								StringWriter trace = new StringWriter();
								result.getThrowable().ifPresent(t -> t.printStackTrace(new PrintWriter(trace)));
								outcome.setProperty(name(test), result.getStatus() + (trace.getBuffer().length() > 0 ? ": " + trace : "")); //$NON-NLS-1$ //$NON-NLS-2$
								store(outcome);
								closeDialogs(workbench);
							}
						}
					});
		} catch (Throwable t) {
			StringWriter trace = new StringWriter();
			t.printStackTrace(new PrintWriter(trace));
			outcome.setProperty("UI test run", trace.toString()); //$NON-NLS-1$
		} finally {
			store(outcome);
			workbench.getDisplay().asyncExec(workbench::close);
		}
	}

	/** Writes the results so far, so that a run cut short still reports the tests that ended. */
	private static void store(Properties outcome) {
		try (OutputStream out = new FileOutputStream(System.getProperty(RESULTS))) {
			outcome.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Closes the dialogs a failed test left open, so that they do not block the tests after it. */
	private static void closeDialogs(IWorkbench workbench) {
		workbench.getDisplay().asyncExec(() -> {
			for (Shell shell : workbench.getDisplay().getShells()) {
				if (Arrays.stream(workbench.getWorkbenchWindows()).noneMatch(window -> window.getShell() == shell)) {
					shell.close();
				}
			}
		});
	}

	private static String name(TestIdentifier test) {
		TestSource source = test.getSource().orElse(null);
		if (source instanceof MethodSource) {
			MethodSource method = (MethodSource) source;
			return method.getClassName().substring(method.getClassName().lastIndexOf('.') + 1) + "." + method.getMethodName(); //$NON-NLS-1$
		}
		return source instanceof ClassSource ? ((ClassSource) source).getClassName() : test.getDisplayName();
	}
}
