/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. Data set requests, done on the folders and files under datasets/ of the data folder.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.requests.DatasetPermissionsRequest;
import com.bramemex.auz.core.comm.requests.FileDsDeleteRequest;
import com.bramemex.auz.core.comm.requests.FileDsInfoRequest;
import com.bramemex.auz.core.comm.requests.FileDsListRequest;
import com.bramemex.auz.core.comm.requests.FileDsMemberFiltrListRequest;
import com.bramemex.auz.core.comm.requests.FileDsMemberListRequest;
import com.bramemex.auz.core.comm.requests.FileDsReadTextRequest;
import com.bramemex.auz.core.comm.requests.FileDsWriteTextRequest;
import com.bramemex.auz.core.comm.requests.FileDsnExistsRequest;
import com.bramemex.auz.core.comm.requests.FileRequest;
import com.bramemex.auz.core.comm.requests.FileWriteCompletedRequest;
import com.bramemex.auz.core.comm.requests.FileWriteDataRequest;
import com.bramemex.auz.core.comm.requests.QueryDataSetsIsMigratedRequest;
import com.bramemex.auz.core.comm.responses.DatasetPermissionsResponse;
import com.bramemex.auz.core.comm.responses.FileDsInfoResponse;
import com.bramemex.auz.core.comm.responses.FileDsListResponse;
import com.bramemex.auz.core.comm.responses.FileDsMemberListResponse;
import com.bramemex.auz.core.comm.responses.FileDsReadTextResponse;
import com.bramemex.auz.core.comm.responses.FileDsnExistsResponse;
import com.bramemex.auz.core.comm.responses.FileResponse;
import com.bramemex.auz.core.comm.responses.QueryDataSetsIsMigratedResponse;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.Report;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class DataSetRequests {

	private final Dispatcher d;
	private final Store store;

	DataSetRequests(Dispatcher d) {
		this.d = d;
		this.store = d.store;
	}

	void register() {
		d.on(FileDsListRequest.class, (r, s) -> {
			List<DataSet> list = new ArrayList<DataSet>();
			for (String name : store.dataSetNames()) {
				for (String pattern : r.getPatterns()) {
					// A name without wildcards lists itself and the data sets under it, as DSLIST does.
					if (name.matches(Store.dsnRegex(pattern)) || !pattern.matches(".*[*%].*") && name.matches(Store.dsnRegex(pattern + ".**"))) { //$NON-NLS-1$ //$NON-NLS-2$
						list.add(store.describe(name));
						break;
					}
				}
			}
			return new FileDsListResponse(list);
		});
		// No allocation for a data set that is not catalogued: the dialogs then offer a new one.
		// Asking for a migrated data set's allocation recalls it, as the migrated-data-set dialog's Recall expects.
		d.on(FileDsInfoRequest.class, (r, s) -> {
			if (!store.exists(r.getDataSetName())) {
				return new FileDsInfoResponse(null);
			}
			Properties attrs = store.attrs(r.getDataSetName());
			if (attrs.remove("migrated") != null) { //$NON-NLS-1$
				store.saveAttrs(r.getDataSetName(), attrs);
			}
			return new FileDsInfoResponse(store.allocation(r.getDataSetName()));
		});
		d.on(FileDsDeleteRequest.class, (r, s) -> {
			existing(r.getDataSetName());
			store.delete(r.getDataSetName());
			return Dispatcher.ok("AUZ920 " + r.getDataSetName().toUpperCase()); //$NON-NLS-1$
		});
		d.on(FileDsMemberListRequest.class, (r, s) -> {
			List<String> members = store.members(r.getDataSetName());
			return new FileDsMemberListResponse(members.toArray(new String[members.size()]));
		});
		d.on(FileDsMemberFiltrListRequest.class, (r, s) -> {
			List<String> members = new ArrayList<String>();
			for (String m : store.members(r.getDataSetName())) {
				if (m.matches(Store.nameRegex(r.getFilter()))) {
					members.add(m);
				}
			}
			return new FileDsMemberListResponse(members.toArray(new String[members.size()]));
		});
		d.on(FileDsReadTextRequest.class, (r, s) -> new FileDsReadTextResponse(store.read(r.getAsset())));
		d.on(FileDsWriteTextRequest.class, (r, s) -> {
			Report report = Report.newReport();
			String asset = r.getAsset();
			if (Store.member(asset) == null && !store.exists(asset)) {
				store.allocate(Store.dsn(asset), null, false);
			}
			Properties attrs = store.attrs(Store.dsn(asset));
			int lrecl = Integer.parseInt(attrs.getProperty("LRECL", "80")); //$NON-NLS-1$ //$NON-NLS-2$
			String[] lines = r.getContents().split("\r?\n", -1); //$NON-NLS-1$
			if (attrs.getProperty("RECFM", "FB").startsWith("F")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (int i = 0; i < lines.length; i++) {
					if (lines[i].length() > lrecl) {
						report.println("AUZ922 " + (i + 1) + ' ' + lrecl, 2); //$NON-NLS-1$
					}
				}
			}
			if (Dispatcher.severity(report) < 2) {
				store.write(asset, r.getContents());
				report.println("AUZ921 " + asset.toUpperCase()); //$NON-NLS-1$
			}
			return Dispatcher.result(report, asset.toUpperCase());
		});
		d.on(FileDsnExistsRequest.class, (r, s) -> new FileDsnExistsResponse(exists(r.getDataSetName())),
				(r, failure) -> new FileDsnExistsResponse(false));
		d.on(DatasetPermissionsRequest.class, (r, s) -> {
			String dsn = Store.dsn(r.getDataSetName());
			existing(dsn);
			Path file = Files.exists(store.dataSet(dsn)) ? store.dataSet(dsn) : store.path("datasets"); //$NON-NLS-1$
			// On z/OS, update access to a data set is decided by RACF, but this stub also requires
			// write access to a local file: the data set's path, or the datasets folder when that
			// path is absent.
			boolean ok = EacRequests.racfAllowsUpdate(store, s.user, dsn) && Files.isWritable(file);
			return new DatasetPermissionsResponse(ok);
		});
		d.on(QueryDataSetsIsMigratedRequest.class, (r, s) -> {
			List<String> migrated = new ArrayList<String>();
			for (String dsn : r.getDataSetNames()) {
				if (store.exists(dsn) && store.isMigrated(dsn)) {
					migrated.add(dsn);
				}
			}
			return new QueryDataSetsIsMigratedResponse(migrated);
		});
		d.on(FileRequest.class, (r, s) -> {
			String dsn = (r.getName() != null) ? r.getName().toUpperCase()
					: s.user + ".AUZTMP.T" + System.nanoTime() % 10000000; //$NON-NLS-1$
			AllocationPDS allocation = new AllocationPDS();
			allocation.setRecfm("VB"); //$NON-NLS-1$
			allocation.setLrecl(Integer.valueOf(32756));
			store.delete(dsn);
			store.allocate(dsn, allocation, false);
			return new FileResponse(s.newUpload(store.dataSet(dsn)), dsn);
		});
		d.on(FileWriteDataRequest.class, (r, s) -> {
			Path file = upload(s, r.getFileHandle());
			Files.write(file, r.getData(), StandardOpenOption.APPEND);
			return Dispatcher.ok("AUZ923 " + r.getData().length); //$NON-NLS-1$
		});
		d.on(FileWriteCompletedRequest.class, (r, s) -> {
			Path file = upload(s, r.getFileHandle());
			byte[] bytes = Files.readAllBytes(file);
			int end = bytes.length;
			// The last piece is always sent whole, padded with zeros.
			while (end > 0 && bytes[end - 1] == 0) {
				end--;
			}
			Files.write(file, new String(bytes, 0, end, StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1));
			s.uploads.remove(Integer.valueOf(r.getFileHandle()));
			return Dispatcher.ok("AUZ924 " + file.getFileName() + ' ' + end); //$NON-NLS-1$
		});
	}

	/** Whether the data set or member exists; a generic name, whether some data set matches it. */
	private boolean exists(String name) throws java.io.IOException {
		if (!name.matches(".*[*%].*")) { //$NON-NLS-1$
			return store.exists(name);
		}
		for (String dsn : store.dataSetNames()) {
			if (dsn.matches(Store.dsnRegex(name))) {
				return true;
			}
		}
		return false;
	}

	private void existing(String dsn) throws FileNotFoundException {
		if (!store.exists(dsn)) {
			throw new FileNotFoundException(dsn.toUpperCase());
		}
	}

	private static Path upload(Session s, int handle) throws HostException {
		Path file = s.uploads.get(Integer.valueOf(handle));
		if (file == null) {
			throw new HostException("AUZ854 " + handle); //$NON-NLS-1$
		}
		return file;
	}
}
