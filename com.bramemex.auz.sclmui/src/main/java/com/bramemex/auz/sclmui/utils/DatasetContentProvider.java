/*
 * Serves DatasetModel's row list to a JFace table viewer, and passes the model's row additions,
 * removals and updates to that viewer. This keeps the table in step with the list without a full
 * refresh.
 */
package com.bramemex.auz.sclmui.utils;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

class DatasetContentProvider implements IStructuredContentProvider {
	   
	   private TableViewer viewer;

	   public DatasetContentProvider(TableViewer viewer) {
	      this.viewer = viewer;
	   }

	public Object[] getElements(Object parent) {
		return ((DatasetModel)parent).getDatasetList().toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

   public void addRow(DSRowContainer row) {
       viewer.add(row);
	}
   
   public void removeRow(DSRowContainer row) {
       viewer.remove(row);
	}
   /**
    * Passing null properties asks the viewer to refresh every label of the row.
    */
   public void updateRow(DSRowContainer resource) {
	      viewer.update(resource, null);
  }
}
