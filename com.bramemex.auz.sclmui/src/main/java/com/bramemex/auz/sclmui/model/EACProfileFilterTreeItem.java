/*
 * Tree node for one saved EAC profile name filter within a rule file. It holds a wildcard filter
 * string and the full list of profile names, and only profiles whose names match the filter become
 * children. The filter string also goes to the clone action and serves as the persisted value that
 * the inner remove action deletes. That deletion happens under a preferences key built from the
 * rule file name.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.actions.AbstractRemovePersistableAction;
import com.bramemex.auz.sclmui.actions.CloneEACProfilesAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.LinkedList;
import java.util.List;

/**
 * RSE Tree Item for EAC Profile filter
 */
public class EACProfileFilterTreeItem extends EACRuleFileChild
{
    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Filter string 
     */
    private String filterString;
    
    /**
     * Profile names
     */
    private String[] eacProfilesNames;


    public EACProfileFilterTreeItem(IRSETreeRoot root, IRSETreeItem parent, String ruleFileName, String filterString, String[] eacProfilesNames)
    {
        super(root, parent, ruleFileName);
        this.filterString = filterString;
        this.eacProfilesNames = eacProfilesNames;
    }


    @Override
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selection)
    {
        return new RSEAction[]
        { new CloneEACProfilesAction(getRoot(), selection, filterString),
                new RemoveEACProfileFilterAction(getRoot(), selection), };
    }


    /*
     * Only profiles whose names match the filter become children.
     */
    @Override
    protected IRSETreeItem[] createChildren()
    {
        // For each name, the filter is turned into a regular expression by ParserUtil.asRegexp and
        // tested with String.matches, which requires the whole name to match. Names that fail are
        // skipped, and the surviving names keep their array order.
        final List result = new LinkedList();
        for(int i = 0; i < eacProfilesNames.length; ++i)
        {
            String profileName = eacProfilesNames[i];
            if (!profileName.matches(ParserUtil
                    .asRegexp(filterString)))
            {
                continue;
            }
            result.add(new EACProfileTreeItem(getRoot(), this, getRuleFileName(), profileName));
        }
        // The cast is needed because toArray on the raw List is typed as Object[]. When nothing
        // matches, the result is an empty array, not null.
        return (IRSETreeItem[])result.toArray(new IRSETreeItem[result.size()]);
    }
    
    /**
     * 
     * Removes this filter from the preferences
     */
    private final class RemoveEACProfileFilterAction extends
            AbstractRemovePersistableAction
    {
        private RemoveEACProfileFilterAction(IRSETreeRoot root,
                IRSETreeItem[] selection)
        {
            super(root, selection);
        }

        @Override
        protected IAUZMultiExternalizable getRemovedPersistable()
        {
            // The value to remove is this node's filter string, wrapped in AUZString to match the
            // persisted type.
            return new AUZString(filterString);
        }

        @Override
        protected String getPreferencesKey()
        {
            // The key is derived from this node's rule file name by EACRuleFileTreeItem. Removal
            // therefore touches only this rule file's profile filters, and it must produce the
            // same key that saving used.
            return EACRuleFileTreeItem
                    .getPreferencesKeyProfileFilters(getRuleFileName());
        }
        
        @Override
        public String getDisplayedText()
        {
            return SclmPlugin.getString("EacProfileFilterResource.3"); //$NON-NLS-1$
        }

        @Override
        public String getIconName()
        {
            return "delete.gif"; //$NON-NLS-1$
        }

        @Override
        protected String getProgressBarText()
        {
            return SclmPlugin.getString("EACProfileFilterTreeItem.0"); //$NON-NLS-1$
        }

        @Override
        public String getTooltipText()
        {
            return ""; //$NON-NLS-1$
        }
    }

    @Override
    public String getDisplayedText()
    {
        // The label appends the filter in brackets after the localized prefix. For example, the
        // filter PAY* shows as the prefix followed by [PAY*].
        return SclmPlugin.getString("EacProfileFilterResource.0") + " [" + filterString + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }


    @Override
    public String getIconFileName()
    {
        return "eac_profiles.gif"; //$NON-NLS-1$
    }


    @Override
    public String getTooltipText()
    {
        return ""; //$NON-NLS-1$
    }


    @Override
    public String getType()
    {
        return "EAC Profiles filter"; //$NON-NLS-1$
    }


    @Override
    public boolean hasChildren()
    {
        // Reports children even if no profile matches; createChildren then returns an empty array.
        return true;
    }

}
