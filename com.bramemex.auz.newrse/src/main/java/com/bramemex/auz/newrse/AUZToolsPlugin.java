package com.bramemex.auz.newrse;

import com.bramemex.auz.newrse.nonimported.DeveloperAdapterFactory;
import com.bramemex.auz.newrse.nonimported.DeveloperResource;
import com.bramemex.auz.newrse.nonimported.TeamResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class AUZToolsPlugin extends AbstractUIPlugin {
	static final public String copyright[] = {
		"5697-N68\n",
		"\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2008 All Rights Reserved."
	};
	public static final String PLUGIN_ID = "com.bramemex.auz.newrse";
	/**
	 * Set by the constructor and cleared in stop(); getDefault() returns null outside that span,
	 * so preference access through it needs an active plugin.
	 */
	private static AUZToolsPlugin plugin;

	/** For getting from aliasName to auzport/useSSL **/
	public static final String AUZSYSTEM_PORT_SUFFIX = "@." + "AUZPort";
	/**
	 * Keys are the connection alias plus a suffix, e.g. "dev@.AUZPort"; the port suffix must match
	 * the one in AUZSystemManager.
	 */
	public static final String AUZSYSTEM_USESSL_SUFFIX = "@." + "AUZUseSSL";

	/**
	 * The constructor.
	 */
	public AUZToolsPlugin() {
		super();
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

		IAdapterManager manager = null;
		manager = Platform.getAdapterManager();
		DeveloperAdapterFactory factory = new DeveloperAdapterFactory();
		// One adapter factory serves both resource types.
		manager.registerAdapters(factory, TeamResource.class);
		manager.registerAdapters(factory, DeveloperResource.class);
	}

	/**
	 * This method is called when the plug-in is stopped
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared before the inherited shutdown runs.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static AUZToolsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Loads an icon with the given name from under the "icons/" directory.
	 * 
	 * @return a Descriptor for this plugin's icon
	 */
	public ImageDescriptor getImageDescriptor(String imageName) {
		URL iconFolderUrl = null;
		// Bundle.getEntry yields null when no icon of that name exists under "icons/".
		iconFolderUrl = Platform.getBundle(PLUGIN_ID).getEntry("icons/" + imageName);
		return ImageDescriptor.createFromURL(iconFolderUrl);
	}

	public static String getResourceString(String key) {
		// No resource bundle is used; the key is returned unchanged.
		return key;
	}

	/**
	 * Opens a file bundled with this plugin.
	 * 
	 * @param relativeAddress a String address in pseudo-url format (a slash-delimited path)
	 */
	public InputStream getBundledFile(String relativeAddress) throws IOException {
		org.eclipse.core.runtime.IPath relativePath = Path.fromPortableString(relativeAddress);
		// With false, the path is taken literally with no $nl$-style substitution; e.g.
		// "templates/a.xml" is resolved from the bundle root.
		return FileLocator.openStream(getBundle(), relativePath, false);
	}

	public interface ImageDescriptors {
	}
}
