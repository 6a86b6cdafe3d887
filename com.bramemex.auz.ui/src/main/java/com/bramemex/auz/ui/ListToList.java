package com.bramemex.auz.ui;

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

/**
 * ListToList is a composite widget that provides a list-to-list selection pane.
 * The user can transfer items from a source list to a target list by clicking
 * the Add or Add All button. The Remove and Remove All buttons act through
 * listeners supplied by the caller.
 */
public class ListToList extends Composite {
	/**
	 * Public static so the notice ships with the compiled class.
	 */
	public static final String[] copyright =
    	{
    	"5697-N68\n",
    	"\ufffd\ufffd Copyright Northwind Labs Ltd. 2003, 2008 All Rights Reserved."};

	// Widget elements
	private Label sourceLabel;
	private List  sourceListBox;
	private Label targetLabel;
	private List  targetListBox;
	private Button addButton;
	private Button removeButton;
	private Button addAllButton;
	private Button removeAllButton;

	// Internal listeners: must remove before adding new listeners
	private AddButtonListener addButtonListener;
	private AddAllButtonListener addAllButtonListener;
	
	// Buttons to the right of the target list box
	private Button newButton;
	private Button editButton;
	private Button commentButton;
	private boolean hideNewButton;
	private boolean hideEditButton;
	private boolean hideCommentButton;
	
	/**
	 * Constructor for ListToList.
	 *
	 * @param parent Widget
	 * @param style org.eclipse.swt.SWT constant
	 */
	public ListToList(Composite parent, int style) {
		// Shows the Edit, Add and Comments buttons.
		this(parent, style, false, false);
	}

	/**
	 * Constructor for ListToList.
	 * @param parent Widget
	 * @param style org.eclipse.swt.SWT constant
	 * @param hideNewButton Hide Add button
	 * @param hideEditButton Hide Edit button
	 */
	public ListToList(
		Composite parent,
		int style,	
		boolean hideNewButton,
		boolean hideEditButton) 
	{
		// The Comments button is always created.
		this(parent, style, hideNewButton, hideEditButton, false);
	}

	/**
	 * Constructor for ListToList.
	 * @param parent Widget
	 * @param style org.eclipse.swt.SWT constant
	 * @param hideNewButton Hide Add button
	 * @param hideEditButton Hide Edit button
	 * @param hideCommentButton Hide Comment button
	 */
	public ListToList(
		Composite parent,
		int style,	
		boolean hideNewButton,
		boolean hideEditButton,
		boolean hideCommentButton)
	{
		super(parent, style);
		this.hideNewButton = hideNewButton;
		this.hideEditButton = hideEditButton;
		this.hideCommentButton = hideCommentButton;
		// The hide flags must be set before createContents, because it reads them to decide which
		// buttons to create.
		createContents();
	}
	/**
	 * Add a new item to the source list box.
	 * @param item Item text to add
	 */
	public void addSourceItem(String item) {
		sourceListBox.add(item);
	}

	/**
	 * Add a new item to the target list box.
	 * @param item Item to add
	 */
	public void addTargetItem(String item) {
		targetListBox.add(item);
	}

	/**
	 * Creates the internally defined widgets in this composite
	 */
	public void createContents()	
	{
		GridData gridData;
		Label l;
		
		// Four columns: source list, move buttons, target list, and the Edit/Add/Comments buttons.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.verticalSpacing = 10;	
		this.setLayout(gridLayout);
		
		sourceLabel = new Label(this, SWT.LEFT);
		sourceLabel.setText("Default Items");
		// Blank filler so that "Selected Items" lands in column 3, above the target list.
		l = new Label(this, SWT.LEFT);
		targetLabel = new Label(this, SWT.LEFT);
		targetLabel.setText("Selected Items");
		// Blank filler for column 4, completing the label row.
		l = new Label(this, SWT.LEFT);
		
		sourceListBox = new List(this, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		sourceListBox.setLayoutData(gridData);
		// Keeps the Add button's enabled state in step with the source selection, which is
		// multi-select.
		sourceListBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (sourceListBox.getSelectionCount() > 0) {
					addButton.setEnabled(true);
				} else {
					addButton.setEnabled(false);
				}
			}
		});

		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		buttons.setLayout(new GridLayout(1, false));
		addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(" > ");
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Kept in a field so that setAddButtonListener can detach this built-in behaviour.
		addButtonListener = new AddButtonListener();
		addButton.addSelectionListener(addButtonListener);
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText(" < ");
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Empty spacer that separates the single-item buttons from the all-item buttons.
		l = new Label(buttons, SWT.LEFT);
		l.setText("");
		addAllButton = new Button(buttons, SWT.PUSH);
		addAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addAllButton.setText(" >> ");
		// Kept in a field so that setAddAllButtonListener can detach this built-in behaviour.
		addAllButtonListener = new AddAllButtonListener();
		addAllButton.addSelectionListener(addAllButtonListener);
		removeAllButton = new Button(buttons, SWT.PUSH);
		removeAllButton.setText(" << ");
		removeAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Without SWT.MULTI the target list is single-select, so its selection holds at most one
		// index.
		targetListBox = new List(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		targetListBox.setLayoutData(gridData);
		targetListBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Each check is guarded because a hidden button is never created, and its field
				// stays null.
				if (!ListToList.this.hideEditButton) {
					if (targetListBox.getSelectionCount() > 0) {
						editButton.setEnabled(true);
					} else {
						editButton.setEnabled(false);
					}
				}
				if (!ListToList.this.hideCommentButton) {
					if (targetListBox.getSelectionCount() > 0) {
						commentButton.setEnabled(true);
					} else {
						commentButton.setEnabled(false);
					}
				}

			}
		});
		
		Composite buttons2 = new Composite(this, SWT.NONE);
		buttons2.setLayout(new GridLayout(1, false));
		
		// Creation order sets the column order, so Edit sits above Add and Comments.
		if (!hideEditButton) {
			editButton = new Button(buttons2, SWT.PUSH);
			editButton.setText("Edit");
			Util.getButtonLayoutData(buttons2, editButton);
			editButton.setEnabled(false);
		}

		if (!hideNewButton) {
			newButton = new Button(buttons2, SWT.PUSH);
			newButton.setText("Add");
			Util.getButtonLayoutData(buttons2, newButton);
			// Makes Add the shell's default button, so Enter activates it.
			getParent().getShell().setDefaultButton(newButton);
		}
		
		if (!hideCommentButton) {
			commentButton = new Button(buttons2, SWT.PUSH);
			commentButton.setText("Comments");
			Util.getButtonLayoutData(buttons2, commentButton);
			commentButton.setEnabled(false);
		}
	}

	/**
	 * Returns null when the Comments button is hidden.
	 */
	public Button getCommentButton() {
		return commentButton;
	}
		
	/**
	 * @return Button object for the Edit button
	 */
	public Button getEditButton() {
		// Returns null when the Edit button was not created.
		return editButton;
	}
	
	/**
	 * @return Button object for the Add button
	 */
	public Button getNewButton() {
		// Returns null when the Add button is hidden.
		return newButton;
	}

	/**
	 * Get an item from the source list box.
	 * @param index Index number of the selected item
	 * @return Text of the selected item
	 */
	public String getSourceItem(int index) {
		return sourceListBox.getItem(index);
	}

	/**
	 * Get the number of items in the source list box.
	 * @return Number of items
	 */
	public int getSourceItemCount() {
		return sourceListBox.getItemCount();
	}
	
	/**
	 * Get text of source list items.
	 * @return Text items
	 */
	public String[] getSourceItems() {
		return sourceListBox.getItems();
	}
	/**
	 * Get the source list box object in this composite.
	 * @return org.eclipse.swt.widgets.List
	 */
	public List getSourceListBox() {
		return sourceListBox;
	}

	/**
	 * Get the number of items in the source list box that are
	 * highlighted.
	 * @return Number of items
	 */
	public int getSourceSelectionCount() {
		return sourceListBox.getSelectionCount();
	}
	
	/**
	 * Get the index number of the higlighted selection in the source list.
	 * @return Index number of the selection or -1 if no item is highlighted.
	 */
	public int getSourceSelectionIndex() {
		return sourceListBox.getSelectionIndex();
	}

	/**
	 * Get the index numbers of the higlighted selections in the source list.
	 * @return Index numbers of the selections
	 */
	public int[] getSourceSelectionIndices() {
		return sourceListBox.getSelectionIndices();
	}

	/**
	 * Get an item from the target list box.
	 * @param index Index number of the selected item
	 * @return Text of the selected item, or null if the index is -1
	 */
	public String getTargetItem(int index) {
		// Only -1 is mapped to null; any other out-of-range index makes SWT throw
		// IllegalArgumentException.
		if (index != -1)
			return targetListBox.getItem(index);
		return null;
	}

	/**
	 * Get the number of items in the target list box.
	 * @return Number of items
	 */
	public int getTargetItemCount() {
		return targetListBox.getItemCount();
	}

	/**
	 * Get text of target list items.
	 * @return Text items
	 */
	public String[] getTargetItems() {
		return targetListBox.getItems();
	}

	/**
	 * Get the target list box object in this composite.
	 * @return org.eclipse.swt.widgets.List
	 */
	public List getTargetListBox() {
		return targetListBox;
	}

	/**
	 * Get the number of items in the target list box that are
	 * highlighted.
	 * @return Number of items
	 */
	public int getTargetSelectionCount() {
		return targetListBox.getSelectionCount();
	}
	
	/**
	 * Get the index number of the higlighted selection in the target list.
	 * @return Index number of the selection or -1 if no item is highlighted.
	 */
	public int getTargetSelectionIndex() {
		return targetListBox.getSelectionIndex();
	}

	/**
	 * Get the index numbers of the higlighted selections in the target list.
	 * @return Index numbers of the selections
	 */
	public int[] getTargetSelectionIndices() {
		return targetListBox.getSelectionIndices();
	}

	/**
	 * Remove all items from the source list box.
	 */
	public void removeAllSourceItems() {
		sourceListBox.removeAll();
	}
	
	/**
	 * Remove all items from the target list box.
	 */
	public void removeAllTargetItems() {
		targetListBox.removeAll();
	}

	/**
	 * Remove an item from the target list box.
	 * @param item Item to be removed
	 */
	public void removeTargetItem(String item) {
		// List.remove(String) throws when the item is absent, hence the lookup first; only the
		// first match is removed.
		if (targetListBox.indexOf(item) != -1) {
			targetListBox.remove(item);
		}
	}

	/**
	 * Set the event listener for the Add All button.
	 * @param listener Listener to add to the button.
	 */
	public void setAddAllButtonListener(SelectionListener listener) {
		// Only the built-in listener is removed, so a listener passed in an earlier call stays
		// attached too.
		addAllButton.removeSelectionListener(addAllButtonListener);
		addAllButton.addSelectionListener(listener);
	}

	/**
	 * Set the event listener for the Add button.
	 * @param listener Listener to add to the button.
	 */
	public void setAddButtonListener(SelectionListener listener) {
		// Only the built-in listener is removed, so a listener passed in an earlier call stays
		// attached too.
		addButton.removeSelectionListener(addButtonListener);
		addButton.addSelectionListener(listener);
	}

	/**
	 * Enable/disable comment button.
	 * @param bool true for enable
	 */
	public void setCommentButtonEnabled(boolean bool) {
		// Call only when the Comments button is shown, because the field is null otherwise.
		commentButton.setEnabled(bool);
	}
	
	/**
	 * Set the event listener for the Comment button if it is shown.
	 * @param listener Listener to add to the button.
	 */
	public void setCommentButtonListener(SelectionListener listener) {
		// Skipped when the button is hidden, because commentButton is null then.
		if (!hideCommentButton) {
			commentButton.addSelectionListener(listener);
		}
	}

	/**
	 * Set the text of the Comment button.
	 * @param text Text of button 
	 */
	public void setCommentButtonText(String text) {
		commentButton.setText(text);
	}

	/**
	 * Enable/disable edit button.
	 * @param bool true for enable
	 */
	public void setEditButtonEnabled(boolean bool) {
		// Call only when the Edit button exists, because the field is null otherwise.
		editButton.setEnabled(bool);
	}
	
	/**
	 * Set the event listener for the Edit button if it is shown.
	 * @param listener Listener to add to the button.
	 */
	public void setEditButtonListener(SelectionListener listener) {
		if (!hideEditButton) {
			editButton.addSelectionListener(listener);
		}
	}
	
	/**
	 * Set the text of the Edit button.
	 * @param text Text of button 
	 */
	public void setEditButtonText(String text) {
		editButton.setText(text);
	}

	/**
	 * Set the flag that marks the New button as hidden.
	 * @param b true if the New button is hidden
	 */
	public void setHideNewButton(boolean b) {
		// Changes only the flag that setNewButtonListener reads; no button is created or disposed.
		hideNewButton = b;
	}
	
	/**
	 * Enable/disable new button.
	 * @param bool true for enable
	 */
	public void setNewButtonEnabled(boolean bool) {
		// Call only when the Add button is shown, because the field is null otherwise.
		newButton.setEnabled(bool);
	}
	
	/**
	 * Set the event listener for the New button if it is shown.
	 * @param listener Listener to add to the button.
	 */
	public void setNewButtonListener(SelectionListener listener) {
		if (!hideNewButton) {
			newButton.addSelectionListener(listener);
		}
	}
	
	/**
	 * Set the event listener for the Remove All button.
	 * @param listener Listener to add to the button.
	 */
	public void setRemoveAllButtonListener(SelectionListener listener) {
		removeAllButton.addSelectionListener(listener);
	}
	
	/**
	 * Set the event listener for the Remove button.
	 * @param listener Listener to add to the button.
	 */
	public void setRemoveButtonListener(SelectionListener listener) {
		removeButton.addSelectionListener(listener);
	}

	/** 
	 * Set the items of the source list box.
	 * @param items Array of strings for the list box
	 */
	public void setSourceItems(String[] items) {
		sourceListBox.setItems(items);
	}

	/**
	 * Set the text of the Source label (above source list box).
	 * @param text Text for label
	 */
	public void setSourceLabel(String text) {
		sourceLabel.setText(text);
	}
	
	/**
	 * Set the object for the source list box.
	 * @param list A org.eclipse.swt.widgets.List
	 */
	public void setSourceListBox(List list) {
		// From here on, the internal listeners and all accessors use the given list; the list
		// created in createContents stays in the composite.
		sourceListBox = list;
	}
	
	/**
	 * Select a list box item.
	 * @param index Item to select in list box
	 */
	public void setSourceSelection(int index) {
		sourceListBox.setSelection(index);
	}
	
	/**
	 * Replace the items of the target list box.
	 * @param items Array of strings for the list box
	 */
	public void setTargetItems(String[] items) {
		targetListBox.removeAll();
		targetListBox.setItems(items);
	}

	/**
	 * Set the text of the Target label (above target list box).
	 * @param text Text for label
	 */
	public void setTargetLabel(String text) {
		targetLabel.setText(text);
	}

	/**
	 * Set the object for the target list box.
	 * @param list A org.eclipse.swt.widgets.List
	 */
	public void setTargetListBox(List list) {
		// From here on, the internal listeners and all accessors use the given list; the list
		// created in createContents stays in the composite.
		targetListBox = list;
	}

	/**
	 * Set the event listener for the items in the target list box.
	 * @param listener Listener to add to the target list box.
	 */
	public void setTargetListBoxListener(MouseListener listener) {
		targetListBox.addMouseListener(listener);
	}
	
	/**
	 * Set the event listener for the items in the target list box.
	 * @param listener Listener to add to the target list box.
	 */
	public void setTargetListSelectListener(SelectionListener listener) {
		targetListBox.addSelectionListener(listener);
	}

	/**
	 * Select a target list box item.
	 * @param index Item to select in list box
	 */
	public void setTargetSelection(int index) {
		targetListBox.setSelection(index);
	}
	
	/** 
	 * Find the index of a text selectable item in the source list box.
	 * @param item Item to find
	 * @return Index to the item
	 */
	public int sourceIndexOf(String item) {
		return sourceListBox.indexOf(item);
	}
	
	/**
	 * Remove all source list items (scrollable list of user-selectable items).
	 */
	public void sourceRemoveAll() {
		sourceListBox.removeAll();
	}

	/**
	 * Find the index of a text selectable item in the target list box.
	 * @param item Item to find
	 * @return Index to the item
	 */
	public int targetIndexOf(String item) {
		return targetListBox.indexOf(item);
	}
	
	/**
	 * Add SelectionListener for the 'Add All' button
	 */
	class AddAllButtonListener implements SelectionListener {
		public void widgetDefaultSelected(SelectionEvent event) {
		}
		
		/**
		 * Appends the source items that the target lacks; target items not in the source stay.
		 */
		public void widgetSelected(SelectionEvent event) {
			// Get all the source items
			String[] selectedSourceItems = sourceListBox.getItems();
			
			for (int i = 0; i < selectedSourceItems.length; i++) {
				// Prevent duplicate insert
				if (targetListBox.indexOf(selectedSourceItems[i]) == -1) {
					targetListBox.add(selectedSourceItems[i]);
				}
			}
		}
		
	}

	/** 
	 * Add SelectionListener for the 'Add' button.
	 */
	class AddButtonListener implements SelectionListener {
		public void widgetDefaultSelected(SelectionEvent event) {
		}
		
		/**
		 * Copies the selected items into the target and leaves them in the source; items already
		 * in the target are skipped.
		 */
		public void widgetSelected(SelectionEvent event) {
			// Indices of the selected source items
			int[] selectedSourceItems = sourceListBox.getSelectionIndices();
			// An empty selection adds nothing but still reaches the deselect below.
			if (selectedSourceItems == null || selectedSourceItems.length <= 0) {
				// Nothing Selected
			} else {
				// Set all the selected source items in the target list
				for (int i = 0; i < selectedSourceItems.length; i++) {
					String item = sourceListBox.getItem(selectedSourceItems[i]);
					// Prevent duplicate insert
					if (targetListBox.indexOf(item) == -1) {
						targetListBox.add(item);
					}
				}
			}
			// An index of -1 is out of range, so this only clears the selection; programmatic
			// changes fire no selection event.
			sourceListBox.setSelection(-1);
		}
	}
}
