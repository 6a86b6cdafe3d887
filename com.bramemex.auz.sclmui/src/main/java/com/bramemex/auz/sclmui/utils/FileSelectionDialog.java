/*
 * A resizable dialog for picking remote datasets or members: the user types a dataset filter and
 * an optional member filter, browses matching datasets into a tree, expands a dataset to list its
 * members, and can preview a member's text in a read-only LPEX editor in a collapsible right-hand
 * pane. The nested cache maps tree items to DataSet objects and tracks member items. Each remote
 * fetch runs on a background thread and posts its tree or view update back to the display thread
 * through asyncExec. A shared lock flag is set before a fetch starts and cleared inside its posted
 * update; while it is set, no new browse or preview starts and the Browse button is disabled
 * through a lock listener. On OK, the selection is filtered by the dialog's mode into
 * DatasetDescription results.
 */
package com.bramemex.auz.sclmui.utils;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * Callers build it with one of the MODE_ constants, open it, and after OK read getDatasets or
 * getSelectedFile.
 */
public class FileSelectionDialog extends TitleAreaDialog {
    public static final String[] copyright = new String[] {
    		"5655-U74\n",
    		"\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved." };
    
    /**
     * Enabled only while at least one selected dataset item is migrated; pressing it opens the
     * recall dialog for those datasets.
     */
    private Button recallButton;

	/**
	 * SINGLE modes keep only the first matching selected item and MULTI modes keep every match.
	 * DATASET and MEMBER modes accept a name only if ParserUtil finds no member part, or a member
	 * part, respectively.
	 */
	public final static int MODE_SINGLE_DATASET = 0;
	public final static int MODE_MULTI_DATASET = 1;
	public final static int MODE_SINGLE_MEMBER = 2;
	public final static int MODE_MULTI_MEMBER = 3;
	// A single selection that may be either a dataset or a member
	public final static int MODE_SINGLE_MIXED = 4;
	public final static int MODE_MULTI_MIXED = 5;
	
	private Button browseButton;
	/**
	 * Its text is the dataset filter passed to the remote dataset listing.
	 */
	private AUZTextWidget filterDataSetText;
	/**
	 * Owned by the tree cache, which validates it and sends its text as the member filter on each
	 * dataset expansion.
	 */
	private AUZTextWidget filterMemberText;
	private SashForm sashForm;
	private Tree tree;
	private Button detailsButton;
	private Composite detailsComposite;
	private int mode;
	/**
	 * When it is non-blank, its dataset part fills the filter and a browse runs as soon as the
	 * contents are built.
	 */
	private String initialDsn;
	
	private AUZRemoteTools remoteTools;
	private MyDatasetsTreeCache treeManager;
	private LpexWindow copybookContentWindow;
	private LpexView copybookContentView;
	/**
	 * Set only by updateValues from okPressed, so it stays null if the dialog is cancelled.
	 */
	private DatasetDescription[] result;
	
	public FileSelectionDialog(Shell shell, AUZRemoteTools remoteTools, int mode) {
		super(shell);
		// Adds SWT.RESIZE so the user can widen the dialog, which the details pane relies on.
		setShellStyle(getShellStyle()|SWT.RESIZE);
		this.remoteTools = remoteTools;
		this.mode = mode;
	}
	
	public FileSelectionDialog(Shell shell, AUZRemoteTools remoteTools, int mode, String initialDsn) {
		this(shell, remoteTools, mode);
		this.initialDsn = initialDsn;
	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

	    shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
	    shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}
	
	/**
	 * The left pane is a three-column grid: label, dataset text and Browse on the first row, label
	 * and member text on the second, then the tree across all three columns. The right pane holds
	 * the LPEX preview.
	 */
	protected Control createDialogArea(Composite parent) {
		setTitle(SclmPlugin.getString("FileSelectionDialog.0")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("FileSelectionDialog.1")); //$NON-NLS-1$
		setTitleImage(SclmPlugin.getDefault().getImage("datasets.gif")); //$NON-NLS-1$
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		dialogArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite areaComposite = new Composite(dialogArea, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		areaComposite.setLayout(gridLayout);
		areaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));
		
		sashForm = new SashForm(areaComposite, SWT.HORIZONTAL);
		
		{
			// Composite containing the filters and the tree (the left part of the window)
			Composite filter = new Composite(sashForm, SWT.NONE);
			GridLayout filterLayout = new GridLayout();
			filterLayout.numColumns = 3;
			filterLayout.marginHeight = 0;
			filterLayout.marginWidth = 0;
			filter.setLayout(filterLayout);
			filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
	
			Label dataSetLabel = new Label(filter, SWT.NONE);
			dataSetLabel.setText(SclmPlugin.getString("FileSelectionDialog.2")); //$NON-NLS-1$
			dataSetLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			filterDataSetText = new AUZTextWidget(filter, SWT.BORDER);
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			filterDataSetText.setLayoutData(gridData);
			browseButton = new Button(filter, SWT.NONE);
			browseButton.setText(SclmPlugin.getString("FileSelectionDialog.3")); //$NON-NLS-1$
	
			Label memberLabel = new Label(filter, SWT.NONE);
			memberLabel.setText(SclmPlugin.getString("FileSelectionDialog.9")); //$NON-NLS-1$
			memberLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			filterMemberText = new AUZTextWidget(filter, SWT.BORDER);
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			filterMemberText.setLayoutData(gridData);
			filterDataSetText.setType(334);
	
			// SWT.MULTI is used only for the three multi modes, so in single modes the tree allows
			// at most one selected item.
			tree = new Tree(filter,  (mode == MODE_MULTI_DATASET 
					|| mode == MODE_MULTI_MEMBER 
					|| mode == MODE_MULTI_MIXED) ? (SWT.BORDER | SWT.MULTI) : SWT.BORDER);
			tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		}
		
		{
			// Set up the copybook view control
			detailsComposite = new Composite(sashForm, SWT.NONE);
			GridLayout detailsLayout = new GridLayout();
			detailsLayout.marginHeight = 0;
			detailsLayout.marginWidth = 0;
			detailsComposite.setLayout(detailsLayout);	
		}

		// Sets the layout for the sash
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Weight 0 gives the details pane no width, so the preview stays hidden until the Details
		// button opens it.
		sashForm.setWeights(new int[]{1000, 0});
		
		recallButton = new Button(areaComposite, SWT.NONE);
		recallButton.setText(SclmPlugin.getString("MigratedDataSetDialog.1"));
		
		// The view is read-only with no command line and a status line; it is bound to a window in
		// the details pane and shows each member fetched by memberSelected.
		copybookContentView = new LpexView(false);
		copybookContentView.doCommand("set readonly on"); //$NON-NLS-1$
		copybookContentView.doCommand("set updateProfile.palette white"); //$NON-NLS-1$
		copybookContentView.doCommand("set commandLine off"); //$NON-NLS-1$
		copybookContentView.doCommand("set cursorRow 1"); //$NON-NLS-1$
		copybookContentView.doCommand("set forceAllVisible on"); //$NON-NLS-1$
		copybookContentView.doCommand("set default.statusLine on"); //$NON-NLS-1$
		copybookContentWindow = new LpexWindow(detailsComposite, SWT.BORDER);
		copybookContentWindow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		copybookContentView.setWindow(copybookContentWindow);
		// Ties the view's lifetime to its window, so the view is disposed together with the
		// dialog's widgets.
		copybookContentWindow.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				copybookContentView.dispose();
			}
		});

		initContents();
		setHelpIds();

		// Minimum dialog size derived from the preferred size
		Point size = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// The minimum size is the preferred size plus 100 pixels in width and 40 in height.
		getShell().setMinimumSize(size.x + 100, size.y + 40);

		return dialogArea;
	}

	/**
	 * Must run after createDialogArea has built the widgets, because the cache takes the tree and
	 * member text field and the listeners below capture the buttons.
	 */
	protected void initContents() {
		treeManager = new MyDatasetsTreeCache(tree, 
			filterMemberText,  
			new MyDatasetsTreeCache.MyDatasetsTreeSelectionListener() {
				// Runs with the lock already set by the tree's selection handler. The text is
				// fetched off the display thread, and the view update and unlock run back on it.
				public void memberSelected(final String dsn) {
					new Thread(new Runnable() {
						public void run() {
							final String details = remoteTools.getTextContents(dsn, false);
							PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
								public void run() {
									try {
										// A null fetch result shows a fixed message in place of
										// the member text.
										copybookContentView.setText(details != null ? details : 
											SclmPlugin.getString("FileSelectionDialog.4")); //$NON-NLS-1$
										copybookContentView.doCommand("screenShow"); //$NON-NLS-1$
										copybookContentView.doCommand("updateProfile"); //$NON-NLS-1$
										// Clearing the lock here is what lets the next member
										// preview or browse start.
										treeManager.setLockUI(false);
									} catch (Exception e) { 
										//discard 
									}
								}
							});
						}
					}).start();
				}
				
				public void selectionChanged() {
					// Each selection change re-checks the selected datasets, so Recall follows the
					// current selection.
					recallButton.setEnabled(treeManager.areSelectedDatasetsMigrated());
				}
			},
			remoteTools
		);
		
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Clears any earlier error first, so a previous failure does not stay on screen
				// after a valid browse.
				setErrorMessage(null);
				if (!filterDataSetText.isValid(true)) {
					filterDataSetText.setFocus();
					setErrorMessage(remoteTools.getLocalizer().localize("AUZ644")); //$NON-NLS-1$
					return;
				}
					
				String filter = filterDataSetText.getText();
				treeManager.browseFilter(filter);
			}
		});
		
		treeManager.addLockListener(new MyDatasetsTreeCache.LockListener() {
			public void handleLocking(boolean isLocked) {
				// The lock can change from an asyncExec that runs after the dialog has closed, so
				// the button is touched only while it still exists.
				if (!browseButton.isDisposed()) {
					browseButton.setEnabled(!isLocked); 
				}
			}
		});

		recallButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Member items and placeholders have no DataSet mapped, so only dataset items are
				// returned here; of those, only migrated ones are passed on.
				DataSet[] datasets = treeManager.getSelectedDatasets();
				List migratedDatasets = new LinkedList();
				for (int i = 0; i < datasets.length ; i++) {
					if (datasets[i].isMigrated()) {
						migratedDatasets.add(datasets[i].getName());
					}
				}
				String[] migratedDatasetsNames = (String[]) migratedDatasets.toArray(new String[migratedDatasets.size()]);
				(new MigratedDataSetDialog(getShell(), migratedDatasetsNames, remoteTools)).open();
				// Re-runs the browse with the current filter so the tree shows each dataset's
				// state after the recall dialog returns.
				refreshDatasetsTree();				
			}
		});
		
		recallButton.setEnabled(false);
		
		if (initialDsn != null && initialDsn.trim().length() > 0) {
			filterDataSetText.setText(ParserUtil.extractDatasetName(initialDsn));
			refreshDatasetsTree();
		}
	}
	
	/**
	 * Simulate clicking 'Browse' button.
	 * This will re-execute a browse according to whatever is
	 * in the 'Filter' field.
	 */
	private void refreshDatasetsTree() {
		// An empty Selection event reaches the Browse listener, so the filter is validated and
		// fetched exactly as on a real click.
		browseButton.notifyListeners(SWT.Selection, new Event());
	}
	
	protected void setHelpIds() {
		SclmPlugin.setHelp(filterDataSetText, "dataset_selection_dialog_dataset_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(filterMemberText, "dataset_selection_dialog_member_name"); //$NON-NLS-1$
		SclmPlugin.setHelp(browseButton, "dataset_selection_dialog_browse"); //$NON-NLS-1$
	}
	
	protected void updateValues() {
		// Uses the same mode filter as isValid, so the result holds the items that passed
		// validation.
		result = treeManager.getSelectedDescriptions(mode);
	}
	
	public DatasetDescription getSelectedFile() {
		// Meaningful only after OK, when result holds at least one entry.
		return result[0];
	}
	
	public DatasetDescription[] getDatasets() {
		return result;
	}
	
	protected void okPressed() {
		// On invalid input the dialog stays open and shows the error set by isValid.
		if (!isValid()) {
			return;
		}
		updateValues();
		super.okPressed();
	}
	
	protected boolean isValid() {
		setErrorMessage(null);
		// The list is empty when nothing is selected or nothing matches the mode; for example, a
		// dataset item alone in MODE_SINGLE_MEMBER yields no result.
		if (treeManager.getSelectedDescriptions(mode).length == 0) {
			setErrorMessage(SclmPlugin.getString("FileSelectionDialog.10")); //$NON-NLS-1$
			return false;
		}
		
		return true;
	}
	
	protected Point getInitialSize() {
		return new Point(741, 641);
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
		detailsButton = createButton(parent, IDialogConstants.DETAILS_ID,
				IDialogConstants.SHOW_DETAILS_LABEL, false);
		detailsButton.addSelectionListener(new SelectionAdapter() {
			// Listener-local state: whether the details pane is open, and its last width in pixels
			// (300 before the first open).
			private boolean detailed = false;
			private int detailsHeight = 300;
			public void widgetSelected(SelectionEvent e) {
				if (detailed) {
                    int[] weights = sashForm.getWeights();
                    // Saves the pane's current width before hiding it. For example, a 900-pixel
                    // sash with SASH_WIDTH 3 and weights {600, 300} gives (897*300)/900 = 299, and
                    // the shell shrinks by 299.
                    detailsHeight = ((sashForm.getSize().x - sashForm.SASH_WIDTH) * weights[1])
                            / (weights[0] + weights[1]);
					getShell().setSize(getShell().getSize().x - detailsHeight, getShell().getSize().y);
					sashForm.setWeights(new int[]{1000, 0});
					
					detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);
				} else {
                    int[] weights = sashForm.getWeights();
                    // Reopening keeps the tree width and adds the saved pane width. For example, a
                    // 700-pixel sash with weights {1000, 0} gives widthTree 697, weights
                    // 697000/997 = 699 and 300000/997 = 300, and the shell grows by 300.
                    int widthTree = ((sashForm.getSize().x - sashForm.SASH_WIDTH) * weights[0])
                            / (weights[0] + weights[1]);
                    int weightTree = (widthTree * 1000) / (widthTree + detailsHeight);
                    int weightDetails = (detailsHeight * 1000) / (widthTree + detailsHeight);
                    getShell().setSize(getShell().getSize().x + detailsHeight, getShell().getSize().y);
                    sashForm.setWeights(new int[] {weightTree, weightDetails});
					
					detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);
				}
				detailed = !detailed;
			}
		});
	}
	
	/**
	 * Owns the tree's bookkeeping: which items are datasets, which are members, which expansions
	 * to skip, and the lock that serialises remote fetches.
	 */
	static public class MyDatasetsTreeCache {
		Tree managedTree;
		private AUZTextWidget filterMemberText;
		AUZRemoteTools remoteTools;
		
		/**
		 * Keys are top-level dataset items only; placeholder and message items are never added, so
		 * they count as neither datasets nor members.
		 */
		Map itemDatasetMap = new HashMap();
		/**
		 * Filled only with member items created from a successful member fetch.
		 */
		Set memberItems = new HashSet();
		/**
		 * Holds items that the cache expanded after a fetch. An expand event for one of them is
		 * ignored until it is collapsed, so each later expand by the user fetches its members
		 * again.
		 */
		Set expandIgnorersSet = new HashSet();
		
		MyDatasetsTreeSelectionListener selectionListener;
		
		/**
		 * Set before each remote fetch and cleared when its posted update runs; it is not tied to
		 * any one item.
		 */
		private boolean lockedFileTool = false;
		private Set	lockListeners = new HashSet();
	
		static public interface MyDatasetsTreeSelectionListener {
			public void memberSelected(String dsn);
			public void selectionChanged();
		};
		
		public MyDatasetsTreeCache(Tree managedTree, 
				AUZTextWidget filterMemberText, 
				MyDatasetsTreeSelectionListener selectionListener,
				AUZRemoteTools remoteTools) {
			this.managedTree = managedTree;
			this.filterMemberText = filterMemberText;
			this.selectionListener = selectionListener;
			this.remoteTools = remoteTools;
			init();
		}
		
		private void init() {
			filterMemberText.setType(335);
			managedTree.addTreeListener(new TreeAdapter() {
				public void treeExpanded(TreeEvent e) {
					// Skipping ignored items keeps an expansion done by the cache from starting
					// another fetch.
					if (expandIgnorersSet.contains(e.item)) {
						return;
					}
					
					if (isDatasetItem(e.item)) {
						final TreeItem item = (TreeItem) e.item;
						// Every expand of a dataset item re-fetches its members and replaces all
						// of its children.
						browseDataset(item);
					} else {
						// Member items have nothing to browse
						isMemberItem(e.item);
					}
				}
				
				public void treeCollapsed(TreeEvent e) {
					expandIgnorersSet.remove(e.item);
				}
			});
			
			managedTree.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					selectionListener.selectionChanged();
					// Only member items start a preview; dataset and placeholder items stop after
					// updating the Recall button.
					if (!memberItems.contains(e.item)) {
						return;
					}
					
					if (isLocked()) {
						return;
					}
					setLockUI(true);
					
					final TreeItem item = (TreeItem) e.item;
					// The member's full name is built from its parent dataset's name and the
					// member name shown on the item.
					String dsn = ParserUtil.getDsn(((DataSet) itemDatasetMap.get(item.getParentItem())).getName(), item.getText());
					
					selectionListener.memberSelected(dsn);
				}
			});
		}
		
		public void browseDataset(final TreeItem item) {
			if (isLocked()) {
				return;
			}
			setLockUI(true);
		
			// Remove previously known members from managed sets
			TreeItem[] items = (TreeItem[]) memberItems.toArray(new TreeItem[memberItems.size()]);
			for (int i = 0; i < items.length; ++i) {
				if (items[i].getParentItem() == item) {
					memberItems.remove(items[i]);
				}
			}
			// And from the tree
			item.removeAll();
			
			final DataSet set = ((DataSet) itemDatasetMap.get(item));
			// Migrated datasets get no waiting placeholder.
			if (!set.isMigrated()) {
				TreeItem waitItem = new TreeItem(item, SWT.NONE);
				waitItem.setText(SclmPlugin.getString("FileSelectionDialog.5")); //$NON-NLS-1$
			}
			
			// An invalid member filter replaces the children with an error line and unlocks
			// without fetching.
			if (!filterMemberText.isValid(false)) {
				item.removeAll();
				new TreeItem(item, SWT.NONE).setText(remoteTools.getLocalizer().localize("AUZ645")); //$NON-NLS-1$
				setLockUI(false);
				return;
			}
			
			final String text = filterMemberText.getText();
			new Thread(new Runnable() {
				public void run() {
					final String[] membersFiltrNames = remoteTools.getMembersFiltrNames(set.getName(), text);
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						public void run() {
							// The item is gone if the dialog closed while the fetch ran.
							if (item.isDisposed()) {
								return;
							}
							item.removeAll();
							// A null or empty result leaves one message child, which is in no set,
							// so selecting it does nothing.
							if (membersFiltrNames == null || membersFiltrNames.length == 0) {
								item.removeAll();
								new TreeItem(item, SWT.NONE).setText(SclmPlugin.getString("FileSelectionDialog.6")); //$NON-NLS-1$
							} else {
								for (int j = 0; j < membersFiltrNames.length; j++) {
									TreeItem memberItem = new TreeItem(item, SWT.NONE);
									memberItem.setText(membersFiltrNames[j]);
									memberItems.add(memberItem);
								}
							}
						
							// Registered before setExpanded, so an expand event from this call is
							// ignored.
							expandIgnorersSet.add(item);
							item.setExpanded(true);
							
							setLockUI(false);
						}
					});
				}
			}).start();
		}
		
		/**
		 * Must run before the tree is rebuilt, so that no entry refers to a disposed item.
		 */
		public void clearCache() {
			itemDatasetMap.clear();
			memberItems.clear();
			expandIgnorersSet.clear();
		}
		
		public void browseFilter(final String datasetFilter) {
			if (isLocked()) {
				return;
			}
			setLockUI(true);

			new Thread(new Runnable() {
				public void run() {
					final DataSet[] datasetsNames = remoteTools.getDatasetsNames(datasetFilter);
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						public void run() {
							clearCache();
							try {
								// If removing the items throws, the update stops here and the tree
								// is not rebuilt.
								managedTree.removeAll();
							} catch (Exception e) {
								return;
							}
							if (datasetsNames.length == 0) {
								TreeItem emptyDatasetItem = new TreeItem(managedTree, SWT.NONE);
								// With no match, one message item naming the filter is the only
								// top-level item.
								emptyDatasetItem.setText(SclmPlugin.getString("FileSelectionDialog.8") + datasetFilter);
								managedTree.setTopItem(emptyDatasetItem);
							} else {
								for (int i = 0; i < datasetsNames.length; ++i) {
									TreeItem item = new TreeItem(managedTree, SWT.NONE);
									itemDatasetMap.put(item, datasetsNames[i]);
									item.setImage(SclmPlugin.getDefault().getImage("datasets_small.gif")); //$NON-NLS-1$
									// A non-migrated dataset gets a dummy child, so the tree shows
									// an expand arrow that leads to browseDataset. A migrated one
									// gets a text suffix and no child, so it cannot be expanded.
									if (!datasetsNames[i].isMigrated()) {
										item.setText(datasetsNames[i].getName());
										TreeItem dummyItem = new TreeItem(item, SWT.NONE);
										dummyItem.setText(SclmPlugin.getString("FileSelectionDialog.7")); //$NON-NLS-1$
									} else {
										item.setText(datasetsNames[i].getName() + SclmPlugin.getString("FileSelectionDialog.11")); //$NON-NLS-1$
									}
								}
							}
						
							setLockUI(false);
						}
					});
				}
			}).start();
		}
		
		/**
		 * Returns the dataset name for a dataset item, the full name of the member for a member
		 * item, and null for any other item.
		 */
		private String getSelectedDsn(TreeItem item) {
			if (item == null) {
				throw new NullPointerException("item cannot be null");
			}
			if (!itemDatasetMap.containsKey(item) && !memberItems.contains(item)) {
				return null;
			}
			
			String dsn = null;
			if (itemDatasetMap.containsKey(item)) {
				dsn = ((DataSet) itemDatasetMap.get(item)).getName();
			} else if (memberItems.contains(item)) {
				dsn = ParserUtil.getDsn(((DataSet) itemDatasetMap.get(item.getParentItem())).getName(), item.getText());
			} 
			return dsn;
		}
		
		/**
		 * For example, with two members and one dataset selected, MODE_MULTI_MEMBER returns both
		 * members, while MODE_SINGLE_DATASET returns only the dataset. Items that are not datasets
		 * or members are skipped in every mode.
		 */
		public DatasetDescription[] getSelectedDescriptions(int mode) {
			TreeItem[] targetItems = managedTree.getSelection();
			List results = new LinkedList();
			
			for (int i = 0; i < targetItems.length; ++i) {
				String selectedDsn = getSelectedDsn(targetItems[i]);
				
				if (selectedDsn == null) {
					continue;
				}
				
				if (mode == MODE_SINGLE_MIXED) {
					results.add(new DatasetDescription(selectedDsn));
					break;
				} else if (mode == MODE_SINGLE_MEMBER && ParserUtil.extractMemberName(selectedDsn) != null) {
					results.add(new DatasetDescription(selectedDsn));
					break;
				} else if (mode == MODE_SINGLE_DATASET && ParserUtil.extractMemberName(selectedDsn) == null) {
					results.add(new DatasetDescription(selectedDsn));
					break;
				} else if (mode == MODE_MULTI_MIXED) {
					results.add(new DatasetDescription(selectedDsn));
					continue;
				} else if (mode == MODE_MULTI_MEMBER && ParserUtil.extractMemberName(selectedDsn) != null) {
					results.add(new DatasetDescription(selectedDsn));
					continue;
				} else if (mode == MODE_MULTI_DATASET && ParserUtil.extractMemberName(selectedDsn) == null) {
					results.add(new DatasetDescription(selectedDsn));
					continue;
				}
			}
			
			return (DatasetDescription[]) results.toArray(new DatasetDescription[results.size()]);
		}
		
		public DataSet[] getSelectedDatasets() {
			List datasets = new LinkedList();
			TreeItem[] items = managedTree.getSelection();
			for (int i = 0; i < items.length; i++) {
				DataSet dataset = (DataSet) itemDatasetMap.get(items[i]);
				if (dataset != null)
					datasets.add(dataset);
			}
			return (DataSet[]) datasets.toArray(new DataSet[datasets.size()]);
		}
		
		/**
		 * True as soon as one selected dataset item is migrated; false when none is selected.
		 */
		public boolean areSelectedDatasetsMigrated() {
			DataSet[] datasets = getSelectedDatasets();
			boolean result = false;
			for (int i = 0; i < datasets.length; i++) {
				if (datasets[i].isMigrated()) {
					result = true;
					break;
				}
			}
			
			return result;
		}
		
		final boolean isDatasetItem(Object item) {
			return itemDatasetMap.containsKey(item);
		}
		
		final boolean isMemberItem(Object item) {
			return memberItems.contains(item);
		}
		
		void setLockUI(boolean b) {
			this.lockedFileTool = b;
			// Listeners are copied to an array first, so a listener may add or remove listeners
			// while being notified.
			LockListener[] tmpListeners = (LockListener[]) lockListeners.toArray(new LockListener[lockListeners.size()]);
			for (int i = 0; i < tmpListeners.length; ++i) {
				tmpListeners[i].handleLocking(b);
			}
		}
		
		boolean isLocked() {
			return lockedFileTool;
		}
		
		static public interface LockListener {
			public void handleLocking(boolean isLocked);
		}
		
		public void addLockListener(LockListener tmp) {
			lockListeners.add(tmp);
		}
		
		public void removeLockListener(LockListener tmp) {
			lockListeners.remove(tmp);
		}
	};
}
