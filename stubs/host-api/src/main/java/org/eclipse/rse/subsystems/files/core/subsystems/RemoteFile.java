/*
 * Stand-in for a file or folder node of the files subsystem of Eclipse RSE (no registry serves RSE):
 * a local file (see RemoteFileSubSystem), shown in the Remote Systems view with its name and the
 * workbench's file or folder icon; a folder's children are its files and folders. Its context menu
 * holds what other plug-ins contribute to IRemoteFile.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class RemoteFile implements IRemoteFile, IWorkbenchAdapter, ISystemViewElementAdapter {
	private final RemoteFileSubSystem subSystem;
	private final File file;

	RemoteFile(RemoteFileSubSystem subSystem, File file) {
		this.subSystem = subSystem;
		this.file = file;
	}

	public boolean isFile() {
		return file.isFile();
	}

	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	public String getName() {
		return file.getName();
	}

	public String getParentPath() {
		return file.getAbsoluteFile().getParent();
	}

	public IHost getHost() {
		return subSystem.getHost();
	}

	public IRemoteFileSubSystem getParentRemoteFileSubSystem() {
		return subSystem;
	}

	/** The files and folders of a folder, by name. */
	public Object[] getChildren(Object o) {
		File[] files = file.listFiles();
		if (files == null) {
			return new Object[0];
		}
		Arrays.sort(files);
		RemoteFile[] children = new RemoteFile[files.length];
		for (int i = 0; i < files.length; i++) {
			children[i] = new RemoteFile(subSystem, files[i]);
		}
		return children;
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(file.isDirectory() ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
	}

	public String getLabel(Object o) {
		return getName();
	}

	public Object getParent(Object o) {
		return null;
	}

	public boolean hasChildren() {
		return file.isDirectory();
	}

	public String getToolTipText() {
		return getAbsolutePath();
	}

	public void handleDoubleClick() {
	}

	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell shell, String menuGroup) {
	}

	/** The same file of the same subsystem, so that the view keeps its selection over a refresh. */
	public boolean equals(Object o) {
		return o instanceof RemoteFile && ((RemoteFile) o).subSystem == subSystem && ((RemoteFile) o).file.equals(file);
	}

	public int hashCode() {
		return file.hashCode();
	}
}
