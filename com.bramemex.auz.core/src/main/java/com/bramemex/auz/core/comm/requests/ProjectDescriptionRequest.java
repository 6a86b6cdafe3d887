package com.bramemex.auz.core.comm.requests;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.ProjectDescription;

import java.io.IOException;

/**
 * Asks for the descriptions of the projects whose qualifiers match the two filters. It is
 * also the stored form of a projects filter, written as "primary@secondary@loadState@settingsState".
 * A state of 0 selects any project, 1 one whose module exists and 2 one whose module is missing.
 */
public class ProjectDescriptionRequest extends Message {

    private String primaryFilter;
    private String secondaryFilter;
    private int loadState;
    private int settingsState;
    /** carried for the caller; the host does not use it */
    private boolean refreshed;

    private ProjectDescriptionRequest() {
        // For reading.
    }

    public ProjectDescriptionRequest(String primaryFilter, String secondaryFilter, int loadState,
            int settingsState, boolean refreshed) {
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
        this.loadState = loadState;
        this.settingsState = settingsState;
        this.refreshed = refreshed;
    }

    public ProjectDescriptionRequest(String primaryFilter, String secondaryFilter) {
        this(primaryFilter, secondaryFilter, 0, 0, false);
    }

    public ProjectDescriptionRequest(String filterString) {
        String[] parts = filterString.split("@");
        primaryFilter = "null".equals(parts[0]) ? null : parts[0];
        secondaryFilter = "null".equals(parts[1]) ? null : parts[1];
        loadState = Integer.parseInt(parts[2]);
        settingsState = Integer.parseInt(parts[3]);
    }

    public String getPrimaryFilter() {
        return primaryFilter;
    }

    public String getSecondaryFilter() {
        return secondaryFilter;
    }

    public int getLoadState() {
        return loadState;
    }

    public int getSettingsState() {
        return settingsState;
    }

    public boolean isRefreshed() {
        return refreshed;
    }

    public String asString() {
        return primaryFilter + "@" + secondaryFilter + "@" + loadState + "@" + settingsState;
    }

    /**
     * Whether this filter selects the project: the qualifiers match the filters, where '*' stands
     * for any characters and '%' for one, ignoring case, and both states agree.
     */
    public boolean matches(ProjectDescription description) {
        return matches(primaryFilter, description.getPrimaryQualifier())
                && matches(secondaryFilter, description.getSecondaryQualifier())
                && matches(loadState, description.isLoadModuleExist())
                && matches(settingsState, description.isSettingsModuleExist());
    }

    private static boolean matches(String filter, String name) {
        if (filter == null || name == null) {
            return filter == null;
        }
        String regex = ("\\Q" + filter.toUpperCase() + "\\E").replace("*", "\\E.*\\Q").replace("%", "\\E.\\Q");
        return name.toUpperCase().matches(regex);
    }

    private static boolean matches(int state, boolean exists) {
        return state == 0 || (state == 1) == exists;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        primaryFilter = input.readString("primaryFilter");
        secondaryFilter = input.readString("secondaryFilter");
        loadState = input.readInteger("loadState").intValue();
        settingsState = input.readInteger("settingsState").intValue();
        refreshed = Boolean.TRUE.equals(input.readBoolean("refreshed"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("primaryFilter", primaryFilter);
        output.writeString("secondaryFilter", secondaryFilter);
        output.writeInteger("loadState", Integer.valueOf(loadState));
        output.writeInteger("settingsState", Integer.valueOf(settingsState));
        output.writeBoolean("refreshed", Boolean.valueOf(refreshed));
    }
}
