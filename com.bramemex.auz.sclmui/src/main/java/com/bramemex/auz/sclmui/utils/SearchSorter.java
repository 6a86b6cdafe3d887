/*
 * Orders the rows of a TableViewer by the text its DatasetLabelProvider shows in the table's
 * current sort column, which TableEditOrganizer.sortByColumn sets. With no sort column, every pair
 * compares equal.
 */
package com.bramemex.auz.sclmui.utils;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class SearchSorter extends ViewerSorter {

	public int compare(Viewer viewer, Object elementOne, Object elementTwo) {

		TableViewer tv = (TableViewer) viewer;
		Table table = tv.getTable();
		int dir = table.getSortDirection();
		TableColumn sortColomn = table.getSortColumn();

		if (sortColomn == null) {
			return 0;
		}
		int colomnIndex = table.indexOf(sortColomn);
		// The viewer's label provider has to be a DatasetLabelProvider, or this cast fails.
		DatasetLabelProvider dsLabelProvider = ((DatasetLabelProvider) tv.getLabelProvider());
		String itemAttributeOne = dsLabelProvider.getColumnText(elementOne, colomnIndex);
		String itemAttributeTwo = dsLabelProvider.getColumnText(elementTwo, colomnIndex);

		// Ascending puts null texts first: for ("B", null) it returns 1, so the null row comes
		// before "B". Any other direction reverses both the text order and where the nulls go.
		if (dir == SWT.UP) {
			if (itemAttributeOne == null) {
				return itemAttributeTwo == null ? 0 : -1;
			}
			if (itemAttributeTwo == null) {
				return 1;
			}
			return (itemAttributeOne.compareTo(itemAttributeTwo));

		} else {
			if (itemAttributeOne == null) {
				return itemAttributeTwo == null ? 0 : 1;
			}
			if (itemAttributeTwo == null) {
				return -1;
			}
			return (-itemAttributeOne.compareTo(itemAttributeTwo));
		}
	}
}
