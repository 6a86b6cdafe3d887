/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. Architecture definitions, language definitions, DB2 bind CLISTs, user exit wrappers,
 * control data set checks and VSAM maintenance tasks. The host's heuristics become plain text
 * work on the members: ARCHDEF keyword lines (KEYWORD member type), JCL cards (EXEC PGM=,
 * PARM=, DD, INCLUDE, NAME) and language markers in source. A load module cannot be analysed
 * here: its CSECTs are taken from the data set attribute "csects.MODULE", else "csects", when
 * present.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.requests.ArchDefListRequest;
import com.bramemex.auz.core.comm.requests.ArchdefDB2ParserRequest;
import com.bramemex.auz.core.comm.requests.ArchdefDB2Request;
import com.bramemex.auz.core.comm.requests.ArchdefGetCandidatesListRequest;
import com.bramemex.auz.core.comm.requests.ArchefSetCandidatesListRequest;
import com.bramemex.auz.core.comm.requests.CreateArchdefFromJCLorLMRequest;
import com.bramemex.auz.core.comm.requests.CreateArchdefFromJCLorLoadModuleRequest;
import com.bramemex.auz.core.comm.requests.CreateLangDefFromSourceRequest;
import com.bramemex.auz.core.comm.requests.DB2ClistManagementRequest;
import com.bramemex.auz.core.comm.requests.DB2ClistSaveDefaultsRequest;
import com.bramemex.auz.core.comm.requests.DB2_CLISTAddGroupListRequest;
import com.bramemex.auz.core.comm.requests.DB2_CLISTDeleteGroupListRequest;
import com.bramemex.auz.core.comm.requests.DB2_CLISTParserRequest;
import com.bramemex.auz.core.comm.requests.GenerateCopyStatementsInArchdefTextRequest;
import com.bramemex.auz.core.comm.requests.GetHLArchdefRequest;
import com.bramemex.auz.core.comm.requests.GetHLArchdefTextRequest;
import com.bramemex.auz.core.comm.requests.LangDefCreateFromJCLRequest;
import com.bramemex.auz.core.comm.requests.SaveAndMigrateArchdefMemberRequest;
import com.bramemex.auz.core.comm.requests.SaveDB2ArchDefRequest;
import com.bramemex.auz.core.comm.requests.ValidatorToolsCheckControlRequest;
import com.bramemex.auz.core.comm.requests.VsamGetTaskListRequest;
import com.bramemex.auz.core.comm.requests.VsamTaskRunRequest;
import com.bramemex.auz.core.comm.requests.VsamTaskUpdateRequest;
import com.bramemex.auz.core.comm.requests.WrapperSourceRequest;
import com.bramemex.auz.core.comm.requests.WrapperSourceSaveRequest;
import com.bramemex.auz.core.comm.responses.ArchDefListResponse;
import com.bramemex.auz.core.comm.responses.ArchdefDB2ParserResponse;
import com.bramemex.auz.core.comm.responses.ArchdefDB2Response;
import com.bramemex.auz.core.comm.responses.ArchdefTextWithCopyResponse;
import com.bramemex.auz.core.comm.responses.CreateArchdefFromJCLorLoadModuleResponse;
import com.bramemex.auz.core.comm.responses.DB2ClistManagementResponse;
import com.bramemex.auz.core.comm.responses.DB2_CLISTParserResponse;
import com.bramemex.auz.core.comm.responses.DB2_CLISTUpdateResponse;
import com.bramemex.auz.core.comm.responses.GetHLArchdefResponse;
import com.bramemex.auz.core.comm.responses.LangDefResponse;
import com.bramemex.auz.core.comm.responses.StringListResponse;
import com.bramemex.auz.core.comm.responses.ValidatorToolsResponse;
import com.bramemex.auz.core.comm.responses.VsamGetTaskListResponse;
import com.bramemex.auz.core.comm.responses.VsamTaskRunResponse;
import com.bramemex.auz.core.comm.responses.WrapperSourceResponse;
import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.parser.AUZObjectGenerator;
import com.bramemex.auz.core.parser.AUZProject;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.parser.UserExitModule;
import com.bramemex.auz.core.utils.ArchDefDescription;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;
import com.bramemex.auz.core.utils.HLArchdefDescriptor;
import com.bramemex.auz.core.utils.MemberTypeDescriptor;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.UserExitExtendedExt;
import com.bramemex.auz.core.utils.VsamTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers tool requests by registering a handler for each request class with the dispatcher, and
 * the two ARCHDEF-creation request classes share one handler. Members are read and written through
 * the shared Store, and BuildRequests migrates the members being saved. Several handlers build a
 * Report and finish it through Dispatcher, and several give a second handler that builds a
 * fallback answer from the request or the failure. ARCHDEF and DB2 texts are written with card and
 * read back with cards, so both use one layout. Group and type data sets come from the project
 * when it exists, and otherwise from primary.group.type.
 */
class ToolRequests {

	private final Dispatcher d;
	private final Store store;
	private final Projects projects;
	private final BuildRequests builds;

	ToolRequests(Dispatcher d) {
		this.d = d;
		this.store = d.store;
		this.projects = new Projects(d.store);
		this.builds = new BuildRequests(d);
	}

	void register() {
		d.on(ArchDefListRequest.class, (r, s) -> archDefList(r));
		d.on(ArchdefGetCandidatesListRequest.class, (r, s) -> new ArchDefListResponse(store.readList(candidates(r.getPrimaryQualifier(), r.getSecondaryQualifier()))));
		d.on(ArchefSetCandidatesListRequest.class, (r, s) -> {
			store.writeList(candidates(r.getPrimaryQualifier(), r.getSecondaryQualifier()), r.getCandidates());
			return Dispatcher.ok("AUZ861 ARCHDEF"); //$NON-NLS-1$
		});
		Dispatcher.Handler<CreateArchdefFromJCLorLMRequest> create = (r, s) -> createArchdefs(r.getPrimaryQualifier(), r.getSecondaryQualifier(),
				r.getGroup(), r.getType(), r.getLinkEdLanguage(), r.getOutputType(), r.getListType(), r.getDescriptions(), Boolean.TRUE.equals(r.getJcl()));
		d.on(CreateArchdefFromJCLorLMRequest.class, create);
		d.on(CreateArchdefFromJCLorLoadModuleRequest.class, create::handle);
		d.on(GetHLArchdefRequest.class, (r, s) -> {
			String dsn = groupType(r.getPrimaryQualifier(), r.getSecondaryQualifier(), r.getGroup(), r.getType());
			HLArchdefDescriptor descriptor = new HLArchdefDescriptor();
			List<MemberTypeDescriptor> members = new ArrayList<MemberTypeDescriptor>();
			List<String> ccodes = new ArrayList<String>();
			// A new high-level ARCHDEF (no member yet) starts empty.
			String text = store.readIfExists(dsn + '(' + r.getName().toUpperCase() + ')');
			for (String[] card : cards(text == null ? "" : text)) { //$NON-NLS-1$
				if ("CCODE".equals(card[0]) || "PARM".equals(card[0])) { //$NON-NLS-1$ //$NON-NLS-2$
					ccodes.add(String.join(" ", Arrays.asList(card).subList(1, card.length))); //$NON-NLS-1$
				} else if (card.length >= 3) {
					members.add(new MemberTypeDescriptor(card[0], card[1], card[2],
							groupType(r.getPrimaryQualifier(), r.getSecondaryQualifier(), r.getGroup(), card[2])));
				}
			}
			descriptor.setMemberTypeList(members);
			descriptor.setCcodeList(ccodes);
			Report report = Report.newReport();
			report.println("AUZ991 " + dsn + '(' + r.getName().toUpperCase() + ") " + members.size()); //$NON-NLS-1$
			return new GetHLArchdefResponse(Dispatcher.finish(report, r.getName()), descriptor);
		});
		d.on(GetHLArchdefTextRequest.class, (r, s) -> {
			List<String> lines = new ArrayList<String>();
			HLArchdefDescriptor descriptor = r.getDescriptor();
			for (Iterator it = list(descriptor.getMemberTypeList()).iterator(); it.hasNext();) {
				MemberTypeDescriptor m = (MemberTypeDescriptor) it.next();
				lines.add(card(m.getKind(), m.getMember(), m.getType()));
			}
			for (Iterator it = list(descriptor.getCcodeList()).iterator(); it.hasNext();) {
				lines.add(card("CCODE", String.valueOf(it.next()), null)); //$NON-NLS-1$
			}
			return new StringListResponse(lines);
		});
		d.on(GenerateCopyStatementsInArchdefTextRequest.class, (r, s) -> {
			StringBuilder sb = new StringBuilder();
			for (String line : r.getText().split("\r?\n")) { //$NON-NLS-1$
				String[] w = line.trim().split("\\s+"); //$NON-NLS-1$
				if (w.length >= 3 && "INCL".equalsIgnoreCase(w[0]) //$NON-NLS-1$
						&& store.exists(groupType(r.getPrimaryQualifier(), r.getSecondaryQualifier(), r.getGroup(), w[2]) + '(' + w[1].toUpperCase() + ')')) {
					line = card("COPY", w[1].toUpperCase(), null); //$NON-NLS-1$
				}
				sb.append(line).append('\n');
			}
			return new ArchdefTextWithCopyResponse(sb.toString());
		}, (r, failure) -> new ArchdefTextWithCopyResponse(r.getText()));
		d.on(ArchdefDB2ParserRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier();
			String a = r.getSecondaryQualifier();
			String g = r.getGroup();
			ArchdefDB2CC cc = new ArchdefDB2CC(r.getSourceType(), r.getProgramName(), "", r.getProgramName(), r.getProgramName(), "");
			ArchdefDB2LEC lec = new ArchdefDB2LEC(r.getCcName(), r.getCcType(), "", r.getProgramName(), "", r.getProgramName(), "");
			ArchdefDB2Bind bind = new ArchdefDB2Bind("", r.getProgramName(), r.getProgramName(), r.getDbrmType(), "");
			ArchdefDB2HL hl = new ArchdefDB2HL(r.getCcName(), r.getCcType(), r.getDb2Name(), r.getDb2Type(), r.getLecName(), r.getLecType());
			cc.setCreate(Boolean.valueOf(!read(p, a, g, r.getCcType(), r.getCcName(), cc)));
			lec.setCreate(Boolean.valueOf(!read(p, a, g, r.getLecType(), r.getLecName(), lec)));
			bind.setCreate(Boolean.valueOf(!read(p, a, g, r.getDb2Type(), r.getDb2Name(), bind)));
			hl.setCreate(Boolean.valueOf(!store.exists(groupType(p, a, g, r.getHlType()) + '(' + String.valueOf(r.getHlName()).toUpperCase() + ')')));
			return new ArchdefDB2ParserResponse(cc, lec, bind, hl);
		});
		d.on(ArchdefDB2Request.class, (r, s) -> {
			Report report = Report.newReport();
			report.println("AUZ992 " + r.getProgramName()); //$NON-NLS-1$
			return new ArchdefDB2Response(Dispatcher.finish(report, r.getProgramName()), ccText(r.getCc(), r.getProgramName(), r.getDbrmType()),
					lecText(r.getLec()), bindText(r.getBind()), clistText(r), hlText(r.getHl()));
		});
		d.on(SaveDB2ArchDefRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			AUZProject project = projects.load(p, a, false);
			Report report = Report.newReport();
			List<String> lines = new ArrayList<String>();
			String[][] members = { { r.getCcName(), r.getCcType() }, { r.getLecName(), r.getLecType() }, { r.getBindName(), r.getBindType() },
					{ r.getBindName(), r.getClistType() }, { r.getHlName(), r.getHlType() } };
			List[] texts = { r.getCcText(), r.getLecText(), r.getBindText(), r.getDb2Text(), r.getHlText() };
			for (int i = 0; i < texts.length; i++) {
				if (texts[i] != null && !texts[i].isEmpty() && members[i][0] != null && members[i][1] != null) {
					builds.migrate(project, p, a, r.getGroup(), members[i][1], members[i][0].toUpperCase(), join(texts[i]),
							(i == 3) ? null : r.getLanguage(), r.getAuthCode(), r.getChangeCode(), true, report, lines);
				}
			}
			return Dispatcher.result(report, name(p, a));
		});
		d.on(SaveAndMigrateArchdefMemberRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			Report report = Report.newReport();
			if (r.isMigrate()) {
				builds.migrate(projects.load(p, a, false), p, a, r.getGroup(), r.getType(), r.getMember().toUpperCase(), join(r.getText()),
						r.getLanguage(), r.getAuthCode(), r.getChangeCode(), true, report, new ArrayList<String>());
			} else {
				String dsn = groupType(p, a, r.getGroup(), r.getType());
				store.write(dsn + '(' + r.getMember().toUpperCase() + ')', join(r.getText()));
				report.println("AUZ921 " + dsn + '(' + r.getMember().toUpperCase() + ')'); //$NON-NLS-1$
			}
			return Dispatcher.result(report, name(p, a));
		});
		d.on(CreateLangDefFromSourceRequest.class, (r, s) -> {
			String text = store.read(r.getDataSetName() + '(' + r.getMember().toUpperCase() + ')').toUpperCase();
			String lang;
			String compiler;
			if (text.contains("IDENTIFICATION DIVISION") || text.contains("ID DIVISION")) { //$NON-NLS-1$ //$NON-NLS-2$
				lang = "COBOL"; //$NON-NLS-1$
				compiler = "IGYCRCTL"; //$NON-NLS-1$
			} else if (text.contains("PROC OPTIONS")) { //$NON-NLS-1$
				lang = "PLI"; //$NON-NLS-1$
				compiler = "IBMZPLI"; //$NON-NLS-1$
			} else if (text.matches("(?s).*\\s(CSECT|DSECT|START)\\b.*")) { //$NON-NLS-1$
				lang = "ASM"; //$NON-NLS-1$
				compiler = "ASMA90"; //$NON-NLS-1$
			} else {
				throw new HostException("AUZ993 " + r.getDataSetName() + '(' + r.getMember() + ')'); //$NON-NLS-1$
			}
			String def = AUZObjectGenerator.formatStatement(null, "FLMLANGL", "LANG=" + lang + ",VERSION=V1") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ AUZObjectGenerator.formatStatement(null, "FLMTRNSL", "CALLNAM='" + lang + " PARSE',FUNCTN=PARSE,COMPILE=FLMLPGEN,PORDER=1") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ AUZObjectGenerator.formatStatement(null, "FLMALLOC", "IOTYPE=A,DDNAME=SOURCE") //$NON-NLS-1$ //$NON-NLS-2$
					+ AUZObjectGenerator.formatStatement(null, "FLMTRNSL", "CALLNAM='" + lang + " COMPILE',FUNCTN=BUILD,COMPILE=" + compiler + ",PORDER=1") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ AUZObjectGenerator.formatStatement(null, "FLMALLOC", "IOTYPE=S,KEYREF=SINC,RECFM=FB,LRECL=80,DDNAME=SYSIN"); //$NON-NLS-1$ //$NON-NLS-2$
			Report report = Report.newReport();
			report.println("AUZ994 " + lang); //$NON-NLS-1$
			return new LangDefResponse(Dispatcher.finish(report, lang), new LangDefManager(AUZObjectGenerator.parse(def, null)));
		});
		// The language wizard reads the answer's report before it checks for a definition.
		d.on(LangDefCreateFromJCLRequest.class, (r, s) -> langDefFromJcl(r), (r, failure) -> new LangDefResponse(failure, null));
		d.on(ValidatorToolsCheckControlRequest.class, (r, s) -> {
			String[] names = { r.getPrimAccounting(), r.getSecAccounting(), r.getExpAccounting(), r.getPrimAuditing(), r.getSecAuditing(),
					r.getNoprom(), r.getControl(), r.getCrossDependency() };
			String[] fields = { "primAccounting", "secAccounting", "expAccounting", "primAuditing", "secAuditing", "noprom", "control", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					"crossDependency" }; //$NON-NLS-1$
			for (int i = 0; i < names.length; i++) {
				// A named control data set that exists must be a VSAM cluster; a new one is allocated later.
				if (names[i] != null && !names[i].trim().isEmpty() && store.exists(names[i])
						&& !"VSAM".equals(store.attrs(names[i]).getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
					return new ValidatorToolsResponse("AUZ969 " + names[i].toUpperCase(), fields[i], i); //$NON-NLS-1$
				}
			}
			return new ValidatorToolsResponse(null, null, -1);
		}, (r, failure) -> new ValidatorToolsResponse(failure.getVerdict(), null, -1));
		d.on(WrapperSourceRequest.class, (r, s) -> {
			if (Store.dsn(r.getDataSetName()).isEmpty()) {
				throw new HostException("AUZ648 " + r.getDataSetName()); //$NON-NLS-1$
			}
			String asset = r.getDataSetName() + '(' + wrapperName(r.getUserExit()) + ')';
			String text = r.isGenerateNew() ? null : store.readIfExists(asset);
			Report report = Report.newReport();
			if (text == null) {
				text = wrapper(r.getUserExit());
				report.println("AUZ995 " + asset.toUpperCase()); //$NON-NLS-1$
			}
			return new WrapperSourceResponse(Dispatcher.finish(report, asset.toUpperCase()), text);
		}, (r, failure) -> new WrapperSourceResponse(failure, "")); //$NON-NLS-1$
		d.on(WrapperSourceSaveRequest.class, (r, s) -> {
			String asset = r.getDataSetName() + '(' + wrapperName(r.getUserExit()) + ')';
			store.write(asset, r.getText());
			return Dispatcher.ok("AUZ921 " + asset.toUpperCase()); //$NON-NLS-1$
		});
		d.on(DB2_CLISTParserRequest.class, (r, s) -> new DB2_CLISTParserResponse(clist(r.getText()), clistGroups(clist(r.getText()))),
				(r, failure) -> new DB2_CLISTParserResponse(r.getText(), new ArrayList()));
		d.on(DB2_CLISTAddGroupListRequest.class, (r, s) -> {
			String text = clist(r.getText());
			List<String> present = clistGroups(text);
			int end = text.lastIndexOf(CLIST_END);
			StringBuilder sb = new StringBuilder(text.substring(0, end));
			Map defaults = r.getDefaultParameters();
			for (Iterator it = r.getGroups().iterator(); it.hasNext();) {
				String g = String.valueOf(it.next()).toUpperCase();
				if (present.contains(g)) {
					continue;
				}
				sb.append("WHEN (GROUP = '").append(g).append("') THEN DO\n"); //$NON-NLS-1$ //$NON-NLS-2$
				for (String key : new String[] { "SUBSYS", "OWNER", "ACTION", "VALIDATE" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					Object v = (defaults != null) ? defaults.get(key) : null;
					sb.append("  ").append(key).append(" = '").append(v == null ? "" : v).append("'\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				sb.append("END /* ").append(g).append(" */\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return new DB2_CLISTUpdateResponse(sb.append(text.substring(end)).toString());
		}, (r, failure) -> new DB2_CLISTUpdateResponse(r.getText()));
		d.on(DB2_CLISTDeleteGroupListRequest.class, (r, s) -> {
			StringBuilder sb = new StringBuilder();
			String skipping = null;
			List<String> groups = new ArrayList<String>();
			for (Iterator it = r.getGroups().iterator(); it.hasNext();) {
				groups.add(String.valueOf(it.next()).toUpperCase());
			}
			for (String line : clist(r.getText()).split("\n", -1)) { //$NON-NLS-1$
				Matcher m = CLIST_GROUP.matcher(line);
				if (skipping == null && m.find() && groups.contains(m.group(1).toUpperCase())) {
					skipping = m.group(1).toUpperCase();
				} else if (skipping != null) {
					if (line.trim().startsWith("END /* " + skipping)) { //$NON-NLS-1$
						skipping = null;
					}
				} else {
					sb.append(line).append('\n');
				}
			}
			return new DB2_CLISTUpdateResponse(sb.substring(0, Math.max(0, sb.length() - 1)));
		}, (r, failure) -> new DB2_CLISTUpdateResponse(r.getText()));
		d.on(DB2ClistManagementRequest.class, (r, s) -> {
			String p = r.getPrimaryQualifier().toUpperCase();
			String a = Projects.alt(p, r.getSecondaryQualifier());
			AUZProject project = projects.load(p, a, true);
			// The CLIST library of the AUZ settings, else P.PROJDEFS.CLIST.
			Settings settings = projects.settings(p, a);
			DataSet lib = (settings != null) ? (DataSet) settings.getProjdefDatasetsMap().get("clist-lib") : null; //$NON-NLS-1$
			String dsn = (lib != null && lib.getName() != null && !lib.getName().trim().isEmpty()) ? lib.getName().toUpperCase() : p + ".PROJDEFS.CLIST"; //$NON-NLS-1$
			// Every default parameter the settings name is named; one never saved is blank.
			Map defaults = new Settings().getDB2DefaultParameters();
			Properties stored = store.properties("auz/db2defaults/" + name(p, a) + ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Object key : defaults.keySet()) {
				defaults.put(key, stored.getProperty((String) key, "")); //$NON-NLS-1$
			}
			boolean updatable = !store.exists(dsn) || EacRequests.racfAllowsUpdate(store, s.user, dsn);
			return new DB2ClistManagementResponse(p, a, dsn, project.getByClass(Flmgroup.class), defaults, updatable);
		});
		d.on(DB2ClistSaveDefaultsRequest.class, (r, s) -> {
			Properties p = new Properties();
			String[][] values = { { "SUBSYS", r.getSubsys() }, { "OWNER", r.getOwner() }, { "ACTION", r.getAction() }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{ "VALIDATE", r.getValidate() }, { "ISOLATION", r.getIsolation() }, { "EXPLAIN", r.getExplain() }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{ "QUALIFIER", r.getQualifier() } }; //$NON-NLS-1$
			for (String[] v : values) {
				if (v[1] != null) {
					p.setProperty(v[0], v[1]);
				}
			}
			store.saveProperties("auz/db2defaults/" + name(r.getPrimaryQualifier(), r.getSecondaryQualifier()) + ".properties", p); //$NON-NLS-1$ //$NON-NLS-2$
			return Dispatcher.ok("AUZ861 DB2"); //$NON-NLS-1$
		});
		d.on(VsamGetTaskListRequest.class, (r, s) -> {
			List<VsamTask> tasks = new ArrayList<VsamTask>();
			String dir = vsamTasks(r.getPrimaryQualifier(), r.getSecondaryQualifier());
			for (String n : store.names(dir)) {
				tasks.add((VsamTask) store.readObject(dir + '/' + n + ".pdml")); //$NON-NLS-1$
			}
			// The user's tasks are the members of the project's task data set (placement 1).
			String dsn = userVsamTasks(r.getPrimaryQualifier(), r.getSecondaryQualifier());
			for (String m : store.isPds(dsn) ? store.members(dsn) : new ArrayList<String>()) {
				String content = store.read(dsn + '(' + m + ')');
				Matcher desc = VSAMTASK.matcher(content);
				tasks.add(new VsamTask(dsn, m, desc.find() ? desc.group(1) : null, content, 1));
			}
			return new VsamGetTaskListResponse(tasks);
		});
		d.on(VsamTaskUpdateRequest.class, (r, s) -> {
			VsamTask task = r.getTask();
			String asset = userVsamTasks(r.getPrimaryQualifier(), r.getSecondaryQualifier()) + '(' + task.getMember().toUpperCase() + ')';
			store.write(asset, String.valueOf(task.getContent()));
			return Dispatcher.ok("AUZ921 " + asset); //$NON-NLS-1$
		});
		d.on(VsamTaskRunRequest.class, (r, s) -> {
			Report report = Dispatcher.finish(runVsamTask(r.getTask()), String.valueOf(r.getTask().getMember()));
			// The flag is the dialogs' "In batch": a batch run leaves its report under Reports.
			if (r.isArchive()) {
				SessionRequests.keep(store, s, report, "VSAM " + r.getTask().getMember(), true); //$NON-NLS-1$
			}
			return new VsamTaskRunResponse(report);
		});
	}

	private static String name(String p, String a) {
		return p.toUpperCase() + '.' + Projects.alt(p, a);
	}

	private String groupType(String p, String a, String group, String type) throws Exception {
		if (projects.exists(p, a)) {
			return Projects.groupTypeDataSet(projects.load(p, a, true), group, type);
		}
		return (p + '.' + group + '.' + type).toUpperCase();
	}

	private static List list(List l) {
		return (l != null) ? l : new ArrayList();
	}

	private static String join(List lines) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = lines.iterator(); it.hasNext();) {
			sb.append(it.next()).append(it.hasNext() ? "\n" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString();
	}

	/** An ARCHDEF card: keyword in column 1, member and type after it. */
	private static String card(String keyword, String member, String type) {
		return String.format("%-8s %-8s %s", keyword, member, type == null ? "" : type).trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The keyword cards of an ARCHDEF text, upper case, comments left out. */
	private static List<String[]> cards(String text) {
		List<String[]> cards = new ArrayList<String[]>();
		for (String line : text.split("\r?\n")) { //$NON-NLS-1$
			String t = line.trim();
			if (!t.isEmpty() && !t.startsWith("*")) { //$NON-NLS-1$
				cards.add(t.toUpperCase().split("\\s+")); //$NON-NLS-1$
			}
		}
		return cards;
	}

	/**
	 * The members of the given types in a group of the project: the architecture definitions of an
	 * ARCHDEF type, or the sources that are candidates for new ones.
	 */
	private ArchDefListResponse archDefList(ArchDefListRequest r) throws Exception {
		List<ArchDefDescription> list = new ArrayList<ArchDefDescription>();
		for (Iterator it = list(r.getTypes()).iterator(); it.hasNext();) {
			String type = String.valueOf(it.next()).toUpperCase();
			String dsn = type.contains(".") ? type : groupType(r.getPrimaryQualifier(), r.getSecondaryQualifier(), r.getGroup(), type); //$NON-NLS-1$
			if (!store.isPds(dsn)) {
				continue;
			}
			for (String m : store.members(dsn)) {
				ArchDefDescription desc = new ArchDefDescription(m, dsn, m);
				desc.setArchDefText(Arrays.asList(store.read(dsn + '(' + m + ')').split("\r?\n"))); //$NON-NLS-1$
				list.add(desc);
			}
		}
		return new ArchDefListResponse(list);
	}

	private static String candidates(String p, String a) {
		return "auz/archdef-candidates/" + name(p, a) + ".pdml"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static final Pattern INCLUDE = Pattern.compile("^\\s+INCLUDE\\s+(\\w+)\\((\\w+)\\)"); //$NON-NLS-1$
	private static final Pattern NAME = Pattern.compile("^\\s+NAME\\s+(\\w+)"); //$NON-NLS-1$

	/**
	 * Builds an LEC ARCHDEF per load module: from the INCLUDE and NAME cards of the link-edit JCL,
	 * or from the CSECT list of the load module's attributes.
	 */
	private CreateArchdefFromJCLorLoadModuleResponse createArchdefs(String p, String a, String group, String type, String lked,
			String outputType, String listType, List names, boolean jcl) throws Exception {
		Report report = Report.newReport();
		List<ArchDefDescription> list = new ArrayList<ArchDefDescription>();
		AUZProject project = projects.exists(p, a) ? projects.load(p, a, true) : null;
		for (Iterator it = list(names).iterator(); it.hasNext();) {
			Object o = it.next();
			String name = (o instanceof ArchDefDescription) ? ((ArchDefDescription) o).getArchDefName() : null;
			String asset = (o instanceof ArchDefDescription) ? ((ArchDefDescription) o).getDataSetName() + '(' + ((ArchDefDescription) o).getMemberName() + ')'
					: String.valueOf(o);
			String module = (Store.member(asset) != null) ? Store.member(asset) : BuildRequests.memberName(asset);
			List<String> objects = new ArrayList<String>();
			if (jcl) {
				for (String line : store.read(asset).split("\r?\n")) { //$NON-NLS-1$
					Matcher m = INCLUDE.matcher(line.toUpperCase());
					Matcher n = NAME.matcher(line.toUpperCase());
					if (m.find()) {
						objects.add(m.group(2));
					} else if (n.find()) {
						module = n.group(1);
					}
				}
			} else {
				Properties attrs = store.exists(Store.dsn(asset)) ? store.attrs(Store.dsn(asset)) : new Properties();
				String csects = attrs.getProperty("csects." + module, attrs.getProperty("csects")); //$NON-NLS-1$ //$NON-NLS-2$
				if (csects == null) {
					report.println("AUZ996 " + asset.toUpperCase(), 2); //$NON-NLS-1$
					continue;
				}
				objects.addAll(Arrays.asList(csects.toUpperCase().split("[,\\s]+"))); //$NON-NLS-1$
			}
			List<String> lines = new ArrayList<String>();
			lines.add(card("LKED", lked, null)); //$NON-NLS-1$
			for (String obj : objects) {
				lines.add(card("INCLD", obj, objectType(project, obj))); //$NON-NLS-1$
			}
			lines.add(card("LOAD", module, outputType)); //$NON-NLS-1$
			lines.add(card("LMAP", module, listType)); //$NON-NLS-1$
			name = (name == null || name.trim().isEmpty()) ? module : name.trim().toUpperCase();
			ArchDefDescription desc = new ArchDefDescription(name, groupType(p, a, group, type), name);
			desc.setArchDefText(lines);
			desc.setMessage("AUZ997 " + name + ' ' + objects.size()); //$NON-NLS-1$
			list.add(desc);
			report.println(desc.getMessage());
		}
		return new CreateArchdefFromJCLorLoadModuleResponse(Dispatcher.finish(report, name(p, a)), list);
	}

	/** The type whose data set holds the member in some group, "OBJ" when none does. */
	private String objectType(AUZProject project, String member) throws Exception {
		if (project != null) {
			for (String g : Projects.groups(project)) {
				for (String t : Projects.types(project)) {
					if (store.exists(Projects.groupTypeDataSet(project, g, t) + '(' + member + ')')) {
						return t;
					}
				}
			}
		}
		return "OBJ"; //$NON-NLS-1$
	}

	/** Reads an existing DB2 ARCHDEF member into the object; false when it does not exist. */
	private boolean read(String p, String a, String group, String type, String member, Object into) throws Exception {
		if (member == null || type == null) {
			return false;
		}
		String text = store.readIfExists(groupType(p, a, group, type) + '(' + member.toUpperCase() + ')');
		if (text == null) {
			return false;
		}
		for (String[] c : cards(text)) {
			String m = (c.length > 1) ? c[1] : null;
			String t = (c.length > 2) ? c[2] : null;
			if (into instanceof ArchdefDB2CC) {
				ArchdefDB2CC cc = (ArchdefDB2CC) into;
				if ("SINC".equals(c[0])) { //$NON-NLS-1$
					cc.setSourceProgramType(t);
				} else if ("OBJ".equals(c[0])) { //$NON-NLS-1$
					cc.setObjectName(m);
					cc.setObjectTypeName(t);
				} else if ("OUT1".equals(c[0])) { //$NON-NLS-1$
					cc.setDbrmName(m);
				} else if ("LIST".equals(c[0])) { //$NON-NLS-1$
					cc.setListingName(m);
					cc.setListingType(t);
				}
			} else if (into instanceof ArchdefDB2LEC) {
				ArchdefDB2LEC lec = (ArchdefDB2LEC) into;
				if ("LKED".equals(c[0])) { //$NON-NLS-1$
					lec.setLinkageEditorLanguage(m);
				} else if ("INCL".equals(c[0])) { //$NON-NLS-1$
					lec.setSrcPgmORarchdefName(m);
					lec.setSrcPgmORarchdefType(t);
				} else if ("LOAD".equals(c[0])) { //$NON-NLS-1$
					lec.setLoadModuleName(m);
					lec.setLoadModuleType(t);
				} else if ("LMAP".equals(c[0])) { //$NON-NLS-1$
					lec.setLinkMapName(m);
					lec.setLinkMapType(t);
				}
			} else if (into instanceof ArchdefDB2Bind) {
				ArchdefDB2Bind bind = (ArchdefDB2Bind) into;
				if ("INCLD".equals(c[0])) { //$NON-NLS-1$
					bind.setDbrmName(m);
					bind.setDb2ClistType(t);
				} else if ("OUT1".equals(c[0])) { //$NON-NLS-1$
					bind.setOutputName(m);
					bind.setOutputType(t);
				} else if ("LKED".equals(c[0])) { //$NON-NLS-1$
					bind.setLanguage(m);
				}
			}
		}
		return true;
	}

	private static List<String> ccText(ArchdefDB2CC cc, String program, String dbrmType) {
		List<String> l = new ArrayList<String>();
		if (cc != null) {
			l.add(card("SINC", program, cc.getSourceProgramType())); //$NON-NLS-1$
			l.add(card("OBJ", cc.getObjectName(), cc.getObjectTypeName())); //$NON-NLS-1$
			l.add(card("OUT1", cc.getDbrmName(), dbrmType)); //$NON-NLS-1$
			l.add(card("LIST", cc.getListingName(), cc.getListingType())); //$NON-NLS-1$
		}
		return l;
	}

	private static List<String> lecText(ArchdefDB2LEC lec) {
		List<String> l = new ArrayList<String>();
		if (lec != null) {
			l.add(card("LKED", lec.getLinkageEditorLanguage(), null)); //$NON-NLS-1$
			l.add(card("INCL", lec.getSrcPgmORarchdefName(), lec.getSrcPgmORarchdefType())); //$NON-NLS-1$
			l.add(card("LOAD", lec.getLoadModuleName(), lec.getLoadModuleType())); //$NON-NLS-1$
			l.add(card("LMAP", lec.getLinkMapName(), lec.getLinkMapType())); //$NON-NLS-1$
		}
		return l;
	}

	private static List<String> bindText(ArchdefDB2Bind bind) {
		List<String> l = new ArrayList<String>();
		if (bind != null) {
			l.add(card("LKED", bind.getLanguage(), null)); //$NON-NLS-1$
			l.add(card("INCLD", bind.getDbrmName(), bind.getDb2ClistType())); //$NON-NLS-1$
			l.add(card("OUT1", bind.getOutputName(), bind.getOutputType())); //$NON-NLS-1$
		}
		return l;
	}

	private static List<String> clistText(ArchdefDB2Request r) {
		List<String> l = new ArrayList<String>();
		String dbrm = (r.getBind() != null && r.getBind().getDbrmName() != null) ? r.getBind().getDbrmName() : r.getProgramName();
		l.add("PROC 0 SUBSYS() OWNER() ACTION(REPLACE) VALIDATE(BIND)"); //$NON-NLS-1$
		l.add("DSN SYSTEM(&SUBSYS)"); //$NON-NLS-1$
		l.add("BIND PACKAGE(" + r.getPrimaryQualifier() + ") MEMBER(" + dbrm + ") OWNER(&OWNER) ACTION(&ACTION) VALIDATE(&VALIDATE)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		l.add("END"); //$NON-NLS-1$
		return l;
	}

	private static List<String> hlText(ArchdefDB2HL hl) {
		List<String> l = new ArrayList<String>();
		if (hl != null) {
			l.add(card("INCL", hl.getCcArchdefName(), hl.getCcArchdefType())); //$NON-NLS-1$
			l.add(card("INCL", hl.getDb2BindArchdefName(), hl.getDb2BindArchdefType())); //$NON-NLS-1$
			l.add(card("INCL", hl.getLecArchdefName(), hl.getLecArchdefType())); //$NON-NLS-1$
		}
		return l;
	}

	// ---- language definition from JCL ------------------------------------------------------

	private static final Pattern EXEC = Pattern.compile("^//(\\S*)\\s+EXEC\\s+PGM=([A-Z0-9@#$]+)(?:,PARM=('[^']*'|[^,\\s]+))?"); //$NON-NLS-1$
	private static final Pattern DD = Pattern.compile("^//([A-Z0-9@#$]+)\\s+DD\\s+(.*)"); //$NON-NLS-1$

	/** FLMLANGL, FLMTRNSL and FLMALLOC statements from the EXEC and DD cards of a compile JCL. */
	private LangDefResponse langDefFromJcl(LangDefCreateFromJCLRequest r) throws Exception {
		String asset = r.getJclDataSet() + '(' + String.valueOf(r.getJclMember()).toUpperCase() + ')';
		String lang = String.valueOf(r.getLangDefMember()).toUpperCase();
		String target = r.getLangDefDataSet() + '(' + lang + ')';
		if (!store.exists(asset) && !store.isPds(r.getJclDataSet()) && store.isPds(String.valueOf(r.getLangDefDataSet()))) {
			// The language wizard's form (member, member, JCL data set, member): the definition is
			// named after the JCL member and is not written.
			asset = r.getLangDefDataSet() + '(' + lang + ')';
			target = null;
		} else if (!store.exists(asset) && projects.exists(r.getJclDataSet(), r.getJclDataSet())) {
			// The (project, group, type, member) form.
			asset = groupType(r.getJclDataSet(), r.getJclDataSet(), r.getJclMember(), r.getLangDefDataSet()) + '(' + lang + ')';
			target = null;
		}
		StringBuilder def = new StringBuilder(AUZObjectGenerator.formatStatement(null, "FLMLANGL", "LANG=" + lang + ",VERSION=V1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int steps = 0;
		for (String line : store.read(asset).toUpperCase().split("\r?\n")) { //$NON-NLS-1$
			Matcher exec = EXEC.matcher(line);
			Matcher dd = DD.matcher(line);
			if (exec.find()) {
				steps++;
				String parm = (exec.group(3) != null) ? ",PARM=" + exec.group(3) : ""; //$NON-NLS-1$ //$NON-NLS-2$
				def.append(AUZObjectGenerator.formatStatement(null, "FLMTRNSL", "CALLNAM='" + (exec.group(1).isEmpty() ? exec.group(2) : exec.group(1)) //$NON-NLS-1$ //$NON-NLS-2$
						+ "',FUNCTN=BUILD,COMPILE=" + exec.group(2) + ",PORDER=3" + parm)); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (dd.find() && steps > 0) {
				String ddname = dd.group(1);
				String io = ddname.equals("SYSIN") ? "S" : ddname.equals("SYSPRINT") ? "O" : ddname.equals("SYSLIN") ? "O" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
						: ddname.equals("SYSLIB") ? "I" : "W"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				def.append(AUZObjectGenerator.formatStatement(null, "FLMALLOC", "IOTYPE=" + io + ",DDNAME=" + ddname)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		if (steps == 0) {
			throw new HostException("AUZ998 " + asset.toUpperCase()); //$NON-NLS-1$
		}
		Report report = Report.newReport();
		report.println("AUZ994 " + lang); //$NON-NLS-1$
		if (target != null && r.getLangDefDataSet() != null) {
			store.write(target, def.toString());
			report.println("AUZ921 " + target.toUpperCase()); //$NON-NLS-1$
		}
		return new LangDefResponse(Dispatcher.finish(report, lang), new LangDefManager(AUZObjectGenerator.parse(def.toString(), null)));
	}

	// ---- DB2 bind CLIST ---------------------------------------------------------------------

	private static final String CLIST_END = "/* END OF AUZ BIND GROUPS */"; //$NON-NLS-1$
	private static final Pattern CLIST_GROUP = Pattern.compile("WHEN \\(GROUP = '([^']+)'\\)"); //$NON-NLS-1$

	/** The CLIST text; an empty one gets the skeleton that groups are added to. */
	private static String clist(String text) {
		if (text == null || text.trim().isEmpty()) {
			return "PROC 0 GROUP()\nSELECT\n" + CLIST_END; //$NON-NLS-1$
		}
		return text.contains(CLIST_END) ? text : text + '\n' + CLIST_END;
	}

	private static List<String> clistGroups(String text) {
		List<String> groups = new ArrayList<String>();
		Matcher m = CLIST_GROUP.matcher(text);
		while (m.find()) {
			groups.add(m.group(1).toUpperCase());
		}
		return groups;
	}

	// ---- user exit wrappers -----------------------------------------------------------------

	static String wrapperName(UserExitExtendedExt exit) {
		return String.valueOf(exit.getWrapperName()).toUpperCase();
	}

	/** An assembler wrapper that calls each module of the exit in turn and ends with the highest return code. */
	static String wrapper(UserExitExtendedExt exit) {
		StringBuilder sb = new StringBuilder();
		String name = wrapperName(exit);
		sb.append("* USER EXIT WRAPPER FOR ").append(exit.getId()).append('\n'); //$NON-NLS-1$
		sb.append(String.format("%-8s CSECT%n", name)); //$NON-NLS-1$
		sb.append("         STM   14,12,12(13)\n         LR    12,15\n         USING ").append(name).append(",12\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("         LR    2,1\n         SR    3,3\n"); //$NON-NLS-1$
		for (Iterator it = list(exit.getModules()).iterator(); it.hasNext();) {
			UserExitModule module = (UserExitModule) it.next();
			sb.append("* ").append(module.getModuleName()).append(" FROM ").append(module.getLoadDataset()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("         LR    1,2\n         LINK  EP=").append(module.getModuleName()).append('\n'); //$NON-NLS-1$
			sb.append("         CR    15,3\n         BNH   *+6\n         LR    3,15\n"); //$NON-NLS-1$
		}
		sb.append("         LR    15,3\n         L     14,12(13)\n         LM    0,12,20(13)\n         BR    14\n         END   ").append(name).append('\n'); //$NON-NLS-1$
		return sb.toString();
	}

	// ---- VSAM tasks ---------------------------------------------------------------------------

	private static String vsamTasks(String p, String g) {
		return "auz/vsamtasks/" + (p + '.' + g).toUpperCase(); //$NON-NLS-1$
	}

	/** The data set of the user's VSAM tasks of a project alternate. */
	private static String userVsamTasks(String p, String a) {
		return name(p, a) + ".VSAMTASK"; //$NON-NLS-1$
	}

	/** The description comment that the VSAM dialog writes into a new task. */
	private static final Pattern VSAMTASK = Pattern.compile("/\\*\\s*VSAMTASK:\\s*(.*?)\\s*\\*/"); //$NON-NLS-1$

	private static final Pattern REPRO = Pattern.compile("REPRO\\s+.*?IN(?:DATASET|DS)\\(([^)]+)\\).*?OUT(?:DATASET|DS)\\(([^)]+)\\)", Pattern.DOTALL); //$NON-NLS-1$

	/**
	 * REPRO copies the records of the input cluster to the output data set and counts them; other
	 * IDCAMS functions are not performed here.
	 */
	private Report runVsamTask(VsamTask task) throws Exception {
		Report report = Report.newReport();
		String content = String.valueOf(task.getContent()).toUpperCase().replaceAll("-\\s*\\n\\s*", " "); //$NON-NLS-1$ //$NON-NLS-2$
		Matcher m = REPRO.matcher(content);
		boolean any = false;
		while (m.find()) {
			any = true;
			String in = m.group(1).trim();
			String out = m.group(2).trim();
			String records = store.read(in);
			int count = records.isEmpty() ? 0 : records.split("\n").length; //$NON-NLS-1$
			if (!store.exists(out)) {
				store.copyDataSet(in, out, false);
			}
			store.write(out, records);
			report.println("AUZ988 " + in + ' ' + out + ' ' + count); //$NON-NLS-1$
		}
		if (!any) {
			report.println("AUZ989 " + task.getMember(), 1); //$NON-NLS-1$
		}
		return report;
	}
}
