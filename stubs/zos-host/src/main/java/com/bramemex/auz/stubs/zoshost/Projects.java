/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. SCLM project definitions as the real host keeps them: the macro source of project P,
 * alternate A, is member A of P.PROJDEFS.SOURCE with its COPY members beside it; the load module
 * is member A of P.PROJDEFS.LOAD (here a text marker); the AUZ settings are member A of
 * P.PROJDEFS.AUZSET and the edited copy of the source is member A of P.PROJDEFS.AUZDEV. Sandbox
 * links are in auz/sandboxes.properties (sandbox P.A = original P.A). The object tree of each
 * saved definition member is kept in auz/trees.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.parser.AuthGroup;
import com.bramemex.auz.core.parser.CopyBook;
import com.bramemex.auz.core.parser.AUZProject;
import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class Projects {

	static final String SOURCE = ".PROJDEFS.SOURCE"; //$NON-NLS-1$
	static final String LOAD = ".PROJDEFS.LOAD"; //$NON-NLS-1$
	static final String SETTINGS = ".PROJDEFS.AUZSET"; //$NON-NLS-1$
	static final String DEV = ".PROJDEFS.AUZDEV"; //$NON-NLS-1$
	static final String SANDBOXES = "auz/sandboxes.properties"; //$NON-NLS-1$

	private final Store store;

	Projects(Store store) {
		this.store = store;
	}

	static String alt(String p, String a) {
		return (a == null || a.trim().isEmpty()) ? p.toUpperCase() : a.toUpperCase();
	}

	static String member(String p, String a, String library) {
		return p.toUpperCase() + library + '(' + alt(p, a) + ')';
	}

	boolean exists(String p, String a) throws IOException {
		return store.exists(member(p, a, SOURCE));
	}

	boolean hasDev(String p, String a) throws IOException {
		return store.exists(member(p, a, DEV));
	}

	/** Every project definition: (p, a) of each member of a *.PROJDEFS.SOURCE that holds FLMABEG. */
	List<String[]> all() throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String dsn : store.dataSetNames()) {
			if (dsn.endsWith(SOURCE) && store.isPds(dsn)) {
				String p = dsn.substring(0, dsn.length() - SOURCE.length());
				for (String m : store.members(dsn)) {
					String text = store.read(dsn + '(' + m + ')');
					if (text.matches("(?s).*\\sFLMABEG\\b.*")) { //$NON-NLS-1$
						list.add(new String[] { p, m });
					}
				}
			}
		}
		return list;
	}

	/** The original project of a sandbox, or null. */
	String[] sandboxedBy(String p, String a) throws IOException {
		String v = store.properties(SANDBOXES).getProperty(p.toUpperCase() + '.' + alt(p, a));
		return (v == null) ? null : v.split("\\.", 2); //$NON-NLS-1$
	}

	/** The sandbox of a project, or null. */
	String[] sandboxOf(String p, String a) throws IOException {
		Properties links = store.properties(SANDBOXES);
		String original = p.toUpperCase() + '.' + alt(p, a);
		for (String key : links.stringPropertyNames()) {
			if (original.equals(links.getProperty(key))) {
				return key.split("\\.", 2); //$NON-NLS-1$
			}
		}
		return null;
	}

	ProjectDescription describe(String p, String a) throws IOException {
		return describe(p, a, true);
	}

	/** A description; with links, a project's description also carries its sandbox's. */
	private ProjectDescription describe(String p, String a, boolean links) throws IOException {
		p = p.toUpperCase();
		a = alt(p, a);
		ProjectDescription desc = new ProjectDescription(p, a, exists(p, a), store.exists(member(p, a, LOAD)),
				store.exists(member(p, a, SETTINGS)), hasDev(p, a));
		String[] original = sandboxedBy(p, a);
		if (original != null) {
			desc.setSandboxedProject(original[0], original[1]);
			desc.setDeployedProjectDescription(describe(original[0], original[1], false));
		}
		String[] sandbox = sandboxOf(p, a);
		if (sandbox != null && links) {
			desc.setSandboxingProjectDescription(describe(sandbox[0], sandbox[1], false));
		}
		return desc;
	}

	/** Reads a definition; the edited copy when asked for and present, else the source. */
	AUZProject load(String p, String a, boolean dev) throws Exception {
		final String main = (dev && hasDev(p, a)) ? member(p, a, DEV) : member(p, a, SOURCE);
		String text = store.readIfExists(main);
		if (text == null) {
			throw new HostException("AUZ930 " + ProjectDescription.buildName(p.toUpperCase(), alt(p, a))); //$NON-NLS-1$
		}
		final String pds = Store.dsn(main);
		final String source = p.toUpperCase() + SOURCE;
		AUZProject project = AUZProject.parse(alt(p, a), text, new AUZProject.CopybookReader() {
			public String readCopybook(String name) throws IOException {
				String copy = store.readIfExists(pds + '(' + name.toUpperCase() + ')');
				return (copy != null) ? copy : store.readIfExists(source + '(' + name.toUpperCase() + ')');
			}

			public String getLibrary(String name) {
				return store.exists(pds + '(' + name.toUpperCase() + ')') ? pds : source;
			}
		});
		// The tree kept at the last save holds what the source does not (allocations, group
		// positions, inactive languages); it is used while the source is still the one it gives.
		AUZProject kept = (AUZProject) store.readObject(tree(main));
		if (kept != null && kept.generateMembers().equals(project.generateMembers())) {
			project = kept;
		} else {
			// Without it, the allocations are those of the data sets that exist.
			for (Flmtype t : project.getByClass(Flmtype.class)) {
				for (String g : groups(project)) {
					String dsn = groupTypeDataSet(project, g, t.getName());
					if (t.getAllocation() == null && store.exists(dsn) && store.allocation(dsn) instanceof AllocationPDS) {
						t.setAllocation((AllocationPDS) store.allocation(dsn));
					}
				}
			}
			for (Flmcntrl c : project.getByClass(Flmcntrl.class)) {
				for (int id = 0; id < 8; id++) {
					DataSet ds = c.getDataSetById(id);
					if (ds.getName() != null && ds.getAllocation() == null && store.exists(ds.getName())) {
						ds.setAllocation(store.allocation(ds.getName()));
					}
				}
			}
		}
		project.setSettings(settings(p, a));
		return project;
	}

	private static String tree(String main) {
		return "auz/trees/" + main + ".pdml"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Writes the definition and its COPY members into the source PDS (or the edited copy's). */
	void save(String p, String a, AUZProject project, boolean dev) throws IOException {
		String pds = p.toUpperCase() + (dev ? DEV : SOURCE);
		boolean main = true;
		for (Map.Entry<String, String> e : project.generateMembers().entrySet()) {
			// The first entry is the main member, saved under the project's alternate name.
			String name = main ? alt(p, a) : e.getKey().toUpperCase();
			main = false;
			store.write(pds + '(' + name + ')', e.getValue());
		}
		store.writeObject(tree(pds + '(' + alt(p, a) + ')'), project);
		if (project.getSettings() != null) {
			saveSettings(p, a, project.getSettings());
		}
	}

	/** Deletes the edited copy with the COPY members it holds; false when there is none. */
	boolean deleteDev(String p, String a) throws Exception {
		if (!hasDev(p, a)) {
			return false;
		}
		String pds = p.toUpperCase() + DEV;
		for (CopyBook cb : load(p, a, true).getCopyBooks()) {
			if (pds.equals(cb.getLibrary())) {
				store.delete(pds + '(' + cb.getName().toUpperCase() + ')');
			}
		}
		store.delete(member(p, a, DEV));
		return true;
	}

	/** Whether a save goes to the edited copy. */
	boolean savesToDev(String p, String a) throws IOException {
		return hasDev(p, a);
	}

	Settings settings(String p, String a) throws IOException {
		String text = store.readIfExists(member(p, a, SETTINGS));
		return (text == null) ? null : (Settings) Store.fromPdml(text);
	}

	void saveSettings(String p, String a, Settings settings) throws IOException {
		store.write(member(p, a, SETTINGS), Store.toPdml(settings != null ? settings : new Settings()));
	}

	// ---- what a definition implies ----------------------------------------------------------

	static List<String> groups(AUZProject project) {
		List<String> names = new ArrayList<String>();
		for (Flmgroup g : project.getByClass(Flmgroup.class)) {
			names.add(g.getName());
		}
		return names;
	}

	static List<String> types(AUZProject project) {
		List<String> names = new ArrayList<String>();
		for (Flmtype t : project.getByClass(Flmtype.class)) {
			names.add(t.getName());
		}
		return names;
	}

	/** The data set of a group and type: FLMCNTRL's DSNAME pattern if any, else P.G.T. */
	static String groupTypeDataSet(AUZProject project, String group, String type) {
		String p = project.getProjectName();
		List<Flmcntrl> controls = project.getByClass(Flmcntrl.class);
		String mask = controls.isEmpty() ? null : controls.get(0).getDatasetMask();
		if (mask == null || mask.trim().isEmpty()) {
			return (p + '.' + group + '.' + type).toUpperCase();
		}
		return mask.replace("@@FLMPRJ", p).replace("@@FLMGRP", group).replace("@@FLMTYP", type).toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The control data sets named in FLMCNTRL (accounting, audit, NOPROM, control, cross-dependency). */
	static List<String> controlDataSets(AUZProject project) {
		List<String> names = new ArrayList<String>();
		for (Flmcntrl c : project.getByClass(Flmcntrl.class)) {
			for (int id = 0; id < 8; id++) {
				if (c.getDataSetById(id) != null && c.getDataSetById(id).getName() != null) {
					names.add(c.getDataSetById(id).getName().toUpperCase());
				}
			}
		}
		return names;
	}

	static Set<String> dataSets(AUZProject project) {
		Set<String> names = new LinkedHashSet<String>();
		for (String g : groups(project)) {
			for (String t : types(project)) {
				names.add(groupTypeDataSet(project, g, t));
			}
		}
		names.addAll(controlDataSets(project));
		return names;
	}

	/** The auth codes of a group, with FLMAGRP names expanded to their codes. */
	static List<String> authCodes(AUZProject project, String group) {
		List<String> codes = new ArrayList<String>();
		for (Flmgroup g : project.getByClass(Flmgroup.class)) {
			if (g.getName().equalsIgnoreCase(group) && g.getAuthCodes() != null) {
				for (Object code : g.getAuthCodes()) {
					boolean expanded = false;
					for (AuthGroup ag : project.getByClass(AuthGroup.class)) {
						if (String.valueOf(code).equalsIgnoreCase(ag.getName())) {
							for (Object c : ag.getAuthCodes()) {
								codes.add(String.valueOf(c));
							}
							expanded = true;
						}
					}
					if (!expanded) {
						codes.add(String.valueOf(code));
					}
				}
			}
		}
		return codes;
	}
}
