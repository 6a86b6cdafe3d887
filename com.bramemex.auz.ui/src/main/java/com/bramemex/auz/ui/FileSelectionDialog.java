/*
 * Provides a resizable dialog for picking datasets or members from a tree that a FileTool fills.
 * The nested MyDatasetsTreeCache owns the tree: the browse button passes the filter text to
 * browseFilter, expanding a dataset calls browseDataset, and clicking a member reports its name
 * back so the dialog can load its text into a read-only LPEX view in the hidden details pane. Each
 * remote call runs on a new thread and hands its result to the SWT display thread through
 * asyncExec, while a shared lock flag stops a second fetch from starting. On OK the current
 * selection is filtered by the mode and stored for getSelectedFile and getDatasets.
 */
package com.bramemex.auz.ui;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ParserUtil;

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

public class FileSelectionDialog extends TitleAreaDialog {

    public static final String[] copyright = {
        "5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 "
        + "All Rights Reserved."
    };
    
    /**
     * The mode picks whether the tree allows several selected items (the MULTI values) and which
     * selected nodes getSelectedDescriptions keeps: datasets only, members only, or both.
     */
    public static final int MODE_SINGLE_DATASET = 0;
	public static final int MODE_MULTI_DATASET = 1;
	public static final int MODE_SINGLE_MEMBER = 2;
	public static final int MODE_MULTI_MEMBER = 3;
	public static final int MODE_SINGLE_MIXED = 4;
	public static final int MODE_MULTI_MIXED = 5;

	private Button recallButton;

	/**
	 * Keeps the bookkeeping that ties SWT tree items to datasets and members, and serialises
	 * fetches through a lock flag that listeners observe.
	 */
	public static class MyDatasetsTreeCache {

		public static interface LockListener {
			void handleLocking(boolean isLocked);
		}

		public static interface MyDatasetsTreeSelectionListener {

			public void memberSelected(String dsn);

			public void selectionChanged();
		}
		
		/**
		 * Top-level dataset items are the keys of itemDatasetMap; the other tree items are either
		 * member items or placeholder and message items that are in neither collection.
		 */
		Tree managedTree;

		FileTool fileTool;

		Map itemDatasetMap = new HashMap();

		Set memberItems = new HashSet();

		/**
		 * Holds dataset items whose members have already been loaded and expanded; collapsing an
		 * item removes it, so the next expansion fetches the member list again.
		 */
		Set expandIgnorersSet = new HashSet();

		MyDatasetsTreeSelectionListener selectionListener;
		
		/**
		 * Only read and written on the display thread: it is set before a background fetch starts
		 * and cleared in the asyncExec callback that finishes it.
		 */
		private boolean lockedFileTool = false;
		
		private Set lockListeners = new HashSet();
		
		public MyDatasetsTreeCache(final Tree managedTree, MyDatasetsTreeSelectionListener selectionListener, FileTool fileTool) {
			super();
			this.managedTree = managedTree;
			this.selectionListener = selectionListener;
            this.fileTool = fileTool;
			init();
		}

		/**
		 * Must run once per tree, since each call adds another pair of listeners.
		 */
		private void init() {
			managedTree.addTreeListener(new TreeAdapter() {

				public void treeExpanded(TreeEvent e) {

					// A dataset whose members are already shown is not fetched again until it has
					// been collapsed.
					if(expandIgnorersSet.contains(e.item)) {
						return;
					}

					if(isDatasetItem(e.item)) {
						TreeItem item = (TreeItem) e.item;
						browseDataset(item);
					} else if(isMemberItem(e.item)) {
						// expanding a member
					} else {
						// unknown item
					}
				}

				public void treeCollapsed(TreeEvent e) {
					expandIgnorersSet.remove(e.item);
				}
			});

			managedTree.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(final SelectionEvent e) {

					// Called for every selection, datasets included, so the dialog can refresh
					// state such as the recall button before member-only handling starts.
					selectionListener.selectionChanged();
					
					if(!memberItems.contains(e.item)) {
					    //not interested in datasets selection
					    return;
					}
					
					// A member click while another fetch is running is dropped, so its contents
					// are not loaded.
					if(isLocked()) {
					    return;
					}
					
					// The lock stays on after this handler returns; the memberSelected
					// implementation is responsible for calling setLockUI(false) once the contents
					// arrive, or the tree stays locked.
					setLockUI(true);
					
					// retrieve member
					TreeItem item = (TreeItem) e.item;
					String datasetName = ((DataSet) itemDatasetMap.get(item.getParentItem())).getName();
					String dsn = ParserUtil.getDsn(datasetName, item.getText());
					
                    selectionListener.memberSelected(dsn);
				}
			});

		}

		/**
		 * Replaces the children of a dataset item with its member names, fetched from the FileTool
		 * on a background thread; the lock keeps this from overlapping another fetch.
		 */
		public void browseDataset(final TreeItem item) {
			
			if(isLocked()) {
			    return;
			}
			
			setLockUI(true);
			
			// forget the member items of this dataset
			TreeItem[] treeItems = (TreeItem[]) memberItems.toArray(new TreeItem[memberItems.size()]);
			for(int i=0; i< treeItems.length; i++) {
				if(treeItems[i].getParentItem() == item) {
					memberItems.remove(treeItems[i]);
				}
			}
			
			item.removeAll();

			final DataSet set = (DataSet) itemDatasetMap.get(item);
			// Only non-migrated datasets get a loading placeholder child while the fetch runs.
			if(!set.isMigrated()) {
				new TreeItem(item, SWT.NONE).setText(UIPlugin.getString("FileSelectionDialog.5"));
			}
			
			new Thread(new Runnable() {

				public void run() {
					final String[] membersNames = fileTool.getMembersNames(set.getName());
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

						public void run() {
							// The dialog may have closed while the fetch ran; the lock is still
							// released so listeners see the final state.
							if(item.isDisposed()) {
							    setLockUI(false);
							    return;
							}
							item.removeAll();
							
							// Null and an empty array are both treated as no members and shown as
							// a single message child, which is in neither collection and so cannot
							// be selected as a member.
							if(membersNames != null && membersNames.length != 0) {
								for(int i=0; i<membersNames.length; i++) {
									TreeItem memberItem = new TreeItem(item, SWT.NONE);
									memberItem.setText(membersNames[i]);
									memberItems.add(memberItem);
								}
							} else {
								item.removeAll();
								new TreeItem(item, SWT.NONE).setText(UIPlugin.getString("FileSelectionDialog.6"));
							}
							// Marked before setExpanded so this expansion of an already-loaded
							// item does not start another browse.
							expandIgnorersSet.add(item);
							item.setExpanded(true);

							setLockUI(false);
						}
					});
				}
			}).start();
		}

		/**
		 * The maps are keyed by TreeItem objects, so this must be called whenever the items they
		 * point to are removed.
		 */
		public void clearCache() {
			itemDatasetMap.clear();
			memberItems.clear();
			expandIgnorersSet.clear();
		}

		/**
		 * Replaces the whole tree with the datasets the FileTool returns for the filter, fetched
		 * off the display thread and rebuilt in an asyncExec callback.
		 */
		public void browseFilter(final String filter) {
			
			if(isLocked()) {
			    return;
			}
			
			setLockUI(true);
			
			new Thread(new Runnable() {

				public void run() {
					
					final DataSet[] datasetsNames = fileTool.getDatasetsNames(filter);
					
					PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
						public void run() {
							if(managedTree.isDisposed()) {
							    setLockUI(false);
							    return;
							}
							// Cleared on the display thread right before removeAll, so no map
							// entry outlives its disposed item.
							clearCache();

							managedTree.removeAll();
							
							Tree tree = managedTree;
							if(datasetsNames.length != 0) {
								for(int i=0; i<datasetsNames.length; i++) {
									TreeItem item = new TreeItem(tree, SWT.NONE);
									itemDatasetMap.put(item, datasetsNames[i]);
									
									item.setImage(UIPlugin.getDefault().getImage("datasets_small.gif"));
									
									// Non-migrated datasets get a placeholder child so the tree
									// shows them as expandable; migrated ones get none and their
									// label is suffixed with " (Migrated)".
									if(!datasetsNames[i].isMigrated()) {
									    item.setText(datasetsNames[i].getName());
									    new TreeItem(item, SWT.NONE).setText(UIPlugin.getString("FileSelectionDialog.7"));
									} else {
									    item.setText(datasetsNames[i].getName() + " (Migrated)");
									}
								}
							} else {
							    // An empty result becomes one message item with the filter text
							    // appended; it is not mapped, so selecting it yields nothing.
							    TreeItem item = new TreeItem(managedTree, SWT.NONE);
							    item.setText(UIPlugin.getString("FileSelectionDialog.8") + filter);
							    
							    managedTree.setTopItem(item);
							}
							setLockUI(false);
						}
					});
				}
			}).start();
		}

		/**
		 * Returns the dataset name for a dataset item, the name built by ParserUtil.getDsn from
		 * the parent dataset and item text for a member item, and null for any other item such as
		 * a placeholder.
		 */
		private String getSelectedDsn(TreeItem item) {
		    
		    if(item == null) {
		        throw new NullPointerException("item cannot be null");
		    }

		    if(!itemDatasetMap.containsKey(item) && !memberItems.contains(item)) {
		        //returns null when context selected node is not a dataset neither a member node
		        return null;
		    }

		    String selectedDsn = null;
		    
            if(itemDatasetMap.containsKey(item)) {
                //context selected node is a dataset
		        selectedDsn = ((DataSet) itemDatasetMap.get(item)).getName();
            } else if(memberItems.contains(item)) {
                //context selected node is a member
                TreeItem parentItem = item.getParentItem();
                selectedDsn = ParserUtil.getDsn(((DataSet) itemDatasetMap.get(parentItem)).getName(), item.getText());
            }
            
            return selectedDsn;
        }
		
		/**
		 * Turns the current tree selection into descriptions, keeping only the nodes the mode
		 * allows. Example: in MODE_SINGLE_MEMBER with a dataset and one of its members selected,
		 * the dataset is skipped because it has no member name, the member is added and the loop
		 * stops, giving one result.
		 */
		public DatasetDescription[] getSelectedDescriptions(int type) {
		    TreeItem[] selectedItems = managedTree.getSelection();
		    List selectedDescriptions = new LinkedList();
		    
		    for(int i = 0; i < selectedItems.length; i++) {
		        
		        String selectedDsn = getSelectedDsn(selectedItems[i]);
		        if(selectedDsn == null) {
		            continue;
		        }
		        
		        // Single modes stop at the first accepted node; a node they reject falls through
		        // to the multi checks below, which never match a single mode, so the loop just
		        // moves on.
		        if(type == MODE_SINGLE_MIXED) {
		            selectedDescriptions.add(new DatasetDescription(selectedDsn));
		            break;
                } else if(type == MODE_SINGLE_MEMBER && ParserUtil.extractMemberName(selectedDsn) != null) {
                    selectedDescriptions.add(new DatasetDescription(selectedDsn));
                    break;
                } else if(type == MODE_SINGLE_DATASET && ParserUtil.extractMemberName(selectedDsn) == null) {
                    selectedDescriptions.add(new DatasetDescription(selectedDsn));
                    break;
                }
                
                // Multi modes keep every accepted node in selection order.
                if(type == MODE_MULTI_MIXED) {
                    selectedDescriptions.add(new DatasetDescription(selectedDsn));
                } else if(type == MODE_MULTI_MEMBER && ParserUtil.extractMemberName(selectedDsn) != null) {
                    selectedDescriptions.add(new DatasetDescription(selectedDsn));
                } else if(type == MODE_MULTI_DATASET && ParserUtil.extractMemberName(selectedDsn) == null) {
                    selectedDescriptions.add(new DatasetDescription(selectedDsn));
                }

		    }

            return (DatasetDescription[]) selectedDescriptions.toArray(new DatasetDescription[selectedDescriptions.size()]);
        }
		
		/**
		 * Only dataset items are found in itemDatasetMap, so selected members and message items
		 * are left out.
		 */
		public DataSet[] getSelectedDatasets() {
		    
		    List selectedDatasets = new LinkedList();

		    TreeItem[] selectedItems = managedTree.getSelection();
		    for(int i = 0; i < selectedItems.length; i++) {
		        DataSet ds = (DataSet) itemDatasetMap.get(selectedItems[i]);
		        if(ds != null) {
		            selectedDatasets.add(ds);
		        }
		    }
		    
		    return (DataSet[]) selectedDatasets.toArray(new DataSet[selectedDatasets.size()]);
		}
		
		/**
		 * True when at least one selected dataset is migrated; an empty selection or a member-only
		 * selection gives false.
		 */
		public boolean areSelectedDatasetsMigrated() {
		    DataSet[] datasets = getSelectedDatasets();
		    boolean areMigrated = false;
		    
		    for(int i = 0; i < datasets.length; i++) {
		        if(datasets[i].isMigrated()) {
		            areMigrated = true;
		            break;
		        }
		    }
			
			return areMigrated;
		}

        final boolean isDatasetItem(Object item) {
			return itemDatasetMap.containsKey(item);
		}

        final boolean isMemberItem(Object item) {
			return memberItems.contains(item);
		}

		/**
		 * Listeners are copied to an array before being called so one can add or remove listeners
		 * during notification.
		 */
		void setLockUI(boolean isLocked) {
		    
		    this.lockedFileTool = isLocked;
		    
		    MyDatasetsTreeCache.LockListener[] listeners = (MyDatasetsTreeCache.LockListener[]) lockListeners.toArray(new MyDatasetsTreeCache.LockListener[lockListeners.size()]);
		    for(int i = 0; i < listeners.length; i++) {
		        listeners[i].handleLocking(isLocked);
		    }
		}
		
		boolean isLocked() {
		    return lockedFileTool;
		}
		
		public void addLockListener(MyDatasetsTreeCache.LockListener listener) {
		    lockListeners.add(listener);
		}
		
		public void removeLockListener(MyDatasetsTreeCache.LockListener listener) {
		    lockListeners.remove(listener);
		}
		
	}

	private Button browseButton;

	private AUZTextWidget filterText;

	private SashForm sashForm;

	private Tree tree;

	private Button detailsButton;

	private Composite detailsComposite;

	/**
	 * One of the MODE_ constants; fixed at construction and used both for the tree style and for
	 * filtering the result.
	 */
	private int mode;

	/**
	 * When set, its dataset part becomes the filter text and the tree is browsed as soon as the
	 * contents are created.
	 */
	private String initialDsn;

	private FileTool fileTool;

	private MyDatasetsTreeCache treeManager;

	private LpexWindow copybookContentWindow;

	private LpexView copybookContentView;

	/**
	 * Set only by updateValues when OK passes validation; until then it is null, so
	 * getSelectedFile and getDatasets are only meaningful after OK.
	 */
	private DatasetDescription[] result;
	
	/**
	 * Constructor for FileSelectionDialog
	 */
	public FileSelectionDialog(Shell parentShell, FileTool fileTool, int mode) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.fileTool = fileTool;
		this.mode = mode;
	}

	/**
	 * Constructor for FileSelectionDialog
	 */
	public FileSelectionDialog(Shell parentShell, FileTool fileTool, int mode, String dsn) {
		this(parentShell, fileTool, mode);
		this.initialDsn = dsn;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(UIPlugin.getString("Sclm.title")); //$NON-NLS-1$
		shell.setImage(UIPlugin.getDefault().getImage("abouticon16.gif"));
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		setTitle(UIPlugin.getString("FileSelectionDialog.0"));
		setMessage(UIPlugin.getString("FileSelectionDialog.1"));
		setTitleImage(UIPlugin.getDefault().getImage("datasets.gif"));

		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Composite c = new Composite(composite, SWT.NONE);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(GridData.FILL_BOTH));

		sashForm = new SashForm(c, SWT.HORIZONTAL);
		
		// filter and datasets tree
		{
			Composite dsTreeComposite = new Composite(sashForm, SWT.NONE);
			GridLayout dsTreeCompositeLayout = new GridLayout();
			dsTreeCompositeLayout.numColumns = 3;
			dsTreeCompositeLayout.marginHeight = 0;
			dsTreeCompositeLayout.marginWidth = 0;
			dsTreeComposite.setLayout(dsTreeCompositeLayout);
			dsTreeComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
			
			Label filterLabel = new Label(dsTreeComposite, SWT.NONE);
			filterLabel.setText(UIPlugin.getString("FileSelectionDialog.2"));
			filterLabel.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));
			
			filterText = new AUZTextWidget(dsTreeComposite, SWT.BORDER);
			GridData filterTextData = new GridData(GridData.FILL, GridData.CENTER, true, false);
			filterText.setLayoutData(filterTextData);
			
			browseButton = new Button(dsTreeComposite, SWT.NONE);
			browseButton.setText(UIPlugin.getString("FileSelectionDialog.3"));
			
			// SWT.MULTI is given only in the three multi modes, so single modes cannot select more
			// than one item.
			tree = new Tree(dsTreeComposite, (mode == MODE_MULTI_DATASET || mode == MODE_MULTI_MEMBER || mode == MODE_MULTI_MIXED)? SWT.BORDER | SWT.MULTI : SWT.BORDER);
			tree.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 3, 1));
		}

		detailsComposite = new Composite(sashForm, SWT.NONE);
		GridLayout detailsCompositeLayout = new GridLayout();
		detailsCompositeLayout.marginHeight = 0;
		detailsCompositeLayout.marginWidth = 0;
		detailsComposite.setLayout(detailsCompositeLayout);
		
		sashForm.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Weights 1000 and 0 start the dialog with the details pane collapsed; the details button
		// changes them.
		sashForm.setWeights(new int[] { 1000, 0 });
		
		recallButton = new Button(c, SWT.NONE);
		recallButton.setText(UIPlugin.getString("MigratedDataSetDialog.1"));
		
		// copybook content
		{
			// The view shows member text read-only, without a command line, and is attached to a
			// window placed in the details pane.
			copybookContentView = new LpexView(false);
			copybookContentView.doCommand("set readonly on");
			copybookContentView.doCommand("set updateProfile.palette white");
			copybookContentView.doCommand("set commandLine off");
			copybookContentView.doCommand("set cursorRow 1");
			copybookContentView.doCommand("set forceAllVisible on");
			copybookContentView.doCommand("set default.statusLine on");
			
			copybookContentWindow = new LpexWindow(detailsComposite, SWT.BORDER);
			copybookContentWindow.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			
			copybookContentView.setWindow(copybookContentWindow);
			// The view is not an SWT widget, so it is disposed together with its window here.
			copybookContentWindow.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					copybookContentView.dispose();
				}
			});
		}

		initContents();

		setHelpIds();

		return composite;
	}

	/**
	 * Must run after createDialogArea has built the tree, buttons, filter text and LPEX view,
	 * since every listener here refers to them.
	 */
	protected void initContents() {
		
		treeManager = new MyDatasetsTreeCache(tree, new MyDatasetsTreeCache.MyDatasetsTreeSelectionListener() {

			public void memberSelected(final String dsn) {

				// The member text is fetched off the display thread and shown in the view from an
				// asyncExec callback, which also clears the lock set by the tree's selection
				// listener.
				new Thread(new Runnable() {
					
					public void run() {
			                
						String details = fileTool.getTextContents(dsn, false);
						
			            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			                public void run() {
			                    if(copybookContentWindow.isDisposed()) {
			                        treeManager.setLockUI(false);
			                        return;
			                    }
			                    // A null result from the FileTool is replaced by a fixed message
			                    // instead of leaving the previous member's text.
			                    copybookContentView.setText(details != null ? details : UIPlugin.getString("FileSelectionDialog.4"));
			                    copybookContentView.doCommand("screenShow");
			                    copybookContentView.doCommand("updateProfile");
			                    
			                    treeManager.setLockUI(false);
			                }
			            });
					}
				}).start();
			}

			public void selectionChanged() {
				recallButton.setEnabled(treeManager.areSelectedDatasetsMigrated());
			}
		}, fileTool);
		
		browseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				String filter = filterText.getText();
				treeManager.browseFilter(filter);
			}
		});
		
		treeManager.addLockListener(new MyDatasetsTreeCache.LockListener() {
		    public void handleLocking(boolean isLocked) {
		        // setLockUI(false) can run from an async callback after the dialog has closed, so
		        // the button may already be disposed.
		        if(!browseButton.isDisposed()) {
	                browseButton.setEnabled(!isLocked);
		        }
	        }
		});

		// Sends the names of migrated datasets among the selection to MigratedDataSetDialog, then
		// browses again with the current filter so the tree shows their updated state.
		recallButton.addSelectionListener(new SelectionAdapter() {

		    public void widgetSelected(SelectionEvent e) {

		        DataSet[] selectedDatasets = treeManager.getSelectedDatasets();
		        
		        List migratedDatasets = new LinkedList();
		        
		        for(int i = 0; i < selectedDatasets.length; i++) {
		            if(selectedDatasets[i].isMigrated()) {
		                migratedDatasets.add(selectedDatasets[i].getName());
		            }
		        }
		        
		        String[]apiDatasetNames = (String[]) migratedDatasets.toArray(new String[migratedDatasets.size()]);
		        
		        new MigratedDataSetDialog(getShell(), apiDatasetNames, fileTool).open();

		        refreshDatasetsTree();
		    }
		});

		// Starts disabled; selectionChanged enables it only while at least one selected dataset is
		// migrated.
		recallButton.setEnabled(false);
		
		if(initialDsn != null) {
		    filterText.setText(ParserUtil.extractDatasetName(initialDsn));
		    refreshDatasetsTree();
		}
	}

	private void refreshDatasetsTree() {
	    // Fires the browse button's selection listeners directly, reusing its handler that reads
	    // the filter text; browseFilter still returns at once if a fetch is running.
	    browseButton.notifyListeners(SWT.Selection, new Event());
	}
	
	protected void setHelpIds() {
	}

	protected void updateValues() {
	    result = treeManager.getSelectedDescriptions(mode);
	}

	public DatasetDescription getSelectedFile() {
		return result[0];
	}
	
	public DatasetDescription[] getDatasets() {
	    return result;
	}

	/**
	 * The result is captured before super.okPressed closes the dialog and disposes the tree; an
	 * invalid selection keeps the dialog open with the error shown.
	 */
	protected void okPressed() {
		if(!isValid()) {
			return;
		}
		updateValues();
		super.okPressed();
	}

	/**
	 * Clears any earlier error, then fails when the mode accepts none of the selected nodes,
	 * including when nothing is selected.
	 */
	protected boolean isValid() {

		setErrorMessage(null);

		if(treeManager.getSelectedDescriptions(mode).length == 0) {
			setErrorMessage(UIPlugin.getString("FileSelectionDialog.10"));
			return false;
		}
		
		return true;
	}

	protected Point getInitialSize() {
		return new Point(741, 641);
	}

	/**
	 * @see Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,	true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		detailsButton = createButton(parent, IDialogConstants.DETAILS_ID, IDialogConstants.SHOW_DETAILS_LABEL, false);
		// Toggles the details pane by widening or narrowing the shell by the pane's width and
		// resetting the sash weights, so the tree keeps its width.
		detailsButton.addSelectionListener(new SelectionAdapter() {

			private boolean detailed;

			// Holds the details pane width in pixels, measured along x; it starts at 300 and is
			// remembered each time the pane is hidden.
			private int detailsHeight = 300;

			public void widgetSelected(SelectionEvent e) {
				if(detailed) {
					// hide detailed area
					int[] weights = sashForm.getWeights();
					// Example: sash width 903, SASH_WIDTH 3 and weights 700 and 300 give (900 *
					// 300) / 1000 = 270 pixels, which the shell then loses.
					detailsHeight = (sashForm.getSize().x - sashForm.SASH_WIDTH) * weights[1] / (weights[0] + weights[1]);
					
					getShell().setSize(getShell().getSize().x - detailsHeight, getShell().getSize().y);
					sashForm.setWeights(new int[] { 1000, 0 });

					detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);
				} else {
					
					// show detailed area
					int[] weights = sashForm.getWeights();
					int treeWidth = (sashForm.getSize().x - sashForm.SASH_WIDTH) * weights[0] / (weights[0] + weights[1]);
					
					// Example: with the pane hidden, treeWidth is 900; adding 300 gives a = 900000
					// / 1200 = 750 and b = 300000 / 1200 = 250, and the shell grows by 300.
					int a = treeWidth * 1000 / (treeWidth + detailsHeight);
					int b = detailsHeight * 1000 / (treeWidth + detailsHeight);

					getShell().setSize(getShell().getSize().x + detailsHeight, getShell().getSize().y);
					sashForm.setWeights(new int[] { a, b });

					detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);
				}
				detailed = !detailed;
			}
		});
	}
}
