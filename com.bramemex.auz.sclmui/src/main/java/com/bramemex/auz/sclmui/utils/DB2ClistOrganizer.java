/*
 * Loads the CLIST text held in member REXXBIND of the data set named by the management response,
 * and has a remote parser request normalise it and list its groups. Group names are kept in an
 * insertion-ordered map. The text and that map are shared state: every path that changes the text
 * re-parses it, so getGroups always matches getText. updateCLIST applies deletions, then
 * additions, through remote requests and writes the result back to the same member.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.comm.requests.DB2_CLISTAddGroupListRequest;
import com.bramemex.auz.core.comm.requests.DB2_CLISTDeleteGroupListRequest;
import com.bramemex.auz.core.comm.requests.DB2_CLISTParserRequest;
import com.bramemex.auz.core.comm.requests.FileDsnExistsRequest;
import com.bramemex.auz.core.comm.responses.DB2ClistManagementResponse;
import com.bramemex.auz.core.comm.responses.DB2_CLISTParserResponse;
import com.bramemex.auz.core.comm.responses.DB2_CLISTUpdateResponse;
import com.bramemex.auz.core.comm.responses.FileDsnExistsResponse;
import com.bramemex.auz.core.utils.ParserUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DB2ClistOrganizer {
        
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};
 
	private DB2ClistManagementResponse response;
	private AUZRemoteTools remoteTools;
	private String dsName, text;
	private Map groups;
	Map defaultParameters;

	public DB2ClistOrganizer(DB2ClistManagementResponse response, AUZRemoteTools remoteTools) {
		this.dsName = response.getClistDatasetName();
		this.response = response;
		this.remoteTools = remoteTools;
		readCLIST();
	}
	
	
	/**
	 * When the member does not exist, text stays null and the null is what the parser request
	 * receives.
	 */
	private void readCLIST() {
		
		groups = new LinkedHashMap();
  	defaultParameters = response.getDB2DefaultParameters();
		String dsname = ParserUtil.getDsn(dsName, "REXXBIND");
  	FileDsnExistsResponse fder = (FileDsnExistsResponse) 	
		        remoteTools.doRequest(new FileDsnExistsRequest(dsname));
		if (fder.isDsnExists()) {
		  this.text = remoteTools.getTextContents(dsname);
		}
		parseCLIST();
	}


	private void parseCLIST() {
		DB2_CLISTParserResponse response =
  			(DB2_CLISTParserResponse) remoteTools.doRequest(new DB2_CLISTParserRequest(text));
  	text = response.getText();
  	// Each name maps to itself and keeps the parser's order; a duplicate name collapses into one
  	// entry.
  	groups.clear();
  	for (String name : (List<String>) response.getGroupList()) {
  		  groups.put(name, name);
  	}
	}
	
  /**
   * Deletions run before additions, and each step edits the text returned by the previous one. The
   * add request also carries the default DB2 parameters. Re-parsing refreshes the group map before
   * the text is written back. The write happens even when both lists are null or empty.
   */
  public void updateCLIST(List groupsToAdd, List groupsToDelete) {
  	if (groupsToDelete != null && groupsToDelete.size() > 0) {
  	  DB2_CLISTUpdateResponse dcur = (DB2_CLISTUpdateResponse) 	
		        remoteTools.doRequest(new DB2_CLISTDeleteGroupListRequest(text, groupsToDelete));
  	  text = dcur.getText();
  	}
  	if (groupsToAdd != null && groupsToAdd.size() > 0) {
  	  DB2_CLISTUpdateResponse dcur = (DB2_CLISTUpdateResponse) 	
		        remoteTools.doRequest(new DB2_CLISTAddGroupListRequest(text, groupsToAdd, defaultParameters));
  	  text = dcur.getText();
  	}
  	parseCLIST();
		String dsname = ParserUtil.getDsn(dsName, "REXXBIND");
    remoteTools.setTextContents(dsname, text);
  }
	

  public Map getDefaultParameters() {
  	return defaultParameters;
  }
  
	public Map getGroups() {
		return groups;
	}


	public String getText() {
		return text;
	}

	/**
	 * Re-parses the new text but does not write it to the remote member; only updateCLIST does
	 * that.
	 */
	public void setText(String text) {
	  this.text = text;
	  parseCLIST();
	}
	
	public String getCLISTLocation() {
		return ParserUtil.getDsn(dsName, "REXXBIND");
	}
		 
}
