package com.bramemex.auz.sclmui.rsewrappers;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;

import java.util.List;

/**
 * The root of the SCLM tree of one connection: it holds the session to the AUZ server and the
 * preferences kept for the connection.
 */
public abstract class IRSETreeRoot extends IRSETreeItem {

    public abstract IClientSession getSession();

    public abstract AUZRemoteTools getAUZRemoteTools();

    public abstract String getConnectionName();

    public abstract String getHostName();

    /**
     * Moves the preferences of the connection from the old key prefix to the new one.
     */
    public abstract void renamingRoot(String oldKey, String newKey);

    /**
     * Resets the preferences of the connection stored under the prefix.
     */
    public abstract void deletingRoot(String prefix);

    public abstract String getPreference(String key);

    public abstract void setPreference(String key, String value);

    public abstract boolean isPreferenceDefault(String key);

    public abstract void setPreferenceToDefault(String key);

    /**
     * @return the objects stored under the key, in a list the caller may change
     */
    public abstract List getObjectsPreference(String key);

    public abstract void setObjectsPreference(String key, List list);
}
