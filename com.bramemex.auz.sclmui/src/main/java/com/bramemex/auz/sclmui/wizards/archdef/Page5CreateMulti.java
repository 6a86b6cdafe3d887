/*
 * Collects a set of dataset members through a multi-member selection dialog and lists them in a
 * two-column table sorted by dataset and then member. The selections are kept in descMap under a
 * "dataset:member" key. The table is always rebuilt from that map, so adding or removing a member
 * rewrites every row. The page is valid only while the map is non-empty. Asking for the next page
 * runs the wizard's performFinish and returns the action-select page. buildArchdefs hands every
 * collected member to the wizard's multi-create call when create mode is selected and a createFrom
 * value is set.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;
import com.bramemex.auz.ui.DatasetDescription;
import com.bramemex.auz.ui.FileSelectionDialog;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Page5CreateMulti extends WizardPage implements IAUZWizardPage {
	
	private ArchDefWizard wizard;

	public static final String[] copyright = { "5697-N68\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2008 All Rights Reserved."}; //$NON-NLS-1$
	
	private Button addButton;
	private Table membersTable;
	private Button removeButton;
	/**
	 * Raw map of key "dataset:member" to DatasetDescription, kept in insertion order. Adding the
	 * same member again replaces its entry, so the table never shows duplicate rows.
	 */
	private LinkedHashMap descMap = new LinkedHashMap();

	
	public Page5CreateMulti(ArchDefWizard currentWizard) {
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("Page5CreateMulti.1")); //$NON-NLS-1$
		wizard = currentWizard;
		setDescription(SclmPlugin.getString("Page5CreateMulti.2")); //$NON-NLS-1$
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite cmp = new Composite(parent, SWT.NONE);
		GridLayout gdl = new GridLayout();
		gdl.numColumns = 2;
		cmp.setLayout(gdl);
		setControl(cmp);
		
		Composite left = new Composite(cmp, SWT.NONE);
		left.setLayout(new GridLayout());
		left.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		
		Label lab = new Label(left, SWT.NONE);
		GridData gridData33 = new GridData();
		lab.setLayoutData(gridData33);
		lab.setText(SclmPlugin.getString("Page5CreateMulti.3")); //$NON-NLS-1$
		
		
		membersTable = new Table(left, SWT.BORDER | SWT.FULL_SELECTION);
		membersTable.setLinesVisible(true);
		membersTable.setHeaderVisible(true);
		GridData nameData = new GridData(SWT.FILL, SWT.FILL, true, true);
		nameData.widthHint = 231;
		membersTable.setLayoutData(nameData);

		TableColumn col1 = new TableColumn(membersTable, SWT.NONE);
		col1.setWidth(300);
		col1.setText(SclmPlugin.getString("Page5CreateMulti.4")); //$NON-NLS-1$

		TableColumn col2 = new TableColumn(membersTable, SWT.NONE);
		col2.setWidth(82);
		col2.setText(SclmPlugin.getString("Page5CreateMulti.5")); //$NON-NLS-1$
		

		Composite middle = new Composite(cmp, SWT.NONE);
		middle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		middle.setLayout(new GridLayout());

		addButton = new Button(middle, SWT.NONE);
		GridData gridData22 = new GridData(60, SWT.DEFAULT);
		addButton.setLayoutData(gridData22);
		addButton.setText(SclmPlugin.getString("Page5CreateMulti.6")); //$NON-NLS-1$
		

		removeButton = new Button(middle, SWT.NONE);
		GridData gridData41 = new GridData(SWT.FILL, SWT.FILL, false, true);
		gridData41.widthHint = 60;
		removeButton.setLayoutData(gridData41);
		removeButton.setText(SclmPlugin.getString("Page5CreateMulti.7")); //$NON-NLS-1$

		Composite right = new Composite(cmp, SWT.NONE);
		right.setLayoutData(new GridData(SWT.END, SWT.FILL, false, true));
		right.setLayout(new GridLayout());

		setHelpIDs();
		
		// Listeners are attached here, after both buttons and the table exist, because the
		// handlers use them.
		initContents();
	}
	
	private void initContents()
	{

		addButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) 
			{
				// The preference saved from the previous add is passed into the dialog each time
				// it opens.
				FileSelectionDialog fd = new FileSelectionDialog(getShell(), wizard.fileTool, FileSelectionDialog.MODE_MULTI_MEMBER,
						SclmPlugin.getDefault().getPreference("archdefdsn")); //$NON-NLS-1$
				// If the dialog is cancelled, the map and the table stay unchanged.
				if (fd.open() != Window.OK)
					return;
				
				DatasetDescription[] dds = fd.getDatasets();
				for (int i=0; i<dds.length; i++)
				{
					// Only the first returned dataset name is stored as the preference, even when
					// several datasets were picked.
					if (i==0)
						 SclmPlugin.setPreference("archdefdsn",dds[i].getDataSetName()); //$NON-NLS-1$
					// A key such as "USER.SRC:PROG1" identifies one member of one dataset.
					String key = dds[i].getDataSetName() + ":" + dds[i].getMemberName(); //$NON-NLS-1$
					descMap.put(key,dds[i]);
				}
				
				initValues();
			}
		});
		
		removeButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) 
			{
				// Returns -1 when no row is selected, and then nothing is removed.
				int index = membersTable.getSelectionIndex();
				if (index ==-1)
					return;
				
				TableItem ti = membersTable.getItem(index);
				// Rebuilds the key from the table's two columns. This must match the format used
				// when adding, or the remove call matches nothing and the row reappears after the
				// rebuild.
				String key = ti.getText(0)+":"+ti.getText(1); //$NON-NLS-1$
				descMap.remove(key);
				initValues();
			}
		});
		
	}
	
	public void initValues()
	{
		// Clears every row so the table mirrors the map exactly after any add or remove.
		membersTable.removeAll();
		DatasetDescription[] dsda = new DatasetDescription[descMap.size()];
		Iterator iter = descMap.values().iterator();
		int i=0;
		while (iter.hasNext())
			dsda[i++] = (DatasetDescription) iter.next();
		
		// Orders rows case-insensitively by dataset name, then by member name. For example,
		// "a.src:Z" sorts before "B.SRC:A" because "a.src" comes before "B.SRC".
		Arrays.sort (dsda, new Comparator (){
			public int compare(Object first, Object second) {
				DatasetDescription ds1 = (DatasetDescription) first;
				DatasetDescription ds2 = (DatasetDescription) second;
				int r = String.CASE_INSENSITIVE_ORDER.compare(ds1.getDataSetName(),ds2.getDataSetName());
				if (r != 0)
					return r;
				return String.CASE_INSENSITIVE_ORDER.compare(ds1.getMemberName(),ds2.getMemberName());
			} });
		
		// The same two-element array is refilled for every row. Each setText call gives the new
		// item its dataset and member column text.
		String[] values = new String[2];
		for (i=0; i<dsda.length; i++)
		{
			DatasetDescription dsd = dsda[i];
			values[0] = dsd.getDataSetName();
			values[1] = dsd.getMemberName();
			new TableItem(membersTable,SWT.NONE).setText(values);
		}
	}	

	public boolean isValid() 
	{
		// Clears any earlier message first, so a page that has members again shows no stale error.
		setErrorMessage(null);
		if (descMap.size() == 0)
		{
			setErrorMessage(SclmPlugin.getString("Page5CreateMulti.12")); //$NON-NLS-1$
   		
			return false;
		}
		return true;
	}

	public void setHelpIDs()
	{
		SclmPlugin.setHelp(membersTable,"com.bramemex.auz.sclmui.archdef_wizard_page_multi_table"); //$NON-NLS-1$
	}

	public IWizardPage getNextPage()
	{
		// performFinish runs as a side effect whenever the wizard asks for the next page. The
		// returned page sends the user back to the action-select page.
		wizard.performFinish();
		return wizard.page0ArchdefActionSelect;
	}
	
	public IWizardPage getPreviousPage()
	{
		return wizard.page2CreateArchdef;
	}
	
	public boolean buildArchdefs() 
	{
		// Acts only when the action page's create button is selected and createFrom is non-null.
		// In every other case nothing is built, and the method still returns true.
		if (wizard.page0ArchdefActionSelect.createButton.getSelection() && (wizard.model.createFrom != null))
		{
			DatasetDescription[] dsda = new DatasetDescription[descMap.values().size()];
			Iterator iter = descMap.values().iterator();
			int i=0;
			while (iter.hasNext())
				dsda[i++] = (DatasetDescription) iter.next();
			
			// The flag is true only when createFrom equals "jcl" ignoring case, so "JCL" also
			// gives true and any other value gives false.
			wizard.createMultyArchdefFromJCLorLoadModules(dsda, wizard.getSourceTypes(),
					new Boolean(wizard.model.createFrom.equalsIgnoreCase("jcl")));
		}
		
		return true;
	}
	
	public boolean canFlipToNextPage()
	{
		// Next is never enabled on this page.
		return false;
	}
}
