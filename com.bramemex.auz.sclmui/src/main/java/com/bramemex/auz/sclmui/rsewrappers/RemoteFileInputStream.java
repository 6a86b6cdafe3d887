package com.bramemex.auz.sclmui.rsewrappers;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads the contents of a remote file.
 */
public class RemoteFileInputStream extends FilterInputStream {

    public RemoteFileInputStream(AUZRemoteFile file) throws IOException {
        super(file.openInputStream());
    }
}
