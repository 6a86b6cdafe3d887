/*
 * Shows a resizable dialog that edits one EacProfile in place as a pair of linked tables. The left
 * table lists the profile's application/function pairs, and the right one lists the users and
 * access levels of whichever pair is selected. appSelection and useraccessSelection remember the
 * selected rows so the selection can be restored after a table is refilled. Every button and
 * selection handler first calls updateCurrentValues, so the typed description is saved into the
 * profile before a reload can overwrite it. ApplicationFunctionViewer turns the caller's choice
 * strings into combo entries and maps the chosen entry back to a pair.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.core.eac.EacProfile.AppFuncPair;
import com.bramemex.auz.core.eac.EacProfile.AppFuncUser;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.TableEditOrganizerPlus;
import com.bramemex.auz.ui.TableEditOrganizerPlus.ComboViewer;
import com.bramemex.auz.ui.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.ui.TableEditOrganizerPlus.TextViewer;
import com.bramemex.auz.ui.UIPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class EacProfileDialog extends TitleAreaDialog {
	public static final String[] copyright = {"5697-N68\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

	private EacProfile profile;
	private Text descriptionText;
	/**
	 * A read-only text field showing the profile name; nothing is written back from it.
	 */
	private Text profileCombo;
	private TableEditOrganizerPlus appTable, userAccessTable;
	private ApplicationFunctionViewer appsViewer;
	/**
	 * Choice strings of the form name.func; each must contain a '.', because
	 * ApplicationFunctionViewer splits every entry at its first dot.
	 */
	private String[] appsChoices;
	/**
	 * Row indexes of the selected pair and of the selected user within that pair, or -1 for none;
	 * the refill methods reselect rows from these values.
	 */
	private int appSelection = -1, useraccessSelection = -1;

	/**
	 * appsChoices must be assigned here, before createDialogArea constructs
	 * ApplicationFunctionViewer, whose constructor reads it.
	 */
	public EacProfileDialog(Shell parentShell, EacProfile profile, String[] appsChoices) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.profile = profile;
		this.appsChoices = appsChoices;
	}
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(UIPlugin.getString("Sclm.title"));
		Image image = EacPlugin.getDefault().getImage("abouticon16.gif");
		newShell.setImage(image);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
		createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected Control createDialogArea(Composite parent) {
		setTitle("EAC Profile Dialog");
		setMessage("Choose EAC Profile parameters here.");
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite topComposite = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		topComposite.setLayout(layout);
		topComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label profileText = new Label(topComposite, SWT.NONE);
		profileText.setText("&Profile:");
		
		profileCombo = new Text(topComposite, SWT.BORDER | SWT.READ_ONLY);
		GridData profileGrid = new GridData(GridData.FILL_HORIZONTAL);	
		profileCombo.setLayoutData(profileGrid);
		profileCombo.setText(profile.profileName);
		profileCombo.setEditable(false);
		
		Label desc = new Label(topComposite, SWT.NONE);
		desc.setText("De&scription:");
		desc.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false));
		descriptionText = new Text(topComposite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		GridData descriptionGrid = new GridData(GridData.FILL_BOTH);
		descriptionText.setLayoutData(descriptionGrid);

		Composite bottomComposite = new Composite(topComposite, SWT.NONE);
		// Spans both columns of topComposite so the two groups sit side by side under the
		// description.
		bottomComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 2;
		bottomComposite.setLayout(layout2);
	    
		Group appGroup = new Group(bottomComposite, SWT.NONE);
		appGroup.setText("Application/Function");
		appGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout layout3 = new GridLayout();
	    layout3.numColumns = 2;
	    appGroup.setLayout(layout3);
	    
		appTable = new TableEditOrganizerPlus(appGroup, SWT.BORDER | SWT.FULL_SELECTION, true, new int[] {200},
				new FieldViewer[] {
				  appsViewer = new ApplicationFunctionViewer(true, "Application/Function")});
		Table table = appTable.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		table.setLayoutData(gridData);
		appTable.addSelectionChangedListener(new ISelectionChangedListener() {
// Choosing another pair clears the user selection and shows that pair's users.
public void selectionChanged(SelectionChangedEvent event) {
	updateCurrentValues();
	appSelection = appTable.getTable().getSelectionIndex();
	useraccessSelection = -1;
	initCurrentUserAccesses();
}
});
	    
		Button addAppButton = new Button(appGroup, SWT.PUSH);
		addAppButton.setLayoutData(new GridData(SWT.FILL, SWT.END, false, true));
		addAppButton.setText("&Add");
		addAppButton.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				updateCurrentValues();
				// With no choices, the viewer's map is empty and getDefaultAppFunc would have no
				// first entry, so nothing is added.
				if (appsChoices.length == 0) {
					return;
				}
				AppFuncPair appfunc = new AppFuncPair();
				String[] defaultAppFunc = appsViewer.getDefaultAppFunc();
				// A new pair starts as the first choice in appsChoices order, since the map keeps
				// insertion order.
				appfunc.name = defaultAppFunc[0];
				appfunc.func = defaultAppFunc[1];
				profile.applications.add(appfunc);
				// The new pair is last, so with two pairs already present it becomes index 2;
				// initValues then selects it and shows its users.
				appSelection = profile.applications.size() - 1;
				useraccessSelection = -1;
				initValues();
			}
		});

		Button removeAppButton = new Button(appGroup, SWT.PUSH);
		removeAppButton.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
		removeAppButton.setText("&Remove");
		removeAppButton.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				updateCurrentValues();
				int selection = appTable.getTable().getSelectionIndex();
				// Nothing happens when no row is selected (-1) or the index is past the list.
				if (selection < 0 || selection >= profile.applications.size()) {
					return;
				}
				profile.applications.remove(selection);
				useraccessSelection = -1;
				initValues();
				// Refilling the table drops the removed row's selection, which sets appSelection to
				// -1; the row now at that index, or the new last one, is selected instead.
				appSelection = Math.min(selection, profile.applications.size() - 1);
				// Example: with three pairs and index 2 removed, appSelection becomes min(2, 1) =
				// 1. Removing the only pair gives -1, so no row is selected and the user table is
				// emptied.
				appTable.getTable().select(appSelection);
				initCurrentUserAccesses();
			}
		});

		Group useraccessGroup = new Group(bottomComposite, SWT.NONE);
		useraccessGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout layout4 = new GridLayout();
		layout4.numColumns = 2;
		useraccessGroup.setLayout(layout4);
		useraccessGroup.setText("User access");
		
		userAccessTable = new TableEditOrganizerPlus(useraccessGroup, SWT.BORDER | SWT.FULL_SELECTION, true, null,
				new FieldViewer[] {new TextViewer(true, "User") {
					public String getDisplayedValue(Object object) {
						return ((AppFuncUser) object).userName;
					}
					public void setDisplayedValue(Object object, String newValue) {
						((AppFuncUser) object).userName = newValue.toUpperCase();
					}
				}, new ComboViewer(true, "Access") {
					public String[] getChoices(Object object) {
						// Access values come from EacRACFProfileDialog.ACCESS_CHOICES, whose first
						// entry is also given to newly added users.
						return EacRACFProfileDialog.ACCESS_CHOICES;
					}
					public void setDisplayedValue(Object object, String newValue) {
						((AppFuncUser) object).access = newValue;
					}
					public String getDisplayedValue(Object object) {
						return ((AppFuncUser) object).access;
					}
				}});
		Table usertable = userAccessTable.getTable();
		usertable.setLinesVisible(true);
		usertable.setHeaderVisible(true);
		GridData usertablegrid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		usertable.setLayoutData(usertablegrid);
		userAccessTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateCurrentValues();
				// Only the index is recorded; the user table is not rebuilt on this event.
				useraccessSelection = userAccessTable.getTable().getSelectionIndex();
			}
		});

		Button addaccessUserButton = new Button(useraccessGroup, SWT.PUSH);
		addaccessUserButton.setLayoutData(new GridData(SWT.FILL, SWT.END, false, true));
		addaccessUserButton.setText("A&dd");
		addaccessUserButton.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				updateCurrentValues();
				// A user can only be added while a valid pair is selected. The new user has an
				// empty name and the first access choice, and becomes the selected row.
				if (appSelection < 0 || appSelection >= profile.applications.size()) {
					return;
				}
				AppFuncPair appFuncPair = (AppFuncPair) profile.applications.get(appSelection);
				appFuncPair.users.add(new AppFuncUser("", EacRACFProfileDialog.ACCESS_CHOICES[0]));
				useraccessSelection = appFuncPair.users.size() - 1;
				initCurrentUserAccesses();
			}
		});
		Button removeaccessUserButton = new Button(useraccessGroup, SWT.PUSH);
		removeaccessUserButton.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
		removeaccessUserButton.setText("R&emove");
		removeaccessUserButton.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected(SelectionEvent e) {
				updateCurrentValues();
				// The pair is taken from the table's current selection, and the user index from
				// useraccessSelection.
				int selection = appTable.getTable().getSelectionIndex();
				if (selection < 0 || selection >= profile.applications.size()) {
					return;
				}
				AppFuncPair appFuncPair = (AppFuncPair) profile.applications.get(selection);
				int selection2 = useraccessSelection;
				if (selection2 < 0 || selection2 >= appFuncPair.users.size()) {
					return;
				}
				appFuncPair.users.remove(selection2);
				// useraccessSelection is not reset, so the row that moves into the removed index
				// is selected after the refill. If the last row was removed, the index is out of
				// range and Table.select ignores it.
				initCurrentUserAccesses();
			}
		});

		// Both calls need every widget above to exist, so they come last.
		setHelpIds();
		initValues();
		return composite;
	}
	/**
	 * Sets the context help ids of the dialog controls.
	 */
	protected void setHelpIds() {
		EacPlugin.setHelp(descriptionText, "eac_profile_dialog_description");
		EacPlugin.setHelp(appTable.getTable(), "eac_profile_dialog_app");
		EacPlugin.setHelp(userAccessTable.getTable(), "eac_profile_dialog_users");
	}

	/**
	 * The description is copied into the profile before any refill, because initValues resets the
	 * field from profile.description and would otherwise discard typed text.
	 */
	private void updateCurrentValues() {
		profile.description = descriptionText.getText();
	}
	
	/**
	 * Refills both tables from the profile and reselects appSelection; select(-1) leaves no row
	 * selected.
	 */
	protected void initValues() {
		profileCombo.setText(ParserUtil.asNonNullString(profile.profileName));
		descriptionText.setText(ParserUtil.asNonNullString(profile.description));
		appTable.setObjects(profile.applications);
		appTable.getTable().select(appSelection);
		initCurrentUserAccesses();
	}

	private void initCurrentUserAccesses() {
		// The user rows are those of the application named by appSelection; otherwise the user
		// table is emptied.
		if (appSelection >= 0 && appSelection < profile.applications.size()) {
			AppFuncPair appFuncPair = (AppFuncPair) profile.applications.get(appSelection);
			userAccessTable.setObjects(appFuncPair.users);
		} else {
			userAccessTable.setObjects(new ArrayList());
		}
		// A useraccessSelection of -1 leaves no user row selected.
		userAccessTable.getTable().select(useraccessSelection);
	}

	protected void okPressed() {
		// Copied before isValid, so the profile holds the typed description even when OK is
		// refused.
		updateCurrentValues();
		if (!isValid()) {
			return;
		}
		super.okPressed();
	}
	
	protected boolean isValid() {
		return true;
	}


	protected Point getInitialSize() {
		return new Point(800, 600);
	}

	/**
	 * Returns the object passed to the constructor, which now carries the edits.
	 */
	public EacProfile getProfile() {
		return profile;
	}
	
	/**
	 * Combo column for the pair table. Each pair is shown as name.func, and choicesMap maps the
	 * chosen text back to its two parts.
	 */
	class ApplicationFunctionViewer extends ComboViewer {
		/**
		 * Keyed by displayed text in appsChoices order; each value is a {name, func} array.
		 */
		private LinkedHashMap choicesMap = new LinkedHashMap();
		private String[] displayedAppsChoices;
		
		public ApplicationFunctionViewer(boolean editable, String tableName) {
			super(editable, tableName);
			displayedAppsChoices = new String[appsChoices.length];
			for (int i = 0; i < appsChoices.length; i++) {
				String appfunc = appsChoices[i];
				// For example, "PAY.INQ" splits into "PAY" and "INQ", and "A.B.C" splits at the
				// first dot into "A" and "B.C".
				int ndx = appfunc.indexOf('.');
				String index = appfunc.substring(0, ndx);
				String subindex = appfunc.substring(ndx + 1);
				String displayedValue = buildDisplayedValue(index, subindex);
				choicesMap.put(displayedValue, new String[] {index, subindex});
				displayedAppsChoices[i] = displayedValue;
			}
		}
		
		public String[] getChoices(Object object) {
			return displayedAppsChoices;
		}
		
		public String getDisplayedValue(Object object) {
			AppFuncPair appFuncPair = (AppFuncPair) object;
			return buildDisplayedValue(appFuncPair.name, appFuncPair.func);
		}

		public void setDisplayedValue(Object object, String newValue) {
			// newValue must be one of displayedAppsChoices, since only those keys map to a pair.
			String[] names = (String[]) choicesMap.get(newValue);
			AppFuncPair appFuncPair = (AppFuncPair) object;
			appFuncPair.name = names[0];
			appFuncPair.func = names[1];
		}
		
		public String[] getDefaultAppFunc() {
			Collection collection = choicesMap.values();
			// Takes the first inserted entry; the Add button checks that appsChoices is non-empty
			// before calling this.
			return (String[]) collection.iterator().next();
		}

		private String buildDisplayedValue(String name, String func) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(name);
			// The dot is added only when both parts are non-blank, so ("PAY", "") shows as "PAY"
			// and ("", "INQ") as "INQ". Neither part may be null, since trim is called on both.
			if (name.trim().length() > 0 && func.trim().length() > 0) {
				buffer.append('.');
			}
			buffer.append(func);
			return buffer.toString();
		}
	}
}
