/*
 * Wraps one stored project filter request as a tree node of the projects subsystem. The node is
 * named for display by the filter's primary and secondary parts, and by the request's string form
 * as its absolute name. It adds no menu actions.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.core.ui.SystemMenuManager;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;

/**
 * Node of one stored project filter of the old "SCLM Projects" subsystem.
 */
public class ProjectFilterResource extends SclmResource {

	private ProjectDescriptionRequest filter;

	public ProjectFilterResource(ProjectsSubSystem subSystem, ProjectDescriptionRequest filter) {
		super(subSystem);
		this.filter = filter;
	}

	public ProjectDescriptionRequest getFilter() {
		return filter;
	}

	public String getDisplayedName() {
		// For example, primary "A" and secondary "B" display as "A.B".
		return filter.getPrimaryFilter() + "." + filter.getSecondaryFilter(); //$NON-NLS-1$
	}

	public String getAbsoluteName() {
		return filter.asString();
	}

	protected String getImageName() {
		return "edited_projects.gif"; //$NON-NLS-1$
	}

	public void addNeededActions(SystemMenuManager menu, String menuGroup) {
	}
}
