package com.bramemex.auz.sclmui.rsewrappers;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * A file or folder of a host as the remote migration shows and reads it. Paths use "/".
 */
public class AUZRemoteFile {
    private final IRemoteFile remoteFile;
    private final String hostName;
    private final String absolutePath;
    private final String name;
    private final String parentPath;

    public AUZRemoteFile(IRemoteFile remoteFile) {
        this(remoteFile, remoteFile.getHost().getHostName(), remoteFile.getAbsolutePath(), remoteFile.getName(), remoteFile.getParentPath());
    }

    private AUZRemoteFile(IRemoteFile remoteFile, String hostName, String absolutePath, String name, String parentPath) {
        this.remoteFile = remoteFile;
        this.hostName = hostName;
        this.absolutePath = absolutePath;
        this.name = name;
        this.parentPath = parentPath;
    }

    public String getHostName() {
        return hostName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * @return the name without the folder, e.g. "prog.cbl"
     */
    public String getShortName() {
        return name;
    }

    /**
     * @return the name without its extension, e.g. "prog"
     */
    public String getShortNameNoExt() {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * @return the extension without the dot, e.g. "cbl", or "" if the name has none
     */
    public String getExtension() {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1); //$NON-NLS-1$
    }

    /**
     * @return the folder that holds this file
     */
    public AUZRemoteFile getParentFile() {
        int slash = parentPath.lastIndexOf('/');
        String parentName = parentPath.substring(slash + 1);
        String grandParentPath = slash > 0 ? parentPath.substring(0, slash) : "/"; //$NON-NLS-1$
        return new AUZRemoteFile(null, hostName, parentPath, parentName, grandParentPath);
    }

    /**
     * Opens the contents of the file as text in the local encoding.
     */
    InputStream openInputStream() throws IOException {
        try {
            return remoteFile.getParentRemoteFileSubSystem().getInputStream(parentPath, name, false, new NullProgressMonitor());
        } catch (SystemMessageException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
