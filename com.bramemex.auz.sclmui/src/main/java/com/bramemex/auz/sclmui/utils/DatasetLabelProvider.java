/*
 * Supplies cell text and images for DSRowContainer rows, with each column's kind taken from
 * cellEditorsTypes. Check-box columns show true.gif or false.gif. Text and combo columns show
 * text. DatasetModel packs text and check-box values into separate arrays, so a table column index
 * is turned into an index within the right array through TableEditOrganizer.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class DatasetLabelProvider extends LabelProvider implements ITableLabelProvider {
	   private int[] cellEditorsTypes;
	   /**
	    * Constructor.
	    * 
	    * @param cellEditorsTypes
	    *            the cell editor type of each column (0 text, 1 checkbox, 2 combo).
	    */
		public DatasetLabelProvider(int[] cellEditorsTypes) {
  		this.cellEditorsTypes = cellEditorsTypes;
		}

	   private Image getImage(boolean checked){
         if (checked) return SclmPlugin.getDefault().getImage("true.gif");
         else return SclmPlugin.getDefault().getImage("false.gif");
	   }

	   /**
	    * Only check-box columns (type 1) get an image; every other column gets null.
	    */
	   public Image getColumnImage(Object element, int columnIndex) {
		      Image ret =  cellEditorsTypes[columnIndex] == 1?getImage(((DSRowContainer)element).tableColomnCheckboxes
		    		                             [TableEditOrganizer.getCheckboxeIndex(columnIndex, cellEditorsTypes)]):null;
	      return ret;
	   }
	   /**
	    * {@inheritDoc}
	    * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	    */
	   public String getColumnText(Object element, int columnIndex) {
	      DSRowContainer row = (DSRowContainer) element;
	      String label = null;
	      // Check-box columns return null text, so only their image appears.
	      if (cellEditorsTypes[columnIndex] == 0 || 
	    		  cellEditorsTypes[columnIndex] == 2) {
	          label = row.tableColomn[TableEditOrganizer.getTextIndex
	                                  (columnIndex, cellEditorsTypes)];
	      }
	        
	      return label;
	   }
	}
