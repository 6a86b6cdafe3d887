package com.bramemex.auz.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This is the base IDE class for the com.bramemex.auz.ui plug-in.
 *
 */
public class UIPlugin extends AbstractUIPlugin {

  /**
   * Kept as a public constant so the text stays in the class; nothing in this class reads it.
   */
  public static final String[] copyright = { "5697-N68\n",
      "\ufffd\ufffd Copyright Example Corp. 2007, 2008 All Rights Reserved." };

  /**
   * The plug-in ID
   */
  public static final String PLUGIN_ID = "com.bramemex.auz.ui";
  
  /**
   * An interface containing the symbolic names of all SCLM Admin GUI images.
   * Each constant is assumed to be a relative path to an icon in the
   * <tt>icons/</tt> subfolder.
   */
  public interface Images {

    /**
     * The <tt>substitute.gif</tt> image.
     */
    String IMAGE_SUBSTITUTE = "substitute.gif";

    /**
     * The <tt>severity_ok.gif</tt> image.
     */
    String ICON_SEVERITY_OK = "severity_ok.gif";

    /**
     * The <tt>severity_error.gif</tt> image.
     */
    String ICON_SEVERITY_ERROR = "severity_error.gif";

    /**
     * The <tt>severity_warning.gif</tt> image.
     */
    String ICON_SEVERITY_WARNING = "severity_warning.gif";

    /**
     * The <tt>acb_checked.gif</tt> image.
     */
    String IMAGE_TRUE = "acb_checked.gif";

    /**
     * The <tt>acb_unchecked.gif</tt> image.
     */
    String IMAGE_FALSE = "acb_unchecked.gif";

    /**
     * The <tt>acb_default.gif</tt> image.
     */
    String IMAGE_UNDEFINED = "acb_default.gif";

    /**
     * The <tt>abouticon16.gif</tt> image.
     */
    String IMAGE_SHELL = "abouticon16.gif";

    /**
     * The <tt>datasets.gif</tt> image.
     */
    String IMAGE_FILE_SELECTION = "datasets.gif";

    /**
     * The <tt>datasets_small.gif</tt> image.
     */
    String ICON_DATASET = "datasets_small.gif";

  } /* Images */

  /** The <code>ResourceBundle</code> containing the message strings for this plug-in. */
  public static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("ui");

  // The shared instance.
  private static UIPlugin plugin;

  /**
   * Maps an icon path, relative to icons/, to the Image created for it. Entries stay until
   * disposeImage removes them.
   */
  private Map imageMap = new HashMap();

  /**
   * The constructor.
   */
  public UIPlugin() {
    // Only the first instance becomes the shared one; a later construction never replaces it.
    if (plugin == null) {
      plugin = this;
    }
  }

  /**
   * Returns the shared instance
   */
  public static UIPlugin getDefault() {
    return plugin;
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key gives a visibly marked string instead of an exception, so an untranslated
      // label shows up in the UI rather than failing the dialog.
      return "!@@ 8-[  ] " + key + " 8-[  ] @@!";
    }
  }

  /**
   * Returns the active workbench window.
   *
   * @return an IWorkbenchWindow instance
   */
  public static IWorkbenchWindow getActiveWorkbenchWindow() {
    // Depends on the shared instance set in the constructor.
    return getDefault().getWorkbench().getActiveWorkbenchWindow();
  }

  /**
   * Returns an image descriptor for the image file at the given plug-in
   * relative path.
   *
   * @return the image descriptor
   */
  public ImageDescriptor getImageDescriptor(String path) {
    // The path is taken relative to the icons/ folder of this bundle, which is why the Images
    // constants hold bare file names.
    return ImageDescriptor.createFromURL(Platform.getBundle(PLUGIN_ID).getEntry("icons/" + path));
  }

  /**
   * Returns the image for the image file at the given plug-in relative path,
   * creating and caching it on first use.
   *
   * @return an Image instance
   */
  public Image getImage(String path) {

    // Did we already create this image?
    Image image = (Image) imageMap.get(path);

    // If not, create it.
    if (image == null) {
      // Each path creates its image once; later calls return the cached instance.
      ImageDescriptor desc = getImageDescriptor(path);
      image = desc.createImage();
      imageMap.put(path, image);
    }

    // Return the image.
    return image;

  } /* getImage() */

  /**
   * Disposes of the given image.
   *
   * @param image
   *          an Image instance
   */
  public void disposeImage(Image image) {

    for (Iterator iter = imageMap.keySet().iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      // Matches by identity, not equals, so only the cached instance is disposed. Every key mapped
      // to that instance is removed.
      if (imageMap.get(key) == image) {
        image.dispose();
        iter.remove();
      }
    }

  } /* disposeImage() */

  /**
   * Get the "details" dialog preferences.
   *
   * @return a DetailsDialogPreferences instance
   */
  public static DetailsDialog.DetailsDialogPreferences getDetailsDialogPreferences() {
    // Built fresh on each call, so it reflects the current preference values. The last three
    // arguments come from the message bundle.
    return new DetailsDialog.DetailsDialogPreferences(getDefault().getPreferenceStore().getBoolean(
        "suppressRC0messages"), getDefault().getPreferenceStore().getBoolean(
        "suppressWarnMessages"), getDefault().getPluginPreferences().getBoolean(
        "showIgnoreButton"), getString("Error.title"), getString("Warning.title"),
        getString("Ok.title"));
  } /* getDetailsDialogPreferences() */

} /* UIPlugin */
