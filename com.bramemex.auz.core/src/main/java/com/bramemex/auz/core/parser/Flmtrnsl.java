/*
 * Models one translator statement of a language definition, with its operands held in the operand
 * store inherited from AUZObject and keyed by the keyword constants below. Each getter reads one
 * keyword through getString, getInteger or getBoolean, and each setter writes it back through the
 * matching setter. Text setters pass the value through emptyToNull first, while Boolean and
 * Integer setters store the value as given, null included. MAXRC is the one keyword read both as
 * an Integer and as text, and it is written only as text. The step's name is not an operand: it
 * lives in the inherited label.
 */
package com.bramemex.auz.core.parser;

/**
 * FLMTRNSL: one translator step of a language definition; the label names the step.
 */
public class Flmtrnsl extends AUZObject {

    /**
     * Each value is both the keyword name and the key into the inherited operand store, so
     * changing a value changes which operand the matching getter and setter reach.
     */
    public static final String CALLMETH = "CALLMETH"; //$NON-NLS-1$
    public static final String CALLNAM = "CALLNAM"; //$NON-NLS-1$
    public static final String COMPILE = "COMPILE"; //$NON-NLS-1$
    public static final String DSNAME = "DSNAME"; //$NON-NLS-1$
    public static final String FUNCTN = "FUNCTN"; //$NON-NLS-1$
    public static final String GOODRC = "GOODRC"; //$NON-NLS-1$
    public static final String MAXRC = "MAXRC"; //$NON-NLS-1$
    public static final String INPLIST = "INPLIST"; //$NON-NLS-1$
    public static final String NOSVEXT = "NOSVEXT"; //$NON-NLS-1$
    public static final String OPTIONS = "OPTIONS"; //$NON-NLS-1$
    public static final String OPTFLAG = "OPTFLAG"; //$NON-NLS-1$
    public static final String PARMKWD = "PARMKWD"; //$NON-NLS-1$
    public static final String PDSDATA = "PDSDATA"; //$NON-NLS-1$
    public static final String PORDER = "PORDER"; //$NON-NLS-1$
    public static final String TASKLIB = "TASKLIB"; //$NON-NLS-1$
    public static final String VERSION = "VERSION"; //$NON-NLS-1$

    /**
     * Passes a null parent copybook to the superclass constructor.
     */
    public Flmtrnsl() {
        this(null);
    }

    public Flmtrnsl(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    /**
     * A fixed name that does not depend on the label or on any operand.
     */
    public String getMacroName() {
        return "FLMTRNSL"; //$NON-NLS-1$
    }

    /**
     * Reads the inherited label field directly, while setName goes through setLabel, so whatever
     * setLabel does happens only on writes.
     */
    public String getName() {
        return label;
    }

    public void setName(String name) {
        setLabel(name);
    }

    public String getCallMeth() {
        return getString(CALLMETH);
    }

    public void setCallMeth(String method) {
        // Every text setter in this class follows this pattern: emptyToNull runs before the value
        // is stored.
        setString(CALLMETH, emptyToNull(method));
    }

    public String getCallName() {
        return getString(CALLNAM);
    }

    public void setCallName(String name) {
        setString(CALLNAM, emptyToNull(name));
    }

    public String getCompile() {
        return getString(COMPILE);
    }

    public void setCompile(String compile) {
        setString(COMPILE, emptyToNull(compile));
    }

    public String getDsname() {
        return getString(DSNAME);
    }

    public void setDsname(String dsname) {
        setString(DSNAME, emptyToNull(dsname));
    }

    public String getFunction() {
        return getString(FUNCTN);
    }

    public void setFunction(String function) {
        setString(FUNCTN, emptyToNull(function));
    }

    public Integer getGoodReturnCode() {
        return getInteger(GOODRC);
    }

    public void setGoodReturnCode(Integer rc) {
        setInteger(GOODRC, rc);
    }

    /**
     * Reads the same MAXRC key as getMaximumReturnCodeAsString, only typed as Integer.
     */
    public Integer getMaximumReturnCode() {
        return getInteger(MAXRC);
    }

    public String getMaximumReturnCodeAsString() {
        return getString(MAXRC);
    }

    public void setMaximumReturnCodeAsString(String rc) {
        // Stores through setParam rather than setString. When emptyToNull yields null, null is
        // stored; otherwise the original rc is trimmed, so " 8 " is stored as "8".
        setParam(MAXRC, emptyToNull(rc) == null ? null : rc.trim());
    }

    public Boolean getInputListProcessing() {
        return getBoolean(INPLIST);
    }

    public void setInputListProcessing(Boolean value) {
        // Boolean and Integer setters skip emptyToNull, so null is passed on as is.
        setBoolean(INPLIST, value);
    }

    public String getNoSaveExternal() {
        return getString(NOSVEXT);
    }

    public void setNoSaveExternal(String value) {
        setString(NOSVEXT, emptyToNull(value));
    }

    public String getOptionsString() {
        return getString(OPTIONS);
    }

    public void setOptionsString(String options) {
        setString(OPTIONS, emptyToNull(options));
    }

    public Boolean getOverrideOptions() {
        return getBoolean(OPTFLAG);
    }

    public void setOverrideOptions(Boolean value) {
        setBoolean(OPTFLAG, value);
    }

    public String getParmKeyword() {
        return getString(PARMKWD);
    }

    public void setParmKeyword(String keyword) {
        setString(PARMKWD, emptyToNull(keyword));
    }

    public Boolean getPdsData() {
        return getBoolean(PDSDATA);
    }

    public void setPdsData(Boolean value) {
        setBoolean(PDSDATA, value);
    }

    public Integer getPorder() {
        return getInteger(PORDER);
    }

    public void setPorder(Integer porder) {
        setInteger(PORDER, porder);
    }

    public String getTasklib() {
        return getString(TASKLIB);
    }

    public void setTasklib(String tasklib) {
        setString(TASKLIB, emptyToNull(tasklib));
    }

    public String getVersion() {
        return getString(VERSION);
    }

    public void setVersion(String version) {
        setString(VERSION, emptyToNull(version));
    }
}
