/*
 * A resizable JFace title-area dialog that edits an EacProfile object in place. It shows the
 * profile name read-only and the description as free text. One editable table lists
 * application/function pairs, and a second table lists the users and access levels of the pair
 * that is selected. The two tables are linked through the appSelection and useraccessSelection
 * indices: choosing an application row reloads the user table from that pair's users. Every
 * handler first calls updateCurrentValues so the typed description is saved before initValues
 * rewrites the widgets from the model. OK closes the dialog only when isValid passes.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.validator.ValueValidator;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class EacProfileDialog extends TitleAreaDialog {
	
	public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."}; 

	/**
	 * Combo cell viewer for the application column. Its choice text has the form "app.func", and
	 * choicesMap maps each displayed text back to its two parts. It is an inner class because its
	 * constructor reads the enclosing dialog's appsChoices, so that field must be set before the
	 * viewer is created.
	 */
	class ApplicationFunctionViewer extends TableEditOrganizerPlus.ComboViewer {

		private String[] displayedAppsChoices;
		/**
		 * Keyed by displayed text in insertion order. If two entries display the same way, the
		 * later parts replace the earlier ones, but the entry keeps its first position.
		 */
		private LinkedHashMap<String, String[]> choicesMap = new LinkedHashMap<String, String[]>();

		public ApplicationFunctionViewer(boolean editable, String title) {
			super(editable, title);

			// init the choices:
			displayedAppsChoices = new String[appsChoices.length];
			int i=0;
			// Each entry is split at its first dot. For example, "PAY.RUN.X" gives app "PAY" and
			// func "RUN.X", and its displayed value is "PAY.RUN.X".
			for (String appsChoice : appsChoices) {
				final int indexOf = appsChoice.indexOf('.');
				final String app = appsChoice.substring(0, indexOf);
				final String func = appsChoice.substring(indexOf + 1);
				String displayed = buildDisplayedValue(app, func);
				choicesMap.put(displayed, new String[] { app, func});
				displayedAppsChoices[i++] = displayed;
			}
		}

		@Override
		public String[] getChoices(Object object) {
			return displayedAppsChoices;
		}

		@Override
		public String getDisplayedValue(Object o) {
			EacProfile.AppFuncPair p = (EacProfile.AppFuncPair)o;
			return buildDisplayedValue(p.name, p.func);
		}

		@Override
		public void setDisplayedValue(Object o, String value) {
			String[] split = choicesMap.get(value);
			EacProfile.AppFuncPair p = (EacProfile.AppFuncPair)o;
			p.name=split[0];
			p.func=split[1];
		}
		/**
		 * Returns the parts of the first choice in insertion order. The Add handler checks that
		 * appsChoices is non-empty before calling this, because an empty map has no first value.
		 */
		public String[] getDefaultAppFunc(){
			return choicesMap.values().iterator().next();
		}

	}


	/**
	 * The order matters: the first entry is the access given to a newly added user.
	 */
	static final String[] ACCESS_CHOICES = new String[] { "NONE", "READ", "UPDATE", "CONTROL", "ALTER" };

	EacProfile profile;

	private Text profileCombo;
	private Text descriptionText;

	/**
	 * Row index into profile.applications whose users are shown. A value of -1 means no
	 * application is selected.
	 */
	int appSelection = 0;
	/**
	 * Row index into the current pair's users. A value of -1 means no user row is selected.
	 */
	int useraccessSelection = 0;
	private String[] appsChoices;

	/**
	 * Adds the dot only when both parts are non-blank. ("PAY", "RUN") gives "PAY.RUN", while
	 * ("PAY", "") gives "PAY". This builder is used both for the choices and for error messages.
	 */
	private String buildDisplayedValue(String name, String func) {
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		if (name.trim().length()>0 && func.trim().length()>0){
			sb.append('.');
		}
		sb.append(func);
		return sb.toString();
	}

	/**
	 * Keeps the profile and choices by reference. All edits go into this profile object, which
	 * getProfile later returns.
	 */
	public EacProfileDialog(Shell parentShell, EacProfile profile, String[] appsChoices) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.profile = profile;
		this.appsChoices = appsChoices;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.createTitle(SclmPlugin.getString("EacProfileDialog.Title")));
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
		// The minimum size is the shell's preferred size at the moment this runs.
		newShell.setMinimumSize(newShell.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	TableEditOrganizerPlus appTable;
	TableEditOrganizerPlus userAccessTable;
	ApplicationFunctionViewer appsViewer;

	/**
	 * Builds all widgets first and then calls setHelpIds and initValues last, because both need
	 * every table to exist.
	 */
	protected Control createDialogArea(Composite parent) {
		setTitle(SclmPlugin.getString("EacProfileDialog.Title"));
		setMessage(SclmPlugin.getString("EacProfileDialog.WindowDescription"));
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final Composite innerComposite = new Composite(composite, SWT.NONE);
		innerComposite.setLayout(new GridLayout(2, false));
		innerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label l1 = new Label(innerComposite, SWT.NONE);
		l1.setText(SclmPlugin.getString("EacProfileDialog.Profile"));

		// A read-only text field despite its name. The profile name can be seen but not changed
		// here.
		profileCombo = new Text(innerComposite, SWT.READ_ONLY | SWT.BORDER);
		profileCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		profileCombo.setText(profile.profileName);
		profileCombo.setEditable(false);


		l1 = new Label(innerComposite, SWT.NONE);
		l1.setText(SclmPlugin.getString("EacProfileDialog.Description"));
		l1.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false));
		descriptionText = new Text(innerComposite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		descriptionText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite appComposite = new Composite(innerComposite, SWT.NONE);
		GridData data_ = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		appComposite.setLayoutData(data_);
		appComposite.setLayout(new GridLayout(2, false));

		Group groupApp = new Group(appComposite, SWT.NONE);
		groupApp.setText(SclmPlugin.getString("EacProfileDialog.ApplicationFunction"));
		GridData data2 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		groupApp.setLayoutData(data2);
		groupApp.setLayout(new GridLayout(2, false));
		appsViewer = new ApplicationFunctionViewer(true, SclmPlugin.getString("EacProfileDialog.ApplicationFunction"));
		appTable = new TableEditOrganizerPlus(groupApp, SWT.FULL_SELECTION | SWT.BORDER, true, new int[] {200}, new TableEditOrganizerPlus.FieldViewer[]{ appsViewer});
		Table table = appTable.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData gdd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		// Makes the table tall enough for about fifteen rows.
		gdd.heightHint = table.getItemHeight() * 15;
		table.setLayoutData(gdd);

		appTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Saves the description first, then records the new row and clears the user
				// selection before loading that application's users.
				updateCurrentValues();
				appSelection = appTable.getTable().getSelectionIndex();
				useraccessSelection = -1;
				initCurrentUserAccesses();
			}
		});
		appTable.getTable().addControlListener(new ControlAdapter() {
			// Splits the client width evenly with integer division. For example, 301 px over 1
			// column gives 301, and 301 px over 2 columns gives 150 each.
			public void controlResized(ControlEvent e) {
				Rectangle area = appTable.getTable().getClientArea();
				int width = area.width;
				int count = appTable.getTable().getColumnCount();
				for (TableColumn column : appTable.getTable().getColumns()) {
					column.setWidth(width / count);
				}
				appTable.getTable().redraw();
			}
		});

		Button buttonAddApplication = new Button(groupApp, SWT.NONE);
		buttonAddApplication.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true));
		buttonAddApplication.setText(SclmPlugin.getString("Buttons.Add"));
		buttonAddApplication.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Copies the typed description into the profile before initValues, which reloads
				// the description text from the profile and would otherwise discard it.
				updateCurrentValues();
				if (appsChoices.length == 0) {
					return;
				}

				// The new pair takes the first available choice, and it becomes the selected row
				// with no user selected.
				EacProfile.AppFuncPair pair = new EacProfile.AppFuncPair();
				String[] defaultAppFunc = appsViewer.getDefaultAppFunc();
				pair.name = defaultAppFunc[0];
				pair.func = defaultAppFunc[1];
				profile.applications.add(pair);

				appSelection = profile.applications.size()-1;
				useraccessSelection = -1;
				initValues();
			}
		});


		Button buttonRemoveApplication = new Button(groupApp, SWT.NONE);
		buttonRemoveApplication.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
		buttonRemoveApplication.setText(SclmPlugin.getString("Buttons.Remove"));
		buttonRemoveApplication.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateCurrentValues();

				// Reads the table's live selection rather than appSelection. Nothing happens when
				// no row is selected.
				int tableSelectionIndex = appTable.getTable().getSelectionIndex();
				if (tableSelectionIndex < 0 || tableSelectionIndex >= profile.applications.size()){
					return;
				}
				profile.applications.remove(tableSelectionIndex);
				useraccessSelection = -1;
				initValues();
				// Refilling the table drops the removed row's selection, which sets appSelection to
				// -1; the row now at that index, or the new last one, is selected instead.
				appSelection = Math.min(tableSelectionIndex, profile.applications.size() - 1);
				appTable.getTable().select(appSelection);
				initCurrentUserAccesses();
			}
		});

		Group groupUserAccess = new Group(appComposite, SWT.NONE);
		data2 = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		groupUserAccess.setLayoutData(data2);
		groupUserAccess.setLayout(new GridLayout(2, false));
		groupUserAccess.setText(SclmPlugin.getString("EacProfileDialog.UserAccess"));

		TableEditOrganizerPlus.FieldViewer[] userViewers = new TableEditOrganizerPlus.FieldViewer[]{
				new TableEditOrganizerPlus.TextViewer(true, SclmPlugin.getString("EacProfileDialog.User")){
					public String getDisplayedValue(Object o) {
						EacProfile.AppFuncUser appfunc = (EacProfile.AppFuncUser)o;
						return appfunc.userName;
					}
					public void setDisplayedValue(Object o, String u) {
						EacProfile.AppFuncUser appfunc = (EacProfile.AppFuncUser)o;
						appfunc.userName = u.toUpperCase();
					}
				},
				new TableEditOrganizerPlus.ComboViewer(true, SclmPlugin.getString("EacProfileDialog.Access")){
					public String[] getChoices(Object object) {
						return ACCESS_CHOICES;
					}
					public void setDisplayedValue(Object o, String access) {
						EacProfile.AppFuncUser appfunc = (EacProfile.AppFuncUser)o;
						appfunc.access = access;
					}
					public String getDisplayedValue(Object o) {
						EacProfile.AppFuncUser appfunc = (EacProfile.AppFuncUser)o;
						return appfunc.access ;
					}
				}
		};

		// only the user column is validated
		userAccessTable = new TableEditOrganizerPlus(groupUserAccess, SWT.FULL_SELECTION | SWT.BORDER, true, null, userViewers
				,new TableEditOrganizerPlus.FieldValidator[]{
					new TableEditOrganizerPlus.FieldValidator(){
						// Clears any old error message, then checks the typed name with
						// ValueValidator. A non-zero result shows the invalid name in the title
						// area and rejects the edit; a zero result tells the table that the object
						// changed.
						protected boolean isDisplayedValueValid0(Object o, String displayedValue) {
							EacProfileDialog.this.setErrorMessage(null);
							final int isValid = ValueValidator.isValid(displayedValue, 223, true);

							if (isValid != 0){
								EacProfileDialog.this.setErrorMessage(SclmPlugin.getString("EacProfileDialog.InvalidUserName") + " " + displayedValue);
								return false;
							}
							if (isValid == 0){
								userAccessTable.fireObjectChanged();
							}
							return isValid == 0;
						}
					},
					null
		});
		// Lays out the user table the same way as the application table: header and lines visible,
		// and a height of about fifteen rows.
		table = userAccessTable.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData gdd_ = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		gdd_.heightHint = table.getItemHeight() * 15;
		table.setLayoutData(gdd_);

		userAccessTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateCurrentValues();
				// Only the user row index changes; the application selection stays as it is.
				useraccessSelection = userAccessTable.getTable().getSelectionIndex();
			}
		});
		userAccessTable.getTable().addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = userAccessTable.getTable().getClientArea();
				int width = area.width;
				int count = userAccessTable.getTable().getColumnCount();
				for (TableColumn column : userAccessTable.getTable().getColumns()) {
					column.setWidth(width / count);
				}
				userAccessTable.getTable().redraw();
			}
		});

		Button buttonAddUserAccess = new Button(groupUserAccess, SWT.NONE);
		buttonAddUserAccess.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, true));
		buttonAddUserAccess.setText(SclmPlugin.getString("EacProfileDialog.Add"));
		buttonAddUserAccess.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A user can be added only while an application row is selected. The new entry is
				// "USER" with access "NONE", and it becomes the selected user row.
				updateCurrentValues();

				if (appSelection < 0 || appSelection >= profile.applications.size()){
					return;
				}
				EacProfile.AppFuncPair pair = (EacProfile.AppFuncPair) profile.applications.get(appSelection);
				pair.users.add(new EacProfile.AppFuncUser("USER", ACCESS_CHOICES[0]));
				useraccessSelection = pair.users.size()-1;
				initCurrentUserAccesses();
			}
		});


		Button buttonRemoveUserAccess = new Button(groupUserAccess, SWT.NONE);
		buttonRemoveUserAccess.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
		buttonRemoveUserAccess.setText(SclmPlugin.getString("EacProfileDialog.Remove"));
		buttonRemoveUserAccess.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateCurrentValues();

				// The pair is found from the application table's live selection, and the user to
				// remove is found from useraccessSelection. If either index is out of range,
				// nothing is removed.
				int tableSelectionIndex = appTable.getTable().getSelectionIndex();
				if (tableSelectionIndex < 0 || tableSelectionIndex >= profile.applications.size()){
					return;
				}
				EacProfile.AppFuncPair pair = (EacProfile.AppFuncPair) profile.applications.get(tableSelectionIndex);

				if (useraccessSelection < 0 || useraccessSelection >= pair.users.size()){
					return;
				}
				pair.users.remove(useraccessSelection);
				initCurrentUserAccesses();
			}
		});


		setHelpIds();
		initValues();

		return composite;
	}

	/**
	 * Attaches context-help ids to the description field and both tables, so it must run after
	 * those widgets exist.
	 */
	protected void setHelpIds(){
		SclmPlugin.setHelp(descriptionText, "eac_profile_description");
		SclmPlugin.setHelp(appTable.getTable(), "eac_profile_app");
		SclmPlugin.setHelp(userAccessTable.getTable(), "eac_profile_users");
	}

	/**
	 * Only the description is copied back here. Table edits already reach the model through the
	 * viewers' setDisplayedValue methods.
	 */
	final void updateCurrentValues(){
		profile.description = descriptionText.getText();
	}

	/**
	 * Rewrites every widget from the profile. Null names or descriptions are shown through
	 * ParserUtil.asNonNullString, and selecting appSelection when it is -1 or past the end selects
	 * nothing in SWT.
	 */
	protected void initValues(){
		profileCombo.setText(ParserUtil.asNonNullString(profile.profileName));
		descriptionText.setText(ParserUtil.asNonNullString(profile.description));
		appTable.setObjects(profile.applications);
		appTable.getTable().select(appSelection);
		initCurrentUserAccesses();
	}

	/**
	 * When appSelection is out of range, the user table is emptied.
	 */
	final void initCurrentUserAccesses(){
		// When the selected application is in range, the table is bound to that pair's users list
		// itself, not to a copy.
		if (appSelection >= 0 && appSelection<profile.applications.size()){
			EacProfile.AppFuncPair p = (EacProfile.AppFuncPair) profile.applications.get(appSelection);
			userAccessTable.setObjects(p.users);
		} else {
			userAccessTable.setObjects(new ArrayList<Object>());
		}
		// A useraccessSelection of -1 leaves the user table with no selection.
		userAccessTable.getTable().select(useraccessSelection);
	}

	/**
	 * Requires at least one application, and at least one user for each application. The first
	 * application without users is selected, its empty user list is shown, and its displayed name
	 * is added to the error message.
	 */
	protected boolean isValid(){
		setErrorMessage(null);
		updateCurrentValues();
		
		if (profile.applications.size() == 0){
			setErrorMessage(SclmPlugin.getString("EacProfileDialog.Msg.NoApplications"));
			return false;
		}
		
		int i = 0;
		// The cast is needed because profile.applications is iterated as AppFuncPair elements.
		for (EacProfile.AppFuncPair pair: (List<EacProfile.AppFuncPair>) profile.applications){
			// Selecting row i through the table and reading the index back keeps appSelection
			// equal to what the table actually shows.
			if (pair.users.size() == 0){
				appTable.getTable().setSelection(i);
				appSelection = appTable.getTable().getSelectionIndex();
				useraccessSelection = -1;
				initCurrentUserAccesses();
				setErrorMessage(SclmPlugin.getString("EacProfileDialog.Msg.Nousers") + buildDisplayedValue(pair.name, pair.func));
				return false;
			}
			
			i++;
		}
		
		return true;
	}

	/**
	 * Keeps the dialog open and shows isValid's error message until the profile passes validation.
	 */
	protected void okPressed() {
		if (!isValid()){
			return;
		}
		super.okPressed();
	}
	/**
	 * Returns the same object given to the constructor, with all edits already applied to it.
	 */
	public EacProfile getProfile(){
		return profile;
	}

}
