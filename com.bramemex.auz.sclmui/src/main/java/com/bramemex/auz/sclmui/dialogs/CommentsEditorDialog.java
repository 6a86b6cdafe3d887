/*
 * Shows a block of comment text in an embedded LPEX editor and returns the edited text.
 * editComments is the entry point: it joins a comment list into one string, opens the dialog on
 * the active workbench shell, and on OK parses the edited text back into a list. createDialogArea
 * must create the LpexWindow before createLpexView attaches a view to it, and initializeFields
 * loads the text only after that view exists.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CommentsEditorDialog extends Dialog 
{
	public static final String copyright[] = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved." };
	
	private LpexWindow lpexWindow;
	private LpexView lpexView;

	private String source;
	
	/**
	 * Pairs the resulting list with whether the user pressed OK; edited is true on any OK even if
	 * nothing changed, and on cancel the list is the caller's own object.
	 */
	public static class EditedComments
	{
		public List comments;
		public boolean edited;
		public EditedComments(List comments, boolean edited)
		{
			this.comments = comments;
			this.edited = edited;
		}
	}
	
	public CommentsEditorDialog(Shell shell, String source) 
	{
		super(shell);
		this.source = source;
	}
	
    private void initializeFields()
    {
		lpexView.setText(source);
    }
    
    /**
     * Configures the view through LPEX command strings; the dispose listener releases the view
     * together with its window when the dialog closes.
     */
    private void createLpexView()
    {
    	lpexView = new LpexView(false);
    	lpexView.setWindow(lpexWindow);
    	lpexWindow.addDisposeListener(new DisposeListener() {
    		public void widgetDisposed(DisposeEvent e) {
    			lpexView.dispose();
    		}
    	});
    	lpexView.doCommand("set readonly off");
        lpexView.doCommand("set updateProfile.palette white");
        lpexView.doCommand("set commandLine off");
        lpexView.doCommand("set cursorRow 1");
        lpexView.doCommand("set forceAllVisible on");
        lpexView.doCommand("set default.statusLine on");
        lpexView.doCommand("screenShow");
        lpexView.doCommand("updateProfile");
        lpexWindow.textWindow().setFocus();
    }
	
    protected Control createDialogArea(Composite parent) {
    	
        Composite composite = (Composite)super.createDialogArea(parent);

        composite.setSize(400, 300);
        
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        composite.setLayout(gridLayout);
        
    	lpexWindow = new LpexWindow(composite);
    	
    	GridData gData = new GridData(GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.FILL_BOTH);
    	
    	//set the preferred size of the editor
    	gData.widthHint = 670;
    	gData.heightHint = 450;
    	lpexWindow.setLayoutData(gData);

    	createLpexView();
    	
    	initializeFields();

    	setHelpIds();
    	
		return parent;
    }

    private void setHelpIds()
    {
    	SclmPlugin.setHelp(lpexWindow, "comments_window"); //$NON-NLS-1$
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("CommentsEditorDialog.Source_title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    public String getSource() {
    	return source;
    }
    
    @Override
	public void buttonPressed(int buttonId)
    { 
    	if (buttonId == IDialogConstants.OK_ID)
    	{
    		// The text must be read before super.buttonPressed closes the dialog, since closing
    		// disposes the window and, through the listener, the view.
    		source = lpexView.text();
    	}
    	super.buttonPressed(buttonId); 
    }
    
	public static EditedComments editComments(List comments)
	{
		String text = ParserUtil.CommentsUtil.asCommentString(comments);
		CommentsEditorDialog dialog = new CommentsEditorDialog(SclmPlugin.getActiveWorkbenchShell(), text);
		if (dialog.open() == IDialogConstants.OK_ID)
		{
			// The edited text gets a trailing newline so the final line is terminated when parsed
			// back into comment containers.
			comments = ParserUtil.CommentsUtil.asCommentContainersList(dialog.getSource() + "\n");
			return new EditedComments(comments, true);
		}
		return new EditedComments(comments, false);
	}
}
