/*
 * Folder-like node listing a rule file's EAC applications from a name array fixed at construction.
 * It makes one EACApplicationTreeItem child per name, in array order. Because the names never
 * change here, its only menu action refreshes the parent item instead of this node.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * 
 * EAC Applications resource tree item
 */
public class EACApplicationsTreeItem extends EACRuleFileChild
{
    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2008, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Kept exactly as passed and read again on every createChildren call. A null array makes
     * createChildren throw NullPointerException.
     */
    private String[] applicationsNames;

    public EACApplicationsTreeItem(IRSETreeRoot root, IRSETreeItem parent, String ruleFileName, String[] applicationsNames)
    {
        super(root, parent, ruleFileName);
        this.applicationsNames = applicationsNames;
    }

    /*
     * Refreshing this item refreshes its parent.
     */
    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        // The anonymous subclass replaces run0 entirely, so RefreshAction's own run0 is not used.
        // getSelectedItem supplies the item whose parent gets refreshed.
        return new RSEAction[] { new RefreshAction(getRoot(), selection)
        {
            @Override
            protected void run0(IProgressMonitor monitor)
            {
                getSelectedItem().getParent().refresh();
            }
        }, };
    }

    @Override
    protected IRSETreeItem[] createChildren()
    {
        // For example, the names {A, B} give two children, A then B, each with this node as parent
        // and this node's rule file name. An empty array yields an empty array, not null.
        IRSETreeItem[] result = new IRSETreeItem[applicationsNames.length];
        for(int i = 0; i < applicationsNames.length; ++i)
        {
            result[i] = new EACApplicationTreeItem(getRoot(), this, getRuleFileName(), applicationsNames[i]);
        }
        return result;
    }

    @Override
    public String getDisplayedText()
    {
        return SclmPlugin.getString("EacApplicationsResource.0"); //$NON-NLS-1$
    }

    @Override
    public String getIconFileName()
    {
        return "eac_applications.gif"; //$NON-NLS-1$
    }

    @Override
    public String getTooltipText()
    {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getType()
    {
        return "EAC Applications"; //$NON-NLS-1$
    }

    @Override
    public boolean hasChildren()
    {
        // Reports children even when the name array is empty; createChildren then returns an empty
        // array.
        return true;
    }

}
