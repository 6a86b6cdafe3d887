package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;

/**
 * An SCLM project on the host as the project lists show it: its primary and secondary
 * (alternate) qualifiers and which of its members exist (the load module of the definition, the
 * AUZ settings, the edited copy of the settings). A sandbox names the project it was made from;
 * a project with a sandbox holds the sandbox's description, and a sandbox the description of the
 * deployed project it was made from.
 */
public class ProjectDescription implements IAUZMultiExternalizable {

    private String primaryQualifier;
    private String secondaryQualifier;
    private boolean loadModuleExist;
    private boolean settingsModuleExist;
    private boolean devSettingsModuleExist;
    private boolean projectExists;
    private String sandboxedProjectPrimaryQualifier;
    private String sandboxedProjectSecondaryQualifier;
    private ProjectDescription sandboxingProjectDescription;
    private ProjectDescription deployedProjectDescription;

    public ProjectDescription() {
    }

    public ProjectDescription(String primaryQualifier, String secondaryQualifier, boolean projectExists,
            boolean loadModuleExist, boolean settingsModuleExist, boolean devSettingsModuleExist) {
        this.primaryQualifier = primaryQualifier;
        this.secondaryQualifier = secondaryQualifier;
        this.projectExists = projectExists;
        this.loadModuleExist = loadModuleExist;
        this.settingsModuleExist = settingsModuleExist;
        this.devSettingsModuleExist = devSettingsModuleExist;
    }

    /** "P" for a primary project, "P.A" for an alternate one. */
    public static String buildName(String primaryQualifier, String secondaryQualifier) {
        if (!isAlternate(primaryQualifier, secondaryQualifier)) {
            return primaryQualifier;
        }
        return primaryQualifier + '.' + secondaryQualifier;
    }

    private static boolean isAlternate(String primaryQualifier, String secondaryQualifier) {
        return secondaryQualifier != null && secondaryQualifier.trim().length() > 0
                && !secondaryQualifier.trim().equals(primaryQualifier == null ? null : primaryQualifier.trim());
    }

    public String getPrimaryQualifier() {
        return primaryQualifier;
    }

    public String getSecondaryQualifier() {
        return secondaryQualifier;
    }

    public boolean isAlternate() {
        return isAlternate(primaryQualifier, secondaryQualifier);
    }

    public boolean isPrimary() {
        return !isAlternate();
    }

    /** The name of the project, followed by the sandboxed project's name for a sandbox. */
    public String getDisplayedName() {
        String name = getShortDisplayedName();
        if (isSandbox()) {
            name += '(' + buildName(sandboxedProjectPrimaryQualifier, sandboxedProjectSecondaryQualifier) + ')';
        }
        return name;
    }

    public String getShortDisplayedName() {
        return buildName(primaryQualifier, secondaryQualifier);
    }

    public boolean isLoadModuleExist() {
        return loadModuleExist;
    }

    public boolean isSettingsModuleExist() {
        return settingsModuleExist;
    }

    public boolean isDevSettingsModuleExist() {
        return devSettingsModuleExist;
    }

    public boolean isProjectExists() {
        return projectExists;
    }

    /** True for a sandbox, which names the project it was made from. */
    public boolean isSandbox() {
        return sandboxedProjectPrimaryQualifier != null;
    }

    public String getSandboxedProjectPrimaryQualifier() {
        return sandboxedProjectPrimaryQualifier;
    }

    public String getSandboxedProjectSecondaryQualifier() {
        return sandboxedProjectSecondaryQualifier;
    }

    /** Makes this description a sandbox of the given project. */
    public void setSandboxedProject(String primaryQualifier, String secondaryQualifier) {
        this.sandboxedProjectPrimaryQualifier = primaryQualifier;
        this.sandboxedProjectSecondaryQualifier = secondaryQualifier;
    }

    public boolean hasSandbox() {
        return sandboxingProjectDescription != null;
    }

    /** The sandbox made from this project, or null. */
    public ProjectDescription getSandboxingProjectDescription() {
        return sandboxingProjectDescription;
    }

    public void setSandboxingProjectDescription(ProjectDescription sandbox) {
        this.sandboxingProjectDescription = sandbox;
    }

    /** For a sandbox, the deployed project it was made from. */
    public ProjectDescription getDeployedProjectDescription() {
        return deployedProjectDescription;
    }

    public void setDeployedProjectDescription(ProjectDescription deployed) {
        this.deployedProjectDescription = deployed;
    }

    /** The displayed name, as the progress texts of the project actions show the project. */
    public String toString() {
        return getDisplayedName();
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryQualifier = input.readString("primaryQualifier"); //$NON-NLS-1$
        secondaryQualifier = input.readString("secondaryQualifier"); //$NON-NLS-1$
        projectExists = Boolean.TRUE.equals(input.readBoolean("projectExists")); //$NON-NLS-1$
        loadModuleExist = Boolean.TRUE.equals(input.readBoolean("loadModuleExist")); //$NON-NLS-1$
        settingsModuleExist = Boolean.TRUE.equals(input.readBoolean("settingsModuleExist")); //$NON-NLS-1$
        devSettingsModuleExist = Boolean.TRUE.equals(input.readBoolean("devSettingsModuleExist")); //$NON-NLS-1$
        sandboxedProjectPrimaryQualifier = input.readString("sandboxedProjectPrimaryQualifier"); //$NON-NLS-1$
        sandboxedProjectSecondaryQualifier = input.readString("sandboxedProjectSecondaryQualifier"); //$NON-NLS-1$
        sandboxingProjectDescription = (ProjectDescription) input.readObject("sandboxingProjectDescription"); //$NON-NLS-1$
        deployedProjectDescription = (ProjectDescription) input.readObject("deployedProjectDescription"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryQualifier", primaryQualifier); //$NON-NLS-1$
        output.writeString("secondaryQualifier", secondaryQualifier); //$NON-NLS-1$
        output.writeBoolean("projectExists", Boolean.valueOf(projectExists)); //$NON-NLS-1$
        output.writeBoolean("loadModuleExist", Boolean.valueOf(loadModuleExist)); //$NON-NLS-1$
        output.writeBoolean("settingsModuleExist", Boolean.valueOf(settingsModuleExist)); //$NON-NLS-1$
        output.writeBoolean("devSettingsModuleExist", Boolean.valueOf(devSettingsModuleExist)); //$NON-NLS-1$
        output.writeString("sandboxedProjectPrimaryQualifier", sandboxedProjectPrimaryQualifier); //$NON-NLS-1$
        output.writeString("sandboxedProjectSecondaryQualifier", sandboxedProjectSecondaryQualifier); //$NON-NLS-1$
        output.writeObject("sandboxingProjectDescription", sandboxingProjectDescription); //$NON-NLS-1$
        output.writeObject("deployedProjectDescription", deployedProjectDescription); //$NON-NLS-1$
    }
}
