package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Generic details control. Uses a {@link Tree} to show formatted text and
 * a {@link Text} control to show unformatted text.
 * 
 */
public class DetailsControl extends Composite {

	public final static String[] copyright = new String[] {
			"5655-U74\n",
			"\ufffd\ufffd Copyright Example Corp. 2007, 2009 All Rights Reserved."};
	
	/** the content of the tree */
	protected MyTree detailsAsMyTree;
	/** the content of the text */
	protected String detailsAsString;
	
	/** ok icon */
	protected Image okIcon;
	/** warning icon */
	protected Image warningIcon;
	/** error icon */
	protected Image errorIcon;

	/**
	 * Constructor
	 * @param parent the parent
	 * @param detailsAsMyTree formatted information
	 * @param detailsAsString unformatted information
	 */
	public DetailsControl(Composite parent, String detailsAsString, MyTree detailsAsMyTree) {
		super(parent, SWT.NONE);
		
		this.detailsAsString = detailsAsString;
		this.detailsAsMyTree = detailsAsMyTree;
		
		SclmPlugin plugin = SclmPlugin.getDefault();
		okIcon = plugin.getImage("severity_ok.gif");
		warningIcon = plugin.getImage("severity_warning.gif");
		errorIcon = plugin.getImage("severity_error.gif");

		createContents();		
	}

	/**
	 * Constructor
	 * @param parent the parent
	 * @param report the parsable form of the information contained in here
	 */
	public DetailsControl(Composite parent, Report report) {
		// The extra root is needed because the tree view shows only the root's subtrees. Wrapping
		// keeps the report's own root record visible as a top item.
		this(parent, report.toString(), MyTree.reportToMyTreeWithExtraRoot(report));
	}
	
	/**
	 * Creates contents
	 */
	protected void createContents() {
		Display display = getParent().getShell().getDisplay();
		// A monospaced font keeps column-aligned report text lined up. One font is shared by both
		// views through this final local.
		final Font font = new Font(display, "Courier New", 8, SWT.NORMAL);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 1;
		setLayout(layout);

		final Button styleButton = new Button(this, SWT.CHECK);
		styleButton.setLayoutData(new GridData());
		styleButton.setText(SclmPlugin.getString("DetailsControl.5"));
		// The box starts checked, so the first call at the end builds the tree view.
		styleButton.setSelection(true);
		
		// The listener keeps the current tree or text control. Each toggle disposes the other view
		// and creates a fresh one, so only one fills the grid at a time.
		SelectionListener listener = new SelectionAdapter() {
			
			/** the tree object */
			protected Tree detailsAsTree;
			/** the textual object */
			protected org.eclipse.swt.widgets.Text detailsAsText;
			
			/**
			 * @see SelectionListener#widgetSelected(SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				if(styleButton.getSelection()) {
					if(detailsAsText != null) {
						detailsAsText.dispose();
					}

					detailsAsTree = new Tree(DetailsControl.this, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
					GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
					detailsAsTree.setLayoutData(data);
					detailsAsTree.setFont(font);
					detailsAsTree.setLinesVisible(true);
					
					// add menu option to copy to clipboard
					{
						Menu menu = new Menu(detailsAsTree);
						MenuItem item = new MenuItem(menu, SWT.NONE);
						item.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent e) {
								// Copy always takes the whole unformatted string, not the selected
								// items.
								new Clipboard(detailsAsTree.getDisplay()).setContents(
										new Object[] {detailsAsString},
										new Transfer[] {TextTransfer.getInstance()});
								
							}
						});
						item.setText(SclmPlugin.getString("DetailsControl.6"));
						detailsAsTree.setMenu(menu);
					}
						
					// The root node itself is never shown. Its subtrees become the top-level
					// items.
					if(detailsAsMyTree != null) {
						List subTrees = detailsAsMyTree.getSubTrees();
						if(subTrees != null) {
							Iterator i = subTrees.iterator();
							while(i.hasNext()) {
								fillItem(detailsAsTree, (MyTree) i.next());
							}
						}
					}
				}
				else {
					if(detailsAsTree != null) {
						detailsAsTree.dispose();
					}
					
					detailsAsText = new org.eclipse.swt.widgets.Text(DetailsControl.this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY | SWT.MULTI);
					GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
					detailsAsText.setLayoutData(data);
					detailsAsText.setFont(font);
					detailsAsText.setText(detailsAsString);
				}
				
				// A child was created or disposed after the first layout, so the composite must
				// lay out again to show it.
				layout();
			}				
		};
		styleButton.addSelectionListener(listener);
		// A null event is accepted because widgetSelected never reads its argument.
		listener.widgetSelected(null);
	}

	/**
	 * Adds objects to tree
	 * @param parent either the tree object or a tree item
	 * @param mytree the details element
	 */
	private void fillItem(Object parent, MyTree mytree) {

		String stuff = mytree.getText();
		// Tabs become four spaces and CRs are dropped, so CRLF text splits on LF alone.
		stuff = stuff.replace("\t", "    ");
		stuff = stuff.replace("\r", "");
		String[] stuffa = ParserUtil.tokenize(stuff, "\n");
		// Text that yields no tokens still gets one blank row, so the node's icon and children
		// stay visible.
		if(stuffa.length == 0) {
			stuffa = new String[] {""};
		}
		TreeItem ti = null;
		// Each line of a multi-line node becomes a sibling item carrying the same icon.
		for(int i=0; i<stuffa.length; i++) {
			if(parent instanceof Tree) {
				ti = new TreeItem((Tree) parent, SWT.NONE);
			}
			else {
				ti = new TreeItem((TreeItem) parent, SWT.NONE);
			}
			ti.setText(stuffa[i]);
	
			// Severities 0, 1 and 2 map to icons. Anything else, including the default -1, shows
			// no image.
			switch(mytree.getSeverity()) {
			
				// ok
				case 0: {
					ti.setImage(okIcon);
					break;
				}
				
				// warning
				case 1: {
					ti.setImage(warningIcon);
					break;
				}
				// error
				case 2: {
					ti.setImage(errorIcon);
					break;
				}
				
				default: {
					ti.setImage((Image)null);
					break;
				}
			}
		}
		// Children attach to ti, the last line's item. For a multi-line node they nest under its
		// final line. If stuffa were empty this would be null, which the check above prevents.
		List subTrees = mytree.getSubTrees();
		if(subTrees != null) {
			Iterator i = subTrees.iterator();
			while(i.hasNext()) {
				fillItem(ti, (MyTree) i.next());
			}
		}
	}

	/**
	 * <p>Serializes structure of details information in modified tree format.
	 * Each node has an optional severity and a list of subtrees.</p>
	 * 
	 * <p>The usual tree nodes (used by {@link Tree} and {@link TreeItem}) are not
	 * used because:</p>
	 * <ol>
	 * <li>They are UI concepts, so they must be built up and torn down in the display
	 * thread.</li>
	 * <li>They are rooted in the UI concept (Composite parent)</li>
	 * <li>Considerable overhead in building and traversing such trees</li>
	 * <li>Cannot easily be treated as data</li>
	 * </ol>
	 */
	public static class MyTree {
		
		/** text */
		private String text;
		/** severity (default is 'other') */
		private int severity = -1;
		/** subtrees */
		private List subTrees;
	
		/**
		 * Constructor
		 * @param text the text line
		 */
		public MyTree(String text) {
			this.text = text;
		}
	
		/**
		 * Constructor
		 * @param text the text line
		 * @param severity the severity
		 */
		public MyTree(String text, int severity) {
			this.text = text;
			this.severity = severity;
		}

		/**
		 * Constructor
		 */
		public MyTree() {
		}
		
		/**
		 * Adds subtree
		 * @param mytree subtree
		 */
		public void add(MyTree mytree) {
			// The list is created lazily, so a node with no children returns null from getSubTrees
			// and callers must check.
			if(subTrees == null) {
				subTrees = new LinkedList();
			}
			subTrees.add(mytree);
		}

		/**
		 * Adds subtrees
		 * @param mytrees subtrees
		 */
		public void addAll(List mytrees) {
			Iterator i = mytrees.iterator();
			while(i.hasNext()) {
				MyTree mytree = (MyTree) i.next();
				add(mytree);
			}
		}
		
		/**
		 * @return Returns the text.
		 */
		public String getText() {
			return text==null?"":text;
		}
	
		/**
		 * @param text The text to set.
		 */
		public void setText(String text) {
			this.text = text;
		}
	
		/**
		 * @return Returns the severity.
		 */
		public int getSeverity() {
			return severity;
		}
	
		/**
		 * @param severity The severity to set.
		 */
		public void setSeverity(int severity) {
			this.severity = severity;
		}
	
		/**
		 * @return Returns the subTrees.
		 */
		public List getSubTrees() {
			return subTrees;
		}
		
		/**
		 * Transforms reports to MyTrees
		 * @param report to convert
		 * @return converted peer
		 */
		public static MyTree reportToMyTreeWithExtraRoot(Report report) {
			MyTree mtRoot = new MyTree();
			mtRoot.add(reportToMyTree(report));
			return mtRoot;
		}
	
		/**
		 * Creates a MyTree instance from a Report instance
		 * @param record the record to add
		 * @return the MyTree instance peer of parameter
		 */
		private static MyTree recordToMyTree(Report.ReportRecord record) {
			MyTree mytree = new MyTree(record.getMessage(), record.getSeverity());
			
			List subRecords = record.getSubRecords();
			if(subRecords == null) {
				return mytree;
			}
			Iterator i = subRecords.iterator();
			while(i.hasNext()) {
				mytree.add(recordToMyTree((Report.ReportRecord) i.next()));
			}
			
			return mytree;
		}
		
		/**
		 * Creates a MyTree instance from a Report instance
		 * @param report
		 * @return the MyTree instance peer of parameter
		 */
		public static MyTree reportToMyTree(Report report) {
			return recordToMyTree(report.getRootRecord());
		}
	
		/**
		 * Creates a well formatted tree out of the MyTree structure
		 * @return string representation
		 */
		public String toDisplayedString() {
			StringBuilder sb = new StringBuilder();
	
			// The root's own text and severity are not printed. Its children start at level 0.
			if((subTrees != null) && (subTrees.size() > 0)) {
				Iterator i = subTrees.iterator();
				while(i.hasNext()) {
					((MyTree) i.next()).toDisplayedString(sb, 0);
				}
			}
	
			return sb.toString();		
		}
		
		/**
		 * Creates a tree string representation recursively
		 * @param sb tree string representation
		 * @param level called within level
		 */
		private void toDisplayedString(StringBuilder sb, int level) {
			sb.append(getIndentation(level));
	
			// A severity outside 0, 1, 2 and -1 gets no marker, so its text starts four columns
			// left of its siblings.
			switch(severity) {
			
				// ok
				case 0: {
					sb.append("[=] ");
					break;
				}
				
				// warning
				case 1: {
					sb.append("[!] ");
					break;
				}
				
				// error
				case 2: {
					sb.append("[E] ");
					break;
				}
				
				// other
				case -1: {
					sb.append("[ ] ");
					break;
				}
				
			}
			
			// This replaces a null text field with "" as a side effect.
			if(text == null) {
				text = "";
			}
			// Embedded newlines continue one level deeper. Text "a\nb" at level 1 gives "    [ ]
			// a\n        b\n".
			sb.append(text.replace("\n", "\n" + getIndentation(level + 1))).append('\n');
			
			if((subTrees != null) && (subTrees.size() > 0)) {
				Iterator i = subTrees.iterator();
				while(i.hasNext()) {
					((MyTree) i.next()).toDisplayedString(sb, level + 1);
				}
			}
		}
		
		/**
		 * Gets indentation
		 * @param level back scaling
		 * @return spaces
		 */
		private String getIndentation(int level) {
			// Indentation is four spaces per level, so level 2 gives eight.
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<level; i++) {
				sb.append("    ");
			}
			return sb.toString();
		}
		
		/**
		 * @see Object#toString()
		 */
		public String toString() {
			return DumpUtil.fieldsToString(new Object[] {
				"text", text,
				"severity", new Integer(severity),
				"subTrees", subTrees
			});
		}
	}

}
