/*
 * Serves as the plugin's activator and as a static service point for the rest of the UI code. The
 * constructor publishes the single instance that the static helpers reach through getDefault, and
 * stop clears it, so those helpers only work between construction and stop. Localized text comes
 * from a lazily loaded sclm resource bundle, icons are put in the image registry the first time
 * they are asked for, and preferences are read and written through the plugin's preference store.
 * It also runs work and dialogs on the UI thread and finds open project editors by session,
 * project and alternate name.
 */
package com.bramemex.auz.sclmui.plugin;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.editors.AUZEditorInput;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.logging.LoggingConfiguration;
import com.bramemex.auz.sclmui.rsewrappers.RSERegistration;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.osgi.framework.BundleContext;

public final class SclmPlugin extends SystemBasePlugin
{

    public static final String[] copyright =
    { "5655-U74\n", "\ufffd\ufffd Copyright Acme Widgets, Inc. 2003, 2009 All Rights Reserved." };
    public static final String PLUGIN_ID = "com.bramemex.auz.sclmui";
    private static final String BUNDLE_NAME = "sclm";
    /**
     * Set by the constructor and cleared in stop; static helpers dereference it without checking,
     * so calling them while it is null throws NullPointerException.
     */
    private static SclmPlugin plugin;
    /**
     * Loaded on first use by getResourceBundle and dropped in stop; stays null while loading
     * fails.
     */
    private ResourceBundle resourceBundle = null;
    /**
     * Names already put into the image registry, so each image file is registered once per plugin
     * instance.
     */
    private Set<String> registeredImagesNames = new HashSet<String>();

    public SclmPlugin()
    {
        plugin = this;
    }

    public void start(BundleContext context) throws Exception
    {
        // The superclass starts first, so RSE registration and logging start against an already
        // started bundle.
        super.start(context);
        RSERegistration.registerInRSE();
        LoggingConfiguration.startLogging();
    }

    public void stop(BundleContext context) throws Exception
    {
        // Preferences are saved while the plugin is still fully active, before logging stops and
        // the superclass shuts down; the static instance and bundle are cleared last.
        savePluginPreferences();
        LoggingConfiguration.stopLogging();
        super.stop(context);
        plugin = null;
        resourceBundle = null;
    }

    public static SclmPlugin getDefault()
    {
        return plugin;
    }

    protected ResourceBundle getResourceBundle()
    {
        try
        {
            // Loaded lazily; if the lookup fails the error is logged and null is returned, and the
            // next call tries again because the field is still null.
            if (resourceBundle == null)
            {
                resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);
            }
        }
        catch (MissingResourceException e)
        {
            logError("Missing sclm.properties", e);
        }
        return resourceBundle;
    }

    public static String createTitle(String title)
    {
        // For the title Build the result is Build - followed by the Sclm.title text; a null title
        // gives null - and that text.
        return new StringBuilder(String.valueOf(title)).append(" - ").append(getString("Sclm.title")).toString();
    }

    public static String getString(String key)
    {
        String result = null;
        ResourceBundle resourceBundle = SclmPlugin.getDefault()
                                                  .getResourceBundle();
        if (resourceBundle != null)
        {
            try
            {
                result = resourceBundle.getString(key);
            }
            catch (MissingResourceException e)
            {
                // Only a missing key is logged here; a missing bundle was already logged by
                // getResourceBundle and skips this block.
                logError("Missing key in bundle", e);
            }
        }
        // Never returns null: a missing bundle or key gives a visible placeholder, for key Foo.bar
        // the string !!! Foo.bar !!!, so untranslated text shows up in the UI instead of failing.
        if (result == null)
        {
            result = new StringBuilder("!!! ").append(key).append(" !!!").toString();
        }
        return result;
    }

    public Image getImage(String imageName)
    {
        // The first request for a name adds it to the registry; later requests go straight to the
        // inherited lookup.
        if (!registeredImagesNames.contains(imageName))
        {
            registerImage(imageName);
        }
        return super.getImage(imageName);
    }

    /**
     * Same on-demand registration as getImage, so either method may be the first to touch a name.
     */
    public ImageDescriptor getImageDescriptor(String imageName)
    {
        if (!registeredImagesNames.contains(imageName))
        {
            registerImage(imageName);
        }
        return super.getImageDescriptor(imageName);
    }

    private void registerImage(String imageName)
    {
        // The registry key is the bare file name, and the file is loaded from the icon path
        // followed by that name, for example the icon path plus refresh.gif.
        putImageInRegistry(imageName,
                           new StringBuilder(String.valueOf(getIconPath())).append(imageName)
                                                           .toString());
        // Recorded after putImageInRegistry, so a name is only marked once the registry has been
        // given it.
        registeredImagesNames.add(imageName);
    }

    public InputStream getBundledFile(String filename) throws IOException
    {
        // Opens a file at a path relative to the bundle root; false means path variables such as
        // $nl$ are not expanded, and the caller must close the returned stream.
        return FileLocator.openStream(getBundle(), Path.fromPortableString(filename),
                                      false);
    }

    /**
     * Left empty so nothing is put in the registry at startup; registerImage adds images on demand
     * instead.
     */
    protected void initializeImageRegistry()
    {
    }

    public static void setHelp(Control control, String key)
    {
        // A null control is logged rather than thrown. Otherwise the help context id is PLUGIN_ID
        // + "." + key, for example "com.bramemex.auz.sclmui.x" for key "x".
        if (control == null)
        {
            Logger.log("gui",
                       new Object[] { new IllegalArgumentException("Control is null") });
        }
        else
            getDefault().getWorkbench()
                        .getHelpSystem()
                        .setHelp(control,
                                 new StringBuilder(PLUGIN_ID).append(".").append(key)
                                                             .toString());
    }

    public static void runInUIThread(Runnable r)
    {
        // syncExec blocks the calling thread until the runnable has finished on the display
        // thread, so values written by the runnable can be read right after this returns.
        PlatformUI.getWorkbench().getDisplay().syncExec(r);
    }

    public static int openDialogInUIThread(final Dialog dlg)
    {
        class DialogRunner implements Runnable
        {
            private int dialogResult;

            public void run()
            {
                // Any throwable from opening the dialog is printed and logged rather than passed
                // up through syncExec, and dialogResult then stays at its default of 0.
                try
                {
                    dialogResult = dlg.open();
                }
                catch (Throwable e)
                {
                    System.out.println(DumpUtil.objectToString(e));
                    Logger.thrown(e);
                }
            }

            public int getDialogResult()
            {
                return dialogResult;
            }
        }
        // The run is synchronous, so getDialogResult reads the code that dlg.open returned, such
        // as the id of the button that closed the dialog.
        DialogRunner r = new DialogRunner();
        runInUIThread(r);
        return r.getDialogResult();
    }

    public IWorkbenchHelpSystem getHelpSystem()
    {
        return getWorkbench().getHelpSystem();
    }

    public static String getPreference(String key)
    {
        // An unknown key gives the store's default, which is an empty string unless a default was
        // set.
        return getDefault().getPreferenceStore().getString(key);
    }

    protected void initializeDefaultPluginPreferences(IPreferenceStore store)
    {
        // Only these two keys get defaults here; titleNamePreference takes its default from the
        // MainPreference.msg5 bundle text, so the bundle must be loadable at this point or the
        // placeholder becomes the default.
        store.setDefault("suppressRC0messages", true);
        store.setDefault("titleNamePreference",
                         getString("MainPreference.msg5"));
    }

    public static DetailsDialog.DetailsDialogPreferences getDetailsDialogPreferences()
    {
        // Builds a new snapshot on each call: three suppression flags read from the store at call
        // time, then the localized error, warning and OK titles, so preference changes made later
        // need a new call.
        return new DetailsDialog.DetailsDialogPreferences(getDefault().getPreferenceStore()
                                                        .getBoolean("suppressRC0messages"),
                                            getDefault().getPreferenceStore()
                                                        .getBoolean("suppressWarnMessages"),
                                            getDefault().getPreferenceStore()
                                                        .getBoolean("suppressIgnoreButton"),
                                            getString("Error.title"),
                                            getString("Warning.title"),
                                            getString("Ok.title"));
    }

    public static void setBooleanPreference(String preferenceName,
                                            boolean value)
    {
        getDefault().getPreferenceStore().setValue(preferenceName, value);
    }

    public static boolean getBooleanPreference(String preferenceName)
    {
        // Returns false when the key has neither a value nor a default.
        return getDefault().getPreferenceStore().getBoolean(preferenceName);
    }

    public static void setPreference(String preferenceName, String value)
    {
        getDefault().getPreferenceStore().setValue(preferenceName, value);
    }

    public static int getIntPreference(String preferenceName)
    {
        // Returns 0 when the key has neither a value nor a default.
        return getDefault().getPreferenceStore().getInt(preferenceName);
    }

    public static void setIntPrefence(String preferenceName, int value)
    {
        getDefault().getPreferenceStore().setValue(preferenceName, value);
    }

    /**
     * Icon file names, passed to getImage or getImageDescriptor and resolved under the icon path;
     * several constants share one file, such as open.gif for both opening and importing a project.
     */
    public static class Images
    {
        public static final String ICON_PROJFILTER = "projfilter.gif";
        public static final String PROJECT_ICON = "projicon16.gif";
        public static final String ICON_PROJECT_FILTER = ICON_PROJFILTER;
        public static final String OPEN_PROJECT_ICON = "open.gif";
        public static final String IMPORT_PROJECT_ICON = "open.gif";
        public static final String CREATE_PROJECT_ICON = "projicon16.gif";
        public static final String EDIT_PREFERENCES_ICON = "maintenance.gif";
        public static final String WIZARD_ICON = "wizard.gif";
        public static final String IMAGE_SHELL = "abouticon16.gif";
        public static final String IMAGE_ACTION_VALIDATE = "validateproject16.gif";
        public static final String IMAGE_ACTION_BUILD = "rebuild16.gif";
        public static final String IMAGE_ACTION_DELETE = "delete.gif";
        public static final String IMAGE_ACTION_CLONE = "cloneproject.gif";
        public static final String IMAGE_ACTION_MIGRATE = "migrationWizard.gif";
        public static final String IMAGE_ACTION_ARCHDEF = "architecturedefwiz.gif";
        public static final String IMAGE_ACTION_VSAM = "maintenance.gif";
        public static final String IMAGE_ACTION_COMPRESSPDS = "maintenance.gif";
        public static final String IMAGE_ACTION_COMPILE = "compile.gif";
        public static final String IMAGE_NOPROMDIALOG = "NoProm.gif";
        public static final String IMAGE_TYPEDIALOG = "TypeConfiguration.gif";
        public static final String IMAGE_TYPEALLOCATIONDIALOG = "TypeAllocation.gif";
        public static final String IMAGE_DATASETDIALOG = "DatasetDefinition.gif";
        public static final String IMAGE_GROUPTYPEDIALOG = "GroupTypeConfiguration.gif";
        public static final String IMAGE_GROUPTYPEALLOCADIALOG = "GroupTypeAllocation.gif";
        public static final String IMAGE_USEREXITDIALOG = "UserExit.gif";
        public static final String IMAGE_CHECKED = "true.gif";
        public static final String IMAGE_UNCHECKED = "false.gif";
        public static final String IMAGE_DEFAULT = "default.gif";
        // now project-related icons
        public static final String PROJICON_ALT_NOTIMP = "projalt_notimp.gif";
        public static final String PROJICON_ALT_INCOMPLETE = "projalt_incomplete.gif";
        public static final String PROJICON_ALT_NORMAL = "projalt.gif";
        public static final String PROJICON_NOTIMP = "projicon_notimp.gif";
        public static final String PROJICON_INCOMPLETE = "projicon_incomplete.gif";
        public static final String PROJICON_NORMAL = "projicon.gif";
        public static final String PROJICON_CORRUPT = "projicon_corrupt.gif";
        public static final String ICON_PROJECT_PRIMARY_FILTERED = "projicon_corrupt.gif";
        public static final String IMAGE_EXPORT_SOURCE = "export_source.gif";
        public static final String ICON_CHECK_VERSIONS = "checkversions.gif";
        public static final String ICON_COMPRESS_PDS = "compresspds.gif";
        public static final String ICON_EXPORT_PROJECT = "exportproject.gif";
        public static final String ICON_IMPORT_PROJECT = "importproject.gif";
        public static final String ICON_MIGRATION = "migration.gif";
        public static final String ICON_REMOTE_MIGRATION = "remotemigration.gif";
        public static final String ICON_VSAM_MAINTENANCE = "vsammaintenance.gif";
        public static final String ICON_EDIT_SOURCE = "editsource.gif";
        public static final String ICON_REFRESH = "refresh.gif";
        public static final String ICON_DELETE = "delete.gif";
        public static final String ICON_LISTING_ACTION = "listing_browse.gif";
        public static final String ICON_OPEN_REPORT = "report_open.gif";
        public static final String ICON_MAKE_REPORT_PERSISTEN = "report_persist.gif";
        public static final String ICON_REPORT_RESOURCE = "report_resource.gif";
        public static final String ICON_REPORT_BATCH_MODE_GENERATED_RESOURCE = "report_resource_batch.gif";
        public static final String ICON_REPORTS = "reportslive_obj.gif";
        public static final String ICON_SEVERITY_OK = "severity_ok.gif";
        public static final String ICON_SEVERITY_ERROR = "severity_error.gif";
        public static final String ICON_SEVERITY_WARNING = "severity_warning.gif";
        public static final String IMAGE_TRUE = "acb_checked.gif";
        public static final String IMAGE_FALSE = "acb_unchecked.gif";
        public static final String IMAGE_UNDEFINED = "acb_default.gif";
        public static final String IMAGE_FILE_SELECTION = "datasets.gif";
        public static final String ICON_DATASET = "datasets_small.gif";
        public static final String ICON_EAC = "eac_icon.gif";
        public static final String ICON_RACF_PROFILES = "eac_racfprofiles.gif";
        public static final String ICON_EAC_PROFILES = "eac_profiles.gif";
        public static final String ICON_EAC_APPLICATIONS = "eac_applications.gif";
        public static final String ICON_EAC_VIOLATIONS = "eac_violations.gif";
        public static final String ICON_CLONE_PROFILES_ACTION = "cloneprofilesaction.gif";
        public static final String ICON_EAC_RACF_PROFILE_FILTER = "eacracfprofilefilter.gif";
        public static final String ICON_NEW_EAC_PROFILE_IN_RULE_FILE = "neweacracfprofileinrulefile.gif";
        public static final String ICON_NEW_RACF_PROFILE = "createracfprofileaction.gif";
        public static final String ICON_CREATE_RACF_PROFILE_FILTER = "createracfprofilefilteraction.gif";
        public static final String ICON_CREATE_SCLM_PROJECT_RACF_PROFILE_FILTER = "createracfsclmprojectprofilefilteraction.gif";
        public static final String ICON_EAC_RACF_PROGECT_FILTER_RESOURCE = "eacracfprojectfilterresource.gif";
        public static final String ICON_EAC_RULE_FILE_RESOURCE = "eacrulefileresource.gif";
        public static final String ICON_EAC_RULE_FILE_RESOURCE_NEW_FILTER =
                                                                            "eacrulefileresourcenewfilter.gif";
        public static final String ICON_ADD_RULE_FILE = "addrulefile.gif";
        public static final String ICON_EAC_CONNECTED = "eacSubsystem_connected_icon.gif";

        public static final String ICON_PRIMARY_SANDBOX = "primary_sandbox.gif";
        public static final String ICON_PRIMARY_SANDBOX_INCOMPLETE = "primary_sandbox_incomplete.gif";
        public static final String ICON_ALTERNATE_SANDBOX = "alternate_sandbox.gif";
        public static final String ICON_ALTERNATE_SANDBOX_INCOMPLETE =
                                                                       "alternate_sandbox_incomplete.gif";
        public static final String ICON_PRIMARY_EDITED = "primary_edited.gif";
        public static final String ICON_ALTERNATE_EDITED = "alternate_edited.gif";
        public static final String ICON_EDITED_PROJECTS = "edited_projects.gif";
        public static final String ICON_CREATE_SANDBOX = "sandboxicon.gif";
        public static final String ICON_DISABLE_SANDBOX = "deletesandbox.gif";
        public static final String ICON_DISCARD_CHANGES = "discardchanges.gif";
        public static final String ICON_DEPLOY = "deployproject.gif";
        public static final String ICON_EDIT_DEPLOYED_PROJECT = "editdeployedproject.gif";
        public static final String ICON_DEPLOYED_PROJECTS = "deployed_projects.gif";
        public static final String ICON_RELEASE_PROJECT_ACTION = "releaseproject.gif";

        /**
         * The class only holds constants, so it is never instantiated.
         */
        private Images()
        {
            ;
        }
    }
    
    public static void showErrorDialog(String title, String errorText)
    {
        // The same text is passed as both the message and the details of an error dialog.
        DetailsDialog.openDialog(title, errorText, errorText, DetailsDialog.ERROR, false);
    }
    
    public static Shell getActiveWorkbenchShell()    
    {
        IWorkbenchWindow workbenchWindow = getActiveWorkbenchWindow();
        if (workbenchWindow == null)
        {
            // no active window: fall back to the first workbench window
            IWorkbenchWindow[] windows = getDefault().getWorkbench()
                                                     .getWorkbenchWindows();
            if (windows.length == 0)
            {
                // Callers must handle null here, when the workbench has no window at all.
                return null;
            }
            return windows[0].getShell();
        }
        return workbenchWindow.getShell(); 
    }
    
    public static IWorkbenchWindow getActiveWorkbenchWindow()
    {
        // The workbench reports null when no window is active and also when called off the UI
        // thread.
        return getDefault().getWorkbench().getActiveWorkbenchWindow(); 
    }

    public static ProjectEditor getProjectEditor(String projectName,
                                                 String alternate,
                                                 IClientSession session)
    {
        // Editor references are fetched on the UI thread through EditorRefsGetter, so this lookup
        // can start from any thread; the loop itself then runs on the caller's thread.
        EditorRefsGetter getter = new EditorRefsGetter(); 
        IEditorReference[] editorRefs = getter.getEditorRefs();
        for (IEditorReference ref : editorRefs)
        {
            // getEditor(false) does not restore editors that have not been created yet, so those
            // return null and are skipped.
            IEditorPart part = ref.getEditor(false);
            if (part != null)
            {
                if (part instanceof ProjectEditor)
                {
                    ProjectEditor projectEditor = (ProjectEditor)part;
                    IEditorInput input = projectEditor.getEditorInput();
                    AUZEditorInput projectEditorInput = (AUZEditorInput)input;
                    // A match needs the very same session object, compared by identity, plus equal
                    // project and alternate names; the first match is returned and null when none
                    // matches, and since equals is called on the editor's values a null argument
                    // never matches.
                    if (projectEditorInput.getSession() == session &&
                        projectEditorInput.getProjectName().equals(projectName) &&
                        projectEditorInput.getProjectAlternateName().equals(alternate))
                    {
                        return projectEditor;
                    }
                }            
            }
        }
        return null;
    }

    public static ProjectEditor getActiveProjectEditor()
    {
        ProjectEditor projectEditor = null;
        IWorkbenchWindow window = getActiveWorkbenchWindow();
        IWorkbenchPage page = (window == null) ? null : window.getActivePage();
        // Only an active editor that is a ProjectEditor is returned; otherwise, including when
        // there is no window or page, an error dialog is shown and null is returned, so callers
        // get null after the user has been told.
        if ((page != null) && (page.getActiveEditor() instanceof ProjectEditor))
        {
            projectEditor = (ProjectEditor)(page.getActiveEditor());
        }
        else
        {
            showErrorDialog(getString("SclmPlugin.error.title"), 
                            getString("SclmPlugin.error.msg1"));
        }            
        return projectEditor;
    }

}
