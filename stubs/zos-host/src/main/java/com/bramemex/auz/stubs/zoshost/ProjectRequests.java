/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. Project requests: describing, opening, editing and saving definitions through the
 * core parser, and creating, cloning, deleting and sandboxing projects as file operations on the
 * definition members and the project's data sets.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.requests.AUZProjectRequest;
import com.bramemex.auz.core.comm.requests.AUZProjectUpdateRequest;
import com.bramemex.auz.core.comm.requests.CalculateSandboxNameRequest;
import com.bramemex.auz.core.comm.requests.CloneProjectRequest;
import com.bramemex.auz.core.comm.requests.CloseProjectRequest;
import com.bramemex.auz.core.comm.requests.CompressPDSRequest;
import com.bramemex.auz.core.comm.requests.CreateProjectRequest;
import com.bramemex.auz.core.comm.requests.CreateSandboxRequest;
import com.bramemex.auz.core.comm.requests.DeleteProjectRequest;
import com.bramemex.auz.core.comm.requests.DiscardChangesRequest;
import com.bramemex.auz.core.comm.requests.GenerateSourceRequest;
import com.bramemex.auz.core.comm.requests.ImportFromAdataRequest;
import com.bramemex.auz.core.comm.requests.MakeProjectEditedRequest;
import com.bramemex.auz.core.comm.requests.MigrateOptionsRequest;
import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.core.comm.requests.OpenProjectRequest;
import com.bramemex.auz.core.comm.requests.ProjectDatasetsRequest;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;
import com.bramemex.auz.core.comm.requests.RemoveSandboxRequest;
import com.bramemex.auz.core.comm.requests.ResolveGroupTypePDSRequest;
import com.bramemex.auz.core.comm.requests.SaveProjectAsRequest;
import com.bramemex.auz.core.comm.requests.SaveProjectRequest;
import com.bramemex.auz.core.comm.requests.UpdateWithSourceRequest;
import com.bramemex.auz.core.comm.responses.AUZProjectResponse;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.MigrateOptionsResponse;
import com.bramemex.auz.core.comm.responses.MultipleProjectDescriptionsResponse;
import com.bramemex.auz.core.comm.responses.OpenProjectResponse;
import com.bramemex.auz.core.comm.responses.ProjectDatasetsResponse;
import com.bramemex.auz.core.comm.responses.ProjectDescriptionResponse;
import com.bramemex.auz.core.comm.responses.ProjectEditedResponse;
import com.bramemex.auz.core.comm.responses.ResolveDatasetResponse;
import com.bramemex.auz.core.comm.responses.SandboxNameResponse;
import com.bramemex.auz.core.comm.responses.SaveProjectAsResponse;
import com.bramemex.auz.core.comm.responses.SourceResponse;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.parser.AUZObjectGenerator;
import com.bramemex.auz.core.parser.AUZProject;
import com.bramemex.auz.core.parser.CommentContainer;
import com.bramemex.auz.core.parser.CopyBook;
import com.bramemex.auz.core.parser.FlmControl;
import com.bramemex.auz.core.parser.Flmcntrl;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.parser.Flmlangl;
import com.bramemex.auz.core.parser.Flmproj;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.parser.UserExit;
import com.bramemex.auz.core.parser.UserExitExtended;
import com.bramemex.auz.core.parser.UserMacroDefinition;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.AUZParsingException;
import com.bramemex.auz.core.utils.AUZSourceManager;
import com.bramemex.auz.core.utils.AUZSourceManager.SourceCopybook;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.core.utils.StringUtil;
import com.bramemex.auz.core.utils.UserExitExtendedExt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

class ProjectRequests {

	private final Dispatcher d;
	private final Store store;
	private final Projects projects;

	ProjectRequests(Dispatcher d) {
		this.d = d;
		this.store = d.store;
		this.projects = new Projects(d.store);
	}

	private static String name(String p, String a) {
		return ProjectDescription.buildName(p.toUpperCase(), Projects.alt(p, a));
	}

	void register() {
		d.on(ProjectDescriptionRequest.class, (r, s) -> {
			String pf = r.getPrimaryFilter();
			String af = r.getSecondaryFilter();
			if (pf != null && !(pf + af).matches(".*[*%].*")) { //$NON-NLS-1$
				// One named project: its description, also when it does not exist.
				return new ProjectDescriptionResponse(new ProjectDescription[] { projects.describe(pf, af) });
			}
			List<ProjectDescription> list = new ArrayList<ProjectDescription>();
			for (String[] pa : projects.all()) {
				ProjectDescription desc = projects.describe(pa[0], pa[1]);
				if (r.matches(desc)) {
					list.add(desc);
				}
			}
			return new ProjectDescriptionResponse(list.toArray(new ProjectDescription[list.size()]));
		}, (r, failure) -> new ProjectDescriptionResponse(new ProjectDescription[0]));
		d.on(MultipleProjectDescriptionsRequest.class, (r, s) -> {
			List<ProjectDescription> list = new ArrayList<ProjectDescription>();
			for (String[] pa : projects.all()) {
				ProjectDescription desc = projects.describe(pa[0], pa[1]);
				// Deployed state 1 selects the deployed projects, 2 the ones being edited: not
				// deployed, with an edited copy or with a sandbox. In these two a sandbox comes with
				// the description of its original project, not on its own.
				boolean edited = !desc.isLoadModuleExist() || desc.isDevSettingsModuleExist() || desc.hasSandbox();
				if ((r.getDeployedState() == 0 || !desc.isSandbox()) && pa[0].matches(Store.nameRegex(r.getPrimaryFilter())) && pa[1].matches(Store.nameRegex(r.getSecondaryFilter()))
						&& state(r.getImportedState(), desc.isSettingsModuleExist())
						&& (r.getDeployedState() == 0 || (r.getDeployedState() == 1 ? desc.isLoadModuleExist() : edited))) {
					list.add(desc);
				}
			}
			Report report = Report.newReport();
			report.setVerdict("AUZ931 " + list.size()); //$NON-NLS-1$
			return new MultipleProjectDescriptionsResponse(report, list.toArray(new ProjectDescription[list.size()]));
		});
		d.on(ProjectDatasetsRequest.class, (r, s) -> {
			List<String> names = new ArrayList<String>(Projects.dataSets(projects.load(r.getPrimaryQualifier(), r.getSecondaryQualifier(), true)));
			return new ProjectDatasetsResponse(names.toArray(new String[names.size()]));
		});
		d.on(ResolveGroupTypePDSRequest.class, (r, s) -> new ResolveDatasetResponse(Projects.groupTypeDataSet(
				projects.load(r.getPrimaryQualifier(), r.getSecondaryQualifier(), true), r.getGroup(), r.getType())),
				(r, failure) -> new ResolveDatasetResponse((r.getPrimaryQualifier() + '.' + r.getGroup() + '.' + r.getType()).toUpperCase()));
		d.on(OpenProjectRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			AUZProject project = projects.load(p, a, true);
			if (project.getSettings() == null) {
				// A project without AUZ settings gets them with its first save; its definition's
				// library is the first default data set and SYSLIB, as the New project wizard gives.
				Settings settings = new Settings();
				settings.setPrimaryName(p);
				settings.setAlternateName(a);
				settings.getProjdefDataset(0).setName(p + Projects.SOURCE);
				settings.getSysLib(0).setName(p + Projects.SOURCE);
				project.setSettings(settings);
			}
			return new OpenProjectResponse(s.open(new Session.OpenProject(p, a, project)));
		});
		d.on(AUZProjectRequest.class, (r, s) -> new AUZProjectResponse(s.project(r.getProjectId()).project));
		d.on(AUZProjectUpdateRequest.class, (r, s) -> {
			Session.OpenProject open = s.project(r.getProjectId());
			open.project = r.getProject();
			return Dispatcher.ok("AUZ932 " + name(open.p, open.a)); //$NON-NLS-1$
		});
		d.on(SaveProjectRequest.class, (r, s) -> {
			Session.OpenProject open = s.project(r.getProjectId());
			projects.save(open.p, open.a, open.project, projects.savesToDev(open.p, open.a));
			generateWrappers(open.project);
			return Dispatcher.ok("AUZ933 " + name(open.p, open.a)); //$NON-NLS-1$
		});
		d.on(SaveProjectAsRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			if (projects.exists(p, a)) {
				throw new HostException("AUZ934 " + name(p, a)); //$NON-NLS-1$
			}
			AUZProject project = renamed(r.getProject(), null, p, a);
			Settings settings = (r.getProject().getSettings() != null) ? (Settings) r.getProject().getSettings().clone() : new Settings();
			settings.setPrimaryName(p);
			settings.setAlternateName(a);
			project.setSettings(settings);
			projects.save(p, a, project, false);
			return new SaveProjectAsResponse(project, s.open(new Session.OpenProject(p, a, project)));
		});
		d.on(CloseProjectRequest.class, (r, s) -> {
			s.closeProject(r.getProjectId());
			return Dispatcher.ok("AUZ935 " + r.getProjectId()); //$NON-NLS-1$
		});
		d.on(GenerateSourceRequest.class, (r, s) -> generateSource(r, s));
		d.on(UpdateWithSourceRequest.class, (r, s) -> {
			Session.OpenProject open = s.project(r.getProjectId());
			Report report = Report.newReport();
			try {
				AUZProject project = parse(open.a, r.getSource());
				keepUnchanged(open.project, project);
				// The open project takes the statements, and the settings the source came with.
				open.project.getObjects().clear();
				open.project.getObjects().addAll(project.getObjects());
				if (r.getSource().getAttachedSettings() != null) {
					open.project.setSettings(r.getSource().getAttachedSettings());
				}
				report.println("AUZ936 " + project.getObjects().size()); //$NON-NLS-1$
			} catch (AUZParsingException e) {
				report.println("AUZ937 " + e.getMessage(), 2); //$NON-NLS-1$
			}
			return Dispatcher.result(report, name(open.p, open.a));
		});
		d.on(CreateProjectRequest.class, (r, s) -> create(r.getSettings(), s));
		d.on(ImportFromAdataRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			Report report = Report.newReport();
			AUZProject project = projects.load(p, a, false);
			Settings settings = (r.getSettings() != null) ? r.getSettings() : new Settings();
			settings.setPrimaryName(p);
			settings.setAlternateName(a);
			projects.saveSettings(p, a, settings);
			report.println("AUZ938 " + Projects.member(p, a, Projects.SETTINGS)); //$NON-NLS-1$
			if (r.isRecall()) {
				recall(Projects.dataSets(project), report);
			}
			return Dispatcher.result(report, name(p, a));
		});
		d.on(CloneProjectRequest.class, (r, s) -> clone(r));
		d.on(DeleteProjectRequest.class, (r, s) -> {
			Report report = delete(r.getPrimaryQualifier().toUpperCase(), Projects.alt(r.getPrimaryQualifier(), r.getSecondaryQualifier()), r.getLevel());
			AUZResultResponse result = Dispatcher.result(report, name(r.getPrimaryQualifier(), r.getSecondaryQualifier()));
			if (r.isBatch()) {
				SessionRequests.keep(store, s, report, "Delete " + name(r.getPrimaryQualifier(), r.getSecondaryQualifier()), true); //$NON-NLS-1$
			}
			return result;
		});
		d.on(MakeProjectEditedRequest.class, (r, s) -> makeEdited(r, s));
		d.on(DiscardChangesRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			Report report;
			if (projects.hasDev(p, a)) {
				report = Report.newReport();
				projects.deleteDev(p, a);
				report.println("AUZ939 " + Projects.member(p, a, Projects.DEV)); //$NON-NLS-1$
			} else if (!store.exists(Projects.member(p, a, Projects.LOAD)) || projects.sandboxedBy(p, a) != null) {
				// Nothing was ever deployed, or a sandbox, which holds the changes of its project:
				// discarding the changes is deleting it.
				report = delete(p, a, 0);
			} else {
				report = Report.newReport();
				report.println("AUZ940 " + name(p, a), 2); //$NON-NLS-1$
			}
			if (r.isBatch()) {
				SessionRequests.keep(store, s, report, "Discard " + name(p, a), true); //$NON-NLS-1$
			}
			return Dispatcher.result(report, name(p, a));
		});
		d.on(CalculateSandboxNameRequest.class, (r, s) -> {
			Properties rule = store.properties("auz/sandbox-rule.properties"); //$NON-NLS-1$
			String primary = rule.getProperty("primary"); //$NON-NLS-1$
			if (primary == null) {
				return new SandboxNameResponse(false, null, null);
			}
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			return new SandboxNameResponse(true, substitute(primary, s.user, p, a),
					substitute(rule.getProperty("secondary", "&A"), s.user, p, a)); //$NON-NLS-1$ //$NON-NLS-2$
		});
		d.on(CreateSandboxRequest.class, (r, s) -> Dispatcher.result(createSandbox(r, s),
				name(r.getPrimaryQualifier(), r.getSecondaryQualifier())));
		d.on(RemoveSandboxRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			String[] sandbox = (projects.sandboxedBy(p, a) != null) ? new String[] { p, a } : projects.sandboxOf(p, a);
			if (sandbox == null) {
				throw new HostException("AUZ941 " + name(p, a)); //$NON-NLS-1$
			}
			Report report = delete(sandbox[0], sandbox[1], 2);
			if (r.isBatch()) {
				SessionRequests.keep(store, s, report, "Remove sandbox " + name(sandbox[0], sandbox[1]), true); //$NON-NLS-1$
			}
			return Dispatcher.result(report, name(sandbox[0], sandbox[1]));
		});
		d.on(CompressPDSRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			Report report = Report.newReport();
			boolean recall = Boolean.TRUE.equals(r.getRecall());
			for (String dsn : Projects.dataSets(projects.load(p, a, true))) {
				if (!store.exists(dsn) || !store.isPds(dsn)) {
					continue;
				}
				if (store.isMigrated(dsn) && !recall) {
					report.println("AUZ943 " + dsn); //$NON-NLS-1$
					continue;
				}
				recall(java.util.Collections.singleton(dsn), report);
				// Compressing here only recalls the data set when asked and reports how many
				// members it has; nothing in the store is reorganized, whereas compressing a
				// partitioned data set on z/OS reclaims the space left by deleted and replaced
				// members.
				report.println("AUZ942 " + dsn + ' ' + store.members(dsn).size()); //$NON-NLS-1$
			}
			if (Boolean.TRUE.equals(r.getBatch())) {
				SessionRequests.keep(store, s, report, "Compress " + name(p, a), true); //$NON-NLS-1$
			}
			return Dispatcher.result(report, name(p, a));
		});
		d.on(MigrateOptionsRequest.class, (r, s) -> migrateOptions(projects.load(r.getPrimaryQualifier(), r.getSecondaryQualifier(), false)));
	}

	/** A filter state: 0 any, 1 the module exists, 2 it does not. */
	private static boolean state(int state, boolean exists) {
		return state == 0 || (state == 1) == exists;
	}

	private static String substitute(String rule, String user, String p, String a) {
		return rule.replace("&USER", user).replace("&P", p).replace("&A", a).toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	// ---- source ---------------------------------------------------------------------------

	private SourceResponse generateSource(GenerateSourceRequest r, Session s) throws Exception {
		AUZProject project;
		String p;
		String a;
		if (r.getPrimaryQualifier() != null) {
			p = r.getPrimaryQualifier().toUpperCase();
			a = Projects.alt(p, r.getSecondaryQualifier());
			String[] original = r.isForUnsandboxedProject() ? projects.sandboxedBy(p, a) : null;
			project = projects.load(p, a, true);
			if (original != null) {
				project = renamed(project, p, original[0]);
				p = original[0];
				a = original[1];
			}
		} else {
			Session.OpenProject open = s.project(r.getProjectId());
			project = open.project;
			p = open.p;
			a = open.a;
		}
		if (!r.isIncludeInactiveLanguages()) {
			// An inactive language stays in the project without being used: the source leaves it out.
			project = (AUZProject) ParserUtil.clone(project);
			AUZManager manager = new AUZManager();
			manager.setProject(project);
			for (Flmlangl l : project.getByClass(Flmlangl.class)) {
				if (!l.getActive().booleanValue()) {
					manager.removeLangDef(l);
				}
			}
		}
		String library = p + (projects.savesToDev(p, a) ? Projects.DEV : Projects.SOURCE);
		Map<String, String> members = project.generateMembers();
		SourceCopybook main = new SourceCopybook(library, a, project.generateSource(null), true);
		List<SourceCopybook> copybooks = new ArrayList<SourceCopybook>();
		for (CopyBook cb : project.getCopyBooks()) {
			if (members.containsKey(cb.getName()) && !contains(copybooks, cb.getName())) {
				String lib = (cb.getLibrary() != null) ? cb.getLibrary() : library;
				// Every member is saved with the definition, so every one may be changed.
				copybooks.add(new SourceCopybook(lib, cb.getName().toUpperCase(), members.get(cb.getName()), true));
			}
		}
		String positionCopybook = null;
		Integer positionLine = null;
		AUZObject positioned = (r.getPositionedMacro() != null) ? project.getById(r.getPositionedMacro().getId()) : null;
		if (positioned != null) {
			CopyBook parent = positioned.getParentCopybook();
			List<AUZObject> before = new ArrayList<AUZObject>();
			for (AUZObject o : project.getObjects()) {
				if (o == positioned) {
					break;
				}
				if (parent == null ? o.getParentCopybook() == null : parent.equals(o.getParentCopybook())) {
					before.add(o);
				}
			}
			positionCopybook = (parent == null || parent.getName() == null) ? a : parent.getName().toUpperCase();
			positionLine = Integer.valueOf(AUZObjectGenerator.generate(before).split("\n", -1).length); //$NON-NLS-1$
		}
		return new SourceResponse(new AUZSourceManager(main, copybooks, (project.getSettings() != null) ? project.getSettings() : projects.settings(p, a)), positionCopybook, positionLine);
	}

	private static boolean contains(List<SourceCopybook> copybooks, String member) {
		for (SourceCopybook c : copybooks) {
			if (c.getMember().equalsIgnoreCase(member)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Statements that an edit of the source left as they were stay the objects they were, with
	 * what only the object tree holds (allocations, group positions, inactive languages).
	 */
	private static void keepUnchanged(AUZProject old, AUZProject edited) {
		List<AUZObject> unused = new ArrayList<AUZObject>(old.getObjects());
		List<AUZObject> objects = edited.getObjects();
		for (int i = 0; i < objects.size(); i++) {
			AUZObject o = objects.get(i);
			for (Iterator<AUZObject> it = unused.iterator(); it.hasNext();) {
				AUZObject u = it.next();
				if (u.getClass() == o.getClass() && u.toSource().equals(o.toSource())
						&& java.util.Objects.equals(u.getParentCopybook(), o.getParentCopybook())) {
					objects.set(i, u);
					it.remove();
					break;
				}
			}
		}
	}

	/**
	 * The allocations of the types and control data sets, and the modules that an exit calls through
	 * its wrapper, which the source does not hold, go with a copy.
	 */
	private static void keepAllocations(AUZProject from, AUZProject to) {
		for (AUZObject o : to.getObjects()) {
			for (AUZObject u : from.getObjects()) {
				if (u.getClass() != o.getClass() || !java.util.Objects.equals(u.getLabel(), o.getLabel())) {
					continue;
				}
				if (o instanceof Flmtype) {
					((Flmtype) o).setAllocation(((Flmtype) u).getAllocation());
				}
				for (int id = 0; o instanceof FlmControl && id < FlmControl.DATASET_KEYWORDS.length; id++) {
					((FlmControl) o).getDataSetById(id).setAllocation(((FlmControl) u).getDataSetById(id).getAllocation());
				}
				if (o instanceof Flmcntrl) {
					for (UserExit exit : ((Flmcntrl) u).getUserExitMap().values()) {
						if (exit instanceof UserExitExtended) {
							((Flmcntrl) o).getUserExitMap().put(exit.getId(), (UserExit) exit.clone());
						}
					}
				}
			}
		}
	}

	/** Parses an edited source: the main member, with COPY members taken from the source manager. */
	static AUZProject parse(String member, final AUZSourceManager source) throws AUZParsingException, IOException {
		return AUZProject.parse(member, source.getMainCopybook().getContent(), new AUZProject.CopybookReader() {
			public String readCopybook(String member) {
				SourceCopybook c = source.getCopybook(member.toUpperCase());
				if (c == null) {
					c = source.getCopybook(member);
				}
				return (c != null) ? c.getContent() : null;
			}

			public String getLibrary(String member) {
				SourceCopybook c = source.getCopybook(member.toUpperCase());
				return (c != null) ? c.getLibrary() : null;
			}
		});
	}

	/**
	 * The definition under another project qualifier: the FLMABEG label and every data set name
	 * that starts with the old qualifier are rewritten. A null old qualifier is the definition's own.
	 */
	static AUZProject renamed(AUZProject project, String from, String to) throws AUZParsingException, IOException {
		return renamed(project, from, to, project.getMemberName());
	}

	/** The same, read back as the given main member, with the allocations the source does not hold. */
	static AUZProject renamed(AUZProject project, String from, String to, String member) throws AUZParsingException, IOException {
		String old = (from != null) ? from : project.getProjectName();
		boolean same = old == null || old.equalsIgnoreCase(to);
		final Map<String, String> members = new LinkedHashMap<String, String>();
		String main = null;
		for (Map.Entry<String, String> e : project.generateMembers().entrySet()) {
			String text = same ? e.getValue() : rename(e.getValue(), old, to);
			if (main == null) {
				main = text;
			} else {
				members.put(e.getKey(), text);
			}
		}
		AUZProject renamed = AUZProject.parse(member, main, new AUZProject.CopybookReader() {
			public String readCopybook(String name) {
				return members.get(name);
			}
		});
		keepAllocations(project, renamed);
		return renamed;
	}

	/**
	 * Generates the wrapper of each exit that calls several modules and whose wrapper the user does
	 * not write, into the CLIST library of the settings, unless it is there already.
	 */
	private void generateWrappers(AUZProject project) throws IOException {
		DataSet clist = (project.getSettings() != null) ? (DataSet) project.getSettings().getProjdefDatasetsMap().get("clist-lib") : null; //$NON-NLS-1$
		if (clist == null || StringUtil.isEmpty(clist.getName())) {
			return;
		}
		for (Flmcntrl c : project.getByClass(Flmcntrl.class)) {
			for (UserExit exit : c.getUserExitMap().values()) {
				if (exit instanceof UserExitExtended && !((UserExitExtended) exit).isUserdefWrapper()) {
					UserExitExtendedExt wrapper = new UserExitExtendedExt((UserExitExtended) exit);
					String asset = clist.getName() + '(' + ToolRequests.wrapperName(wrapper) + ')';
					if (!store.exists(asset)) {
						store.write(asset, ToolRequests.wrapper(wrapper));
					}
				}
			}
		}
	}

	/**
	 * Renames statement by statement: each statement is written anew from its renamed operands, so
	 * that a longer name moves the continuation to the next card instead of past column 72.
	 */
	static String rename(String text, String from, String to) throws AUZParsingException {
		String pattern = "(?m)(^|[^A-Z0-9@#$.])" + java.util.regex.Pattern.quote(from.toUpperCase()) + "\\."; //$NON-NLS-1$ //$NON-NLS-2$
		String replacement = "$1" + java.util.regex.Matcher.quoteReplacement(to.toUpperCase()) + '.'; //$NON-NLS-1$
		StringBuilder sb = new StringBuilder();
		for (AUZObject o : AUZObjectGenerator.parse(text, null)) {
			if (o instanceof CommentContainer || o instanceof UserMacroDefinition) {
				sb.append(o.toSource().replaceAll(pattern, replacement));
			} else {
				sb.append(AUZObjectGenerator.formatStatement("FLMABEG".equals(o.getMacroName()) ? to : o.getLabel(), //$NON-NLS-1$
						o.getMacroName(), o.getOperandsText().replaceAll(pattern, replacement)));
			}
		}
		return sb.toString();
	}

	// ---- create, clone, delete ------------------------------------------------------------

	private AUZResultResponse create(Settings settings, Session s) throws Exception {
		String p = settings.getPrimaryName().toUpperCase();
		String a = Projects.alt(p, settings.getAlternateName());
		if (projects.exists(p, a)) {
			throw new HostException("AUZ934 " + name(p, a)); //$NON-NLS-1$
		}
		Report report = Report.newReport();
		AUZDefaults defaults = (AUZDefaults) store.readObject("auz/users/" + s.user + "/profile.pdml"); //$NON-NLS-1$ //$NON-NLS-2$
		if (defaults == null) {
			defaults = (AUZDefaults) store.readObject("auz/product-defaults.pdml"); //$NON-NLS-1$
		}
		List<Flmtype> types = new ArrayList<Flmtype>();
		if (defaults != null) {
			for (Object t : defaults.getTypes()) {
				types.add((Flmtype) t);
			}
		}
		StringBuilder src = new StringBuilder();
		src.append(AUZObjectGenerator.formatStatement(p, "FLMABEG", null)); //$NON-NLS-1$
		src.append(AUZObjectGenerator.formatStatement("DEV", "FLMGROUP", "AC=(P),KEY=Y,PROMOTE=PROD")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		src.append(AUZObjectGenerator.formatStatement("PROD", "FLMGROUP", "AC=(P),KEY=Y")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (types.isEmpty()) {
			for (String t : new String[] { "SOURCE", "ARCHDEF", "LOAD" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				src.append(AUZObjectGenerator.formatStatement(t, "FLMTYPE", null)); //$NON-NLS-1$
			}
		} else {
			for (Flmtype t : types) {
				src.append(t.toSource());
				if (!t.toSource().endsWith("\n")) { //$NON-NLS-1$
					src.append('\n');
				}
			}
		}
		// SCLM requires the control statement with an accounting data set.
		src.append(AUZObjectGenerator.formatStatement(null, "FLMCNTRL", "ACCT=" + p + ".ACCOUNT.FILE")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		src.append(AUZObjectGenerator.formatStatement(null, "FLMAEND", null)); //$NON-NLS-1$
		AUZProject project = AUZProject.parse(a, src.toString(), null);
		projects.save(p, a, project, false);
		report.println("AUZ944 " + Projects.member(p, a, Projects.SOURCE)); //$NON-NLS-1$
		// The project definition data sets, then those of the user defined types.
		List<DataSet> projdefs = new ArrayList<DataSet>();
		for (int i = 0; i < settings.getProjDefDatasetNames().length; i++) {
			projdefs.add(settings.getProjdefDataset(i));
		}
		for (Object pd : settings.getProjdefsDSTypesMap().values()) {
			projdefs.add(((ProjdefDataset) pd).getDataset());
		}
		for (DataSet ds : projdefs) {
			if (ds != null && ds.getName() != null && !store.exists(ds.getName())) {
				store.allocate(ds.getName(), ds.getAllocation(), true);
				report.println("AUZ945 " + ds.getName().toUpperCase()); //$NON-NLS-1$
			}
		}
		for (String g : Projects.groups(project)) {
			for (Flmtype t : project.getByClass(Flmtype.class)) {
				String dsn = Projects.groupTypeDataSet(project, g, t.getName());
				if (!store.exists(dsn)) {
					store.allocate(dsn, t.getAllocation(), true);
					report.println("AUZ945 " + dsn); //$NON-NLS-1$
				}
			}
		}
		projects.saveSettings(p, a, settings);
		report.println("AUZ938 " + Projects.member(p, a, Projects.SETTINGS)); //$NON-NLS-1$
		return Dispatcher.result(report, name(p, a));
	}

	private AUZResultResponse clone(CloneProjectRequest r) throws Exception {
		String p = r.getPrimaryQualifier().toUpperCase();
		String a = Projects.alt(p, r.getSecondaryQualifier());
		String np = r.getNewPrimaryQualifier().toUpperCase();
		String na = Projects.alt(np, r.getNewSecondaryQualifier());
		if (projects.exists(np, na)) {
			throw new HostException("AUZ934 " + name(np, na)); //$NON-NLS-1$
		}
		Report report = Report.newReport();
		AUZProject source = projects.load(p, a, !r.isDeployed());
		AUZProject project = renamed(source, p, np, na);
		projects.save(np, na, project, false);
		report.println("AUZ944 " + Projects.member(np, na, Projects.SOURCE)); //$NON-NLS-1$
		Settings settings = projects.settings(p, a);
		if (settings != null) {
			settings.setPrimaryName(np);
			settings.setAlternateName(na);
			settings.setSourceMember(r.getNewSourceMember());
			projects.saveSettings(np, na, settings);
		}
		if (!np.equals(p) && r.getCloneLevel() > 0) {
			for (String g : Projects.groups(source)) {
				for (String t : Projects.types(source)) {
					String from = Projects.groupTypeDataSet(source, g, t);
					String to = Projects.groupTypeDataSet(project, g, t);
					if (store.exists(from) && !store.exists(to)) {
						store.copyDataSet(from, to, r.getCloneLevel() > 1);
						report.println("AUZ946 " + from + ' ' + to); //$NON-NLS-1$
					}
				}
			}
			// The control data sets too, with their records when the members come along.
			List<String> controls = Projects.controlDataSets(source);
			List<String> copies = Projects.controlDataSets(project);
			for (int i = 0; i < controls.size() && i < copies.size(); i++) {
				if (store.exists(controls.get(i)) && !store.exists(copies.get(i))) {
					store.copyDataSet(controls.get(i), copies.get(i), r.getCloneLevel() > 1);
					report.println("AUZ946 " + controls.get(i) + ' ' + copies.get(i)); //$NON-NLS-1$
				}
			}
		}
		return Dispatcher.result(report, name(np, na));
	}

	/**
	 * Deletes by level: -1 the AUZ settings, 0 also the definition, 1 also the load module, 2 also
	 * the data sets. A sandbox always goes whole, with its link.
	 */
	Report delete(String p, String a, int level) throws Exception {
		Report report = Report.newReport();
		boolean sandbox = projects.sandboxedBy(p, a) != null;
		if (sandbox) {
			level = 2;
		}
		AUZProject project = null;
		if (level >= 2 && projects.exists(p, a)) {
			project = projects.load(p, a, true);
		}
		if (projects.deleteDev(p, a)) {
			report.println("AUZ939 " + Projects.member(p, a, Projects.DEV)); //$NON-NLS-1$
		}
		List<String> assets = new ArrayList<String>();
		assets.add(Projects.member(p, a, Projects.SETTINGS));
		if (level >= 0) {
			assets.add(Projects.member(p, a, Projects.SOURCE));
		}
		if (level >= 1) {
			assets.add(Projects.member(p, a, Projects.LOAD));
		}
		if (project != null) {
			assets.addAll(Projects.dataSets(project));
		}
		for (String asset : assets) {
			if (store.delete(asset)) {
				report.println("AUZ920 " + asset); //$NON-NLS-1$
			}
		}
		if (sandbox) {
			// The sandbox qualifier is its own: its definition data sets go whole once it holds no other project.
			boolean alone = true;
			for (String[] pa : projects.all()) {
				alone &= !pa[0].equals(p);
			}
			for (String library : new String[] { Projects.SOURCE, Projects.LOAD, Projects.SETTINGS, Projects.DEV, BuildRequests.LISTING }) {
				if (alone && store.delete(p + library)) {
					report.println("AUZ920 " + p + library); //$NON-NLS-1$
				}
			}
			Properties links = store.properties(Projects.SANDBOXES);
			links.remove(p + '.' + a);
			store.saveProperties(Projects.SANDBOXES, links);
			report.println("AUZ947 " + name(p, a)); //$NON-NLS-1$
		}
		if (report.getRootRecord().getSubRecords().isEmpty()) {
			report.println("AUZ930 " + name(p, a), 2); //$NON-NLS-1$
		}
		return report;
	}

	// ---- editing and sandboxes ------------------------------------------------------------

	private AUZResultResponse makeEdited(MakeProjectEditedRequest r, Session s) throws Exception {
		String p = r.getPrimaryQualifier().toUpperCase();
		String a = Projects.alt(p, r.getSecondaryQualifier());
		Report report;
		ProjectDescription edited;
		if (r.getSandboxRequest() != null) {
			report = createSandbox(r.getSandboxRequest(), s);
			CreateSandboxRequest sr = r.getSandboxRequest();
			edited = projects.describe(sr.getSandboxPrimaryQualifier(), sr.getSandboxSecondaryQualifier());
		} else {
			report = Report.newReport();
			if (!projects.exists(p, a)) {
				throw new HostException("AUZ930 " + name(p, a)); //$NON-NLS-1$
			}
			if (projects.hasDev(p, a)) {
				report.println("AUZ948 " + name(p, a), 1); //$NON-NLS-1$
			} else {
				// The main member and its COPY members, so that the edited copy is whole.
				projects.save(p, a, projects.load(p, a, false), true);
				report.println("AUZ949 " + Projects.member(p, a, Projects.DEV)); //$NON-NLS-1$
			}
			edited = projects.describe(p, a);
		}
		return new ProjectEditedResponse(Dispatcher.finish(report, name(p, a)), edited);
	}

	/**
	 * Clones the definition (its edited copy when there is one) as the sandbox project: the new
	 * qualifier, a new development group SANDBOX that promotes to the original's lowest group, the
	 * sandbox's group and type data sets, and the link.
	 */
	private Report createSandbox(CreateSandboxRequest r, Session s) throws Exception {
		String p = r.getPrimaryQualifier().toUpperCase();
		String a = Projects.alt(p, r.getSecondaryQualifier());
		if (r.getSandboxPrimaryQualifier() == null) {
			throw new HostException("AUZ950 " + name(p, a)); //$NON-NLS-1$
		}
		String sp = r.getSandboxPrimaryQualifier().toUpperCase();
		String sa = Projects.alt(sp, r.getSandboxSecondaryQualifier());
		if (projects.exists(sp, sa) || projects.sandboxOf(p, a) != null) {
			throw new HostException("AUZ934 " + name(sp, sa)); //$NON-NLS-1$
		}
		Report report = Report.newReport();
		AUZProject original = projects.load(p, a, true);
		String lowest = null;
		List<String> promoted = new ArrayList<String>();
		for (Flmgroup g : original.getByClass(Flmgroup.class)) {
			if (g.getPromoteGroup() != null) {
				promoted.add(g.getPromoteGroup().toUpperCase());
			}
		}
		List<String> auth = new ArrayList<String>();
		for (Flmgroup g : original.getByClass(Flmgroup.class)) {
			if (lowest == null && !promoted.contains(g.getName().toUpperCase())) {
				lowest = g.getName();
				for (Object code : g.getAuthCodes()) {
					auth.add(String.valueOf(code));
				}
			}
		}
		Map<String, String> members = new LinkedHashMap<String, String>();
		String mainText = null;
		for (Map.Entry<String, String> e : original.generateMembers().entrySet()) {
			String text = rename(e.getValue(), p, sp);
			if (mainText == null && lowest != null) {
				StringBuilder sb = new StringBuilder();
				for (String line : text.split("\n", -1)) { //$NON-NLS-1$
					sb.append(line).append('\n');
					if (line.matches("\\S+\\s+FLMABEG\\b.*")) { //$NON-NLS-1$
						sb.append(AUZObjectGenerator.formatStatement("SANDBOX", "FLMGROUP", //$NON-NLS-1$ //$NON-NLS-2$
								(auth.isEmpty() ? "" : "AC=(" + String.join(",", auth) + "),") + "KEY=Y,PROMOTE=" + lowest)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					}
				}
				text = sb.substring(0, sb.length() - 1);
			}
			if (mainText == null) {
				mainText = text;
			} else {
				members.put(e.getKey(), text);
			}
		}
		final Map<String, String> copies = members;
		AUZProject sandbox = AUZProject.parse(sa, mainText, new AUZProject.CopybookReader() {
			public String readCopybook(String member) {
				return copies.get(member);
			}
		});
		projects.save(sp, sa, sandbox, false);
		report.println("AUZ944 " + Projects.member(sp, sa, Projects.SOURCE)); //$NON-NLS-1$
		// Only the new development group gets data sets; the others can be allocated when needed.
		for (String g : new String[] { "SANDBOX" }) { //$NON-NLS-1$
			for (String t : Projects.types(sandbox)) {
				String dsn = Projects.groupTypeDataSet(sandbox, g, t);
				if (!store.exists(dsn)) {
					String model = (lowest != null) ? Projects.groupTypeDataSet(original, lowest, t) : null;
					if (model != null && store.exists(model)) {
						store.copyDataSet(model, dsn, false);
					} else {
						store.allocate(dsn, new AllocationPDS(), true);
					}
					report.println("AUZ945 " + dsn); //$NON-NLS-1$
				}
			}
		}
		// Its own control data sets, empty, like the original's.
		List<String> controls = Projects.controlDataSets(original);
		List<String> sandboxControls = Projects.controlDataSets(sandbox);
		for (int i = 0; i < controls.size() && i < sandboxControls.size(); i++) {
			if (store.exists(controls.get(i)) && !store.exists(sandboxControls.get(i))) {
				store.copyDataSet(controls.get(i), sandboxControls.get(i), false);
				report.println("AUZ945 " + sandboxControls.get(i)); //$NON-NLS-1$
			}
		}
		Settings settings = projects.settings(p, a);
		if (settings != null) {
			settings.setPrimaryName(sp);
			settings.setAlternateName(sa);
			projects.saveSettings(sp, sa, settings);
		}
		Properties links = store.properties(Projects.SANDBOXES);
		links.setProperty(sp + '.' + sa, p + '.' + a);
		store.saveProperties(Projects.SANDBOXES, links);
		report.println("AUZ951 " + name(sp, sa) + ' ' + name(p, a)); //$NON-NLS-1$
		return report;
	}

	// ---- data sets of a project -----------------------------------------------------------

	private void clearMigrated(String dsn) throws IOException {
		Properties attrs = store.attrs(dsn);
		if (attrs.remove("migrated") != null) { //$NON-NLS-1$
			store.saveAttrs(dsn, attrs);
		}
	}

	private void recall(Iterable<String> dataSets, Report report) throws IOException {
		for (String dsn : dataSets) {
			if (store.exists(dsn) && store.isMigrated(dsn)) {
				// A recall here only removes the migrated attribute of the stored data set,
				// whereas on z/OS a recall brings a migrated data set back to disk before it can
				// be used.
				clearMigrated(dsn);
				report.println("AUZ952 " + dsn); //$NON-NLS-1$
			}
		}
	}

	private MigrateOptionsResponse migrateOptions(AUZProject project) throws IOException {
		List<MigrateOptionsResponse.GroupOptions> options = new ArrayList<MigrateOptionsResponse.GroupOptions>();
		List<String> allTypes = new ArrayList<String>();
		List<String> allFB80 = new ArrayList<String>();
		for (String g : Projects.groups(project)) {
			List<String> types = new ArrayList<String>();
			List<String> fb80 = new ArrayList<String>();
			for (String t : Projects.types(project)) {
				String dsn = Projects.groupTypeDataSet(project, g, t);
				if (store.exists(dsn)) {
					types.add(t);
					Properties attrs = store.attrs(dsn);
					if ("FB".equals(attrs.getProperty("RECFM")) && "80".equals(attrs.getProperty("LRECL"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						fb80.add(t);
					}
				}
			}
			addNew(allTypes, types);
			addNew(allFB80, fb80);
			options.add(new MigrateOptionsResponse.GroupOptions(g, types, fb80, Projects.authCodes(project, g)));
		}
		List<String> langs = new ArrayList<String>();
		boolean db2 = false;
		for (Flmlangl l : project.getByClass(Flmlangl.class)) {
			langs.add(l.getLang());
			db2 |= l.getLang() != null && l.getLang().toUpperCase().contains("DB2"); //$NON-NLS-1$
		}
		boolean security = false;
		for (Flmcntrl c : project.getByClass(Flmcntrl.class)) {
			security |= c.isChechSecuritySubsystem();
		}
		return new MigrateOptionsResponse(options, allTypes, allFB80, langs, new ArrayList<Flmproj>(project.getByClass(Flmproj.class)), db2, security);
	}

	private static void addNew(List<String> to, List<String> from) {
		for (Iterator<String> it = from.iterator(); it.hasNext();) {
			String s = it.next();
			if (!to.contains(s)) {
				to.add(s);
			}
		}
	}
}
