package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AbstractDriver;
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
public class AUZObjectsMultiComparator extends AbstractDriver {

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

    protected boolean keyFits(ParsedKey key) {
        return true;
    }

    protected void beforeReadParam(ParsedKey key) throws IOException {
    }

    protected void beforeWriteParam(ParsedKey key) throws IOException {
        recording.add(key.getKey());
    }

    protected void writeString(ParsedKey key, String value) throws IOException {
        recording.add(value);
    }

    protected void writeBoolean(ParsedKey key, Boolean value) throws IOException {
        recording.add(value);
    }

    protected void writeInteger(ParsedKey key, Integer value) throws IOException {
        recording.add(value);
    }

    protected void writeByteArray(ParsedKey key, byte[] value) throws IOException {
        recording.add((value == null) ? null : Arrays.toString(value));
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

    protected void writeStringsList(ParsedKey key, List value) throws IOException {
        recording.add((value == null) ? null : new ArrayList(value));
    }

    protected void writeBooleanList(ParsedKey key, List value) throws IOException {
        recording.add((value == null) ? null : new ArrayList(value));
    }

    protected void writeIntegerList(ParsedKey key, List value) throws IOException {
        recording.add((value == null) ? null : new ArrayList(value));
    }

    public void flush() throws IOException {
    }

    public void close() throws IOException {
    }

    // A comparator only writes.

    protected String readString(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected Boolean readBoolean(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected Integer readInteger(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected byte[] readByteArray(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected IAUZMultiExternalizable readObject(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected List readObjectList(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected List readStringsList(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected List readBooleanList(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }

    protected List readIntegerList(ParsedKey key) throws IOException {
        throw new IOException("A comparator does not read"); //$NON-NLS-1$
    }
}
