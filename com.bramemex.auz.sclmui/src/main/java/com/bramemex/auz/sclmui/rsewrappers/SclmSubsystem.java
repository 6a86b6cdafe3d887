/*
 * Links an RSE DStore subsystem to an AUZ server and exposes the resulting SCLM tree and its
 * per-connection preferences. The constructor listens for DStore state changes. On state 2 it
 * opens a short handshake socket, reads back a port and a key, then opens a lasting socket and
 * wraps it in a client session. On state 3 it closes that session and socket. Registered
 * listeners, including the tree root itself, run after each connect and before each disconnect.
 * Until the first connect, the session and socket fields hold placeholders that report not
 * connected and fail every operation; the nested adapter and factory give the RSE UI its launcher
 * form, wizard pages and menu actions.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.core.comm.AUZInputStream;
import com.bramemex.auz.core.comm.AUZOutputStream;
import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IAUZSocket;
import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;
import com.bramemex.auz.core.comm.requests.EacAvailableRequest;
import com.bramemex.auz.core.comm.responses.BooleanResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.TextBinaryAdapters;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.actions.CheckVersionsAction;
import com.bramemex.auz.sclmui.actions.EditDefaultsAction;
import com.bramemex.auz.sclmui.actions.EditJclTableAction;
import com.bramemex.auz.sclmui.actions.EditPORDERTableAction;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.EACTreeItem;
import com.bramemex.auz.sclmui.model.ErrorTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ReportsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.connectionwizardpage.RSEConnectionWizardPage;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.connectorservice.dstore.IUniversalDStoreSubSystem;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.IRemoteServerLauncher;
import org.eclipse.rse.core.subsystems.IServerLauncherProperties;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.dstore.IDStoreService;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.subsystems.ISubSystemConfigurationAdapter;
import org.eclipse.rse.ui.view.SubSystemConfigurationAdapter;
import org.eclipse.rse.ui.widgets.IServerLauncherForm;
import org.eclipse.rse.ui.wizards.newconnection.ISystemNewConnectionWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * Represents subsystem for {@link IRSETreeRoot}.<br>
 */
final class SclmSubsystem extends SubSystem implements IDStoreService, IUniversalDStoreSubSystem {
    
    public static final String[] copyright = new String[] { 
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved." //$NON-NLS-1$
    };

    /**
     * This listener reacts on communication events. <br>
     * Instances of this interface are registered in this subsystem.
     */
    public interface IAUZCommunicationsListener {
        /** This listener is called after this {@link SclmSubsystem} is connected to AUZ server */
        void afterSessionConnected();

        /** This listener is called before this {@link SclmSubsystem} is disconnected from AUZ server */
        void beforeSessionDisconnected();
    }

    /**
     * Provides the server launcher form, connection wizard pages and subsystem actions.
     */
    static final class SclmSubsystemConfigurationAdapter extends SubSystemConfigurationAdapter {

        /**
         * @see  org.eclipse.rse.ui.subsystems.SubSystemConfigurationAdapter#getServerLauncherForm()
         */
        @Override
        public IServerLauncherForm getServerLauncherForm(ISubSystemConfiguration factory, Shell shell, ISystemMessageLine msgLine) {
            // The launcher form class is loaded reflectively only when the bundle named by the
            // rdz_main_bundle setting is installed; setAccessible allows a non-public constructor
            // to be used. Any failure in loading or constructing it is logged, and control falls
            // through to the superclass form.
            if (Platform.getBundle(PluginEnvironment.getString("rdz_main_bundle")) != null) { //$NON-NLS-1$
                try {
                    Constructor<IServerLauncherForm> ssclazz = (Constructor<IServerLauncherForm>) Class.forName("com.ibm.etools.zos.system.preferences.ZOSSystemServerLauncherForm").getDeclaredConstructor(new Class[] { Shell.class, ISystemMessageLine.class }); //$NON-NLS-1$
                    ssclazz.setAccessible(true);
                    return ssclazz.newInstance(new Object[] {shell, msgLine});
                } catch (Exception e) {
                    Logger.thrown(e);
                    super.getServerLauncherForm(factory, shell, msgLine);
                }
            }
            return super.getServerLauncherForm(factory, shell, msgLine);
        }

        
        @SuppressWarnings("unchecked")
        public ISystemNewConnectionWizardPage[] getNewConnectionWizardPages(ISubSystemConfiguration factory,IWizard wizard) {
            ISystemNewConnectionWizardPage connectionPage = null;
            // This makes the same reflective choice as for the launcher form, but with an
            // (IWizard, ISubSystemConfiguration) constructor. When the bundle is absent or
            // construction fails, RSEConnectionWizardPage is used instead, so the returned array
            // holds one page.
            if (Platform.getBundle(PluginEnvironment.getString("rdz_main_bundle")) != null) { //$NON-NLS-1$
                try {
                    Constructor<ISystemNewConnectionWizardPage> ssclazz = (Constructor<ISystemNewConnectionWizardPage>) Class.forName("com.ibm.etools.zos.subsystem.uss.USSServerLauncherWizardPage").getDeclaredConstructor(new Class[] { IWizard.class, ISubSystemConfiguration.class }); //$NON-NLS-1$
                    ssclazz.setAccessible(true);
                    connectionPage = ssclazz.newInstance(new Object[] {wizard, factory});
                } catch (Exception e) {
                    Logger.thrown(e);
                    connectionPage = new RSEConnectionWizardPage(wizard, factory);
                }
            } else {
                connectionPage = new RSEConnectionWizardPage(wizard, factory);
            }
            
            return new ISystemNewConnectionWizardPage[] { connectionPage };
        }
        
        /**
         * @see  org.eclipse.rse.ui.subsystems.SubSystemConfigurationAdapter#getSubSystemActions
         */
        @Override
        public IAction[] getSubSystemActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup, ISubSystemConfiguration factory, ISubSystem callerInstance) {
            // The superclass actions are returned unchanged. The SCLM actions are not added to
            // this array but placed straight into the menu, each under its own menu group.
            // Subsystems of any other type get only the superclass actions.
            IAction[] actions = super.getSubSystemActions(menu, selection, shell, menuGroup, factory, callerInstance);
            if (!(callerInstance instanceof SclmSubsystem)) {
                return actions;
            }
            final SclmSubsystem subsystem = (SclmSubsystem) callerInstance;
            // The root is wrapped in a one-element RSETreeItemResource list, so the same adapter
            // path used for tree nodes produces the root's menu actions.
            RSETreeItemResource.SystemMenuAction[] menuActions = RSETreeItemResource.getAdaptedActions(Arrays.asList(new RSETreeItemResource[] { new RSETreeItemResource(subsystem, subsystem.root) }).iterator(), shell, menuGroup);
                 for (int i = 0; i < menuActions.length; i++) {
                     menu.add(menuActions[i].getMenuGroup(), menuActions[i]);
            }
            return actions;
        }
    }

    /**
     * This factory controls which adapter object for which adaptable one is
     * returned.<br>
     * It provides handling for {@link SclmSubsystemConfiguration} and delegates
     * to {@link SclmSubsystemConfigurationAdapter}.
     */
    static final class SclmSubsystemConfigurationAdapterFactory implements IAdapterFactory {
        /**
         * One adapter instance is shared by every SclmSubsystemConfiguration this factory adapts.
         */
        private ISubSystemConfigurationAdapter sclmSSCA = new SclmSubsystemConfigurationAdapter();

        /**
         * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
         */
        public Object getAdapter(Object adaptableObject, Class adapterType) {
            // adapterType is not checked: any SclmSubsystemConfiguration gets the shared adapter,
            // and anything else gets null.
            if (adaptableObject instanceof SclmSubsystemConfiguration) {
                return sclmSSCA;
            }
            return null;
        }

        /**
         * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
         */
        public Class[] getAdapterList() {
            return new Class[] { ISubSystemConfigurationAdapter.class };
        }
    }
    
    /**
     * The root structure of SCLM projects view. <br>
     * This implementation makes getChildren method lazy. <br>
     */
    public final class SclmTreeRoot extends IRSETreeRoot implements IAUZCommunicationsListener {
        private static final String ERROR_NOT_IMPLEMENTED = "Not implemented yet"; //$NON-NLS-1$
        /**
         * Suffix of the preference that holds the comma-separated list of short keys stored under
         * one prefix. Renaming and deleting read this list to find every value they must move or
         * reset.
         */
        private static final String KEYS_PROPERTY = "auz_keys"; //$NON-NLS-1$
        private static final String ERROR_NOT_SUPPORTED = "This method is not implemented because it repeats RSE extensions mechanism"; //$NON-NLS-1$

        private AUZRemoteTools remoteTools;
        /**
         * Cached child nodes. Null means they are not built yet, or were dropped by refresh or by
         * a reconnect. This field never holds the error node shown while disconnected.
         */
        private IRSETreeItem[] children;

        /** {@inheritDoc} */
        @Override
        public IClientSession getSession() {
            // Reads the outer subsystem's session on every call, so once connected the root sees
            // the real session rather than the placeholder.
            return SclmSubsystem.this.getSession();
        }

        @Override
        public RSEAction[] getContextMenuActions(IRSETreeItem[] selection) {
            // Builds a fresh set of four actions per request, each bound to the given selection.
            // The version check here passes false, unlike the true passed after connecting.
            return new RSEAction[] {
                    new EditDefaultsAction(getRoot(), selection),
                    new EditJclTableAction(getRoot(), selection),
                    new EditPORDERTableAction(getRoot(), selection),
                    new CheckVersionsAction(getRoot(), selection, false)
            };
        }
        
        private boolean isEACAvailable() {
            // Asks the server whether EAC is available. A null response counts as unavailable
            // without any dialog. Any other non-boolean response, such as an error message, is
            // shown to the user and also counts as unavailable.
            IMessage response = getSession().doRequest(new EacAvailableRequest());
            if (!(response instanceof BooleanResponse)) {
                if (response == null) {
                    return false;
                }
                DetailsDialog.showBadMessage("Can't determine if EAC is available", response, BooleanResponse.class, null); //$NON-NLS-1$
                return false;
            }
            BooleanResponse bmsg = (BooleanResponse) response;
            return bmsg.getResult();
        }

        @Override
        public IRSETreeItem[] getChildren() {
            // While not connected, a new single-element array holding an error node is returned on
            // each call and nothing is cached. The real children are therefore built on the first
            // call after connecting.
            if (!session.isConnected()) {
                return new IRSETreeItem[]{new ErrorTreeItem(getRoot(), this)};
            } else if (children == null) {
                List<AbstractRSETreeItem> list = new LinkedList<AbstractRSETreeItem>();
                // Children are built in a fixed order: the EAC node first, only when the server
                // reports it available, then projects, deployed projects and reports. This gives
                // three or four nodes.
                if (isEACAvailable()) {
                    list.add(new EACTreeItem(getRoot(), this));
                }
                list.add(new ProjectsTreeItem(getRoot(), this));
                list.add(new DeployedProjectsTreeItem(getRoot(), this));
                list.add(new ReportsTreeItem(getRoot(), this));
                children = AbstractRSETreeItem.toArray(list);
                // Each child's own children are fetched straight away, so building the root loads
                // one more level from the server before returning.
                for (int i = 0; i < children.length; i++) {
                    children[i].getChildren();
                }
            }
            return children;
        }

        /** {@inheritDoc} */
        @Override
        public String getDisplayedText() {
            // should not be called
            throw new UnsupportedOperationException(ERROR_NOT_SUPPORTED);
        }

        /** {@inheritDoc} */
        @Override
        public String getIconFileName() {
            // should not be called
            throw new UnsupportedOperationException(ERROR_NOT_SUPPORTED);
        }

        /** {@inheritDoc} */
        @Override
        public IRSETreeItem getParent() {
            return null;
        }

        /** {@inheritDoc} */
        @Override
        public IRSETreeRoot getRoot() {
            return this;
        }

        /** {@inheritDoc} */
        @Override
        public String getTooltipText() {
            // should not be called
            throw new UnsupportedOperationException(ERROR_NOT_SUPPORTED);
        }

        /** {@inheritDoc} */
        @Override
        public String getType() {
            // should not be called
            throw new UnsupportedOperationException(ERROR_NOT_SUPPORTED);
        }

        /** {@inheritDoc} */
        @Override
        public boolean hasChildren() {
            // Always true, even when disconnected, because getChildren then still returns the
            // error node.
            return true;
        }

        /** {@inheritDoc} */
        @Override
        public void refresh() {
            // Clearing the cache makes getChildren query the server again before the change event
            // is fired. The event itself is sent while holding RSEUtil.uiLock.
            children = null;
            getChildren();
            synchronized (RSEUtil.uiLock) {
                fireEvent(new SystemResourceChangeEvent(SclmSubsystem.this, 82, null));
            }
        }

        /** {@inheritDoc} */
        @Override
        void setRefreshable(IRSETreeItem.Refreshable refresher) {
        }

        @Override
        public String getConnectionName() {
            return SclmSubsystem.this.getHostAliasName();
        }

        @Override
        public String getHostName() {
            return SclmSubsystem.this.getHostName();
        }

        /** {@inheritDoc} */
        @Override
        public AUZRemoteTools getAUZRemoteTools() {
            // The tools object is built with the session that is current at first use.
            // afterSessionConnected clears it, so a later call binds it to the new session.
            if (remoteTools == null) {
                remoteTools = new AUZRemoteTools(getSession());
            }
            return remoteTools;
        }

        /** {@inheritDoc} */
        @Override
        public void handleDoubleClick() {
            throw new UnsupportedOperationException(ERROR_NOT_IMPLEMENTED);
        }

        /** {@inheritDoc} */
        @Override
        public void renamingRoot(String oldKey, String newKey) {
            // Example: with old prefix A and new prefix B, a key list "jcl,defs" under Aauz_keys
            // copies Ajcl to Bjcl and Adefs to Bdefs and resets the old entries to default. It
            // then writes "jcl,defs" under Bauz_keys and resets Aauz_keys. Old values are read
            // directly through SclmPlugin, not through getPreference, so no key list is changed
            // while reading.
            String oldKeysAlias = oldKey + KEYS_PROPERTY;
            String newKeysAlias = newKey + KEYS_PROPERTY;
            // retrieve list of prefs to rename
            List<String> keys = ParserUtil.asList(SclmPlugin.getPreference(oldKeysAlias));
            // Keys are copied one at a time. Any key list already stored under the new prefix is
            // replaced, not merged.
            for (String key : keys) {
                String oldAlias = oldKey + key;
                SclmPlugin.setPreference(newKey + key, SclmPlugin.getPreference(oldAlias));
                SclmPlugin.getDefault().getPreferenceStore().setToDefault(oldAlias);
            }
            // update prefs list
            SclmPlugin.setPreference(newKeysAlias, ParserUtil.asCommaSeparatedString(keys));
            // remove old prefs list
            SclmPlugin.getDefault().getPreferenceStore().setToDefault(oldKeysAlias);
        }

        /** {@inheritDoc} */
        @Override
        public void deletingRoot(String prefix) {
            // delete all sclm prefs
            String keysAlias = prefix + KEYS_PROPERTY;
            // Every listed key under the prefix is reset to its default, then the list itself is
            // reset.
            for (String key : ParserUtil.asList(SclmPlugin.getPreference(keysAlias))) {
                SclmPlugin.getDefault().getPreferenceStore().setToDefault(prefix + key);
            }
            // remove key list pref
            SclmPlugin.getDefault().getPreferenceStore().setToDefault(keysAlias);
        }

        /**
         * Maps a short key to the full store key by prepending the subsystem's preferences key,
         * and records the short key in that prefix's key list as a side effect. Example: with
         * prefix P and short key jcl, Pauz_keys gains jcl and Pjcl is returned. The list is
         * rebuilt through a HashSet, so a repeated key is stored once but list order is not kept.
         * Reads and default checks also go through here, so reading a key registers it.
         */
        private String getRSETreeRootPreferencesKey(String shortKey) {
            // update the list of sclm prefs
            String keysAlias = getPreferencesKey() + KEYS_PROPERTY;
            Collection<String> keys = new HashSet<String>(ParserUtil.asList(SclmPlugin.getPreference(keysAlias)));
            keys.add(shortKey);
            SclmPlugin.setPreference(keysAlias, ParserUtil.asCommaSeparatedString(keys));
            // return key with prefix appended
            return getPreferencesKey() + shortKey;
        }

        /** {@inheritDoc} */
        @SuppressWarnings("unchecked")
        @Override
        public List getObjectsPreference(String key) {
            // A key still at its default yields a new empty list instead of being decoded. Both
            // this check and the later getPreference call register the key.
            if (isPreferenceDefault(key)) {
                return new LinkedList<Object>();
            }
            // return the binary encoded string decoded on the fly using the
            // decoding input stream
            try {
                // The stored text is turned back into bytes by the decoding stream and read as an
                // object list, which reverses setObjectsPreference.
                final AUZInputBinaryDriver driver = new AUZInputBinaryDriver(
                        new TextBinaryAdapters.TextToBinaryDecodingInputStream(
                                new StringReader(getPreference(key))));
                try {
                    // as object driver
                    return driver.readObjectList(null);
                }
                finally {
                    // A failure while closing is only logged, so it does not replace the list that
                    // was already read.
                    try {
                        driver.close();
                    }
                    catch (IOException e) {
                        Logger.thrown(e);
                    }
                }
            }
            catch (IOException e) {
                // should never happen
                Logger.thrown(e);
                // Read failures are logged and give an empty list, so callers never receive the
                // exception.
                return new LinkedList<Object>();
            }
        }

        /** {@inheritDoc} */
        @Override
        public String getPreference(String key) {
            return SclmPlugin.getPreference(getRSETreeRootPreferencesKey(key));
        }

        /** {@inheritDoc} */
        @Override
        public boolean isPreferenceDefault(String shortKey) {
            return SclmPlugin.getDefault().getPreferenceStore().isDefault(getRSETreeRootPreferencesKey(shortKey));
        }

        /** {@inheritDoc} */
        @Override
        public void setObjectsPreference(final String key, List list) {
            // The list is written as binary objects into a stream that encodes the bytes as text
            // into this writer.
            final StringWriter resultTextWriter = new StringWriter();
            try {
                final AUZOutputBinaryDriver driver = new AUZOutputBinaryDriver(
                        new TextBinaryAdapters.BinaryToTextEncodingOutputStream(
                                resultTextWriter) {

                            // The text is stored only when the encoding stream closes, after
                            // super.close() has finished writing to the writer, so the preference
                            // gets the complete encoded form. The close in the finally block below
                            // is what saves the value, and that close runs even if writing the
                            // list threw.
                            @Override
                            public void close() throws IOException {
                                super.close();
                                setPreference(
                                        key,
                                        resultTextWriter.toString());
                            }
                        }
                       );
                try {
                    // as object driver
                    driver.writeObjectList(null, list);
                }
                finally {
                    driver.close();
                }
            }
            catch (IOException e) {
                // should never happen
                Logger.thrown(e);
            }
        }

        /** {@inheritDoc} */
        @Override
        public void setPreference(String shortKey, String value) {
            // Stores the value under the prefixed key and registers the short key in the key list.
            SclmPlugin.setPreference(getRSETreeRootPreferencesKey(shortKey), value);
        }

        @Override
        public IRSETreeItem getChild(IRSETreeItem.ChildFinder finder) {
            return AbstractRSETreeItem.getChild(this, finder);
        }

        @Override
        public IRSETreeItem getChild(@SuppressWarnings("rawtypes") Class clazz) {
            return AbstractRSETreeItem.getChild(this, clazz);
        }

        /** {@inheritDoc} */
        @Override
        public void setPreferenceToDefault(String key) {
            // Resetting also goes through the key mapping, so the key stays in the list after it
            // is reset.
            SclmPlugin.getDefault().getPreferenceStore().setToDefault(getRSETreeRootPreferencesKey(key));
        }

        public void addCommunicationsListener(IAUZCommunicationsListener listener) {
            // Listeners are kept in the outer subsystem's list, so registering here changes the
            // notifications the subsystem sends on connect and disconnect. Duplicates are not
            // filtered, so a listener added twice is called twice.
            communicationsListeners.add(listener);
        }
        
        public void removeCommunicationsListener(IAUZCommunicationsListener listener) {
            communicationsListeners.remove(listener);
        }

        public void afterSessionConnected() {
            // Both caches are dropped so that the tree and the remote tools are rebuilt against
            // the new session. After that, the version check runs and the localizer and SCLM
            // version are fetched right away.
            remoteTools = null;
            children = null;
            // check versions silently
            new CheckVersionsAction(root, new IRSETreeItem[]{}, true).run();
            // cache localizer
            getAUZRemoteTools().getLocalizer();
            // cache SCLM version
            getAUZRemoteTools().getSCLMVersion();
        }
        
        public void beforeSessionDisconnected() {
            // nothing for this time
        }
    }

    /**
     * Casts the configuration; a configuration of any other type would throw ClassCastException.
     */
    public SclmSubsystemConfiguration getParentSubSystemConfiguration() {
        return (SclmSubsystemConfiguration) super.getSubSystemConfiguration();
    }

    /**
     * Placeholder used until the first connect. It reports not connected, its close always throws,
     * and every request returns an ErrorMessage instead of reaching a server. connectToAUZServer
     * replaces it, and disconnecting closes the replacement without restoring this placeholder.
     */
    private IClientSession session = new IClientSession() {
        public boolean isConnected() {
            return false;
        }

        public void close() throws IOException {
            throw new IOException("Session is not opened"); //$NON-NLS-1$
        }

        public IMessage doRequest(IMessage request) {
            return new ErrorMessage(new IOException("Session is not opened")); //$NON-NLS-1$
        }
    };

    /**
     * Placeholder socket that follows the same rule: it reports not connected, and every stream
     * access or close throws IOException.
     */
    private IAUZSocket socket = new IAUZSocket() {
        private static final String SOCKET_IS_NOT_OPENED = "Socket is not opened"; //$NON-NLS-1$

        public void close() throws IOException {
            throw new IOException(SOCKET_IS_NOT_OPENED);
        }

        public InputStream getInputStream() throws IOException {
            throw new IOException(SOCKET_IS_NOT_OPENED);
        }

        public OutputStream getOutputStream() throws IOException {
            throw new IOException(SOCKET_IS_NOT_OPENED);
        }

        public boolean isConnected() {
            return false;
        }
    };
    /**
     * Listeners are called in list order after each connect and before each disconnect. The
     * constructor adds the root as the first entry.
     */
    private List<IAUZCommunicationsListener> communicationsListeners = new LinkedList<IAUZCommunicationsListener>();
    /**
     * Created together with the subsystem. As an inner class it reads this subsystem's session
     * field directly.
     */
    private SclmTreeRoot root = new SclmTreeRoot();

    /**
     * Create new SclmSubsystem with provided connection.
     * Registers this subsystem as listener of server events.
     * @param host instance of host of this subsystem.
     * @param connectorService instance of connector service of this subsystem.
     */
    public SclmSubsystem(IHost host, IConnectorService connectorService) {
        super(host, connectorService);
        // The cast requires a DStore connector service; any other connector type fails here with
        // ClassCastException.
        final DStoreConnectorService connService = (DStoreConnectorService) connectorService;
        connService.addCommunicationsListener(new ICommunicationsListener() {
            public void communicationsStateChange(CommunicationsEvent e) {
                // State 2 starts the AUZ connection and state 3 closes it; every other state is
                // ignored.
                switch (e.getState()) {
                case 2:
                    afterConnectToRSEServer(connService);
                    break;
                case 3:
                    beforeDisconnectFromRSEServer();
                    break;
                default:
                    break;
                }
            }

            public boolean isPassiveCommunicationsListener() {
                return true;
            }
        });
        // The root listens to its own subsystem, so it resets its caches and reloads server data
        // on every connect.
        root.addCommunicationsListener(root);
    }

    /**
     * Returns client session. <br>
     * Session is a channel used to exchange messages with server. <br>
     * @return client session this subsystem provides.
     * @see IClientSession
     */
    public IClientSession getSession() {
        return session;
    }

    public IRSETreeRoot getRSETreeRoot() {
        return root;
    }

    /** {@inheritDoc} */
    @Override
    public Object[] getChildren() {
        // The children shown by RSE are the root's items wrapped by the resource adapter, and no
        // progress is reported.
        return RSETreeItemResource.getAdaptedChildren(this, root, new NullProgressMonitor());
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasChildren() {
        return root.hasChildren();
    }

    /** {@inheritDoc} */
    @Override
    public void renamingConnection(String newName) {
        super.renamingConnection(newName);
        // The root's preferences move from the current prefix to the one built from the profile
        // name and the new connection name.
        root.renamingRoot(getPreferencesKey(), getPreferencesKey(getSystemProfileName(), newName));
    }

    /** {@inheritDoc} */
    @Override
    public void renamingProfile(String oldProfilename, String newProfilename) {
        super.renamingProfile(oldProfilename, newProfilename);
        // The root's preferences move from the current prefix to the one built from the new
        // profile name and the current host alias.
        root.renamingRoot(getPreferencesKey(), getPreferencesKey(newProfilename, getHostAliasName()));
    }

    /** {@inheritDoc} */
    @Override
    public void deletingConnection() {
        super.deletingConnection();
        // After the connection is deleted, every listed preference under its prefix is reset.
        root.deletingRoot(getPreferencesKey());
    }

    /** Disconnects this subsystem, logging any error instead of throwing it. */
    void disconnectFixed() {
        try {
            disconnect(true);
        }
        catch (Exception e) {
            // unexpected
            SclmPlugin.logError("Error while disconnecting", e); //$NON-NLS-1$
        }
    }

    /** Displays the given error message asynchronously. */
    void displayErrorMessage(SystemMessageException e) {
        displayAsyncMsg(e);
    }
    
    /**
     * An IOException while closing is logged and also shown in a dialog on the UI thread. In every
     * case the finally block fires a change event of type 90 on the UI thread.
     */
    private void beforeDisconnectFromRSEServer() {
        try {
            disconnectFromAUZServer();
        } catch (final IOException e) {
            SclmPlugin.logError("Error while disconnecting from AUZ server", e); //$NON-NLS-1$
            SclmPlugin.runInUIThread(new Runnable() {
                public void run() {
                    DetailsDialog.openDialog(SclmPlugin.getString("Sclm.title"), //$NON-NLS-1$
                            SclmPlugin.getString("SclmSubsystem.6"), DumpUtil.objectToString(e), DetailsDialog.ERROR, false); //$NON-NLS-1$
                }
            });
        } finally {
            SclmPlugin.runInUIThread(new Runnable() {
                public void run() {
                    fireEvent( new SystemResourceChangeEvent(SclmSubsystem.this, 90, SclmSubsystem.this));
                } });
        }
    }

    private void disconnectFromAUZServer() throws IOException {
        // Listeners run before anything is closed, so they can still use the session. The session
        // and socket are closed only if they report connected, which keeps the placeholders'
        // throwing close from running when no connection was ever made.
        for (IAUZCommunicationsListener l : communicationsListeners) {
            l.beforeSessionDisconnected();
        }
        if (session.isConnected()) {
            session.close();
        }
        if (socket.isConnected()) {
            socket.close();
        }
    }
    
    private void connectToAUZServer(final DStoreConnectorService connectorService) throws IOException {
        // Handshake on a short-lived socket created with "m". The client sends whether the server
        // launch type is REXEC, then reads the port and key the server returns. The finally block
        // closes this socket whether or not the exchange succeeds.
        IAUZSocket socket = new DStoreSocket(connectorService, "m"); //$NON-NLS-1$
        int port;
        String key;
        try {
            AUZOutputStream os = new AUZOutputStream(socket.getOutputStream());
            AUZInputStream is = new AUZInputStream(socket.getInputStream());
            IServerLauncherProperties props = connectorService.getRemoteServerLauncherProperties();
            boolean isRexec;
            // Launcher properties that are not an IRemoteServerLauncher are treated as non-REXEC.
            if (props instanceof IRemoteServerLauncher) {
                isRexec = ((IRemoteServerLauncher) props).getServerLaunchType() == ServerLaunchType.REXEC_LITERAL;
            } else {
                isRexec = false;
            }
            os.writeBoolean(isRexec);
            // Flushing sends the flag before the code blocks waiting for the reply.
            os.flush();
            port = is.readInt();
            key = is.readString();
        } finally {
            socket.close();
        }
        // The lasting socket, created with "c", is stored in the field, unlike the local handshake
        // socket above that shadows it. The session uses the key and port from the handshake. If
        // the handshake threw, neither field changes and no listener is notified.
        this.socket = new DStoreSocket(connectorService, "c"); //$NON-NLS-1$
        session = new AUZClientSession(this.socket, key, port);
        // Listeners run only after the new session is in place, so the root's cache reset and
        // version check use it.
        for (IAUZCommunicationsListener l : communicationsListeners) {
            l.afterSessionConnected();
        }
    }
    
    private void afterConnectToRSEServer(final DStoreConnectorService connectorService) {
        // Connect failures are logged and shown in a dialog on the UI thread, and the subsystem
        // keeps its previous session.
        try {
            connectToAUZServer(connectorService);
        } catch (final IOException e) {
            SclmPlugin.logError("Error while connecting to AUZ server", e); //$NON-NLS-1$
            SclmPlugin.runInUIThread(new Runnable() {
                public void run() {
                    DetailsDialog.openDialog(SclmPlugin.getString("Sclm.title"), //$NON-NLS-1$
                            SclmPlugin.getString("SclmSubsystem.4"), DumpUtil.objectToString(e), DetailsDialog.ERROR, false); //$NON-NLS-1$
                }
            });
        }
    }
}
