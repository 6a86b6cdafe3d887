/*
 * Edits one Flmalloc allocation record in a JFace title-area dialog with a four-column grid of
 * labelled fields. The fields are built first, then filled from the record passed in. After that,
 * the IO type choice drives the rest: changing it rebuilds the keyref and disposition lists and
 * enables, disables or clears the size and default-type fields. On OK, the entries are copied into
 * a scratch Flmalloc and checked by the widgets' own validation and then by AUZValidator against
 * the other allocations in the map. Only when both pass are the entries written into the caller's
 * record and the dialog closed.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 *         Popup Dialog to create or edit a FLMALLOC statement
 */
public class Jcl2ldmlNewAllocationDialog extends TitleAreaDialog {
	
	public final static String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Acme Tools, Inc. 2003, 2009 All Rights Reserved."};

    private Combo ioTypeCombo;

	private Combo keyrefCombo;

	private AUZTextWidget defaultTypeCombo;

	private Combo recfmCombo;

	private AUZTextWidget blksizeText;

	private AUZTextWidget lreclText;

	private AUZTextWidget recnumText;

	private Combo printCombo;

	private Button catlgCheck;

	private AUZTextWidget dirBlocksText;

	private AUZTextWidget ddNameText;

	private Combo dispCombo;

	private AUZTextWidget ddPositionText;

	private Button mandatoryCheck;
	
    private Combo flmsyslibFlagCombo;

    /**
     * True when creating an allocation rather than editing one: it locks the DD name field when
     * false and is forwarded to the validator.
     */
    private boolean isNew;

    /**
     * The caller's record; it is written only in okPressed, so Cancel leaves it as it was.
     */
    private Flmalloc flmalloc;

    /**
     * Other allocations, passed unchanged to AUZValidator so it can check this entry against them.
     */
    private Map<String, Flmalloc> jclAllocMap;
    
    /**
     * Forwarded to the validator as a Boolean; the dialog itself does not read it.
     */
    private boolean ddSubs;

    /**
     * Translates the error message text returned in the validator's ServerResult.
     */
    private Localizer localizer;

    public Jcl2ldmlNewAllocationDialog(Shell parentShell, Flmalloc flmalloc, Map<String, Flmalloc> jclAllocMap, boolean ddSubs, boolean isNew, Localizer localizer) {
        super(parentShell);
        // Adding SWT.RESIZE lets the user enlarge the dialog; constrainShellSize below keeps it
        // from shrinking under its preferred size.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.flmalloc = flmalloc;
        this.jclAllocMap = jclAllocMap;
        this.isNew = isNew;
        this.ddSubs = ddSubs;
        this.localizer = localizer;
	}	

	@Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
        GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);

        Group definitionGroup = new Group(composite, SWT.NONE);
        definitionGroup.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.AllocationDefinitions"));
        definitionGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        // Four equal-width columns hold label, field, label, field, so each "row" comment below
        // covers two fields.
        layout = new GridLayout(4, false);
        layout.horizontalSpacing = 10;
        layout.makeColumnsEqualWidth = true;
        definitionGroup.setLayout(layout);

        // First row
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.DDName"));
        ddNameText = new AUZTextWidget(definitionGroup, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        ddNameText.setLayoutData(data);

        // When editing, the DD name cannot change; it stays disabled, and the validator is told
        // via isNew.
        if (!isNew)
            ddNameText.setEnabled(false);
        
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.DDPosition"));
        ddPositionText = new AUZTextWidget(definitionGroup, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        ddPositionText.setLayoutData(data);
        
        // Second row
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Flag"));
        flmsyslibFlagCombo = new Combo(definitionGroup, SWT.READ_ONLY);
        data = new GridData(GridData.FILL_HORIZONTAL);
        flmsyslibFlagCombo.setLayoutData(data);
        // These are the FLMSYSLIB flag choices; setDependencyRules later adds or removes the "S"
        // entry depending on the IO type.
        flmsyslibFlagCombo.setItems(ParserUtil.asStringArray(ParserUtil.asList(",A,S")));
        
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.IOType"));
        ioTypeCombo = new Combo(definitionGroup, SWT.READ_ONLY);
        data = new GridData(GridData.FILL_HORIZONTAL);
        ioTypeCombo.setLayoutData(data);
        // The IO type choices come from a localized comma-separated property. The dependency
        // methods compare the selection against single letters (A, I, L, N, O, P, S, U, W, H), so
        // any other value falls through to their default branches.
        String tk1[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.IOType.Values"), ",");
        ioTypeCombo.setItems(tk1);

        // Third row
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.DefaultType"));
        defaultTypeCombo = new AUZTextWidget(definitionGroup, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        defaultTypeCombo.setLayoutData(data);

        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.KeyRef"));
        // Created empty; setKeyrefCombo fills it once an IO type is known.
        keyrefCombo = new Combo(definitionGroup, SWT.BORDER | SWT.READ_ONLY);
        data = new GridData(GridData.FILL_HORIZONTAL);
        keyrefCombo.setLayoutData(data);

        // Fourth row
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp"));
        dispCombo = new Combo(definitionGroup, SWT.READ_ONLY);
        data = new GridData(GridData.FILL_HORIZONTAL);
        dispCombo.setLayoutData(data);

        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Recfm"));
        recfmCombo = new Combo(definitionGroup, SWT.READ_ONLY);
        data = new GridData(GridData.FILL_HORIZONTAL);
        recfmCombo.setLayoutData(data);
        String tk2[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Types.Recfm.Values"), ",");
        recfmCombo.setItems(tk2);
        // A blank item lets the read-only combo show no record format; on an SWT read-only combo,
        // setText("") only takes effect when a blank item exists.
        recfmCombo.add("");

        // Fifth row
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Blksize"));
        blksizeText = new AUZTextWidget(definitionGroup, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        blksizeText.setLayoutData(data);

        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Lrecl"));
        lreclText = new AUZTextWidget(definitionGroup, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        lreclText.setLayoutData(data);
        
        // Sixth row
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.DirBlocks"));
        dirBlocksText = new AUZTextWidget(definitionGroup, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        dirBlocksText.setLayoutData(data);

        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.NumRecs"));
        recnumText = new AUZTextWidget(definitionGroup, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        recnumText.setLayoutData(data);

        // Seventh row
        new Label(definitionGroup, SWT.LEFT).setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Print"));
        printCombo = new Combo(definitionGroup, SWT.READ_ONLY);
        data = new GridData(GridData.FILL_HORIZONTAL);
        printCombo.setLayoutData(data);
        tk2 = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Print.Values"), ",");
        printCombo.setItems(tk2);
        // The blank item again allows Print to be left unset.
        printCombo.add("");

        // Each check box fills one grid cell, so the seventh row is Print label, Print combo,
        // Mandatory, Catalog.
        mandatoryCheck = new Button(definitionGroup, SWT.CHECK);
        mandatoryCheck.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Mandatory"));

        catlgCheck = new Button(definitionGroup, SWT.CHECK);
        catlgCheck.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Catalog"));
        
        // Help ids and initial contents need every widget to exist, and initValues needs the
        // validation types and listener from initContents, so this order matters.
        setHelpIds();

        initContents();
        initValues();

        return composite;
    }

    @Override
	protected void constrainShellSize() {
    	super.constrainShellSize();
    	// The minimum size is the shell's preferred size, computed after the base class has
    	// constrained it.
    	getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }
    
    protected void setHelpIds() {
        SclmPlugin.setHelp(ddNameText, "jcl2ldml_new_allocation_dd_name"); //$NON-NLS-1$
        SclmPlugin.setHelp(ddPositionText, "jcl2ldml_new_allocation_dd_position"); //$NON-NLS-1$
        SclmPlugin.setHelp(flmsyslibFlagCombo, "jcl2ldml_new_allocation_dlmsyslib_flag"); //$NON-NLS-1$
        SclmPlugin.setHelp(ioTypeCombo, "jcl2ldml_new_allocation_io_type"); //$NON-NLS-1$
        SclmPlugin.setHelp(keyrefCombo, "jcl2ldml_new_allocation_keyref"); //$NON-NLS-1$
        SclmPlugin.setHelp(dispCombo, "jcl2ldml_new_allocation_disp"); //$NON-NLS-1$
        SclmPlugin.setHelp(recfmCombo, "jcl2ldml_new_allocation_recfm"); //$NON-NLS-1$
        SclmPlugin.setHelp(blksizeText, "jcl2ldml_new_allocation_blksize"); //$NON-NLS-1$
        SclmPlugin.setHelp(lreclText, "jcl2ldml_new_allocation_lrecl"); //$NON-NLS-1$
        SclmPlugin.setHelp(dirBlocksText, "jcl2ldml_new_allocation_dirblocks"); //$NON-NLS-1$
        SclmPlugin.setHelp(recnumText, "jcl2ldml_new_allocation_recnum"); //$NON-NLS-1$
        SclmPlugin.setHelp(printCombo, "jcl2ldml_new_allocation_print"); //$NON-NLS-1$
        SclmPlugin.setHelp(mandatoryCheck, "jcl2ldml_new_allocation_mandatory"); //$NON-NLS-1$
        SclmPlugin.setHelp(catlgCheck, "jcl2ldml_new_allocation_catlg"); //$NON-NLS-1$
    }
    
    protected void initContents() { 
        setTitle(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Title")); 
        setMessage(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Description"));
        
        // validation types of the text fields
        dirBlocksText.setType(220);
        ddNameText.setType(218);
        ddPositionText.setType(221);
        recnumText.setType(202);
        blksizeText.setType(210);
        lreclText.setType(209);
        defaultTypeCombo.setType(311);

		// Setting the combo's text in code does not fire this listener, so initValues calls the
		// same methods itself.
		ioTypeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setKeyrefCombo();
				setDependencyRules();
				setDispositionfCombo();
				
				Button okButton = getButton(IDialogConstants.OK_ID);
				// The OK button starts disabled (see createButton); choosing any IO type enables
				// it.
				okButton.setEnabled(true);
			}
		});
    }

    @Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		super.createButtonsForButtonBar(parent);
		// JFace creates the dialog area before the button bar, so by now initValues has already
		// set the IO type from the record. An existing allocation therefore opens with OK enabled.
		String ioTypeSelected = ioTypeCombo.getText();
		if (ioTypeSelected != null && !"".equals(ioTypeSelected)) {
			Button okButton = getButton(IDialogConstants.OK_ID);
			okButton.setEnabled(true);
		}
	}

	/**
	 * Rebuilds the disposition choices for the current IO type and selects that type's default. L,
	 * N and U get no values, and H gets a list without a default. A blank entry is always
	 * appended. A non-blank earlier choice is then restored if it is still in the list. For example,
	 * switching between two types whose lists both contain the old value keeps it.
	 */
	private void setDispositionfCombo() {
        // The old text is saved before removeAll wipes it, so it can be restored below.
        String disp = dispCombo.getText();
        if (ioTypeCombo.getText().equals("A")){
            dispCombo.removeAll();
            String tk3[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_A_1"), ",");
            dispCombo.setItems(tk3);
            dispCombo.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_A_default"));
        }
        else
        if (ioTypeCombo.getText().equals("I")){
            dispCombo.removeAll();
            String tk3[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_I"), ",");
            dispCombo.setItems(tk3);
            dispCombo.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_I_default"));
        }
        else
        if (ioTypeCombo.getText().equals("L")){
            // L, N and U get no values of their own; after the blank is appended below, the list
            // holds only that blank, which matches setDependencyRules clearing and disabling the
            // combo for these types.
            dispCombo.removeAll();
        }
        else
        if (ioTypeCombo.getText().equals("N")){
            dispCombo.removeAll();
        }
        else
        if (ioTypeCombo.getText().equals("O")){
            dispCombo.removeAll();
            String tk3[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_O_2"), ",");
            dispCombo.setItems(tk3);
            dispCombo.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_O_default_1"));
        }
        else
        if (ioTypeCombo.getText().equals("P")){
            dispCombo.removeAll();
            String tk3[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_P"), ",");
            dispCombo.setItems(tk3);
            dispCombo.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_P_default"));
        }
        else
        if (ioTypeCombo.getText().equals("S")){
            dispCombo.removeAll();
            String tk3[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_S"), ",");
            dispCombo.setItems(tk3);
            dispCombo.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_S_default"));
        }
        else
        if (ioTypeCombo.getText().equals("U")){
            dispCombo.removeAll();
        }
        else
        if (ioTypeCombo.getText().equals("W")){
            dispCombo.removeAll();
            String tk3[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_W"), ",");
            dispCombo.setItems(tk3);
            dispCombo.setText(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values_W_default"));
        }
        else
        if (ioTypeCombo.getText().equals("H")){
            dispCombo.removeAll();
            String tk3[] = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("Jcl2ldmlNewAllocationDialog.Disp.Values"), ",");
            dispCombo.setItems(tk3);
        }
        dispCombo.add("");
        boolean isContained = false;
        // Checks whether the saved disposition is still among the new items. The loop stops at the
        // first match, so isContained is true only if a match was found.
        for (String itemString : dispCombo.getItems()){
            isContained = disp.equals(itemString);
            if (isContained)
                break;
        }
        // An empty saved value is not restored, so the type's default set above stays selected.
        if (isContained && disp.length() > 0)
            dispCombo.setText(disp);
	}

	private void setKeyrefCombo() {
        keyrefCombo.removeAll();
        // The combo is re-enabled first and disabled only in the final else, so switching back
        // from a type without keyrefs makes it usable again.
        keyrefCombo.setEnabled(true);
        if (ioTypeCombo.getText().equals("O") || ioTypeCombo.getText().equals("P")){
            keyrefCombo.add("COMP");
            keyrefCombo.add("LIST");
            keyrefCombo.add("LMAP");
            keyrefCombo.add("LOAD");
            keyrefCombo.add("OBJ");
            keyrefCombo.add("OUT1");
            keyrefCombo.add("OUT2");
            keyrefCombo.add("OUT3");
            keyrefCombo.add("OUT4");
            keyrefCombo.add("OUT5");
            keyrefCombo.add("OUT6");
            keyrefCombo.add("OUT7");
            keyrefCombo.add("OUT8");
            keyrefCombo.add("OUT9");
        }
        else
        if (ioTypeCombo.getText().equals("S")){
            keyrefCombo.add("INCL");
            keyrefCombo.add("SINC");
        }
        else
        if (ioTypeCombo.getText().equals("I")){
            keyrefCombo.add("SINC");
            keyrefCombo.add("SREF");
            keyrefCombo.add("CREF");
        }
        else
        if (ioTypeCombo.getText().equals("L")){
            keyrefCombo.add("LOAD");
        }
        else{
            keyrefCombo.setEnabled(false);
        }
        keyrefCombo.add("");
	}

    private void setDependencyRules() {
		String ioType = ioTypeCombo.getText();
//		 between flmsyslibFlag and ioType   - allocation
        String text = flmsyslibFlagCombo.getText();
        // SWT's Combo.remove(String) throws IllegalArgumentException when the item is absent, so
        // the catch covers the case where "S" is not in the list.
        try { flmsyslibFlagCombo.remove("S"); }catch(Exception e){};
        if (ioType.equals("I"))
        	flmsyslibFlagCombo.add("S");
        // The flag text read before the list changed is applied again.
        flmsyslibFlagCombo.setText(text);
        // between recnum, recfm, blksize, lrecl and ioType   - allocation
		if (ioType.equals("W") || ioType.equals("O") || ioType.equals("P") || ioType.equals("S")) {
			recnumText.setEnabled(true);
			lreclText.setEnabled(true);
			blksizeText.setEnabled(true);
	    	recfmCombo.setEnabled(true);
		}
		else{
			recnumText.setText("");
			lreclText.setText("");
			blksizeText.setText("");
			recfmCombo.setText("");

			recnumText.setEnabled(false);
			lreclText.setEnabled(false);
			blksizeText.setEnabled(false);
	    	recfmCombo.setEnabled(false);
		}
		// between defaultType and ioType  - allocation
		if (ioType.equals("O") || ioType.equals("P"))
	    	defaultTypeCombo.setEnabled(true);
		else{
			defaultTypeCombo.setText("");
	    	defaultTypeCombo.setEnabled(false);
		}
		// when ioType is "L", "N" or "U" then disp must be ""  - allocation
		if (ioType.equals("L")|| ioType.equals("N")|| ioType.equals("U")) {
			dispCombo.setText("");
			dispCombo.setEnabled(false);
		}
		else
			dispCombo.setEnabled(true);
		
		if (keyrefCombo.getText().length() == 0){
			if (ioType.equals("I"))
				keyrefCombo.setText("SINC");
			else if (ioType.equals("L"))
				keyrefCombo.setText("LOAD");
		}
    }
    

    /**
     * Copies the record into the widgets. Null fields leave the widget at its initial state, and a
     * null Mandatory or Catalog counts as unchecked.
     */
    private void initValues() {
        if (flmalloc.getIoType() != null)
        	ioTypeCombo.setText(flmalloc.getIoType());
        if (flmalloc.getDdName() != null)
        	ddNameText.setText(flmalloc.getDdName());
		if (flmalloc.getDefaultType() != null)
			defaultTypeCombo.setText(flmalloc.getDefaultType());
		if (flmalloc.getPrint() != null)
			printCombo.setText(flmalloc.getPrint());
		if (flmalloc.getRecfm() != null)
			recfmCombo.setText(flmalloc.getRecfm());

		if (flmalloc.getBlksize() != null)
			blksizeText.setText(flmalloc.getBlksize().toString());
		if (flmalloc.getLrecl() != null)
			lreclText.setText(flmalloc.getLrecl().toString());
		if (flmalloc.getNumRecs() != null)
			recnumText.setText(flmalloc.getNumRecs().toString());
		if (flmalloc.getDirBlocks() != null)
			dirBlocksText.setText(flmalloc.getDirBlocks().toString());
		if (flmalloc.getDdPosition() != null)
			ddPositionText.setText(flmalloc.getDdPosition().toString());
		if (flmalloc.getFlagFLMSYSLIB() != null)
			flmsyslibFlagCombo.setText(flmalloc.getFlagFLMSYSLIB());

        mandatoryCheck.setSelection(flmalloc.getMandatory() != null? (boolean) flmalloc.getMandatory() : false);
        catlgCheck.setSelection(flmalloc.getCatlg() != null? (boolean) flmalloc.getCatlg() : false);
        
        // Runs after all the record values are loaded, so fields that do not apply to the record's
        // IO type are cleared even if the record held values for them.
        setDependencyRules();
        setDispositionfCombo();
    	// The record's own disposition replaces the type default that setDispositionfCombo just
    	// chose.
    	if (flmalloc.getDisp() != null)
			dispCombo.setText(flmalloc.getDisp());
		else
			dispCombo.setText("");
    	
        // The keyref list is built only now. When setDependencyRules ran above, the combo had no
        // items, so any default it tried to set could not be selected; the record's keyref, or a
        // blank, decides.
        setKeyrefCombo();
    	if (flmalloc.getKeyref() != null)
			keyrefCombo.setText(flmalloc.getKeyref());
		else
			keyrefCombo.setText("");
  }

    /**
     * Writes the widgets into the caller's record; okPressed calls it only after isValid passes.
     */
    private void updateValues() {
        updateValues(flmalloc);
    }
    
    /**
     * Used both for the caller's record and for the scratch copy that isValid sends to the
     * validator. Text fields are copied as they are, including empty strings.
     */
    private void updateValues(Flmalloc flmalloc) {
    	flmalloc.setIoType(ioTypeCombo.getText());
    	flmalloc.setKeyref( keyrefCombo.getText());
    	flmalloc.setDefaultType( defaultTypeCombo.getText());
    	flmalloc.setRecfm(recfmCombo.getText());
    	flmalloc.setDdName(ddNameText.getText());
    	flmalloc.setDisp( dispCombo.getText());
    	// An unchecked box is stored as null rather than false, matching initValues reading null
    	// as unchecked.
    	flmalloc.setCatlg(catlgCheck.getSelection()? true : null);
    	flmalloc.setPrint( printCombo.getText());
    	flmalloc.setFlagFLMSYSLIB(flmsyslibFlagCombo.getText());
    	flmalloc.setMandatory(mandatoryCheck.getSelection()? true : null);
    	// Each numeric field becomes an Integer, or null when its text is empty. The parses run in
    	// order inside one try block, so a NumberFormatException stops the remaining assignments
    	// and leaves those fields as they were on the target.
    	try{
	    	if ((blksizeText.getText() != null) && (blksizeText.getText().length() > 0))
	    		flmalloc.setBlksize(new Integer(blksizeText.getText()));
	    	else
	    		flmalloc.setBlksize(null);
	    	if ((lreclText.getText() != null) && (lreclText.getText().length() > 0))
	    		flmalloc.setLrecl(new Integer(lreclText.getText()));
	    	else
	    		flmalloc.setLrecl(null);
	    	if ((recnumText.getText() != null) && (recnumText.getText().length() > 0))
	    		flmalloc.setNumRecs(new Integer(recnumText.getText()));
	    	else
	    		flmalloc.setNumRecs(null);
	    	if ((dirBlocksText.getText() != null) && (dirBlocksText.getText().length() > 0))
	        	flmalloc.setDirBlocks(new Integer(dirBlocksText.getText()));
	    	else
	    		flmalloc.setDirBlocks(null);
	    	if ((ddPositionText.getText() != null) && (ddPositionText.getText().length() > 0))
	        	flmalloc.setDdPosition(new Integer(ddPositionText.getText()));
	    	else
	    		flmalloc.setDdPosition(null);
        }
        catch(NumberFormatException nfex){                                                                 
        }
    }

    /**
     * Checks the numeric text widgets in a fixed order. The first failing one gets focus and an
     * error message, and the method returns false at once. Only then does the server-side rule
     * check run.
     */
    protected boolean isValid() {
        if (!dirBlocksText.isValidValue()) {
            dirBlocksText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));
            return false;
        }
        if (!ddPositionText.isValidValue()) {
            ddPositionText.setFocus();
            // DD position and record number give a separate message when their value is out of
            // range rather than malformed.
            setErrorMessage(ddPositionText.isOutOfRange() ? SclmPlugin.getString("Msg.InvalidNumberValues") : SclmPlugin
                .getString("Msg.InvalidValue"));
            return false;
        }
        if (!recnumText.isValidValue()) {
            recnumText.setFocus();
            setErrorMessage(recnumText.isOutOfRange() ? SclmPlugin.getString("Msg.InvalidNumberValues") : SclmPlugin
                    .getString("Msg.InvalidValue"));
            return false;
        }
        if (!blksizeText.isValidValue()) {
            blksizeText.setFocus();
            setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));
            return false;
        }
        if (!lreclText.isValidValue()){
        	lreclText.setFocus();
        	setErrorMessage(SclmPlugin.getString("Msg.InvalidValue"));
        	return false;
        }
    	// A scratch Flmalloc receives the entries, so a failed check never changes the caller's
    	// record.
    	Flmalloc flallLocal = new Flmalloc(null);
    	updateValues(flallLocal);
    	AUZValidator v1 = new AUZValidator(null);
    	// The validator sees the whole set of allocations, the ddSubs flag and whether this entry
    	// is new, for example so it can judge a DD name against the others.
    	ServerResult res = v1.isJcl2pdmlFLMALLOCValid(flallLocal, jclAllocMap, new Boolean(ddSubs), isNew);
    	if (res != null && res.isError()){
    		setErrorMessage(localizer.localize(res.getErrorMessage()));
    		String pn = res.getErrorFieldName();
    		// The error's field name is mapped to the widget that should get focus; a name not
    		// listed here leaves focus where it was, with the message still shown.
    		if (pn.equals(ParserUtil.PARAM_DDNAME))
    			ddNameText.setFocus();
    		else
    		if (pn.equals("ddposition"))
    			ddPositionText.setFocus();
    		else
    		if (pn.equals("flag"))
    			flmsyslibFlagCombo.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_IOTYPE))
    			ioTypeCombo.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_KEYREF))
    			keyrefCombo.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_DFLTTYP))
    			defaultTypeCombo.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_RECFM))
    			recfmCombo.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_BLKSIZE))
    			blksizeText.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_LRECL))
    			lreclText.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_RECNUM))
    			recnumText.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_PRINT))
    			printCombo.setFocus();
    		else
    		if (pn.equals(ParserUtil.PARAM_DIRBLOCKS))
    			dirBlocksText.setFocus();
    		return false;			
    	}
    	return true;
    }

    @Override
    protected void okPressed() {
        // A failed check keeps the dialog open with the error shown; the record is written only
        // after every check passes.
        if (!isValid()) {
            return;
        }
        updateValues();
        // The base class sets the OK return code and closes the dialog.
        super.okPressed();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The window title is built from the same localized title that initContents shows in the
        // title area.
        newShell.setText(SclmPlugin.createTitle(SclmPlugin
                .getString("Jcl2ldmlNewAllocationDialog.Title")));
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }

    /**
     * The same object passed to the constructor; after OK it holds the edited values.
     */
    public Flmalloc getFlmalloc() {
        return flmalloc;
    }
    
	/**
	 * Every OK button starts disabled. It is enabled when an IO type is chosen or, in
	 * createButtonsForButtonBar, when the record already has one.
	 */
	protected Button createButton(Composite parent, int id, String label,
			boolean defaultButton) {
		Button button = super.createButton(parent, id, label, defaultButton);
		if (id == IDialogConstants.OK_ID) {
			button.setEnabled(false);
		}
		return button;
	}
}
