/*
 * Carries the options of a build. The two constructors choose between an open project's handle and
 * a stored project's qualifiers, and both set fullBuild and batchMode. changedSource, compileOnly,
 * copyResults and needCreateEnvironment are set afterwards through setters. All six options are
 * serialised after the superclass fields, the booleans as Boolean values and changedSource as an
 * object.
 */
package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZSourceManager;

import java.io.IOException;

/**
 * Builds a project: an open project by its handle, or a stored project by its qualifiers
 * (then the qualifiers are set). fullBuild is clear for a test compile.
 */
public class BuildProjectRequest extends OpenOrStoredProjectRequest {

    private boolean fullBuild;
    private boolean batchMode;
    /** source edited by the user, built instead of the generated one, or null */
    private AUZSourceManager changedSource;
    /**
     * These three flags stay false unless their setters are called, because neither constructor
     * takes them.
     */
    private boolean compileOnly;
    private boolean copyResults;
    private boolean needCreateEnvironment;

    /**
     * This constructor is for an open project, and the superclass receives only the handle.
     */
    public BuildProjectRequest(int projectId, boolean fullBuild, boolean batchMode) {
        super(projectId);
        this.fullBuild = fullBuild;
        this.batchMode = batchMode;
    }

    public BuildProjectRequest(String primaryQualifier, String secondaryQualifier, boolean fullBuild,
            boolean batchMode) {
        super(primaryQualifier, secondaryQualifier);
        this.fullBuild = fullBuild;
        this.batchMode = batchMode;
    }

    public boolean isFullBuild() {
        return fullBuild;
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public AUZSourceManager getChangedSource() {
        return changedSource;
    }

    public boolean isCompileOnly() {
        return compileOnly;
    }

    public boolean isCopyResults() {
        return copyResults;
    }

    public boolean isNeedCreateEnvironment() {
        return needCreateEnvironment;
    }

    public void setChangedSource(AUZSourceManager changedSource) {
        this.changedSource = changedSource;
    }

    public void setCompileOnly(boolean compileOnly) {
        this.compileOnly = compileOnly;
    }

    public void setCopyResults(boolean copyResults) {
        this.copyResults = copyResults;
    }

    public void setNeedCreateEnvironment(boolean needCreateEnvironment) {
        this.needCreateEnvironment = needCreateEnvironment;
    }

    /**
     * Sets the same batchMode field that the constructors set and that isBatchMode returns.
     */
    public void setRunBatch(boolean batchMode) {
        this.batchMode = batchMode;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        super.readExternal(input);
        // Boolean.TRUE.equals turns a null or missing Boolean into false instead of throwing, so
        // every flag defaults to false when read.
        fullBuild = Boolean.TRUE.equals(input.readBoolean("fullBuild"));
        batchMode = Boolean.TRUE.equals(input.readBoolean("batchMode"));
        // The cast accepts null, which here means there is no edited source.
        changedSource = (AUZSourceManager) input.readObject("changedSource");
        compileOnly = Boolean.TRUE.equals(input.readBoolean("compileOnly"));
        copyResults = Boolean.TRUE.equals(input.readBoolean("copyResults"));
        needCreateEnvironment = Boolean.TRUE.equals(input.readBoolean("needCreateEnvironment"));
    }

    /**
     * Writes in the same order that readExternal reads: the superclass fields, fullBuild,
     * batchMode, changedSource, then the three later flags.
     */
    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        super.writeExternal(output);
        output.writeBoolean("fullBuild", Boolean.valueOf(fullBuild));
        output.writeBoolean("batchMode", Boolean.valueOf(batchMode));
        output.writeObject("changedSource", changedSource);
        output.writeBoolean("compileOnly", Boolean.valueOf(compileOnly));
        output.writeBoolean("copyResults", Boolean.valueOf(copyResults));
        output.writeBoolean("needCreateEnvironment", Boolean.valueOf(needCreateEnvironment));
    }
}
