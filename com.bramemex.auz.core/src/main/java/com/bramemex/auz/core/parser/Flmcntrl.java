package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FLMCNTRL: the primary control of the project. Beside the control data sets it holds the
 * processing settings (DASDUNIT, VIOUNIT, MAXVIO, MAXLINE, OPTOVER, VSAMRLS, MEMLOCK, ADMINID,
 * XDEP, CHKSEC) and the user exits; an exit is found by its keyword (the ids ParserUtil.searchMap
 * maps the exit titles to).
 */
public class Flmcntrl extends FlmControl {

    public static final String DASDUNIT = "DASDUNIT"; //$NON-NLS-1$
    public static final String VIOUNIT = "VIOUNIT"; //$NON-NLS-1$
    public static final String MAXVIO = "MAXVIO"; //$NON-NLS-1$
    public static final String MAXLINE = "MAXLINE"; //$NON-NLS-1$
    public static final String OPTOVER = "OPTOVER"; //$NON-NLS-1$
    public static final String VSAMRLS = "VSAMRLS"; //$NON-NLS-1$
    public static final String MEMLOCK = "MEMLOCK"; //$NON-NLS-1$
    public static final String ADMINID = "ADMINID"; //$NON-NLS-1$
    public static final String XDEP = "XDEP"; //$NON-NLS-1$
    public static final String CHKSEC = "CHKSEC"; //$NON-NLS-1$

    /** The user exits by id, built from the operands on first use. */
    private Map<String, UserExit> userExits;
    /** Exit ids whose operands this object read or wrote; those no longer in the map are removed. */
    private Set<String> exitIds = new HashSet<String>();

    public Flmcntrl() {
        this(null);
    }

    public Flmcntrl(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMCNTRL"; //$NON-NLS-1$
    }

    public DataSet getNopromDataset() {
        return getDataSetById(5);
    }

    public DataSet getControlDataset() {
        return getDataSetById(6);
    }

    public String getDasdUnit() {
        return getString(DASDUNIT);
    }

    public void setDasdUnit(String unit) {
        setString(DASDUNIT, emptyToNull(unit));
    }

    public String getVioUnit() {
        return getString(VIOUNIT);
    }

    public void setVioUnit(String unit) {
        setString(VIOUNIT, emptyToNull(unit));
    }

    public String getMaxVioRecords() {
        return getString(MAXVIO);
    }

    public void setMaxVioRecords(String records) {
        setString(MAXVIO, emptyToNull(records));
    }

    public String getMaxLine() {
        return getString(MAXLINE);
    }

    public void setMaxLine(String lines) {
        setString(MAXLINE, emptyToNull(lines));
    }

    public Boolean getTrnslOptionsOverride() {
        return getBoolean(OPTOVER);
    }

    public void setTrnslOptionsOverride(Boolean override) {
        setBoolean(OPTOVER, override);
    }

    /**
     * NO is SCLM's default for these operands: an absent one stays absent when set to false, so
     * writing the settings back unchanged leaves the source as it was.
     */
    private void setFlag(String keyword, Boolean value) {
        if (!(Boolean.FALSE.equals(value) && getBoolean(keyword) == null)) {
            setBoolean(keyword, value);
        }
    }

    public Boolean getVsamRls() {
        return getBoolean(VSAMRLS);
    }

    public void setVsamRls(Boolean rls) {
        setFlag(VSAMRLS, rls);
    }

    public Boolean getMemlock() {
        return getBoolean(MEMLOCK);
    }

    public void setMemlock(Boolean memlock) {
        setBoolean(MEMLOCK, memlock);
    }

    public String getAdminId() {
        return getString(ADMINID);
    }

    public void setAdminId(String adminId) {
        setString(ADMINID, emptyToNull(adminId));
    }

    public Boolean getCrossDependency() {
        return getBoolean(XDEP);
    }

    public void setCrossDependency(Boolean crossDependency) {
        setFlag(XDEP, crossDependency);
    }

    public boolean isChechSecuritySubsystem() {
        return isTrue(getBoolean(CHKSEC));
    }

    public void setChechSecuritySubsystem(Boolean check) {
        setFlag(CHKSEC, check);
    }

    /**
     * The user exits by id; the live map, written back into the operands with the statement.
     */
    public Map<String, UserExit> getUserExitMap() {
        if (userExits == null) {
            userExits = new LinkedHashMap<String, UserExit>();
            if (ParserUtil.searchMap != null) {
                for (Iterator it = ParserUtil.searchMap.values().iterator(); it.hasNext();) {
                    String id = (String) it.next();
                    if (getParam(id) != null) {
                        userExits.put(id, UserExit.fromParams(this, id));
                        exitIds.add(id);
                    }
                }
            }
        }
        return userExits;
    }

    protected void syncParams() {
        super.syncParams();
        if (userExits == null) {
            return;
        }
        for (String id : exitIds) {
            if (!userExits.containsKey(id)) {
                new UserExit(id).toParams(this);
            }
        }
        exitIds.clear();
        for (UserExit exit : userExits.values()) {
            exit.toParams(this);
            exitIds.add(exit.getId());
        }
    }

    public Object clone() {
        Flmcntrl copy = (Flmcntrl) super.clone();
        copy.exitIds = new HashSet<String>(exitIds);
        if (userExits != null) {
            copy.userExits = new LinkedHashMap<String, UserExit>();
            for (Map.Entry<String, UserExit> e : userExits.entrySet()) {
                copy.userExits.put(e.getKey(), (UserExit) e.getValue().clone());
            }
        }
        return copy;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        List read = input.readObjectList("userExits"); //$NON-NLS-1$
        userExits = null;
        exitIds = new HashSet<String>();
        if (read != null) {
            userExits = new LinkedHashMap<String, UserExit>();
            for (Object o : read) {
                UserExit exit = (UserExit) o;
                userExits.put(exit.getId(), exit);
                exitIds.add(exit.getId());
            }
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        // No exits are written as none, as before the map was asked for: they are in the operands.
        output.writeObjectList("userExits", //$NON-NLS-1$
                userExits == null || userExits.isEmpty() ? null : new ArrayList<UserExit>(userExits.values()));
    }
}
