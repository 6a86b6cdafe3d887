/*
 * Represents one RACF data set profile as a leaf in the EAC tree and carries the actions that work
 * on it. Each node holds the description it shows plus the full list of descriptions it was built
 * from, and that list supplies the name choices when a new EAC profile is created. Its context
 * menu gets one create action per rule file stored under the eac_rule_files preference, followed
 * by delete and edit; all three send their requests through the client session. Double-click runs
 * edit, delete refreshes the profiles node, and create refreshes the chosen rule file node.
 */
package com.bramemex.auz.sclmui.model;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.EACRACFDSProfileRequest;
import com.bramemex.auz.core.comm.requests.EacProfileUpdateRequest;
import com.bramemex.auz.core.comm.requests.EacRACFDeleteRequest;
import com.bramemex.auz.core.comm.requests.EacRACFUpdateRequest;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.comm.responses.EACRACFDSProfileResponse;
import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.dialogs.CreateEacProfileDialog;
import com.bramemex.auz.sclmui.dialogs.EacProfileDialog;
import com.bramemex.auz.sclmui.dialogs.EacRACFProfileDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AbstractRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.rsewrappers.RSEAction;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.window.Window;

/** 
 * This class represents a EAC RACF profile tree item in tree view.
 */
public class EACRACFProfileTreeItem extends AbstractRSETreeItem {

    /**
     * Creates an EAC profile in one named rule file, starting from this RACF profile; the menu
     * holds one instance per rule file.
     */
    private final class NewEACProfileAction extends RSEAction {
        private final String ruleFileName;

        public NewEACProfileAction(IRSETreeRoot root, IRSETreeItem[] selectedItems, String ruleFileName) {
            super(root, selectedItems);
            this.ruleFileName = ruleFileName;
        }

        /**
         * The menu text is the localized caption directly followed by the rule file name, so each
         * rule file gets its own entry.
         */
        public String getDisplayedText() {
            return new StringBuilder()
                    .append(SclmPlugin.getString("EacRACFProfileResource.1")) //$NON-NLS-1$ 
                    .append(ruleFileName) 
                    .toString();
        }

        public String getIconName() {
            return "neweacracfprofileinrulefile.gif"; //$NON-NLS-1$
        }

        protected String getProgressBarText() {
            return "Creating new EAC profile"; //$NON-NLS-1$
        }

        public String getTooltipText() {
            return ""; //$NON-NLS-1$
        }

        protected boolean isEnabled0() {
            return true;
        }

        protected void run0(IProgressMonitor monitor) 
        {            
            // Collects the data set mask of every description in the shared list, in list order,
            // so the naming dialog can offer all profiles while preselecting this node's mask.
            String[] racfProfileNames = new String[descs.size()];
            int i = 0;
            for (Iterator iter = descs.iterator(); iter.hasNext();) {
                RACFDSProfileDesc desc = (RACFDSProfileDesc) iter.next();
                racfProfileNames[i] = desc.getDataSetMask();
                i++;
            }
            
            // get profile name
            CreateEacProfileDialog createEacDialog = new CreateEacProfileDialog(SclmPlugin.getActiveWorkbenchShell(), desc.getDataSetMask(), racfProfileNames);
            // Two dialogs run in turn, and cancelling either one returns before any request is
            // sent.
            if (SclmPlugin.openDialogInUIThread(createEacDialog) != Window.OK) {
                return;
            }
            
            EacProfile eacProfile = new EacProfile();
            eacProfile.profileName = createEacDialog.eacProfileName;
                        
            // get EAC applications from the rule file
            EACRuleFileTreeItem eacRuleFileTreeItem = EACRuleFileChild.getEACRuleFileTreeItem(getRoot(), ruleFileName);
            String[] eacApplicationNames = eacRuleFileTreeItem.getEACApplicationsNames();
            
            // create new profile dialog
            EacProfileDialog eacProfileDialog = new EacProfileDialog(SclmPlugin.getActiveWorkbenchShell(), eacProfile, eacApplicationNames);
            if (SclmPlugin.openDialogInUIThread(eacProfileDialog) != Window.OK) {
                return;
            }

            // Sends the profile built in the second dialog to the named rule file. Any reply other
            // than AUZResultResponse is shown as an error and nothing is refreshed.
            IMessage response = getSession().doRequest(new EacProfileUpdateRequest(ruleFileName.toString(), eacProfileDialog.getProfile(), true));
            if (!(response instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage("Can not update EAC Profile", response, AUZResultResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
                return;
            }

            // Refreshing the rule file node reloads it so the new profile can appear under it.
            EACRuleFileChild.getEACRuleFileTreeItem(getRoot(), ruleFileName).refresh();
            
        }
        
        public String getMenuGroup() {
            return "group.new"; //$NON-NLS-1$
        }
    }

    
    /**
     * Deletes this node's RACF profile on the host, identified by its data set mask and its
     * generic flag.
     */
    private final class DeleteEACRACFProfileAction extends RSEAction {
        public DeleteEACRACFProfileAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
            super(root, selectedItems);
        }

        public String getDisplayedText() {
            return SclmPlugin.getString("EacRACFProfileResource.8"); //$NON-NLS-1$ 
        }

        public String getIconName() {
            return "delete.gif"; //$NON-NLS-1$
        }

        protected String getProgressBarText() {
            return "Deleting RACF profile"; //$NON-NLS-1$
        }

        public String getTooltipText() {
            return ""; //$NON-NLS-1$
        }
        
        protected boolean isEnabled0() {
            return true;
        }
        
        protected void run0(IProgressMonitor monitor) {
            IClientSession session = getSession();
            IMessage response = session.doRequest(new EacRACFDeleteRequest(desc.getDataSetMask(), desc.isGeneric()));
            
            // Only an AUZResultResponse counts as an answer; anything else is reported and the
            // tree is left as it is.
            if (!(response instanceof AUZResultResponse)) {
                DetailsDialog.showBadMessage(SclmPlugin.getString("EacRACFProfileResource.10"), response, AUZResultResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
                return;
            }
            
            // The result message is shown first. The profiles node, reached from the root through
            // the EAC node, is then refreshed whatever that message said, so its list is rebuilt
            // from the host.
            DetailsDialog.displayResultMessage((AUZResultResponse) response, getAUZRemoteTools().getLocalizer());
            getRoot().
            	getChild(EACTreeItem.class).
            	getChild(EACRACFProfilesTreeItem.class).
            	refresh();
        }   
    }

    
    /**
     * Loads the full RACF profile for this node from the host, lets the user edit it, and sends
     * the change back.
     */
    private final class EditEACRACFProfileAction extends RSEAction {
        public EditEACRACFProfileAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
            super(root, selectedItems);
        }

        public String getDisplayedText() {
            return SclmPlugin.getString("EacRACFProfileResource.4"); //$NON-NLS-1$ 
        }

        public String getIconName() {
            return "eac_racfprofiles.gif"; //$NON-NLS-1$
        }

        protected String getProgressBarText() {
            return "Editing RACF profile"; //$NON-NLS-1$
        }

        public String getTooltipText() {
            return ""; //$NON-NLS-1$
        }
        
        protected boolean isEnabled0() {
            return true;
        }
        
        protected void run0(IProgressMonitor monitor) {
            IClientSession session = getSession();
            IMessage response = session.doRequest(new EACRACFDSProfileRequest(desc));
            if (!(response instanceof EACRACFDSProfileResponse)) {
                DetailsDialog.showBadMessage(SclmPlugin.getString("EacRACFProfileResource.6"), response, EACRACFDSProfileResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
                return;
            }
            // This local desc holds the reply and hides the field of the same name for the rest of
            // the method.
            EACRACFDSProfileResponse desc = (EACRACFDSProfileResponse) response;
            // The dialog is created once here and reopened by the loop below, using the same
            // object each time.
            EacRACFProfileDialog dialog = new EacRACFProfileDialog(SclmPlugin.getActiveWorkbenchShell(), getAUZRemoteTools(), desc.getProfile(), false);
            // reopen the dialog until the update is reported as successful
            do {
                if (SclmPlugin.openDialogInUIThread(dialog) != Window.OK) {
                    return;
                }
                // The update carries the edited profile and the dialog's answer on whether a
                // SETROPTS refresh is needed.
                response = session.doRequest(new EacRACFUpdateRequest(dialog.getProfile(), dialog.needSetroptsRefresh()));
                if (!(response instanceof AUZResultResponse)) {
                    DetailsDialog.showBadMessage(SclmPlugin.getString("EacRACFProfileResource.7"), response, AUZResultResponse.class, getAUZRemoteTools().getLocalizer()); //$NON-NLS-1$
                    return;
                }
            } while (!DetailsDialog.displayResultMessage((AUZResultResponse) response, getAUZRemoteTools().getLocalizer()));
        }
    }

    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Corp. 2008, 2009 All Rights Reserved."};
    private RACFDSProfileDesc desc;
    private List descs;
    
    public EACRACFProfileTreeItem(IRSETreeRoot root, IRSETreeItem parent, RACFDSProfileDesc desc, List descs) {
        super(root, parent);
        this.desc = desc;
        this.descs = descs;
    }

    /**
     * Builds one create action per stored rule file, then puts delete and edit at the end. For
     * example, with two rule files the array has four entries: indexes 0 and 1 for create, 2 for
     * delete and 3 for edit.
     */
    public RSEAction[] getContextMenuActions(IRSETreeItem[] selectedItems) {
        List<AUZString> rulesFiles = getRoot().getObjectsPreference("eac_rule_files"); //$NON-NLS-1$
        RSEAction[] eacRuleFilesActions = new RSEAction[rulesFiles.size() + 2];
        
        int i=0;
        for (AUZString ruleFile : rulesFiles) {
        	eacRuleFilesActions[i] = new NewEACProfileAction(getRoot(), selectedItems, ruleFile.toString());
        	i++;
        }
        
        eacRuleFilesActions[i++] = new DeleteEACRACFProfileAction(getRoot(), selectedItems);
        eacRuleFilesActions[i++] = new EditEACRACFProfileAction(getRoot(), selectedItems);
                
        return eacRuleFilesActions;
    }

    /**
     * This node is a leaf: it has no children, which matches hasChildren returning false.
     */
    protected IRSETreeItem[] createChildren() {        
        return null;
    }

    public String getDisplayedText() {
        return getDisplayedName(desc);
    }
    
    /**
     * Serves as both label and sort key: the data set mask, plus a localized suffix when the
     * profile is generic. EACRACFProfilesTreeItem sorts its list by this text, ignoring case.
     */
    public static String getDisplayedName(RACFDSProfileDesc desc) {
        return new StringBuilder()
                .append(desc.getDataSetMask())
                .append(desc.isGeneric() ? SclmPlugin.getString("EacConnectionData.11") : "") //$NON-NLS-1$ //$NON-NLS-2$
                .toString();
    }

    public String getIconFileName() {
        return "eac_racfprofiles.gif"; //$NON-NLS-1$
    }

    public String getTooltipText() {
        return SclmPlugin.getString("EacRACFProfileResource.0"); //$NON-NLS-1$
    }

    public String getType() {
        return "EAC RACF Profile"; //$NON-NLS-1$
    }

    public boolean hasChildren() {
        return false;
    }
    
    /**
     * Runs the edit action with this node as the only selection, just as choosing edit from the
     * menu would.
     */
    public void handleDoubleClick() {
        new EditEACRACFProfileAction(getRoot(), new IRSETreeItem[] {this} ).run();
    }
}
