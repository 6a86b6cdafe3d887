/*
 * Holds the host's SCLM level as text plus eight flags, each telling whether one SCLM function is
 * available, and carries them through the AUZ data drivers under fixed key names. writeExternal
 * boxes each flag and writes it under a key spelled like its field. readExternal reads the same
 * keys back, so the key strings in the two methods must stay in step. The getters and setters
 * store and return values as given, with no checks and no derived state.
 */
package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * The SCLM level of the host and the functions it offers.
 */
public class SCLMVersion implements IAUZMultiExternalizable {

    /**
     * The level as text, with no default: it stays null until setVersion or readExternal fills it.
     */
    private String version;
    private boolean nopromAvailable;
    private boolean controlDatasetAvailable;
    private boolean crossDependencyAvailable;
    private boolean securitySubsystemAvailable;
    private boolean adminMemlockAvailable;
    private boolean compressionAvailable;
    private boolean hFSAvailable;
    private boolean langDescAvailable;

    /**
     * Leaves every flag false and the version null; readExternal can fill the object afterwards.
     */
    public SCLMVersion() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNopromAvailable() {
        return nopromAvailable;
    }

    public void setNopromAvailable(boolean nopromAvailable) {
        this.nopromAvailable = nopromAvailable;
    }

    public boolean isControlDatasetAvailable() {
        return controlDatasetAvailable;
    }

    public void setControlDatasetAvailable(boolean controlDatasetAvailable) {
        this.controlDatasetAvailable = controlDatasetAvailable;
    }

    public boolean isCrossDependencyAvailable() {
        return crossDependencyAvailable;
    }

    public void setCrossDependencyAvailable(boolean crossDependencyAvailable) {
        this.crossDependencyAvailable = crossDependencyAvailable;
    }

    public boolean isSecuritySubsystemAvailable() {
        return securitySubsystemAvailable;
    }

    public void setSecuritySubsystemAvailable(boolean securitySubsystemAvailable) {
        this.securitySubsystemAvailable = securitySubsystemAvailable;
    }

    public boolean isAdminMemlockAvailable() {
        return adminMemlockAvailable;
    }

    public void setAdminMemlockAvailable(boolean adminMemlockAvailable) {
        this.adminMemlockAvailable = adminMemlockAvailable;
    }

    public boolean isCompressionAvailable() {
        return compressionAvailable;
    }

    public void setCompressionAvailable(boolean compressionAvailable) {
        this.compressionAvailable = compressionAvailable;
    }

    public boolean isHFSAvailable() {
        return hFSAvailable;
    }

    public void setHFSAvailable(boolean hFSAvailable) {
        this.hFSAvailable = hFSAvailable;
    }

    public boolean isLangDescAvailable() {
        return langDescAvailable;
    }

    public void setLangDescAvailable(boolean langDescAvailable) {
        this.langDescAvailable = langDescAvailable;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // The version is taken as the driver returns it, with no default applied, unlike the flags
        // below.
        version = input.readString("version"); //$NON-NLS-1$
        // Boolean.TRUE.equals maps both a null and a FALSE read to false, so a flag the input does
        // not hold reads as unavailable instead of failing on unboxing.
        nopromAvailable = Boolean.TRUE.equals(input.readBoolean("nopromAvailable")); //$NON-NLS-1$
        controlDatasetAvailable = Boolean.TRUE.equals(input.readBoolean("controlDatasetAvailable")); //$NON-NLS-1$
        crossDependencyAvailable = Boolean.TRUE.equals(input.readBoolean("crossDependencyAvailable")); //$NON-NLS-1$
        securitySubsystemAvailable = Boolean.TRUE.equals(input.readBoolean("securitySubsystemAvailable")); //$NON-NLS-1$
        adminMemlockAvailable = Boolean.TRUE.equals(input.readBoolean("adminMemlockAvailable")); //$NON-NLS-1$
        compressionAvailable = Boolean.TRUE.equals(input.readBoolean("compressionAvailable")); //$NON-NLS-1$
        hFSAvailable = Boolean.TRUE.equals(input.readBoolean("hFSAvailable")); //$NON-NLS-1$
        langDescAvailable = Boolean.TRUE.equals(input.readBoolean("langDescAvailable")); //$NON-NLS-1$
    }

    /**
     * Each key here must match its key in readExternal: if a key is renamed in only one of the two
     * methods, that flag silently reads back as false.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("version", version); //$NON-NLS-1$
        output.writeBoolean("nopromAvailable", Boolean.valueOf(nopromAvailable)); //$NON-NLS-1$
        output.writeBoolean("controlDatasetAvailable", Boolean.valueOf(controlDatasetAvailable)); //$NON-NLS-1$
        output.writeBoolean("crossDependencyAvailable", Boolean.valueOf(crossDependencyAvailable)); //$NON-NLS-1$
        output.writeBoolean("securitySubsystemAvailable", Boolean.valueOf(securitySubsystemAvailable)); //$NON-NLS-1$
        output.writeBoolean("adminMemlockAvailable", Boolean.valueOf(adminMemlockAvailable)); //$NON-NLS-1$
        output.writeBoolean("compressionAvailable", Boolean.valueOf(compressionAvailable)); //$NON-NLS-1$
        output.writeBoolean("hFSAvailable", Boolean.valueOf(hFSAvailable)); //$NON-NLS-1$
        output.writeBoolean("langDescAvailable", Boolean.valueOf(langDescAvailable)); //$NON-NLS-1$
    }
}
