/*
 * Stand-in for com.ibm.etools.systems.core.ui.view.ISystemRemoteElementAdapter of the older RSE (no
 * registry serves it): a view adapter of objects that live on a remote system.
 */
package com.ibm.etools.systems.core.ui.view;

public interface ISystemRemoteElementAdapter extends ISystemViewElementAdapter {
}
