package com.bramemex.auz.sclmui.dialogs;

import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.parser.AUZObjectGenerator;
import com.bramemex.auz.core.parser.CopyBookRef;
import com.bramemex.auz.core.utils.AUZParsingException;
import com.bramemex.auz.core.utils.AUZSourceManager;
import com.bramemex.auz.core.utils.AUZSourceManager.SourceCopybook;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.SourceMacro;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.DatasetDescription;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.FileSelectionDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that shows the content of the main program and its related
 * copybooks, and allows adding or removing copybooks.
 * 
 */
public class CopybooksEditor extends Dialog {
	@SuppressWarnings("all")	
    public static final String[] copyright = { 
		"5655-U74\n", 
		"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved."};	
	
	/**
	 * The main program as source manager instance.
	 * Contains all the data fetched by parsing.
	 */
	private AUZSourceManager source;
	/**
	 * The remote tools manager to handle remote requests.
	 */
	private AUZRemoteTools remote;
	
	/**
	 * If non null contains the name of the copybook to position the cursor on.<br/>
	 * If this copybook does not exist in copybooks list, this will be ignored.<br/>
	 * Reset to <code>null</code> after beeing used.
	 */
	private String positionedCopybookName;
	/**
	 * If non null contains the line number in line numbers dimension to position
	 * the cursor on in the interested copybook.<br/>
	 * Reset to <code>null</code> after beeing used.
	 */
	private Integer positionedLine;
	
	/**
	 * The widget that lists all the copybooks in main program.
	 */
	private List copybooksList;
	
	/**
	 * Copybook content LPEX window widget.
	 */
	private LpexWindow copybookContentWindow;
	
	/**
	 * Copybook content LPEX widget.
	 */
	private LpexView copybookContentView;
	
	/**
	 * Update, Reject, Remove, Create, Add and Go buttons.
	 */
	private Button updateButton, rejectButton, removeButton, createButton, addButton, goButton;

	/**
	 * The index of the copybook that is selected.
	 */
	private int lastSelection = 0;
	
	/**
	 * Will be true if the content was changed, false otherwise.
	 */
	private boolean changed;
	
	/**
	 * If set to true, the next change won't be taken into account as
	 * a change of the content. It will be done programatically.
	 */
	private boolean programatically = false;
	
	/**
	 * If set to true, this mean that the last selection change was
	 * done via the back button or the go button.
	 */
	private boolean navigationButtonPressed = false;
	
	/**
	 * True if the loaded copybook is not changeable.
	 */
	private boolean readonly;
	
	/** An instance of internal class that analyze the copybooks editor content. */
	private SelectedTextAnalyzer selectionAnalyzer = new SelectedTextAnalyzer();
	
	/** Back button that will highlight previously highlighted copybook. */
	private Button backButton;
	/** Stack that contains back selection. */
	private Stack<String> copybooksStack = new Stack<String>();
	/**
	 * Label that contains name of the copybook library.
	 */
	private Label libraryLabel;
	
	/**
	 * Open copybook editor
	 * @param parentShell The parent shell
	 * @param source The source where related copybooks would come from.
	 * @param remote The remote tools manager.
	 */
	public CopybooksEditor(Shell parentShell, AUZSourceManager source, AUZRemoteTools remote) {
		super(parentShell);
		this.source = source;
		this.remote = remote;
		// RESIZE is added to the default dialog style so the editor can be enlarged.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * Open copybook editor with the ability to position the cursor on<br/>
	 * a specific line in a specific copybook.
	 * @param parentShell The parent shell
	 * @param source The source where related copybooks would come from.
	 * @param remote The remote tools manager.
	 * @param positionedCopybookName The name of the copybook to select in copybooks list content.
	 * @param positionedLine The line number to position cursor on (in the editor window dimension).
	 */
	public CopybooksEditor(Shell parentShell, AUZSourceManager source, AUZRemoteTools remote, String positionedCopybookName, Integer positionedLine) {
		this(parentShell, source, remote);
		this.positionedCopybookName = positionedCopybookName;
		this.positionedLine = positionedLine;
	}
	
	/* 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("CopybooksEditor.1")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}
	
	/* 
	 * @see org.eclipse.jface.window.Window#constrainShellSize()
	 */
	protected void constrainShellSize() {
		super.constrainShellSize();
		// The minimum size is the preferred size of the laid-out content. The shell can grow but
		// never shrink below its initial layout.
		getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	/* 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	 /* 
	  * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	  */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// set layout data
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// create main layout for this page, we need 3 columns
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);
		// add copybooks list
		Composite leftComposite = new Composite(composite, SWT.NONE);
		leftComposite.setLayout(new GridLayout());
		leftComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true, 1, 2));
		Label copybooksLabel = new Label(leftComposite, SWT.NONE);
		copybooksLabel.setLayoutData(new GridData());
		copybooksLabel.setText(SclmPlugin.getString("CopybooksEditor.2")); //$NON-NLS-1$
		copybooksList = new List(leftComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		copybooksList.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));
		Composite rightComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		rightComposite.setLayout(layout);
		rightComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 2));
		libraryLabel = new Label(rightComposite, SWT.NONE);
		GridData libLData = new GridData(GridData.FILL, GridData.CENTER, false, false, 2, 1);
		libraryLabel.setLayoutData(libLData);
		contentLabel = new Label(rightComposite, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL, GridData.CENTER, false, false, 2, 1);
		contentLabel.setLayoutData(gridData);
		contentLabel.setText(SclmPlugin.getString("CopybooksEditor.3")); //$NON-NLS-1$
		copybookContentWindow = new LpexWindow(rightComposite);
		GridData windowLayoutData = new GridData(GridData.FILL_BOTH);
		windowLayoutData.widthHint = 670;
		windowLayoutData.heightHint = 450;
		copybookContentWindow.setLayoutData(windowLayoutData);
		copybookContentView = new LpexView(false);
		copybookContentView.setWindow(copybookContentWindow);
		copybookContentView.doCommand("set readonly off"); //$NON-NLS-1$
		copybookContentView.doCommand("set updateProfile.palette white"); //$NON-NLS-1$
		// hide command line
		// show status line
		copybookContentView.doCommand("set commandLine off"); //$NON-NLS-1$
		copybookContentView.doCommand("set cursorRow 1"); //$NON-NLS-1$
		copybookContentView.doCommand("set forceAllVisible on"); //$NON-NLS-1$
		copybookContentView.doCommand("set default.statusLine on"); //$NON-NLS-1$
		copybookContentView.doCommand("screenShow"); //$NON-NLS-1$
		copybookContentView.doCommand("updateProfile"); //$NON-NLS-1$
		// Buttons, listeners, and co.
		Composite buttonsComposite = new Composite(rightComposite, SWT.NONE);
		buttonsComposite.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, true));
		buttonsComposite.setLayout(new GridLayout());
		// Buttons
		updateButton = new Button(buttonsComposite, SWT.NONE);
		updateButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		updateButton.setText(SclmPlugin.getString("CopybooksEditor.4")); //$NON-NLS-1$
		rejectButton = new Button(buttonsComposite, SWT.NONE);
		rejectButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		rejectButton.setText(SclmPlugin.getString("CopybooksEditor.5")); //$NON-NLS-1$
		createButton = new Button(buttonsComposite, SWT.NONE);
		createButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		createButton.setText(SclmPlugin.getString("CopybooksEditor.6")); //$NON-NLS-1$
		addButton = new Button(buttonsComposite, SWT.NONE);
		addButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		addButton.setText(SclmPlugin.getString("CopybooksEditor.button.text")); //$NON-NLS-1$
		removeButton = new Button(buttonsComposite, SWT.NONE);
		removeButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
		removeButton.setText(SclmPlugin.getString("CopybooksEditor.7")); //$NON-NLS-1$
		moveToSourceButton = new Button(buttonsComposite, SWT.NONE);
		GridData gridData1 = new GridData(GridData.FILL, GridData.CENTER, false, false);
		moveToSourceButton.setLayoutData(gridData1);
		moveToSourceButton.setText(SclmPlugin.getString("CopybooksEditor.8")); //$NON-NLS-1$
		goButton = new Button(buttonsComposite, SWT.NONE);
		goButton.setEnabled(false);
		GridData gridData2 = new GridData(GridData.FILL, GridData.CENTER, false, false);
		goButton.setLayoutData(gridData2);
		goButton.setText(SclmPlugin.getString("CopybooksEditor.9")); //$NON-NLS-1$
		backButton = new Button(buttonsComposite, SWT.NONE);
		GridData gridData3 = new GridData(GridData.FILL, GridData.CENTER, false, false);
		backButton.setLayoutData(gridData3);
		backButton.setText(SclmPlugin.getString("CopybooksEditor.10")); //$NON-NLS-1$
		// assigning help ids
		setHelpIds();
		initContents();
		// Initialiasing values
		initValues();
		return composite;
	}
	
	/**
	 * Assign help ids for all widgets.
	 */
	protected void setHelpIds() {
		SclmPlugin.setHelp(copybooksList, "copybooks_editor_copybooks_list"); //$NON-NLS-1$
		SclmPlugin.setHelp(copybookContentWindow, "copybooks_editor_content_window"); //$NON-NLS-1$
		SclmPlugin.setHelp(updateButton, "copybooks_editor_update"); //$NON-NLS-1$
		SclmPlugin.setHelp(rejectButton, "copybooks_editor_reject"); //$NON-NLS-1$
		SclmPlugin.setHelp(removeButton, "copybooks_editor_remove"); //$NON-NLS-1$
		SclmPlugin.setHelp(createButton, "copybooks_editor_create"); //$NON-NLS-1$
		SclmPlugin.setHelp(addButton, "copybooks_editor_add"); //$NON-NLS-1$
		SclmPlugin.setHelp(moveToSourceButton, "copybooks_editor_move_to_source"); //$NON-NLS-1$
		SclmPlugin.setHelp(goButton, "copybooks_editor_go"); //$NON-NLS-1$
		SclmPlugin.setHelp(backButton, "copybooks_editor_back"); //$NON-NLS-1$
	}
	
	/**
	 * Reads the LPEX block selection and parses it as a single object. It enables Go only when
	 * that object is a COPY reference to a copybook the source already knows.
	 */
	private class SelectedTextAnalyzer {
		/** Name of the copybook that was selected. */
		protected String selectedCopybookName;
		/**
		 * Analyze content of the editor in order to know if selected text contains reference to
		 * another copybook.
		 */
		public void analyze(){
			boolean containsValidCopybookReference = false;
			String selectedText = copybookContentView.query("block.text"); //$NON-NLS-1$
			if (selectedText != null && selectedText.length() > 0) {
				AUZObject obj = null;
				// The selection is parsed with a leading blank character.
				selectedText = " " + selectedText; //$NON-NLS-1$
				try {
					// A parse failure is swallowed. obj then stays null, and the selection counts
					// as having no reference.
					obj = AUZObjectGenerator.getInstanceFromSource(selectedText);
				} catch (AUZParsingException e) {
				}
				if (obj instanceof CopyBookRef) {
					CopyBookRef copyBookRef = (CopyBookRef) obj;
					// A reference to a copybook that is not in the source leaves Go disabled. The
					// stored name is the member, because that is what the list shows.
					SourceCopybook copybook = source.getCopybook(copyBookRef.getCopyBookName());
					if (copybook != null) {
						// then we have a copybook reference inside the selection
						containsValidCopybookReference = true;
						selectedCopybookName = copybook.getMember();
					}
				}
			}
			// This runs on every key, mouse and document change, so Go always reflects the current
			// selection. When no match is found, the previously stored name is kept but Go is
			// disabled.
			goButton.setEnabled(containsValidCopybookReference);
		}
		
		/**
		 * Returns the name of the copybook that was (detected) selectedCopybookName.
		 * @return The name of the copybook that was (detected) selectedCopybookName.
		 */
		public String getSelectedCopybookName() {
			return selectedCopybookName;
		}
	}
	
	/**
	 * Wires all listeners. It must run after the widgets exist and before initValues loads the
	 * first copybook.
	 */
	protected void initContents() {
		// Shared by Create and Add: an error is shown, while success rebuilds the list and reloads
		// the selected copybook.
		class NewCopybookButtonSelectionAdapter extends SelectionAdapter {
			/**
			 * Method that is called after adding a new copybook.
			 * @param errorMessage The error message (null if no error).
			 */
			protected final void afterAddingCopybook(String errorMessage) {
				if (errorMessage != null) {
					String message = remote.getLocalizer().localize(errorMessage);
					DetailsDialog.openDialog(SclmPlugin.getString("Sclm.title"), message, message, MessageDialog.ERROR, false); //$NON-NLS-1$
				} else {
					if (isContentChanged() && doesUserAllowUpdate()) {
						updateCopybook(copybooksList.getSelectionIndex());
					}
					// The flag only stops showContentChanged from redrawing the label and buttons.
					// initValues still resets the changed flag itself.
					programatically = true;
					initValues();
					programatically = false;
					showContentChanged();
					setFocusToEditor();
				}
			}
		}
		copybookContentView.addLpexDocumentListener(new LpexDocumentListener() {
			public void documentChanged(LpexView view, int firstLine, int lastLine, int firstCharacter, int lastCharacter) {
				// This also fires for setText in loadCopybook. Callers clear the flag afterwards
				// with setContentUnchanged.
				CopybooksEditor.this.changed = true;
				showContentChanged();
				selectionAnalyzer.analyze();
			}
		});
		copybookContentWindow.textWindow().addKeyListener(new KeyAdapter() {
			/* 
			 * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events.KeyEvent)
			 */
			public void keyPressed(KeyEvent e) {
				selectionAnalyzer.analyze();
			}
			
			public void keyReleased(KeyEvent e) {
				selectionAnalyzer.analyze();
			}
		});
		copybookContentWindow.textWindow().addMouseListener(new MouseAdapter() {
			/* 
			 * @see org.eclipse.swt.events.MouseAdapter#mouseDown(org.eclipse.swt.events.MouseEvent)
			 */
			public void mouseDown(MouseEvent e) {
				selectionAnalyzer.analyze();
			}
			
			/* 
			 * @see org.eclipse.swt.events.MouseAdapter#mouseUp(org.eclipse.swt.events.MouseEvent)
			 */
			public void mouseUp(MouseEvent e) {
				selectionAnalyzer.analyze();
			}
		});
		// Updating copybook content
		updateButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (isContentChanged()) {
					updateCopybook(copybooksList.getSelectionIndex());
					setContentUnchanged();
				}
			}
		});
		// Reject the changes and reload the original content
		rejectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Reloading marks the document changed through the listener. setContentUnchanged
				// runs after the flag is cleared so the label reflects the reset.
				programatically = true;
				loadCopybook(copybooksList.getSelectionIndex());
				programatically = false;
				setContentUnchanged();
				setFocusToEditor();
			}
		});
		// Adding a new copybook (creating a copybook)
		createButton.addSelectionListener(new NewCopybookButtonSelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				NewCopybookDialog dialog = new NewCopybookDialog(getShell(), source, remote);
				// A return code of 0 means OK. Any other code ends here with nothing changed.
				if (dialog.open() != 0) {
					return;
				}
				// When text is selected, it becomes the content of the new copybook. In the
				// current copybook it is replaced by a COPY statement naming the new member, and
				// that copybook is saved at once.
				String fullName = copybookContentView.query("block.text"); //$NON-NLS-1$
				if (fullName != null) {
					copybookContentView.doCommand("block delete"); //$NON-NLS-1$
					copybookContentView.doCommand("insertText          COPY " + dialog.getMember() + "\n");	 //$NON-NLS-1$ //$NON-NLS-2$
					updateCopybook(copybooksList.getSelectionIndex());
					setContentUnchanged();
				}
				// With no selection, the new copybook starts with empty content.
				String errorMessage = source.addCopybook(new AUZSourceManager.SourceCopybook(dialog.getLibrary(), dialog.getMember(), /* content */(fullName != null) ? fullName : "", true)); //$NON-NLS-1$
				afterAddingCopybook(errorMessage);
			}
		});
		// Adding a new copybook (select a remote member)
		addButton.addSelectionListener(new NewCopybookButtonSelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileSelectionDialog dialog = new FileSelectionDialog(getShell(), remote, FileSelectionDialog.MODE_SINGLE_MEMBER);
				if (dialog.open() != 0) {
					return;
				}
				DatasetDescription datasetDescription = dialog.getSelectedFile();
				// The member's text is fetched from the remote host before it is registered with
				// the source.
				String content = remote.getTextContents(datasetDescription.asDsn(), true);
				String errorMessage = source.addCopybook(new AUZSourceManager.SourceCopybook(datasetDescription.getDataSetName(), datasetDescription.getMemberName(), content, false));
				afterAddingCopybook(errorMessage);
			}
		});
		// removing existing copybook from main program (not removing the file)
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				int selectionIndex = copybooksList.getSelectionIndex();
				// Index 0 is the main program, which cannot be removed. The Remove button is also
				// disabled there.
				if (isMainCopybook(selectionIndex)) {
					// you can't remove the main copybook.
					return;
				}
				// Ask for removing and check if there are macros that belongs to this copybook, and
				// ask to remove them too.
				if (isContentChanged()) {
					if (!doesUserAllowUpdate()) {
						return;
					}
					updateCopybook(selectionIndex);
				}
				String copybookName = copybooksList.getItem(selectionIndex);
				// The list starts empty, so if the macro lookup fails, the copybook alone is
				// removed.
				Collection relatedMacros = new LinkedList(); 
				try {
					relatedMacros = source.getRelatedMacros(copybookName);
				} catch (AUZParsingException e) {
					Logger.thrown(e);
					String details = DumpUtil.objectToString(e);
					DetailsDialog.openDialog(SclmPlugin.getString("Sclm.title"), //$NON-NLS-1$
							SclmPlugin.getString("CopybooksEditor.24"), details, //$NON-NLS-1$ 
							MessageDialog.WARNING, true);
				} catch (IOException e) {
					Logger.thrown(e);
					String details = DumpUtil.objectToString(e);
					DetailsDialog.openDialog(SclmPlugin.getString("Sclm.title"), //$NON-NLS-1$
							SclmPlugin.getString("CopybooksEditor.24"), details, //$NON-NLS-1$ 
							MessageDialog.WARNING, true);
				}
				if (relatedMacros.size() > 0){
					// We have macros related to the copybook,
					// Pops up the macros related copybooks removing dialog box
					RemoveCopybookDialog dialog = new RemoveCopybookDialog(getShell(), relatedMacros);
					int removeAllMacrosAndCopybooksDialogResponse = dialog.open();
					// Checking goto button.
					if (dialog.isGotoPressed()) {
						SourceMacro selectedCopybook = dialog.getPositionedMacro(); 
						positionedCopybookName = selectedCopybook.getCopyBookName();
						positionedLine = new Integer(selectedCopybook.getStartLine());
						valuesChanged();
						return;
					}
					// Any response other than 0 cancels, so neither the copybook nor its macros
					// are removed.
					if (removeAllMacrosAndCopybooksDialogResponse != 0) {
						return;
					}
					
					// removing the copybook from source list and tree
					source.removeCopybook(copybookName);
					// removing the macros.
					source.removeMacros(relatedMacros);
					// Download changes in screen
					valuesChanged();
				} else {
					// removing the copybook from source list and tree
					source.removeCopybook(copybookName);
					// Download changes in screen.
					valuesChanged();					
				}
			}

			private void valuesChanged() {
				programatically = true;
				initValues();
				programatically = false;
				showContentChanged();
				setFocusToEditor();
			}
		});
		// Selecting a copybook.
		class CopybooksListListener extends SelectionAdapter {
			/* 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				int selectionIndex = copybooksList.getSelectionIndex();
				// Reselecting the current entry must not reload, or unsaved edits would be
				// overwritten.
				if (selectionIndex == lastSelection) {
					// same copybook still selected. no need to continue.
					return;
				}
				updateContents(selectionIndex);
				setFocusToEditor();
			}
			
			/**
			 * Updates the editor to match the selected index.
			 * @param selectionIndex The selected index of the selected copybook.
			 */
			public void updateContents(int selectionIndex) {
				// The flag stays set for the whole switch, so the status label is not redrawn
				// while the content is being replaced. The finally block clears it and redraws
				// once, using the readonly state of the newly loaded copybook.
				programatically = true;
				try {
					// If the user declines, the edits are dropped: the new copybook is loaded over
					// them anyway.
					if (isContentChanged() && doesUserAllowUpdate()) {
						// update previous copybook with the edited content.
						updateCopybook(lastSelection);
					}
					// This will be the last selection.
					lastSelection = selectionIndex;
					// And then let's download the content to the editor, and set content to unchanged.
					loadCopybook(copybooksList.getSelectionIndex());
					setContentUnchanged();
				} finally {
					programatically = false;
					showContentChanged();
				}
				// Remove is disabled on the main program entry.
				removeButton.setEnabled(selectionIndex != 0);
				// Go and Back set this flag around their call, so the history survives their own
				// selection changes. Only a selection made by the user empties it.
				if (!navigationButtonPressed) {
					// then it means that the user explicitly selected a new copybook.
					// We must clear back/forward stack.
					copybooksStack.clear();
					backButton.setEnabled(false);
				}
			}
		};
		// Kept in a variable so Go, Back and move-to-source can call the listener directly.
		final CopybooksListListener copybooksSelectionListener = new CopybooksListListener();
		copybooksList.addSelectionListener(copybooksSelectionListener);
		// Go button selected. If the selected text in editor window contains a valid copybook reference
		// select that copybook in the list.
		goButton.addSelectionListener(new SelectionAdapter() {
			/* 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				navigationButtonPressed = true;
				String copybookName = selectionAnalyzer.getSelectedCopybookName();
				// The current entry is pushed before switching, and Back later pops it. Back is
				// enabled only after a push here, is re-evaluated after each pop, and is disabled
				// whenever the stack is cleared or the list is rebuilt.
				copybooksStack.add(copybooksList.getItem(copybooksList.getSelectionIndex()));
				backButton.setEnabled(true);
				// The name came from source.getCopybook(...).getMember(), which is the same value
				// used for the list items.
				copybooksList.select(findCopybook(copybookName));
				// Calling List.select does not raise a selection event in SWT, so the list
				// listener is invoked directly to load the target copybook. The Back button uses
				// the same approach.
				copybooksSelectionListener.widgetSelected(e);
				navigationButtonPressed = false;
				setFocusToEditor();
			}			
		});
		// Back button selected, we will display the copybook popped from the stack.
		backButton.addSelectionListener(new SelectionAdapter() {
			/* 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				navigationButtonPressed = true;
				copybooksList.select(findCopybook(copybooksStack.pop()));
				copybooksSelectionListener.widgetSelected(e);
				backButton.setEnabled(!copybooksStack.isEmpty());
				navigationButtonPressed = false;
				setFocusToEditor();
			}
		});
		// Move to source pressed, move the selected copybook to the source library.
		moveToSourceButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int selectionIndex = copybooksList.getSelectionIndex();
				if (selectionIndex == -1) {
					// no selection. Do nothing.
					return;
				}
				source.moveToSourceLib(getCopybook(selectionIndex));
				// updateContents is called rather than widgetSelected because the index does not
				// change. This forces a reload, which refreshes the library label and the
				// move-to-source button.
				copybooksSelectionListener.updateContents(selectionIndex);
				setFocusToEditor();
			}
		});
	}

	private void setFocusToEditor() {
		copybookContentWindow.textWindow().setFocus();
	}

	/**
	 * Initialize values in editor.
	 */
	public void initValues() {
		backButton.setEnabled(false);
		// Intialize copybooks list
		String[] copybooksNameAsStrings = new String[source.getCopybooks().size() + 1];
		// The main program is always entry 0, shown with a suffix.
		copybooksNameAsStrings[0] = source.getMainCopybook().getMember() + SclmPlugin.getString("CopybooksEditor.15"); //$NON-NLS-1$
		int i = 1;
		Iterator it = source.getCopybooks().iterator();
		while (it.hasNext()) {
			SourceCopybook sourceMacro = (SourceCopybook) it.next();
			copybooksNameAsStrings[i] = sourceMacro.getMember();
			i++;
		}
		// sorting all.
		if (copybooksNameAsStrings.length > 1) {
			// Only the range from 1 to the end is sorted, so the main program stays on top. For
			// example, "MAIN*", "B", "A" becomes "MAIN*", "A", "B".
			Arrays.sort(copybooksNameAsStrings, 1, copybooksNameAsStrings.length);
		}
		String previousName = (lastSelection < copybooksList.getItemCount()) ? copybooksList.getItem(lastSelection) : null;
		copybooksList.setItems(copybooksNameAsStrings);
		int previousIndex = (previousName != null) ? findCopybook(previousName) : -1;
		if (previousIndex != -1) {
			lastSelection = previousIndex;
		}
		// If requested to position cursor on a specific position.
		if (positionedCopybookName != null) {
			// The main program's list entry carries an extra suffix, so it can never match by
			// equals. It is handled here as index 0 instead.
			if (!ParserUtil.areObjectsEqual(positionedCopybookName, source.getMainCopybook().getMember())) {
				for (int i1 = 0; i1 < copybooksNameAsStrings.length; i1++) {
					// A name that is not in the list leaves lastSelection as it was.
					if (copybooksNameAsStrings[i1].equals(positionedCopybookName)) {
						lastSelection = i1;
						break;
					}
				}
			} else {
				lastSelection = 0;
			}
			// The requested position is used once, so later rebuilds keep the user's selection.
			positionedCopybookName = null;
		}
		// After a removal the list can be shorter than the old selection. For example, with four
		// entries and index 3 selected, removing one leaves three entries, and the index is
		// clamped to 2.
		if (lastSelection >= copybooksNameAsStrings.length) {
			lastSelection = copybooksNameAsStrings.length - 1;
		}
		copybooksList.select(lastSelection);
		loadCopybook(lastSelection);
		setContentUnchanged();
		removeButton.setEnabled(lastSelection != 0);
		// If we need to position on a specific line.
		if (positionedLine != null) {
			// LPEX uses the line + 1
			int lineNumber = positionedLine.intValue() + 1; 
			// A bare number given as an LPEX command moves the view to that line.
			copybookContentView.doCommand(Integer.toString(lineNumber));
			positionedLine = null;
		}
		setFocusToEditor();
	}
	
	/* 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// Declining still closes the dialog with OK, and the unsaved edits are discarded.
		if (isContentChanged()) {
			if (doesUserAllowUpdate()) {
				updateCopybook(copybooksList.getSelectionIndex());
			}
		}
		super.okPressed();
	}
	
	/**
	 * Returns the source main program content.
	 * @return The source main program content.
	 */
	public AUZSourceManager getSource() {
		return source;
	}

	/**
	 * Asks the user (by popping up the question dialog box) if he allows the update
	 * to take place. The user may answer yes or no.
	 *  
	 * @return True if user clicks yes, false otherwise.
	 */
	private boolean doesUserAllowUpdate() {
		ConfirmationDialog confirmationDialog = new ConfirmationDialog(getShell(), SclmPlugin.getString("CopybooksEditor.16"), SclmPlugin.getString("CopybooksEditor.17")); //$NON-NLS-1$ //$NON-NLS-2$ 
		int response = confirmationDialog.open();
		// 0 is the return code of the confirmation's OK button. Any other way of closing it counts
		// as no.
		if (response == 0) {
			// user clicked ok. update the content
			return true;
		}
		return false;
	}

	/**
	 * Loads the specified copybook into editor.
	 * @param selectionIndex The selection index of the copybook to load.
	 */
	private void loadCopybook(int selectionIndex) {
		SourceCopybook copybook = getCopybook(selectionIndex);
		libraryLabel.setText(SclmPlugin.getString("CopybooksEditor.18") + copybook.getLibrary());//$NON-NLS-1$
		copybookContentView.setText(copybook.getContent());
		readonly = !copybook.isChangeable();
		if (readonly) {
			copybookContentView.doCommand("set readonly on");  //$NON-NLS-1$
		} else {
			copybookContentView.doCommand("set readonly off");  //$NON-NLS-1$
		}
		// Move-to-source is disabled when the copybook already lives in the first project
		// definition dataset.
		moveToSourceButton.setEnabled(!copybook.getLibrary().equals(source.getAttachedSettings().getProjdefDataset(0).getName()));
	}
	
	/**
	 * Updates the specified copybook with the content of the editor.
	 * @param toUpdate The selection index of the copybook to update.
	 */
	private void updateCopybook(int toUpdate) {
		// Remove carriage returns.
		String newContent = copybookContentView.text().replaceAll("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
		SourceCopybook copybook = getCopybook(toUpdate);
		copybook.setContent(newContent);
		// The copybook is marked changed on every write-back, even if the text is identical.
		copybook.setChanged(true);
	}

	/**
	 * Returns the copybook at the specified index in the copybooks list.
	 * @param index The index of the selected entry in copybooks list.
	 * @return The specified copybook at the specified index in the copybooks list.
	 */
	private SourceCopybook getCopybook(int index) {
		if (isMainCopybook(index)) {
			return source.getMainCopybook();
		} else {
			// Non-main copybooks are looked up by their list text, so each list item must equal a
			// member name. The main entry has a suffix, which is why index 0 is special-cased.
			return source.getCopybook(copybooksList.getItem(index));
		}
	}

	/**
	 * returns true if the selection index contains the name of the main program copybook (the selection index is 0)
	 * @param index The selection index.
	 * @return True if the selection index contains the name of the main program copybook (the selection index is 0).
	 */
	private boolean isMainCopybook(int index) {
		if (index == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true if the content of the editor has changed.
	 * @return True if the content of the editor has changed.
	 */
	private boolean isContentChanged() {
		return changed;
	}

	/**
	 * Set the content changed indicated flag to false.
	 */
	private void setContentUnchanged() {
		changed = false;
		showContentChanged();
	}

	private void showContentChanged() {
		if (programatically) {
			// ignore changes made by the dialog itself
			return;
		}
		String contentText = SclmPlugin.getString("CopybooksEditor.21"); //$NON-NLS-1$
		if (isContentChanged()) {
			contentText += SclmPlugin.getString("CopybooksEditor.22"); //$NON-NLS-1$
		}
		if (readonly) {
			contentText += SclmPlugin.getString("CopybooksEditor.23"); //$NON-NLS-1$
		}
		// Update and Reject follow the readonly state. They are refreshed only when the change was
		// not made programmatically.
		updateButton.setEnabled(!readonly);
		rejectButton.setEnabled(!readonly);
		contentLabel.setText(contentText);
	}
	
	/**
	 * Label that will be updated with the status of the content.
	 */
	private Label contentLabel;
	/**
	 * The button that moves the selected copybook to the source library.
	 */
	private Button moveToSourceButton;
	
	/**
	 * Finds the selection index of the specified copybook.
	 * @param copybookName The name of the copybook 
	 * @return The copybook index.
	 */
	private int findCopybook(String copybookName) {
		String[] items = copybooksList.getItems();
		// Matching is exact and case-sensitive. If nothing matches, the result is -1.
		for (int listIndex = 0; listIndex < items.length; listIndex ++) {
			if (items[listIndex].equals(copybookName)) {
				return listIndex;
			}
		}
		return -1;
	}
	/**
	 * Runnable that opens a copybooks editor and keeps the user response.
	 *
	 */
	public static class CopybooksEditorWrapper implements Runnable {
		/**
		 * The parent shell.
		 */
		protected Shell parentShell;
		/**
		 * The source to report the change in.
		 */
		protected AUZSourceManager source;
		/**
		 * The user response : dialog returnCode.
		 */
		protected int userResponse;
		/**
		 * If not null, it contains the name of the copybook to position the cursor on.
		 */
		protected String positionedCopybookName;
		/**
		 * If non null contains the line number in line numbers dimension to position
		 * the cursor on in the interested copybook.
		 */
		protected Integer positionedLine;
		/**
		 * The editor that was opened. after the dialog box is opened, this widget will
		 * contains the editor that was opened.
		 */
		protected CopybooksEditor editor;		

		/**
		 * The remote tool manager to handle remote requests.
		 */
		protected AUZRemoteTools remote;
		
		/**
		 * Creates the wrapper.
		 * @param parentShell The parent shell.
		 * @param source The source to report the change in and to take program and copybooks from
		 * @param remote The remote tool manager to handles remote requests.
		 */
		public CopybooksEditorWrapper(Shell parentShell, AUZSourceManager source, AUZRemoteTools remote) {
			this.source = source;
			this.parentShell = parentShell;
			this.remote = remote;
		}
				
		/**
		 * Create the wrapper with the ability to position the cursor on
		 * a specific line and in a specific copybooks.
		 * @param parentShell The parent shell.
		 * @param source The source to report the change in and to take program and copybooks from
		 * @param remote The remote tool manager to handles remote requests.
		 * @param positionedCopybookName The name of the copybook to select and position the cursor on.
		 * @param positionedLine The line number to position cursor on. This line is relative 
		 * to the editor window (not to lpex line number).
		 */
		public CopybooksEditorWrapper(Shell parentShell, AUZSourceManager source, AUZRemoteTools remote, String positionedCopybookName, Integer positionedLine) {
			this(parentShell, source, remote);
			this.positionedCopybookName = positionedCopybookName;
			this.positionedLine = positionedLine;
		}

		public void run() {
			// Dialog opens in blocking mode, so open() returns only when the dialog closes.
			// userResponse is set once run returns.
			editor = new CopybooksEditor(parentShell, source, remote, positionedCopybookName, positionedLine);
			userResponse = editor.open();
		}
		
		/**
		 * The user response : dialog's return code.
		 * @return The user response : dialog's return code.
		 */
		public int getUserResponse() {
			return userResponse;
		}
		
		/**
		 * The editor that was opened.
		 * @return The editor that was opened, or <code>null</code> until the editor is opened. 
		 */
		public CopybooksEditor getEditor() {
			return editor;
		}
		
	}
}
