package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AUZ settings of a project, kept beside its definition: its names, the project definition
 * data sets (SOURCE, JCL, PROC, WORK, LIST, LMAP, OBJ, CLIST, then those of user defined types),
 * the SYSLIB data sets, the DB2 bind defaults and the editor's display choices.
 */
public class Settings implements IAUZMultiExternalizable {

    /** The keys of the default project definition data sets, in the order of their indexes. */
    private static final String[] PROJDEF_KEYS = { "source-lib", "jcl-lib", "proc-lib", "work-lib", "list-lib", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "lmap-lib", "obj-lib", "clist-lib" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    private static final int SYSLIB_COUNT = 10;
    /** No free SYSLIB for the library %1. */
    static final String MSG_NO_FREE_SYSLIB = "AUZ910"; //$NON-NLS-1$

    private String primaryName;
    private String alternateName;
    private String sourceMember;
    private boolean pdse;
    private boolean dbcs;
    private String dbcsCodepage;
    private String dbcsLanguage;
    private List projdefDatasets = new ArrayList();
    private List syslibs = new ArrayList();
    private Map projdefsDSTypesMap = new LinkedHashMap();
    private String subsys;
    private String owner;
    private String action;
    private String validate;
    private String isolation;
    private String explain;
    private String qualifier;
    private Boolean externVSAMAlloc;
    private String externVSAMMember;
    private boolean showGroupsInTabularForm;

    public Settings() {
        for (int i = 0; i < PROJDEF_KEYS.length; i++) {
            projdefDatasets.add(new DataSet("", new AllocationPDS())); //$NON-NLS-1$
        }
        for (int i = 0; i < SYSLIB_COUNT; i++) {
            syslibs.add(new DataSet("", new AllocationPDS())); //$NON-NLS-1$
        }
    }

    /** A deep copy, which a wizard can edit and drop on Cancel. */
    public Object clone() {
        return ParserUtil.clone(this);
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public String getAlternateName() {
        return alternateName;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    /** The member of the project definition source. */
    public String getSourceMember() {
        return sourceMember;
    }

    public void setSourceMember(String sourceMember) {
        this.sourceMember = sourceMember;
    }

    public boolean isPdse() {
        return pdse;
    }

    public void setPdse(boolean pdse) {
        this.pdse = pdse;
    }

    public boolean isDbcs() {
        return dbcs;
    }

    public void setDbcs(boolean dbcs) {
        this.dbcs = dbcs;
    }

    public String getDbcsCodepage() {
        return dbcsCodepage;
    }

    public void setDbcsCodepage(String dbcsCodepage) {
        this.dbcsCodepage = dbcsCodepage;
    }

    public String getDbcsLanguage() {
        return dbcsLanguage;
    }

    public void setDbcsLanguage(String dbcsLanguage) {
        this.dbcsLanguage = dbcsLanguage;
    }

    /** The default project definition data set of the index (0 SOURCE ... 7 CLIST). */
    public DataSet getProjdefDataset(int index) {
        return (DataSet) projdefDatasets.get(index);
    }

    /** The names of the default project definition data sets, in the order of their indexes. */
    public String[] getProjDefDatasetNames() {
        return names(projdefDatasets);
    }

    /** The default project definition data sets by key ("source-lib" ... "clist-lib"). */
    public Map getProjdefDatasetsMap() {
        Map map = new LinkedHashMap();
        for (int i = 0; i < PROJDEF_KEYS.length; i++) {
            map.put(PROJDEF_KEYS[i], projdefDatasets.get(i));
        }
        return map;
    }

    /** The project definition data sets of user defined types, by type (the live map). */
    public Map getProjdefsDSTypesMap() {
        return projdefsDSTypesMap;
    }

    public DataSet getSysLib(int index) {
        return (DataSet) syslibs.get(index);
    }

    public void setSysLib(int index, DataSet syslib) {
        syslibs.set(index, syslib);
    }

    public DataSet getSysLib1() {
        return getSysLib(0);
    }

    /** The SYSLIB data sets (the live list; an unused one has an empty name). */
    public List getSyslibs() {
        return syslibs;
    }

    public String[] getSyslibsNames() {
        return names(syslibs);
    }

    private static String[] names(List datasets) {
        String[] names = new String[datasets.size()];
        for (int i = 0; i < names.length; i++) {
            DataSet ds = (DataSet) datasets.get(i);
            names[i] = (ds == null) ? null : ds.getName();
        }
        return names;
    }

    private int syslibIndex(String library) {
        for (int i = 0; i < syslibs.size(); i++) {
            DataSet ds = (DataSet) syslibs.get(i);
            if (ds != null && library != null && library.trim().equalsIgnoreCase(StringUtil.getString(ds.getName()).trim())) {
                return i;
            }
        }
        return -1;
    }

    private int freeSyslibIndex() {
        for (int i = 0; i < syslibs.size(); i++) {
            DataSet ds = (DataSet) syslibs.get(i);
            if (ds == null || StringUtil.isEmpty(ds.getName())) {
                return i;
            }
        }
        return -1;
    }

    /** True when the library is a SYSLIB already or a SYSLIB is free for it. */
    public boolean canAddSyslib(String library) {
        return syslibIndex(library) >= 0 || freeSyslibIndex() >= 0;
    }

    /**
     * Makes the library a SYSLIB with the allocation, in the first free place, unless it is one
     * already. Returns null, or the message (to localize) that no SYSLIB is free.
     */
    public String addSyslib(String library, AllocationPDS allocation) {
        if (syslibIndex(library) >= 0) {
            return null;
        }
        int free = freeSyslibIndex();
        if (free < 0) {
            return Localizer.notlocalizedMessageToString(MSG_NO_FREE_SYSLIB, new String[] { library });
        }
        syslibs.set(free, new DataSet(library, allocation));
        return null;
    }

    /**
     * The DB2 bind defaults by keyword (SUBSYS, OWNER, ACTION, VALIDATE, ISOLATION, EXPLAIN, QUALIFIER);
     * an unset one is empty, as the dialog that edits them shows it.
     */
    public Map getDB2DefaultParameters() {
        Map map = new HashMap();
        map.put("SUBSYS", orEmpty(subsys)); //$NON-NLS-1$
        map.put("OWNER", orEmpty(owner)); //$NON-NLS-1$
        map.put("ACTION", orEmpty(action)); //$NON-NLS-1$
        map.put("VALIDATE", orEmpty(validate)); //$NON-NLS-1$
        map.put("ISOLATION", orEmpty(isolation)); //$NON-NLS-1$
        map.put("EXPLAIN", orEmpty(explain)); //$NON-NLS-1$
        map.put("QUALIFIER", orEmpty(qualifier)); //$NON-NLS-1$
        return map;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value; //$NON-NLS-1$
    }

    public void setSubsys(String subsys) {
        this.subsys = subsys;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setIsolation(String isolation) {
        this.isolation = isolation;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    /** TRUE when the VSAM control data sets are allocated outside (by the member below), else null. */
    public Boolean getExternVSAMAlloc() {
        return externVSAMAlloc;
    }

    public void setExternVSAMAlloc(Boolean externVSAMAlloc) {
        this.externVSAMAlloc = externVSAMAlloc;
    }

    public String getExternVSAMMember() {
        return externVSAMMember;
    }

    public void setExternVSAMMember(String externVSAMMember) {
        this.externVSAMMember = externVSAMMember;
    }

    public boolean isShowGroupsInTabularForm() {
        return showGroupsInTabularForm;
    }

    public void setShowGroupsInTabularForm(boolean showGroupsInTabularForm) {
        this.showGroupsInTabularForm = showGroupsInTabularForm;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryName = input.readString("primaryName"); //$NON-NLS-1$
        alternateName = input.readString("alternateName"); //$NON-NLS-1$
        sourceMember = input.readString("sourceMember"); //$NON-NLS-1$
        pdse = Boolean.TRUE.equals(input.readBoolean("pdse")); //$NON-NLS-1$
        dbcs = Boolean.TRUE.equals(input.readBoolean("dbcs")); //$NON-NLS-1$
        dbcsCodepage = input.readString("dbcsCodepage"); //$NON-NLS-1$
        dbcsLanguage = input.readString("dbcsLanguage"); //$NON-NLS-1$
        projdefDatasets = new ArrayList(input.readObjectList("projdefDatasets")); //$NON-NLS-1$
        syslibs = new ArrayList(input.readObjectList("syslibs")); //$NON-NLS-1$
        projdefsDSTypesMap = new LinkedHashMap();
        for (Iterator it = input.readObjectList("projdefTypes").iterator(); it.hasNext();) { //$NON-NLS-1$
            ProjdefDataset pd = (ProjdefDataset) it.next();
            projdefsDSTypesMap.put(pd.getType(), pd);
        }
        subsys = input.readString("subsys"); //$NON-NLS-1$
        owner = input.readString("owner"); //$NON-NLS-1$
        action = input.readString("action"); //$NON-NLS-1$
        validate = input.readString("validate"); //$NON-NLS-1$
        isolation = input.readString("isolation"); //$NON-NLS-1$
        explain = input.readString("explain"); //$NON-NLS-1$
        qualifier = input.readString("qualifier"); //$NON-NLS-1$
        externVSAMAlloc = input.readBoolean("externVSAMAlloc"); //$NON-NLS-1$
        externVSAMMember = input.readString("externVSAMMember"); //$NON-NLS-1$
        showGroupsInTabularForm = Boolean.TRUE.equals(input.readBoolean("showGroupsInTabularForm")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryName", primaryName); //$NON-NLS-1$
        output.writeString("alternateName", alternateName); //$NON-NLS-1$
        output.writeString("sourceMember", sourceMember); //$NON-NLS-1$
        output.writeBoolean("pdse", Boolean.valueOf(pdse)); //$NON-NLS-1$
        output.writeBoolean("dbcs", Boolean.valueOf(dbcs)); //$NON-NLS-1$
        output.writeString("dbcsCodepage", dbcsCodepage); //$NON-NLS-1$
        output.writeString("dbcsLanguage", dbcsLanguage); //$NON-NLS-1$
        output.writeObjectList("projdefDatasets", projdefDatasets); //$NON-NLS-1$
        output.writeObjectList("syslibs", syslibs); //$NON-NLS-1$
        output.writeObjectList("projdefTypes", new ArrayList(projdefsDSTypesMap.values())); //$NON-NLS-1$
        output.writeString("subsys", subsys); //$NON-NLS-1$
        output.writeString("owner", owner); //$NON-NLS-1$
        output.writeString("action", action); //$NON-NLS-1$
        output.writeString("validate", validate); //$NON-NLS-1$
        output.writeString("isolation", isolation); //$NON-NLS-1$
        output.writeString("explain", explain); //$NON-NLS-1$
        output.writeString("qualifier", qualifier); //$NON-NLS-1$
        output.writeBoolean("externVSAMAlloc", externVSAMAlloc); //$NON-NLS-1$
        output.writeString("externVSAMMember", externVSAMMember); //$NON-NLS-1$
        output.writeBoolean("showGroupsInTabularForm", Boolean.valueOf(showGroupsInTabularForm)); //$NON-NLS-1$
    }
}
