/*
 * Shows one member's text in an LpexView editor inside a modal dialog, either editable or
 * read-only depending on the flag given at construction. createDialogArea builds and configures
 * the editor, loads the text and then locks it when editing is off. In read-only mode the button
 * bar offers only Close; otherwise it shows the standard OK and Cancel buttons. After OK, getText
 * returns the edited text.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ArchdefMemberViewDialog extends Dialog {
	public static final String[] copyright = {
      "5655-U74\n",
      "\ufffd\ufffd Copyright Northwind Labs 2003, 2009 All Rights Reserved."
      };

	private LpexWindow lpexWindow;
	private LpexView lpexView;
    private String member;
    private String text;
    private boolean editEnable;
    
	protected ArchdefMemberViewDialog(Shell parent, String text, String member, boolean editEnable) 
	{
		super(parent);
		
		this.text = text;
		this.member = member;
		// editEnable controls both the read-only lock and which buttons are created.
		this.editEnable = editEnable;
	}

    protected Control createDialogArea(Composite parent) {
		Composite parentComposite = (Composite)super.createDialogArea(parent);
		parentComposite.setSize(400,300);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		parentComposite.setLayout(layout);
        lpexWindow = new LpexWindow(parentComposite);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.widthHint = 670;
        data.heightHint = 450;
        lpexWindow.setLayoutData(data);
        lpexView = new LpexView(false);
        lpexView.setWindow(lpexWindow);
        lpexView.doCommand("set updateProfile.palette white");
        lpexView.doCommand("set commandLine off");
        lpexView.doCommand("set forceAllVisible on");
        lpexView.doCommand("set default.statusLine on");
        lpexView.doCommand("screenShow");
        lpexView.doCommand("updateProfile");
        lpexView.doCommand("set cursorRow 1");
        lpexWindow.textWindow().setFocus();
        
        initializeFields ();
        
        // The lock is applied after the text has been loaded into the view.
        if (!editEnable) 
        	lpexView.doCommand("set readonly on");
        
        return parent;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("ArchDefWizard.Page6.Candidate_text") + " " + member);
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	private void initializeFields()
	{
        lpexView.setText(text);
    }
	
	protected void createButtonsForButtonBar(Composite parent) {
		if (!editEnable)
		{
			// Close carries CANCEL_ID, so open() returns CANCEL and callers' OK paths run only in
			// edit mode.
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
		}
		else
			super.createButtonsForButtonBar(parent);
	}

	
	public String getText()
	{
		// Removes every carriage return, so "A\r\nB" comes back as "A\nB".
		return lpexView.text().replaceAll("\\r", "");
	}
}
