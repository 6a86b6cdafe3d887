/*
 * Stand-in for com.ibm.etools.systems.model.ISystemContainer of the older RSE (no registry serves
 * it): an object that caches its children.
 */
package com.ibm.etools.systems.model;

public interface ISystemContainer {

	/** Marks the cached children out of date, so they are fetched again. */
	void markStale(boolean stale);
}
