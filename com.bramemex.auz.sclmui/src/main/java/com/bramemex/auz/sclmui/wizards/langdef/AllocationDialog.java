/*
 * Shows a modal dialog for editing one allocation definition (an Flmalloc) and its copylib entries
 * (Flmcpylb). createDialogArea builds the widgets, then initContents attaches listeners and
 * initValues copies the model into them. Each change of IO type runs setKeyrefCombo,
 * setDependencyRules and setDispositionfCombo, which enable, clear or refill the fields that
 * depend on that type. Copylib rows exist only as table text until updateValues rebuilds a fresh
 * Flmcpylb list from them. On OK, isValid checks the numeric fields and passes a clone of the
 * model to the editor's validator, and only after that are values written into the real model.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Flmcpylb;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Allocation dialog editing an FLMALLOC definition and its FLMCPYLB copylibs.
 */
public class AllocationDialog extends TitleAreaDialog {

	public static final String[] copyright = {
			"5655-U74\n", //$NON-NLS-1$ 
			"\ufffd\ufffd Copyright Acme Tools Corp. 2003, 2009 All Rights Reserved." //$NON-NLS-1$
			};

	/**
	 * Column indexes shared by every copylib table read and write. Each row stores a name, then a
	 * dataset name (or HFS path), then a volume; COPYLIB_NUMCOLUMNS sizes the String array written
	 * into a row.
	 */
	static final int COPYLIB_NAME_COLUMNID = 0;
	static final int COPYLIB_MUTABLECOLUMN_COLUMNID = 1;
	static final int COPYLIB_VOLUME_COLUMNID = 2;
	static final int COPYLIB_NUMCOLUMNS = 3;

    /**
     * Copylib dialog type for editing a dataset name
     */
    public static final int TYPE_EDIT_DATASETNAME = 0;
    /**
     * Copylib dialog type for editing an HFS path
     */
    public static final int TYPE_EDIT_HFSPATH = 1;
    
	/**
	 * Each widget below has a matching Flmalloc property that initValues reads and updateValues
	 * writes back. Many of them start disabled and are turned on by setDependencyRules only for
	 * the IO types that use them.
	 */
	private Combo ioTypeCombo;
	private Combo keyrefCombo;
	private Combo defaultTypeCombo;
	private AUZTextWidget defaultMemberText;
	private Combo recfmCombo;
	private AUZTextWidget blksizeText;
	private AUZTextWidget lreclText;
	private AUZTextWidget recnumText;
	private Combo printCombo;
	private Button encodingCheck;
	private Button catlgCheck;
	private AUZTextWidget dirBlocksText;
	private AUZTextWidget ddNameText;
	private Combo dispCombo;
	private Combo inclsCombo;
	private AUZTextWidget langText;
	private Button dinitCheck;
	private Button mallocCheck;
	private Button allcdelCheck;
	private Button vioCheck;
	private AUZTextWidget memberText;
	private Combo dsnTypeCombo;
	private AUZTextWidget nosavrcText;

    /**
     * Copylib header labels, split on commas from the plugin strings in createDialogArea.
     * setDependencyRules shows columnNamesHFS for IO type H and columnNames for every other type.
     */
    private String [] columnNames;
    private String [] columnNamesHFS;

	private Button pathOptionsButton;
	private Table copylibTable;
	private TableColumn copylibTableColumn0;
	private TableColumn copylibTableColumn1;
	private TableColumn copylibTableColumn2;
	private Button addButton;
	private Button removeButton;
	private Button editButton;
	//The datamodel
	private Flmalloc flmalloc;
	/**
	 * Until updateValues runs, this is the list the caller passed in. updateValues replaces it
	 * with a new list built from the table rows, so after OK getFlmcpylbList returns that new list
	 * and the caller's list is left as it was.
	 */
	private List<Flmcpylb> flmcpylibs;
	/**
	 * Item lists for inclsCombo and defaultTypeCombo, set once when the widgets are built.
	 */
	private String [] includeNames;
	private String [] types;
	/**
	 * Either TYPE_EDIT_DATASETNAME or TYPE_EDIT_HFSPATH, set by setDependencyRules from the IO
	 * type and passed to every CopylibDialog opened from this dialog.
	 */
	private int dialogType;
	
	// flag set if the SCLM version supports compression
	private boolean encodeEnable;
    
	/**
	 * flag set to true if IO type H is available
	 */
	private boolean ioTypeHAvailable = false;
	
	// editor used to access the validator and the remote tools
	private ProjectEditor editor;
	
	/**
	 * KeyRef Values
	 */
	String[] keyrefValues_1 = SclmPlugin.getString("FLMALLOC.KeyRef.Values.1").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * The four keyref lists are chosen by setKeyrefCombo: list 1 for IO types O and P, 2 for S, 3
	 * for I, 4 for L.
	 */
	String[] keyrefValues_2 = SclmPlugin.getString("FLMALLOC.KeyRef.Values.2").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String[] keyrefValues_3 = SclmPlugin.getString("FLMALLOC.KeyRef.Values.3").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String[] keyrefValues_4 = SclmPlugin.getString("FLMALLOC.KeyRef.Values.4").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Disposition values
	 */
	String [] dispValues_A_1 = SclmPlugin.getString("FLMALLOC.Disp.Values.A.1").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Disposition lists and their default entries, chosen by setDispositionfCombo. For type A the
	 * choice depends on the MALLOC check and the number of copylib rows; for type O it depends
	 * only on MALLOC. Each split list becomes the items of dispCombo, and the *_D string becomes
	 * its text.
	 */
	String [] dispValues_A_2 = SclmPlugin.getString("FLMALLOC.Disp.Values.A.2").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String [] dispValues_A_3 = SclmPlugin.getString("FLMALLOC.Disp.Values.A.3").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String dispValues_A_D = SclmPlugin.getString("FLMALLOC.Disp.Values.A.Default"); //$NON-NLS-1$
	String [] dispValues_I = SclmPlugin.getString("FLMALLOC.Disp.Values.I").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String dispValues_I_D = SclmPlugin.getString("FLMALLOC.Disp.Values.I.Default"); //$NON-NLS-1$
	String [] dispValues_O_1 = SclmPlugin.getString("FLMALLOC.Disp.Values.O.1").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String [] dispValues_O_2 = SclmPlugin.getString("FLMALLOC.Disp.Values.O.2").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String dispValues_O_D_1 = SclmPlugin.getString("FLMALLOC.Disp.Values.O.Default.1"); //$NON-NLS-1$
	String dispValues_O_D_2 = SclmPlugin.getString("FLMALLOC.Disp.Values.O.Default.2"); //$NON-NLS-1$
	String [] dispValues_P = SclmPlugin.getString("FLMALLOC.Disp.Values.P").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String dispValues_P_D = SclmPlugin.getString("FLMALLOC.Disp.Values.P.Default"); //$NON-NLS-1$
	String [] dispValues_S = SclmPlugin.getString("FLMALLOC.Disp.Values.S").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String dispValues_S_D = SclmPlugin.getString("FLMALLOC.Disp.Values.S.Default"); //$NON-NLS-1$
	String [] dispValues_W = SclmPlugin.getString("FLMALLOC.Disp.Values.W").split(","); //$NON-NLS-1$ //$NON-NLS-2$
	String dispValues_W_D = SclmPlugin.getString("FLMALLOC.Disp.Values.W.Default"); //$NON-NLS-1$
		
	/**
	 * Stores the model and option lists but builds no widgets yet; widgets exist only after JFace
	 * calls createDialogArea. The shell is made resizable, and constrainShellSize later keeps it
	 * from shrinking below its preferred size.
	 */
	public AllocationDialog(Shell parentShell, Flmalloc flmalloc,
			                List<Flmcpylb> flmcpylibs, String[] includeNames, 
			                String[] types,
			                boolean ioTypeHAvailable,
			                ProjectEditor editor) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.flmalloc = flmalloc;
		this.includeNames = includeNames;
		this.types = types;
		this.flmcpylibs = flmcpylibs;
		this.ioTypeHAvailable = ioTypeHAvailable;
		this.editor = editor;
	}

	protected Control createDialogArea(Composite parent) {
		// Fields go into a 4-column grid of label and control pairs, so each row holds two fields.
		// Below that is a copylib group: a table on the left and a column of Add, Edit and Remove
		// buttons on the right.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(1, false));

		Group flmallocGroup = new Group(container, SWT.NONE);
		flmallocGroup.setText(SclmPlugin.getString("FLMALLOC.AllocationDefinitions"));  //$NON-NLS-1$
		flmallocGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		flmallocGroup.setLayout(new GridLayout(4, false));

        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.IOType")); //$NON-NLS-1$
        ioTypeCombo = new Combo(flmallocGroup, SWT.READ_ONLY);
        ioTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        String ioTypes;
        // The H entry is only offered when the caller says that IO type is available; the two
        // lists come from separate plugin strings.
        if (ioTypeHAvailable) {
        	ioTypes = SclmPlugin.getString("FLMALLOC.IOType.ValuesH");
        } else {
        	ioTypes = SclmPlugin.getString("FLMALLOC.IOType.Values");
        }
        ioTypeCombo.setItems(ioTypes.split(",")); //$NON-NLS-1$
        
        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.DDName")); //$NON-NLS-1$
        ddNameText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
        ddNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.KeywordRef")); //$NON-NLS-1$
        keyrefCombo = new Combo(flmallocGroup, SWT.READ_ONLY);
        keyrefCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Disposition")); //$NON-NLS-1$
		dispCombo = new Combo(flmallocGroup, SWT.READ_ONLY);
		dispCombo.setEnabled(false);
		dispCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// These items are placeholders; setDispositionfCombo replaces them as soon as an IO type
		// is applied.
		dispCombo.setItems(SclmPlugin.getString("FLMALLOC.Disp.Values").split(",")); //$NON-NLS-1$
		
		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.DefaultType")); //$NON-NLS-1$
        defaultTypeCombo = new Combo(flmallocGroup, SWT.BORDER);
        defaultTypeCombo.setEnabled(false);
        defaultTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // A "*" entry is inserted at index 0 ahead of the given types. The combo is editable
        // (SWT.BORDER, not READ_ONLY), so other values can be typed; the Verify listener set in
        // initContents uppercases them.
        defaultTypeCombo.setItems(types);
        defaultTypeCombo.add("*", 0); //$NON-NLS-1$
        
        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.DefaultMember")); //$NON-NLS-1$
        defaultMemberText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
        defaultMemberText.setEditable(false);
        defaultMemberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        
        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Recfm")); //$NON-NLS-1$
        recfmCombo = new Combo(flmallocGroup, SWT.READ_ONLY);
        recfmCombo.setEnabled(false);
        recfmCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        recfmCombo.setItems(SclmPlugin.getString("Types.Recfm.Values").split(",")); //$NON-NLS-1$
        
        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Blksize")); //$NON-NLS-1$
        blksizeText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
        blksizeText.setEditable(false);
        blksizeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Lrecl")); //$NON-NLS-1$
        lreclText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
        lreclText.setEditable(false);
        lreclText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.NumRecs")); //$NON-NLS-1$
		recnumText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
		recnumText.setEditable(false);
		recnumText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.DirBlocks")); //$NON-NLS-1$
		dirBlocksText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
		dirBlocksText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Language")); //$NON-NLS-1$
		langText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
		langText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Include")); //$NON-NLS-1$
		inclsCombo = new Combo(flmallocGroup, SWT.READ_ONLY);
		inclsCombo.setEnabled(false);
		inclsCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		inclsCombo.setItems(includeNames);

		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Print")); //$NON-NLS-1$
		printCombo = new Combo(flmallocGroup, SWT.READ_ONLY);
		printCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		printCombo.setItems(SclmPlugin.getString("FLMALLOC.Print.Values").split(",")); //$NON-NLS-1$

		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.DSNType")); //$NON-NLS-1$
		dsnTypeCombo = new Combo(flmallocGroup, SWT.READ_ONLY);
		dsnTypeCombo.setEnabled(false);
		dsnTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		dsnTypeCombo.setItems(SclmPlugin.getString("FLMALLOC.DSNType.Values").split(",")); //$NON-NLS-1$

		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.Member")); //$NON-NLS-1$
		memberText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
		memberText.setEditable(false);
		memberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(flmallocGroup, SWT.LEFT).setText(SclmPlugin.getString("FLMALLOC.NoSaveRC")); //$NON-NLS-1$
		nosavrcText = new AUZTextWidget(flmallocGroup, SWT.BORDER);
		nosavrcText.setEditable(false);
		nosavrcText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		encodingCheck = new Button(flmallocGroup, SWT.CHECK);
		encodingCheck.setText(SclmPlugin.getString("FLMALLOC.Encoding"));

		catlgCheck = new Button(flmallocGroup, SWT.CHECK);
		catlgCheck.setText(SclmPlugin.getString("FLMALLOC.Catalog")); //$NON-NLS-1$

		dinitCheck = new Button(flmallocGroup, SWT.CHECK);
		dinitCheck.setText(SclmPlugin.getString("FLMALLOC.DINIT")); //$NON-NLS-1$

		mallocCheck = new Button(flmallocGroup, SWT.CHECK);
		mallocCheck.setText(SclmPlugin.getString("FLMALLOC.Malloc")); //$NON-NLS-1$
		mallocCheck.setEnabled(false);

		allcdelCheck = new Button(flmallocGroup, SWT.CHECK);
		allcdelCheck.setText(SclmPlugin.getString("FLMALLOC.ALLCDEL")); //$NON-NLS-1$
		allcdelCheck.setEnabled(false);

		vioCheck = new Button(flmallocGroup, SWT.CHECK);
		vioCheck.setText(SclmPlugin.getString("FLMALLOC.VIO")); //$NON-NLS-1$

		pathOptionsButton = new Button(flmallocGroup, SWT.NONE);
		pathOptionsButton.setEnabled(false);
		pathOptionsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		pathOptionsButton.setText(SclmPlugin.getString("FLMALLOC.HFSPathOptions"));  //$NON-NLS-1$

		// Both header sets are loaded here, but which one is shown is decided later by
		// setDependencyRules, depending on whether the IO type is H.
		columnNames = SclmPlugin.getString("FLMALLOC.Copylib.ColumnNames").split(","); //$NON-NLS-1$ //$NON-NLS-2$
		columnNamesHFS = SclmPlugin.getString("FLMALLOC.Copylib.ColumnNamesHFS").split(","); //$NON-NLS-1$ //$NON-NLS-2$
		
		Group copylibGroup = new Group(container, SWT.NONE);
		copylibGroup.setLayout(new GridLayout(2, false));
		copylibGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		copylibGroup.setText(SclmPlugin.getString("FLMALLOC.Copylib.Group")); //$NON-NLS-1$
		copylibTable = new Table(copylibGroup, SWT.FULL_SELECTION | SWT.BORDER);
		copylibTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		copylibTable.setLinesVisible(true);
		copylibTable.setHeaderVisible(true);
		// Exactly three columns are created, matching COPYLIB_NUMCOLUMNS. The resize listener
		// gives each one an equal share of the width.
		copylibTableColumn0 = new TableColumn(copylibTable, SWT.LEFT);
		copylibTableColumn1 = new TableColumn(copylibTable, SWT.FILL);
		copylibTableColumn2 = new TableColumn(copylibTable, SWT.FILL);

		Composite buttonsComposite = new Composite(copylibGroup, SWT.NONE);
		buttonsComposite.setLayout(new GridLayout(1, false));
		buttonsComposite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		addButton = new Button(buttonsComposite, SWT.NONE);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		addButton.setText(SclmPlugin.getString("Buttons.AddWithDots")); //$NON-NLS-1$ //
		editButton = new Button(buttonsComposite, SWT.NONE);
		editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		editButton.setText(SclmPlugin.getString("Buttons.EditWithDots")); //$NON-NLS-1$ //
		editButton.setEnabled(false);
		removeButton = new Button(buttonsComposite, SWT.NONE);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		removeButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$ //
		removeButton.setEnabled(false);
		
		// The order matters. initContents computes encodeEnable, which initValues reads when
		// loading the encoding flag, and both methods use widgets created above. JFace builds the
		// button bar only after this method returns, so the OK button does not exist yet while
		// these run.
		setHelpIds();
		initContents();
        initValues();
		
		return area;
	}

	protected void constrainShellSize() {
	    super.constrainShellSize();
	    Shell shell = getShell();
	    // The minimum size is set to the size the shell wants for its contents, so the user can
	    // make the dialog larger but not small enough to hide any fields.
	    Point point = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	    shell.setMinimumSize(point);
	  }
	
	protected void initContents() {
        setTitle(SclmPlugin.getString("FLMALLOC.Title")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("FLMALLOC.Description")); //$NON-NLS-1$
		
        // Each text widget gets a numeric type code before initValues fills it; these widgets are
        // the ones whose isValidValue and isOutOfRange results isValid checks.
        defaultMemberText.setType(219);
        blksizeText.setType(210);
        lreclText.setType(209);
        recnumText.setType(202);
        dirBlocksText.setType(220);
        ddNameText.setType(218);
        langText.setType(222);
        memberText.setType(223);
        nosavrcText.setType(224);

		// can be set enabled only if (!flmalloc.isGenerated())
        encodeEnable = this.editor.getAUZRemoteTools().getSCLMVersion().isCompressionAvailable();
		encodingCheck.setEnabled(this.encodeEnable);
        
		// Typed or pasted text is uppercased before it reaches the combo, e.g. typing "src" stores
		// "SRC".
		defaultTypeCombo.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event event) {
				event.text = event.text.toUpperCase();
			}
		});
		
		ioTypeCombo.addSelectionListener(new SelectionAdapter() {
			// The three setup calls run in this order so the keyref list is filled before
			// setDependencyRules checks whether keyref is blank. The disposition list is then
			// built using the MALLOC state that setDependencyRules may just have cleared. The
			// generated check repeats the disabling because setDependencyRules enables fields
			// again. Choosing any type also enables OK, which createButton left disabled.
			public void widgetSelected(SelectionEvent e) {
				setKeyrefCombo();
				setDependencyRules();
				setDispositionfCombo();

				if (flmalloc.isGenerated()) {
					setEnabled(false);
				}
			    getButton(IDialogConstants.OK_ID).setEnabled(true);
			}
		});
		
		// The disposition lists for types A and O depend on MALLOC, so toggling it rebuilds
		// dispCombo and resets it to that type's default.
		mallocCheck.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDispositionfCombo();
			}
		});
		
		pathOptionsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The path options dialog receives the same flmalloc instance, so whatever it
				// changes is applied to this dialog's model directly.
				PathOptionsDialog dialog = new PathOptionsDialog(getShell(), flmalloc);
				dialog.open();
			}
		});
		
		addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	// Writes the current widget values into flmalloc and replaces flmcpylibs with a
            	// list built from the table before the child dialog opens.
            	updateValues();
            	// The child dialog fills in this empty entry. It is added as a new row only if
            	// that dialog ends with OK; on cancel the entry is dropped.
            	Flmcpylb flmcpylb = new Flmcpylb(null);
            	CopylibDialog dlg = new CopylibDialog(getShell(), flmcpylb,
            										  dialogType, editor, mallocCheck.getSelection());
            	int res = dlg.open();
            	if (res == IDialogConstants.OK_ID) {
					addCopylibTableItem(flmcpylb);
					// if IO Type = 'H' only one DSN can be set in HFS table
            		if (ioTypeCombo.getText().equals("H")) { //$NON-NLS-1$
            			addButton.setEnabled(false);
            		}
            	}
            }
        });
		
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Remove is enabled only by the selection listener after a row is selected, so an
				// index is expected here. Afterwards nothing is selected, so Edit and Remove are
				// turned off. Add is turned back on, which also lifts the one-row limit for type
				// H.
				int index = copylibTable.getSelectionIndex();
				copylibTable.remove(index);
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
				addButton.setEnabled(true);				
			}
		});
		
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Unlike the double-click path, Edit checks the selection count first.
				// editCopylibTableCurrentItem still guards against a negative index.
				if (copylibTable.getSelectionCount() > 0) {
					editCopylibTableCurrentItem();
				}
			}
		});
		
		copylibTable.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				editCopylibTableCurrentItem();
			}
		});
		
		// Edit and Remove follow the selected row: each is enabled only if the Flmcpylb rebuilt
		// from that row's text is not generated. With no selection both are disabled.
		copylibTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (copylibTable.getSelectionCount() > 0) {
					int index = copylibTable.getSelectionIndex();
				    Flmcpylb flmcpylb = getCopylibTableItem(index);
				    editButton.setEnabled(!flmcpylb.isGenerated());
				    removeButton.setEnabled(!flmcpylb.isGenerated());
				} else {
					editButton.setEnabled(false);
					removeButton.setEnabled(false);
				}
			}
		});
		
		copylibTable.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Splits the client width evenly with integer division, e.g. 601 pixels over 3
				// columns gives 200 each and leaves 1 pixel unused.
				int tableWidth = copylibTable.getClientArea().width;
				int numColumns = copylibTable.getColumnCount();
				for (TableColumn tc : copylibTable.getColumns()) {
					tc.setWidth(tableWidth / numColumns);
				}
				copylibTable.redraw();
			}
		});
		
		// A generated model opens with its fields disabled. setDependencyRules, run later from
		// initValues, ends with the same check, so they stay disabled.
		if (flmalloc.isGenerated()) {
			setEnabled(false);
		}

	}
	
	/**
	 * Edits a copy rebuilt from the selected row's text. The row is rewritten only if the child
	 * dialog returns OK, so cancelling leaves the table unchanged.
	 */
	private void editCopylibTableCurrentItem() {
		int index = copylibTable.getSelectionIndex();
		// nothing selected, e.g. double click on an empty table area
		if (index < 0) return;
		Flmcpylb flmcpylb = getCopylibTableItem(index);
		if (flmcpylb.isGenerated()) return;
		
    	CopylibDialog dlg = new CopylibDialog(this.getShell(), flmcpylb,
    			 dialogType, editor, mallocCheck.getSelection());
    	
    	int res = dlg.open();
    	if (res == IDialogConstants.OK_ID) {
	   	     setCopylibTableItem(flmcpylb, index);
    	}
		
	}
	
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
		// createButton disables OK when the button is created. It is enabled again here if
		// initValues has already put a non-blank IO type into the combo; a definition with no IO
		// type keeps OK disabled until one is selected.
		String ioType = ioTypeCombo.getText();
		if (ioType != null && ioType.trim().length() > 0) {
            getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
    }	  
	
	/**
	 * Rebuilds the disposition list for the current IO type and sets it to that type's default.
	 * Example: type A with MALLOC unchecked and two copylib rows uses list A_2 with the A default.
	 * Types L, N, U and H are left with an empty list. A blank or unknown type leaves the combo as
	 * it was. initValues afterwards overwrites the default with the stored disposition.
	 */
	private void setDispositionfCombo(){

	    if (ioTypeCombo.getText().equals("A")) { //$NON-NLS-1$
			dispCombo.removeAll();
			String [] items;
			// MALLOC takes priority over the row count; with MALLOC checked, list A_3 is used
			// however many rows there are.
			if (mallocCheck.getSelection()) {
				items = dispValues_A_3;
			} else if (copylibTable.getItems().length > 1) {
				items = dispValues_A_2;
			} else {
				items = dispValues_A_1;
			}
		    dispCombo.setItems(items);
		    dispCombo.setText(dispValues_A_D); 
	    } else if (ioTypeCombo.getText().equals("I")) { //$NON-NLS-1$
			dispCombo.removeAll();
		    dispCombo.setItems(dispValues_I); 
		    dispCombo.setText(dispValues_I_D); 
	    } else if (ioTypeCombo.getText().equals("L")) { //$NON-NLS-1$
			dispCombo.removeAll();
	    } else if (ioTypeCombo.getText().equals("N")) { //$NON-NLS-1$
			dispCombo.removeAll();
	    } else if (ioTypeCombo.getText().equals("O")) { //$NON-NLS-1$
			dispCombo.removeAll();
			String [] items;
			if (mallocCheck.getSelection()) {
				items = dispValues_O_1;
			} else {
				items = dispValues_O_2;
			}
		    dispCombo.setItems(items);
		    if (mallocCheck.getSelection()) {
			    dispCombo.setText(dispValues_O_D_1);
		    } else {
			    dispCombo.setText(dispValues_O_D_2);
		    }
	    } else if (ioTypeCombo.getText().equals("P")) { //$NON-NLS-1$
			dispCombo.removeAll();
		    dispCombo.setItems(dispValues_P); 
		    dispCombo.setText(dispValues_P_D); 
	    } else if (ioTypeCombo.getText().equals("S")) { //$NON-NLS-1$
			dispCombo.removeAll();
		    dispCombo.setItems(dispValues_S); 
		    dispCombo.setText(dispValues_S_D); 
	    } else if (ioTypeCombo.getText().equals("U")) { //$NON-NLS-1$
			dispCombo.removeAll();
	    } else if (ioTypeCombo.getText().equals("W")) { //$NON-NLS-1$
			dispCombo.removeAll();
		    dispCombo.setItems(dispValues_W); 
		    dispCombo.setText(dispValues_W_D); 
	    } else if (ioTypeCombo.getText().equals("H")) { //$NON-NLS-1$
			dispCombo.removeAll();
	    } 
	    // This only disables; enabling is handled by setDependencyRules and setEnabled.
	    if (flmalloc.isGenerated()) {
		    dispCombo.setEnabled(false);
	    }
		
	}
	
	private void setKeyrefCombo() {
		keyrefCombo.removeAll();

	    if (ioTypeCombo.getText().equals("O") || ioTypeCombo.getText().equals("P")) { //$NON-NLS-1$ //$NON-NLS-2$
	    	keyrefCombo.setItems(keyrefValues_1);
	    } else if (ioTypeCombo.getText().equals("S")) { //$NON-NLS-1$
	    	keyrefCombo.setItems(keyrefValues_2);
	    } else if (ioTypeCombo.getText().equals("I")) { //$NON-NLS-1$
	    	keyrefCombo.setItems(keyrefValues_3);
	    } else if (ioTypeCombo.getText().equals("L")) { //$NON-NLS-1$
	    	keyrefCombo.setItems(keyrefValues_4);
	    }
	    // removeAll has just cleared the combo, so for type S this selects the second entry of
	    // list 2; SWT ignores the call if the list has fewer than two items.
	    if (ioTypeCombo.getText().equals("S") && keyrefCombo.getText().length()==0) { //$NON-NLS-1$
			keyrefCombo.select(1);
	    }
	    if (flmalloc.isGenerated()) {
	    	keyrefCombo.setEnabled(false);
	    }
	}

	private void setDependencyRules() {
		String ioType = ioTypeCombo.getText();
		/*
		 * Dependencies : RECFM,BLKSIZE,LRECL,NUMRECS
		 */
		if (ioType.equals("W") || //$NON-NLS-1$
			ioType.equals("O") || //$NON-NLS-1$ 
			ioType.equals("P") || //$NON-NLS-1$ 
			ioType.equals("S")) { //$NON-NLS-1$
			recnumText.setEditable(true);
			lreclText.setEditable(true);
			blksizeText.setEditable(true);
			recfmCombo.setEnabled(true);
		} else {
			// These four record attributes are cleared and locked for every type except W, O, P
			// and S.
			recnumText.setText(""); //$NON-NLS-1$
			lreclText.setText(""); //$NON-NLS-1$
			blksizeText.setText(""); //$NON-NLS-1$
			recfmCombo.setText(""); //$NON-NLS-1$
			recnumText.setEditable(false);
			lreclText.setEditable(false);
			blksizeText.setEditable(false);
			recfmCombo.setEnabled(false);
		}
		
		/*
		 * Dependencies : MALLOC, ALLCDEL
		 */
		if (ioType.equals("A") || //$NON-NLS-1$
		ioType.equals("O")) { //$NON-NLS-1$
			mallocCheck.setEnabled(true);
			allcdelCheck.setEnabled(true);
		} else {
			// Unchecking MALLOC here matters because setDispositionfCombo, run next from the IO
			// type listener, reads it for type O.
			mallocCheck.setSelection(false);
			mallocCheck.setEnabled(false);
			allcdelCheck.setSelection(false);
			allcdelCheck.setEnabled(false);
		}
		
		/*
		 * Dependencies : DSNTYPE and MEMBER
		 */
		if (ioType.equals("P")) { //$NON-NLS-1$
			dsnTypeCombo.setEnabled(true);
			memberText.setEditable(true);
		} else {
			memberText.setText(""); //$NON-NLS-1$
			memberText.setEditable(false);
			dsnTypeCombo.setText(""); //$NON-NLS-1$
			dsnTypeCombo.setEnabled(false);
		}
		
		/*
		 * Dependencies : Copylib Table
		 */
		if (ioType.equals("A") || ioType.equals("I") || ioType.equals("H")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			copylibTable.setEnabled(true);
			addButton.setEnabled(true);
		} else {
		    // Rows are removed from the table only. flmcpylibs is left as it is until updateValues
		    // rebuilds it from the now empty table.
		    copylibTable.removeAll();
			addButton.setEnabled(false);
		    copylibTable.setEnabled(false);
		}
		
		/*
		 * If IO type H ==> setup HFS columns else setup DSN columns
		 */
		if (ioType.equals("H")) { //$NON-NLS-1$
			setCopylibTableColumnNames(columnNamesHFS);
			pathOptionsButton.setEnabled(true);
		    // From here on, every CopylibDialog opens in HFS path mode, and updateValues tags each
		    // row as hfs instead of storing a volume.
		    dialogType = TYPE_EDIT_HFSPATH;
		} else {
			setCopylibTableColumnNames(columnNames);
			pathOptionsButton.setEnabled(false);
			// The dataset-name help id replaces the table's general help id set in setHelpIds; the
			// H branch does not set it again.
			SclmPlugin.setHelp(copylibTable, "alloc_dialog_copylib_dataset_name");
		    dialogType = TYPE_EDIT_DATASETNAME;
		}
		
		/*
		 * Dependencies : PRINT
		 */
		if (ioType.equals("W") || //$NON-NLS-1$
		ioType.equals("S") || //$NON-NLS-1$
		ioType.equals("O")) { //$NON-NLS-1$
			printCombo.setEnabled(true);
		} else {
			printCombo.setText(""); //$NON-NLS-1$
			printCombo.setEnabled(false);
		}

		/*
		 * Dependencies : INCLS
		 */
		if (ioType.equals("I")) { //$NON-NLS-1$
			inclsCombo.setEnabled(true);
		} else {
			inclsCombo.setText(""); //$NON-NLS-1$
			inclsCombo.setEnabled(false);
		}

		/*
		 * Dependencies : DFLTTYP , DFLTMEM, NOSAVRC, ENCODING
		 */
		if (ioType.equals("O") || ioType.equals("P")) { //$NON-NLS-1$
			defaultTypeCombo.setEnabled(true);
			defaultMemberText.setEditable(true);
			nosavrcText.setEditable(true);
			// Encoding becomes editable only if the SCLM version reported compression support in
			// initContents, even for types O and P.
			encodingCheck.setEnabled(encodeEnable);
		} else {
			defaultTypeCombo.setText(""); //$NON-NLS-1$
			defaultTypeCombo.setEnabled(false);
			defaultMemberText.setText(""); //$NON-NLS-1$
			defaultMemberText.setEditable(false);
			nosavrcText.setText(""); //$NON-NLS-1$
			nosavrcText.setEditable(false);
			encodingCheck.setSelection(false);
			encodingCheck.setEnabled(false);
		}

		/*
		 * Dependencies : DISP
		 */
		if (ioType.equals("L") || ioType.equals("N") || ioType.equals("H") || ioType.equals("U")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			dispCombo.setText(""); //$NON-NLS-1$
			dispCombo.setEnabled(false);
		} else {
			dispCombo.setEnabled(true);
		}
		if (keyrefCombo.getText().length() == 0) {
			if (ioType.equals("I")) { //$NON-NLS-1$
				keyrefCombo.setText("SINC"); //$NON-NLS-1$
			} else if (ioType.equals("L")) { //$NON-NLS-1$
				keyrefCombo.setText("LOAD"); //$NON-NLS-1$
			}
		}
		if (flmalloc.isGenerated()) {
			setEnabled(false);
		}
	}
	
	/**
	 * The IO type is set first and the keyref list filled before the stored keyref is applied, so
	 * the read-only combo already holds its items. setDependencyRules runs after all values are
	 * loaded, so values for fields that do not fit the IO type are cleared again. Copylib rows are
	 * added before setDispositionfCombo because type A's list depends on the row count.
	 */
	private void initValues() {
		// Setting the combo text from code sends no selection event, so the IO type listener does
		// not run here; the same setup calls are made directly below.
		if (flmalloc.getIoType() != null) {
			ioTypeCombo.setText(flmalloc.getIoType());	
		}
		if (flmalloc.getDdName() != null) {
			ddNameText.setText(flmalloc.getDdName());	
		}
		
		setKeyrefCombo();

		if (flmalloc.getKeyref() != null) {
			keyrefCombo.setText(flmalloc.getKeyref());	
		}
		if (flmalloc.getDefaultType() != null) {
			defaultTypeCombo.setText(flmalloc.getDefaultType());	
		}
		if (flmalloc.getDefaultMember() != null) {
			defaultMemberText.setText(flmalloc.getDefaultMember());	
		}
		if (flmalloc.getIncls() != null) {
			inclsCombo.setText(flmalloc.getIncls());	
		}
		if (flmalloc.getLang() != null) {
			langText.setText(flmalloc.getLang());	
		}
		if (flmalloc.getPrint() != null) {
			printCombo.setText(flmalloc.getPrint());	
		}
		if (flmalloc.getRecfm() != null) {
			recfmCombo.setText(flmalloc.getRecfm());	
		}		
		if (flmalloc.getBlksize() != null) {
			blksizeText.setText(flmalloc.getBlksize().toString());	
		}
		if (flmalloc.getLrecl() != null) {
			lreclText.setText(flmalloc.getLrecl().toString());	
		}
		if (flmalloc.getNumRecs() != null) {
			recnumText.setText(flmalloc.getNumRecs().toString());	
		}
		if (flmalloc.getDirBlocks() != null) {
			dirBlocksText.setText(flmalloc.getDirBlocks().toString());	
		}
		if (flmalloc.getNosavrc() != null) {
			nosavrcText.setText(flmalloc.getNosavrc().toString());	
		}
		if (flmalloc.getDsnType() != null) {
			dsnTypeCombo.setText(flmalloc.getDsnType());	
		}
		if (flmalloc.getMember() != null) {
			memberText.setText(flmalloc.getMember());	
		}
		
		// A missing Boolean is treated as unchecked.
		catlgCheck.setSelection(flmalloc.getCatlg() != null ? flmalloc.getCatlg().booleanValue() : false);
		mallocCheck.setSelection(flmalloc.getMalloc() != null ? flmalloc.getMalloc().booleanValue() : false);
		allcdelCheck.setSelection(flmalloc.getAllcdel() != null ? flmalloc.getAllcdel().booleanValue() : false);
		vioCheck.setSelection(flmalloc.getVio() != null ? flmalloc.getVio().booleanValue() : false);
		dinitCheck.setSelection(flmalloc.getDinit() != null ? flmalloc.getDinit().booleanValue() : false);
		// Without compression support the encoding check keeps its default, unchecked state,
		// whatever the model holds.
		if (encodeEnable) {
			encodingCheck.setSelection(flmalloc.getEncoding() != null ? flmalloc.getEncoding().booleanValue() : false);
		}
		
		setDependencyRules();
		// Rows are added after setDependencyRules has run, so stored copylibs appear even when
		// that method has just emptied and disabled the table for the current IO type.
		for(Flmcpylb flmcpylb:flmcpylibs ) {
			addCopylibTableItem(flmcpylb);
		}
		// if IO type is H it is possible to have only one DSN => disable the Add button 
		if (ioTypeCombo.getText().equals("H") && copylibTable.getItemCount() > 0) { //$NON-NLS-1$
			addButton.setEnabled(false);
		}
		setDispositionfCombo();
		// The stored disposition replaces the default chosen above; a null value leaves the combo
		// blank.
		dispCombo.setText(flmalloc.getDisp() == null ? "" : flmalloc.getDisp());		 //$NON-NLS-1$
	}
	
	private void updateValues() {
		updateValues(flmalloc);
	}
	
	/**
	 * Copies every widget value into the given model, which is either the dialog's own flmalloc or
	 * the clone made in isValid. Either way flmcpylibs is replaced with a list rebuilt from the
	 * table.
	 */
	private void updateValues(Flmalloc flmalloc) {
		flmalloc.setIoType(ioTypeCombo.getText());
		flmalloc.setKeyref(keyrefCombo.getText());
		flmalloc.setDefaultType(defaultTypeCombo.getText());
		flmalloc.setDefaultMember(defaultMemberText.getText());
		flmalloc.setRecfm(recfmCombo.getText());
		flmalloc.setDdName(ddNameText.getText());
		flmalloc.setDisp(dispCombo.getText());
		flmalloc.setIncls(inclsCombo.getText());
		flmalloc.setLang(langText.getText());
		// A checked box is stored as Boolean.TRUE and an unchecked one as null, never FALSE.
		flmalloc.setCatlg(catlgCheck.getSelection()?Boolean.TRUE:null);
		flmalloc.setMalloc(mallocCheck.getSelection()?Boolean.TRUE:null);
		flmalloc.setAllcdel(allcdelCheck.getSelection()?Boolean.TRUE:null);
		flmalloc.setVio(vioCheck.getSelection()?Boolean.TRUE:null);
		flmalloc.setDinit(dinitCheck.getSelection()?Boolean.TRUE:null);
		flmalloc.setPrint(printCombo.getText());
		flmalloc.setMember(memberText.getText());
		flmalloc.setDsnType(dsnTypeCombo.getText());
		flmalloc.setEncoding(encodingCheck.getSelection()?Boolean.TRUE:null);
		
		try {

			// Numeric fields are parsed in order: blksize, lrecl, numrecs, dirBlocks, nosavrc. An
			// empty field stores null. For example, lrecl "8O" sets blksize, then throws, leaving
			// lrecl and the later fields as they were in the model.
			if (blksizeText.getText() != null && blksizeText.getText().length() > 0) {
				flmalloc.setBlksize(new Integer(blksizeText.getText()));
			} else {
				flmalloc.setBlksize(null);
			}

			if (lreclText.getText() != null && lreclText.getText().length() > 0) {
				flmalloc.setLrecl(new Integer(lreclText.getText()));
			} else {
				flmalloc.setLrecl(null);
			}

			if (recnumText.getText() != null && recnumText.getText().length() > 0) {
				flmalloc.setNumRecs(new Integer(recnumText.getText()));
			} else {
				flmalloc.setNumRecs(null);
			}

			if (dirBlocksText.getText() != null && dirBlocksText.getText().length() > 0) {
				flmalloc.setDirBlocks(new Integer(dirBlocksText.getText()));
			} else {
				flmalloc.setDirBlocks(null);
			}

			if (nosavrcText.getText() != null && nosavrcText.getText().length() > 0) {
				flmalloc.setNosavrc(new Integer(nosavrcText.getText()));
			} else {
				flmalloc.setNosavrc(null);
			}
		} catch (NumberFormatException e) {
			// an invalid number leaves the remaining numeric fields unchanged
		}
	
		List<Flmcpylb> resultFlmcpylibs = new ArrayList<Flmcpylb>(copylibTable.getItemCount());
		
		// Each row becomes a new Flmcpylb built from its text; the objects the table was filled
		// from are not reused. For type H the entry is tagged hfs and its volume column is
		// ignored; for other types the volume comes from the third column.
		for(TableItem item:copylibTable.getItems()) {
			Flmcpylb flmcpylb = new Flmcpylb(null);
			
			flmcpylb.setName(item.getText(COPYLIB_NAME_COLUMNID));
			flmcpylb.setDatasetName(item.getText(COPYLIB_MUTABLECOLUMN_COLUMNID));
			if (ioTypeCombo.getText().equals("H")) { //$NON-NLS-1$
				flmcpylb.setDsnTagName("hfs"); //$NON-NLS-1$
			} else {
				flmcpylb.setVolser(item.getText(COPYLIB_VOLUME_COLUMNID));
			}
			resultFlmcpylibs.add(flmcpylb);
		}
		
		this.flmcpylibs = resultFlmcpylibs;
	}
	
	/**
	 * Before any updateValues call this is the list given to the constructor; after OK it is the
	 * list rebuilt from the table.
	 */
	public List<Flmcpylb> getFlmcpylbList() {
		return flmcpylibs;
	}
	
	/**
	 * Check values before OK is accepted
	 */
	protected boolean isValid() {
	    // Stops at the first bad numeric field, in the order lrecl, dirBlocks, nosavrc, blksize,
	    // recnum: it focuses that field and shows either the out-of-range or the invalid-value
	    // message. Only when all five pass does the model-level validator run.
	    Flmalloc translatorFlmalloc;
	    setErrorMessage(null);
	    ServerResult validationResult = null;
        
	    // check Numeric fields
	    if ( ! lreclText.isValidValue() ) {
	    	lreclText.setFocus();
            setErrorMessage(lreclText.isOutOfRange() ? 
                    SclmPlugin.getString("Msg.InvalidNumberValues") : SclmPlugin.getString("Msg.InvalidValue"));
	    	return false;
	    }
	    
	    if ( ! dirBlocksText.isValidValue() ) {
	    	dirBlocksText.setFocus();
            setErrorMessage(dirBlocksText.isOutOfRange() ? 
                    SclmPlugin.getString("Msg.InvalidNumberValues") : SclmPlugin.getString("Msg.InvalidValue"));
	    	return false;
	    }
        
	    if ( ! nosavrcText.isValidValue() ) {
	    	nosavrcText.setFocus();
            setErrorMessage(nosavrcText.isOutOfRange() ? 
                    SclmPlugin.getString("Msg.InvalidNumberValues") : SclmPlugin.getString("Msg.InvalidValue"));
	    	return false;
	    }
        
	    if ( ! blksizeText.isValidValue() ) {
	    	blksizeText.setFocus();
            setErrorMessage(blksizeText.isOutOfRange() ? 
                    SclmPlugin.getString("Msg.InvalidNumberValues") : SclmPlugin.getString("Msg.InvalidValue"));
	    	return false;
	    }
        
	    if ( ! recnumText.isValidValue() ) {
	    	recnumText.setFocus();
            setErrorMessage(recnumText.isOutOfRange() ? 
                    SclmPlugin.getString("Msg.InvalidNumberValues") : SclmPlugin.getString("Msg.InvalidValue"));
	    	return false;
	    }

		/*
		 *  use a clone of FLMALLOC so that the dialog model is not modified
		 */
		translatorFlmalloc = (Flmalloc) flmalloc.clone();
		updateValues(translatorFlmalloc);

		// HFS availability comes from the remote SCLM version at the time of validation, not from
		// the ioTypeHAvailable flag given to the constructor.
		validationResult = this.editor.getValidator().isTranslatorFLMALLOCValid(translatorFlmalloc
				, null
				, true
				, this.editor.getAUZRemoteTools().getSCLMVersion().isHFSAvailable()
		        , this.flmcpylibs
		        );
        
        if (validationResult != null && validationResult.isError()) {
        	// The validator's message is localized through the remote tools before it is shown.
        	// Its field name then decides which control gets focus.
        	setErrorMessage(this.editor.getAUZRemoteTools().getLocalizer().localize(validationResult.getErrorMessage()));
        	String errorField = validationResult.getErrorFieldName();
        	if (errorField.equals(ParserUtil.PARAM_IOTYPE)) {
        		ioTypeCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_KEYREF)) {
        		keyrefCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_DISP)) {
        		dispCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_LANG)) {
        		langText.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_DDNAME)) {
        		ddNameText.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_RECFM)) {
        		recfmCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_LRECL)) {
        		lreclText.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_BLKSIZE)) {
        		blksizeText.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_INCLS)) {
        		inclsCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_MEMBER)) {
        		memberText.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_DSNTYPE)) {
        		dsnTypeCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_NOSAVRC)) {
        		nosavrcText.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_PRINT)) {
        		printCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_DFLTTYP)) {
        		defaultTypeCombo.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_DFLTMEM)) {
        		defaultMemberText.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_ALLCDEL)) {
        		allcdelCheck.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_PATHOPT)) {
        		pathOptionsButton.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_PATHMDE)) {
        		pathOptionsButton.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_PATHDSP)) {
        		pathOptionsButton.setFocus();
        	} else if (errorField.equals(ParserUtil.PARAM_FILEDAT)) {
        		pathOptionsButton.setFocus();
        	}
            return false;
        }

        return true;
	}

	
	@Override
	protected void okPressed() {
		// Validation comes first so a rejected entry leaves the real model untouched and the
		// dialog stays open. Only a valid entry is written into flmalloc and closes the dialog
		// with OK.
		if ( ! isValid() ) {
			return; // the error is already shown to the user
		}
		updateValues();
		super.okPressed();
	}
	
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(SclmPlugin.createTitle(SclmPlugin.getString("FLMALLOC.WindowTitle"))); //$NON-NLS-1$
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }
	
	/**
	 * Returns the non-HFS headers even while IO type H is shown. The list is a fixed-size view of
	 * the array, and the array is only set once createDialogArea has run.
	 */
	public List<String> getCopylibColumnNames() {
	    return Arrays.asList(columnNames);
	}
	
	/**
	 * Covers the allocation fields only; the copylib table, its buttons and the path options
	 * button are not affected. It is only called with false here, to lock a generated model.
	 */
	private void setEnabled(boolean isEnable) {
		ioTypeCombo.setEnabled(isEnable);
		keyrefCombo.setEnabled(isEnable);
		defaultTypeCombo.setEnabled(isEnable);
		defaultMemberText.setEditable(isEnable);
		recfmCombo.setEnabled(isEnable);
		blksizeText.setEditable(isEnable);
		lreclText.setEditable(isEnable);
		recnumText.setEditable(isEnable);
		printCombo.setEnabled(isEnable);
		encodingCheck.setEnabled(isEnable);
		catlgCheck.setEnabled(isEnable);
		dirBlocksText.setEditable(isEnable);
		ddNameText.setEditable(isEnable);
		dispCombo.setEnabled(isEnable);
		inclsCombo.setEnabled(isEnable);
		langText.setEditable(isEnable);
		dinitCheck.setEnabled(isEnable);
		mallocCheck.setEnabled(isEnable);
		allcdelCheck.setEnabled(isEnable);
		vioCheck.setEnabled(isEnable);
		memberText.setEditable(isEnable);
		dsnTypeCombo.setEnabled(isEnable);
		nosavrcText.setEditable(isEnable);
	}
	
	/**
	 * Set context help id for all flmalloc dialog controls
	 */
	private void setHelpIds() {
        // Attaches a context help id to each control. For types other than H, setDependencyRules
        // later replaces the copylib table's id.
        SclmPlugin.setHelp(this.ioTypeCombo, "flmalloc_iotype");
        SclmPlugin.setHelp(this.keyrefCombo, "flmalloc_keyword_ref");
        SclmPlugin.setHelp(this.ddNameText, "flmalloc_ddname");
        SclmPlugin.setHelp(this.dispCombo, "flmalloc_disposition");
        SclmPlugin.setHelp(this.defaultTypeCombo, "flmalloc_default_type");
        SclmPlugin.setHelp(this.defaultMemberText, "flmalloc_default_member");
        SclmPlugin.setHelp(this.recfmCombo, "flmalloc_record_format");
        SclmPlugin.setHelp(this.blksizeText, "flmalloc_blksize");
        SclmPlugin.setHelp(this.lreclText, "flmalloc_record_length");
        SclmPlugin.setHelp(this.recnumText, "flmalloc_number_recs");
        SclmPlugin.setHelp(this.dirBlocksText, "flmalloc_dir_blocks");
        SclmPlugin.setHelp(this.inclsCombo, "flmalloc_incls");
        SclmPlugin.setHelp(this.catlgCheck, "flmalloc_catalog");
        SclmPlugin.setHelp(this.langText, "flmalloc_language");
        SclmPlugin.setHelp(this.printCombo, "flmalloc_print");
        SclmPlugin.setHelp(this.dinitCheck, "flmalloc_dinit");
        SclmPlugin.setHelp(this.mallocCheck, "flmalloc_malloc");
        SclmPlugin.setHelp(this.allcdelCheck, "flmalloc_allcdel");
        SclmPlugin.setHelp(this.vioCheck, "flmalloc_vio");
        SclmPlugin.setHelp(this.dsnTypeCombo, "flmalloc_dsntype");
        SclmPlugin.setHelp(this.nosavrcText, "flmalloc_nosavrc");
        SclmPlugin.setHelp(this.memberText, "flmalloc_member");
        SclmPlugin.setHelp(this.pathOptionsButton, "flmalloc_hfs_path_options");
        SclmPlugin.setHelp(this.encodingCheck, "flmalloc_encoding");
        SclmPlugin.setHelp(this.copylibTable, "flmalloc_copylib_table");
        SclmPlugin.setHelp(this.addButton, "flmalloc_add");
        SclmPlugin.setHelp(this.editButton, "flmalloc_edit");
        SclmPlugin.setHelp(this.removeButton, "flmalloc_remove");
	}

	/**
	 * Redefine original method: 
	 * Set to disabled the OK button by default
	 */
	protected Button createButton(Composite parent, int id, String label,
			boolean defaultButton) {
		// OK starts disabled and is enabled either by createButtonsForButtonBar when a stored IO
		// type is present, or by the IO type listener.
		Button thisButton = super.createButton(parent, id, label, defaultButton);
		if(id == IDialogConstants.OK_ID) {
			thisButton.setEnabled(false);
		}
		return thisButton;
	}

	/**
	 * Populate a row of copylibTable
	 * @param flmcpylb - dataset info
	 * @param row - row to populate
	 */
	private void setCopylibTableItem(Flmcpylb flmcpylb,int row) {
    	// The row must already exist; getItem fails for an index outside the table's current item
    	// count.
    	String[] names = new String[COPYLIB_NUMCOLUMNS];
    	names[COPYLIB_NAME_COLUMNID] = flmcpylb.getName();
    	names[COPYLIB_MUTABLECOLUMN_COLUMNID] = flmcpylb.getDatasetName();
    	names[COPYLIB_VOLUME_COLUMNID] = flmcpylb.getVolser();
    	copylibTable.getItem(row).setText(names);
	}

	/**
	 * Add a new row on copylibTable
	 * @param flmcpylb - dataset info
	 */
	private void addCopylibTableItem(Flmcpylb flmcpylb) {
    	String[] names = new String[COPYLIB_NUMCOLUMNS];
    	names[COPYLIB_NAME_COLUMNID] = flmcpylb.getName();
    	names[COPYLIB_MUTABLECOLUMN_COLUMNID] = flmcpylb.getDatasetName();
    	names[COPYLIB_VOLUME_COLUMNID] = flmcpylb.getVolser();
    	// Grows the table by one item and fills the last one, e.g. with 2 rows the count becomes 3
    	// and item 2 receives the text.
    	int idx = this.copylibTable.getItemCount();
    	this.copylibTable.setItemCount(++idx);
    	this.copylibTable.getItem(idx - 1).setText(names);
	}
	
	/**
	 * Get dataset info for a specific row
	 * @param row - table row
	 * @return info associated to individual row in copylibTable
	 */
	private Flmcpylb getCopylibTableItem(int row) {
		// Builds a new entry from the row's three column texts on each call. Changes made to it
		// reach the table only through setCopylibTableItem.
		TableItem item = copylibTable.getItem(row);
    	Flmcpylb flmcpylb = new Flmcpylb(null);
    	flmcpylb.setName(item.getText(COPYLIB_NAME_COLUMNID));
    	flmcpylb.setDatasetName(item.getText(COPYLIB_MUTABLECOLUMN_COLUMNID));
    	flmcpylb.setVolser(item.getText(COPYLIB_VOLUME_COLUMNID));
    	return flmcpylb;
	}
	
	/**
	 * Sets the copylibTable column names; a missing third name clears the third column
	 * @param names - column names
	 */
	private void setCopylibTableColumnNames(String[] names) {
		// Expects at least two names. With a two-name header set, e.g. the HFS set, the third
		// column's header is blank.
		copylibTableColumn0.setText(names[0]);
		copylibTableColumn1.setText(names[1]);
		copylibTableColumn2.setText(names.length < 3 ? "" : names[2]);
	}

}
