package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AUZOutputPdmlDriver;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Texts of objects for logs, error details and toString().
 */
public class DumpUtil {

    /** Names and values given in turn, as "{name1=value1, name2=value2}". */
    public static String fieldsToString(Object[] namesAndValues) {
        StringBuilder sb = new StringBuilder("{"); //$NON-NLS-1$
        for (int i = 0; namesAndValues != null && i + 1 < namesAndValues.length; i += 2) {
            if (i > 0) {
                sb.append(", "); //$NON-NLS-1$
            }
            sb.append(namesAndValues[i]).append('=').append(objectToString(namesAndValues[i + 1]));
        }
        return sb.append('}').toString();
    }

    /** The simple name of the class, or of the object's class; "null" for null. */
    public static String getSimpleClassName(Class cls) {
        return (cls == null) ? "null" : cls.getSimpleName(); //$NON-NLS-1$
    }

    public static String getSimpleClassName(Object object) {
        return (object == null) ? "null" : getSimpleClassName(object.getClass()); //$NON-NLS-1$
    }

    /** Each entry as "key=value", one a line. */
    public static String mapToString(Map map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                sb.append(entry.getKey()).append('=').append(objectToString(entry.getValue())).append('\n');
            }
        }
        return sb.toString();
    }

    /** The fields of the object as its PDML document shows them. */
    public static String multiexternalizableToString(IAUZMultiExternalizable object) {
        if (object == null) {
            return "null"; //$NON-NLS-1$
        }
        try {
            AUZOutputPdmlDriver output = new AUZOutputPdmlDriver();
            output.writeObject(getSimpleClassName(object), object);
            output.flush();
            StringWriter writer = new StringWriter();
            ParserUtil.writeDocument(output.getDocument(), writer, true);
            return writer.toString();
        } catch (IOException e) {
            return getSimpleClassName(object) + " (" + e.getMessage() + ')'; //$NON-NLS-1$
        }
    }

    /**
     * A throwable with its stack, an array with its items, an externalizable object with its
     * fields, anything else as String.valueOf shows it.
     */
    public static String objectToString(Object object) {
        if (object instanceof Throwable) {
            StringWriter writer = new StringWriter();
            ((Throwable) object).printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        if (object instanceof IAUZMultiExternalizable && !hasOwnToString(object)) {
            return multiexternalizableToString((IAUZMultiExternalizable) object);
        }
        return String.valueOf(object);
    }

    private static boolean hasOwnToString(Object object) {
        try {
            return object.getClass().getMethod("toString").getDeclaringClass() != Object.class; //$NON-NLS-1$
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
