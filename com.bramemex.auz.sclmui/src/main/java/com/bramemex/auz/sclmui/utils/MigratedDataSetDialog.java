/*
 * A resizable JFace dialog that lists the names passed in, lets the user pick some and, on the
 * Recall button, asks remoteTools for each picked name's allocation. Names whose lookup returns
 * non-null move from the migrated array to the unmigrated array, and the list is refilled so it
 * shows only the names still left. Callers read both arrays through the getters. createDialogArea
 * builds the widgets first and only then sets help IDs, wires listeners and fills the list,
 * because those steps use dsList and recallButton.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.LinkedList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog box that will list all the datasets that are currently migrated and
 * needs to be recalled
 * 
 */
public class MigratedDataSetDialog extends Dialog {
    public static final String[] copyright = {
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Sample Vendor Ltd. 2003, 2009 All Rights Reserved." //$NON-NLS-1$
    };
	private List dsList;
	private AUZRemoteTools remoteTools;
	private String[] migratedDSNameArray = null;
	private String[] unmigratedDSNameArray = null;
	private Button recallButton;

	/**
	 * The array is stored without copying, so recallDatasets sets entries of the caller's array to
	 * null before replacing the field with a new array.
	 */
	public MigratedDataSetDialog(Shell parentShell, String[] migrateDSArray, AUZRemoteTools remoteTools) {
		super(parentShell);
		this.migratedDSNameArray = migrateDSArray;
		this.remoteTools = remoteTools;
		// Make sure the Dialog is resizeable
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected Control createDialogArea (Composite parent) {
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		parentComposite.setLayout (new GridLayout ());

		// Construct some components
		Composite composite = new Composite(parentComposite, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();		
		composite.setLayout (layout);

		Label datasetsLabel = new Label (composite, SWT.NONE);
		datasetsLabel.setLayoutData( new GridData (SWT.FILL, SWT.CENTER, true, false));
		datasetsLabel.setText(SclmPlugin.getString("MigratedDataSetDialog.0")); //$NON-NLS-1$

		dsList = new List (composite, SWT.BORDER);
		dsList.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true));

		// Added to parentComposite rather than the inner composite, so it sits below the list
		// instead of inside its column.
		recallButton = new Button (parentComposite, SWT.NONE);
		GridData layoutData = new GridData();
		recallButton.setLayoutData(layoutData);
		recallButton.setText(SclmPlugin.getString("MigratedDataSetDialog.1")); //$NON-NLS-1$

		setHelpIDs();
		initContents();
		initValues();

		return parentComposite;
	}
	
    protected void initContents()
    {
        dsList.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                // Enabled only while some name is selected; the button starts enabled until the
                // first selection event.
                if (dsList.getSelectionCount() > 0)
                    recallButton.setEnabled(true);
                else
                    recallButton.setEnabled(false);
            }
        });
        
        recallButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                recallDatasets();
            }
        });
    }
	
    protected Point getInitialSize()
    {
        Point point = super.getInitialSize();
        // Doubles the default size in both directions, for example 300 by 200 becomes 600 by 400.
        return new Point(point.x * 2, point.y * 2);
    }
    
    protected void configureShell(Shell shell)
	{
        super.configureShell(shell);
		shell.setText(SclmPlugin.getString("MigratedDataSetDialog.2")); //$NON-NLS-1$
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}	
	
    public void setHelpIDs() {
        SclmPlugin.setHelp(dsList, "migrated_dataset_dialog_datasets_list"); //$NON-NLS-1$
        SclmPlugin.setHelp(recallButton, "migrated_dataset_dialog_recall_button"); //$NON-NLS-1$
    }	
	
	private void initValues() {
		// A null array shows an empty list, which leaves nothing to select, so recallDatasets
		// never reaches its loop over the null array.
		if(migratedDSNameArray == null) {
			dsList.removeAll();
		} else {
			dsList.setItems(migratedDSNameArray);
		}
	}
	
	/**
	 * Example: list [A, B, C] with A and C selected and a non-null lookup for C only gives
	 * migrated [A, B] and unmigrated [C]; unmigratedDSNameArray is rebuilt from this click alone,
	 * so a second click replaces the names recalled earlier rather than adding to them.
	 */
	private void recallDatasets() {
		int[] selectedIndx = dsList.getSelectionIndices();
		java.util.List unmigratedDSList = new LinkedList();
		for(int i=0; i<selectedIndx.length; i++) {
			if(remoteTools.getAllocation(dsList.getItem(selectedIndx[i])) != null) {
				unmigratedDSList.add(dsList.getItem(selectedIndx[i]));
				for(int j=0; j<migratedDSNameArray.length; j++) {
					// The null check skips slots already cleared, and every slot equal to the name
					// is cleared, so repeated names in the input all go.
					if(migratedDSNameArray[j] != null && migratedDSNameArray[j].equals(dsList.getItem(selectedIndx[i]))) {
						migratedDSNameArray[j] = null;
					}
				}
			}
		}
		java.util.List migratedDSList = new LinkedList();
		// Compacts the array by dropping the cleared slots, keeping the remaining names in their
		// original order.
		for(int i=0; migratedDSNameArray != null && i<migratedDSNameArray.length; i++) {
			if(migratedDSNameArray[i] != null) {
				migratedDSList.add(migratedDSNameArray[i]);	
			}
		}
		migratedDSNameArray = ParserUtil.asStringArray(migratedDSList);
		unmigratedDSNameArray = ParserUtil.asStringArray(unmigratedDSList);
		initValues();
	}	
	
	public String[] getUnmigratedDSNameArray() {
		return unmigratedDSNameArray;
	}
	
	public String[] getMigratedDSNameArray() {
		return migratedDSNameArray;
	}
	
}
