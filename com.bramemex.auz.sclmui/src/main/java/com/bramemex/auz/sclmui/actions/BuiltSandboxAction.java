package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

/**
 * Base of the actions on a sandbox that has been built: it has its settings and its load
 * module.
 */
public abstract class BuiltSandboxAction extends ProjectTreeItemAction {

    public BuiltSandboxAction(IRSETreeRoot root, IRSETreeItem[] selectedItems) {
        super(root, selectedItems);
    }

    protected boolean isEnabled0() {
        ProjectDescription pd = getProjectDescription();
        return pd.isSandbox() && pd.isSettingsModuleExist() && pd.isLoadModuleExist();
    }
}
