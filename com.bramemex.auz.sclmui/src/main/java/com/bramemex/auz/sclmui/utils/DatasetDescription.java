/*
 * Holds a data set name and member name, set directly or split out of one data set string by
 * ParserUtil. asDsn joins them back with ParserUtil.getDsn.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.utils.ParserUtil;

public class DatasetDescription {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2006, 2009 All Rights Reserved."};

	private String memberName, dataSetName;
  public DatasetDescription() {
  }
  
  public DatasetDescription(String dataSetName, String memberName) {
     this.memberName = memberName;
  	 this.dataSetName = dataSetName;
  }
  
  public DatasetDescription(String selectDsn) {
  	// A null string leaves both names null.
  	if (selectDsn == null) return;
  	this.dataSetName = ParserUtil.extractDatasetName(selectDsn);
  	this.memberName = ParserUtil.extractMemberName(selectDsn);
  }
  
  public String asDsn() {
  	return ParserUtil.getDsn(dataSetName, memberName);
  }

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
   
  /**
   * The capacity of 256 only presizes the builder; the text is asDsn wrapped in a fixed prefix and
   * brackets.
   */
  public String toString() {
  	return new StringBuilder(256).append("Dataset description: [").append(this.asDsn()).append("]").toString();
  }

}
