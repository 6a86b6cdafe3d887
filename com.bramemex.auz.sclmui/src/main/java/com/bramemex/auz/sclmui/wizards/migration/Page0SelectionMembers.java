/*
 * Lets the user build the list of data set members to migrate. The add button opens a multi-member
 * selection dialog and stores each chosen description in descMap under a "dataset:member" key. The
 * remove button deletes the keys rebuilt from the selected table rows. After each change,
 * initValues redraws the two-column table from descMap, sorted case-insensitively by data set and
 * then by member. getNextPage will not advance while the map is empty; otherwise it calls
 * initValues on the wizard's page1 and returns it.
 */
package com.bramemex.auz.sclmui.wizards.migration;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.DatasetDescription;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Page0SelectionMembers extends WizardPage implements IAUZWizardPage
{
	/**
	 * Standard copyright code
	 */
	public final static String[] copyright =
	{
	    "5655-U74\n",  //$NON-NLS-1$
        "\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2009 All Rights Reserved." //$NON-NLS-1$
    };

	/**
	 * The two buttons and the table are kept as fields because initContents attaches listeners and
	 * setHelpIDs assigns help after createControl builds them.
	 */
	private Button removeButton;
    private Button addButton;
	private Table	membersTable;
	/**
	 * Supplies remoteTools for the selection dialog and page1 for the next step.
	 */
	private MigrationWizard wizard;
	/**
	 * Holds the real selection, keyed "dataset:member"; the table only mirrors it in sorted order,
	 * and a repeated key replaces the earlier entry instead of adding a second row.
	 */
	protected LinkedHashMap descMap = new LinkedHashMap();

	/**
	 * Creates the member selection page of the migration wizard.
	 * @param w the owning wizard
	 */
	public Page0SelectionMembers(MigrationWizard w)
	{
		super("wizardPage"); //$NON-NLS-1$
        setTitle(SclmPlugin.getString("Page0SelectionMembers.1"));
		wizard = w;
        setDescription(SclmPlugin.getString("Page0SelectionMembers.2"));
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Two columns: the table composite on the left and the button column on the right.
		layout.numColumns = 2;
		container.setLayout(layout);

		// Create the contents of the page		
		setControl(container);

		Composite membersComposite = new Composite(container,SWT.NONE);
		membersComposite.setLayout(new GridLayout());
		membersComposite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		
		Label label = new Label(membersComposite, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(SclmPlugin.getString("Page0SelectionMembers.3")); //$NON-NLS-1$

		// MULTI lets several rows be removed at once, and FULL_SELECTION lets a row be picked by
		// clicking either cell.
		membersTable = new Table(membersComposite,SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		membersTable.setLinesVisible(true);
		membersTable.setHeaderVisible(true);
        GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
        gridData.widthHint = 231;
        membersTable.setLayoutData(gridData);

        // Column 0 holds the data set name and column 1 the member name; the remove handler
        // rebuilds keys from the cells in that order, so it must match the key format used when
        // adding.
        TableColumn dsNameColumn = new TableColumn(membersTable, SWT.NONE);
        dsNameColumn.setWidth(190);
        dsNameColumn.setText(SclmPlugin.getString("Page0SelectionMembers.4")); //$NON-NLS-1$
        TableColumn memberNameColumn = new TableColumn(membersTable, SWT.NONE);
        memberNameColumn.setWidth(82);
        memberNameColumn.setText(SclmPlugin.getString("Page0SelectionMembers.5")); //$NON-NLS-1$

		Composite buttonComposite = new Composite(container, SWT.NULL);
		buttonComposite.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,false,false));
		buttonComposite.setLayout(new GridLayout());

		addButton = new Button(buttonComposite,SWT.NONE);
        // Width hint of 60 with the default height.
        gridData = new GridData(60,-1);
		addButton.setLayoutData(gridData);
		addButton.setText(SclmPlugin.getString("Page0SelectionMembers.6")); //$NON-NLS-1$

		removeButton = new Button(buttonComposite,SWT.NONE);
        gridData = new GridData(SWT.FILL,SWT.FILL,false,true);
        gridData.widthHint = 60;
		removeButton.setLayoutData(gridData);
		removeButton.setText(SclmPlugin.getString("Page0SelectionMembers.7")); //$NON-NLS-1$

		// Both calls need the widgets created above to exist.
		setHelpIDs();
		initContents();

		// Sets the shell's minimum to its preferred size plus 40 pixels wide and 130 high.
		Point size = getShell().computeSize(SWT.DEFAULT,SWT.DEFAULT);
		getShell().setMinimumSize(size.x +40 , size.y + 130);
	}

	private void initContents()
	{     
        membersTable.addMouseListener(new MouseAdapter()
        {
            public void mouseDoubleClick(MouseEvent e)
            {
                
            }
        });
        
		addButton.addSelectionListener(new SelectionAdapter()
		{		    
			public void widgetSelected(SelectionEvent e)
			{
			    // Opens in multi-member mode, starting at the data set saved under the
			    // "migratedsn" preference.
			    FileSelectionDialog dialog = new FileSelectionDialog(getShell(), 
			                                                         wizard.remoteTools, 
			                                                         FileSelectionDialog.MODE_MULTI_MEMBER, 
                                                                     SclmPlugin.getPreference("migratedsn")); //$NON-NLS-1$
			    // A cancelled dialog leaves descMap and the table unchanged.
			    if (dialog.open() != IDialogConstants.OK_ID)
			    {
			        return;
			    }
                // Remembers the selected file's data set so the next dialog opens there.
                SclmPlugin.setPreference("migratedsn", // save initial directory of the dialog //$NON-NLS-1$
                                         dialog.getSelectedFile().getDataSetName());
                
			    DatasetDescription[] descs = dialog.getDatasets();
			    for (int i = 0; i < descs.length; i++)
                {
                    // For example, data set A.SRC and member PGM1 give the key "A.SRC:PGM1".
                    String key = descs[i].getDataSetName() + ":" + descs[i].getMemberName();  //$NON-NLS-1$
	                descMap.put(key,descs[i]);			        
                }
			    // Clears any empty-list error left by isValid.
			    setErrorMessage(null);
	            initValues();
			}
		});

        removeButton.addSelectionListener(new SelectionAdapter()
        {		    
            public void widgetSelected(SelectionEvent e)
            {
                // Indices refer to the sorted table rows, not to map order, so each entry is found
                // by rebuilding its key from the row's text.
                int[] selectedIndices = membersTable.getSelectionIndices();
                if (selectedIndices.length == 0)
                {
                    return;
                }
                for (int i = 0; i < selectedIndices.length; i++)
                {
                    TableItem item = membersTable.getItem(selectedIndices[i]);
                    // Matches the add handler's key only while the cells hold exactly
                    // getDataSetName and getMemberName.
                    String key = item.getText(0) + ":" + item.getText(1); //$NON-NLS-1$
                    descMap.remove(key);                    
                }
                
                setErrorMessage(null);
                initValues();
            }
        });
        
    }	
	
	/**
	 * Clears the table and refills it from descMap; the values are copied into an array so they
	 * can be sorted without touching the map.
	 */
	public void initValues()
	{
	    membersTable.removeAll();
	    DatasetDescription[] descs = new DatasetDescription[descMap.size()];
	    Iterator iter = descMap.values().iterator();
	    int index = 0;
	    while (iter.hasNext())
        {
            descs[index] = (DatasetDescription)iter.next();
            index++;
        }
	    
        // Compares data set names first, ignoring case, then member names; for example, "a.src:Y"
        // and "A.SRC:x" tie on the data set, so "x" sorts before "Y".
        Arrays.sort(descs, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                DatasetDescription desc1 = (DatasetDescription)o1, desc2 = (DatasetDescription)o2;
                int anscmp = String.CASE_INSENSITIVE_ORDER.compare(desc1.getDataSetName(),desc2.getDataSetName());
                if (anscmp != 0)
                {
                    return anscmp;
                }
                return String.CASE_INSENSITIVE_ORDER.compare(desc1.getMemberName(),desc2.getMemberName());
            }
        });

	    String[] items = new String[2];
        for (int i = 0; i < descs.length; i++)
        {
            DatasetDescription desc = descs[i];
            items[0] = desc.getDataSetName();
            items[1] = desc.getMemberName();
            TableItem item = new TableItem(membersTable, SWT.NONE);
            item.setText(items);
        }
	}

	/**
	 * An empty selection sets an error message and returns false; any entry makes the page valid.
	 */
	public boolean isValid()
	{
        if (descMap.size() == 0)
        {
            setErrorMessage(SclmPlugin.getString("Page0SelectionMembers.11")); 
            return false;
        }
	    return true;
	}
	
	public void setHelpIDs()
    {
        SclmPlugin.setHelp(removeButton,"migration_wizard_page0_selection_members_remove");
        SclmPlugin.setHelp(addButton,"migration_wizard_page0_selection_members_add");
        SclmPlugin.setHelp(membersTable,"migration_wizard_page0_selection_members_members_table");
    }

    /**
     * Next always stays enabled, and the emptiness check is left to getNextPage.
     */
    public boolean canFlipToNextPage()
    {
        return true;
    }

    /**
     * Returning null keeps the wizard on this page with the error shown; page1 is refreshed on
     * each advance.
     */
    public IWizardPage getNextPage()
    {
        if (!isValid())
        {
            return null;
        }
        wizard.page1.initValues();
        return wizard.page1;        
    }
    
    /**
     * Returning null makes this the first page, with no way back.
     */
    public IWizardPage getPreviousPage()
    {
        return null;
    }
}
