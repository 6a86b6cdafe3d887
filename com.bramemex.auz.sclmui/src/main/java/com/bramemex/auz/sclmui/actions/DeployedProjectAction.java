/*
 * Base for actions on deployed projects. It is enabled only when the project description reports
 * both a load module and a settings module, and subclasses supply the rest of the action.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

public abstract class DeployedProjectAction extends ProjectTreeItemAction {

    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Sample Vendor Corp. 2007, 2009 All Rights Reserved."};

    public DeployedProjectAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    protected boolean isEnabled0() {
        if (getProjectDescription().isLoadModuleExist() && getProjectDescription().isSettingsModuleExist()) {
            return true;
        } else {
            return false;
        }
    }

}
