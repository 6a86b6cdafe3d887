/*
 * Shows the details of a Report, or of a prebuilt MyTree with its plain-text form. A check box
 * switches between a tree with a severity icon per line and read-only monospaced text. A Report is
 * turned into MyTree nodes by a recursive walk over its records and wrapped in an empty root,
 * whose children become the top-level tree items. Each switch disposes the current view, builds
 * the other one from the stored string and tree, then lays the control out again. The tree view's
 * Copy menu copies the whole plain-text string rather than the selected items.
 */
package com.bramemex.auz.ui;

import com.bramemex.auz.core.utils.DebugUtil;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.Report;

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

public class DetailsControl extends Composite
{
    public static final String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Acme Tools Corp. 2007, 2008 All Rights Reserved." };

    /**
     * Root node whose own text is not displayed; only its subtrees become top-level items.
     */
    protected MyTree detailsAsMyTree;
    /**
     * Shown in the text view and placed on the clipboard by the tree's Copy item.
     */
    protected String detailsAsString;
    protected Image okIcon;
    protected Image warningIcon;
    protected Image errorIcon;

    public DetailsControl(Composite parent, String detailsAsString, MyTree detailsAsMyTree)
    {
        super(parent, SWT.NONE);
        this.detailsAsString = detailsAsString;
        this.detailsAsMyTree = detailsAsMyTree;
        UIPlugin uiPlugin = UIPlugin.getDefault();
        okIcon = uiPlugin.getImage("severity_ok.gif");
        warningIcon = uiPlugin.getImage("severity_warning.gif");
        errorIcon = uiPlugin.getImage("severity_error.gif");

        createContents();
    }

    public DetailsControl(Composite parent, Report report)
    {
        // Both views come from the same report: its toString output feeds the text view, and the
        // record tree wrapped in an empty root feeds the tree view.
        this(parent, report.toString(), reportToMyTreeFull(report));
    }

    protected void createContents()
    {
        Display display = getParent().getShell().getDisplay();
        // This one font object is captured by the listener and reused by every view it builds.
        final Font font = new Font(display, "Courier New", 8, SWT.NORMAL);

        GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.numColumns = 1;
        setLayout(layout);

        final Button styleButton = new Button(this, SWT.CHECK);
        styleButton.setLayoutData(new GridData());
        styleButton.setText("Show details as tree");

        // Starts checked so that the direct call at the end of this method builds the tree view
        // first.
        styleButton.setSelection(true);

        SelectionListener listener = new SelectionAdapter()
            {
                // The listener holds the current view widgets in these fields, so the previous
                // view can be disposed on each switch.
                protected Tree detailsAsTree;
                protected Text detailsAsText;

                public void widgetSelected(SelectionEvent e)
                {
                    if(styleButton.getSelection())
                    {
                        if(detailsAsText != null)
                            detailsAsText.dispose();

                        // The tree is rebuilt from detailsAsMyTree on every switch rather than
                        // kept hidden.
                        detailsAsTree = new Tree(DetailsControl.this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
                        GridData detailsGridData = new GridData(GridData.FILL, GridData.FILL, true, true);
                        detailsAsTree.setLayoutData(detailsGridData);
                        detailsAsTree.setFont(font);
                        detailsAsTree.setLinesVisible(true);

                        Menu menu = new Menu(detailsAsTree);
                        MenuItem item = new MenuItem(menu, SWT.NONE);
                        item.addSelectionListener(new SelectionAdapter()
                            {
                                public void widgetSelected(SelectionEvent e)
                                {
                                    // A new Clipboard is created for each copy, and it copies the
                                    // full detailsAsString.
                                    new Clipboard(detailsAsTree.getDisplay()).setContents(new Object[] { detailsAsString }, new Transfer[] { TextTransfer.getInstance() });
                                }
                            });
                        item.setText("Copy");
                        detailsAsTree.setMenu(menu);

                        if(detailsAsMyTree != null)
                        {
                            List subTrees = detailsAsMyTree.getSubTrees();
                            if(subTrees != null)
                                for(Iterator i = subTrees.iterator(); i.hasNext();)
                                    fillItem(detailsAsTree, (MyTree)i.next());
                        }
                    }
                    else
                    {
                        if(detailsAsTree != null)
                            detailsAsTree.dispose();

                        detailsAsText = new Text(DetailsControl.this, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
                        GridData detailsGridData = new GridData(GridData.FILL, GridData.FILL, true, true);
                        detailsAsText.setLayoutData(detailsGridData);
                        detailsAsText.setFont(font);
                        detailsAsText.setText(detailsAsString);
                    }
                    // A new layout pass is needed because a child view was replaced.
                    layout();
                }
            };
        styleButton.addSelectionListener(listener);
        // Called once directly with a null event to build the initial view; the handler never
        // reads its event argument.
        listener.widgetSelected(null);
    }

    /**
     * Splits the node text into lines after replacing each tab with four spaces, and adds one item
     * per line under parent, each with the node's severity icon. Child nodes are attached under
     * the last of these items; for example, text "a\nb" with severity 1 gives two warning items,
     * and the subtrees hang below "b".
     */
    private void fillItem(Object parent, MyTree tree)
    {
        String[] elements = ParserUtil.tokenize(tree.getText().replaceAll("\t", "    "), "\n");
        // Empty text still yields one blank item, so any children have an item to hang under.
        if(elements.length == 0)
            elements = new String[] { "" };

        TreeItem item = null;
        for(int i = 0; i < elements.length; i++)
        {
            // Top-level calls pass the Tree itself, and recursive calls pass the last TreeItem
            // created.
            if(parent instanceof Tree)
                item = new TreeItem((Tree)parent, SWT.NONE);
            else
                item = new TreeItem((TreeItem)parent, SWT.NONE);

            item.setText(elements[i]);

            // Severity: 0 = ok, 1 = warning, 2 = error
            switch(tree.getSeverity())
            {
                case 0:
                    item.setImage(okIcon);
                    break;

                case 1:
                    item.setImage(warningIcon);
                    break;

                case 2:
                    item.setImage(errorIcon);
                    break;

                // Any other severity gets no icon, including the -1 default of nodes made without
                // one.
                default:
                    item.setImage((Image) null);
            }
        }

        List subTrees = tree.getSubTrees();
        if(subTrees == null)
            return;

        for(Iterator i = subTrees.iterator(); i.hasNext();)
            fillItem(item, (MyTree)i.next());
    }

    public static MyTree reportToMyTree(Report report)
    {
        return recordToMyTree(report.getRootRecord());
    }

    /**
     * Copies the message and severity of each record and recurses into its sub-records in list
     * order; a record with null sub-records becomes a leaf.
     */
    private static MyTree recordToMyTree(Report.ReportRecord rr)
    {
        MyTree tree = new MyTree(rr.getMessage(), rr.getSeverity());
        List subRecs = rr.getSubRecords();
        if(subRecs == null)
            return tree;

        for(Iterator i = subRecs.iterator(); i.hasNext();)
            tree.add(recordToMyTree((Report.ReportRecord)i.next()));
        return tree;
    }

    /**
     * Wraps the report tree in an empty root because the control shows only the root's children,
     * so the report's root record becomes the single top-level item.
     */
    public static MyTree reportToMyTreeFull(Report report)
    {
        MyTree fullTree = new MyTree();
        MyTree rTree = reportToMyTree(report);
        fullTree.add(rTree);
        return fullTree;
    }

    public static class MyTree
    {
        private String text;
        /**
         * -1 means no severity, and fillItem shows no icon for it.
         */
        private int severity = -1;
        /**
         * Created lazily by add and left null for a leaf, so callers check for null before
         * iterating.
         */
        private List subTrees;

        public MyTree(String text)
        {
            this.text = text;
        }

        public MyTree(String text, int severity)
        {
            this.text = text;
            this.severity = severity;
        }

        public MyTree()
        {
        }

        public void add(MyTree subTree)
        {
            if(subTrees == null)
                subTrees = new LinkedList();
            subTrees.add(subTree);
        }

        public void setText(String text)
        {
            this.text = text;
        }

        public String getText()
        {
            // Null text reads as the empty string.
            return(text == null) ? "" : text;
        }

        public void setSeverity(int severity)
        {
            this.severity = severity;
        }

        public int getSeverity()
        {
            return severity;
        }

        public List getSubTrees()
        {
            return subTrees;
        }

        public String toString()
        {
            return DebugUtil.fieldSetToString(new Object[] { "text", text, "severity", new Integer(severity), "subTrees", subTrees });
        }
    }
}
