package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog for creating a new JCL -> LDML mapping  
 *
 */
public class Jcl2ldmlNewLangDialog extends Dialog
{
    public final static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved." };  //$NON-NLS-1$

	/** The output */
	private String pgm; 
	private Label errorLabel;
	private AUZTextWidget nameText;
    private Map jclLangMap;

	/**
	 * Constructor for the dialog.
	 * 
	 * @param parentShell	The shell to use as a parent 
	 * @param jclLangMap1	Map with list of languages already added  
	 */
	protected Jcl2ldmlNewLangDialog(final Shell parentShell, final Map jclLangMap1)
	{
		super(parentShell);
		
		jclLangMap = jclLangMap1;
		// Stays null until OK passes validation, so getPgm returns null after Cancel.
		pgm = null;
		
		// Make the shell resizable
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Configure the shell window.
	 * 
	 * @param newShell the shell to set attributes on
	 */
	protected void configureShell(final Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Jcl2ldmlNewLangDialog.0")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));	 //$NON-NLS-1$
	}

	/**
	 * Create and initialise the dialog area of the window.
	 *
	 * @param parent The composite to use as parent
	 * @return The created dialog
	 */
	protected Control createDialogArea(final Composite parent)
	{			
		// Composite to hold the whole dialog
		Composite top = (Composite) super.createDialogArea(parent);
		
		// Layout of top composite
		GridLayout layout = new GridLayout();
		// Label and name field share one row; the error label below spans both columns.
		layout.numColumns = 2;
		top.setLayout(layout);
		
		Label l = new Label(top, SWT.NONE);
		l.setText(SclmPlugin.getString("Jcl2ldmlNewLangDialog.1"));	 //$NON-NLS-1$
		nameText = new AUZTextWidget(top, SWT.BORDER);
				
		GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		nameText.setLayoutData(data);

		errorLabel = new Label(top, SWT.NONE);
		// The error label takes up the spare space and sits at the bottom of the dialog.
		data = new GridData(SWT.FILL, SWT.BOTTOM, true, true);
		data.horizontalSpan = 2;
		errorLabel.setLayoutData(data);
		
		// Both calls need nameText, so they must run after it is created.
		setHelpIds();
		initContents();
		
		return top;
	}

	/**
	 * Keep the shell from shrinking below its computed default size.
	 */
	protected void constrainShellSize() 
	{
		super.constrainShellSize();
		// The minimum size is the shell's preferred size, so the user cannot shrink it far enough
		// to clip the label or field.
		Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		getShell().setMinimumSize(size.x, size.y);
	}
	
	/**
	 * Initialise the contents of the window.
	 */
	protected void initContents()
	{
		nameText.setType(325);
	}
	
	/**
	 * Set the help IDs for the controls.
	 */
	protected void setHelpIds()
	{
		// Help for the name
		SclmPlugin.setHelp(nameText, "jcl2ldml_new_lang_name"); //$NON-NLS-1$
	}

	/**
	 * Ok button was pressed or something equivalent. Validate and store the entered name.
	 */
	protected void okPressed()
	{
		// Check if the stuff is OK before we continue.
		if (isValid() == false)
		{
			return;
		}

		// Pick up the entered name
		pgm = nameText.getText().trim();
		
		// Closes with the OK return code, only after pgm has been set.
		super.okPressed();
	}
	
	/**
	 * Check that all of the data is valid.
	 * @return True if the data is valid
	 */
	public boolean isValid()
	{
		// Reset error message
		errorLabel.setText(""); //$NON-NLS-1$

		// Check the name is something sensible
		if (nameText.isValid(true) == false)
		{
			errorLabel.setText(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
			nameText.setFocus();
			return false;
		}
	
		// A name that is already a key in the map is rejected. A key that maps to null counts as
		// absent.
		if (jclLangMap.get(nameText.getText().trim()) != null)
		{
            errorLabel.setText(SclmPlugin.getString("Jcl2ldmlNewLangDialog.3")); //$NON-NLS-1$
            nameText.setFocus();
            return false;
		}
		
		return true;
	}

	/**
	 * Set a default size for the window when it is created.
	 * 
	 * @return The default size
	 */
	protected Point getInitialSize()
	{
		// Starting size of 300 by 140; the minimum set in constrainShellSize still applies.
		return new Point ( 300, 140 );
	}

	/**
	 * @return Returns the pgm.
	 */
	public String getPgm()
	{
		return pgm;
	}
}
