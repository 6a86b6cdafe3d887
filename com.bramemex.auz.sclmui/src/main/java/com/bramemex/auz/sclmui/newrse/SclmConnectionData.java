package com.bramemex.auz.sclmui.newrse;

import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The project filters of one connection of the old "SCLM Projects" subsystem and the project
 * descriptions the host returned for them.
 */
public class SclmConnectionData {

	private static final Map<String, SclmConnectionData> connections = new HashMap<String, SclmConnectionData>();

	private final List<ProjectDescriptionRequest> projectFilters = new LinkedList<ProjectDescriptionRequest>();
	private final Set<String> refreshedFilters = new HashSet<String>();
	private final Set projectDescriptions = new HashSet();

	/**
	 * @return the data of the subsystem's connection; created empty on first use.
	 */
	public static synchronized SclmConnectionData getSclmConnectionData(ProjectsSubSystem subSystem) {
		String key = subSystem.getSystemConnectionName();
		SclmConnectionData data = connections.get(key);
		if (data == null) {
			data = new SclmConnectionData();
			connections.put(key, data);
		}
		return data;
	}

	public ProjectDescriptionRequest[] getProjectFilters() {
		return projectFilters.toArray(new ProjectDescriptionRequest[projectFilters.size()]);
	}

	public void addFilter(ProjectDescriptionRequest filter) {
		projectFilters.add(filter);
	}

	/**
	 * @return the cached project descriptions of all filters; callers change the set itself.
	 */
	public Set getProjectDescriptions() {
		return projectDescriptions;
	}

	public void setFilterRefreshed(ProjectDescriptionRequest filter, boolean refreshed) {
		if (refreshed) {
			refreshedFilters.add(filter.asString());
		} else {
			refreshedFilters.remove(filter.asString());
		}
	}
}
