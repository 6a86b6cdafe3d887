/*
 * Base for EAC actions: it keeps the subsystem typed as EacSubSystem for subclasses and resolves
 * the action icon from this plug-in's icons folder through EacPlugin.
 */
package com.bramemex.auz.eac;

import com.bramemex.auz.eac.newrse.EacSubSystem;
import com.bramemex.auz.newrse.AUZTypicalAction;

import org.eclipse.jface.resource.ImageDescriptor;

public abstract class EacTypicalAction extends AUZTypicalAction {
    public static final String[] copyright = {"5697-N68\n",
	"\ufffd\ufffd Copyright Example Vendor 2007, 2008 All Rights Reserved."};
    protected EacSubSystem subSystem;
    public EacTypicalAction(EacSubSystem subSystem, String text, String toolTip, String iconKey) {
	super(subSystem, text, toolTip, iconKey);
	this.subSystem = subSystem;
    }

    public ImageDescriptor getImageDescriptor() {
	// Goes through the shared plug-in instance, so it needs the plug-in to be active; iconName
	// comes from the superclass.
	return EacPlugin.getDefault().getImageDescriptor(iconName);
    }
}
