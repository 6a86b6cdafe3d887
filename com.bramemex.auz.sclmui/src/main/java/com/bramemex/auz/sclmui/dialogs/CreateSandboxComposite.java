/*
 * Lays out sandbox settings inside a parent dialog: a checkbox asking whether a sandbox is needed,
 * shown only when a sandbox is not mandatory, and an HLQ text field, shown only when the HLQ is
 * not already known. The two constructor flags decide which widgets exist, and setHelpIDs,
 * initContents and isValid check the same flags before touching a widget. Listeners cache the
 * checkbox state in sandboxNeeded and the field's text in sandboxHLQ, and the getters read the
 * widget when a cache is still null. Subclasses supply setErrorMessage, through which isValid
 * reports a bad HLQ, and may replace the field's label.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class CreateSandboxComposite extends Composite {
	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Ltd. 2008, 2009 All Rights Reserved."};
	
	/**
	 * The flags are stored before createDialogArea because widget creation reads them; a mandatory
	 * sandbox has no checkbox, so sandboxNeeded is fixed to true here.
	 */
	public CreateSandboxComposite(Composite parent, int style, boolean sandboxMandatory, boolean sandboxHLQknown) {
		super(parent, style);
		
		this.sandboxMandatory = sandboxMandatory;
		this.sandboxHLQKnown = sandboxHLQknown;
		
		if (sandboxMandatory) {
			sandboxNeeded = new Boolean(true);
		}
		
		createDialogArea(parent);
	}
	
	private void createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(2, false);
		setLayout(layout);
		
		if (!sandboxMandatory) {
			needSandboxCheck = new Button(this, SWT.CHECK);
			// The checkbox spans both columns, leaving the label and HLQ field to share the next
			// row.
			GridData data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
			needSandboxCheck.setLayoutData(data);
			needSandboxCheck.setText(SclmPlugin.getString("EditProjectDialog.button.text_1")); //$NON-NLS-1$
		}
		
		if (!sandboxHLQKnown) {
			Label lbl = new Label(this, SWT.NULL);
			lbl.setText(getSandboxHLQTextLabel());
			lbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
			
			hlqText = new AUZTextWidget(this, SWT.BORDER);
			// Limits the HLQ to at most 8 characters.
			hlqText.setTextLimit(8);
			
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			hlqText.setLayoutData(data);
		}
		
		// Minimum shell size is the shell's preferred size plus a margin, e.g. 300x200 gives
		// 320x240; it is measured during construction, so it reflects the shell's contents at that
		// moment.
		final Point size = this.getShell().computeSize(-1, -1);
		getShell().setMinimumSize(size.x + 20, size.y + 40);
		
		initContents();
		setHelpIDs();
		initValues();
	}

	private void setHelpIDs() {
		if (!sandboxMandatory) {
        	SclmPlugin.setHelp(needSandboxCheck, "edit_project_dialog_need_sandbox"); //$NON-NLS-1$
        }
        if (!sandboxHLQKnown) {
        	SclmPlugin.setHelp(hlqText, "edit_project_dialog_sandbox_hlq"); //$NON-NLS-1$
        }
	}
	
	private void initContents() {
		if (!sandboxMandatory) {
	        SelectionAdapter listener = new SelectionAdapter() {
	            @Override
	            public void widgetSelected(SelectionEvent e) {
	            	if (!sandboxHLQKnown) {
	            		hlqText.setEnabled(needSandboxCheck.getSelection());
	            	}
	            	sandboxNeeded = new Boolean(needSandboxCheck.getSelection());
	            }
	        };
	        needSandboxCheck.addSelectionListener(listener);
	        // Calling the listener with null applies the starting state: the box starts unchecked,
	        // so the HLQ field is disabled and sandboxNeeded is false. This works because the
	        // handler never reads its event.
	        listener.widgetSelected(null);
		}
        
        if (!sandboxHLQKnown) {
        	hlqText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    // Caches each edit so getSandboxHLQ returns the latest text.
                    sandboxHLQ = hlqText.getText();
                }
            });
        }
	}
	
	private void initValues() {
		
	}
	
	public boolean isValid() {
        // The checks run when the sandbox is mandatory or the box is checked; a non-mandatory,
        // unchecked sandbox returns true without looking at the field.
        if (!(!sandboxMandatory && !needSandboxCheck.getSelection())) {
            if (!sandboxHLQKnown) {
                int isValid = ValueValidator.isValid(hlqText.getText(), 242);
                // Any non-zero validator result counts as invalid.
                if (isValid != 0) {
                    setErrorMessage(SclmPlugin.getString("EditProjectDialog.2")); //$NON-NLS-1$
                    return false;
                }
            }
        }
		
		return true;
	}
	
	/**
	 * Subclasses may override this to label the field differently.
	 */
	protected String getSandboxHLQTextLabel() {
        return SclmPlugin.getString(
            "EditProjectDialog.label.text"); //$NON-NLS-1$	
	}
	
	/**
	 * Implemented by subclasses to show the message in their own dialog.
	 */
	protected abstract void setErrorMessage(String label);
	
	/**
	 * @return the sandboxNeeded
	 */
	public final boolean isSandboxNeeded() {
		// Fallback in case no listener has stored a value yet.
		if (sandboxNeeded == null) {
			// the value wasn't obtained from listener yet
			sandboxNeeded = new Boolean(needSandboxCheck.getSelection());
		}
		
		return sandboxNeeded;
	}
	
	/**
	 * @return the sandboxHLQ
	 */
	public final String getSandboxHLQ() {
		// sandboxHLQ stays null until the first edit, so an untouched field is read from the
		// widget directly.
		if (sandboxHLQ == null) {
			// the value wasn't obtained from listener yet
    		sandboxHLQ = hlqText.getText();
    	}
		
    	return sandboxHLQ;
	}	

	/**
	 * @param sandboxHLQknown the sandboxHLQknown to set
	 */
	public final void setSandboxHLQKnown(boolean sandboxHLQknown) {
		// Changes only the flag: widgets and help IDs were already built from the constructor's
		// value, so afterwards only isValid and isSandboxHLQKnown see the new value.
		sandboxHLQKnown = sandboxHLQknown;
	}
	
	protected final boolean isSandboxHLQKnown() {
		return sandboxHLQKnown;
	}
	
	private AUZTextWidget hlqText;
	private Button needSandboxCheck;
	
	private boolean sandboxMandatory;

	private boolean sandboxHLQKnown;
	
	/**
	 * Boxed so that null can mark a value not read yet.
	 */
	private Boolean sandboxNeeded;
	private String sandboxHLQ;
}
