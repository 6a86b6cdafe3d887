/*
 * Stand-in for org.eclipse.rse.ui.messages.ISystemMessageLine of Eclipse RSE (no registry serves
 * RSE): the message area of a dialog that a form writes to.
 */
package org.eclipse.rse.ui.messages;

public interface ISystemMessageLine {
}
