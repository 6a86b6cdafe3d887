/*
 * Holds the state that the archdef wizard's pages fill in and that the wizard reads when it builds
 * its save, migrate and create requests. The fields have no accessors: classes in this package
 * read and write them directly, so nothing checks a value when it is set. The DB2 part objects
 * start non-null and the DB2 names start empty, while the general-case strings start null.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.core.utils.ArchdefDB2Bind;
import com.bramemex.auz.core.utils.ArchdefDB2CC;
import com.bramemex.auz.core.utils.ArchdefDB2HL;
import com.bramemex.auz.core.utils.ArchdefDB2LEC;
import com.bramemex.auz.core.utils.HLArchdefDescriptor;

public class ArchDefWizardModel {
	public static final String[] copyright = new String[] {
		"5697-N68\n", //$NON-NLS-1$
		"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved." //$NON-NLS-1$    
	};	 	 
  
	// model values
	protected String  archDefGroup;
	protected String  archDefType;
	protected String  archDefSubproject;
	/**
	 * The wizard saves on finish when this equals "scratch", even with no edits, and resets it to
	 * null after a successful save.
	 */
	protected String createFrom;
	protected String archDefArray[];
	protected String selectedDsn;
	protected String selectedMember;
	protected String name;

	/**
	 * Matched by prefix against localized labels to pick the CC or G kind; anything else becomes
	 * LEC.
	 */
	protected String archDefKind;
	protected String archDefLang;
	protected String loadDatasetName;
	protected String loadDatasetMember;
	protected String linkEdLanguage;
	protected String outputType;
	protected String listType;
	/**
	 * When this is blank, saving falls back to the group's first auth code.
	 */
	protected String authCode;
	protected String changeCode;
	protected String mode;
	protected boolean isMigrationRequired = true;  

	protected boolean copy = false;
	/**
	 * These flags choose which DB2 pages are validated and which editor pages are linked;
	 * needDB2db2 covers both the bind and CLIST editors.
	 */
	protected boolean needCCdb2 = false;
	protected boolean needLECdb2 = false;
	protected boolean needDB2db2 = false;
	protected boolean needHLdb2 = false;
	
	// model module for DB2-like archdef
	protected ArchdefDB2CC      archdefCC = new ArchdefDB2CC();
	protected ArchdefDB2LEC     archdefLEC = new ArchdefDB2LEC();
	protected ArchdefDB2Bind    archdefBind = new ArchdefDB2Bind();
	protected ArchdefDB2HL      archdefHL = new ArchdefDB2HL();
	

	// DB2 program and generated archdef names
	protected String db2ProgramName = "";
	protected String dbrmType = "";
	
	protected String ccArchdefName = "";
	protected String ccArchdefType = "";
	
	protected String lecArchdefName = "";
	protected String lecArchdefType = "";

	protected String bindArchdefName = "";
	protected String bindArchdefType = "";
	
	protected String hlArchdefName = "";
	protected String hlArchdefType = "";
	
	protected HLArchdefDescriptor hlArchdefDescr = null;
}
