/*
 * Models one FLMALLOC statement as named operands on the AUZObject base, where each get/set pair
 * reads or writes the operand under one keyword constant. Plain string operands go through
 * getString/setString, the four file-data and path operands through getParam/setParam, counts
 * through getInteger/setInteger and flags through getBoolean/setBoolean. No accessor here checks a
 * range or an allowed word, so any such check is left to callers or to the base class.
 */
package com.bramemex.auz.core.parser;

/**
 * FLMALLOC: one data set allocated for a translator step (IOTYPE, DDNAME, KEYREF, DFLTTYP and the
 * allocation operands). In the JCL conversion table an allocation also keeps its DD position, the
 * mandatory flag and the FLMSYSLIB flag (DDPOS, MANDATORY, FLMSYSLIB).
 */
public class Flmalloc extends AUZObject {

    /**
     * These are the keys for the operands, and each accessor below passes exactly one of them to
     * the base class. The JCL-table keys DDPOS, MANDATORY and FLMSYSLIB use the same accessors as
     * the statement operands.
     */
    public static final String DDNAME = "DDNAME"; //$NON-NLS-1$
    public static final String IOTYPE = "IOTYPE"; //$NON-NLS-1$
    public static final String KEYREF = "KEYREF"; //$NON-NLS-1$
    public static final String DFLTTYP = "DFLTTYP"; //$NON-NLS-1$
    public static final String DFLTMEM = "DFLTMEM"; //$NON-NLS-1$
    public static final String RECFM = "RECFM"; //$NON-NLS-1$
    public static final String PRINT = "PRINT"; //$NON-NLS-1$
    public static final String DISP = "DISP"; //$NON-NLS-1$
    public static final String DSNTYPE = "DSNTYPE"; //$NON-NLS-1$
    public static final String INCLS = "INCLS"; //$NON-NLS-1$
    public static final String LANG = "LANG"; //$NON-NLS-1$
    public static final String MEMBER = "MEMBER"; //$NON-NLS-1$
    /**
     * Held as a string through getString/setString, not through the Boolean accessors that the
     * other flags in this class use.
     */
    public static final String FLMSYSLIB = "FLMSYSLIB"; //$NON-NLS-1$
    public static final String FILEDAT = "FILEDAT"; //$NON-NLS-1$
    public static final String PATHOPT = "PATHOPT"; //$NON-NLS-1$
    public static final String PATHMDE = "PATHMDE"; //$NON-NLS-1$
    public static final String PATHDSP = "PATHDSP"; //$NON-NLS-1$
    public static final String LRECL = "LRECL"; //$NON-NLS-1$
    public static final String BLKSIZE = "BLKSIZE"; //$NON-NLS-1$
    public static final String RECNUM = "RECNUM"; //$NON-NLS-1$
    public static final String DIRBLKS = "DIRBLKS"; //$NON-NLS-1$
    public static final String NOSAVRC = "NOSAVRC"; //$NON-NLS-1$
    public static final String DDPOS = "DDPOS"; //$NON-NLS-1$
    public static final String ALLCDEL = "ALLCDEL"; //$NON-NLS-1$
    public static final String CATLG = "CATLG"; //$NON-NLS-1$
    public static final String DINIT = "DINIT"; //$NON-NLS-1$
    public static final String ENCODE = "ENCODE"; //$NON-NLS-1$
    public static final String MALLOC = "MALLOC"; //$NON-NLS-1$
    public static final String VIO = "VIO"; //$NON-NLS-1$
    public static final String MANDATORY = "MANDATORY"; //$NON-NLS-1$

    /**
     * With a null parent copybook, AUZProject.memberOf puts this statement in the main member when
     * the source is generated.
     */
    public Flmalloc() {
        this(null);
    }

    public Flmalloc(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    /**
     * AUZProject.getByMacroName compares against this operator, so a lookup for "FLMALLOC" returns
     * the first allocation in the project's list.
     */
    public String getMacroName() {
        return "FLMALLOC"; //$NON-NLS-1$
    }

    public String getDdName() {
        return getString(DDNAME);
    }

    /**
     * The value passes through emptyToNull before setString, and every string setter down to
     * setFlagFLMSYSLIB takes this same step.
     */
    public void setDdName(String value) {
        setString(DDNAME, emptyToNull(value));
    }

    public String getIoType() {
        return getString(IOTYPE);
    }

    public void setIoType(String value) {
        setString(IOTYPE, emptyToNull(value));
    }

    public String getKeyref() {
        return getString(KEYREF);
    }

    public void setKeyref(String value) {
        setString(KEYREF, emptyToNull(value));
    }

    public String getDefaultType() {
        return getString(DFLTTYP);
    }

    public void setDefaultType(String value) {
        setString(DFLTTYP, emptyToNull(value));
    }

    public String getDefaultMember() {
        return getString(DFLTMEM);
    }

    public void setDefaultMember(String value) {
        setString(DFLTMEM, emptyToNull(value));
    }

    public String getRecfm() {
        return getString(RECFM);
    }

    public void setRecfm(String value) {
        setString(RECFM, emptyToNull(value));
    }

    public String getPrint() {
        return getString(PRINT);
    }

    public void setPrint(String value) {
        setString(PRINT, emptyToNull(value));
    }

    public String getDisp() {
        return getString(DISP);
    }

    public void setDisp(String value) {
        setString(DISP, emptyToNull(value));
    }

    public String getDsnType() {
        return getString(DSNTYPE);
    }

    public void setDsnType(String value) {
        setString(DSNTYPE, emptyToNull(value));
    }

    public String getIncls() {
        return getString(INCLS);
    }

    public void setIncls(String value) {
        setString(INCLS, emptyToNull(value));
    }

    public String getLang() {
        return getString(LANG);
    }

    public void setLang(String value) {
        setString(LANG, emptyToNull(value));
    }

    public String getMember() {
        return getString(MEMBER);
    }

    public void setMember(String value) {
        setString(MEMBER, emptyToNull(value));
    }

    public String getFlagFLMSYSLIB() {
        return getString(FLMSYSLIB);
    }

    /**
     * Takes the same emptyToNull step as the other string setters, and the flag text is stored as
     * given rather than parsed as a Boolean.
     */
    public void setFlagFLMSYSLIB(String value) {
        setString(FLMSYSLIB, emptyToNull(value));
    }

    /** The operand as written, e.g. "(OCREAT,OWRONLY)". */
    public String getFileData() {
        // Read through getParam instead of getString, the same accessor that CopyBook uses for its
        // member name.
        return getParam(FILEDAT);
    }

    public void setFileData(String value) {
        // setParam also receives the value after emptyToNull, and the FILEDAT and three PATH
        // setters all share this form.
        setParam(FILEDAT, emptyToNull(value));
    }

    /** The operand as written, e.g. "(OCREAT,OWRONLY)". */
    public String getPathOptions() {
        return getParam(PATHOPT);
    }

    public void setPathOptions(String value) {
        setParam(PATHOPT, emptyToNull(value));
    }

    /** The operand as written, e.g. "(OCREAT,OWRONLY)". */
    public String getPathModes() {
        return getParam(PATHMDE);
    }

    public void setPathModes(String value) {
        setParam(PATHMDE, emptyToNull(value));
    }

    /** The operand as written, e.g. "(OCREAT,OWRONLY)". */
    public String getPathDisposition() {
        return getParam(PATHDSP);
    }

    public void setPathDisposition(String value) {
        setParam(PATHDSP, emptyToNull(value));
    }

    public Integer getLrecl() {
        return getInteger(LRECL);
    }

    /**
     * Integers go to setInteger as given, with no emptyToNull step and no range check, so null,
     * zero and negative values all reach the base class.
     */
    public void setLrecl(Integer value) {
        setInteger(LRECL, value);
    }

    public Integer getBlksize() {
        return getInteger(BLKSIZE);
    }

    public void setBlksize(Integer value) {
        setInteger(BLKSIZE, value);
    }

    public Integer getNumRecs() {
        return getInteger(RECNUM);
    }

    public void setNumRecs(Integer value) {
        setInteger(RECNUM, value);
    }

    public Integer getDirBlocks() {
        return getInteger(DIRBLKS);
    }

    public void setDirBlocks(Integer value) {
        setInteger(DIRBLKS, value);
    }

    public Integer getNosavrc() {
        return getInteger(NOSAVRC);
    }

    /**
     * NOSAVRC is kept as an Integer like the size operands, with no bound check here.
     */
    public void setNosavrc(Integer value) {
        setInteger(NOSAVRC, value);
    }

    public Integer getDdPosition() {
        return getInteger(DDPOS);
    }

    /**
     * Nothing here checks that the position is positive or unique among the allocations.
     */
    public void setDdPosition(Integer value) {
        setInteger(DDPOS, value);
    }

    /**
     * The Boolean accessors use the wrapper type, so a flag can be true, false or null. What null
     * means is decided by getBoolean and setBoolean.
     */
    public Boolean getAllcdel() {
        return getBoolean(ALLCDEL);
    }

    public void setAllcdel(Boolean value) {
        setBoolean(ALLCDEL, value);
    }

    public Boolean getCatlg() {
        return getBoolean(CATLG);
    }

    public void setCatlg(Boolean value) {
        setBoolean(CATLG, value);
    }

    public Boolean getDinit() {
        return getBoolean(DINIT);
    }

    public void setDinit(Boolean value) {
        setBoolean(DINIT, value);
    }

    /**
     * Named getEncoding but keyed by ENCODE, and it returns a Boolean flag rather than an encoding
     * name.
     */
    public Boolean getEncoding() {
        return getBoolean(ENCODE);
    }

    public void setEncoding(Boolean value) {
        setBoolean(ENCODE, value);
    }

    public Boolean getMalloc() {
        return getBoolean(MALLOC);
    }

    public void setMalloc(Boolean value) {
        setBoolean(MALLOC, value);
    }

    public Boolean getVio() {
        return getBoolean(VIO);
    }

    public void setVio(Boolean value) {
        setBoolean(VIO, value);
    }

    public Boolean getMandatory() {
        return getBoolean(MANDATORY);
    }

    /**
     * Unlike FLMSYSLIB, this JCL-table flag is a Boolean, so callers set it with true, false or
     * null.
     */
    public void setMandatory(Boolean value) {
        setBoolean(MANDATORY, value);
    }
}
