/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. Validation, build, deploy, export, listing and migration. What only z/OS can do gets
 * the smallest honest result: a build runs the validation and, when that finds no error, writes a
 * text marker (source digest, time, groups) as the load module and a numbered listing; a migration
 * copies the members into the group and type data set and records the accounting in
 * auz/accounting/P.A.properties.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.requests.BuildProjectRequest;
import com.bramemex.auz.core.comm.requests.DeployProjectRequest;
import com.bramemex.auz.core.comm.requests.ExportSourceRequest;
import com.bramemex.auz.core.comm.requests.ListingRequest;
import com.bramemex.auz.core.comm.requests.MigrateRequest;
import com.bramemex.auz.core.comm.requests.RemoteMigrationRequest;
import com.bramemex.auz.core.comm.requests.ValidateProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.FileContentResponsePlus;
import com.bramemex.auz.core.comm.responses.OkResponse;
import com.bramemex.auz.core.comm.responses.MigrateResponse;
import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.parser.AUZProject;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Flmcpylb;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.parser.Flmincls;
import com.bramemex.auz.core.parser.Flmlangl;
import com.bramemex.auz.core.parser.Flmsyslb;
import com.bramemex.auz.core.parser.Flmtrnsl;
import com.bramemex.auz.core.utils.AUZSourceManager;
import com.bramemex.auz.core.utils.MigrateSourceDescriptor;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Report;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

class BuildRequests {

	private final Dispatcher d;
	private final Store store;
	private final Projects projects;

	BuildRequests(Dispatcher d) {
		this.d = d;
		this.store = d.store;
		this.projects = new Projects(d.store);
	}

	private static String name(String p, String a) {
		return ProjectDescription.buildName(p.toUpperCase(), Projects.alt(p, a));
	}

	/** A project named by a request: an open handle, or (p, a) read from the data folder. */
	private class Target {
		String p;
		String a;
		AUZProject project;
		Session.OpenProject open;

		Target(Session s, int handle, String p, String a, AUZSourceManager changed) throws Exception {
			if (p == null) {
				open = s.project(handle);
				this.p = open.p;
				this.a = open.a;
				project = open.project;
			} else {
				this.p = p.toUpperCase();
				this.a = Projects.alt(p, a);
				project = projects.load(this.p, this.a, true);
			}
			if (changed != null) {
				project = ProjectRequests.parse(this.a, changed);
			}
		}
	}

	void register() {
		d.on(ValidateProjectRequest.class, (r, s) -> {
			Target t = new Target(s, r.getProjectId(), r.getPrimaryQualifier(), r.getSecondaryQualifier(), null);
			Report report = Report.newReport();
			validate(t.project, report);
			return Dispatcher.result(report, name(t.p, t.a));
		});
		d.on(BuildProjectRequest.class, (r, s) -> build(r, s));
		d.on(ExportSourceRequest.class, (r, s) -> export(r, s));
		d.on(DeployProjectRequest.class, (r, s) -> {
			Report report = Report.newReport();
			BuildProjectRequest build = r.getBuildRequest();
			boolean ok = append(report, d.handle(build, s));
			if (ok && r.needExport() && r.getExportRequest() != null) {
				ExportSourceRequest export = r.getExportRequest();
				if (export.getChangedSource() == null && build.getPrimaryQualifier() != null
						&& projects.sandboxedBy(build.getPrimaryQualifier(), build.getSecondaryQualifier()) != null) {
					// A sandbox names its original project for the export; what goes there is the
					// sandbox's definition, which the export by the sandbox's own name writes.
					export.setProjectName(build.getPrimaryQualifier(), build.getSecondaryQualifier());
				}
				ok = append(report, d.handle(export, s));
			}
			if (ok && r.getEditRequest() != null) {
				append(report, d.handle(r.getEditRequest(), s));
			}
			String job = (build.getPrimaryQualifier() != null) ? name(build.getPrimaryQualifier(), build.getSecondaryQualifier())
					: String.valueOf(build.getProjectId());
			Dispatcher.finish(report, job);
			SessionRequests.keep(store, s, report, "Deploy " + job, build.isBatchMode()); //$NON-NLS-1$
			return new OkResponse(report);
		});
		d.on(ListingRequest.class, (r, s) -> {
			Session.OpenProject open = s.project(r.getProjectId());
			String listing = (open.listing != null) ? open.listing : store.readIfExists(listingMember(open.p, open.a));
			if (listing == null) {
				throw new HostException("AUZ980 " + name(open.p, open.a)); //$NON-NLS-1$
			}
			return new FileContentResponsePlus(listing.getBytes(StandardCharsets.UTF_8));
		});
		d.on(MigrateRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			AUZProject project = projects.load(p, a, false);
			Report report = Report.newReport();
			List<String> lines = new ArrayList<String>();
			for (Iterator it = r.getSources().iterator(); it.hasNext();) {
				MigrateSourceDescriptor src = (MigrateSourceDescriptor) it.next();
				for (Iterator m = src.getMembers().iterator(); m.hasNext();) {
					String member = String.valueOf(m.next()).toUpperCase();
					String text = store.readIfExists(src.getDataset() + '(' + member + ')');
					migrate(project, p, a, r.getGroup(), r.getType(), member, text, r.getLanguage(), r.getAuthCode(),
							r.getChangeCode(), !Boolean.FALSE.equals(r.getReplace()), report, lines);
				}
			}
			return new MigrateResponse(Dispatcher.finish(report, name(p, a)), lines);
		});
		d.on(RemoteMigrationRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			AUZProject project = projects.load(p, a, false);
			Report report = Report.newReport();
			List<String> lines = new ArrayList<String>();
			for (Iterator it = r.getMigrationControls().iterator(); it.hasNext();) {
				RemoteMigrationRequest.RemoteMigrationControl c = (RemoteMigrationRequest.RemoteMigrationControl) it.next();
				String member = memberName(c.shortFileName != null ? c.shortFileName : c.fileName);
				String text = (c.lines == null) ? null : String.join("\n", (List<String>) c.lines); //$NON-NLS-1$
				migrate(project, p, a, c.group, c.type, member, text, c.language, c.authCode, r.getChangeCode(), true, report, lines);
			}
			return new MigrateResponse(Dispatcher.finish(report, name(p, a)), lines);
		});
	}

	/** A member name from a file name: the part before the first dot, upper case, at most 8 chars. */
	static String memberName(String file) {
		String n = file.replaceAll(".*[/\\\\]", ""); //$NON-NLS-1$ //$NON-NLS-2$
		n = n.contains(".") ? n.substring(0, n.indexOf('.')) : n; //$NON-NLS-1$
		n = n.toUpperCase().replaceAll("[^A-Z0-9@#$]", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A name that is left empty, such as from the file ".profile", or that starts with a
		// digit, such as "123" from "123.cbl", passes here unchanged, whereas z/OS accepts a
		// member name only if it has one to eight characters and starts with a letter or with @, #
		// or $.
		return n.length() > 8 ? n.substring(0, 8) : n;
	}

	/** Copies the records of a sub-answer under a record of its verdict; false when it failed. */
	private static boolean append(Report into, IMessage answer) {
		Report r = (answer instanceof AUZResultResponse) ? ((AUZResultResponse) answer).getReport()
				: (answer instanceof ErrorMessage) ? ((ErrorMessage) answer).getReport() : null;
		if (r == null) {
			into.println("AUZ852 " + answer, 2); //$NON-NLS-1$
			return false;
		}
		int severity = (answer instanceof ErrorMessage) ? 2 : Dispatcher.severity(r);
		into.println(r.getVerdict(), severity);
		into.startSubRecord();
		copy(into, r.getRootRecord());
		into.endSubRecord();
		return severity < 2;
	}

	private static void copy(Report into, Report.ReportRecord parent) {
		for (Iterator it = parent.getSubRecords().iterator(); it.hasNext();) {
			Report.ReportRecord rec = (Report.ReportRecord) it.next();
			into.println(rec.getMessage(), rec.getSeverity());
			if (!rec.getSubRecords().isEmpty()) {
				into.startSubRecord();
				copy(into, rec);
				into.endSubRecord();
			}
		}
	}

	// ---- validation -------------------------------------------------------------------------

	/** The structural checks of a definition, each finding a record of the report. */
	void validate(AUZProject project, Report report) throws Exception {
		int found = 0;
		for (String macro : new String[] { "FLMABEG", "FLMAEND" }) { //$NON-NLS-1$ //$NON-NLS-2$
			int n = 0;
			for (AUZObject o : project.getObjects()) {
				n += macro.equals(o.getMacroName()) ? 1 : 0;
			}
			if (n != 1) {
				report.println("AUZ960 " + macro + ' ' + n, 2); //$NON-NLS-1$
				found++;
			}
		}
		List<String> groups = new ArrayList<String>();
		List<Flmgroup> flmgroups = project.getByClass(Flmgroup.class);
		for (Flmgroup g : flmgroups) {
			if (groups.contains(g.getName().toUpperCase())) {
				report.println("AUZ961 " + g.getName(), 2); //$NON-NLS-1$
				found++;
			}
			groups.add(g.getName().toUpperCase());
		}
		int tops = 0;
		for (Flmgroup g : flmgroups) {
			String to = g.getPromoteGroup();
			if (to == null || to.trim().isEmpty()) {
				tops++;
			} else if (!groups.contains(to.toUpperCase())) {
				report.println("AUZ962 " + g.getName() + ' ' + to, 2); //$NON-NLS-1$
				found++;
			} else {
				Set<String> seen = new HashSet<String>();
				String at = g.getName().toUpperCase();
				while (at != null && seen.add(at)) {
					at = promote(flmgroups, at);
				}
				if (at != null) {
					report.println("AUZ963 " + g.getName(), 2); //$NON-NLS-1$
					found++;
				}
			}
		}
		if (!flmgroups.isEmpty() && tops != 1) {
			report.println("AUZ964 " + tops, 2); //$NON-NLS-1$
			found++;
		}
		List<String> types = new ArrayList<String>();
		for (String t : Projects.types(project)) {
			types.add(t.toUpperCase());
		}
		for (Flmincls i : project.getByClass(Flmincls.class)) {
			for (String t : AUZObject.splitList(i.getTypes())) {
				if (!t.startsWith("@@") && !types.contains(t.toUpperCase())) { //$NON-NLS-1$
					report.println("AUZ965 FLMINCLS " + t, 2); //$NON-NLS-1$
					found++;
				}
			}
		}
		for (Flmalloc al : project.getByClass(Flmalloc.class)) {
			String t = al.getDefaultType();
			if (t != null && !t.startsWith("@@") && !types.contains(t.toUpperCase())) { //$NON-NLS-1$
				report.println("AUZ965 FLMALLOC " + t, 2); //$NON-NLS-1$
				found++;
			}
		}
		for (Flmcpylb c : project.getByClass(Flmcpylb.class)) {
			found += checkDataSet(c.getDatasetName(), "FLMCPYLB", report); //$NON-NLS-1$
		}
		for (Flmsyslb c : project.getByClass(Flmsyslb.class)) {
			found += checkDataSet(c.getDatasetName(), "FLMSYSLB", report); //$NON-NLS-1$
		}
		// Every language needs a translator; PARSE steps come before BUILD steps.
		Flmlangl lang = null;
		int translators = 0;
		boolean built = false;
		for (AUZObject o : project.getObjects()) {
			if (o instanceof Flmlangl || "FLMAEND".equals(o.getMacroName())) { //$NON-NLS-1$
				if (lang != null && translators == 0) {
					report.println("AUZ966 " + lang.getLang(), 2); //$NON-NLS-1$
					found++;
				}
				lang = (o instanceof Flmlangl) ? (Flmlangl) o : null;
				translators = 0;
				built = false;
			} else if (o instanceof Flmtrnsl && lang != null) {
				translators++;
				String f = ((Flmtrnsl) o).getFunction();
				if ("BUILD".equalsIgnoreCase(f)) { //$NON-NLS-1$
					built = true;
				} else if ("PARSE".equalsIgnoreCase(f) && built) { //$NON-NLS-1$
					report.println("AUZ967 " + lang.getLang() + ' ' + ((Flmtrnsl) o).getCallName(), 2); //$NON-NLS-1$
					found++;
				}
			}
		}
		for (String dsn : Projects.controlDataSets(project)) {
			if (!store.exists(dsn) || !"VSAM".equals(store.attrs(dsn).getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
				report.println("AUZ969 " + dsn, 1); //$NON-NLS-1$
				found++;
			}
		}
		for (String g : Projects.groups(project)) {
			for (String t : Projects.types(project)) {
				String dsn = Projects.groupTypeDataSet(project, g, t);
				if (!store.exists(dsn)) {
					report.println("AUZ970 " + dsn, 1); //$NON-NLS-1$
					found++;
				}
			}
		}
		report.println("AUZ971 " + groups.size() + ' ' + types.size() + ' ' + found); //$NON-NLS-1$
	}

	private static String promote(List<Flmgroup> groups, String name) {
		for (Flmgroup g : groups) {
			if (g.getName().equalsIgnoreCase(name)) {
				String to = g.getPromoteGroup();
				return (to == null || to.trim().isEmpty()) ? null : to.toUpperCase();
			}
		}
		return null;
	}

	private int checkDataSet(String dsn, String macro, Report report) {
		if (dsn == null || dsn.contains("@@") || store.exists(dsn)) { //$NON-NLS-1$
			return 0;
		}
		report.println("AUZ968 " + dsn.toUpperCase() + ' ' + macro, 2); //$NON-NLS-1$
		return 1;
	}

	// ---- build and export -----------------------------------------------------------------

	static final String LISTING = ".PROJDEFS.LISTING"; //$NON-NLS-1$

	private static String listingMember(String p, String a) {
		return p + LISTING + '(' + a + ')';
	}

	private AUZResultResponse build(BuildProjectRequest r, Session s) throws Exception {
		Target t = new Target(s, r.getProjectId(), r.getPrimaryQualifier(), r.getSecondaryQualifier(), r.getChangedSource());
		Report report = Report.newReport();
		if (r.isNeedCreateEnvironment()) {
			for (String g : Projects.groups(t.project)) {
				for (String type : Projects.types(t.project)) {
					String dsn = Projects.groupTypeDataSet(t.project, g, type);
					if (!store.exists(dsn)) {
						store.allocate(dsn, null, true);
						report.println("AUZ945 " + dsn); //$NON-NLS-1$
					}
				}
			}
		}
		report.println("AUZ974 " + name(t.p, t.a)); //$NON-NLS-1$
		report.startSubRecord();
		validate(t.project, report);
		report.endSubRecord();
		String source = t.project.generateSource(null);
		StringBuilder listing = new StringBuilder();
		String[] lines = source.split("\n", -1); //$NON-NLS-1$
		for (int i = 0; i < lines.length; i++) {
			listing.append(String.format("%06d %s%n", Integer.valueOf(i + 1), lines[i])); //$NON-NLS-1$
		}
		listing.append(report.toString());
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); //$NON-NLS-1$
		if (Dispatcher.severity(report) >= 2) {
			report.println("AUZ975 " + name(t.p, t.a), 2); //$NON-NLS-1$
		} else if (r.isCompileOnly()) {
			report.println("AUZ973 " + name(t.p, t.a)); //$NON-NLS-1$
		} else {
			StringBuilder marker = new StringBuilder();
			marker.append("DIGEST ").append(digest(source)).append('\n'); //$NON-NLS-1$
			marker.append("BUILT ").append(date).append('\n'); //$NON-NLS-1$
			for (String g : Projects.groups(t.project)) {
				marker.append("GROUP ").append(g).append('\n'); //$NON-NLS-1$
			}
			store.write(Projects.member(t.p, t.a, Projects.LOAD), marker.toString());
			report.println("AUZ972 " + Projects.member(t.p, t.a, Projects.LOAD)); //$NON-NLS-1$
		}
		if (t.open != null) {
			t.open.listing = listing.toString();
		}
		store.write(listingMember(t.p, t.a), listing.toString());
		Dispatcher.finish(report, name(t.p, t.a));
		SessionRequests.keep(store, s, report, "Build " + name(t.p, t.a), r.isBatchMode()); //$NON-NLS-1$
		return new OkResponse(report);
	}

	private static String digest(String text) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(String.format("%02X", Integer.valueOf(hash[i] & 0xff))); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * Writes the generated source back to the definition member; a sandbox's to its original
	 * project's. The edited copy, now exported, goes.
	 */
	private AUZResultResponse export(ExportSourceRequest r, Session s) throws Exception {
		Report report = Report.newReport();
		if (r.getBuildRequest() != null && !append(report, d.handle(r.getBuildRequest(), s))) {
			return Dispatcher.result(report, "export"); //$NON-NLS-1$
		}
		Target t = new Target(s, r.getProjectHandle(), r.getPrimaryQualifier(), r.getSecondaryQualifier(), r.getChangedSource());
		String p = t.p;
		String a = t.a;
		AUZProject project = t.project;
		String[] original = projects.sandboxedBy(p, a);
		if (original != null) {
			project = ProjectRequests.renamed(project, p, original[0]);
			// The development group that the sandbox was made with stays with the sandbox.
			project.getObjects().removeIf(o -> o instanceof Flmgroup && "SANDBOX".equals(((Flmgroup) o).getName())); //$NON-NLS-1$
			p = original[0];
			a = original[1];
		}
		projects.save(p, a, project, false);
		report.println("AUZ976 " + Projects.member(p, a, Projects.SOURCE)); //$NON-NLS-1$
		if (projects.deleteDev(t.p, t.a)) {
			report.println("AUZ939 " + Projects.member(t.p, t.a, Projects.DEV)); //$NON-NLS-1$
		}
		return Dispatcher.result(report, name(p, a));
	}

	// ---- migration ------------------------------------------------------------------------

	/**
	 * Registers one member: checks the type, auth code and language against the definition, copies
	 * the text into the group's data set of the type and records the accounting.
	 */
	void migrate(AUZProject project, String p, String a, String group, String type, String member, String text,
			String lang, String auth, String changeCode, boolean replace, Report report, List<String> lines) throws Exception {
		String problem = null;
		String dsn = (group == null || type == null) ? null : Projects.groupTypeDataSet(project, group, type);
		List<String> langs = new ArrayList<String>();
		for (Flmlangl l : project.getByClass(Flmlangl.class)) {
			langs.add(String.valueOf(l.getLang()).toUpperCase());
		}
		if (text == null) {
			problem = "AUZ981 " + member; //$NON-NLS-1$
		} else if (dsn == null || !Projects.groups(project).contains(group.toUpperCase()) && !Projects.groups(project).contains(group)) {
			problem = "AUZ982 " + group; //$NON-NLS-1$
		} else if (!store.exists(dsn)) {
			problem = "AUZ983 " + type + ' ' + dsn; //$NON-NLS-1$
		} else if (auth != null && !auth.isEmpty() && !Projects.authCodes(project, group).contains(auth)) {
			problem = "AUZ984 " + auth + ' ' + group; //$NON-NLS-1$
		} else if (lang != null && !lang.isEmpty() && !langs.contains(lang.toUpperCase()) && !"ARCHDEF".equalsIgnoreCase(lang)) { //$NON-NLS-1$
			problem = "AUZ985 " + lang; //$NON-NLS-1$
		} else if (!replace && store.exists(dsn + '(' + member + ')')) {
			problem = "AUZ986 " + dsn + '(' + member + ')'; //$NON-NLS-1$
		}
		if (problem != null) {
			report.println(problem, 2);
			lines.add(String.format("%-8s FAILED   %s", member, problem)); //$NON-NLS-1$
			return;
		}
		store.write(dsn + '(' + member + ')', text);
		String file = "auz/accounting/" + p + '.' + a + ".properties"; //$NON-NLS-1$ //$NON-NLS-2$
		Properties accounting = store.properties(file);
		accounting.setProperty(member + '@' + group.toUpperCase() + '.' + type.toUpperCase(), lang + ',' + auth + ',' + changeCode + ','
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())); //$NON-NLS-1$
		store.saveProperties(file, accounting);
		report.println("AUZ987 " + dsn + '(' + member + ')'); //$NON-NLS-1$
		lines.add(String.format("%-8s MIGRATED %s(%s) LANG=%s", member, dsn, member, lang)); //$NON-NLS-1$
	}
}
