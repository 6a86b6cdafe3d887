/*
 * Stand-in for org.eclipse.rse.ui.SystemBasePlugin of Eclipse RSE (no registry serves RSE), written
 * from its callers in this project: a UI plug-in with image registry and logging helpers.
 */
package org.eclipse.rse.ui;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public abstract class SystemBasePlugin extends AbstractUIPlugin {

	/** Sets the preference defaults of the plug-in once it has started. */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		initializeDefaultPluginPreferences(getPreferenceStore());
	}

	/** Gives the preferences of the plug-in their default values. */
	protected void initializeDefaultPluginPreferences(IPreferenceStore store) {
	}

	protected void initializeImageRegistry(ImageRegistry registry) {
		initializeImageRegistry();
	}

	/** Puts the images of the plug-in into its registry when the registry is first needed. */
	protected void initializeImageRegistry() {
	}

	/** The folder of the plug-in's icons, relative to the bundle root. */
	public String getIconPath() {
		return "icons/"; //$NON-NLS-1$
	}

	/** Registers the image at the bundle-relative path under the key. */
	public void putImageInRegistry(String key, String path) {
		URL url = FileLocator.find(getBundle(), new Path(path), null);
		getImageRegistry().put(key, ImageDescriptor.createFromURL(url));
	}

	public Image getImage(String key) {
		return getImageRegistry().get(key);
	}

	public ImageDescriptor getImageDescriptor(String key) {
		return getImageRegistry().getDescriptor(key);
	}

	public static void logError(String message, Throwable exception) {
		ILog.of(SystemBasePlugin.class).error(message, exception);
	}
}
