/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. The state of one client session: its user, the projects it has open (by handle) and
 * its open upload files.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.parser.AUZProject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Session {

	/** A project definition opened by OpenProjectRequest or SaveProjectAsRequest. */
	static class OpenProject {
		final String p;
		final String a;
		AUZProject project;
		/** The listing of the last build. */
		String listing;

		OpenProject(String p, String a, AUZProject project) {
			this.p = p;
			this.a = a;
			this.project = project;
		}
	}

	final String user;
	private final Map<Integer, OpenProject> projects = new HashMap<Integer, OpenProject>();
	final Map<Integer, Path> uploads = new HashMap<Integer, Path>();
	/** The report files this session wrote and did not make persistent. */
	final List<Path> transientReports = new ArrayList<Path>();
	private int nextHandle = 1;

	Session(String user) {
		this.user = user;
	}

	int open(OpenProject project) {
		int handle = nextHandle++;
		projects.put(Integer.valueOf(handle), project);
		return handle;
	}

	OpenProject project(int handle) throws HostException {
		OpenProject project = projects.get(Integer.valueOf(handle));
		if (project == null) {
			throw new HostException("AUZ854 " + handle); //$NON-NLS-1$
		}
		return project;
	}

	void closeProject(int handle) throws HostException {
		project(handle);
		projects.remove(Integer.valueOf(handle));
	}

	int newUpload(Path file) {
		int handle = nextHandle++;
		uploads.put(Integer.valueOf(handle), file);
		return handle;
	}

	/** Drops the handles and the reports that were not made persistent. */
	void close() {
		projects.clear();
		uploads.clear();
		for (Path p : transientReports) {
			try {
				Files.deleteIfExists(p);
				Files.deleteIfExists(p.resolveSibling(p.getFileName().toString().replace(".pdml", ".properties"))); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException e) {
				// Left for the next run.
			}
		}
	}
}
