/*
 * Merges the values of one externalizable object into another by round-tripping both through maps.
 * updateSourceObject writes each object into a fresh MapObjectConverter with writeExternal,
 * overlays the updating map onto the source map, and reads the merged map back into sourceObject
 * with readExternal, while updatingObject is only read. The nested MapObjectConverter acts as both
 * output and input driver, keeping every parameter in a HashMap under its key string. IOExceptions
 * from either step are logged and swallowed, so a failed write yields a partial map and a failed
 * read can leave sourceObject partly updated.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AbstractDriver;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.comm.drivers.ParsedKey;
import com.bramemex.auz.core.utils.debug.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ObjectsUpdater {
    public static final String[] copyright = {
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Sample Vendor Ltd. 2007, 2009 All Rights Reserved." //$NON-NLS-1$
    };
    
    protected IAUZMultiExternalizable sourceObject;
    protected IAUZMultiExternalizable updatingObject;
    
    /**
     * Set to true once a merge finishes and never reset by this class.
     */
    protected boolean isSourceObjectUpdated = false;
    
    public ObjectsUpdater(IAUZMultiExternalizable sourceObject, IAUZMultiExternalizable updatingObject) {
        this.sourceObject = sourceObject;
        this.updatingObject = updatingObject;
    }
    
    public void updateSourceObject() {
        Map sourceObjectAsMap = objectToMap(sourceObject);
        Map updatingObjectAsMap = objectToMap(updatingObject);
        
        updateObjectAsMap(sourceObjectAsMap, updatingObjectAsMap);
        
        mapToSourceObject(sourceObjectAsMap);
        
        isSourceObjectUpdated = true;
    }
    
    /**
     * Every key present in the updating map overwrites the source entry, and keys found only in
     * the source keep their values. Strings follow extra rules: when both sides are empty (null or
     * zero length) the source entry is left as it is, and an empty updating string stores null.
     * Non-string values, including null, are copied as they are. Example: source {name: "A", desc:
     * "", n: 1} and updating {name: "", desc: null, n: null} give {name: null, desc: "", n: null}.
     */
    @SuppressWarnings("unchecked")
    protected void updateObjectAsMap(Map sourceObjectAsMap, Map updatingObjectAsMap) {
        Set entries = updatingObjectAsMap.entrySet();
        
        Iterator i = entries.iterator();
        Entry entry;
        Object key;
        Object updatingValue;
        String updatingStringValue;
        Object sourceValue;
        
        while (i.hasNext()) {
            entry = (Entry) i.next();
            key = entry.getKey();
            
            updatingValue = entry.getValue();
            
            if (updatingValue instanceof String) {
                updatingStringValue = (String)updatingValue;
                
                sourceValue = sourceObjectAsMap.get(key);
                
                // The cast assumes the source holds a String, or nothing, under any key whose
                // updating value is a String.
                if ( isStringEmpty((String)sourceValue) && isStringEmpty(updatingStringValue)) {
                    continue;
                }

                if (isStringEmpty(updatingStringValue)) {
                    updatingStringValue = null;
                }
                
                sourceObjectAsMap.put(key, updatingStringValue);
            } else {
                sourceObjectAsMap.put(key, updatingValue);
            }
        }
    }
    
    /**
     * Returns the converter's live map rather than a copy; if writeExternal throws, whatever was
     * written before the failure is returned.
     */
    protected Map objectToMap(IAUZMultiExternalizable object) {
        MapObjectConverter moc = new MapObjectConverter();
        
        try {
            object.writeExternal(moc);
        } catch (IOException e) {
            Logger.thrown(e);
        }
        
        return moc.getParams();
    }

    /**
     * The merged map is installed by reference, so readExternal reads its entries directly.
     */
    protected void mapToSourceObject(Map map) {
        MapObjectConverter moc = new MapObjectConverter();
        
        moc.setParams(map);
        
        try {
            sourceObject.readExternal(moc);
        } catch (IOException e) {
            Logger.thrown(e);
        }
    }
    
    private boolean isStringEmpty(String s) {
        return (s == null) || (s.length() == 0);
    }
    
    /**
     * Both driver roles share one map: write methods put the value under key.getKey(), and read
     * methods get and cast it back, returning null for a key never written. Values are stored by
     * reference, so readObject and the list readers hand back the very instances that were
     * written, without copying.
     */
    protected static class MapObjectConverter extends AbstractDriver implements IAUZInputDataDriver, IAUZOutputDataDriver {
        protected Map params = new HashMap();

        protected void beforeReadParam(ParsedKey key) throws IOException {
            // Do nothing.
        }

        protected void beforeWriteParam(ParsedKey key) throws IOException {
            // Do nothing.
        }

        public void close() throws IOException {
            // Do nothing.
        }

        public void flush() throws IOException {
            // Do nothing.
        }

        /**
         * Accepts every key, so no parameter is filtered out in either direction.
         */
        protected boolean keyFits(ParsedKey key) {
            return true;
        }

        protected Boolean readBoolean(ParsedKey key) throws IOException {
            return (Boolean) params.get(key.getKey());
        }

        protected List readBooleanList(ParsedKey key) throws IOException {
            return (List) params.get(key.getKey());
        }

        protected Integer readInteger(ParsedKey key) throws IOException {
            return (Integer) params.get(key.getKey());
        }

        protected List readIntegerList(ParsedKey key) throws IOException {
            return (List) params.get(key.getKey());
        }

        protected IAUZMultiExternalizable readObject(ParsedKey key) throws IOException {
            return (IAUZMultiExternalizable) params.get(key.getKey());
        }

        protected List readObjectList(ParsedKey key) throws IOException {
            return (List) params.get(key.getKey());
        }

        protected String readString(ParsedKey key) throws IOException {
            return (String) params.get(key.getKey());
        }

        protected List readStringsList(ParsedKey key) throws IOException {
            return (List) params.get(key.getKey());
        }

        protected byte[] readByteArray(ParsedKey key) throws IOException {
            return (byte[]) params.get(key.getKey());
        }

        protected void writeBoolean(ParsedKey key, Boolean value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeBooleanList(ParsedKey key, List value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeInteger(ParsedKey key, Integer value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeIntegerList(ParsedKey key, List value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeObject(ParsedKey key, IAUZMultiExternalizable value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeObjectList(ParsedKey key, List value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeString(ParsedKey key, String value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeStringsList(ParsedKey key, List value) throws IOException {
            params.put(key.getKey(), value);
        }

        protected void writeByteArray(ParsedKey key, byte[] value) throws IOException {
            params.put(key.getKey(), value);
        }

        public Map getParams() {
            return params;
        }

        /**
         * Replaces the map rather than copying entries into it, so later writes go into the
         * caller's map.
         */
        public void setParams(Map params) {
            this.params = params;
        }
    }
}
