package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An entry of the JCL conversion table: how a JCL step that runs program PGM becomes a language
 * definition: the parser to use, whether the step is left out, whether DD names are substituted,
 * the allocations by DD name and comment lines.
 */
public class Jcl2ldmlObject implements IAUZMultiExternalizable {

    private String pgm;
    private String parser;
    private Boolean exclude;
    private Boolean ddsubstitution;
    private Map<String, Flmalloc> flmallocMap = new LinkedHashMap<String, Flmalloc>();
    private List comments;

    public Jcl2ldmlObject() {
    }

    public Jcl2ldmlObject(String pgm) {
        this.pgm = pgm;
    }

    public String getPgm() {
        return pgm;
    }

    public void setPgm(String pgm) {
        this.pgm = pgm;
    }

    public String getParser() {
        return parser;
    }

    public void setParser(String parser) {
        this.parser = parser;
    }

    public Boolean getExclude() {
        return exclude;
    }

    public void setExclude(Boolean exclude) {
        this.exclude = exclude;
    }

    public Boolean getDdsubstitution() {
        return ddsubstitution;
    }

    public void setDdsubstitution(Boolean ddsubstitution) {
        this.ddsubstitution = ddsubstitution;
    }

    /** The live map of allocations by DD name. */
    public Map<String, Flmalloc> getFlmallocMap() {
        return flmallocMap;
    }

    /** The live list of comment lines; null when there are none. */
    public List getComments() {
        return comments;
    }

    public void setComments(LinkedList comments) {
        this.comments = comments;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        pgm = input.readString("pgm"); //$NON-NLS-1$
        parser = input.readString("parser"); //$NON-NLS-1$
        exclude = input.readBoolean("exclude"); //$NON-NLS-1$
        ddsubstitution = input.readBoolean("ddsubstitution"); //$NON-NLS-1$
        flmallocMap = new LinkedHashMap<String, Flmalloc>();
        List read = input.readObjectList("allocations"); //$NON-NLS-1$
        if (read != null) {
            for (Object o : read) {
                Flmalloc alloc = (Flmalloc) o;
                flmallocMap.put(alloc.getDdName(), alloc);
            }
        }
        List readComments = input.readStringsList("comments"); //$NON-NLS-1$
        comments = readComments == null ? null : new LinkedList(readComments);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("pgm", pgm); //$NON-NLS-1$
        output.writeString("parser", parser); //$NON-NLS-1$
        output.writeBoolean("exclude", exclude); //$NON-NLS-1$
        output.writeBoolean("ddsubstitution", ddsubstitution); //$NON-NLS-1$
        output.writeObjectList("allocations", new LinkedList<Flmalloc>(flmallocMap.values())); //$NON-NLS-1$
        output.writeStringsList("comments", comments); //$NON-NLS-1$
    }
}
