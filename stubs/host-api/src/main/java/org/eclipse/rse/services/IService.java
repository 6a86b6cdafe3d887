/*
 * Stand-in for org.eclipse.rse.services.IService of Eclipse RSE (no registry serves RSE): a service
 * that a subsystem offers over its connection.
 */
package org.eclipse.rse.services;

public interface IService {
}
