/*
 * Plug-in activator that owns the shared singleton, an image cache and a map from host name to
 * EacConnectionData. start reloads that map from a PDML string kept in the plug-in preference
 * store and registers an adapter factory for the EAC resource and subsystem types. stop writes the
 * map back under the same preference key, disposes every cached image and clears the singleton.
 * getConnectionData creates a connection's data on first access, so whatever the views add to it
 * between start and stop is what gets persisted. Icons come from the bundle's icons folder and are
 * cached by key.
 */
package com.bramemex.auz.eac;

import com.bramemex.auz.core.comm.CommDescriptors;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AUZInputPdmlDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputPdmlDriver;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Logger;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.eac.newrse.EacAdapterFactory;
import com.bramemex.auz.eac.newrse.EacResource;
import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.newrse.AUZSubSystem;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Main plugin for auz eac
 */
public class EacPlugin extends AbstractUIPlugin {
    public static final String[] copyright = {"5697-N68\n",
	"\ufffd\ufffd Copyright Example Vendor 2007, 2008 All Rights Reserved."};
    public final static String PLUGIN_ID = "com.bramemex.auz.eac"; //$NON-NLS-1$

    public static final String VERSION = "4.1.0.4";

    private static final String EAC_CONNECTION_DATA_ENTRIES_PROPKEY = "entries"; //$NON-NLS-1$
    private static final String EAC_CONNECTION_DATA_PROPKEY = "Connection Data";
    
    static {
	// Registered when the class is initialized, so these names are known to CommDescriptors before
	// loadConnectionData reads the stored list.
	CommDescriptors.registerMultiExternalizableClass("EacPlugin.ConnectionDataEntry", ConnectionDataEntry.class);
	CommDescriptors.registerMultiExternalizableClass("EacPlugin.EacConnectionData", EacConnectionData.class);
	CommDescriptors.registerMultiExternalizableClass("EacPlugin.EacRuleFileData", EacRuleFileData.class);
    }

    /**
     * Serialized pair of a connectionDataMap key and its value; the connectionName field holds the
     * subsystem host name used as that key.
     */
    public static class ConnectionDataEntry implements IAUZMultiExternalizable {
	String connectionName;
	EacConnectionData data;
	
	public ConnectionDataEntry(String connectionName, EacConnectionData data) {
	    super();
	    this.connectionName = connectionName;
	    this.data = data;
	}
	
	public void readExternal(IAUZInputDataDriver input) throws IOException {
	    connectionName = input.readString("connectionName");
	    data = (EacConnectionData) input.readObject("data");
	}

	public void writeExternal(IAUZOutputDataDriver output) throws IOException {
	    output.writeString("connectionName", connectionName);
	    output.writeObject("data", data);
	}
	
    }
    
    /**
     * File names under the bundle's icons folder, passed as keys to getImage or
     * getImageDescriptor.
     */
    public interface Images {

	String IMAGE_SUBSTITUTE = "substitute.gif"; //$NON-NLS-1$

	String ICON_EAC = "eac_icon.gif"; //$NON-NLS-1$

	String ICON_RACF_PROFILES = "eac_racfprofiles.gif"; //$NON-NLS-1$

	String ICON_EAC_PROFILES = "eac_profiles.gif"; //$NON-NLS-1$

	String ICON_EAC_APPLICATIONS = "eac_applications.gif"; //$NON-NLS-1$

	String ICON_EAC_VIOLATIONS = "eac_violations.gif"; //$NON-NLS-1$

	String IMAGE_SHELL = "abouticon16.gif"; //$NON-NLS-1$

	String ICON_REFRESH = "refresh.gif"; //$NON-NLS-1$

	String ICON_DELETE = "delete.gif"; //$NON-NLS-1$

	String ICON_CLONE_PROFILES_ACTION = "cloneprofilesaction.gif"; //$NON-NLS-1$

	String ICON_EAC_RACF_PROFILE_FILTER = "eacracfprofilefilter.gif"; //$NON-NLS-1$

	String ICON_NEW_EAC_PROFILE_IN_RULE_FILE = "neweacracfprofileinrulefile.gif"; //$NON-NLS-1$

	String ICON_NEW_RACF_PROFILE = "createracfprofileaction.gif"; //$NON-NLS-1$

	String ICON_CREATE_RACF_PROFILE_FILTER = "createracfprofilefilteraction.gif"; //$NON-NLS-1$

	String ICON_CREATE_SCLM_PROJECT_RACF_PROFILE_FILTER = "createracfsclmprojectprofilefilteraction.gif"; //$NON-NLS-1$

	String ICON_EAC_RACF_PROGECT_FILTER_RESOURCE = "eacracfprojectfilterresource.gif"; //$NON-NLS-1$

	String ICON_EAC_RULE_FILE_RESOURCE = "eacrulefileresource.gif"; //$NON-NLS-1$

	String ICON_EAC_RULE_FILE_RESOURCE_NEW_FILTER = "eacrulefileresourcenewfilter.gif"; //$NON-NLS-1$

	String ICON_ADD_RULE_FILE = "addrulefile.gif"; //$NON-NLS-1$
    }

    // The shared instance.
    private static EacPlugin plugin;

    /**
     * Returns the shared instance.
     */
    public static EacPlugin getDefault() {
        return plugin;
    }

    /**
     * Maps a key to the Image created for it. These images belong to the plug-in and are disposed
     * by disposeImage or at stop.
     */
    private Map imageMap = new HashMap();

    /**
     * Maps a host name to EacConnectionData; filled by loadConnectionData and getConnectionData.
     */
    private Map connectionDataMap = new HashMap();

    /**
     * The constructor.
     */
    public EacPlugin() {
	// Keeps the first instance if one was already set; start assigns the field again
	// unconditionally.
	if (plugin == null) {
            plugin = this;
	}
    }

    public ImageDescriptor getImageDescriptor(String key) {
	// Example: key eac_icon.gif resolves to icons/eac_icon.gif inside the bundle whose id is
	// PLUGIN_ID.
	return ImageDescriptor.createFromURL(Platform.getBundle(PLUGIN_ID).getEntry(
		"icons/" + key));
    }

    /**
     * Provides image given their key, creating and caching it on first use.
     */
    public Image getImage(String key) {
	// Each key creates its SWT image only while it is not cached; later calls return the same
	// instance until disposeImage or stop removes it.
	Image img = (Image) imageMap.get(key);
	if (img == null) {
	    img = getImageDescriptor(key).createImage();
	    imageMap.put(key, img);
	}
	return img;
    }

    private void cleanImageMap() {
	for (Iterator it = imageMap.values().iterator(); it.hasNext();) {
	    Image img = (Image) it.next();
	    img.dispose();
	}
	// Starts with an empty map, so a getImage call after this creates new images instead of
	// handing out disposed ones.
	imageMap = new LinkedHashMap();
    }

    public void disposeImage(Image img) {
	// Compares by identity and removes through the iterator, which avoids a
	// ConcurrentModificationException; an image that is not in the cache is left undisposed.
	for (Iterator it = imageMap.keySet().iterator(); it.hasNext();) {
	    String key = (String) it.next();
	    Image current = (Image) imageMap.get(key);
	    if (current == img) {
		img.dispose();
		it.remove();
	    }
	}
    }

    /**
     * @param control
     *                the control to attach the help context to
     * @param contextId
     *                suffix for the help context id
     */
    public static void setHelp(Control control, String contextId) {
	// The full id is PLUGIN_ID, a dot, and the suffix. For example, "eac_profile_dialog_app"
	// becomes "com.bramemex.auz.eac.eac_profile_dialog_app".
	getDefault().getWorkbench().getHelpSystem().setHelp(control,
		PLUGIN_ID + "." + contextId); //$NON-NLS-1$
    }

    public EacConnectionData getConnectionData(AUZSubSystem subSystem) {
	// Keyed by host name, so two subsystems on the same host share one EacConnectionData.
	EacConnectionData connectionData = (EacConnectionData)connectionDataMap.get(subSystem.getHostName());
	if (connectionData == null) {
	    connectionData = new EacConnectionData();
	    connectionDataMap.put(subSystem.getHostName(), connectionData);
	}

	return connectionData;
    }

    private void saveConnectionData() {
	List tempConnectionData = new LinkedList();
	for (Iterator it = connectionDataMap.keySet().iterator(); it.hasNext();) {
	    String connectionName = (String) it.next();
	    EacConnectionData data = (EacConnectionData) connectionDataMap.get(connectionName);
	    tempConnectionData.add(new ConnectionDataEntry(connectionName, data));
	}
	
	// Builds a PDML document holding the entries list, renders it to text and stores that text
	// under the preference key.
	try {
	    AUZOutputPdmlDriver output = new AUZOutputPdmlDriver();
	    output.writeObjectList(EAC_CONNECTION_DATA_ENTRIES_PROPKEY, tempConnectionData);
	    output.flush();

	    StringWriter writer = new StringWriter();
	    ParserUtil.writeDocument(output.getDocument(), writer, true);
	    
	    getPreferenceStore().setValue(EAC_CONNECTION_DATA_PROPKEY, writer.toString());
	} catch (Throwable t) {
	    // Any failure is only logged, and the stored text is not replaced if setValue was not
	    // reached; preferences are still saved below.
	    Logger.thrown(t);
	}

	savePluginPreferences();
    }

    private void loadConnectionData() {
	String pdmlText = getPreferenceStore().getString(EAC_CONNECTION_DATA_PROPKEY);
	// A null or blank value leaves the map untouched.
	if (pdmlText == null || pdmlText.trim().length() == 0) {
	    return;
	}
	try {
	    AUZInputPdmlDriver input = new AUZInputPdmlDriver(ParserUtil.getDocument(new StringReader(pdmlText)));
	    List tempList = input.readObjectList(EAC_CONNECTION_DATA_ENTRIES_PROPKEY);
	    
	    for (Iterator it = tempList.iterator(); it.hasNext();) {
		ConnectionDataEntry entry = (ConnectionDataEntry) it.next();
		// Adds to the existing map without clearing it; a repeated connection name keeps the last
		// entry.
		connectionDataMap.put(entry.connectionName, entry.data);
	    }
	} catch (Throwable t) {
	    // A parse or cast failure is logged, and entries put before it stay in the map.
	    Logger.thrown(t);
	}
    }
    
    /**
     * This method is called upon plug-in activation
     */
    public void start(BundleContext context) throws Exception {
	super.start(context);
	plugin = this;

	loadConnectionData();

	// The one factory is registered for both EacResource and EacSubSystem, so the adapter manager
	// can serve adapters for either type.
	IAdapterManager manager = Platform.getAdapterManager();
	EacAdapterFactory factory = new EacAdapterFactory();
	manager.registerAdapters(factory, EacResource.class);
	manager.registerAdapters(factory, EacSubSystem.class);
    }
    
    /**
     * This method is called when the plug-in is stopped
     */
    public void stop(BundleContext context) throws Exception {
        // The singleton is cleared before saving; saveConnectionData works on this instance and
        // does not go through getDefault.
        plugin = null;
        
	saveConnectionData();

	// Images are disposed after the data is saved and before the superclass stops the bundle.
	cleanImageMap();
        super.stop(context);
    }
}
