package com.bramemex.auz.core.eac;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An EAC profile of a rule file: a data set profile name and, for each application and function
 * pair, the users and their access.
 */
public class EacProfile implements IAUZMultiExternalizable {

    public String profileName;
    public String description;
    /** elements are AppFuncPair */
    public List applications = new ArrayList();

    /**
     * An application/function pair and the users that have access through it.
     */
    public static class AppFuncPair implements IAUZMultiExternalizable {
        public String name;
        public String func;
        /** elements are AppFuncUser */
        public List users = new ArrayList();

        public void readExternal(IAUZInputDataDriver in) throws IOException {
            name = in.readString("name");
            func = in.readString("func");
            List list = in.readObjectList("users");
            users = list == null ? new ArrayList() : new ArrayList(list);
        }

        public void writeExternal(IAUZOutputDataDriver out) throws IOException {
            out.writeString("name", name);
            out.writeString("func", func);
            out.writeObjectList("users", users);
        }
    }

    /**
     * A user (or group) and its access level.
     */
    public static class AppFuncUser implements IAUZMultiExternalizable {
        public String userName;
        public String access;

        public AppFuncUser() {
        }

        public AppFuncUser(String userName, String access) {
            this.userName = userName;
            this.access = access;
        }

        public void readExternal(IAUZInputDataDriver in) throws IOException {
            userName = in.readString("userName");
            access = in.readString("access");
        }

        public void writeExternal(IAUZOutputDataDriver out) throws IOException {
            out.writeString("userName", userName);
            out.writeString("access", access);
        }
    }

    /**
     * A profile name is generic when it holds one of the generic characters '*', '%' or '&'.
     */
    public static boolean isGeneric(String name) {
        return name != null && (name.indexOf('*') >= 0 || name.indexOf('%') >= 0 || name.indexOf('&') >= 0);
    }

    public void readExternal(IAUZInputDataDriver in) throws IOException {
        profileName = in.readString("profileName");
        description = in.readString("description");
        List list = in.readObjectList("applications");
        applications = list == null ? new ArrayList() : new ArrayList(list);
    }

    public void writeExternal(IAUZOutputDataDriver out) throws IOException {
        out.writeString("profileName", profileName);
        out.writeString("description", description);
        out.writeObjectList("applications", applications);
    }
}
