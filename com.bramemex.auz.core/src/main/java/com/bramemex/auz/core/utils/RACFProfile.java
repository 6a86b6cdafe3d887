package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * A RACF data set profile with its attributes, access lists and audit settings, as the RACF
 * profile dialog edits it. generic is set for a profile the host reports as generic.
 */
public class RACFProfile implements IAUZMultiExternalizable {

    public String profileName;
    public String datasetType;
    public String owner;
    public String uacc;
    public String yourAccess;
    public String warning;
    public String erase;
    public String notify;
    public String globalAudit;
    public String creationGroup;
    public String securityLevel;
    public String secLabel;
    public String volume;
    public String unit;
    public List auditing = new LinkedList();
    public List categories = new LinkedList();
    public List standardAccess = new LinkedList();
    public boolean useConditionalAccess;
    public List conditionalAccess = new LinkedList();
    private boolean generic;

    public RACFProfile() {
    }

    /** A generic profile: reported so by the host, or of the data set type GENERIC. */
    public boolean isGeneric() {
        return generic || "GENERIC".equals(datasetType); //$NON-NLS-1$
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        profileName = input.readString("profileName"); //$NON-NLS-1$
        datasetType = input.readString("datasetType"); //$NON-NLS-1$
        owner = input.readString("owner"); //$NON-NLS-1$
        uacc = input.readString("uacc"); //$NON-NLS-1$
        yourAccess = input.readString("yourAccess"); //$NON-NLS-1$
        warning = input.readString("warning"); //$NON-NLS-1$
        erase = input.readString("erase"); //$NON-NLS-1$
        notify = input.readString("notify"); //$NON-NLS-1$
        globalAudit = input.readString("globalAudit"); //$NON-NLS-1$
        creationGroup = input.readString("creationGroup"); //$NON-NLS-1$
        securityLevel = input.readString("securityLevel"); //$NON-NLS-1$
        secLabel = input.readString("secLabel"); //$NON-NLS-1$
        volume = input.readString("volume"); //$NON-NLS-1$
        unit = input.readString("unit"); //$NON-NLS-1$
        auditing = input.readStringsList("auditing"); //$NON-NLS-1$
        categories = input.readStringsList("categories"); //$NON-NLS-1$
        standardAccess = input.readObjectList("standardAccess"); //$NON-NLS-1$
        useConditionalAccess = Boolean.TRUE.equals(input.readBoolean("useConditionalAccess")); //$NON-NLS-1$
        conditionalAccess = input.readObjectList("conditionalAccess"); //$NON-NLS-1$
        generic = Boolean.TRUE.equals(input.readBoolean("generic")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("profileName", profileName); //$NON-NLS-1$
        output.writeString("datasetType", datasetType); //$NON-NLS-1$
        output.writeString("owner", owner); //$NON-NLS-1$
        output.writeString("uacc", uacc); //$NON-NLS-1$
        output.writeString("yourAccess", yourAccess); //$NON-NLS-1$
        output.writeString("warning", warning); //$NON-NLS-1$
        output.writeString("erase", erase); //$NON-NLS-1$
        output.writeString("notify", notify); //$NON-NLS-1$
        output.writeString("globalAudit", globalAudit); //$NON-NLS-1$
        output.writeString("creationGroup", creationGroup); //$NON-NLS-1$
        output.writeString("securityLevel", securityLevel); //$NON-NLS-1$
        output.writeString("secLabel", secLabel); //$NON-NLS-1$
        output.writeString("volume", volume); //$NON-NLS-1$
        output.writeString("unit", unit); //$NON-NLS-1$
        output.writeStringsList("auditing", auditing); //$NON-NLS-1$
        output.writeStringsList("categories", categories); //$NON-NLS-1$
        output.writeObjectList("standardAccess", standardAccess); //$NON-NLS-1$
        output.writeBoolean("useConditionalAccess", Boolean.valueOf(useConditionalAccess)); //$NON-NLS-1$
        output.writeObjectList("conditionalAccess", conditionalAccess); //$NON-NLS-1$
        output.writeBoolean("generic", Boolean.valueOf(generic)); //$NON-NLS-1$
    }

    /** A user or group with its access to the profile's data sets. */
    public static class StandardAccessDescriptor implements IAUZMultiExternalizable {

        public String userName;
        public String access;

        public StandardAccessDescriptor() {
        }

        public StandardAccessDescriptor(String userName, String access) {
            this.userName = userName;
            this.access = access;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            userName = input.readString("userName"); //$NON-NLS-1$
            access = input.readString("access"); //$NON-NLS-1$
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("userName", userName); //$NON-NLS-1$
            output.writeString("access", access); //$NON-NLS-1$
        }
    }

    /** An access that holds only when the condition (a key class such as PROGRAM and its value) is met. */
    public static class CondAccessDescriptor implements IAUZMultiExternalizable {

        public String userName;
        public String access;
        public String keyClass;
        public String valueEntity;

        public CondAccessDescriptor() {
        }

        public CondAccessDescriptor(String userName, String access, String keyClass, String valueEntity) {
            this.userName = userName;
            this.access = access;
            this.keyClass = keyClass;
            this.valueEntity = valueEntity;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            userName = input.readString("userName"); //$NON-NLS-1$
            access = input.readString("access"); //$NON-NLS-1$
            keyClass = input.readString("keyClass"); //$NON-NLS-1$
            valueEntity = input.readString("valueEntity"); //$NON-NLS-1$
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("userName", userName); //$NON-NLS-1$
            output.writeString("access", access); //$NON-NLS-1$
            output.writeString("keyClass", keyClass); //$NON-NLS-1$
            output.writeString("valueEntity", valueEntity); //$NON-NLS-1$
        }
    }
}
