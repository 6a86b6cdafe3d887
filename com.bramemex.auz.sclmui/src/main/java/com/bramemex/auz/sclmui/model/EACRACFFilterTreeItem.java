/*
 * Shows one stored RACF profile filter as a tree node under the profiles node, and lists as its
 * children the profiles whose data set mask matches that filter. The parent hands it the filter
 * text and the shared list of profile descriptions. createChildren turns the filter into a regular
 * expression and wraps each matching description in an EACRACFProfileTreeItem. Its context menu
 * has a single action, which removes the filter from the preference list the parent reads.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.actions.AbstractRemovePersistableAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** 
 * This class represents a EAC RACF profiles filter tree item in tree view.
 */
public class EACRACFFilterTreeItem extends AbstractRSETreeItem {

    /**
     * Deletes this node's filter from the stored filter list. The entry to drop is an AUZString
     * wrapping the filter text, under the same preference key that the profiles node's add-filter
     * action writes to.
     */
    private final class RemoveEACRACFFilterAction extends AbstractRemovePersistableAction {
        private RemoveEACRACFFilterAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
            super(root, selectedItems);
        }

        public String getDisplayedText() {
            return SclmPlugin.getString("EacProfileResource.0"); //$NON-NLS-1$
        }

        public String getIconName() {
            return "delete.gif"; //$NON-NLS-1$
        }

        protected String getProgressBarText() {
            return "Removing filter"; //$NON-NLS-1$
        }

        public String getTooltipText() {
            return ""; //$NON-NLS-1$
        }

        protected boolean isEnabled0() {
            return true;
        }

        protected IAUZMultiExternalizable getRemovedPersistable() {
            return new AUZString(filter);
        }

        protected String getPreferencesKey() {
            return EACRACFProfilesTreeItem.PREFERENCES_KEY_FILTERS;
        }
    }

    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."};
    private String filter;
    private List racfProfileDescs;
    
    /**
     * racfProfileDescs is the whole list fetched by the profiles node, not a filtered copy, and
     * each child is given that same list.
     */
    public EACRACFFilterTreeItem(IRSETreeRoot root, IRSETreeItem parent, String filter, List racfProfileDescs) {
        super(root, parent);
        this.filter = filter;
        this.racfProfileDescs = racfProfileDescs;
    }

    public RSEAction[] getContextMenuActions(IRSETreeItem[] selectedItems) {
        return new RSEAction[] {
                new RemoveEACRACFFilterAction(getRoot(), selectedItems)
        };
    }

    protected IRSETreeItem[] createChildren() {
        List children = new LinkedList();
        // The filter is converted once per expansion and then tested against every description in
        // list order.
        String filterRegExp = ParserUtil.asRegexp(filter);
        
        for (Iterator iter = racfProfileDescs.iterator(); iter.hasNext();) {
            RACFDSProfileDesc desc = (RACFDSProfileDesc) iter.next();
            // String.matches needs the whole data set mask to match, not just part of it.
            // Descriptions that fail are skipped, so a filter matching nothing yields an empty
            // array while hasChildren still reports true.
            if (!desc.getDataSetMask().matches(filterRegExp)) {
                continue;
            }
            children.add(new EACRACFProfileTreeItem(getRoot(), this, desc, racfProfileDescs));
        }
        
        return (IRSETreeItem[]) children.toArray(new IRSETreeItem[children.size()]);
    }

    public String getDisplayedText() {
        // The label is the localized filter caption followed by the filter in brackets; for
        // example, the filter SYS1.* ends with " [SYS1.*]".
        return new StringBuilder()
                .append(SclmPlugin.getString("EacRacfFilterResource.0")) //$NON-NLS-1$ 
                .append(" [") //$NON-NLS-1$
                .append(filter)
                .append("]") //$NON-NLS-1$
                .toString();
    }

    public String getIconFileName() {
        return "eacracfprofilefilter.gif"; //$NON-NLS-1$
    }

    public String getTooltipText() {
        return ""; //$NON-NLS-1$
    }

    public String getType() {
        return "RACF Profiles filter"; //$NON-NLS-1$
    }

    public boolean hasChildren() {
        return true;
    }
}
