/*
 * Stand-in for org.eclipse.rse.services.dstore.IDStoreService of Eclipse RSE (no registry serves
 * RSE): a service that works over a DStore connection.
 */
package org.eclipse.rse.services.dstore;

import org.eclipse.rse.services.IService;

public interface IDStoreService extends IService {
}
