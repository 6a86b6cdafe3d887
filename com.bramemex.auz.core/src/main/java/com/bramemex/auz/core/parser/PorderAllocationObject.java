package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An entry of the PORDER table: a DD name of a translator and the I/O types (IOTYPE values) that
 * may be allocated to it, in order.
 */
public class PorderAllocationObject implements IAUZMultiExternalizable {

    private String ddName;
    private List<String> ioTypes = new ArrayList<String>();

    public PorderAllocationObject() {
    }

    public PorderAllocationObject(String ddName) {
        this.ddName = ddName;
    }

    public String getDdName() {
        return ddName;
    }

    public void setDdName(String ddName) {
        this.ddName = ddName;
    }

    public void setIoTypesList(List ioTypes) {
        this.ioTypes = new ArrayList<String>();
        for (Object type : ioTypes) {
            this.ioTypes.add(type.toString());
        }
    }

    /** The I/O types keyed by themselves, in order. */
    public Map getIoTypesMap() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String type : ioTypes) {
            map.put(type, type);
        }
        return map;
    }

    /** The I/O types as "S,O,P". */
    public String getIoTypesCommaString() {
        return AUZObject.join(ioTypes, ","); //$NON-NLS-1$
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        ddName = input.readString("ddName"); //$NON-NLS-1$
        List read = input.readStringsList("ioTypes"); //$NON-NLS-1$
        ioTypes = new ArrayList<String>();
        if (read != null) {
            setIoTypesList(read);
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("ddName", ddName); //$NON-NLS-1$
        output.writeStringsList("ioTypes", ioTypes); //$NON-NLS-1$
    }
}
