/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. The host's state as files under one data folder: data sets are folders of members
 * (or one text file), their attributes are property files, stored objects are PDML files.
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AUZInputPdmlDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputPdmlDriver;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.AllocationVSAM;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

class Store {

	final Path root;

	Store(Path root) {
		this.root = root;
	}

	Path path(String relative) {
		return root.resolve(relative);
	}

	// ---- data sets ------------------------------------------------------------------------

	/** The data set part of "DSN" or "DSN(MEM)", upper case. */
	static String dsn(String asset) {
		String s = asset.trim().toUpperCase();
		int i = s.indexOf('(');
		return (i < 0) ? s : s.substring(0, i);
	}

	/** The member part of "DSN(MEM)", or null. */
	static String member(String asset) {
		String s = asset.trim().toUpperCase();
		int i = s.indexOf('(');
		return (i < 0) ? null : s.substring(i + 1, s.indexOf(')', i) < 0 ? s.length() : s.indexOf(')', i)).trim();
	}

	Path dataSet(String dsn) {
		return root.resolve("datasets").resolve(dsn(dsn)); //$NON-NLS-1$
	}

	/** The file of a member, or of a sequential data set when the asset names no member. */
	Path asset(String asset) {
		String member = member(asset);
		Path ds = dataSet(asset);
		return (member == null) ? ds : ds.resolve(member);
	}

	/** A data set exists when its folder or file, or only its attributes, are there. */
	boolean exists(String asset) {
		return Files.exists(asset(asset)) || (member(asset) == null && Files.exists(attrsFile(asset)));
	}

	/** A PDS is a folder; one without members may be there by its attributes alone. */
	boolean isPds(String dsn) {
		Path ds = dataSet(dsn);
		if (Files.isDirectory(ds)) {
			return true;
		}
		Properties p = new Properties();
		if (!Files.exists(ds) && Files.exists(attrsFile(dsn))) {
			try (Reader r = Files.newBufferedReader(attrsFile(dsn), StandardCharsets.UTF_8)) {
				p.load(r);
			} catch (IOException e) {
				return false;
			}
		}
		return "PO".equals(p.getProperty("DSORG")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private Path attrsFile(String dsn) {
		return root.resolve("attrs").resolve(dsn(dsn) + ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	Properties attrs(String dsn) throws IOException {
		Properties p = new Properties();
		Path f = attrsFile(dsn);
		if (Files.exists(f)) {
			try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
				p.load(r);
			}
		} else {
			p.setProperty("DSORG", isPds(dsn) ? "PO" : "PS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			p.setProperty("RECFM", "FB"); //$NON-NLS-1$ //$NON-NLS-2$
			p.setProperty("LRECL", "80"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return p;
	}

	void saveAttrs(String dsn, Properties p) throws IOException {
		Path f = attrsFile(dsn);
		Files.createDirectories(f.getParent());
		try (Writer w = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
	}

	/** Allocates a PDS (or a sequential or VSAM data set) if it does not exist. */
	void allocate(String dsn, Allocation allocation, boolean pds) throws IOException {
		Path ds = dataSet(dsn);
		if (exists(dsn)) {
			return;
		}
		Properties p = new Properties();
		if (allocation instanceof AllocationVSAM) {
			AllocationVSAM v = (AllocationVSAM) allocation;
			p.setProperty("DSORG", "VSAM"); //$NON-NLS-1$ //$NON-NLS-2$
			put(p, "KEYLEN", v.getKeyLength()); //$NON-NLS-1$
			put(p, "KEYOFF", v.getKeyOffset()); //$NON-NLS-1$
			put(p, "LRECL", v.getRecSizeMaximum()); //$NON-NLS-1$
			Files.createDirectories(ds.getParent());
			Files.createFile(ds);
		} else {
			AllocationPDS a = (allocation instanceof AllocationPDS) ? (AllocationPDS) allocation : new AllocationPDS();
			p.setProperty("DSORG", pds ? "PO" : "PS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			p.setProperty("RECFM", a.getRecfm() != null ? a.getRecfm() : "FB"); //$NON-NLS-1$ //$NON-NLS-2$
			p.setProperty("LRECL", String.valueOf(a.getLrecl() != null ? a.getLrecl().intValue() : 80)); //$NON-NLS-1$
			put(p, "BLKSIZE", a.getBlksize()); //$NON-NLS-1$
			put(p, "DIRBLKS", a.getDirBlocks()); //$NON-NLS-1$
			if (pds) {
				Files.createDirectories(ds);
			} else {
				Files.createDirectories(ds.getParent());
				Files.createFile(ds);
			}
		}
		if (allocation != null) {
			put(p, "PRIMARY", allocation.getPrimary()); //$NON-NLS-1$
			put(p, "SECONDARY", allocation.getSecondary()); //$NON-NLS-1$
		}
		saveAttrs(dsn, p);
	}

	private static void put(Properties p, String key, Integer value) {
		if (value != null) {
			p.setProperty(key, value.toString());
		}
	}

	Allocation allocation(String dsn) throws IOException {
		Properties p = attrs(dsn);
		if ("VSAM".equals(p.getProperty("DSORG"))) { //$NON-NLS-1$ //$NON-NLS-2$
			AllocationVSAM v = new AllocationVSAM();
			v.setKeyLenght(integer(p, "KEYLEN")); //$NON-NLS-1$
			v.setKeyOffset(integer(p, "KEYOFF")); //$NON-NLS-1$
			v.setRecSizeMaximum(integer(p, "LRECL")); //$NON-NLS-1$
			v.setPrimary(integer(p, "PRIMARY")); //$NON-NLS-1$
			v.setSecondary(integer(p, "SECONDARY")); //$NON-NLS-1$
			return v;
		}
		AllocationPDS a = new AllocationPDS();
		a.setRecfm(p.getProperty("RECFM")); //$NON-NLS-1$
		a.setLrecl(integer(p, "LRECL")); //$NON-NLS-1$
		a.setBlksize(integer(p, "BLKSIZE")); //$NON-NLS-1$
		a.setDirBlocks(integer(p, "DIRBLKS")); //$NON-NLS-1$
		a.setPrimary(integer(p, "PRIMARY")); //$NON-NLS-1$
		a.setSecondary(integer(p, "SECONDARY")); //$NON-NLS-1$
		a.setDstype("PO".equals(p.getProperty("DSORG")) ? "PDS" : "PS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return a;
	}

	private static Integer integer(Properties p, String key) {
		String v = p.getProperty(key);
		return (v == null || v.isEmpty()) ? null : Integer.valueOf(v.trim());
	}

	DataSet describe(String dsn) throws IOException {
		DataSet ds = new DataSet();
		ds.setName(dsn);
		ds.setAllocation(allocation(dsn));
		ds.setMigrated(isMigrated(dsn));
		return ds;
	}

	boolean isMigrated(String dsn) throws IOException {
		return "true".equals(attrs(dsn).getProperty("migrated")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The catalogued data set names, sorted. */
	List<String> dataSetNames() throws IOException {
		java.util.Set<String> names = new java.util.TreeSet<String>();
		Path dir = root.resolve("datasets"); //$NON-NLS-1$
		if (Files.isDirectory(dir)) {
			try (Stream<Path> s = Files.list(dir)) {
				s.forEach(p -> names.add(p.getFileName().toString()));
			}
		}
		for (String a : names("attrs")) { //$NON-NLS-1$
			names.add(a.substring(0, a.length() - ".properties".length())); //$NON-NLS-1$
		}
		return new ArrayList<String>(names);
	}

	/** The z/OS data set pattern as a regular expression: ** any qualifiers, * within one, % one char. */
	static String dsnRegex(String pattern) {
		StringBuilder sb = new StringBuilder();
		String p = pattern.trim().toUpperCase();
		for (int i = 0; i < p.length(); i++) {
			char c = p.charAt(i);
			if (c == '*' && i + 1 < p.length() && p.charAt(i + 1) == '*') {
				sb.append(".*"); //$NON-NLS-1$
				i++;
			} else if (c == '*') {
				sb.append("[^.]*"); //$NON-NLS-1$
			} else if (c == '%') {
				sb.append("[^.]"); //$NON-NLS-1$
			} else {
				sb.append(java.util.regex.Pattern.quote(String.valueOf(c)));
			}
		}
		return sb.toString();
	}

	/** A member or name filter as a regular expression: * any chars, % one. */
	static String nameRegex(String filter) {
		if (filter == null || filter.trim().isEmpty()) {
			return ".*"; //$NON-NLS-1$
		}
		return ("\\Q" + filter.trim().toUpperCase() + "\\E").replace("*", "\\E.*\\Q").replace("%", "\\E.\\Q"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	List<String> members(String dsn) throws IOException {
		List<String> names = new ArrayList<String>();
		Path ds = dataSet(dsn);
		if (!isPds(dsn)) {
			throw new FileNotFoundException(dsn(dsn) + " is no partitioned data set"); //$NON-NLS-1$
		}
		if (!Files.isDirectory(ds)) {
			return names;
		}
		try (Stream<Path> s = Files.list(ds)) {
			s.forEach(p -> names.add(p.getFileName().toString()));
		}
		Collections.sort(names);
		return names;
	}

	String read(String asset) throws IOException {
		Path f = asset(asset);
		if (!Files.isRegularFile(f)) {
			throw new FileNotFoundException(asset.toUpperCase());
		}
		String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
		if (attrs(dsn(asset)).getProperty("RECFM", "FB").startsWith("F")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			text = text.replaceAll("[ \\t]+(\\r?\\n|$)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text;
	}

	/** The text of the asset, or null when it does not exist. */
	String readIfExists(String asset) throws IOException {
		return Files.isRegularFile(asset(asset)) ? read(asset) : null;
	}

	/** Writes a member or sequential data set; a member's PDS is allocated when missing. */
	void write(String asset, String text) throws IOException {
		if (member(asset) != null && !Files.exists(dataSet(asset))) {
			allocate(dsn(asset), null, true);
		}
		Path f = asset(asset);
		Files.createDirectories(f.getParent());
		Files.write(f, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Deletes a member, or a data set with its attributes; false if there was none. */
	boolean delete(String asset) throws IOException {
		Path f = asset(asset);
		if (!exists(asset)) {
			return false;
		}
		deleteTree(f);
		if (member(asset) == null) {
			Files.deleteIfExists(root.resolve("attrs").resolve(dsn(asset) + ".properties")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return true;
	}

	static void deleteTree(Path f) throws IOException {
		if (Files.isDirectory(f)) {
			try (Stream<Path> s = Files.list(f)) {
				for (Path p : (Iterable<Path>) s::iterator) {
					deleteTree(p);
				}
			}
		}
		Files.deleteIfExists(f);
	}

	/** Copies a data set (members and attributes) to a new name. */
	void copyDataSet(String from, String to, boolean withMembers) throws IOException {
		Path src = dataSet(from);
		Path dst = dataSet(to);
		if (isPds(from)) {
			Files.createDirectories(dst);
			if (withMembers && Files.isDirectory(src)) {
				for (String m : members(from)) {
					Files.copy(src.resolve(m), dst.resolve(m), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} else if (Files.exists(src)) {
			Files.createDirectories(dst.getParent());
			if (withMembers) {
				Files.copy(src, dst, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} else if (!Files.exists(dst)) {
				Files.createFile(dst);
			}
		}
		saveAttrs(to, attrs(from));
	}

	// ---- stored objects -------------------------------------------------------------------

	/** Reads the object stored under "object" in a PDML file, or null when there is none. */
	IAUZMultiExternalizable readObject(String relative) throws IOException {
		Path f = root.resolve(relative);
		if (!Files.isRegularFile(f)) {
			return null;
		}
		try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
			return new AUZInputPdmlDriver(ParserUtil.getDocument(r)).readObject("object"); //$NON-NLS-1$
		}
	}

	void writeObject(String relative, IAUZMultiExternalizable object) throws IOException {
		Path f = root.resolve(relative);
		Files.createDirectories(f.getParent());
		Files.write(f, toPdml(object).getBytes(StandardCharsets.UTF_8));
	}

	static String toPdml(IAUZMultiExternalizable object) throws IOException {
		AUZOutputPdmlDriver output = new AUZOutputPdmlDriver();
		output.writeObject("object", object); //$NON-NLS-1$
		output.flush();
		StringWriter w = new StringWriter();
		ParserUtil.writeDocument(output.getDocument(), w, true);
		return w.toString();
	}

	static IAUZMultiExternalizable fromPdml(String text) throws IOException {
		return new AUZInputPdmlDriver(ParserUtil.getDocument(new StringReader(text))).readObject("object"); //$NON-NLS-1$
	}

	/** A stored list: the "list" entry of a PDML file; empty when the file is missing. */
	List readList(String relative) throws IOException {
		Path f = root.resolve(relative);
		if (!Files.isRegularFile(f)) {
			return new ArrayList();
		}
		try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
			List list = new AUZInputPdmlDriver(ParserUtil.getDocument(r)).readObjectList("list"); //$NON-NLS-1$
			return (list != null) ? list : new ArrayList();
		}
	}

	void writeList(String relative, List list) throws IOException {
		AUZOutputPdmlDriver output = new AUZOutputPdmlDriver();
		output.writeObjectList("list", list); //$NON-NLS-1$
		output.flush();
		StringWriter w = new StringWriter();
		ParserUtil.writeDocument(output.getDocument(), w, true);
		Path f = root.resolve(relative);
		Files.createDirectories(f.getParent());
		Files.write(f, w.toString().getBytes(StandardCharsets.UTF_8));
	}

	Properties properties(String relative) throws IOException {
		Properties p = new Properties();
		Path f = root.resolve(relative);
		if (Files.isRegularFile(f)) {
			try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
				p.load(r);
			}
		}
		return p;
	}

	void saveProperties(String relative, Properties p) throws IOException {
		Path f = root.resolve(relative);
		Files.createDirectories(f.getParent());
		try (Writer w = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
	}

	/**
	 * A name as a file name: '*' and '%' of masks become '~' and '^', which no data set or profile
	 * name holds.
	 */
	static String fileName(String name) {
		return name.toUpperCase().replace('*', '~').replace('%', '^');
	}

	/** The names of the files in a folder of the data folder (without ".pdml", masks decoded), sorted. */
	List<String> names(String relative) throws IOException {
		List<String> names = new ArrayList<String>();
		File dir = root.resolve(relative).toFile();
		String[] files = dir.list();
		if (files != null) {
			for (String f : files) {
				names.add((f.endsWith(".pdml") ? f.substring(0, f.length() - 5) : f).replace('~', '*').replace('^', '%')); //$NON-NLS-1$
			}
		}
		Collections.sort(names);
		return names;
	}

	/** The message catalogue: auz/messages.properties, "AUZnnn=S|text". */
	Localizer localizer() throws IOException {
		Properties p = properties("auz/messages.properties"); //$NON-NLS-1$
		Localizer localizer = new Localizer();
		List<String> ids = new ArrayList<String>(p.stringPropertyNames());
		Collections.sort(ids);
		for (String id : ids) {
			String v = p.getProperty(id);
			int bar = v.indexOf('|');
			localizer.addMessage(id, Integer.parseInt(v.substring(0, bar).trim()), v.substring(bar + 1));
		}
		return localizer;
	}
}
