package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AbstractValueDriver;
import com.bramemex.auz.core.comm.drivers.ParsedKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Tells whether an object differs from the original given at construction: both are written
 * through this driver, which records every key and value, and the records are compared. A
 * subclass leaves fields out of the comparison by refusing their keys in keyFits.
 */
public class AUZObjectsMultiComparator extends AbstractValueDriver {

    /** Marks the end of an object in a record. */
    private static final Object END = new Object();

    private List<Object> recording;
    private final List<Object> original;

    public AUZObjectsMultiComparator() {
        original = null;
    }

    public AUZObjectsMultiComparator(IAUZMultiExternalizable original) {
        this.original = record(original);
    }

    public boolean isDifferent(IAUZMultiExternalizable object) {
        return !record(object).equals(original);
    }

    private List<Object> record(IAUZMultiExternalizable object) {
        recording = new ArrayList<Object>();
        try {
            writeObject((String) null, object);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot compare " + object, e); //$NON-NLS-1$
        }
        return recording;
    }

    protected void beforeWriteParam(ParsedKey key) throws IOException {
        recording.add(key.getKey());
    }

    /** A plain value or a list of them is recorded as it is, a byte array as its text. */
    protected void write(ParsedKey key, Object value) throws IOException {
        recording.add((value instanceof byte[]) ? Arrays.toString((byte[]) value)
                : (value instanceof List) ? new ArrayList((List) value) : value);
    }

    protected void writeObject(ParsedKey key, IAUZMultiExternalizable value) throws IOException {
        if (value == null) {
            recording.add(null);
            return;
        }
        recording.add(value.getClass().getName());
        value.writeExternal(this);
        recording.add(END);
    }

    protected void writeObjectList(ParsedKey key, List value) throws IOException {
        if (value == null) {
            recording.add(null);
            return;
        }
        recording.add(Integer.valueOf(value.size()));
        for (Iterator it = value.iterator(); it.hasNext();) {
            writeObject(key, (IAUZMultiExternalizable) it.next());
        }
    }

    public void flush() throws IOException {
    }

    public void close() throws IOException {
    }
}
