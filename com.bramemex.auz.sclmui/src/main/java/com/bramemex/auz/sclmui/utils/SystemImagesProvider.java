/*
 * Fetches an SWT system image synchronously on the workbench display thread, holding it in a field
 * so getImage can return it.
 */
package com.bramemex.auz.sclmui.utils;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

class SystemImagesProvider {

	Image image; 
	public Image getImage(final int id) {
		PlatformUI.getWorkbench().getDisplay().syncExec(
				new Runnable() {
					public void run() {
						image = PlatformUI.getWorkbench().getDisplay().getSystemImage(id);
					}

				}
		);

		return image;
	}

}
