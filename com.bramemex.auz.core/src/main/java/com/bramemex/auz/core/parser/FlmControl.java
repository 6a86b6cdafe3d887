package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.DataSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the primary control (FLMCNTRL) and the alternate controls (FLMALTC) share: the data set
 * name pattern (DSNAME), the version data set (VERPDS, VERCOUNT) and the control data sets, each
 * kept as a DataSet (name and allocation) under its id:
 * 0 ACCT, 1 ACCT2, 2 EXPACCT, 3 VERS, 4 VERS2, 5 NOPROM, 6 CONTROL, 7 XDEPDS.
 * The names go into the operands whenever the statement is written or sent.
 */
public abstract class FlmControl extends AUZObject {

    public static final String DSNAME = "DSNAME"; //$NON-NLS-1$
    public static final String VERPDS = "VERPDS"; //$NON-NLS-1$
    public static final String VERCOUNT = "VERCOUNT"; //$NON-NLS-1$

    /** Operand of each control data set, indexed by data set id. */
    public static final String[] DATASET_KEYWORDS = { "ACCT", "ACCT2", "EXPACCT", "VERS", "VERS2", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "NOPROM", "CONTROL", "XDEPDS" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    private DataSet[] datasets = new DataSet[DATASET_KEYWORDS.length];

    protected FlmControl(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getName() {
        return label;
    }

    public void setName(String name) {
        setLabel(name);
    }

    public String getDatasetMask() {
        return getString(DSNAME);
    }

    public void setDatasetMask(String mask) {
        setString(DSNAME, emptyToNull(mask));
    }

    public String getVersionPds() {
        return getString(VERPDS);
    }

    public void setVersionPds(String pds) {
        setString(VERPDS, emptyToNull(pds));
    }

    public Integer getVersionsCount() {
        return getInteger(VERCOUNT);
    }

    public void setVersionsCount(Integer count) {
        setInteger(VERCOUNT, count);
    }

    /**
     * The control data set with the given id; never null, so its name can be set.
     */
    public DataSet getDataSetById(int id) {
        if (datasets[id] == null) {
            datasets[id] = new DataSet();
            datasets[id].setName(getString(DATASET_KEYWORDS[id]));
        }
        return datasets[id];
    }

    public DataSet getPrimAccountingDataset() {
        return getDataSetById(0);
    }

    public DataSet getSecAccountingDataset() {
        return getDataSetById(1);
    }

    public DataSet getExpAccountingDataset() {
        return getDataSetById(2);
    }

    public DataSet getPrimAuditingDataset() {
        return getDataSetById(3);
    }

    public DataSet getSecAuditingDataset() {
        return getDataSetById(4);
    }

    public DataSet getCrossDependencyFile() {
        return getDataSetById(7);
    }

    protected void syncParams() {
        for (int i = 0; i < datasets.length; i++) {
            if (datasets[i] != null) {
                setString(DATASET_KEYWORDS[i], emptyToNull(datasets[i].getName()));
            }
        }
    }

    public Object clone() {
        FlmControl copy = (FlmControl) super.clone();
        copy.datasets = new DataSet[datasets.length];
        for (int i = 0; i < datasets.length; i++) {
            if (datasets[i] != null) {
                DataSet ds = new DataSet();
                ds.setName(datasets[i].getName());
                Allocation allocation = datasets[i].getAllocation();
                ds.setAllocation(allocation == null ? null : (Allocation) allocation.clone());
                copy.datasets[i] = ds;
            }
        }
        return copy;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        datasets = new DataSet[DATASET_KEYWORDS.length];
        List read = input.readObjectList("datasets"); //$NON-NLS-1$
        for (int i = 0; read != null && i < read.size() && i < datasets.length; i++) {
            datasets[i] = (DataSet) read.get(i);
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        List<DataSet> list = new ArrayList<DataSet>();
        for (int i = 0; i < datasets.length; i++) {
            list.add(datasets[i]);
        }
        output.writeObjectList("datasets", list); //$NON-NLS-1$
    }
}
