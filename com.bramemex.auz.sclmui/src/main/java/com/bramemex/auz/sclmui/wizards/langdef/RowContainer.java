/*
 * Holds one row's name, dataset name, flag, include and volser strings as package-visible fields.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

public class RowContainer {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Sample Vendor Ltd. 2003, 2009 All Rights Reserved."};
	
	String name;
	String datasetName;
	String flag;
	String include;
	String volser;
	
}
