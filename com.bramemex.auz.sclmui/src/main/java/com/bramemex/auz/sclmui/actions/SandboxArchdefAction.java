/*
 * Sandbox version of the archdef action. It forwards the labels, icon and run0 to an ArchdefAction
 * built on the same root and selection and marked as not deployed, and it inherits everything else
 * from BuiltSandboxAction.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;

import org.eclipse.core.runtime.IProgressMonitor;

public class SandboxArchdefAction extends BuiltSandboxAction
{
    private ArchdefAction secondAncestor;

    public SandboxArchdefAction(IRSETreeRoot host, IRSETreeItem selectedRSETreeItems[])
    {
        super(host, selectedRSETreeItems);
        secondAncestor = new ArchdefAction(host, selectedRSETreeItems);
        // setProjectDeployed(false) is applied once here, before any call is forwarded to the
        // delegate.
        secondAncestor.setProjectDeployed(false);
    }

    public String getDisplayedText()
    {
        return secondAncestor.getDisplayedText();
    }

    public String getTooltipText()
    {
        return secondAncestor.getProgressBarText();
    }

    public String getIconName()
    {
        return secondAncestor.getIconName();
    }

    protected String getProgressBarText()
    {
        return secondAncestor.getProgressBarText();
    }

    protected void run0(IProgressMonitor monitor)
    {
        secondAncestor.run0(monitor);
    }

    public static final String copyright[] = {
        "5655-U74\n", "\uFFFD\uFFFD Copyright Sample Vendor Corp. 2008, 2009 All Rights Reserved."
    };
}
