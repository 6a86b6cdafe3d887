/*
 * Stand-in for com.ibm.etools.systems.core.ui.view.ISystemViewElementAdapter of the older RSE (no
 * registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.core.ui.view;

/**
 * Adapter that shows objects of one kind in the view; one adapter serves all of them.
 */
public interface ISystemViewElementAdapter {

	/** Points the property source of this shared adapter at the object the properties are asked for. */
	void setPropertySourceInput(Object propertySourceInput);
}
