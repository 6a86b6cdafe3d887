/*
 * Edits one translator of a language definition in a resizable, tabbed title-area dialog. Edits
 * reach the TranslatorManager only after every tab passes validation on OK, except allocations,
 * which the manager receives as soon as a nested dialog is confirmed. Each tab is an inner
 * TranslatorTab subclass. The dialog drives the same lifecycle across all of them in list order:
 * build widgets, register listeners and help IDs, load from the manager, and later validate and
 * save. The main tab at index 0 and the allocations tab at index 1 always exist. The option-set
 * and condition tabs at indexes 2 and 3 exist only while the main tab's function is BUILD.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.managers.TranslatorManager;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Flmincls;
import com.bramemex.auz.core.parser.Flmtcond;
import com.bramemex.auz.core.parser.Flmtopts;
import com.bramemex.auz.core.parser.Flmtrnsl;
import com.bramemex.auz.core.parser.Relation;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TriStateButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The title area shows the title and description of whichever tab is selected. Any tab's
 * validation error replaces that text until the selection changes or the error is cleared.
 */
public class TranslatorDialog extends TitleAreaDialog {

	public static final String[] copyright = new String[] { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };

	/**
	 * Holds the tab objects in the same order as their TabItems in folder, so a folder selection
	 * index picks the matching tab object. showBuildOptions keeps this alignment by only ever
	 * adding or removing the last two entries.
	 */
	private List<TranslatorTab> tabs;
	private TabFolder folder;
	/**
	 * Holds the translator being edited together with its allocations, option sets and conditions.
	 * Tabs read it in loadData. They write it back in saveData, except the allocations tab, which
	 * changes it directly.
	 */
	private TranslatorManager manager;
	/**
	 * Supplies group names, types, the other translators of the language definition and the editor
	 * used for validation and localized messages.
	 */
	private LangDefWizard wizard;

	public TranslatorDialog(Shell parent, LangDefWizard wizard, TranslatorManager manager) {
		super(parent);
		// Adds RESIZE to the default shell style so the user can enlarge the tab contents;
		// constrainShellSize sets the lower size bound.
		setShellStyle(SWT.RESIZE | getShellStyle());
		this.wizard = wizard;
		this.manager = manager;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		folder = new TabFolder(composite, SWT.NONE);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// List positions matter: preferences at 0, allocations at 1, options at 2, conditions at
		// 3. showBuildOptions and the folder listener both depend on these indexes.
		tabs = new ArrayList<TranslatorTab>(4);
		tabs.add(new TranslatorPreferencesTab());
		tabs.add(new TranslatorAllocationsTab());
		tabs.add(new TranslatorOptionsTab());
		tabs.add(new TranslatorConditionsTab());
		// Every tab builds its controls before any listener is registered. A listener in one tab
		// (preferences updateControls calling showBuildOptions) reaches into the folder and the
		// other tabs, so those must already exist.
		for (TranslatorTab t : tabs) {
			t.createControl(folder);
		}
		setListeners();
		setHelpIds();
		// Loading happens after listeners and help IDs are in place, and before any updateControls
		// call, so the enablement logic below sees the loaded values rather than widget defaults.
		initValues();
		// Runs the preferences logic once on the loaded data. If the loaded function is not BUILD,
		// this already removes the option and condition tabs before the dialog is shown.
		tabs.get(0).updateControls();
		// The folder starts with its first tab selected and fires no selection event for that, so
		// the first tab's title and description are set here by hand.
		tabs.get(0).setTitles();
		return composite;
	}

	private void setListeners() {
		folder.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Clears an error left by another tab's validation, since that message would not
				// describe the tab now shown.
				setErrorMessage(null);
				// Relies on tabs and folder items sharing the same order, so the selection index
				// picks the matching tab object.
				tabs.get(folder.getSelectionIndex()).setTitles();
			}
		});
		for (TranslatorTab t : tabs) {
			t.setListeners();
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.createTitle(SclmPlugin.getString("FLMTRNSL.Title"))); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}

	@Override
	protected void constrainShellSize() {
		super.constrainShellSize();
		// The shell's preferred size, computed once its contents exist, becomes the minimum size.
		// The user can enlarge the dialog but never shrink it below what the tabs need.
		getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	private void setHelpIds() {
		for (TranslatorTab t : tabs) {
			t.setHelpIDs();
		}
	}

	private void initValues() {
		for (TranslatorTab t : tabs) {
			t.loadData();
		}
	}

	/**
	 * Checks tabs in list order and stops at the first failure, bringing that tab to the front so
	 * its error message and focused widget are visible. Later tabs are not checked, so only one
	 * error is shown at a time.
	 */
	protected boolean isValid() {
		for (TranslatorTab t : tabs) {
			if (!t.isValid()) {
				folder.setSelection(t.getTab());
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void okPressed() {
		// Validation runs before any tab saves, so no tab writes into the manager while another
		// holds invalid input. Returning without calling super keeps the dialog open for
		// correction.
		if (!isValid())
			return;
		// Only tabs still in the list are saved; option and condition tabs removed by
		// showBuildOptions are never saved.
		for (TranslatorTab t : tabs) {
			t.saveData();
		}
		super.okPressed();
	}

	/**
	 * Called from the preferences tab's updateControls each time the function, call method or
	 * input-list checkbox changes. The size checks make repeated calls harmless: showing when four
	 * tabs exist, or hiding when two exist, does nothing.
	 */
	protected void showBuildOptions(boolean show) {
		if (show) {
			if (tabs.size() == 2) {
				// Freshly built tab objects re-read the manager's options and conditions in their
				// constructors. They then run the same listener, help and load steps that
				// createDialogArea runs for the initial tabs.
				tabs.add(new TranslatorOptionsTab());
				tabs.get(2).createControl(folder);
				tabs.add(new TranslatorConditionsTab());
				tabs.get(3).createControl(folder);
				for (TranslatorTab t : tabs.subList(2, 4)) {
					t.setListeners();
					t.setHelpIDs();
					t.loadData();
				}
			}
		} else {
			if (tabs.size() == 4) {
				// Disposing a TabItem removes it from the folder. List entry 3 is removed before
				// entry 2 so that index 2 still points at the options tab when it is removed.
				tabs.get(2).getTab().dispose();
				tabs.get(3).getTab().dispose();
				tabs.remove(3);
				tabs.remove(2);
			}
		}
	}

	/**
	 * Base of every tab. The expected call order is createControl, setListeners, setHelpIDs and
	 * loadData, then updateControls, isValid and saveData as the user acts. Subclasses are inner
	 * classes, so calls such as setErrorMessage, setMessage, setTitle and getShell act on the
	 * enclosing dialog.
	 */
	private abstract class TranslatorTab {

		/**
		 * Created in createControl and null before it; the dialog selects or disposes it to show
		 * or drop the tab.
		 */
		protected TabItem tab;
		protected String title;
		protected String tabTitle;
		protected String message;

		public TabItem getTab() {
			return tab;
		}

		public abstract void createControl(TabFolder tabFolder);

		public abstract void setHelpIDs();

		public abstract void setListeners();

		public abstract void updateControls();

		public abstract void saveData();

		public abstract void loadData();

		public abstract boolean isValid();

		/**
		 * Shows this tab's own title and description in the dialog's title area; the folder
		 * listener calls it on each tab switch.
		 */
		protected void setTitles() {
			setMessage(message);
			setTitle(title);
		}
	}

	/**
	 * Edits the conditions under which the translator runs: a group filter, a list of relations on
	 * earlier translators' return codes, and an action. It works on a single Flmtcond that
	 * saveData hands back to the manager.
	 */
	class TranslatorConditionsTab extends TranslatorTab {
		private Button allButton;
		private Button includeButton;
		private Button excludeButton;
		private org.eclipse.swt.widgets.List groupListBox;
		private Combo translatorCombo;
		private Combo relationCombo;
		private AUZTextWidget returnCodeText;
		private Button addButton;
		private Button removeButton;
		private org.eclipse.swt.widgets.List relationListBox;
		private Combo actionCombo;

		/**
		 * The condition object being edited. A new one is created when the manager holds none, so
		 * later calls never meet a null here.
		 */
		private Flmtcond flmtcond;
		private String[] groups;
		/**
		 * Choices for the translator combo: "*" first, then the names of labeled BUILD translators
		 * that come before the one being edited.
		 */
		private String[] translatorLabels;
		private Localizer localizer;

		public TranslatorConditionsTab() {
			super();
			this.tabTitle = SclmPlugin.getString("FLMTRNSL.FLMTCOND.TabTitle");
			this.title = SclmPlugin.getString("FLMTRNSL.FLMTCOND.Title");
			this.message = SclmPlugin.getString("FLMTRNSL.FLMTCOND.Description");
			// Reading getFlmtcond once and keeping the object means every later change in this tab
			// is made on that same instance.
			this.flmtcond = manager.getFlmtcond() == null ? new Flmtcond(null) : manager.getFlmtcond();
			this.groups = wizard.getGroups();
			this.localizer = wizard.editor.getAUZRemoteTools().getLocalizer();
			List<String> trs = new LinkedList<String>();
			List<Flmtrnsl> all = wizard.getLangDefManager().getFlmtrnsls();
			trs.add("*"); //$NON-NLS-1$
			String ignore = manager.getFlmtrnsl().getName();
			// Skips translators whose function is not BUILD or whose name is blank. It stops at
			// the first labeled BUILD translator whose name matches the current one; when the
			// current name is null, all labeled BUILD translators are taken. Example: A BUILD, B
			// PARSE, C BUILD unnamed, D BUILD current, E BUILD gives "*", A.
			for (Flmtrnsl tr : all) {
				boolean isBuild = "BUILD".equals(tr.getFunction()); //$NON-NLS-1$
				boolean isLabeled = tr.getName() != null && tr.getName().trim().length() > 0;
				if (!isBuild || !isLabeled)
					continue;
				if (ignore != null && tr.getName().equals(ignore)) // only translators before the current one
					break;
				trs.add(tr.getName());
			}
			this.translatorLabels = trs.toArray(new String[trs.size()]);
		}

		public void createControl(TabFolder folder) {
			tab = new TabItem(folder, SWT.NONE);
			tab.setText(tabTitle);

			Composite composite = new Composite(folder, SWT.NONE);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			composite.setLayout(new GridLayout(1, false));

			Group groupCriteriaGroup = new Group(composite, SWT.NONE);
			groupCriteriaGroup.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.GroupCriteria"));
			groupCriteriaGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			groupCriteriaGroup.setLayout(new GridLayout(2, false));

			Composite rb = new Composite(groupCriteriaGroup, SWT.NONE);
			rb.setLayout(new GridLayout(1, false));
			allButton = new Button(rb, SWT.RADIO);
			allButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.AllGroups"));
			allButton.setSelection(true);
			includeButton = new Button(rb, SWT.RADIO);
			includeButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.IncludeGroups"));
			excludeButton = new Button(rb, SWT.RADIO);
			excludeButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.ExcludeGroups"));

			// Multi-selection list of groups, sized to about seven rows. It is filled in loadData
			// and enabled only for the include and exclude criteria.
			groupListBox = new org.eclipse.swt.widgets.List(groupCriteriaGroup,
					SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.heightHint = groupListBox.getItemHeight() * 7;
			groupListBox.setLayoutData(data);

			Group relationGroup = new Group(composite, SWT.NONE);
			relationGroup.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.When"));
			relationGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			GridLayout layout = new GridLayout(2, false);
			// Two columns: each label sits left of its input. The Add/Remove button column then
			// lands to the left of the relation list below it.
			relationGroup.setLayout(layout);

			// left-hand side group
			Label label = new Label(relationGroup, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.Translator"));
			translatorCombo = new Combo(relationGroup, SWT.READ_ONLY);
			translatorCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			label = new Label(relationGroup, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.Relation"));
			relationCombo = new Combo(relationGroup, SWT.READ_ONLY);
			relationCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// Relation choices come from a comma-separated resource string. The combo is
			// read-only, so its text is one of these values or empty.
			String[] relations = SclmPlugin.getString("FLMTRNSL.FLMTCOND.Relation.Values").split(","); //$NON-NLS-1$ //$NON-NLS-2$
			relationCombo.setItems(relations);
			label = new Label(relationGroup, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.ReturnCode"));
			returnCodeText = new AUZTextWidget(relationGroup, SWT.BORDER);
			returnCodeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			returnCodeText.setType(302);
			// Holds Add and Remove stacked in one grid cell so they sit together beside the
			// relation list.
			Composite buttons = new Composite(relationGroup, SWT.NONE);
			buttons.setLayout(new GridLayout(1, false));
			buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			addButton = new Button(buttons, SWT.PUSH);
			addButton.setText(SclmPlugin.getString("Buttons.Add"));
			addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			removeButton = new Button(buttons, SWT.PUSH);
			removeButton.setText(SclmPlugin.getString("Buttons.Remove"));
			removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

			// relations
			relationListBox = new org.eclipse.swt.widgets.List(relationGroup, SWT.V_SCROLL | SWT.BORDER);
			data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.heightHint = relationListBox.getItemHeight() * 5;
			relationListBox.setLayoutData(data);

			Group actionGroup = new Group(composite, SWT.NONE);
			actionGroup.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
			actionGroup.setLayout(new GridLayout(2, false));
			actionGroup.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.Action"));
			label = new Label(actionGroup, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.FLMTCOND.Action"));
			actionCombo = new Combo(actionGroup, SWT.READ_ONLY);
			actionCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// Action choices, like the relation choices, come from a comma-separated resource and
			// are chosen through a read-only combo.
			String[] actions = SclmPlugin.getString("FLMTRNSL.FLMTCOND.Action.Values").split(","); //$NON-NLS-1$ //$NON-NLS-2$
			actionCombo.setItems(actions);
			tab.setControl(composite);
		}

		public void setHelpIDs() {
			SclmPlugin.setHelp(allButton, "flmtrnsl_flmtcond_all");
			SclmPlugin.setHelp(includeButton, "flmtrnsl_flmtcond_include");
			SclmPlugin.setHelp(excludeButton, "flmtrnsl_flmtcond_exclude");
			SclmPlugin.setHelp(actionCombo, "flmtrnsl_flmtcond_action");
			SclmPlugin.setHelp(translatorCombo, "flmtrnsl_flmtcond_translator");
			SclmPlugin.setHelp(relationCombo, "flmtrnsl_flmtcond_relation");
			SclmPlugin.setHelp(returnCodeText, "flmtrnsl_flmtcond_returncode");
			SclmPlugin.setHelp(relationListBox, "flmtrnsl_flmtcond_relations");
			SclmPlugin.setHelp(groupListBox, "flmtrnsl_flmtcond_groups");
			SclmPlugin.setHelp(addButton, "flmtrnsl_flmtcond_add");
			SclmPlugin.setHelp(removeButton, "flmtrnsl_flmtcond_remove");
		}

		public void setListeners() {
			groupListBox.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					// Clears the "groups required" error from isValid as soon as the user picks or
					// changes a group.
					setErrorMessage(null);
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			relationListBox.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// A selected relation can be removed only when the conditions were not
					// generated; updateControls turns Remove off again whenever nothing is
					// selected.
					removeButton.setEnabled((!flmtcond.isGenerated()));
				}
			});

			SelectionListener listener = new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					updateControls();
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
			};
			// Switching between all, include and exclude only changes whether the group list is
			// enabled, which updateControls decides.
			allButton.addSelectionListener(listener);
			includeButton.addSelectionListener(listener);
			excludeButton.addSelectionListener(listener);

			addButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// A relation is added only after the translator, relation and return code all
					// pass isRelationInputValid. On failure the error and focus are set there and
					// nothing is added.
					if (isRelationInputValid()) {
						relationListBox.add(buildWhenRelation(translatorCombo.getText(), relationCombo.getText(),
								returnCodeText.getText()));
						// clear input to allow for easier
						// editing
						translatorCombo.select(0);
						relationCombo.setText(""); //$NON-NLS-1$
						returnCodeText.setText(""); //$NON-NLS-1$
					}
				}
			});
			removeButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int select = relationListBox.getSelectionIndex();
					// The range check keeps a click with no selection from removing anything;
					// updateControls then disables Remove because the selection is gone.
					if (select >= 0 && select < relationListBox.getItemCount())
						relationListBox.remove(select);
					updateControls();
				}
			});
		}

		public void updateControls() {
			// Remove is only ever turned off here; enabling it is left to the relation list's
			// selection listener.
			if (relationListBox.getSelectionIndex() == -1)
				removeButton.setEnabled(false);

			if (allButton.getSelection()) {
				groupListBox.setEnabled(false);
			} else {
				groupListBox.setEnabled(true);
			}
			// Generated conditions lock every input through setEnabled. The group list and
			// relation list are not part of setEnabled, and the group list is toggled just above,
			// so both stay as set there.
			if (flmtcond.isGenerated()){				
				setEnabled(false);
			}
		}

		public void saveData() {
			StringBuilder sb = new StringBuilder();
			// Joins the selected groups with commas and drops the trailing comma, so DEV and TEST
			// become "DEV,TEST". okPressed runs isValid first, and isValid demands at least one
			// group for include and exclude, so the builder is not empty here.
			if (!allButton.getSelection()) {
				for (String group : groupListBox.getSelection()) {
					sb.append(group).append(","); //$NON-NLS-1$
				}
				sb.delete(sb.length() - 1, sb.length());
			}
			// With all groups chosen, nothing was appended and the stored group string is empty.
			flmtcond.setGroups(sb.toString());
			if (allButton.getSelection()) {
				flmtcond.setGroupCriteria(Flmtopts.ALL_GROUPS);
			} else if (includeButton.getSelection()) {
				flmtcond.setGroupCriteria(Flmtopts.INCLUDE_GROUPS);
			} else {
				flmtcond.setGroupCriteria(Flmtopts.EXCLUDE_GROUPS);
			}
			flmtcond.setAction(actionCombo.getText());

			Relation relation = null;
			String translatorName = null;
			String relationCode = null;
			Integer returnCode = null;
			// The relation list is cleared and rebuilt from the list box on every save, so saving
			// more than once never duplicates relations.
			flmtcond.clearRelationList();
			for (String whenRelation : relationListBox.getItems()) {
				// Example: "(ASM,EQ,4)" splits into "(ASM", "EQ" and "4)". Removing the
				// parentheses gives ASM, EQ and 4, and 4 is converted with ParserUtil.toIntValue.
				// An entry that does not split into exactly three parts is skipped.
				String[] relationElements = whenRelation.split(","); //$NON-NLS-1$
				if (relationElements.length != 3)
					continue;
				relation = new Relation();
				translatorName = removeCharacters(relationElements[0], '(');
				relationCode = relationElements[1];
				returnCode = ParserUtil.toIntValue(removeCharacters(relationElements[2], ')'));
				relation.setTranslName(translatorName);
				relation.setRelationType(relationCode);
				relation.setWhenReturnCode(returnCode);
				flmtcond.addRelation(relation);
			}
			manager.setFlmtcond(flmtcond);
		}

		public void loadData() {
			// Any criteria value other than INCLUDE_GROUPS or EXCLUDE_GROUPS shows as all groups,
			// with the group list disabled.
			switch (flmtcond.getGroupCriteria()) {
			case Flmtopts.INCLUDE_GROUPS:
				includeButton.setSelection(true);
				allButton.setSelection(false);
				excludeButton.setSelection(false);
				groupListBox.setEnabled(true);
				break;
			case Flmtopts.EXCLUDE_GROUPS:
				excludeButton.setSelection(true);
				includeButton.setSelection(false);
				allButton.setSelection(false);
				groupListBox.setEnabled(true);
				break;
			default:
				allButton.setSelection(true);
				excludeButton.setSelection(false);
				includeButton.setSelection(false);
				groupListBox.setEnabled(false);
			}
			// Fills the list with the wizard's groups and clears any selection before restoring
			// the stored one.
			groupListBox.setItems(groups);
			groupListBox.deselectAll();
			// Stored group names are matched to list entries by exact text; names not among the
			// wizard's groups are ignored.
			if (flmtcond.getGroupsAsString() != null) {
				for (String group : flmtcond.getGroupsAsString().split(",")) { //$NON-NLS-1$
					int index = groupListBox.indexOf(group);
					if (index != -1)
						groupListBox.select(index);
				}
			}
			// Each stored relation is turned back into the same text form that buildWhenRelation
			// produces on Add, so saveData can parse both kinds alike.
			for (Relation rel : (List<Relation>) flmtcond.getRelationsList()) {
				relationListBox.add(buildWhenRelation(rel.getTranslName(), rel.getRelationType(), rel
						.getWhenReturnCode().toString()));
			}
			if (null != flmtcond.getAction())
				actionCombo.setText(flmtcond.getAction());
			// The translator combo gets its items last and starts with nothing selected, so the
			// user must pick an entry before Add is accepted.
			translatorCombo.setItems(translatorLabels);
		}

		public boolean isValid() {
			setErrorMessage(null);
			/* no need to validate further */
			if (!(includeButton.getSelection() || excludeButton.getSelection()))
				return true;
			// With include or exclude chosen, at least one group must be selected. Focus moves to
			// the list so the user can pick one right away.
			if (groupListBox.getSelectionCount() == 0) {
				setErrorMessage(SclmPlugin.getString("FLMTRNSL.FLMTCOND.GroupsRequired"));
				groupListBox.setFocus();
				return false;
			}
			return true;
		}

		/**
		 * Produces "(name,relation,code)". saveData splits this on commas, so a name or code
		 * containing a comma would yield more than three parts.
		 */
		private String buildWhenRelation(String translName, String relationCode, String returnCode) {
			StringBuilder sb = new StringBuilder();
			sb.append("(").append(translName).append(",") //$NON-NLS-1$ //$NON-NLS-2$
					.append(relationCode).append(",").append(returnCode) //$NON-NLS-1$
					.append(")"); //$NON-NLS-1$
			return sb.toString();
		}

		/**
		 * Keeps everything before the first occurrence, then copies the rest while skipping every
		 * occurrence of the character. Example: removing '(' from "(A(B" gives "AB". A string
		 * without the character is returned as is.
		 */
		private String removeCharacters(String str, char toRemove) {
			int i = str.indexOf(toRemove);
			if (i == -1)
				return str;
			StringBuilder newToken = new StringBuilder(str.substring(0, i));
			for (; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (ch == toRemove)
					continue;
				newToken.append(ch);
			}
			return newToken.toString();
		}

		/**
		 * Turns the radio buttons, relation inputs, action combo and Add/Remove buttons on or off
		 * together. updateControls only calls it with false, for generated conditions.
		 */
		private void setEnabled(boolean value) {
			allButton.setEnabled(value);
			includeButton.setEnabled(value);
			excludeButton.setEnabled(value);
			translatorCombo.setEnabled(value);
			relationCombo.setEnabled(value);
			returnCodeText.setEnabled(value);
			actionCombo.setEnabled(value);
			addButton.setEnabled(value);
			removeButton.setEnabled(value);
		}

		/**
		 * Checks the inputs in a fixed order: translator, relation, then return code. The first
		 * empty or invalid field gets a localized message and the focus, and later fields are not
		 * checked.
		 */
		private boolean isRelationInputValid() {
			setErrorMessage(null);
			if (translatorCombo.getText().length() == 0) {
				setErrorMessage(localizer.localize("AUZ418")); //$NON-NLS-1$
				translatorCombo.setFocus();
				return false;
			} else if (relationCombo.getText().length() == 0) {
				setErrorMessage(localizer.localize("AUZ419")); //$NON-NLS-1$
				relationCombo.setFocus();
				return false;
			} else if (!returnCodeText.isValid(true)) {
				setErrorMessage(localizer.localize("AUZ586")); //$NON-NLS-1$
				returnCodeText.setFocus();
				return false;
			}
			return true;
		}
	}

	/**
	 * Edits the translator's option sets. The list at the top shows one numbered entry per
	 * Flmtopts, and the controls below show the parameters of the selected set. Edits are written
	 * back to that set whenever the selection changes, the options text loses focus, or a group
	 * radio button changes.
	 */
	class TranslatorOptionsTab extends TranslatorTab {
		private org.eclipse.swt.widgets.List optionSetsList;
		private Button addButton;
		private Button removeButton;
		private Group optionParamsGroup;
		private Button appendButton;
		private Button replaceButton;
		private Button allButton;
		private Button includeButton;
		private Button excludeButton;
		private org.eclipse.swt.widgets.List groupsList;
		private AUZTextWidget optionsText;

		private String[] groups;
		/**
		 * The option sets from the manager, in display order. The entry at index i is labelled
		 * with number i plus 1 by loadOptions.
		 */
		private List<Flmtopts> optionsList;
		private ProjectEditor editor;
		/**
		 * Index of the option set whose values the parameter controls currently show, or -1 for
		 * none. saveOption writes to this index before it is moved, so edits go to the set they
		 * were made in rather than to the newly selected one.
		 */
		private int lastSelectedFlmtoptsIndex = -1;

		public TranslatorOptionsTab() {
			super();
			optionsList = manager.getFlmtoptsList();
			groups = wizard.getGroups();
			editor = wizard.editor;
			this.tabTitle = SclmPlugin.getString("FLMTRNSL.FLMTOPTS.TabTitle");
			this.title = SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Title");
			this.message = SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Description");
		}

		public void createControl(TabFolder folder) {
			tab = new TabItem(folder, SWT.NONE);
			tab.setText(tabTitle);

			Composite composite = new Composite(folder, SWT.NONE);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			composite.setLayout(new GridLayout(1, false));

			Group group = new Group(composite, SWT.NONE);
			group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			group.setLayout(new GridLayout(3, false));
			group.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.OptionSets")); //$NON-NLS-1$
			// Single-selection list whose items are rebuilt by loadOptions, so their positions
			// always match optionsList.
			optionSetsList = new org.eclipse.swt.widgets.List(group, SWT.V_SCROLL | SWT.BORDER);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
			gd.heightHint = optionSetsList.getItemHeight() * 7;
			optionSetsList.setLayoutData(gd);

			Composite buttons = new Composite(group, SWT.NONE);
			buttons.setLayout(new GridLayout(1, false));
			buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
			addButton = new Button(buttons, SWT.PUSH | SWT.CENTER);
			addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			addButton.setText(SclmPlugin.getString("Buttons.Add")); //$NON-NLS-1$
			removeButton = new Button(buttons, SWT.NONE);
			removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			removeButton.setText(SclmPlugin.getString("Buttons.Remove")); //$NON-NLS-1$

			optionParamsGroup = new Group(composite, SWT.NONE);
			optionParamsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			optionParamsGroup.setLayout(new GridLayout(1, false));
			optionParamsGroup.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.OptionParameters"));
			Composite cmp = new Composite(optionParamsGroup, SWT.NONE);
			cmp.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));
			cmp.setLayout(new GridLayout(3, false));
			Label label = new Label(cmp, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Action"));
			appendButton = new Button(cmp, SWT.RADIO);
			appendButton.setSelection(true);
			appendButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Append")); //$NON-NLS-1$
			replaceButton = new Button(cmp, SWT.RADIO);
			replaceButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Replace")); //$NON-NLS-1$
			Group subGroup = new Group(optionParamsGroup, SWT.NONE);
			subGroup.setLayout(new GridLayout(2, false));
			subGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			subGroup.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.GroupCriteria")); //$NON-NLS-1$

			cmp = new Composite(subGroup, SWT.NONE);
			cmp.setLayout(new GridLayout(1, false));
			allButton = new Button(cmp, SWT.RADIO);
			allButton.setSelection(true);
			allButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.All")); //$NON-NLS-1$
			includeButton = new Button(cmp, SWT.RADIO);
			includeButton.setSelection(false);
			includeButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Include")); //$NON-NLS-1$
			excludeButton = new Button(cmp, SWT.RADIO);
			excludeButton.setSelection(false);
			excludeButton.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Exclude")); //$NON-NLS-1$
			groupsList = new org.eclipse.swt.widgets.List(subGroup, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = groupsList.getItemHeight() * 5;
			groupsList.setLayoutData(gridData);

			label = new Label(optionParamsGroup, SWT.NONE);
			label.setText(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.Options")); //$NON-NLS-1$
			optionsText = new AUZTextWidget(optionParamsGroup, SWT.V_SCROLL | SWT.BORDER);
			optionsText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			tab.setControl(composite);
		}

		public void setHelpIDs() {
			SclmPlugin.setHelp(groupsList, "flmtrnsl_flmtopts_groups");
			SclmPlugin.setHelp(optionSetsList, "flmtrnsl_flmtopts_optionsets");
			SclmPlugin.setHelp(addButton, "flmtrnsl_flmtopts_add");
			SclmPlugin.setHelp(removeButton, "flmtrnsl_flmtopts_remove");
			SclmPlugin.setHelp(appendButton, "flmtrnsl_flmtopts_append");
			SclmPlugin.setHelp(replaceButton, "flmtrnsl_flmtopts_replace");
			SclmPlugin.setHelp(allButton, "flmtrnsl_flmtopts_all");
			SclmPlugin.setHelp(includeButton, "flmtrnsl_flmtopts_include");
			SclmPlugin.setHelp(excludeButton, "flmtrnsl_flmtopts_exclude");
			SclmPlugin.setHelp(optionsText, "flmtrnsl_flmtopts_options");
		}

		public void setListeners() {
			optionsText.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent event) {
				}

				public void focusLost(FocusEvent event) {
					// Leaving the options text commits its contents to the shown option set
					// without waiting for a selection change.
					saveOption();
				}
			});
			optionSetsList.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Saves the controls into the previously shown set first, then shows the newly
					// selected one. In the other order, the new set's values would overwrite the
					// pending edits.
					saveOption();
					updateControls();
				}
			});
			addButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// The new set is appended at the end. The current selection is kept, so the
					// user must select the new numbered entry to edit it.
					Flmtopts options = new Flmtopts(null);
					optionsList.add(options);
					saveOption();
					updateControls();
				}
			});
			removeButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int target = optionSetsList.getSelectionIndex();
					// The range check means a click with no selected set does nothing. After
					// removal the controls are reset to their defaults, and updateControls then
					// shows the set that moved into the removed index, or disables the controls if
					// none did.
					if (target >= 0 && target < optionsList.size()) {
						optionsList.remove(target);
						optionsText.setText("");
						appendButton.setSelection(true);
						replaceButton.setSelection(false);
						allButton.setSelection(true);
						includeButton.setSelection(false);
						excludeButton.setSelection(false);
						updateControls();
					}
				}
			});
			SelectionAdapter adapter = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Choosing all groups clears the group selection, so saveOption stores an
					// empty group list for that set.
					if (event.getSource().equals(allButton)) {
						groupsList.deselectAll();
					}
					saveOption();
					updateControls();
				}
			};
			allButton.addSelectionListener(adapter);
			includeButton.addSelectionListener(adapter);
			excludeButton.addSelectionListener(adapter);
		}

		public void updateControls() {

			// Reads the selection before loadOptions clears the list, and records it as the shown
			// set. The selection is restored further down only when it is in range.
			int index = lastSelectedFlmtoptsIndex = optionSetsList.getSelectionIndex();
			loadOptions();
			// With a valid selection, the controls are filled from that set; otherwise every
			// parameter control is disabled.
			if (index >= 0 && index < optionsList.size()) {
				setControlsEnabled(true);
				Flmtopts opts = optionsList.get(index);

				appendButton.setSelection(opts.getAppend());
				replaceButton.setSelection(!opts.getAppend());

				int criteria = opts.getGroupCriteria();
				allButton.setSelection(criteria == Flmtopts.ALL_GROUPS);
				includeButton.setSelection(criteria == Flmtopts.INCLUDE_GROUPS);
				excludeButton.setSelection(criteria == Flmtopts.EXCLUDE_GROUPS);
				// The group list is usable only for the include and exclude criteria.
				groupsList.setEnabled(!(criteria == Flmtopts.ALL_GROUPS));
				groupsList.deselectAll();
				// Each stored group name is selected at its position in the groups array. This
				// works because loadData added the groups to the list in that same order.
				if (opts.getGroups() != null) {
					for (String s : (List<String>) opts.getGroups()) {
						for (int i = 0; i < groups.length; i++) {
							if (s.equals(groups[i])) {
								groupsList.select(i);
								break;
							}
						}
					}
				}
				// The options text is set to a non-null string, so a set without options shows an
				// empty field.
				optionsText.setText(ParserUtil.asNonNullString(opts.getOptions()));
				// Puts back the selection that loadOptions cleared.
				optionSetsList.select(index);

				// A generated set is shown but locked; the controls are first enabled to load it
				// and then disabled.
				if (opts.isGenerated()) {
					setControlsEnabled(false);
				}
			} else {
				setControlsEnabled(false);
			}
		}

		public void saveData() {
			// Commits the set currently shown before handing the whole list to the manager, so the
			// last edits are not lost.
			saveOption();
			manager.setFlmtopts(optionsList);
		}

		public void loadData() {
			// Runs once per tab object, right after createControl, so the groups are added without
			// clearing first.
			for (String group : groups) {
				groupsList.add(group);
			}
			optionSetsList.removeAll();
			loadOptions();
		}

		/**
		 * Asks the editor's validator about each set in order. The first set reported with an
		 * error is selected and shown, its localized message is set, and focus moves to the
		 * options text when that field is named.
		 */
		public boolean isValid() {
			Flmtopts opts;
			ServerResult result;
			int i = 0;
			for (Iterator<Flmtopts> iterator = optionsList.iterator(); iterator.hasNext(); i++) {
				opts = iterator.next();
				result = editor.getValidator().isTranslatorFLMTOPTSValid(opts);
				if (result != null && result.isError()) {
					optionSetsList.select(i);
					updateControls();
					setErrorMessage(editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
					// Only an error in the options field moves the focus; for other fields the set
					// is shown but focus stays put.
					if (result.getErrorFieldName().equals(ParserUtil.PARAM_OPTIONS)) {
						optionsText.setFocus();
					}
					return false;
				}
			}
			// Every set passed or no sets exist, so any earlier error message is cleared.
			setErrorMessage(null);
			return true;
		}

		void saveOption() {
			// The range check skips saving when no set was shown, or when the shown index no
			// longer exists after a removal.
			if (lastSelectedFlmtoptsIndex >= 0 && lastSelectedFlmtoptsIndex < optionsList.size()) {
				Flmtopts opts = optionsList.get(lastSelectedFlmtoptsIndex);
				opts.setAppend(appendButton.getSelection());
				// When no group radio button is selected, the set's stored criteria are left
				// unchanged.
				if (allButton.getSelection()) {
					opts.setGroupCriteria(Flmtopts.ALL_GROUPS);
				} else if (includeButton.getSelection()) {
					opts.setGroupCriteria(Flmtopts.INCLUDE_GROUPS);
				} else if (excludeButton.getSelection()) {
					opts.setGroupCriteria(Flmtopts.EXCLUDE_GROUPS);
				}
				opts.setGroups(Arrays.asList(groupsList.getSelection()));
				// The options text is passed through ParserUtil.fixString with the widget's own
				// line delimiter before it is stored.
				opts.setOptions(ParserUtil.fixString(optionsText.getText(), optionsText.getLineDelimiter()));
			}
			// Afterwards the current list selection becomes the shown set, which the next
			// saveOption will write to.
			lastSelectedFlmtoptsIndex = optionSetsList.getSelectionIndex();
		}

		private void loadOptions() {
			// Rebuilding the items also clears the list selection, which is why updateControls
			// reads the selection first.
			optionSetsList.removeAll();
			for (int i = 0; i < optionsList.size(); i++)
				optionSetsList.add(SclmPlugin.getString("FLMTRNSL.FLMTOPTS.OptionSet") + (i + 1));
		}

		/**
		 * Turns off the parameter controls and Remove together. Add stays enabled, so a new set
		 * can always be created.
		 */
		private void setControlsEnabled(boolean enabled) {
			optionParamsGroup.setEnabled(enabled);
			appendButton.setEnabled(enabled);
			replaceButton.setEnabled(enabled);
			allButton.setEnabled(enabled);
			includeButton.setEnabled(enabled);
			excludeButton.setEnabled(enabled);
			groupsList.setEnabled(enabled);
			optionsText.setEnabled(enabled);
			removeButton.setEnabled(enabled);
		}
	}

	/**
	 * Shows the translator's allocations as table rows, index-aligned with
	 * manager.getFlmallocations(). Each add, edit, remove or move changes the manager and the
	 * table in the same step, which is why saveData has nothing left to do.
	 */
	private class TranslatorAllocationsTab extends TranslatorTab {
		private Table allocTable;
		private Button upButton;
		private Button downButton;
		private Button addButton;
		private Button editButton;
		private Button removeButton;

		public TranslatorAllocationsTab() {
			super();
			this.tabTitle = SclmPlugin.getString("FLMTRNSL.FLMALLOC.TabTitle");
			this.title = SclmPlugin.getString("FLMTRNSL.FLMALLOC.Title");
			this.message = SclmPlugin.getString("FLMTRNSL.FLMALLOC.Description");
		}

		public void createControl(TabFolder folder) {
			tab = new TabItem(folder, SWT.NONE);
			tab.setText(tabTitle);

			Composite composite = new Composite(folder, SWT.NONE);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, true));
			composite.setLayout(new GridLayout(2, false));
			// One row per allocation, with one column per name in a comma-separated resource; rows
			// show the I/O type, DD name and key reference.
			allocTable = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
			allocTable.setLinesVisible(true);
			allocTable.setHeaderVisible(true);
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);

			// Asks for room for about 25 rows; the composite's grid then lets the table fill the
			// remaining space.
			data.heightHint = allocTable.getItemHeight() * 25;
			allocTable.setLayoutData(data);

			String[] column_names = SclmPlugin.getString("FLMTRNSL.FLMALLOC.ColumnNames").split(",");
			for (String column : column_names) {
				TableColumn col = new TableColumn(allocTable, SWT.NONE);
				col.setText(column);
			}

			Composite buttons = new Composite(composite, SWT.NONE);
			buttons.setLayout(new GridLayout());
			buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			upButton = new Button(buttons, SWT.NONE);
			upButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
			upButton.setText(SclmPlugin.getString("Buttons.Up"));
			downButton = new Button(buttons, SWT.NONE);
			downButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true));
			downButton.setText(SclmPlugin.getString("Buttons.Down"));
			addButton = new Button(buttons, SWT.NONE);
			addButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			addButton.setText(SclmPlugin.getString("Buttons.AddWithDots"));
			editButton = new Button(buttons, SWT.NONE);
			editButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			editButton.setText(SclmPlugin.getString("Buttons.EditWithDots"));
			removeButton = new Button(buttons, SWT.NONE);
			removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			removeButton.setText(SclmPlugin.getString("Buttons.Remove"));

			tab.setControl(composite);
		}

		public void setHelpIDs() {
			SclmPlugin.setHelp(allocTable, "flmtrnsl_flmalloc_alloctable");
			SclmPlugin.setHelp(upButton, "flmtrnsl_flmalloc_up");
			SclmPlugin.setHelp(downButton, "flmtrnsl_flmalloc_down");
			SclmPlugin.setHelp(addButton, "flmtrnsl_flmalloc_add");
			SclmPlugin.setHelp(removeButton, "flmtrnsl_flmalloc_remove");
			SclmPlugin.setHelp(editButton, "flmtrnsl_flmalloc_edit");
		}

		public void setListeners() {
			addButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// A fresh allocation with an empty copy list is filled in by AllocationDialog.
					// It reaches the manager and the table only when the dialog returns OK.
					Flmalloc alloc = new Flmalloc(null);
					AllocationDialog allocDialog = new AllocationDialog(
							getShell(),
							alloc,
							new LinkedList<>(),
							getIncludeNames(),
							wizard.getTypes(),
							wizard.editor.getAUZRemoteTools().getSCLMVersion().isHFSAvailable(),
							wizard.editor);
					if (allocDialog.open() == Window.OK) {
						// The copy list chosen in the dialog is handed over with the allocation.
						// The row is appended at the end, matching the position used for index
						// lookups.
						manager.addFlmalloc(alloc, allocDialog.getFlmcpylbList());
						TableItem item = new TableItem(allocTable, SWT.NONE);
						item.setText(new String[] { alloc.getIoType(), alloc.getDdName(), alloc.getKeyref() });
					}
				}
			});
			removeButton.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// Remove is enabled only while a row is selected and its allocation is not
					// generated, so this handler runs with a valid index.
					int selectedIndex = allocTable.getSelectionIndex();
					Flmalloc target = (Flmalloc) manager.getFlmallocations().get(selectedIndex);
					manager.removeFlmalloc(target);
					allocTable.remove(selectedIndex);
					// Nothing is selected after the row is removed, so every selection-dependent
					// button is turned off.
					upButton.setEnabled(false);
					downButton.setEnabled(false);
					removeButton.setEnabled(false);
					editButton.setEnabled(false);
				}
			});
			editButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Edits the allocation of the selected row; Edit is enabled only while a row
					// is selected.
					editAllocation(folder.getShell(), allocTable.getSelectionIndex());
				}
			});
			allocTable.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					updateControls();
				}
			});
			allocTable.addMouseListener(new MouseAdapter() {
				public void mouseDoubleClick(MouseEvent event) {
					// Double-clicking a row opens the same editor as the Edit button, including
					// for generated allocations.
					if (allocTable.getSelectionCount() > 0) {
						int i = allocTable.getSelectionIndex();
						if (i == -1)
							return;
						editAllocation(folder.getShell(), i);
					}
				}
			});
			allocTable.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent event) {
					// Shares the client width equally among the columns using integer division.
					// For example, 601 pixels and 3 columns give 200 pixels each.
					int size = allocTable.getClientArea().width;
					int columns = allocTable.getColumnCount();
					for (TableColumn col : allocTable.getColumns()) {
						col.setWidth(size / columns);
					}
					allocTable.redraw();
				}
			});
			upButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					int index = allocTable.getSelectionIndex();
					// The first row and a missing selection both return, since index -1 is also
					// below 1.
					if (index == -1 || index < 1)
						return;
					Flmalloc alloc = (Flmalloc) manager.getFlmallocations().get(index);
					// The manager's list is reordered first; the table then mirrors the same swap.
					manager.moveFlmallocUp(alloc);

					TableItem oldItem = allocTable.getItem(index);
					// Inserting a copy at index - 1 pushes the original down to index + 1, which
					// is the row removed next. For example, row 2 is copied to 1, the original
					// moves to 3, and row 3 is removed.
					TableItem newItem = new TableItem(allocTable, SWT.NONE, index - 1);
					for (int i = 0; i < allocTable.getColumnCount(); i++) {
						newItem.setText(i, oldItem.getText(i));
					}
					allocTable.remove(index + 1);
					allocTable.setSelection(index - 1);
					updateControls();
				}
			});
			downButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					int index = allocTable.getSelectionIndex();
					// The last row and a missing selection both return; the last row has no row
					// below it to swap with.
					if (index == -1 || index >= allocTable.getItemCount() - 1)
						return;
					Flmalloc alloc = (Flmalloc) manager.getFlmallocations().get(index);
					manager.moveFlmallocDown(alloc);

					TableItem oldItem = allocTable.getItem(index);
					// A copy is inserted below the next row, then the original is removed. For
					// example, with row 1 of 4, the copy goes to 3, removing 1 shifts it to 2, and
					// row 2 is selected.
					TableItem newItem = new TableItem(allocTable, SWT.NONE, index + 2);
					for (int i = 0; i < allocTable.getColumnCount(); i++) {
						newItem.setText(i, oldItem.getText(i));
					}
					allocTable.remove(index);
					allocTable.setSelection(index + 1);
					updateControls();
				}
			});
		}

		public void updateControls() {
			int index = allocTable.getSelectionIndex();
			if (index >= 0) {
				// Generated allocations cannot be moved or removed. Up needs a row above, and Down
				// needs a row below.
				boolean isEnabled = !((Flmalloc) manager.getFlmallocations().get(index)).isGenerated();
				upButton.setEnabled(isEnabled && index > 0);
				downButton.setEnabled(isEnabled && index < allocTable.getItemCount() - 1);
				removeButton.setEnabled(isEnabled);
				// Edit stays enabled even for generated allocations.
				editButton.setEnabled(true);
			} else {
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		}

		/**
		 * Empty because every change is applied to the manager as it happens.
		 */
		public void saveData() {
		}

		public void loadData() {
			// One row per allocation, in manager order, which sets up the index alignment the
			// handlers rely on.
			for (Flmalloc alloc : (List<Flmalloc>) manager.getFlmallocations()) {
				TableItem item = new TableItem(allocTable, SWT.NONE);
				item.setText(new String[] { alloc.getIoType(), alloc.getDdName(), alloc.getKeyref() });
			}
			updateControls();
		}

		public boolean isValid() {
			return true;
		}

		/**
		 * Names of the language definition's include sets for the allocation dialog. A null name
		 * becomes an empty string, so the array has one entry per include set.
		 */
		private String[] getIncludeNames() {
			int i = 0;
			List<Flmincls> includes = wizard.getLangDefManager().getFlmIncls();
			String[] names = new String[includes.size()];
			for (Flmincls flmcls : includes) {
				names[i++] = flmcls.getName() != null ? flmcls.getName() : "";
			}
			return names;
		}

		private void editAllocation(Shell shell, int index) {
			Flmalloc target = (Flmalloc) manager.getFlmallocations().get(index);
			// The dialog edits a clone, so Cancel leaves the stored allocation untouched. On OK,
			// the manager swaps the clone in for the original along with the edited copy list.
			Flmalloc alloc = (Flmalloc) target.clone();
			AllocationDialog dialog = new AllocationDialog(
					getShell(),
					alloc,
					manager.getFlmcpylb(target),
					getIncludeNames(),
					wizard.getTypes(),
					wizard.editor.getAUZRemoteTools().getSCLMVersion().isHFSAvailable(),
					wizard.editor);
			if (dialog.open() == Window.OK) {
				TableItem item = allocTable.getItem(index);
				item.setText(new String[] { alloc.getIoType(), alloc.getDdName(), alloc.getKeyref() });
				manager.replaceFlmalloc(target, alloc, dialog.getFlmcpylbList());
			}
		}
	}

	/**
	 * Edits the translator's own parameters. Its updateControls also decides which other tabs
	 * exist, through showBuildOptions.
	 */
	private class TranslatorPreferencesTab extends TranslatorTab {
		private AUZTextWidget callNameText;
		private Combo functionCombo;
		private Combo callMethCombo;
		private Combo compileCombo;
		private AUZTextWidget labelText;
		private AUZTextWidget goodRCText;
		private Combo porderCombo;
		private AUZTextWidget tasklibText;
		private AUZTextWidget noSaveExternal;
		private AUZTextWidget version;
		private Combo parmkwdCombo;
		private AUZTextWidget maximumGoodReturnCode;
		private Button inputListProcessing;
		private Button overrideOptions;

		private TriStateButton pdsDataCheck;
		private AUZTextWidget optionsText;
		private AUZTextWidget dsnameText;

		private String[] compileItems;
		/**
		 * The only compile choice offered while the call method is ISPLNK.
		 */
		private String[] compileItemsISPLNK = new String[] { "SELECT" }; //$NON-NLS-1$

		public TranslatorPreferencesTab() {
			super();
			this.tabTitle = SclmPlugin.getString("FLMTRNSL.Main.TabTitle");
			this.title = SclmPlugin.getString("FLMTRNSL.Main.Title");
			this.message = SclmPlugin.getString("FLMTRNSL.Main.Descriptions");
			// Full compile choices from a comma-separated resource; they are restored whenever the
			// call method is not ISPLNK.
			this.compileItems = SclmPlugin.getString("FLMTRNSL.Main.Compile.Values").split(","); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public void createControl(TabFolder folder) {
			tab = new TabItem(folder, SWT.NONE);
			tab.setText(tabTitle);

			Composite composite = new Composite(folder, SWT.NONE);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			// Four columns hold two label-and-field pairs per row; the wide fields further down
			// span three columns.
			GridLayout layout = new GridLayout(4, false);
			composite.setLayout(layout);

			Label label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.CallName"));
			callNameText = new AUZTextWidget(composite, SWT.BORDER);
			callNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			callNameText.setType(284);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.Function"));
			functionCombo = new Combo(composite, SWT.READ_ONLY);
			functionCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			functionCombo.setItems(SclmPlugin.getString("FLMTRNSL.Main.Function.Values").split(","));

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.CallMethod"));
			callMethCombo = new Combo(composite, SWT.READ_ONLY);
			callMethCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			callMethCombo.setItems(SclmPlugin.getString("FLMTRNSL.Main.CallMethod.Values").split(","));

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.TaskLibrary"));
			tasklibText = new AUZTextWidget(composite, SWT.BORDER);
			tasklibText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			tasklibText.setType(290);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.Compile"));
			// Unlike the other combos, this one is not read-only, so a compile value outside the
			// list can be typed in.
			compileCombo = new Combo(composite, SWT.DROP_DOWN);
			compileCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			compileCombo.setItems(compileItems);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.Label"));
			labelText = new AUZTextWidget(composite, SWT.BORDER);
			labelText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			labelText.setType(340);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.GoodRC"));
			goodRCText = new AUZTextWidget(composite, SWT.BORDER);
			goodRCText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			goodRCText.setType(287);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.POrder"));
			porderCombo = new Combo(composite, SWT.READ_ONLY);
			porderCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			porderCombo.setItems(SclmPlugin.getString("FLMTRNSL.Main.POrder.Values").split(","));

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.NoSaveExternal"));
			noSaveExternal = new AUZTextWidget(composite, SWT.BORDER);
			noSaveExternal.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			noSaveExternal.setType(224);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.Version"));
			version = new AUZTextWidget(composite, SWT.BORDER);
			version.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			version.setType(321);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.ParamKeyword"));
			label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			parmkwdCombo = new Combo(composite, SWT.READ_ONLY);
			parmkwdCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			parmkwdCombo.setItems(SclmPlugin.getString("FLMTRNSL.Main.ParamKeyword.Values").split(","));

			// The first two labels are empty and fill the last two cells of the parameter keyword
			// row. The third label starts the next row with the maximum good return code.
			label = new Label(composite, SWT.LEFT);
			label = new Label(composite, SWT.LEFT);
			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.MaximumGoodReturnCode"));
			maximumGoodReturnCode = new AUZTextWidget(composite, SWT.BORDER);
			maximumGoodReturnCode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			maximumGoodReturnCode.setType(287);

			inputListProcessing = new Button(composite, SWT.CHECK);
			inputListProcessing.setText(SclmPlugin.getString("FLMTRNSL.Main.InputListProcessing"));
			// Spans two columns to finish the row begun by the maximum return code label and
			// field.
			inputListProcessing.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));

			overrideOptions = new Button(composite, SWT.CHECK);
			overrideOptions.setText(SclmPlugin.getString("FLMTRNSL.Main.OverrideOptions"));
			overrideOptions.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

			// Three-state check box, so the stored value can show as on, off, or neither.
			pdsDataCheck = new TriStateButton(composite, SWT.CHECK);
			pdsDataCheck.setText(SclmPlugin.getString("FLMTRNSL.Main.PdsData"));
			pdsDataCheck.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 3, 1));

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.DsName"));
			label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			dsnameText = new AUZTextWidget(composite, SWT.BORDER);
			dsnameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			dsnameText.setType(292);

			label = new Label(composite, SWT.LEFT);
			label.setText(SclmPlugin.getString("FLMTRNSL.Main.Options"));
			label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false));
			optionsText = new AUZTextWidget(composite, SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
			optionsText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
			optionsText.setType(293);
			tab.setControl(composite);
		}

		public void setHelpIDs() {
			SclmPlugin.setHelp(callNameText, "flmtrnsl_callname");
			SclmPlugin.setHelp(functionCombo, "flmtrnsl_function");
			SclmPlugin.setHelp(callMethCombo, "flmtrnsl_callmethod");
			SclmPlugin.setHelp(compileCombo, "flmtrnsl_compile");
			SclmPlugin.setHelp(labelText, "flmtrnsl_steplabel");
			SclmPlugin.setHelp(goodRCText, "flmtrnsl_goodrc");
			SclmPlugin.setHelp(porderCombo, "flmtrnsl_porder");
			SclmPlugin.setHelp(parmkwdCombo, "flmtrnsl_param_keywd");
			SclmPlugin.setHelp(tasklibText, "flmtrnsl_tasklib");
			SclmPlugin.setHelp(pdsDataCheck, "flmtrnsl_pdsdata");
			SclmPlugin.setHelp(optionsText, "flmtrnsl_options");
			SclmPlugin.setHelp(dsnameText, "flmtrnsl_dataset_name");
			SclmPlugin.setHelp(noSaveExternal, "flmtrnsl_nosave_external");
			SclmPlugin.setHelp(inputListProcessing, "flmtrnsl_input_list");
			SclmPlugin.setHelp(maximumGoodReturnCode, "flmtrnsl_max_good_rc");
			SclmPlugin.setHelp(overrideOptions, "flmtrnsl_optflag");
			SclmPlugin.setHelp(version, "flmtrnsl_version");
		}

		public void setListeners() {
			SelectionAdapter adapter = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					updateControls();
				}
			};
			// Only these three controls change what updateControls decides, so only they trigger
			// it.
			functionCombo.addSelectionListener(adapter);
			callMethCombo.addSelectionListener(adapter);
			inputListProcessing.addSelectionListener(adapter);
		}

		public void updateControls() {
			// A task library applies only to ATTACH. Every other call method clears the field and
			// makes it read-only.
			if (callMethCombo.getText().equals("ATTACH")) {
				tasklibText.setEditable(true);
			} else {
				if (callMethCombo.getText().equals("ISPLNK")) {
					// ISPLNK narrows compile to its single choice and selects it.
					compileCombo.setItems(compileItemsISPLNK);
					compileCombo.select(0);
				}
				tasklibText.setText(""); //$NON-NLS-1$
				tasklibText.setEditable(false);
			}

			// restore the full compile list unless ISPLNK is selected
			if (!callMethCombo.getText().equals("ISPLNK")) {
				// The current compile text is read before setItems and written back after it, so a
				// typed or previously loaded value survives the list swap.
				String compileValue = compileCombo.getText();
				compileCombo.setItems(compileItems);
				compileCombo.setText(compileValue);
			}

			// Only the BUILD function allows a no-save-external value and shows the option and
			// condition tabs. Any other function clears the value and removes those tabs.
			if (functionCombo.getText().equals("BUILD")) {
				noSaveExternal.setEditable(true);
				showBuildOptions(true);
			} else {
				noSaveExternal.setText("");
				noSaveExternal.setEditable(false);
				showBuildOptions(false);
			}

			// The maximum good return code can be edited only while input list processing is
			// checked; setFlmtrnsl drops it otherwise.
			maximumGoodReturnCode.setEditable(inputListProcessing.getSelection());
			// A generated translator is locked after the other rules ran, so it ends up read-only
			// no matter what those rules enabled.
			if (manager.getFlmtrnsl().isGenerated()) {
				setEnabled(false);
			}
		}

		public void saveData() {
			// Writes straight into the manager's translator; isValid has already checked the same
			// values on a scratch copy.
			Flmtrnsl flmtrnsl = manager.getFlmtrnsl();
			setFlmtrnsl(flmtrnsl);
		}

		public void loadData() {
			Flmtrnsl flmtrnsl = manager.getFlmtrnsl();
			// Only non-null fields are copied into the widgets, so missing values leave the widget
			// defaults in place.
			if (flmtrnsl.getCallName() != null)
				callNameText.setText(flmtrnsl.getCallName());
			if (flmtrnsl.getCallMeth() != null)
				callMethCombo.setText(flmtrnsl.getCallMeth());
			if (flmtrnsl.getFunction() != null)
				functionCombo.setText(flmtrnsl.getFunction());
			if (flmtrnsl.getCompile() != null)
				compileCombo.setText(flmtrnsl.getCompile());
			if (flmtrnsl.getName() != null)
				labelText.setText(flmtrnsl.getName());
			if (flmtrnsl.getTasklib() != null)
				tasklibText.setText(flmtrnsl.getTasklib());
			if (flmtrnsl.getParmKeyword() != null)
				parmkwdCombo.setText(flmtrnsl.getParmKeyword());
			if (flmtrnsl.getDsname() != null)
				dsnameText.setText(flmtrnsl.getDsname());
			if (flmtrnsl.getGoodReturnCode() != null)
				goodRCText.setText(flmtrnsl.getGoodReturnCode().toString());
			if (flmtrnsl.getVersion() != null)
				version.setText(flmtrnsl.getVersion());
			if (flmtrnsl.getOptionsString() != null)
				optionsText.setText(flmtrnsl.getOptionsString());
			// The numeric processing order is shown as text in the read-only combo.
			if (flmtrnsl.getPorder() != null)
				porderCombo.setText(flmtrnsl.getPorder().toString());
			if (flmtrnsl.getNoSaveExternal() != null)
				noSaveExternal.setText(flmtrnsl.getNoSaveExternal());
			if (flmtrnsl.getMaximumReturnCode() != null)
				maximumGoodReturnCode.setText(flmtrnsl.getMaximumReturnCodeAsString());

			// A null flag shows as unchecked; setFlmtrnsl stores unchecked back as null rather
			// than false.
			overrideOptions.setSelection(flmtrnsl.getOverrideOptions() != null ? flmtrnsl.getOverrideOptions() : false);
			inputListProcessing.setSelection(flmtrnsl.getInputListProcessing() != null ? flmtrnsl
					.getInputListProcessing() : false);

			pdsDataCheck.setState(flmtrnsl.getPdsData());
		}

		public boolean isValid() {
			setErrorMessage(null);
			String errorMessage = null;
			// Local checks on the three numeric-style fields run first. Each failing field takes
			// the focus and overwrites the message, so the last failing field wins: with both the
			// good return code and no-save-external invalid, focus ends on no-save-external.
			if (!goodRCText.isValidValue()) {
				goodRCText.setFocus();
				errorMessage = goodRCText.isOutOfRange() ? SclmPlugin.getString("Msg.InvalidNumberValues")
						: SclmPlugin.getString("Msg.InvalidValue");
			}
			if (!maximumGoodReturnCode.isValidValue()) {
				maximumGoodReturnCode.setFocus();
				errorMessage = maximumGoodReturnCode.isOutOfRange() ? SclmPlugin.getString("Msg.InvalidNumberValues")
						: SclmPlugin.getString("Msg.InvalidValue");
			}
			if (!noSaveExternal.isValidValue()) {
				noSaveExternal.setFocus();
				errorMessage = noSaveExternal.isOutOfRange() ? SclmPlugin.getString("Msg.InvalidNumberValues")
						: SclmPlugin.getString("Msg.InvalidValue");
			}
			if (errorMessage != null) {
				setErrorMessage(errorMessage);
				return false;
			}
			// Validation runs on a scratch translator filled from the widgets, so the manager's
			// translator is not changed before OK.
			Flmtrnsl flmtrnsl = new Flmtrnsl(null);
			setFlmtrnsl(flmtrnsl);
			ServerResult result = wizard.editor.getValidator().isTranslatorValid(flmtrnsl);
			if (result != null && result.isError()) {
				setErrorMessage(wizard.editor.getAUZRemoteTools().getLocalizer().localize(result.getErrorMessage()));
				String field = result.getErrorFieldName();
				// Moves focus to the widget named by the validator's error field. An unmatched
				// name leaves the focus where it was.
				if (field.equals(ParserUtil.PARAM_CALLNAM))
					callNameText.setFocus();
				else if (field.equals(ParserUtil.PARAM_PDSDATA))
					pdsDataCheck.setFocus();
				else if (field.equals(ParserUtil.PARAM_FUNCTN))
					functionCombo.setFocus();
				else if (field.equals(ParserUtil.PARAM_CALLMETH))
					callMethCombo.setFocus();
				else if (field.equals(ParserUtil.PARAM_COMPILE))
					compileCombo.setFocus();
				else if (field.equals(ParserUtil.PARAM_DSNAME))
					dsnameText.setFocus();
				else if (field.equals(ParserUtil.PARAM_PARMKWD))
					parmkwdCombo.setFocus();
				else if (field.equals(ParserUtil.PARAM_GOODRC))
					goodRCText.setFocus();
				else if (field.equals(ParserUtil.PARAM_PORDER))
					porderCombo.setFocus();
				else if (field.equals(ParserUtil.PARAM_TASKLIB))
					tasklibText.setFocus();
				else if (field.equals(ParserUtil.PARAM_NOSVEXT))
					noSaveExternal.setFocus();
				else if (field.equals(ParserUtil.PARAM_FLMTRNSL_VERSION))
					version.setFocus();
				else if (field.equals(ParserUtil.PARAM_OPTFLAG))
					overrideOptions.setFocus();
				else if (field.equals(ParserUtil.PARAM_MBRRC))
					maximumGoodReturnCode.setFocus();
				else if (field.equals(ParserUtil.PARAM_FLMTRNSL_OPTIONS))
					optionsText.setFocus();
				else if (field.equals(ParserUtil.MACRONAME))
					labelText.setFocus();
				return false;
			}
			return true;
		}

		/**
		 * Text widgets are made read-only through setEditable, while combos and buttons are
		 * disabled.
		 */
		protected void setEnabled(boolean enabled) {
			callNameText.setEditable(enabled);
			functionCombo.setEnabled(enabled);
			callMethCombo.setEnabled(enabled);
			compileCombo.setEnabled(enabled);
			labelText.setEditable(enabled);
			goodRCText.setEditable(enabled);
			porderCombo.setEnabled(enabled);
			parmkwdCombo.setEnabled(enabled);
			pdsDataCheck.setEnabled(enabled);
			optionsText.setEditable(enabled);
			dsnameText.setEditable(enabled);
			inputListProcessing.setEnabled(enabled);
			noSaveExternal.setEditable(enabled);
			maximumGoodReturnCode.setEditable(enabled);
			overrideOptions.setEnabled(enabled);
			version.setEditable(enabled);
		}

		/**
		 * Copies every widget value into the given translator; isValid and saveData both use it,
		 * so the validated and saved values match.
		 */
		protected void setFlmtrnsl(Flmtrnsl trnsl) {
			trnsl.setCallName(callNameText.getText());
			trnsl.setCallMeth(callMethCombo.getText());
			trnsl.setFunction(functionCombo.getText());
			trnsl.setCompile(compileCombo.getText());
			trnsl.setName(labelText.getText());
			trnsl.setDsname(dsnameText.getText());
			trnsl.setVersion(version.getText());

			trnsl.setTasklib(tasklibText.getText());
			trnsl.setParmKeyword(parmkwdCombo.getText());
			trnsl.setPdsData(pdsDataCheck.getBooleanState());
			// The options text is trimmed and then passed through ParserUtil.fixString with the
			// widget's line delimiter.
			trnsl.setOptionsString(ParserUtil.fixString(optionsText.getText().trim(), optionsText.getLineDelimiter()));
			trnsl.setNoSaveExternal(noSaveExternal.getText());
			// The maximum return code is stored only while input list processing is checked;
			// otherwise it is set to an empty string.
			if (inputListProcessing.getSelection()) {
				trnsl.setMaximumReturnCodeAsString(maximumGoodReturnCode.getText());
			} else {
				trnsl.setMaximumReturnCodeAsString(""); // $NON-NLS-1$
			}
			// Checked flags are stored as TRUE and unchecked ones as null.
			trnsl.setOverrideOptions(overrideOptions.getSelection() ? Boolean.TRUE : null);
			trnsl.setInputListProcessing(inputListProcessing.getSelection() ? Boolean.TRUE : null);
			// An empty field leaves the translator's existing good return code unchanged instead
			// of clearing it. A non-empty value has already passed the isValidValue check in
			// isValid.
			if (goodRCText.getText() != null && goodRCText.getText().length() > 0) {
				trnsl.setGoodReturnCode(new Integer(goodRCText.getText()));
			}
			// The processing order is converted only when one was chosen; otherwise the translator
			// keeps its current value.
			if (porderCombo.getText() != null && porderCombo.getText().length() > 0) {
				trnsl.setPorder(new Integer(porderCombo.getText()));
			}
		}
	}
}
