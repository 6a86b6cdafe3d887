/*
 * Shows the wizard model's high-level archdef descriptor as two tables, one of change codes and
 * one of member types, and sends the descriptor to the host to build the archdef text. Data come
 * in through initValues, which the main page calls from its getNextPage and createControl calls in
 * view mode. Data go back out through UpdateDescriptor, which writes both tables into the model on
 * Back and Next. getNextPage then validates, fetches the archdef text, fills the text page and
 * sets the model's selected dataset and member. In view mode the add and remove buttons are not
 * created, and no edits are written back.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.requests.GetHLArchdefTextRequest;
import com.bramemex.auz.core.comm.requests.ResolveGroupTypePDSRequest;
import com.bramemex.auz.core.comm.responses.ResolveDatasetResponse;
import com.bramemex.auz.core.comm.responses.StringListResponse;
import com.bramemex.auz.core.utils.MemberTypeDescriptor;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.ComboViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldValidator;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class PageHLArchdef2Create extends WizardPage implements IAUZWizardPage
{
	public static final String[] copyright        = new String[] {"5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Ltd. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$    //$NON-NLS-2$

	private ArchDefWizard          wizard;
	/**
	 * Rows are MemberTypeDescriptor objects taken from the descriptor, and only the kind column
	 * can be edited.
	 */
	private TableEditOrganizerPlus  membersTypesTable;
	/**
	 * Rows are cCodeCl objects wrapping the change-code strings, and the viewers cast each row to
	 * that class.
	 */
	private TableEditOrganizerPlus  changecodeTable;
	private Button                  viewButton;
	private Button                  addButton;
	private Button                  removeButton;
	private Button                  removeAllButton;
	/**
	 * UpdateDescriptor sets this when any member kind is C or COPY. isValid reads it, so it is
	 * only current right after an UpdateDescriptor call.
	 */
	private boolean haveCOPY;
	/**
	 * Fixed when the page is built. It decides whether the edit buttons exist and whether Back and
	 * Next write edits back.
	 */
	private boolean viewMode;
	
	protected PageHLArchdef2Create(ArchDefWizard archdefWizard)
	{
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("PageHLArchdefCreate.0")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("PageHLArchdefCreate.1")); //$NON-NLS-1$
		this.wizard = archdefWizard;
		// archdef type ARCHDEF_HL_VIEW opens the page read-only
		this.viewMode = wizard.archdefType == ArchDefWizard.ARCHDEF_HL_VIEW;
	}

	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(2, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		Group upperContainer = new Group(container, SWT.NONE);
		upperContainer.setText(SclmPlugin.getString("PageHLArchdefCreate.13")); //$NON-NLS-1$
		upperContainer.setLayout(new GridLayout(1, false));
		upperContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The change-code table has a single column, so each array below has one entry, at index
		// 0. The column name is the first token of a comma-separated localized string.
		String[] columnNames = ParserUtil.tokenizeNonStrict(
				SclmPlugin.getString("PageHLArchdef2Create.1"), ","); //$NON-NLS-1$ //$NON-NLS-2$
		int[] columnWidths = {100};
		int[] maxLengths =   {8};
		boolean[] editable = { !viewMode };
		FieldViewer[] fieldViewers;
		FieldValidator[] fieldValidators;

		fieldViewers = new FieldViewer[columnWidths.length];
		//only one field
		int counter = 0;
		//we'll use textviewer
		fieldViewers[counter] = new TextViewer(editable[counter], columnNames[counter], maxLengths[counter]){
            public String getDisplayedValue(Object row)
            {
				return ((cCodeCl) row).getText();
			}
			public void setDisplayedValue(Object row, String displayedValue)
			{
				((cCodeCl) row).setText(displayedValue.toUpperCase());
			}
		};

		fieldValidators = new FieldValidator[fieldViewers.length];
		//we'll use simple validator, really ....
		counter = 0;
		fieldValidators[counter] = new FieldValidator()
		{
			// COPY is rejected in any case, so copy or Copy returns false and shows the localized
			// page error. Any other value clears the page error.
			protected boolean isDisplayedValueValid0(Object row, String displayedValue)
			{
				if (displayedValue.toUpperCase().equals("COPY")) { //$NON-NLS-1$
					String errorMessage = SclmPlugin.getString("PageHLArchdef2Create.3"); //$NON-NLS-1$
					PageHLArchdef2Create.this.setErrorMessage(errorMessage);
					return false;
				}
				changecodeTable.fireObjectChanged(); // force update
				PageHLArchdef2Create.this.setErrorMessage(null);
				return true;
			}
		};
		
		// The validators are passed only to this table. The member-types table below is built
		// without validators.
		changecodeTable = new TableEditOrganizerPlus(
				upperContainer,
				SWT.FULL_SELECTION | SWT.BORDER,
				false, columnWidths,
				fieldViewers,
				fieldValidators);
		changecodeTable.getTable().setLayoutData(gd);
		changecodeTable.getTable().setLinesVisible(true);

		Composite buttonComposite = new Composite(upperContainer, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		GridLayout buttonLayout = new GridLayout();
		buttonLayout.numColumns = 4;
		buttonLayout.makeColumnsEqualWidth = true;
		buttonComposite.setLayout(buttonLayout);
		// In view mode these three buttons stay null, and initContents returns before adding
		// listeners to them.
		if (!viewMode) {		
			this.addButton = new Button(buttonComposite, SWT.CENTER);
			gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			addButton.setLayoutData(gd);
			addButton.setText(SclmPlugin.getString("AddButton.Label")); //$NON-NLS-1$
	
			this.removeButton = new Button(buttonComposite, SWT.CENTER);
			gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			removeButton.setLayoutData(gd);
			removeButton.setText(SclmPlugin.getString("PageHLArchdef2Create.2")); //$NON-NLS-1$
	
			this.removeAllButton = new Button(buttonComposite, SWT.CENTER);
			gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			removeAllButton.setLayoutData(gd);
			removeAllButton.setText(SclmPlugin.getString("PageHLArchdef2Create.0")); //$NON-NLS-1$
		}

		Group lowerContainer = new Group(container, SWT.NONE);
		lowerContainer.setText(SclmPlugin.getString("PageHLArchdefCreate.15")); //$NON-NLS-1$
		lowerContainer.setLayout(new GridLayout(1, false));
		lowerContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		columnNames = ParserUtil.tokenizeNonStrict(
				SclmPlugin.getString("PageHLArchdefCreate.16"), ","); //$NON-NLS-1$ //$NON-NLS-2$
		// The columns are kind, member, type and dataset. Only the kind column can be editable,
		// because the other entries of the editable array keep their default false.
		int[] columnWidths2 = {60, 70, 70, 250};
		int[] columnMaxLengths2 =   {1,8,8,44};
		editable = new boolean[columnMaxLengths2.length];
		editable[0] = !viewMode;

		FieldViewer[] fieldViewers2 = new FieldViewer[columnWidths2.length];
		counter = 0;
		// A final local array lets the anonymous combo viewer return the same choices for every
		// row.
		final String[][] items = new String[1][];
		items[0] = ParserUtil.tokenizeNonStrict(" ,COPY,INCL,INCLD", ","); //$NON-NLS-1$ //$NON-NLS-2$
		//here it's simple combo viewer
		fieldViewers2[counter] = new ComboViewer(editable[counter], columnNames[counter])
		{
			// Short and long kind codes share one display value: C and copy both show COPY, and N
			// shows INCLD. Any other kind shows an empty cell in both modes.
			public String getDisplayedValue(Object row)
			{
				MemberTypeDescriptor mTypeDescr = (MemberTypeDescriptor)row;
				if(mTypeDescr.getKind().equalsIgnoreCase("C") //$NON-NLS-1$
						||(mTypeDescr.getKind().equalsIgnoreCase("COPY"))) //$NON-NLS-1$
				{
					return "COPY";	 //$NON-NLS-1$
				}
				else if(mTypeDescr.getKind().equalsIgnoreCase("I") //$NON-NLS-1$ 
									||(mTypeDescr.getKind().equalsIgnoreCase("INCL"))) //$NON-NLS-1$
				{
					return "INCL";	 //$NON-NLS-1$
				}
				else if(mTypeDescr.getKind().equalsIgnoreCase("N") //$NON-NLS-1$
							||mTypeDescr.getKind().equalsIgnoreCase("INCLD")) //$NON-NLS-1$
				{
					return "INCLD";	 //$NON-NLS-1$
				}
				else
				{
					if (viewMode) {
						return ""; //$NON-NLS-1$
					}
					else
					{
						return "";	 //$NON-NLS-1$
					}
				}
			}
			// The chosen text is stored as it is, so after an edit the kind holds the long form,
			// such as INCL rather than I.
			public void setDisplayedValue(Object row, String displayedValue)
			{
				((MemberTypeDescriptor) row).setKind(displayedValue);
			}
			public String[] getChoices(Object row)
			{
				return items[0];
			}
		};
		//here it's simple text viewer
		counter++;
		fieldViewers2[counter] = new TextViewer(editable[counter], columnNames[counter], columnMaxLengths2[counter])
        {
			public String getDisplayedValue(Object row)
            {
				return ((MemberTypeDescriptor) row).getMember();
			}
		};
		//here it's simple text viewer
		counter++;
		fieldViewers2[counter] = new TextViewer(editable[counter], columnNames[counter], columnMaxLengths2[counter])
        {
			public String getDisplayedValue(Object row)
            {
				return ((MemberTypeDescriptor) row).getType();
			}
		};
		//here it's simple text viewer
		counter++;
		fieldViewers2[counter] = new TextViewer(editable[counter], columnNames[counter], columnMaxLengths2[counter])
        {
			public String getDisplayedValue(Object row)
            {
				return ((MemberTypeDescriptor) row).getDataset();
			}
		};

		membersTypesTable = new TableEditOrganizerPlus(
				lowerContainer,
				SWT.FULL_SELECTION | SWT.BORDER,
				false, columnWidths2,
				fieldViewers2);
		membersTypesTable.getTable().setLayoutData(gd);
		membersTypesTable.getTable().setLinesVisible(true);

		Composite buttonComposite2 = new Composite(lowerContainer, SWT.NONE);
		GridData gd_4 = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd_4.widthHint = 200;
		buttonComposite2.setLayoutData(gd_4);
		buttonComposite2.setLayout(new GridLayout(4, true));

		// View is created in both modes because it only reads. It starts disabled, and the table's
		// selection listener in initContents turns it on.
		this.viewButton = new Button(buttonComposite2, SWT.CENTER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
		gd.widthHint = 135;
		viewButton.setLayoutData(gd);
		viewButton.setText(SclmPlugin.getString("ViewButton.Label")); //$NON-NLS-1$
		viewButton.setEnabled(false);

		initContents();
		setHelpIDs();
		// In edit mode the tables are filled later, when the main page's getNextPage calls
		// initValues, which needs the tables created above.
		if (viewMode) {
			initValues();
		}
		
		setControl(container);
	}

	private void initContents()
	{
		// A double-click opens the selected rows. With nothing selected, viewListItems has no rows
		// to show.
		this.membersTypesTable.getTable().addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				viewListItems();
			}
		});

		this.membersTypesTable.getTable().addSelectionListener(new
				SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						if (membersTypesTable.getTable().getSelectionCount() > 0) {
							viewButton.setEnabled(true);
						}
						else	{
							viewButton.setEnabled(false);
						}
					}
				});

		this.viewButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (membersTypesTable.getTable().getSelectionCount() > 0) {
					viewListItems();
				}
			}
		});

		// The listeners below belong to buttons that exist only outside view mode.
		if (viewMode) {
			return;
		}
		
		this.addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The new row is blank, so it is selected and opened for typing; else it cannot
				// be seen among the rows.
				cCodeCl code = new cCodeCl(""); //$NON-NLS-1$
				changecodeTable.addObject(code);
				changecodeTable.editElement(code, 0);
			}
		});
		this.removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				changecodeTable.removeSelectedObjects();
			}
		});
		this.removeAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				changecodeTable.removeAllObjects();
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bramemex.auz.sclmui.wizards.IAUZWizardPage#initValues()
	 */
	public void initValues()
	{
			// Reads the model's descriptor, so the descriptor must be set and the controls created
			// before this is called. Change codes are plain strings in the descriptor and are
			// wrapped in cCodeCl rows because the change-code viewers cast each row to that class.
			List memberTypeList = wizard.model.hlArchdefDescr.getMemberTypeList();
			membersTypesTable.setObjects(memberTypeList);
			List ccodeList = wizard.model.hlArchdefDescr.getCcodeList();
			List viewContent = new LinkedList();
			for (Iterator it = ccodeList.iterator(); it.hasNext();) {
				viewContent.add(new cCodeCl((String) it.next()));
			}
			changecodeTable.setObjects(viewContent);
	}

	public boolean isValid()
	{
		// Depends on UpdateDescriptor having just refreshed haveCOPY and the change-code list.
		// Example: a member of kind C plus the change code AB1 fails with the localized AUZ574
		// message, and removing every change code lets it pass.
		setErrorMessage(null);
		//that means user used a 'COPY'
		if (haveCOPY && wizard.model.hlArchdefDescr.getCcodeList().size() > 0 ) {
			setErrorMessage(wizard.model.remoteTools.getLocalizer().localize("AUZ574")); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	public void setHelpIDs()
	{
		SclmPlugin.setHelp(this.changecodeTable.getControl(),
				"archdef_wizard_page_hl_archdef_create_change_code_table"); //$NON-NLS-1$
		SclmPlugin.setHelp(this.addButton,
				"archdef_wizard_page_hl_archdef_create_add"); //$NON-NLS-1$
		SclmPlugin.setHelp(this.removeButton,
				"archdef_wizard_page_hl_archdef_create_remove"); //$NON-NLS-1$
		SclmPlugin.setHelp(this.removeAllButton,
				"archdef_wizard_page_hl_archdef_create_remove_all"); //$NON-NLS-1$
		SclmPlugin.setHelp(this.membersTypesTable.getControl(),
				"archdef_wizard_page_hl_archdef_create_members_types_table"); //$NON-NLS-1$
		SclmPlugin.setHelp(this.viewButton,
				"archdef_wizard_page_hl_archdef_create_view"); //$NON-NLS-1$
	}

	private void viewListItems()
	{
		// Each selected row is opened in turn. ParserUtil.getDsn combines the row's dataset and
		// member into the name whose text is fetched from the host.
		for (Iterator it = membersTypesTable.getSelectedObjects().iterator(); it.hasNext();) {
			MemberTypeDescriptor descriptor = (MemberTypeDescriptor) it.next();
			viewListCurrentItem(ParserUtil.getDsn(descriptor.getDataset(), descriptor.getMember()));
		}
	}

	private void viewListCurrentItem(String dsn)
	{
		// If the remote tools return null text, no dialog is opened.
		String textContents = wizard.model.remoteTools.getTextContents(dsn);
		if (textContents != null) {
			new ArchdefMemberViewDialog(getShell(), textContents, dsn, false).open();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#getPreviousPage()
	 */
	public IWizardPage getPreviousPage()
	{
		// Back saves the table edits into the descriptor without validating them, so the main page
		// and a later return to this page both see them.
		if (!viewMode) {
			UpdateDescriptor();
		}
		return super.getPreviousPage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
	 */
	public IWizardPage getNextPage()
	{
		// View mode skips both the write-back and the validation and goes straight to the text
		// request.
		if (!viewMode) {
			/* rebuild the intern descriptor */
			UpdateDescriptor();
			if (!isValid())
			{
				return null;
			}
		}
		GetHLArchdefTextRequest request = new GetHLArchdefTextRequest(wizard.model.hlArchdefDescr);
		StringListResponse response = wizard.model.remoteTools.GetHLArchdefText(request);
		// A null response or a null list makes getNextPage return null, which leaves the wizard on
		// this page.
		java.util.List archDefText = response == null ? null : response.getList();
		if (archDefText != null) {
			String text = ParserUtil.asNewLineSeparatedString(archDefText);

			this.wizard.pageArchdefText.setText(text);

			// The dataset is resolved again from the model's group and type, and the member is the
			// trimmed name the main page stored. The model's selected dataset and member therefore
			// name the archdef this descriptor describes.
			ResolveDatasetResponse resDsn = (ResolveDatasetResponse) wizard.model.remoteTools
					.doRequest(new ResolveGroupTypePDSRequest(wizard.model.projName, wizard.model.projAltName,
							wizard.model.archDefGroup, wizard.model.archDefType));
			wizard.model.selectedDsn = resDsn.getDatasetName();
			wizard.model.selectedMember = wizard.model.name;

			IAUZWizardPage pageArchdefText = this.wizard.pageArchdefText;
			pageArchdefText.initValues();
			return pageArchdefText;
		}
		return null;
	}

	private void UpdateDescriptor()
	{
		// Reset first so that a COPY kind removed since the last call no longer blocks Next.
		haveCOPY = false;
		//read CC
		// Fill the list of CC (remove blanks)
		List ccodeList = new LinkedList();
		for (Iterator it = changecodeTable.getObjects().iterator(); it.hasNext();)
		{
			// Example: rows holding AB1, two spaces and an empty string give the list [AB1], and
			// the trimmed form is what gets stored.
			String thisLine = ((cCodeCl) it.next()).getText().trim();
			if (thisLine != null && thisLine.length() > 0)
			{
				ccodeList.add(thisLine);
			}
		}
		//read member types and check if it's 'copy' to reject saving
		for (Iterator it = membersTypesTable.getObjects().iterator(); it.hasNext();) {
			MemberTypeDescriptor mteDrscr = (MemberTypeDescriptor) it.next();
			// The match follows the kind combo's display, so one-letter and long forms count in
			// any case.
			if (mteDrscr.getKind().equalsIgnoreCase("C") //$NON-NLS-1$
					|| mteDrscr.getKind().equalsIgnoreCase("COPY")) { //$NON-NLS-1$
				haveCOPY = true;
			}
		}
		
		// Both lists replace the descriptor's own. The member list is whatever the table's
		// getObjects returns, so kind changes made through the combo are carried into it.
		wizard.model.hlArchdefDescr.setCcodeList(ccodeList);
		wizard.model.hlArchdefDescr.setMemberTypeList(
				membersTypesTable.getObjects());
	}

}
