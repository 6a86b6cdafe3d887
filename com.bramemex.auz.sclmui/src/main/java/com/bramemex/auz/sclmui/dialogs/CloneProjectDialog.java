/*
 * Collects the settings for cloning a project: the source project (name, alternate flag, alternate
 * name) is shown read-only, and the user enters the new project's name, optional alternate name,
 * source member and clone level. createDialogArea builds two groups, the level combo and two error
 * labels, then calls initContents, which wires the listeners and loads the values, so every widget
 * must exist before that call. The listeners keep the source member field mirroring whichever new
 * name is active and clear the error label on edits. On OK, buttonPressed validates and copies
 * widget values into plain fields, which are all the getters read once the dialog has closed.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Clone a project.
 */
 
public class CloneProjectDialog extends Dialog 
{	
	public static final String copyright[] = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved." };
	/**
	 * Resolved once at class load from the plugin's string table; configureShell only applies it
	 * when the lookup gave a non-null value.
	 */
	private static final String title = SclmPlugin.getString("CloneProjectDialog.Clone_SCLM_Project_8"); //$NON-NLS-1$
		
	/**
	 * These widget references are only usable between createDialogArea and the dialog closing; the
	 * plain fields further down carry values before and after that window.
	 */
	private AUZTextWidget sourceProjectNameText;
	private AUZTextWidget sourceProjectAltNameText;
	private Button isSourceProjectAlternateCheck;
	
	private AUZTextWidget newProjectNameText;
	private AUZTextWidget newAltProjectNameText;
	private Button isNewProjectAlternateCheck;
	private AUZTextWidget newProjectSourceMemberText;
	private Combo cloneLevelCombo;
	
	private Label errorLabel1;
	private Label errorLabel2;
	
	/**
	 * Hold the constructor inputs until initContents pushes them into widgets; after OK they are
	 * overwritten with what the widgets held, and the getters return them.
	 */
	private String sourceProjectName;
	private String sourceProjectAltName;
	private String newProjectName;
	private String newProjectAltName;
	private String newProjectSourceMember;
	private boolean isNewProjectAlternate;
	private boolean isSourceProjectAlternate;
    /**
     * Index into cloneLevelChoices taken from the combo on OK; it stays 0 until then.
     */
    private int cloneLevel;
    
    /**
     * Shown in the combo in the given order; the first entry is both the initial selection and the
     * one forced whenever the new project is an alternate.
     */
    private String cloneLevelChoices[];
					
	/**
	 * Only stores values; no widget is built until the dialog opens, and a null alternate name
	 * later shows as an empty field.
	 */
	public CloneProjectDialog(Shell parentShell, String sourceProjectName, boolean isSourceProjectAlternate, String sourceProjectAltName, String cloneLevels[]) 
	{
		super(parentShell);
		this.sourceProjectName = sourceProjectName;
		this.sourceProjectAltName = sourceProjectAltName;
		this.isSourceProjectAlternate = isSourceProjectAlternate;
		cloneLevelChoices = cloneLevels;
	}

    protected Control createDialogArea(Composite parent) 
    {
        // First call super to create the dialog area composite
        Composite c = (Composite)super.createDialogArea(parent);

        // Now create our stuff which goes on top.
        Composite control = c;
        // One column stacks the two groups, the level label, the combo and both error labels
        // vertically.
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 10;
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        control.setLayout(layout);       
        
        //Source project group
        Group sourceProjectGroup = new Group(control, SWT.NONE);
        sourceProjectGroup.setText(SclmPlugin.getString("CloneProjectDialog.0")); //$NON-NLS-1$
        sourceProjectGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Two columns put a label on the left and a field on the right, so each row must add
        // exactly two controls to keep later rows aligned.
        GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns = 2;
        sourceProjectGroup.setLayout(groupLayout);

        //Source project name   
        Label l = new Label(sourceProjectGroup, SWT.NONE);
        l.setText(SclmPlugin.getString("CloneProjectDialog.Cloning_Project_Name__9"));  //$NON-NLS-1$
        sourceProjectNameText = new AUZTextWidget(sourceProjectGroup, SWT.BORDER);
        sourceProjectNameText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
        
        //Source project is alternate?
        l = new Label(sourceProjectGroup, SWT.NONE);
        isSourceProjectAlternateCheck = new Button(sourceProjectGroup, SWT.CHECK); 
        isSourceProjectAlternateCheck.setText(SclmPlugin.getString("CloneProjectDialog.1"));  //$NON-NLS-1$

        //Source project alt name   
        l = new Label(sourceProjectGroup, SWT.NONE);
        l.setText(SclmPlugin.getString("CloneProjectDialog.Cloning_Alternate_Name__10"));  //$NON-NLS-1$
        sourceProjectAltNameText = new AUZTextWidget(sourceProjectGroup, SWT.BORDER);
        sourceProjectAltNameText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

        //New project group
        Group newProjectGroup = new Group(control, SWT.NONE);
        newProjectGroup.setText(SclmPlugin.getString("CloneProjectDialog.2")); //$NON-NLS-1$
        newProjectGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        groupLayout = new GridLayout();
        groupLayout.numColumns = 2;
        newProjectGroup.setLayout(groupLayout);

        //New project name      
        l = new Label(newProjectGroup, SWT.NONE);
        l.setText(SclmPlugin.getString("CloneProjectDialog.New_Project_Name__11")); //$NON-NLS-1$
        newProjectNameText = new AUZTextWidget(newProjectGroup, SWT.BORDER);
        newProjectNameText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
        
        //Is the new project alternate?
        l = new Label(newProjectGroup, SWT.NONE);
        isNewProjectAlternateCheck = new Button(newProjectGroup, SWT.CHECK); 
        isNewProjectAlternateCheck.setText(SclmPlugin.getString("CloneProjectDialog.Is_the_new_project_an_alternate__12")); //$NON-NLS-1$

        //New project alt name      
        l = new Label(newProjectGroup, SWT.NONE);
        l.setText(SclmPlugin.getString("CloneProjectDialog.New_Alternate_Name__15")); //$NON-NLS-1$
        newAltProjectNameText = new AUZTextWidget(newProjectGroup, SWT.BORDER);
        newAltProjectNameText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

        //New project source member      
        l = new Label(newProjectGroup, SWT.NONE);
        l.setText(SclmPlugin.getString("CloneProjectDialog.10")); //$NON-NLS-1$
        newProjectSourceMemberText = new AUZTextWidget(newProjectGroup, SWT.BORDER);
        GridData gData = new GridData(SWT.FILL, GridData.CENTER, true, false);
        newProjectSourceMemberText.setLayoutData(gData);

        //data clone level combo
        l = new Label(control, SWT.NONE);
        l.setText(SclmPlugin.getString("CloneProjectDialog.Include_project_data__14")); //$NON-NLS-1$
        cloneLevelCombo = new Combo(control, SWT.READ_ONLY);
        cloneLevelCombo.setText(SclmPlugin.getString("CloneProjectDialog.Include_project_data__14")); //$NON-NLS-1$
        GridData cloneProjectData = new GridData(GridData.FILL_HORIZONTAL);
        cloneLevelCombo.setLayoutData(cloneProjectData);

        // Error messages
        errorLabel1 = new Label(control, SWT.LEFT);
        errorLabel1.setFont(JFaceResources.getBannerFont());
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        errorLabel1.setLayoutData(data);

        errorLabel2 = new Label(control, SWT.LEFT);
        errorLabel2.setFont(JFaceResources.getBannerFont());
        GridData dataErr2 = new GridData(GridData.FILL_HORIZONTAL);
        errorLabel2.setLayoutData(dataErr2);
        
        // Both calls touch the widgets created above, so they must come last.
        initContents();
        setHelpIds();
        
        return control;
    }

    //Set help DB IDs
    protected void setHelpIds()
    {
    	SclmPlugin.setHelp(isNewProjectAlternateCheck, "clone_dialog_is_new_project_alternate"); //$NON-NLS-1$
    	SclmPlugin.setHelp(newProjectSourceMemberText, "clone_dialog_source_member"); //$NON-NLS-1$
    	SclmPlugin.setHelp(newProjectNameText, "clone_project_projname"); //$NON-NLS-1$
    	SclmPlugin.setHelp(newAltProjectNameText, "clone_project_altname"); //$NON-NLS-1$
    	SclmPlugin.setHelp(cloneLevelCombo, "clone_project_level_combo"); //$NON-NLS-1$
    }
    
	/**
	 * Listeners are attached before the values are set, so the programmatic setText calls below
	 * also fire them. setSourceProjectAlternateCheck may enable the source alternate field, but
	 * the disables that follow run afterwards, so all source controls end read-only whatever the
	 * constructor passed. Items must be set before select(0), or there would be nothing to select.
	 */
	private void initContents()
	{
		newProjectNameText.setType(242);
		newAltProjectNameText.setType(243);

        // Each keystroke clears the error line and overwrites the source member field, so a manual
        // edit of the member is lost once either new name changes.
        newProjectNameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                resetErrorMsg();
                updateNewProjectSourceMember();
            }
        });
		
		// Applies the enable/disable rules for the new alternate, then recomputes the member from
		// whichever name field now applies.
		isNewProjectAlternateCheck.addSelectionListener(new SelectionAdapter()
		{	@Override
			public void widgetSelected(SelectionEvent e)
			{
	            setNewProjectAlternate(isNewProjectAlternateCheck.getSelection());
				updateNewProjectSourceMember();
			}
		});		
		
        newAltProjectNameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                resetErrorMsg();
                updateNewProjectSourceMember();
            }
        });
        
        sourceProjectNameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                resetErrorMsg();
            }
        });
        
		// The checkbox is disabled further down, so this fires only if it is enabled again.
		isSourceProjectAlternateCheck.addSelectionListener(new SelectionAdapter()
		{	@Override
			public void widgetSelected(SelectionEvent e)
			{
	            setSourceProjectAlternate(isSourceProjectAlternateCheck.getSelection());
			}
		});		
		
        sourceProjectAltNameText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                resetErrorMsg();
            }
        });
		
		cloneLevelCombo.setItems(cloneLevelChoices);
		
		// Null names reach the widgets as empty strings through the setText helper.
		setText(sourceProjectNameText, sourceProjectName);
		setText(sourceProjectAltNameText, sourceProjectAltName);
		cloneLevelCombo.select(0);
		
		setSourceProjectAlternateCheck(isSourceProjectAlternate);
		// Starting unchecked clears and disables the new alternate field and enables the level
		// combo.
		setNewProjectAlternateCheck(false);
		sourceProjectNameText.setEnabled(false);
		sourceProjectAltNameText.setEnabled(false);
		isSourceProjectAlternateCheck.setEnabled(false);
		// Seeds the member field once, since the calls above set no text on the new-project name
		// fields to trigger their listeners.
		updateNewProjectSourceMember();
	}
	
	/**
	 * Example: unchecked with name "PROJA" gives member "PROJA"; checked with alternate "ALT1"
	 * gives "ALT1"; checked with an empty alternate gives an empty member.
	 */
	private void updateNewProjectSourceMember() 
	{
		String s = isNewProjectAlternateCheck.getSelection() ? newAltProjectNameText.getText() : newProjectNameText.getText();
		newProjectSourceMemberText.setText(s);
	}

	/**
	 * Maps null to "" before handing the value to the widget.
	 */
	private void setText(AUZTextWidget w, String s)
	{
		if (s == null)
			s = "";
		w.setText(s);
	}
	
	/**
	 * Enabling leaves the existing text in place; disabling clears the text first, which fires the
	 * field's modify listener and so clears the error line.
	 */
	private void setSourceProjectAlternate(boolean enable)
	{
		if (enable)
		{
			sourceProjectAltNameText.setEnabled(true);
		}
		else 
		{
			setText(sourceProjectAltNameText, "");
			sourceProjectAltNameText.setEnabled(false);
		}
		resetErrorMsg();
	}

	/**
	 * SWT's programmatic setSelection sends no selection event, so the enable logic the listener
	 * would run has to be called directly.
	 */
	private void setSourceProjectAlternateCheck(boolean enable)
	{
		isSourceProjectAlternateCheck.setSelection(enable);
		setSourceProjectAlternate(enable);
	}
	
	/**
	 * As an alternate the level combo is locked to its first choice, so an alternate clone always
	 * reports cloneLevel 0; switching back re-enables the combo without restoring an earlier
	 * choice.
	 */
	private void setNewProjectAlternate(boolean enable)
	{
		if (enable )
		{
			newAltProjectNameText.enable(true);
			cloneLevelCombo.setEnabled(false);
			cloneLevelCombo.select(0);
		}
		else
		{
			// Clearing fires the alternate field's modify listener, which already recomputes the
			// member field.
			newAltProjectNameText.setText("");
			newAltProjectNameText.enable(false);
			cloneLevelCombo.setEnabled(true);
		}
		resetErrorMsg();
	}
	
	private void setNewProjectAlternateCheck(boolean enable)
	{
		isNewProjectAlternateCheck.setSelection(enable);
		setNewProjectAlternate(enable);
	}
	
    private void setErrorMessage(String newMessage) {
        errorLabel1.setText(newMessage);
    }
 
    /**
     * Checks the main name first and the alternate name only when the alternate box is ticked,
     * focusing the first field that fails so the user lands on it.
     */
    private boolean isValid()
    {
		if (!newProjectNameText.isValid(true))
		{
			newProjectNameText.setFocus();
			return false;
		}
		if (isNewProjectAlternateCheck.getSelection())
		{
			if (!newAltProjectNameText.isValid(true))
			{
				newAltProjectNameText.setFocus();
	            return false;
			}
		}
		return true;
    }

    @Override
	public void buttonPressed(int buttonId)
    { 
    	// Cancel and other buttons skip validation and copying, so the new-project getters keep
    	// returning null, false and 0.
    	if (buttonId == IDialogConstants.OK_ID)
    	{
    		// Returning before super.buttonPressed keeps the dialog open on invalid input.
    		if (!isValid())
    			return;
    		sourceProjectName = sourceProjectNameText.getText();
    		isSourceProjectAlternate = isSourceProjectAlternateCheck.getSelection();
    		// When a project is not an alternate, its alternate name is set to the plain name: for
    		// example new name "PROJA" unchecked gives newProjectAltName "PROJA".
    		if (isSourceProjectAlternate)
    			sourceProjectAltName = sourceProjectAltNameText.getText();
    		else
    			sourceProjectAltName = sourceProjectName;
    		newProjectName = newProjectNameText.getText();
    		isNewProjectAlternate = isNewProjectAlternateCheck.getSelection();
    		if (isNewProjectAlternate)
    			newProjectAltName = newAltProjectNameText.getText();
    		else
    			newProjectAltName = newProjectName;
    		newProjectSourceMember = newProjectSourceMemberText.getText();
    		// Would be -1 if the combo had no selection, which can happen when cloneLevelChoices
    		// is empty.
    		cloneLevel = cloneLevelCombo.getSelectionIndex();
    	}
    	super.buttonPressed(buttonId); 
    }
    
    @Override
	protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        if (title != null) {
        	shell.setText(title);
        }
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }
    
    private void resetErrorMsg()
    {
		setErrorMessage("");
    }

    public String getNewProjectName()
    {
    	return newProjectName;
    }
    
    public String getNewProjectAltName()
    {
    	return newProjectAltName;
    }
    
    public int getCloneLevel()
    {
    	return cloneLevel;
    }
    
    /**
     * Returns the same field as getSourceProjectName; getClonedProjectAltName likewise matches
     * getSourceProjectAltName.
     */
    public String getClonedProjectName()
    {
    	return sourceProjectName;
    }
    
    public String getClonedProjectAltName()
    {
    	return sourceProjectAltName;
    }
    
	public String getSourceProjectName() {
		return sourceProjectName;
	}

	public String getSourceProjectAltName() {
		return sourceProjectAltName;
	}

	public String getNewProjectSourceMember() {
		return newProjectSourceMember;
	}

	public boolean isNewProjectAlternate() {
		return isNewProjectAlternate;
	}

	/**
	 * Before OK this is the constructor value; after OK it is read back from the checkbox, which
	 * is locked to that same value.
	 */
	public boolean isSourceProjectAlternate() {
		return isSourceProjectAlternate;
	}
    
}
