/*
 * Stand-in for org.eclipse.rse.ui.widgets.IServerLauncherForm of Eclipse RSE (no registry serves
 * RSE): a form that edits the server launcher properties of a connection.
 */
package org.eclipse.rse.ui.widgets;

public interface IServerLauncherForm {
}
