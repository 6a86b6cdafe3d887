/*
 * Acts as the top node for RACF data set profiles in the EAC tree: it fetches every profile
 * description from the host and decides how they appear beneath it. With no stored filters, the
 * profiles are listed directly. Once any profile filter or project filter is stored under its two
 * preference keys, only filter nodes are shown, and each is given the whole list. The fetched
 * list, sorted by display name, is passed to every child and kept in a field that
 * getRACFProfilesNames reads. The context menu refreshes the node or adds a profile, a profile
 * filter or a project filter.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EACRACFDSProfilesRequest;
import com.bramemex.auz.core.comm.responses.EACRACFDSProfilesResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.actions.AbstractAddPersistableAction;
import com.bramemex.auz.sclmui.actions.NewEACRACFProfileAction;
import com.bramemex.auz.sclmui.actions.RefreshAction;
import com.bramemex.auz.sclmui.dialogs.OneLineDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.window.Window;

/** 
 * This class represents a EAC RACF profiles tree item in tree view.
 */
public class EACRACFProfilesTreeItem extends AbstractRSETreeItem {

    /**
     * Asks for a project filter and appends it to the persistable list given to change;
     * getPreferencesKey names PREFERENCES_KEY_PROJECT_FILTERS as the key for that list.
     */
    private final class NewEACRACFProjectFilterAction extends AbstractAddPersistableAction {
		private NewEACRACFProjectFilterAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
			super(root, selectedItems);
		}

		protected void change(List persistablesList) {
			// get filter name
            OneLineDialog dialog = new OneLineDialog(SclmPlugin.getActiveWorkbenchShell(), 
                    SclmPlugin.getString("EacRACFProfilesResource.8"), 
                    SclmPlugin.getString("EacRACFProfilesResource.9"), 
                    SclmPlugin.getString("EacRACFProfilesResource.10"),
                    "new_eac_racf_project_filter_dialog_filter_text",
                    new OneLineDialog.LineValidator() {
                        public boolean isValid(String text) {
                        	// Only text that AUZValidator accepts as a project name lets the
                        	// dialog be confirmed.
                        	if (!AUZValidator.isProjectNameValid(text)){
                        		return false;
                        	}else {
                        		return true;
                        	}                        	
                        }
                    });

            // Cancelling returns without touching the list.
            if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK) {
                return;
            }
            
            // add filter to list
            persistablesList.add(new AUZString(dialog.userText)); 
		}

		protected String getPreferencesKey() {
			return PREFERENCES_KEY_PROJECT_FILTERS;
		}

		public String getDisplayedText() {
			return SclmPlugin.getString("EacRACFProfilesResource.6"); //$NON-NLS-1$ 
		}

		public String getIconName() {
			return "createracfsclmprojectprofilefilteraction.gif"; //$NON-NLS-1$
		}

		protected String getProgressBarText() {
			return "Adding new EAC RACF Projects filter"; //$NON-NLS-1$
		}

		public String getTooltipText() {
			return ""; //$NON-NLS-1$
		}

		public String getMenuGroup() {
			return "group.new"; //$NON-NLS-1$
		}
	}
    
    /**
     * Asks for a profile filter pattern and adds it under PREFERENCES_KEY_FILTERS, the same key
     * that EACRACFFilterTreeItem's remove action uses.
     */
    private final class NewEACRACFFilterAction extends AbstractAddPersistableAction {
        private NewEACRACFFilterAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
            super(root, selectedItems);
        }

        protected void change(List persistablesList) {
            // get filter name
            OneLineDialog dialog = new OneLineDialog(SclmPlugin.getActiveWorkbenchShell(), 
                    SclmPlugin.getString("EacRACFProfilesResource.3"), //$NON-NLS-1$ 
                    SclmPlugin.getString("EacRACFProfilesResource.4"), //$NON-NLS-1$ 
                    SclmPlugin.getString("EacRACFProfilesResource.5"),//$NON-NLS-1$
                    "new_eac_racf_filter_dialog_filter_text",
                    new OneLineDialog.LineValidator() {
                        public boolean isValid(String text) {
                            // Rejects empty and blank text. The value added below is
                            // dialog.userText as typed; the trim is used only for this check.
                            return text.trim().length() != 0;
                        }

                        public String getErrorMessage(String text) {
                            return getAUZRemoteTools().getLocalizer().localize("AUZ364"); //$NON-NLS-1$
                        }
                    });

            if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK) {
                return;
            }
            
            // add filter to list
            persistablesList.add(new AUZString(dialog.userText)); 
        }

        public String getMenuGroup() {
        	return "group.new"; //$NON-NLS-1$
        }
        
        protected String getPreferencesKey() {
            return EACRACFProfilesTreeItem.PREFERENCES_KEY_FILTERS;
        }

        public String getDisplayedText() {
            return SclmPlugin.getString("EacRACFProfilesResource.1"); //$NON-NLS-1$ 
        }

        public String getIconName() {
            return "createracfprofilefilteraction.gif"; //$NON-NLS-1$
        }

        protected String getProgressBarText() {
            return "Adding EAC RACF Profiles filter"; //$NON-NLS-1$
        }

        public String getTooltipText() {
            return ""; //$NON-NLS-1$
        }               
    }
    
    
    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."};
    /**
     * Preference key for profile filter patterns; each stored entry becomes an
     * EACRACFFilterTreeItem.
     */
    public static final String PREFERENCES_KEY_FILTERS = "eac_racf_profiles_filters"; //$NON-NLS-1$
    /**
     * Preference key for project filters; each stored entry becomes an
     * EACRACFProjectFilterTreeItem.
     */
    public static final String PREFERENCES_KEY_PROJECT_FILTERS = "eac_racf_profiles_projects_filters"; //$NON-NLS-1$
    /**
     * Stays null until createChildren gets a valid response. getRACFProfilesNames loads it when
     * needed.
     */
    private List racfProfilesDescs;

    public EACRACFProfilesTreeItem(IRSETreeRoot root, IRSETreeItem parent) {
        super(root, parent);
    }

    /**
     * The refresh action is subclassed only to place it in the build menu group.
     */
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selectedItems) {
        return new RSEAction[] {
                new RefreshAction(getRoot(), selectedItems) {
                    public String getMenuGroup() {
                        return "group.build";
                    }
                },
        		new NewEACRACFProfileAction(getRoot(), selectedItems),
                new NewEACRACFFilterAction(getRoot(), selectedItems),
                new NewEACRACFProjectFilterAction(getRoot(), selectedItems),
        };
    }

    protected IRSETreeItem[] createChildren() {
        IClientSession session = getSession();
        // A reply of the wrong type is reported and null is returned, which leaves
        // racfProfilesDescs as it was.
        IMessage response = session.doRequest(new EACRACFDSProfilesRequest());
        if (!(response instanceof EACRACFDSProfilesResponse)) {
            DetailsDialog.showBadMessage("Cannot retrieve RACF Dataset profile descriptions", response, EACRACFDSProfilesResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
            return null;
        }
        
        racfProfilesDescs = ((EACRACFDSProfilesResponse) response).getDataSetProfileList();
        // Sorts the received list in place by display name, ignoring case, so "abc.**" comes
        // before "ABD.*". All children and getRACFProfilesNames see this order.
        Collections.sort(racfProfilesDescs, new Comparator() {
            public int compare(Object a, Object b) {
                return EACRACFProfileTreeItem.getDisplayedName((RACFDSProfileDesc) a).compareToIgnoreCase(EACRACFProfileTreeItem.getDisplayedName((RACFDSProfileDesc) b));
            }
        });
        
        List children = new LinkedList();
        String[] filters = ParserUtil.getStringValuesSorted(getRoot().getObjectsPreference(PREFERENCES_KEY_FILTERS));
        String[] projectFilters = ParserUtil.getStringValuesSorted(getRoot().getObjectsPreference(PREFERENCES_KEY_PROJECT_FILTERS));
        
        // Profiles are listed directly only when neither filter list has an entry, so a single
        // stored filter of either kind hides the flat list.
        if (filters.length == 0 && projectFilters.length == 0) {
        	
        	for (Iterator iter = racfProfilesDescs.iterator(); iter.hasNext();) {
	            RACFDSProfileDesc desc = (RACFDSProfileDesc) iter.next();
	            children.add(new EACRACFProfileTreeItem(getRoot(), this, desc, racfProfilesDescs));
	        }
        	
        }else {
        	// Profile filter nodes come first and project filter nodes follow, each group in the
        	// order that getStringValuesSorted returns.
        	for (int i = 0; i < filters.length; i++) {
	            children.add(new EACRACFFilterTreeItem(getRoot(), this, filters[i].toString(), racfProfilesDescs));
	        }
        	
        	for (int i = 0; i < projectFilters.length; i++) {
        		children.add(new EACRACFProjectFilterTreeItem(getRoot(), this, projectFilters[i], racfProfilesDescs));
	        }
        }
        
        return (IRSETreeItem[]) children.toArray(new IRSETreeItem[children.size()]);
    }

    public String getDisplayedText() {
        return SclmPlugin.getString("EacRACFProfilesResource.0"); //$NON-NLS-1$
    }

    public String getIconFileName() {
        return "eac_racfprofiles.gif"; //$NON-NLS-1$
    }

    public String getTooltipText() {
        return getDisplayedText();
    }

    public String getType() {
        return "EAC RACF Profiles"; //$NON-NLS-1$
    }

    public boolean hasChildren() {
        return true;
    }
    
    /**
     * Returns the data set masks of all fetched profiles, in sorted list order. A null list
     * triggers one call to getChildren; if the fetch fails, the list stays null and an empty array
     * is returned.
     */
    public String[] getRACFProfilesNames() {
    	if (racfProfilesDescs == null) getChildren();
    	if (racfProfilesDescs == null) return new String[0];
    	List<String> profilesNames = new ArrayList<String>();
    	// result is the same size as the name list, so toArray fills result and returns it.
    	String[] result = new String[racfProfilesDescs.size()];
    	for (Iterator iter = racfProfilesDescs.iterator(); iter.hasNext();) {
            RACFDSProfileDesc desc = (RACFDSProfileDesc) iter.next();
            profilesNames.add(desc.getDataSetMask());
    	}
    	return profilesNames.toArray(result);
    }
    
}
