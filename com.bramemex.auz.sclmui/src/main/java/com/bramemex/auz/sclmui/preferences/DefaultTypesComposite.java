/*
 * Shows the default types held by the dialog's defaults object as a sorted list, with Add, Edit
 * and Remove buttons beside it. The types live in a map from name to type that is taken from the
 * defaults. Each button action changes that map, writes its values back into the defaults through
 * updateValues, and then rebuilds both the map and the list through initValues. The containing
 * dialog supplies the defaults, the product defaults and the localizer, and calls restoreDefaults
 * from its own restore button. Edit and Remove start disabled, and selecting a row in the list
 * enables them.
 */
package com.bramemex.auz.sclmui.preferences;

import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.dialogs.TypeDialogPlus;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

class DefaultTypesComposite extends Composite {

	public static final String[] copyright = new String[] { "5655-U74\n", //$NON-NLS-1$
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved."}; //$NON-NLS-1$
	
	private PreferencesDialog containerDialog;

	private Button addButton,
			editButton,
			removeButton;
	
	private List typesList;

	/**
	 * Maps each type name to its type object. It is replaced by the map the defaults return on
	 * every initValues call, and the list items are this map's keys.
	 */
	private Map typesMap;

	protected DefaultTypesComposite(Composite parent, int style, PreferencesDialog containerDialog) {
		super(parent, style);
		this.containerDialog = containerDialog;
		
		Composite container = this;
		container.setLayout(new GridLayout(2, false));
		GridData composite_gridData = new GridData(GridData.FILL_HORIZONTAL);
		composite_gridData.grabExcessHorizontalSpace = true;
		container.setLayoutData(composite_gridData);

		// The list itself
		this.typesList = new List(container, SWT.V_SCROLL | SWT.BORDER);
		GridData list_gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		list_gridData.widthHint = 200;
		list_gridData.heightHint = 200;
		typesList.setLayoutData(list_gridData);

		// The container of the buttons
		Composite buttonContainer = new Composite(container, SWT.NONE);
		buttonContainer.setLayout(new GridLayout(1, false));

		// The add button
		this.addButton = new Button(buttonContainer, SWT.CENTER | SWT.PUSH);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		addButton.setText(SclmPlugin.getString("TypesPreference.Add_1")); //$NON-NLS-1$

		// The edit button
		this.editButton = new Button(buttonContainer, SWT.CENTER | SWT.PUSH);
		editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		editButton.setText(SclmPlugin.getString("TypesPreference.Edit_2")); //$NON-NLS-1$
		editButton.setEnabled(false);

		// The remove button
		this.removeButton = new Button(buttonContainer, SWT.CENTER | SWT.PUSH);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		removeButton.setText(SclmPlugin.getString("TypesPreference.Remove_3")); //$NON-NLS-1$
		removeButton.setEnabled(false);

		// initValues reads containerDialog and fills typesList, so it has to run after the field
		// is assigned and the list is created.
		initContents();
		setHelpIds();
		initValues();
	}

	/**
	 * Opens the dialog to edit a type 
	 */
	private void openTypesDialog() {
		// Both callers check that the selection count is above zero first, so this index names a
		// selected row.
		int selectionIndex = this.typesList.getSelectionIndex();
		String typeName = this.typesList.getItem(selectionIndex);

		// A name that is in the list but missing from the map gets a fresh type carrying that
		// name, so the dialog always has an object to edit.
		Flmtype type = (Flmtype) this.typesMap.get(typeName);
		if (type == null) {
			type = new Flmtype(null, typeName);	
		}
		
		TypeDialogPlus newDialog = new TypeDialogPlus(getShell(), type, this.typesMap, false,
				TypeDialogPlus.MODE_HIDDEN_FLAGS, containerDialog.getLocalizer());
		int returnCode = newDialog.open();

		// 0 is the JFace OK return code, and on cancel the map is left unchanged. The entry is
		// stored under the name read from the list, not under type.getName() as the add handler
		// does.
		if (returnCode == 0) {
			this.typesMap.put(typeName, type);
		}
	}

	/**
	 * Add listeners to the widgets
	 *
	 */
	protected void initContents() {

		// This listener only enables the buttons. Only the remove handler disables them again.
		this.typesList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int selectionCount = DefaultTypesComposite.this.typesList.getSelectionCount();
				if (selectionCount > 0) {
					DefaultTypesComposite.this.editButton.setEnabled(true);
					DefaultTypesComposite.this.removeButton.setEnabled(true);
				}
			}
		});

		this.typesList.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				int selectionCount = DefaultTypesComposite.this.typesList.getSelectionCount();
				if (selectionCount > 0) {
					openTypesDialog();
					initValues();
					updateValues();
				}
			}
		});

		this.addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A blank type is handed to the dialog along with the map. On OK it is stored
				// under whatever name it then carries, written into the defaults, and the rebuilt
				// list shows it in sorted position.
				Flmtype type = new Flmtype(null);
				TypeDialogPlus newDialog = new TypeDialogPlus(getShell(), type, DefaultTypesComposite.this.typesMap, true,
						TypeDialogPlus.MODE_HIDDEN_FLAGS, containerDialog.getLocalizer());

				int returnCode = newDialog.open();

				if (returnCode == 0) {
					DefaultTypesComposite.this.typesMap.put(type.getName(), type);
				}
				updateValues();
				initValues();
			}
		});

		this.editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int selectionCount = DefaultTypesComposite.this.typesList.getSelectionCount();
				if (selectionCount > 0) {
					openTypesDialog();
					updateValues();
					initValues();
				}
			}
		});

		this.removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// -1 means no row is selected. In that case nothing is removed, but the buttons
				// are still disabled and the defaults are rewritten from the unchanged map.
				int selectionIndex = DefaultTypesComposite.this.typesList.getSelectionIndex();
				if (selectionIndex != -1) {
					String selection = DefaultTypesComposite.this.typesList.getItem(selectionIndex);
					DefaultTypesComposite.this.typesList.remove(selection);

					// The row is dropped from the map as well as the list, so the following
					// updateValues no longer writes it into the defaults.
					DefaultTypesComposite.this.typesMap.remove(selection);
				}
				DefaultTypesComposite.this.editButton.setEnabled(false);
				DefaultTypesComposite.this.removeButton.setEnabled(false);
				updateValues();
				initValues();
			}
		});
	}

	/**
	 * Add all the default types to the dialog.
	 */
	protected void initValues() {
		AUZDefaults auzDefs = this.containerDialog.getDefaults();
		initValues(auzDefs);
	}

	/**
	 * Loads the types of the given defaults into the list, keeping the selection.
	 */
	private void initValues(final AUZDefaults auzDefs) {
		this.typesMap = auzDefs.getDefaultTypesMap();
	
		String[] defaultTypeKeySet = ParserUtil.getKeyStrings(typesMap);
		// Sorts without regard to case, so keys COPY, asm and Cobol become asm, Cobol, COPY.
		Arrays.sort(defaultTypeKeySet, String.CASE_INSENSITIVE_ORDER);
		// The selection is kept by position, not by name. The index is read before setItems
		// replaces the items and then reapplied, so if a new type sorts ahead of the selected one,
		// the same index highlights the type just before it.
		int selectionIndex = DefaultTypesComposite.this.typesList.getSelectionIndex();
		this.typesList.setItems(defaultTypeKeySet);
		DefaultTypesComposite.this.typesList.setSelection(selectionIndex);
	}

	/**
	 * Restore the defaults: the product defaults are merged into the current defaults.
	 */
	protected void restoreDefaults() {
		// The current map is pushed into the defaults first, so the merge works on the latest
		// types. The product defaults' types are then merged in, and the list is reloaded from the
		// result.
		updateValues();
		this.containerDialog.getDefaults().mergeDefaults(this.containerDialog.getProductDefaults(),
				AUZDefaults.MERGE_TYPES);
		initValues();
	}

	/**
	 * Update the defaults with the types map
	 *
	 */
	protected void updateValues() {
		AUZDefaults auzDefaults = containerDialog.getDefaults();
		// The collection is cleared and refilled rather than appended to, so it ends up holding
		// exactly the map's values, and a type removed from the map disappears from the defaults
		// too.
		auzDefaults.getTypes().clear();
		auzDefaults.getTypes().addAll(this.typesMap.values());
	}

	protected void setHelpIds() {
		SclmPlugin.setHelp(typesList, "preferences_default_types"); //$NON-NLS-1$
		SclmPlugin.setHelp(addButton, "preferences_default_types_add_button"); //$NON-NLS-1$
		SclmPlugin.setHelp(editButton, "preferences_default_types_edit_button"); //$NON-NLS-1$
		SclmPlugin.setHelp(removeButton, "preferences_default_types_remove_button"); //$NON-NLS-1$
	}
}
