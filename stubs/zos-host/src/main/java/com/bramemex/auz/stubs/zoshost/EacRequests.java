/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. EAC rule files (eac/RULEFILE/profiles and applications, one PDML file each), the
 * recorded violations (eac/violations.pdml) and RACF data set profiles (racf/MASK.pdml). RACF
 * commands and SETROPTS REFRESH become writes of these files and lines of the report.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.requests.EACRACFDSProfileRequest;
import com.bramemex.auz.core.comm.requests.EACRACFDSProfilesRequest;
import com.bramemex.auz.core.comm.requests.EacApplicationRequest;
import com.bramemex.auz.core.comm.requests.EacApplicationsRequest;
import com.bramemex.auz.core.comm.requests.EacDeleteApplicationRequest;
import com.bramemex.auz.core.comm.requests.EacDeleteProfileRequest;
import com.bramemex.auz.core.comm.requests.EacProfileRequest;
import com.bramemex.auz.core.comm.requests.EacProfileUpdateRequest;
import com.bramemex.auz.core.comm.requests.EacProfilesCloneCheckRequest;
import com.bramemex.auz.core.comm.requests.EacProfilesCloneRequest;
import com.bramemex.auz.core.comm.requests.EacRACFDeleteRequest;
import com.bramemex.auz.core.comm.requests.EacRACFNewRequest;
import com.bramemex.auz.core.comm.requests.EacRACFUpdateRequest;
import com.bramemex.auz.core.comm.requests.EacRuleDataRequest;
import com.bramemex.auz.core.comm.requests.EacUpdateApplicationRequest;
import com.bramemex.auz.core.comm.requests.EacViolationsRequest;
import com.bramemex.auz.core.comm.responses.EACRACFDSProfileResponse;
import com.bramemex.auz.core.comm.responses.EACRACFDSProfilesResponse;
import com.bramemex.auz.core.comm.responses.EacApplicationResponse;
import com.bramemex.auz.core.comm.responses.EacApplicationsResponse;
import com.bramemex.auz.core.comm.responses.EacProfileResponse;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneCheckResponse;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneResponse;
import com.bramemex.auz.core.comm.responses.EacRuleDataResponse;
import com.bramemex.auz.core.comm.responses.EacViolationsResponse;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.eac.EacApplication;
import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.core.eac.EacViolation;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.core.utils.RACFProfile;
import com.bramemex.auz.core.utils.Report;

import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class EacRequests {

	private static final List<String> ACCESS = Arrays.asList("NONE", "EXECUTE", "READ", "UPDATE", "CONTROL", "ALTER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private final Dispatcher d;
	private final Store store;

	EacRequests(Dispatcher d) {
		this.d = d;
		this.store = d.store;
	}

	private static String profiles(String ruleFile) {
		return "eac/" + ruleFile.toUpperCase() + "/profiles"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String applications(String ruleFile) {
		return "eac/" + ruleFile.toUpperCase() + "/applications"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String racf(String mask) {
		return "racf/" + Store.fileName(mask) + ".pdml"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	void register() {
		d.on(EacRuleDataRequest.class, (r, s) -> {
			ruleFile(r.getRuleFileName());
			List<String> names = new ArrayList<String>();
			String[] filters = r.getProfileFilters();
			for (String n : store.names(profiles(r.getRuleFileName()))) {
				for (int i = 0; filters != null && i < filters.length; i++) {
					if (n.matches(Store.nameRegex(filters[i]))) {
						names.add(n);
						break;
					}
				}
			}
			return new EacRuleDataResponse(store.names(applications(r.getRuleFileName())), names);
		});
		d.on(EacApplicationsRequest.class, (r, s) -> {
			ruleFile(r.getRuleFileName());
			return new EacApplicationsResponse(store.names(applications(r.getRuleFileName())));
		});
		d.on(EacApplicationRequest.class, (r, s) -> new EacApplicationResponse((EacApplication) existing(applications(r.getRuleFileName()),
				r.getApplicationName())));
		d.on(EacUpdateApplicationRequest.class, (r, s) -> {
			ruleFile(r.getRuleFileName());
			EacApplication app = r.getApplication();
			// Applications are named "APPLICATION.FUNCTION", as the profile dialog splits them.
			return put(applications(r.getRuleFileName()), app.applicationName + '.' + app.function, app, r.isCreate());
		});
		d.on(EacDeleteApplicationRequest.class, (r, s) -> remove(applications(r.getRuleFileName()), r.getApplicationName()));
		d.on(EacProfileRequest.class, (r, s) -> new EacProfileResponse((EacProfile) existing(profiles(r.getRuleFileName()), r.getProfileName())));
		d.on(EacProfileUpdateRequest.class, (r, s) -> {
			ruleFile(r.getRuleFileName());
			EacProfile profile = r.getProfile();
			return put(profiles(r.getRuleFileName()), profile.profileName, profile, r.isCreate());
		});
		d.on(EacDeleteProfileRequest.class, (r, s) -> remove(profiles(r.getRuleFileName()), r.getProfileName()));
		d.on(EacProfilesCloneCheckRequest.class, (r, s) -> {
			List<EacProfilesCloneCheckResponse.ProblemNote> notes = new ArrayList<EacProfilesCloneCheckResponse.ProblemNote>();
			for (Iterator it = r.getControls().iterator(); it.hasNext();) {
				EacProfilesCloneRequest.EacProfileCloneControl c = (EacProfilesCloneRequest.EacProfileCloneControl) it.next();
				boolean exists = Files.exists(store.path(profiles(r.getRuleFileName()) + '/' + Store.fileName(c.destProfileName) + ".pdml")) && c.mode == 0; //$NON-NLS-1$
				boolean noRacf = covering(c.destProfileName) == null;
				if (exists || noRacf) {
					notes.add(new EacProfilesCloneCheckResponse.ProblemNote(c.destProfileName, exists, noRacf));
				}
			}
			return new EacProfilesCloneCheckResponse(notes);
		});
		d.on(EacProfilesCloneRequest.class, (r, s) -> {
			Report report = Report.newReport();
			String dir = profiles(r.getRuleFileName());
			for (Iterator it = r.getControls().iterator(); it.hasNext();) {
				EacProfilesCloneRequest.EacProfileCloneControl c = (EacProfilesCloneRequest.EacProfileCloneControl) it.next();
				EacProfile profile = (EacProfile) store.readObject(dir + '/' + Store.fileName(c.sourceProfileName) + ".pdml"); //$NON-NLS-1$
				String target = dir + '/' + Store.fileName(c.destProfileName) + ".pdml"; //$NON-NLS-1$
				if (c.mode == 1) {
					report.println("AUZ979 " + c.sourceProfileName); //$NON-NLS-1$
				} else if (profile == null) {
					report.println("AUZ953 " + c.sourceProfileName, 2); //$NON-NLS-1$
				} else if (Files.exists(store.path(target)) && c.mode != 2) {
					report.println("AUZ954 " + c.destProfileName, 1); //$NON-NLS-1$
				} else {
					profile.profileName = c.destProfileName.toUpperCase();
					store.writeObject(target, profile);
					report.println("AUZ955 " + c.sourceProfileName + ' ' + c.destProfileName); //$NON-NLS-1$
				}
			}
			return new EacProfilesCloneResponse(Dispatcher.finish(report, r.getRuleFileName()));
		});
		d.on(EacViolationsRequest.class, (r, s) -> new EacViolationsResponse(store.readList("eac/violations.pdml"))); //$NON-NLS-1$
		d.on(EACRACFDSProfilesRequest.class, (r, s) -> {
			List<RACFDSProfileDesc> list = new ArrayList<RACFDSProfileDesc>();
			for (String mask : store.names("racf")) { //$NON-NLS-1$
				list.add(new RACFDSProfileDesc(mask, mask.contains("*") || mask.contains("%"))); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return new EACRACFDSProfilesResponse(list);
		});
		d.on(EACRACFDSProfileRequest.class, (r, s) -> {
			RACFProfile profile = (RACFProfile) store.readObject(racf(r.getDescription().getDataSetMask()));
			if (profile == null) {
				throw new HostException("AUZ956 " + r.getDescription().getDataSetMask()); //$NON-NLS-1$
			}
			return new EACRACFDSProfileResponse(profile);
		});
		d.on(EacRACFNewRequest.class, (r, s) -> racfWrite(r.getProfile(), true, r.isSetroptsRefresh()));
		d.on(EacRACFUpdateRequest.class, (r, s) -> racfWrite(r.getProfile(), false, r.isSetroptsRefresh()));
		d.on(EacRACFDeleteRequest.class, (r, s) -> {
			if (!Files.deleteIfExists(store.path(racf(r.getDataSetMask())))) {
				throw new HostException("AUZ956 " + r.getDataSetMask()); //$NON-NLS-1$
			}
			return Dispatcher.ok("AUZ957 " + r.getDataSetMask().toUpperCase()); //$NON-NLS-1$
		});
	}

	private void ruleFile(String ruleFile) throws HostException {
		if (!Files.isDirectory(store.path("eac/" + ruleFile.toUpperCase()))) { //$NON-NLS-1$
			throw new HostException("AUZ958 " + ruleFile); //$NON-NLS-1$
		}
	}

	private Object existing(String dir, String name) throws Exception {
		Object o = store.readObject(dir + '/' + Store.fileName(name) + ".pdml"); //$NON-NLS-1$
		if (o == null) {
			throw new HostException("AUZ953 " + name); //$NON-NLS-1$
		}
		return o;
	}

	private AUZResultResponse put(String dir, String name, com.bramemex.auz.core.comm.IAUZMultiExternalizable o, boolean create) throws Exception {
		String file = dir + '/' + Store.fileName(name) + ".pdml"; //$NON-NLS-1$
		boolean exists = Files.exists(store.path(file));
		if (create && exists) {
			throw new HostException("AUZ954 " + name); //$NON-NLS-1$
		}
		if (!create && !exists) {
			throw new HostException("AUZ953 " + name); //$NON-NLS-1$
		}
		store.writeObject(file, o);
		return Dispatcher.ok("AUZ959 " + name.toUpperCase()); //$NON-NLS-1$
	}

	private AUZResultResponse remove(String dir, String name) throws Exception {
		if (!Files.deleteIfExists(store.path(dir + '/' + Store.fileName(name) + ".pdml"))) { //$NON-NLS-1$
			throw new HostException("AUZ953 " + name); //$NON-NLS-1$
		}
		return Dispatcher.ok("AUZ957 " + name.toUpperCase()); //$NON-NLS-1$
	}

	private AUZResultResponse racfWrite(RACFProfile profile, boolean create, boolean refresh) throws Exception {
		String file = racf(profile.profileName);
		boolean exists = Files.exists(store.path(file));
		Report report = Report.newReport();
		// A failed RACF command is a result with errors, after which the dialog opens again.
		if (create == exists) {
			report.println((create ? "AUZ954 " : "AUZ956 ") + profile.profileName, 2); //$NON-NLS-1$ //$NON-NLS-2$
			return Dispatcher.result(report, profile.profileName.toUpperCase());
		}
		store.writeObject(file, profile);
		report.println((create ? "AUZ977 ADDSD '" : "AUZ977 ALTDSD '") + profile.profileName.toUpperCase() + "' UACC(" + profile.uacc + ')'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (refresh) {
			report.println("AUZ978 SETROPTS GENERIC(DATASET) REFRESH"); //$NON-NLS-1$
		}
		return Dispatcher.result(report, profile.profileName.toUpperCase());
	}

	/** The most specific RACF profile whose mask covers the data set, or null. */
	private RACFProfile covering(String dsn) throws IOException {
		return covering(store, dsn);
	}

	private static RACFProfile covering(Store store, String dsn) throws IOException {
		String best = null;
		for (String mask : store.names("racf")) { //$NON-NLS-1$
			// The longest matching mask wins, so a mask equal to the data set name counts here
			// only by its length. RACF on z/OS always uses a discrete profile, when there is one,
			// before any generic profile.
			if ((mask.equalsIgnoreCase(dsn) || dsn.toUpperCase().matches(Store.dsnRegex(mask))) && (best == null || mask.length() > best.length())) {
				best = mask;
			}
		}
		return (best == null) ? null : (RACFProfile) store.readObject(racf(best));
	}

	/**
	 * Whether RACF lets the user update the data set: no profile covers it, or the user's entry
	 * in the standard access list, else the UACC, is UPDATE or more. A denial is recorded as a
	 * violation.
	 */
	static boolean racfAllowsUpdate(Store store, String user, String dsn) throws IOException {
		RACFProfile profile = covering(store, dsn);
		if (profile == null) {
			return true;
		}
		String access = profile.uacc;
		for (Iterator it = (profile.standardAccess != null ? profile.standardAccess : new ArrayList()).iterator(); it.hasNext();) {
			RACFProfile.StandardAccessDescriptor a = (RACFProfile.StandardAccessDescriptor) it.next();
			// Only an entry that names the user himself counts, so entries for groups and ID(*)
			// never grant anything in this stub. RACF also gives access through the groups the
			// user is connected to and through ID(*).
			if (user.equalsIgnoreCase(a.userName)) {
				access = a.access;
			}
		}
		if (ACCESS.indexOf(String.valueOf(access).toUpperCase()) >= ACCESS.indexOf("UPDATE")) { //$NON-NLS-1$
			return true;
		}
		EacViolation v = new EacViolation();
		Date now = new Date();
		v.dateString = new SimpleDateFormat("yyyy-MM-dd").format(now); //$NON-NLS-1$
		v.timeString = new SimpleDateFormat("HH:mm:ss").format(now); //$NON-NLS-1$
		v.user = user;
		v.dataset = dsn;
		v.profile = profile.profileName;
		v.accessRequired = "UPDATE"; //$NON-NLS-1$
		v.accessGranted = String.valueOf(access).toUpperCase();
		v.reason = "INSUFFICIENT ACCESS AUTHORITY"; //$NON-NLS-1$
		v.programsList = new ArrayList();
		synchronized (EacRequests.class) {
			List list = store.readList("eac/violations.pdml"); //$NON-NLS-1$
			list.add(v);
			store.writeList("eac/violations.pdml", list); //$NON-NLS-1$
		}
		return false;
	}
}
