package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.utils.AUZSourceManager;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The dialog for creating new copybooks. Allows the user to set the 
 * library and the member to use as a copybook.
 *
 */
public class NewCopybookDialog extends Dialog
{
    public final static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved." };  //$NON-NLS-1$
	/** Member name */
	private String member;
	
	/** Library */
	private String library;
	
	/** Text widget for the library */
	private AUZTextWidget libraryText;
	
	/** Source reference */
	private AUZSourceManager source;

	/** Remote access manager */
	private AUZRemoteTools remote;

	/** Text widget for the member */
	private AUZTextWidget memberText;
	
	/** Error message box */
	private Label errorLabel;
	
	/** Main browse button */
	private Button browseButton;
	
	/**
	 * The constructor.
	 * 
	 * @param parentShell The current shell
	 * @param source1 Source object reference
	 * @param remote1 Remote status object
	 */
	public NewCopybookDialog(final Shell parentShell, final AUZSourceManager source1, AUZRemoteTools remote1)
	{
		// source must be non-null, because isValid uses it. remote is handed to the file selection
		// dialog.
		super(parentShell);
		
		source = source1;
		remote = remote1;

		// Make the shell resizable
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * Set up the shell
	 * 
	 * @param newShell The shell to set up
	 */
	protected void configureShell(final Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("NewCopybookDialog.5")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	/**
	 * Keep the shell from shrinking below its computed default size.
	 */
	protected void constrainShellSize() 
	{
		super.constrainShellSize();
		Shell shell = getShell(); 
		shell.setMinimumSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	protected void createButtonsForButtonBar(final Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	/**
	 * Create and init all the dialog widgets
	 * 
	 * @param parent The 'parent' Composite
	 * @return The created dialog
	 */
	protected Control createDialogArea(final Composite parent)
	{
		// Top level composite and layout
		Composite top = (Composite) super.createDialogArea(parent);
		
		// GridData - size of composite grows and shrinks with the dialog size
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true );
		// The top area grows and shrinks with the dialog.
		top.setLayoutData( data );		
		
		// Layout of top composite
		GridLayout layout = new GridLayout();
		// Columns: label, field, and a third cell used for the Browse button or left empty.
		layout.numColumns = 3;
		top.setLayout(layout);
		
		new Label(top, SWT.NONE).setText(SclmPlugin.getString("NewCopybookDialog.0")); //$NON-NLS-1$
		memberText = new AUZTextWidget(top, SWT.BORDER);
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		memberText.setLayoutData(data);
		memberText.setType(223);

		// Empty filler for the third cell of the member row, so the library label starts a new
		// row.
		new Label(top, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		new Label(top, SWT.NONE).setText(SclmPlugin.getString("NewCopybookDialog.1")); //$NON-NLS-1$
		libraryText = new AUZTextWidget(top, SWT.BORDER);
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		libraryText.setLayoutData(data);
		libraryText.setType(336);

		browseButton = new Button(top, SWT.NONE);
		browseButton.setText(SclmPlugin.getString("NewCopybookDialog.2")); //$NON-NLS-1$

		errorLabel = new Label(top, SWT.NONE);
		data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		// The error label spans all three columns below the fields.
		data.horizontalSpan = 3;
		errorLabel.setLayoutData(data);
		
		setHelpIds();
		initContents();
		initValues();
		
		return top;
	}
	
	/**
	 * Set the help IDs for all the controls in the dialog
	 */
	protected void setHelpIds()
	{
		SclmPlugin.setHelp(memberText, "new_copybook_member"); //$NON-NLS-1$
		SclmPlugin.setHelp(libraryText, "new_copybook_library"); //$NON-NLS-1$
		SclmPlugin.setHelp(browseButton, "new_copybook_browse"); //$NON-NLS-1$
	}
	
	/**
	 * Set up the contents of all the controls.
	 */
	protected void initContents()
	{
		// Add a listener to bring up the file selection dialog
		browseButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent arg0)
			{
				// Browsing starts from whatever is currently in the library field.
				FileSelectionDialog fsd = new FileSelectionDialog(getShell(), remote, 
						FileSelectionDialog.MODE_SINGLE_DATASET, libraryText.getText());
				
				if (fsd.open() != Window.OK)
				{
					// Cancel leaves the library field unchanged.
					return;
				}
				
				// Only the data set name of the chosen file is copied into the field.
				libraryText.setText(fsd.getSelectedFile().getDataSetName());
			}
		});
	}
	
	/**
	 * Initialise the values to be displayed by the dialog
	 */
	public void initValues()
	{		
	}

	/**
	 * Move the values from the widgets into the dialog's fields
	 */
	private void updateValues()
	{
		// Pick up the library and member names
		library = libraryText.getText();
		// Called only after isValid succeeds, so both fields stay null until OK is accepted.
		member = memberText.getText();
	}
	
	/**
	 * Ok is hit or something equivalent has happened. Make sure the values
	 * are valid before continuing.
	 */
	protected void okPressed()
	{
		// Check if the stuff is OK before we continue.
		if (isValid() == false)
		{
			// The dialog stays open. isValid has already shown the message.
			return;
		}

		// Update the values from the widgets
		updateValues();
	
		super.okPressed();
	}
	
	/**
	 * Check that all the values are valid
	 * @return True if the values are valid
	 */
	public boolean isValid()
	{
		// Checks run in order and stop at the first failure: member format, duplicate copybook,
		// library format, then syslib. Each failure sets the message, and all but the last move
		// focus.
		if ( memberText.isValid(true) == false )
		{
			errorLabel.setText(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
			memberText.setFocus();
			return false;
		}
		
		// A member that already exists as a copybook is rejected.
		if ( source.getCopybook(memberText.getText()) != null )
		{
			errorLabel.setText(SclmPlugin.getString("NewCopybookDialog.3")); //$NON-NLS-1$
			memberText.setFocus();
			return false;
		}
		
		if ( libraryText.isValid(true) == false )
		{
			errorLabel.setText(SclmPlugin.getString("Msg.InvalidValue")); //$NON-NLS-1$
			libraryText.setFocus();
			return false;
		}
		
		// Check that the library can be added as a syslib
		if ( source.getAttachedSettings().canAddSyslib(libraryText.getText()) == false )
		{
			// Focus is not moved for this error, unlike the other checks.
			errorLabel.setText(SclmPlugin.getString("NewCopybookDialog.4")); //$NON-NLS-1$
			return false;
		}
		
		return true;
	}
	
	/**
	 * @return Returns the library.
	 */
	public String getLibrary()
	{
		// Null unless the dialog was closed with a valid OK.
		return library;
	}
	
	/**
	 * @return Returns the member.
	 */
	public String getMember()
	{
		// Null unless the dialog was closed with a valid OK.
		return member;
	}
}
