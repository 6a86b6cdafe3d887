/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. The session's catalogue, SCLM version, user profile, tables and reports, read from and
 * written to the data folder (auz/...).
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.requests.CheckVersionsRequest;
import com.bramemex.auz.core.comm.requests.DefineVersionRequest;
import com.bramemex.auz.core.comm.requests.EacAvailableRequest;
import com.bramemex.auz.core.comm.requests.JclTableRequest;
import com.bramemex.auz.core.comm.requests.JclTableSaveRequest;
import com.bramemex.auz.core.comm.requests.LoadDefaultsRequest;
import com.bramemex.auz.core.comm.requests.LocalizerMessage;
import com.bramemex.auz.core.comm.requests.MakeReportPersistentRequest;
import com.bramemex.auz.core.comm.requests.PORDERTableRequest;
import com.bramemex.auz.core.comm.requests.PORDERTableSaveRequest;
import com.bramemex.auz.core.comm.requests.RemoteMigrationCheckRequest;
import com.bramemex.auz.core.comm.requests.RemoveReportRequest;
import com.bramemex.auz.core.comm.requests.ReportDescriptionsRequest;
import com.bramemex.auz.core.comm.requests.ReportRequest;
import com.bramemex.auz.core.comm.requests.SaveProfileRequest;
import com.bramemex.auz.core.comm.responses.DefaultsResponse;
import com.bramemex.auz.core.comm.responses.DefineVersionResponse;
import com.bramemex.auz.core.comm.responses.BooleanResponse;
import com.bramemex.auz.core.comm.responses.JclTableResponse;
import com.bramemex.auz.core.comm.responses.PORDERTableResponse;
import com.bramemex.auz.core.comm.responses.RemoteMigrationCheckResponse;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse;
import com.bramemex.auz.core.comm.responses.ReportDescriptionsResponse.ReportDescription;
import com.bramemex.auz.core.comm.responses.ReportResponse;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.SCLMVersion;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

class SessionRequests {

	private final Dispatcher d;
	private final Store store;

	SessionRequests(Dispatcher d) {
		this.d = d;
		this.store = d.store;
	}

	void register() {
		d.on(LocalizerMessage.class, (r, s) -> new LocalizerMessage(store.localizer()));
		d.on(DefineVersionRequest.class, (r, s) -> new DefineVersionResponse(version()));
		d.on(CheckVersionsRequest.class, (r, s) -> {
			Properties p = store.properties("auz/version.properties"); //$NON-NLS-1$
			Report report = Report.newReport();
			String client = String.valueOf(r.getClientVersion());
			String min = p.getProperty("minClient", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			report.println("AUZ867 " + client + ' ' + p.getProperty("server", "?") + ' ' + version().getVersion()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (compare(client, min) < 0) {
				report.println("AUZ868 " + client + ' ' + min, 2); //$NON-NLS-1$
			}
			return Dispatcher.result(report, "Versions"); //$NON-NLS-1$
		});
		d.on(EacAvailableRequest.class, (r, s) -> new BooleanResponse(Files.isDirectory(store.path("eac")))); //$NON-NLS-1$
		d.on(LoadDefaultsRequest.class, (r, s) -> new DefaultsResponse(defaults(s, r.isProduct())));
		d.on(SaveProfileRequest.class, (r, s) -> {
			store.writeObject(profile(s), r.getDefaults());
			return Dispatcher.ok("AUZ860"); //$NON-NLS-1$
		});
		d.on(JclTableRequest.class, (r, s) -> new JclTableResponse(store.readList("auz/jcltable.pdml"))); //$NON-NLS-1$
		d.on(JclTableSaveRequest.class, (r, s) -> {
			store.writeList("auz/jcltable.pdml", r.getJclLangList()); //$NON-NLS-1$
			return Dispatcher.ok("AUZ861 JCL"); //$NON-NLS-1$
		});
		d.on(PORDERTableRequest.class, (r, s) -> new PORDERTableResponse(store.readList("auz/porder.pdml"))); //$NON-NLS-1$
		d.on(PORDERTableSaveRequest.class, (r, s) -> {
			store.writeList("auz/porder.pdml", r.getPorderList()); //$NON-NLS-1$
			return Dispatcher.ok("AUZ861 PORDER"); //$NON-NLS-1$
		});
		d.on(RemoteMigrationCheckRequest.class, (r, s) -> {
			boolean ok = Files.isWritable(store.path("auz")); //$NON-NLS-1$
			Report report = Report.newReport();
			report.setVerdict(ok ? "AUZ862" : "AUZ863"); //$NON-NLS-1$ //$NON-NLS-2$
			return new RemoteMigrationCheckResponse(report, ok);
		});
		d.on(ReportDescriptionsRequest.class, (r, s) -> {
			List<ReportDescription> list = new ArrayList<ReportDescription>();
			for (String name : store.names(reports(s))) {
				if (name.endsWith(".properties")) { //$NON-NLS-1$
					list.add(description(store.properties(reports(s) + '/' + name)));
				}
			}
			ReportDescription[] array = list.toArray(new ReportDescription[list.size()]);
			ReportDescriptionsResponse.sortByDate(array);
			return new ReportDescriptionsResponse(array);
		});
		d.on(ReportRequest.class, (r, s) -> new ReportResponse((Report) store.readObject(reportFile(s, r.getDescription()) + ".pdml"))); //$NON-NLS-1$
		d.on(RemoveReportRequest.class, (r, s) -> {
			String file = reportFile(s, r.getDescription());
			Files.deleteIfExists(store.path(file + ".pdml")); //$NON-NLS-1$
			Files.delete(store.path(file + ".properties")); //$NON-NLS-1$
			return Dispatcher.ok("AUZ864 " + r.getDescription().getDisplayedName()); //$NON-NLS-1$
		});
		d.on(MakeReportPersistentRequest.class, (r, s) -> {
			String file = reportFile(s, r.getDescription());
			Properties p = store.properties(file + ".properties"); //$NON-NLS-1$
			p.setProperty("persistent", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			store.saveProperties(file + ".properties", p); //$NON-NLS-1$
			s.transientReports.remove(store.path(file + ".pdml")); //$NON-NLS-1$
			return Dispatcher.ok("AUZ865 " + r.getDescription().getDisplayedName()); //$NON-NLS-1$
		});
	}

	private SCLMVersion version() throws IOException {
		Properties p = store.properties("auz/version.properties"); //$NON-NLS-1$
		SCLMVersion v = new SCLMVersion();
		v.setVersion(p.getProperty("version", "V1R1")); //$NON-NLS-1$ //$NON-NLS-2$
		v.setNopromAvailable(flag(p, "noprom")); //$NON-NLS-1$
		v.setControlDatasetAvailable(flag(p, "controlDataset")); //$NON-NLS-1$
		v.setCrossDependencyAvailable(flag(p, "crossDependency")); //$NON-NLS-1$
		v.setSecuritySubsystemAvailable(flag(p, "securitySubsystem")); //$NON-NLS-1$
		v.setAdminMemlockAvailable(flag(p, "adminMemlock")); //$NON-NLS-1$
		v.setCompressionAvailable(flag(p, "compression")); //$NON-NLS-1$
		v.setHFSAvailable(flag(p, "hfs")); //$NON-NLS-1$
		v.setLangDescAvailable(flag(p, "langDesc")); //$NON-NLS-1$
		return v;
	}

	/** Compares dotted version numbers by their leading numeric parts. */
	static int compare(String v1, String v2) {
		String[] a = v1.split("\\."); //$NON-NLS-1$
		String[] b = v2.split("\\."); //$NON-NLS-1$
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = (i < a.length && a[i].matches("\\d+")) ? Integer.parseInt(a[i]) : 0; //$NON-NLS-1$
			int y = (i < b.length && b[i].matches("\\d+")) ? Integer.parseInt(b[i]) : 0; //$NON-NLS-1$
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	private static boolean flag(Properties p, String key) {
		return Boolean.parseBoolean(p.getProperty(key, "false")); //$NON-NLS-1$
	}

	private static String profile(Session s) {
		return "auz/users/" + s.user + "/profile.pdml"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The user's profile; a user without one gets the product defaults. */
	private AUZDefaults defaults(Session s, boolean product) throws IOException {
		AUZDefaults defaults = product ? null : (AUZDefaults) store.readObject(profile(s));
		if (defaults == null) {
			defaults = (AUZDefaults) store.readObject("auz/product-defaults.pdml"); //$NON-NLS-1$
		}
		return (defaults != null) ? defaults : new AUZDefaults();
	}

	private static String reports(Session s) {
		return "auz/users/" + s.user + "/reports"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static ReportDescription description(Properties p) {
		return new ReportDescription(p.getProperty("name"), p.getProperty("date"), //$NON-NLS-1$ //$NON-NLS-2$
				Boolean.parseBoolean(p.getProperty("persistent")), Boolean.parseBoolean(p.getProperty("batch"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The stored report (path without extension) with the description's name and date. */
	private String reportFile(Session s, ReportDescription desc) throws IOException, HostException {
		for (String name : store.names(reports(s))) {
			if (name.endsWith(".properties")) { //$NON-NLS-1$
				Properties p = store.properties(reports(s) + '/' + name);
				if (desc.getDisplayedName().equals(p.getProperty("name")) && desc.getDate().equals(p.getProperty("date"))) { //$NON-NLS-1$ //$NON-NLS-2$
					return reports(s) + '/' + name.substring(0, name.length() - ".properties".length()); //$NON-NLS-1$
				}
			}
		}
		throw new HostException("AUZ866 " + desc.getDisplayedName()); //$NON-NLS-1$
	}

	/** Stores the report of a job for the Reports node; it goes at session end unless made persistent. */
	static void keep(Store store, Session s, Report report, String name, boolean batch) throws IOException {
		Date now = new Date();
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now); //$NON-NLS-1$
		String file = reports(s) + '/' + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now) + '_' + name.replaceAll("[^A-Za-z0-9.]", "_"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		store.writeObject(file + ".pdml", report); //$NON-NLS-1$
		Properties p = new Properties();
		p.setProperty("name", name); //$NON-NLS-1$
		p.setProperty("date", date); //$NON-NLS-1$
		p.setProperty("persistent", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		p.setProperty("batch", String.valueOf(batch)); //$NON-NLS-1$
		store.saveProperties(file + ".properties", p); //$NON-NLS-1$
		Path pdml = store.path(file + ".pdml"); //$NON-NLS-1$
		s.transientReports.add(pdml);
	}
}
