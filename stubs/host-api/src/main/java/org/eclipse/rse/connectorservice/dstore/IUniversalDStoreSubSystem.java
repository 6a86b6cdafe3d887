/*
 * Stand-in for org.eclipse.rse.connectorservice.dstore.IUniversalDStoreSubSystem of Eclipse RSE (no
 * registry serves RSE): marks a subsystem that works over a DStore connection.
 */
package org.eclipse.rse.connectorservice.dstore;

public interface IUniversalDStoreSubSystem {
}
