package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.Flmgroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the DB2 CLIST management dialog works on: the project, its groups, the data set of its
 * bind CLIST, the DB2 default parameters (SUBSYS, OWNER, ...) and whether the CLIST may be
 * updated.
 */
public class DB2ClistManagementResponse extends Message {

    private String projectName;
    private String altProjectName;
    private String clistDatasetName;
    private Map projectGroups;
    private Map db2DefaultParameters;
    private boolean updatable;

    private DB2ClistManagementResponse() {
        // For reading.
    }

    /**
     * @param projectGroups Flmgroup items, keyed by their names in the map
     */
    public DB2ClistManagementResponse(String projectName, String altProjectName, String clistDatasetName,
            List projectGroups, Map db2DefaultParameters, boolean updatable) {
        this.projectName = projectName;
        this.altProjectName = altProjectName;
        this.clistDatasetName = clistDatasetName;
        this.projectGroups = groupsByName(projectGroups);
        this.db2DefaultParameters = db2DefaultParameters;
        this.updatable = updatable;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getAltProjectName() {
        return altProjectName;
    }

    public String getClistDatasetName() {
        return clistDatasetName;
    }

    /**
     * @return group name to Flmgroup
     */
    public Map getProjectGroups() {
        return projectGroups;
    }

    /**
     * @return parameter name to value; the caller changes it in place
     */
    public Map getDB2DefaultParameters() {
        return db2DefaultParameters;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    private static Map groupsByName(List groups) {
        Map map = new LinkedHashMap();
        for (Iterator it = groups.iterator(); it.hasNext();) {
            Flmgroup group = (Flmgroup) it.next();
            map.put(group.getName(), group);
        }
        return map;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        projectName = input.readString("projectName"); //$NON-NLS-1$
        altProjectName = input.readString("altProjectName"); //$NON-NLS-1$
        clistDatasetName = input.readString("clistDatasetName"); //$NON-NLS-1$
        projectGroups = groupsByName(input.readObjectList("projectGroups")); //$NON-NLS-1$
        List names = input.readStringsList("parameterNames"); //$NON-NLS-1$
        List values = input.readStringsList("parameterValues"); //$NON-NLS-1$
        db2DefaultParameters = new LinkedHashMap();
        for (int i = 0; i < names.size(); i++) {
            db2DefaultParameters.put(names.get(i), values.get(i));
        }
        updatable = Boolean.TRUE.equals(input.readBoolean("updatable")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("projectName", projectName); //$NON-NLS-1$
        output.writeString("altProjectName", altProjectName); //$NON-NLS-1$
        output.writeString("clistDatasetName", clistDatasetName); //$NON-NLS-1$
        output.writeObjectList("projectGroups", new ArrayList(projectGroups.values())); //$NON-NLS-1$
        output.writeStringsList("parameterNames", new ArrayList(db2DefaultParameters.keySet())); //$NON-NLS-1$
        output.writeStringsList("parameterValues", new ArrayList(db2DefaultParameters.values())); //$NON-NLS-1$
        output.writeBoolean("updatable", Boolean.valueOf(updatable)); //$NON-NLS-1$
    }
}
