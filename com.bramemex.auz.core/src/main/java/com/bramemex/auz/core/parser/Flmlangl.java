package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * FLMLANGL: the start of a language definition (LANG, VERSION and the other language operands).
 * A definition is usually held in a copybook of its own; an inactive one stays in the project
 * without being used.
 */
public class Flmlangl extends AUZObject {

    public static final String LANG = "LANG"; //$NON-NLS-1$

    private boolean active = true;

    public Flmlangl() {
        this(null);
    }

    public Flmlangl(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public String getMacroName() {
        return "FLMLANGL"; //$NON-NLS-1$
    }

    public String getLang() {
        return getString(LANG);
    }

    public void setLang(String lang) {
        setString(LANG, emptyToNull(lang));
    }

    /** The member of the copybook holding the definition, null in the main member. */
    public String getMember() {
        return parentCopybook == null ? null : parentCopybook.getName();
    }

    /** The data set of the copybook holding the definition. */
    public String getLibrary() {
        return parentCopybook == null ? null : parentCopybook.getLibrary();
    }

    public Boolean getActive() {
        return Boolean.valueOf(active);
    }

    public void setActive(Boolean active) {
        this.active = active == null || active.booleanValue();
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        active = !Boolean.FALSE.equals(input.readBoolean("active")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("active", Boolean.valueOf(active)); //$NON-NLS-1$
    }
}
