/*
 * A reusable SWT composite that shows two lists side by side, with a column of move buttons
 * between them and an optional column of Edit, New and Comments buttons on the right.
 * createContents runs once from the five-argument constructor and builds every widget. The hide
 * flags decide which right-hand buttons exist, and a hidden button's field stays null. The > and
 * >> buttons come with built-in listeners that copy source items into the target list while
 * skipping duplicates. The < and << buttons and the right-hand buttons do nothing until callers
 * attach listeners through the set...Listener methods, and selection listeners on both lists keep
 * >, Edit and Comments enabled only while something is selected.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.ui.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class ListToList extends Composite {
    public static final String[] copyright = {
        "5655-U74\n", //$NON-NLS-1$
        "\ufffd\ufffd Copyright Sample Vendor Ltd. 2003, 2009 All Rights Reserved." //$NON-NLS-1$
    };
	private Label sourceLabel;
	private Label targetLabel;
	private Button addButton;
	private Button removeButton;
	private Button addAllButton;
	private Button removeAllButton;
	private Button editButton;
	private Button newButton;
	private Button commentButton;
	private List sourceListBox;
	private List targetListBox;
	
	/**
	 * Read by createContents to decide which right-hand buttons to create, and afterwards by the
	 * target selection listener and the listener setters so they never touch a button that was not
	 * created.
	 */
	private boolean hideNewButton;
	private boolean hideEditButton;
	private boolean hideCommentButton;
	
	/**
	 * Kept so setAddButtonListener and setAddAllButtonListener can detach the built-in behaviour
	 * before adding a caller's listener.
	 */
	private	AddButtonListener		addButtonListener;
	private	AddAllButtonListener	addAllButtonListener;
	
	public ListToList(Composite parent, int style) {
		this(parent, style, false, false);			
	}

	public ListToList(Composite parent, int style, boolean hideNewButton, boolean hideEditButton) {
		// the comment button is always created by this constructor
		this(parent, style, hideNewButton, hideEditButton, false);			
	}
	
	/**
	 * All other constructors end here; the flags must be stored before createContents runs,
	 * because it reads them to decide which buttons to build.
	 */
	public ListToList(Composite parent, int style, boolean hideNewButton, boolean hideEditButton, boolean hideCommentButton) {
		super(parent, style);
		this.hideNewButton = hideNewButton;
		this.hideEditButton = hideEditButton;
		this.hideCommentButton = hideCommentButton;
		createContents();
	}

	public void addSourceItem(String item) {
		sourceListBox.add(item);
	}

	public void addTargetItem(String item) {
		targetListBox.add(item);
	}

	/**
	 * Create the contents of the listToList control
	 */
	public void createContents() {
		// Four columns: the first row holds the source label, an empty filler, the target label
		// and another filler, so each label sits over its list; the second row holds the source
		// list, the move-button column, the target list and the right-hand button column.
		GridLayout gl = new GridLayout(4, false);
		gl.verticalSpacing = 10;
		setLayout(gl);

		//Source Listbox
		sourceLabel = new Label(this, SWT.LEFT);
		sourceLabel.setText("Default Items"); //$NON-NLS-1$

		// Empty filler so the target label lands in the third column, above the target list.
		new Label(this, SWT.LEFT);

		//Target Listbox
		targetLabel = new Label(this, SWT.LEFT);
		targetLabel.setText("Selected Items"); //$NON-NLS-1$

		new Label(this, SWT.LEFT);

		// Multi-select, so > can copy several items at once; its layout data lets it grab spare
		// space in both directions.
		sourceListBox = new List(this, SWT.MULTI | SWT.BORDER
				| SWT.V_SCROLL);

		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);

		sourceListBox.setLayoutData(gridData);
		sourceListBox.addSelectionListener(new SelectionAdapter() {

			// Enables > only while at least one source item is selected; before the first
			// selection event the button starts enabled.
			public void widgetSelected(SelectionEvent e) {
				if (sourceListBox.getSelectionCount() > 0)
					addButton.setEnabled(true);
				 else    				
					addButton.setEnabled(false);
			}
		});
		
		// ---------------------------------------------------------------------
		// "Add", "Remove", "Add All" and "Remove All"
		Composite composite2 = new Composite(this, SWT.NULL);
		composite2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		composite2.setLayout(new GridLayout(1, false));

		// Setup "Add" Button
		addButton = new Button(composite2, SWT.PUSH);
		addButton.setText(" > "); //$NON-NLS-1$
		
		final GridData gd_addButton = new GridData(GridData.FILL_HORIZONTAL);
		addButton.setLayoutData(gd_addButton);
		addButtonListener = new AddButtonListener();
		addButton.addSelectionListener(addButtonListener);
		
		// Setup "Remove" Button
		removeButton = new Button(composite2, SWT.PUSH);
		removeButton.setText(" < "); //$NON-NLS-1$
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The blank label adds a gap between the single-item and the all-item buttons.
		final Label label = new Label(composite2, SWT.LEFT);
		label.setText(""); //$NON-NLS-1$

		// Setup "Add All" Button
		addAllButton = new Button(composite2, SWT.PUSH);
		addAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addAllButton.setText(" >> "); //$NON-NLS-1$
		addAllButtonListener = new AddAllButtonListener();
		addAllButton.addSelectionListener(addAllButtonListener);
		
		// Setup "Remove All" Button
		removeAllButton = new Button(composite2, SWT.PUSH);
		removeAllButton.setText(" << "); //$NON-NLS-1$
		removeAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// ---------------------------------------------------------------------
		// Target Listbox
		targetListBox = new List(this, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);
		// Fills its cell but does not grab extra vertical space, unlike the source list.
		final GridData gridData4 = new GridData(GridData.FILL, GridData.FILL, true,
				false);
		targetListBox.setLayoutData(gridData4);
		targetListBox.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// The hide checks are needed because a hidden button's field is null.
				if (!hideEditButton) {
					if (targetListBox.getSelectionCount() > 0)
						editButton.setEnabled(true);
					else
						editButton.setEnabled(false);				
				}
				if (!hideCommentButton) {
					if (targetListBox.getSelectionCount() > 0)
						commentButton.setEnabled(true);
					else
						commentButton.setEnabled(false);				
				}
			}
		});

		// ---------------------------------------------------------------------
		//"Edit", "New" and "Comments" Buttons
		Composite buttonColumn = new Composite(this, SWT.NONE);
		buttonColumn.setLayout(new GridLayout(1, false));

		// Edit and Comments start disabled and are enabled by the target selection listener; New
		// starts enabled.
		if (!hideEditButton) {
			editButton = new Button(buttonColumn, SWT.PUSH);
			editButton.setText(SclmPlugin.getString("ListToList.1")); //$NON-NLS-1$
			Util.getButtonLayoutData(buttonColumn, editButton);
			editButton.setEnabled(false);
		}
		
		if (!hideNewButton) {
			newButton = new Button(buttonColumn, SWT.PUSH);
			newButton.setText("Add"); //$NON-NLS-1$
			Util.getButtonLayoutData(buttonColumn, newButton);
			// Makes New the default button of the enclosing shell, so pressing Enter there fires
			// it.
			getParent().getShell().setDefaultButton(newButton);
		}

		if (!hideCommentButton) {
			commentButton = new Button(buttonColumn, SWT.PUSH);
			commentButton.setText("Comments"); //$NON-NLS-1$
			Util.getButtonLayoutData(buttonColumn, commentButton);
			commentButton.setEnabled(false);
		}
	}

	public Button getCommentButton() {
		return commentButton;
	}

	public Button getEditButton() {
		return editButton;
	}

	public Button getNewButton() {
		return newButton;
	}

	public Button getAddAllButton() {
		return addAllButton;
	}

	public Button getAddButton() {
		return addButton;
	}

	public Button getRemoveAllButton() {
		return removeAllButton;
	}

	public Button getRemoveButton() {
		return removeButton;
	}

	public String getSourceItem(int index) {
		return sourceListBox.getItem(index);
	}

	public int getSourceItemCount() {
		return sourceListBox.getItemCount();
	}

	public String[] getSourceItems() {
		return sourceListBox.getItems();
	}

	public List getSourceListBox() {
		return sourceListBox;
	}

	public int getSourceSelectionCount() {
		return sourceListBox.getSelectionCount();
	}

	public int getSourceSelectionIndex() {
		return sourceListBox.getSelectionIndex();
	}

	public int[] getSourceSelectionIndices() {
		return sourceListBox.getSelectionIndices();
	}

	/**
	 * Returns null for -1 instead of passing it on, so getTargetItem(getTargetSelectionIndex())
	 * with nothing selected yields null; any other out-of-range index still goes to List.getItem.
	 */
	public String getTargetItem(int index) {
		if (index != -1)
			return targetListBox.getItem(index);
		else
			return null;
	}

	public int getTargetItemCount() {
		return targetListBox.getItemCount();
	}

	public String[] getTargetItems() {
		return targetListBox.getItems();
	}

	public List getTargetListBox() {
		return targetListBox;
	}

	public int getTargetSelectionCount() {
		return targetListBox.getSelectionCount();
	}

	public int getTargetSelectionIndex() {
		return targetListBox.getSelectionIndex();
	}

	public int[] getTargetSelectionIndices() {
		return targetListBox.getSelectionIndices();
	}

	public void removeAllSourceItems() {
		sourceListBox.removeAll();
	}

	public void removeAllTargetItems() {
		targetListBox.removeAll();
	}

	/**
	 * Checks indexOf first because List.remove(String) throws when the item is absent; when the
	 * string occurs more than once, only the first match is removed.
	 */
	public void removeTargetItem(String item) {
		if (targetListBox.indexOf(item) != -1) {
			targetListBox.remove(item);
		}
	}

	/**
	 * Only the built-in listener is detached, so calling this twice leaves both given listeners
	 * attached.
	 */
	public void setAddAllButtonListener(SelectionListener sl) {
		addAllButton.removeSelectionListener(addAllButtonListener);
		addAllButton.addSelectionListener(sl);
	}

	public void setAddButtonListener(SelectionListener sl) {
		addButton.removeSelectionListener(addButtonListener);
		addButton.addSelectionListener(sl);
	}

	/**
	 * Unlike setCommentButtonListener, this and setCommentButtonText do not check
	 * hideCommentButton, so they require that the Comments button was created.
	 */
	public void setCommentButtonEnabled(boolean stat) {
		commentButton.setEnabled(stat);
	}

	public void setCommentButtonListener(SelectionListener sl) {
		if (!hideCommentButton)
			commentButton.addSelectionListener(sl);
	}

	public void setCommentButtonText(String text) {
		this.commentButton.setText(text);
	}

	/**
	 * Like the Comments setters, this and setEditButtonText do not check hideEditButton and
	 * require that the Edit button exists.
	 */
	public void setEditButtonEnabled(boolean stat) {
		editButton.setEnabled(stat);
	}

	public void setEditButtonListener(SelectionListener sl) {
		if (!hideEditButton)
			editButton.addSelectionListener(sl);
	}

	public void setEditButtonText(String text) {
		this.editButton.setText(text);
	}

	/**
	 * After construction only setNewButtonListener reads this flag; the New button has already
	 * been built or skipped, so this neither shows nor hides it.
	 */
	public void setHideNewButton(boolean hideNewButton) {
		this.hideNewButton = hideNewButton;
	}

	public void setNewButtonEnabled(boolean stat) {
		newButton.setEnabled(stat);
	}

	public void setNewButtonListener(SelectionListener sl) {
		if (!hideNewButton)
			newButton.addSelectionListener(sl);
	}

	/**
	 * The < and << buttons have no built-in listener, so these setters only add the given one.
	 */
	public void setRemoveAllButtonListener(SelectionListener sl) {
		removeAllButton.addSelectionListener(sl);
	}

	public void setRemoveButtonListener(SelectionListener sl) {
		removeButton.addSelectionListener(sl);
	}

	public void setSourceItems(String[] values) {
		sourceListBox.setItems(values);
	}

	public void setSourceLabel(String labelText) {
		sourceLabel.setText(labelText);
	}

	/**
	 * Replaces only the field; the widget built by createContents stays in the layout, while later
	 * calls through this object act on the given list.
	 */
	public void setSourceListBox(List sourceListBox) {
		this.sourceListBox = sourceListBox;
	}

	public void setSourceSelection(int index) {
		sourceListBox.setSelection(index);
	}

	public void setTargetItems(String[] values) {
		targetListBox.removeAll();
		targetListBox.setItems(values);
	}

	public void setTargetLabel(String labelText) {
		targetLabel.setText(labelText);
	}

	public void setTargetListBox(List targetListBox) {
		this.targetListBox = targetListBox;
	}

	public void setTargetListBoxListener(MouseListener ml) {
		targetListBox.addMouseListener(ml);
	}

	public void setTargetListSelectListener(SelectionListener sl) {
		targetListBox.addSelectionListener(sl);
	}

	public void setTargetSelection(int index) {
		targetListBox.setSelection(index);
	}

	public int sourceIndexOf(String item) {
		return sourceListBox.indexOf(item);
	}

	public void sourceRemoveAll() {
		sourceListBox.removeAll();
	}

	public int targetIndexOf(String item) {
		return targetListBox.indexOf(item);
	}
	
	/**
	 * Copies each selected source item to the end of the target list unless an equal string is
	 * already there, then clears the source selection; for example, source [A, B, C] with A and C
	 * selected and target [C] gives target [C, A], and the source list itself is unchanged.
	 */
	class AddButtonListener implements SelectionListener {
		public void widgetSelected(SelectionEvent e) {
			int[] selectedItems = sourceListBox.getSelectionIndices();

			if (selectedItems != null && selectedItems.length > 0) {
				for (int i = 0; i < selectedItems.length; i++) {
					String item = sourceListBox
							.getItem(selectedItems[i]);
					if (targetListBox.indexOf(item) == -1) {
						targetListBox.add(item);
					}
				}
			}
			// Index -1 is out of range, so this only deselects everything in the source list.
			sourceListBox.setSelection(-1);
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			// Do nothing.
		}
		
	}
	
	/**
	 * Copies every source item not already in the target, keeping source order, and leaves the
	 * source selection alone; for example, source [A, B] with target [B] gives [B, A].
	 */
	class AddAllButtonListener implements SelectionListener {
		public void widgetSelected(SelectionEvent e) {
			String[] items = sourceListBox.getItems();
			for (int i = 0; i < items.length; i++) {
				if (targetListBox.indexOf(items[i]) == -1) {
					targetListBox.add(items[i]);
				}
			}
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			// Do nothing.
			
		}
		
	}
}
