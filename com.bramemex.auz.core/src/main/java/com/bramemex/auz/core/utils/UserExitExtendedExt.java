package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;
import com.bramemex.auz.core.parser.UserExitExtended;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A copy of an extended user exit (its id, wrapper module, modules and wrapper allocation), made
 * to travel in a request on its own, apart from the project it belongs to.
 */
public class UserExitExtendedExt extends UserExitExtended {

    public UserExitExtendedExt() {
    }

    public UserExitExtendedExt(UserExitExtended exit) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            AUZOutputBinaryDriver output = new AUZOutputBinaryDriver(bytes);
            exit.writeExternal(output);
            output.flush();
            readExternal(new AUZInputBinaryDriver(new ByteArrayInputStream(bytes.toByteArray())));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy the exit " + exit.getId(), e); //$NON-NLS-1$
        }
    }
}
