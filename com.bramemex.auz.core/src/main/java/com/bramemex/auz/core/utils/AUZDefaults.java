package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.FlmControl;
import com.bramemex.auz.core.parser.Flmaltc;
import com.bramemex.auz.core.parser.Flmatver;
import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.core.parser.Flmtype;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The defaults of a user (or, as product defaults, of the installation): how jobs run, the
 * settings and control statements a new project starts from, the default types, temporary data
 * sets and user defined project definition data sets, and the allocations new data sets get.
 */
public class AUZDefaults implements IAUZMultiExternalizable {

    /** What mergeDefaults takes over from the product defaults. */
    public static final int MERGE_TYPES = 0;
    public static final int MERGE_TEMPORARY_DATA_SETS = 1;

    private boolean batchMode;
    private List jobCard = new ArrayList();
    private boolean exportAfterBuild;
    private boolean blockExportForIncomplete;
    private boolean eacSupportMode;
    private boolean suppressVSAMConfirmation;
    private String breezeDataSet;
    private Settings settings = new Settings();
    private Flmcntrl flmcntrl = new Flmcntrl();
    private Flmatver atver = new Flmatver();
    private List types = new ArrayList();
    private List temporaryDataSets;
    private List userDefinedProjdefs = new ArrayList();
    private AllocationPDS defaultAllocationPDS = new AllocationPDS();
    private AllocationPDS defaultWrapperAllocation = new AllocationPDS();

    public AUZDefaults() {
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    /** The lines of the job card batch jobs run with. */
    public List getJobCard() {
        return jobCard;
    }

    public void setJobCard(List jobCard) {
        this.jobCard = jobCard;
    }

    public boolean needExportAfterBuild() {
        return exportAfterBuild;
    }

    public void setExportAfterBuild(boolean exportAfterBuild) {
        this.exportAfterBuild = exportAfterBuild;
    }

    public boolean needBlockExportForIncomplete() {
        return blockExportForIncomplete;
    }

    public boolean isEacSupportMode() {
        return eacSupportMode;
    }

    public void setEacSupportMode(boolean eacSupportMode) {
        this.eacSupportMode = eacSupportMode;
    }

    public boolean isSuppressVSAMConfirmation() {
        return suppressVSAMConfirmation;
    }

    public void setSuppressVSAMConfirmation(boolean suppressVSAMConfirmation) {
        this.suppressVSAMConfirmation = suppressVSAMConfirmation;
    }

    public String getBreezeDataSet() {
        return breezeDataSet;
    }

    public void setBreezeDataSet(String breezeDataSet) {
        this.breezeDataSet = breezeDataSet;
    }

    /**
     * Settings for a new project with the given qualifiers: a copy of the default settings with
     * the names set; each project definition data set and SYSLIB named by the default gets the
     * primary qualifier as its first qualifier.
     */
    public Settings getSettings(String primaryName, String alternateName) {
        Settings result = (Settings) ParserUtil.clone(settings);
        result.setPrimaryName(primaryName);
        result.setAlternateName(alternateName);
        // The definition's member is named after the alternate, or the primary project.
        result.setSourceMember(StringUtil.isEmpty(alternateName) ? primaryName : alternateName);
        if (!StringUtil.isEmpty(primaryName)) {
            for (int i = 0; i < result.getProjDefDatasetNames().length; i++) {
                rename(result.getProjdefDataset(i), primaryName);
            }
            for (Iterator it = result.getSyslibs().iterator(); it.hasNext();) {
                rename((DataSet) it.next(), primaryName);
            }
        }
        return result;
    }

    private static void rename(DataSet ds, String firstQualifier) {
        if (ds != null && !StringUtil.isEmpty(ds.getName())) {
            int dot = ds.getName().indexOf('.');
            ds.setName(firstQualifier + ((dot < 0) ? "" : ds.getName().substring(dot))); //$NON-NLS-1$
        }
    }

    /** The default FLMCNTRL: its control data sets and their allocations. */
    public Flmcntrl getFlmcntrl() {
        return flmcntrl;
    }

    /**
     * A new alternate control for the project: the control data sets of the default FLMCNTRL,
     * named with the project as first qualifier, with copies of their allocations.
     */
    public FlmControl getFlmaltc(String projectName) {
        Flmaltc altc = new Flmaltc();
        for (int i = 0; i < FlmControl.DATASET_KEYWORDS.length; i++) {
            DataSet ds = flmcntrl.getDataSetById(i);
            DataSet copy = altc.getDataSetById(i);
            copy.setName(ds.getName());
            rename(copy, projectName);
            if (ds.getAllocation() != null) {
                copy.setAllocation((Allocation) ds.getAllocation().clone());
            }
        }
        return altc;
    }

    /** The default FLMATVER, whose version allocation new group types start from. */
    public Flmatver getAtver() {
        return atver;
    }

    /**
     * Sets the share options of a default VSAM allocation for the VSAMRLS setting of the project:
     * (2,3) for record level sharing, (4,3) without.
     */
    public static void correctDefaultAllocationVSAM(AllocationVSAM allocation, Boolean vsamRls) {
        allocation.setSharedOptionsRegion(Integer.valueOf(ParserUtil.getBooleanValue(vsamRls) ? 2 : 4));
        allocation.setSharedOptionsSystem(Integer.valueOf(3));
    }

    /** The default types (FLMTYPE statements); the live list. */
    public List getTypes() {
        return types;
    }

    /** The default types by name. */
    public Map getDefaultTypesMap() {
        Map map = new LinkedHashMap();
        for (Iterator it = types.iterator(); it.hasNext();) {
            Object type = it.next();
            map.put(((Flmtype) type).getName(), type);
        }
        return map;
    }

    /** The temporary data sets (DataSet), null until set; the live list. */
    public List getTemporaryDataSets() {
        return temporaryDataSets;
    }

    /** The temporary data sets by name. */
    public Map getDefaultTemporaryDataSetsMap() {
        Map map = new LinkedHashMap();
        for (Iterator it = (temporaryDataSets == null) ? new ArrayList().iterator() : temporaryDataSets.iterator(); it.hasNext();) {
            DataSet ds = (DataSet) it.next();
            map.put(ds.getName(), ds);
        }
        return map;
    }

    /** The project definition data sets of user defined types (ProjdefDataset); the live list. */
    public List getUserDefinedProjdefs() {
        return userDefinedProjdefs;
    }

    /** The project definition data sets of user defined types by type. */
    public Map getDefaultProjdefDatasetTypes() {
        Map map = new LinkedHashMap();
        for (Iterator it = userDefinedProjdefs.iterator(); it.hasNext();) {
            ProjdefDataset pd = (ProjdefDataset) it.next();
            map.put(pd.getType(), pd);
        }
        return map;
    }

    public AllocationPDS getDefaultAllocationPDS() {
        return defaultAllocationPDS;
    }

    public AllocationPDS getDefaultWrapperAllocation() {
        return defaultWrapperAllocation;
    }

    /**
     * Takes over the default types (MERGE_TYPES) or temporary data sets
     * (MERGE_TEMPORARY_DATA_SETS) of the product defaults: each one replaces the entry of the same
     * name, the others are added; entries of the user's own stay. The entries taken over are
     * copies, so editing them leaves the product defaults as they are.
     */
    public void mergeDefaults(AUZDefaults productDefaults, int what) {
        productDefaults = (AUZDefaults) ParserUtil.clone(productDefaults);
        if (what == MERGE_TYPES) {
            Map merged = getDefaultTypesMap();
            merged.putAll(productDefaults.getDefaultTypesMap());
            types = new ArrayList(merged.values());
        } else if (what == MERGE_TEMPORARY_DATA_SETS) {
            Map merged = getDefaultTemporaryDataSetsMap();
            merged.putAll(productDefaults.getDefaultTemporaryDataSetsMap());
            temporaryDataSets = new ArrayList(merged.values());
        }
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        batchMode = Boolean.TRUE.equals(input.readBoolean("batchMode")); //$NON-NLS-1$
        jobCard = input.readStringsList("jobCard"); //$NON-NLS-1$
        exportAfterBuild = Boolean.TRUE.equals(input.readBoolean("exportAfterBuild")); //$NON-NLS-1$
        blockExportForIncomplete = Boolean.TRUE.equals(input.readBoolean("blockExportForIncomplete")); //$NON-NLS-1$
        eacSupportMode = Boolean.TRUE.equals(input.readBoolean("eacSupportMode")); //$NON-NLS-1$
        suppressVSAMConfirmation = Boolean.TRUE.equals(input.readBoolean("suppressVSAMConfirmation")); //$NON-NLS-1$
        breezeDataSet = input.readString("breezeDataSet"); //$NON-NLS-1$
        settings = (Settings) input.readObject("settings"); //$NON-NLS-1$
        flmcntrl = (Flmcntrl) input.readObject("flmcntrl"); //$NON-NLS-1$
        atver = (Flmatver) input.readObject("atver"); //$NON-NLS-1$
        types = input.readObjectList("types"); //$NON-NLS-1$
        temporaryDataSets = input.readObjectList("temporaryDataSets"); //$NON-NLS-1$
        userDefinedProjdefs = input.readObjectList("userDefinedProjdefs"); //$NON-NLS-1$
        defaultAllocationPDS = (AllocationPDS) input.readObject("defaultAllocationPDS"); //$NON-NLS-1$
        defaultWrapperAllocation = (AllocationPDS) input.readObject("defaultWrapperAllocation"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeBoolean("batchMode", Boolean.valueOf(batchMode)); //$NON-NLS-1$
        output.writeStringsList("jobCard", jobCard); //$NON-NLS-1$
        output.writeBoolean("exportAfterBuild", Boolean.valueOf(exportAfterBuild)); //$NON-NLS-1$
        output.writeBoolean("blockExportForIncomplete", Boolean.valueOf(blockExportForIncomplete)); //$NON-NLS-1$
        output.writeBoolean("eacSupportMode", Boolean.valueOf(eacSupportMode)); //$NON-NLS-1$
        output.writeBoolean("suppressVSAMConfirmation", Boolean.valueOf(suppressVSAMConfirmation)); //$NON-NLS-1$
        output.writeString("breezeDataSet", breezeDataSet); //$NON-NLS-1$
        output.writeObject("settings", settings); //$NON-NLS-1$
        output.writeObject("flmcntrl", flmcntrl); //$NON-NLS-1$
        output.writeObject("atver", atver); //$NON-NLS-1$
        output.writeObjectList("types", types); //$NON-NLS-1$
        output.writeObjectList("temporaryDataSets", temporaryDataSets); //$NON-NLS-1$
        output.writeObjectList("userDefinedProjdefs", userDefinedProjdefs); //$NON-NLS-1$
        output.writeObject("defaultAllocationPDS", defaultAllocationPDS); //$NON-NLS-1$
        output.writeObject("defaultWrapperAllocation", defaultWrapperAllocation); //$NON-NLS-1$
    }
}
