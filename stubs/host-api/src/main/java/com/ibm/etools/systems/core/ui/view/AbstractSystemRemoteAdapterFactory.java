/*
 * Stand-in for com.ibm.etools.systems.core.ui.view.AbstractSystemRemoteAdapterFactory of the older
 * RSE (no registry serves it), written from its callers in this project.
 */
package com.ibm.etools.systems.core.ui.view;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the adapter factories of remote objects: the adapter types they answer.
 */
public abstract class AbstractSystemRemoteAdapterFactory implements IAdapterFactory {

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { ISystemViewElementAdapter.class, ISystemRemoteElementAdapter.class, IPropertySource.class };
	}
}
