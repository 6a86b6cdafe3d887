package com.bramemex.auz.sclmui.editors;

/**
 * A page bound to one ProjectEditor through setProjectEditor. initValues may run many times to
 * refresh the page from the editor's input.
 */
public interface IAUZEditorPage {
	public static final String[] copyright = {
	        "5655-U74\n",
	        "\ufffd\ufffd Copyright Example Vendor Corp. 2006, 2009 All Rights Reserved."};

    /**
	 * Creates the composite context for this page.
     */
	public void createContents();
	
    /**
	 * Loads help IDs for each control on the page.
     */
	public void setHelpIDs();
	
    /**
	 * Initializes the content of the page.
     */
	public void initPage();
	
    /**
	 * Initializes the content of the page with values
	 * from input elements.
     */
	public void initValues();
	
	/**
	 * Links the given instance of auzeditor with the page
	 * @param auzEditor
	 */
	public void setProjectEditor(ProjectEditor auzEditor);
	
	/**
	 * Returns current instance of editor related to this page
	 */
	public ProjectEditor getProjectEditor();
	
	/**
	 * Validates content on the page and returns status
	  */
	public boolean isValid();
}
