/*
 * Holds the per-host state that the EAC views keep for one connection: a map from rule file name
 * to its EacRuleFileData, two sets of filter strings, a set of profile descriptors and a
 * per-project cache of data set name arrays. readExternal and writeExternal carry only the rule
 * file map and the two filter sets. The descriptor set and the project cache live only in memory
 * and stay empty after a read. On write, the rule file map is flattened into a list of
 * EacRuleFileEntry name/data pairs, and on read a fresh map is rebuilt from that list.
 */
package com.bramemex.auz.eac;

import com.bramemex.auz.core.comm.CommDescriptors;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.DebugUtil;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.ui.UIPlugin;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EacConnectionData implements IAUZMultiExternalizable {
    public static final String[] copyright = {"5697-N68\n",
    	"\ufffd\ufffd Copyright Example Vendor 2007, 2008 All Rights Reserved."};
    
    static {
	// Runs once when the class is initialized, so the entry type is registered with
	// CommDescriptors under this name before any entries list is read.
	CommDescriptors.registerMultiExternalizableClass("EacConnectionData.EacRuleFileEntry", EacRuleFileEntry.class);
    }
    
    /**
     * Name/data pair used as the serialized form of one rule file map entry. The name travels
     * beside the data because EacRuleFileData does not write its own name.
     */
    public static class EacRuleFileEntry implements IAUZMultiExternalizable {
	public String ruleFileName;
	public EacRuleFileData ruleFileData;

	public EacRuleFileEntry(String ruleFileName, EacRuleFileData ruleFileData) {
	    super();
	    this.ruleFileName = ruleFileName;
	    this.ruleFileData = ruleFileData;
	}
	
	public void readExternal(IAUZInputDataDriver input) throws IOException {
	    ruleFileName = input.readString("name");
	    ruleFileData = (EacRuleFileData) input.readObject("data");
	}

	public void writeExternal(IAUZOutputDataDriver output) throws IOException {
	    output.writeString("name", ruleFileName);
	    output.writeObject("data", ruleFileData);
	}
    }
    
    /**
     * Not serialized; setRACFDescriptors replaces its contents wholesale.
     */
    private Set racfDescriptors = new HashSet();
    private Set racfFilters = new HashSet();
    private Set racfProjectFilters = new HashSet();

    /**
     * Maps a project name to a String[] of data set names; held in memory only and never written
     * out.
     */
    private Map projectsDatasetsCache = new HashMap();

    /**
     * Maps a rule file name to its EacRuleFileData. Keys are unique, so a second
     * createEacRuleFileData with the same name replaces the first.
     */
    private Map ruleFilesData = new HashMap();

    public void readExternal(IAUZInputDataDriver input) throws IOException {
	List tempList = input.readObjectList("entries");

	// A fresh map replaces the old one, so entries absent from the input are dropped; if a name
	// repeats in the list, the last one read wins.
	ruleFilesData = new HashMap();
	for (Iterator it = tempList.iterator(); it.hasNext();) {
	    EacRuleFileEntry entry = (EacRuleFileEntry)it.next();
	    ruleFilesData.put(entry.ruleFileName, entry.ruleFileData);
	}
	
	// Building HashSets collapses any repeated filter strings read from the stream.
	racfFilters = new HashSet(input.readStringsList("racfFilters"));
	racfProjectFilters = new HashSet(input.readStringsList("racfProjectFilters"));
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
	List tempList = new LinkedList();
	for (Iterator it = ruleFilesData.entrySet().iterator(); it.hasNext();) {
	    Map.Entry entry = (Map.Entry)it.next();
	    tempList.add(new EacRuleFileEntry((String)entry.getKey(), (EacRuleFileData)entry.getValue()));
	}
	
	output.writeObjectList("entries", tempList);
	output.writeStringsList("racfFilters", ParserUtil.asList(racfFilters));
	output.writeStringsList("racfProjectFilters", ParserUtil.asList(racfProjectFilters));
    }

    /**
     * Stamps the map key onto the data before returning it, since data rebuilt by readExternal
     * carries no rule file name of its own; EacRuleFileData sends that name when it requests
     * profile names from the host.
     */
    public EacRuleFileData getRuleFileData(String ruleFileName) {
	EacRuleFileData fileData = (EacRuleFileData) ruleFilesData.get(ruleFileName);
	fileData.setRuleFileName(ruleFileName);
	return fileData;
    }

    public String[] getRuleFileNames() {
	return (String[]) ruleFilesData.keySet().toArray(new String[ruleFilesData.keySet().size()]);
    }

    /**
     * Creates empty data under the name, replacing any existing entry with the same name.
     */
    public EacRuleFileData createEacRuleFileData(String ruleFileName) {
	EacRuleFileData eacRuleFileData = new EacRuleFileData(ruleFileName);
	ruleFilesData.put(ruleFileName, eacRuleFileData);
	return eacRuleFileData;
    }

    public void removeEacRuleFileData(String ruleFileName) {
	ruleFilesData.remove(ruleFileName);
    }
    
    /**
     * Example: a descriptor with mask A.B.** that is not generic displays as A.B.**, while a
     * generic one gets the localized suffix appended.
     */
    public static String getDisplayedName(RACFDSProfileDesc desc) {
	return new StringBuilder().append(desc.getDataSetMask())
		.append(desc.isGeneric() ? UIPlugin.getString("EacConnectionData.11") : "").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public RACFDSProfileDesc[] getRacfDescriptors() {
	// Returns a new array on each call, sorted case-insensitively by displayed name; the set
	// itself has no order.
	RACFDSProfileDesc[] array = (RACFDSProfileDesc[]) racfDescriptors.toArray(new RACFDSProfileDesc[racfDescriptors.size()]);
	Arrays.sort(array, new Comparator() {
	    public int compare(Object o1, Object o2) {
		return String.CASE_INSENSITIVE_ORDER.compare(getDisplayedName((RACFDSProfileDesc) o1),
			getDisplayedName((RACFDSProfileDesc) o2));
	    }
	});
	return array;
    }

    public void setRACFDescriptors(Collection desc) {
	// Clears first, so the set mirrors the last collection passed in. An element that is not a
	// descriptor stops the loop with a ClassCastException after the earlier elements were added.
	racfDescriptors.clear();
	for (Iterator it = desc.iterator(); it.hasNext();) {
	    RACFDSProfileDesc dsProfileDesc = (RACFDSProfileDesc) it.next();
	    racfDescriptors.add(dsProfileDesc);
	}
    }

    public String[] getRACFProfileNames() {
	// Reuses the sorted descriptor array, so masks come out in displayed-name order and may repeat
	// when two descriptors share a mask.
	RACFDSProfileDesc[] descs = getRacfDescriptors();
	String[] values = new String[descs.length];
	for (int i = 0; i < descs.length; i++) {
	    values[i] = descs[i].getDataSetMask();
	}

	return values;
    }

    public String toString() {
	return new StringBuffer().append(DebugUtil.mapToString(ruleFilesData))
		.toString(); 
    }
    
    public String[] getRacfFilters() {
	// The returned order follows the HashSet and is not sorted, unlike the profile filter names in
	// EacRuleFileData.
	return (String[]) racfFilters.toArray(new String[racfFilters.size()]);
    }
    
    public void addRacfFilter(String filter) {
	racfFilters.add(filter);
    }
    
    public void removeRacfFilter(String filter) {
	racfFilters.remove(filter);
    }

    public String[] getRacfProjectsFilters() {
	return (String[]) racfProjectFilters.toArray(new String[racfProjectFilters.size()]);
    }
    
    public void addRacfProjectFilter(String filter) {
	racfProjectFilters.add(filter);
    }
    
    public void removeRacfProjectFilter(String filter) {
	racfProjectFilters.remove(filter);
    }

    public void setDatasetNamesForProject(String projectName, String[] datasetNames) {
	projectsDatasetsCache.put(projectName, datasetNames);
    }
    
    public String[] getDatasetNamesForProject(String projectName) {
	// Returns null for a project with no cached entry, which is the state after every read because
	// the cache is not serialized.
	return (String[]) projectsDatasetsCache.get(projectName);
    }
    
}
