/*
 * Collects the group, type, name and source-type selection of a high-level archdef, checks them
 * with the wizard model's validator, and writes them into the model when the user presses Next.
 * Group and type come read-only from the model, and the name can be edited only for a new archdef.
 * getNextPage validates the page first. Then getHLArchdef stores the fields and rebuilds the
 * wizard's descriptor, unless the page is unedited, the member already exists and the user
 * declines. Last, the create page and the migrate-options page are refreshed from the model.
 */
package com.bramemex.auz.sclmui.wizards.archdef5;

import com.bramemex.auz.core.comm.requests.FileDsnExistsRequest;
import com.bramemex.auz.core.comm.requests.ResolveGroupTypePDSRequest;
import com.bramemex.auz.core.comm.responses.FileDsnExistsResponse;
import com.bramemex.auz.core.comm.responses.ResolveDatasetResponse;
import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.utils.ArchDefOptions;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class PageHLArchdef1Main extends WizardPage implements IAUZWizardPage
{
	public static final String[] copyright = new String[] {"5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Ltd. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$    //$NON-NLS-2$

	private AUZTextWidget           groupText;
	private AUZTextWidget           typeText;
	private AUZTextWidget           nameText;
	/**
	 * Multi-select list. Its selection, read through getSelection, is the type list passed both to
	 * the validator and to setHLarchdefDescriptor.
	 */
	protected List                  sourceTypeListBox;
	/**
	 * nameHL and sourceTypes hold the name text and list selection as they were at the last
	 * descriptor rebuild. isChanged compares the page against them, and both stay null until the
	 * first rebuild.
	 */
	private String                  nameHL;
	private String[]                sourceTypes;
	private ArchDefWizard           wizard;
	/**
	 * Cached answer of the remote member-existence check. Null means not asked yet or cleared by
	 * an edit, true means the member exists and false means it does not.
	 */
	private Boolean                 adExists                 = null;

	protected PageHLArchdef1Main(ArchDefWizard archdefWizard)
	{
		super("wizardPage"); //$NON-NLS-1$
		setTitle(SclmPlugin.getString("PageHLArchdefMain.0")); //$NON-NLS-1$
		setDescription(SclmPlugin.getString("PageHLArchdefMain.1")); //$NON-NLS-1$
		this.wizard = archdefWizard;
	}

	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 10;
		container.setLayout(layout);

		Composite upperContainer = new Composite(container, SWT.LEFT);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		upperContainer.setLayoutData(gd);
		upperContainer.setLayout(new GridLayout(2, false));

		Label label;

		label = new Label(upperContainer, SWT.NONE);
		label.setText(SclmPlugin.getString("PageHLArchdefMain.16")); //$NON-NLS-1$
		groupText = new AUZTextWidget(upperContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		groupText.setLayoutData(gd);

		label = new Label(upperContainer, SWT.NONE);
		label.setText(SclmPlugin.getString("PageHLArchdefMain.17")); //$NON-NLS-1$
		typeText = new AUZTextWidget(upperContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		typeText.setLayoutData(gd);

		label = new Label(upperContainer, SWT.NONE);
		label.setText(SclmPlugin.getString("PageHLArchdefMain.13")); //$NON-NLS-1$
		nameText = new AUZTextWidget(upperContainer, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd.widthHint = 80;
		nameText.setLayoutData(gd);
		nameText.setType(330);

		Group sourceTypeGroup = new Group(upperContainer, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 7);
		sourceTypeGroup.setLayoutData(gd);
		layout = new GridLayout();
		sourceTypeGroup.setLayout(layout);

		label = new Label(sourceTypeGroup, SWT.NONE);
		label.setText(SclmPlugin.getString("PageHLArchdefMain.14")); //$NON-NLS-1$
		sourceTypeListBox = new List(sourceTypeGroup, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 6);
		gd.heightHint = 150;
		sourceTypeListBox.setLayoutData(gd);

		initContents();
		initValues();
		setHelpIDs();

		setControl(container);
	}

	private void initContents()
	{
		groupText.setEnabled(false);
		typeText.setEnabled(false);
		// An existing archdef keeps its name: the field is locked here, and initValues fills it
		// from the model only in this case.
		if (!this.wizard.model.isNew)
		{
			nameText.setEnabled(false);
		}
		// The list is filled once, when the controls are created. initValues does not touch it, so
		// a selection survives moving back and forth between pages.
		this.sourceTypeListBox.setItems(this.wizard.model.migrateOptions
				.getAllFB80Types());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bramemex.auz.sclmui.wizards.IAUZWizardPage#initValues()
	 */
	public void initValues()
	{
		this.groupText.setText(this.wizard.model.archDefGroup);
		this.typeText.setText(this.wizard.model.archDefType);
		if (!this.wizard.model.isNew)
		{
			this.nameText.setText(this.wizard.model.name);
		}
	}

	public boolean isValid()
	{
		// The earlier message is cleared first so that a page that is now valid shows none. A null
		// result counts as valid.
		setErrorMessage(null);
		ArchDefOptions options = new ArchDefOptions(
				groupText.getText(),
				typeText.getText(),
				nameText.getText());
		ServerResult result = this.wizard.model.validator.isArchDefHLParametersValid(
				options, ParserUtil.asList(sourceTypeListBox.getSelection()));
		if (result != null && result.isError())
		{
			setErrorMessage(this.wizard.model.remoteTools.getLocalizer()
					.localize(result.getErrorMessage()));
			// The failing field picks the focus: hl_archdefName goes to the name field, and any
			// other field name goes to the source-type list.
			if (result.getErrorFieldName().equals("hl_archdefName")) //$NON-NLS-1$
			{
				nameText.setFocus();
			}
			else
			{
				sourceTypeListBox.setFocus();
			}
			return false;
		}
		return true;
	}

	public void setHelpIDs()
	{
		SclmPlugin.setHelp(this.typeText, "archdef_wizard_hl_archdef_main_type"); //$NON-NLS-1$
		SclmPlugin.setHelp(this.nameText, "archdef_wizard_hl_archdef_main_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(this.sourceTypeListBox,
				"archdef_wizard_hl_archdef_main_source_type_list"); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#canFlipToNextPage()
	 */
	public boolean canFlipToNextPage()
	{
		// Next is always enabled because the checks run in getNextPage, and its null return keeps
		// the wizard dialog on this page.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
	 */
	public IWizardPage getNextPage()
	{
		if (!isValid())
		{
			return null;
		}

		Object descriptor = null;
		// This must run before the next pages' initValues, because they read the descriptor and
		// fields it writes into the model. The create page is returned even if the user declined
		// the rebuild, and it then shows the descriptor as it was.
		getHLArchdef();
		IAUZWizardPage pageHLArchdef2Create = this.wizard.pageHLArchdef2Create;
		pageHLArchdef2Create.initValues();

		this.wizard.pageMigrateOptions.initValues();

		return pageHLArchdef2Create;
	}

	private void getHLArchdef()
	{
		// The model gets trimmed values, but the snapshot and isChanged use the untrimmed name
		// text, so adding a trailing space counts as an edit.
		this.wizard.model.name = nameText.getText().trim();
		this.wizard.model.archDefGroup = groupText.getText().trim();
		this.wizard.model.archDefType = typeText.getText().trim();
		java.util.List<String> typesHL = ParserUtil.asList(sourceTypeListBox.getSelection());

		// The remote existence check runs only while adExists is null. After that, its cached
		// answer decides whether this method may rebuild the descriptor, until an edit clears it.
		if (isChanged())
		{
			adExists = null;
		}
		// A cached true asks the user again on every Next. A cached false skips the whole block
		// and keeps the current descriptor with no prompt.
		boolean proceed = adExists == null ? true : adExists.booleanValue();
		if (proceed)
		{
			// Only an unedited page with an existing descriptor reaches the check and the prompt.
			// An edited page rebuilds straight away.
			if (wizard.model.hlArchdefDescr != null)
			{
				if (!isChanged())
				{
					if (adExists == null)
					{
						// Example: the dataset resolved from the model's group and type, plus the
						// name PROG1, gives the member to test. If it is absent, adExists becomes
						// false and the descriptor, with what the create page wrote into it, is
						// kept.
						ResolveDatasetResponse resDsn = (ResolveDatasetResponse) wizard.model.remoteTools
								.doRequest(new ResolveGroupTypePDSRequest(wizard.model.projName,
										wizard.model.projAltName, wizard.model.archDefGroup,
										wizard.model.archDefType));
						String cmpFile = ParserUtil.getDsn(
								resDsn.getDatasetName(), nameText.getText());
						proceed = false;
						if (((FileDsnExistsResponse) wizard.model.remoteTools
								.doRequest(new FileDsnExistsRequest(cmpFile))).isDsnExists())
						{
							proceed = true;
						}
						adExists = new Boolean(proceed);
					}
					if (proceed)
					{
						// Yes/No warning whose default button is No, index 1. Only Yes, button 0,
						// lets the descriptor be rebuilt from the current selection.
						final MessageDialog questionDialog = new MessageDialog(
								getShell(),
								SclmPlugin.getString("PageHLArchdef1Main.1"), //$NON-NLS-1$
								null,
								SclmPlugin.getString("PageHLArchdef1Main.0"), //$NON-NLS-1$
								MessageDialog.WARNING,
								new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 1);
						proceed = questionDialog.open() == 0;
					}
				}
			}
		}
		if (proceed)
		{

			// The snapshot is recorded after the rebuild, so the next Next without edits sees the
			// page as unchanged and goes through the existence check.
			this.wizard.setHLarchdefDescriptor(typesHL);
			this.nameHL = nameText.getText();
			this.sourceTypes = sourceTypeListBox.getSelection();
		}
	}

	/**
	 * Compares the page with the snapshot from the last rebuild. Before any rebuild the null
	 * nameHL never equals the field text, so the page counts as changed. Arrays.equals also
	 * reports a change when the selection order or length differs.
	 */
	private boolean isChanged() {
		if (!nameText.getText().equals(nameHL)) {
			return true;
		}
		if (!Arrays.equals(sourceTypes, sourceTypeListBox.getSelection())) {
			return true;
		}
		return false;
	}
}
