/*
 * Keeps the rows of an editable table in a list and mirrors every change to the viewer through the
 * content provider. Incoming values are sorted by each column's editor type: types 0 and 2 fill
 * the next text slot and type 1 fills the next check-box slot. Rows come from project data set
 * names, SYSLIB names, delimited strings, or an empty add. Later updates and reads address those
 * slots, not table columns.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

class DatasetModel {

	   //the main resource array
	   private ArrayList dsList = new ArrayList();
	   private DatasetContentProvider controller;
	   private int[] cellEditorsTypes;

	   public DatasetModel(DatasetContentProvider controller, int[] cellEditorsTypes) {
	      this.controller = controller;
	      this.cellEditorsTypes = cellEditorsTypes;
	   }
	   
	   public ArrayList getDatasetList() {
	      return dsList;
	   }
	   /**
	    * The same two-element array is reused on each pass; add copies its values into a new row,
	    * so reuse does not carry values over. Row i is labelled by the resource key ending in i.
	    */
	   public void loadDatasetTable(String[] sclmProjectDatasets) {
	    	String[] datasets = new String[2];
	 	      	
	 	     for (int i = 0; i < sclmProjectDatasets.length; i++) {
	         datasets[0] = SclmPlugin.getString("NewProjectWizard.ProjDefDataset."+i);	            
	         datasets[1] = sclmProjectDatasets[i];
	         add(datasets);
	     }
	}
	   
	   /**
	    * Null or empty entries are skipped, but the label keeps the original position plus one, so
	    * entry 0 is labelled "<SYSLIB text> 1".
	    */
	   public void loadSyslibTable(String[] syslibDatasets) {
		    	  String[] datasets = new String[2];
		    	  for (int i = 0; i < syslibDatasets.length; i++) {
		    		  if (syslibDatasets[i] == null || syslibDatasets[i].length() <= 0) continue;
				      datasets[0] = SclmPlugin.getString("NewProjectWizard.SYSLIB")+ " "+(i+1);	            
				      datasets[1] = syslibDatasets[i];
				      add(datasets);
		    	  }
	 	      	
	   }
	   
	   /**
	    * Delimiters are returned as tokens, and tokenNum marks whether a value is expected. A
	    * delimiter arriving where a value is expected adds "". For example, "a,,b" with "," gives
	    * a, "", b, and "a," gives a, "" because a value was still expected at the end. The
	    * empty-field test compares a token with the whole delimiters string, so it assumes one
	    * delimiter character. Null entries add no row.
	    */
	   public void loadTableFromDelimitedStrings(String[] data, String delimiters) {
	    	for (int i = 0; i < data.length; i++) {
	    	   String token;
	    	   String[] row = new String[0];
	    	   Vector tokens = new Vector();
	    	   if (data[i] == null) continue;
	    	   StringTokenizer tokenizer = new StringTokenizer(data[i], delimiters, true);
	           // count delimiters and add blank tokens when there are two consecutive delimiters
	    	   int tokenNum = 1;
	    	   while (tokenizer.hasMoreElements()) {
	    	   	 token = (String) tokenizer.nextElement();
	    	   	 if (tokenNum == 1) {
	    	   	 	if (token.equals(delimiters)) {
	    	   	 		tokens.add("");
	    	   	 		tokenNum = 0;
	    	   	 	}
	    	   	 	else tokens.add(token);
	    	   	 }
	    	   	 tokenNum = 1 - tokenNum;  
	    	   }
	    	   if (tokenNum == 1) tokens.add("");
	    	   row = (String[])tokens.toArray(new String[tokens.size()]);
	    	   this.add(row);
	       }
			}   
	   
	   /**
	    * resourceInfo must not be longer than cellEditorsTypes, and neither kind may pass ten
	    * values. For example, types {0,1,0} with values {"A","0","B"} give text slots A, B and one
	    * unchecked box. Any value other than "0", including "", checks the box.
	    */
	   public DSRowContainer add(String[] resourceInfo){
	      
	      int textIndex = 0, checkboxIndex = 0;
		  DSRowContainer row = new DSRowContainer();
		  for(int index = 0; index < resourceInfo.length; index++){
			 String valueString = resourceInfo[index]!=null?resourceInfo[index].trim():"";
		     switch (cellEditorsTypes[index] ) {
			     case 2:
			     case 0:
    		         row.tableColomn[textIndex] = valueString;
    		         textIndex++;
    		         break;
			     case 1:
			    	 row.tableColomnCheckboxes[checkboxIndex] = valueString.equals("0")?false:true; 
			    	 checkboxIndex ++;
			    	 break;
   	         }
		  }
		  dsList.add(row);
		  controller.addRow(row);
          return row;
	   }
	   
	   /**
	    * Adds a blank row: all text slots null and all boxes unchecked.
	    */
	   public DSRowContainer add(){
		      
		      DSRowContainer row = new DSRowContainer();
			  dsList.add(row);
			  controller.addRow(row);
	          return row;
		   }
	   /**
	    * Writes text slot 1, which in the two-column tables filled by the load methods holds the
	    * data set name next to its label.
	    */
	   public DSRowContainer update(int row, String dsName){
	   	  DSRowContainer upd = null;	
	   	  upd = (DSRowContainer)dsList.get(row);
		  upd.tableColomn[1] = dsName;  
          controller.updateRow(upd);
		  return upd;
	   }
	   
	   /**
	    * Copies values by position into the text and check-box slots, leaving later slots
	    * unchanged.
	    */
	   public DSRowContainer update(int rowNum, String[] texts, boolean[] bools){
		   	  DSRowContainer row = (DSRowContainer)dsList.get(rowNum);
		   	  for (int i = 0; i < texts.length; i++) {
		       row.tableColomn[i] = texts[i];
		      }
		   	  for (int i = 0; i < bools.length; i++) {
			       row.tableColomnCheckboxes[i] = bools[i];
			      }
		   	  
	          controller.updateRow(row);
			  return row;
		   }
	   
	   /**
	    * Looks for the first listed row whose first text slot equals that of the given row,
	    * matching null to null, and sets only that row's box.
	    */
	   public void update(DSRowContainer row, int ind, boolean checkbox){
		      
		   DSRowContainer updatedRow = null;
		   
		   for(Iterator iter = dsList.iterator(); iter.hasNext();){
			   
			  updatedRow = (DSRowContainer) iter.next();
			  if(updatedRow.tableColomn[0] == null ? row.tableColomn[0] == null : updatedRow.tableColomn[0].equals(row.tableColomn[0])){
					updatedRow.tableColomnCheckboxes[ind] = checkbox;
					break;
			  }
		  }
		  if(updatedRow!=null){
	          controller.updateRow(updatedRow);
		  }
		   
	   }
	   
	   public void remove(DSRowContainer row){
	      dsList.remove(row);
		  controller.removeRow(row);
	   }

	   /**
	    * Each row is removed from the viewer before the list is cleared, so the table and the list
	    * end up empty together.
	    */
	   public void removeAll() {
		      DSRowContainer row;
		      for(Iterator iter = dsList.iterator(); iter.hasNext();){
			      row = (DSRowContainer) iter.next();
			      controller.removeRow(row);
		     }
			 dsList.clear(); 	
		}
	   /**
	    * Column here is a text-slot index within the row, not a table column index; getItemValue
	    * likewise takes a check-box slot index.
	    */
	   public String getItemText(int rowNum, int column) {
		   return ((DSRowContainer)dsList.get(rowNum)).tableColomn[column];
	   }
	   public boolean getItemValue(int rowNum, int column) {
		   return ((DSRowContainer)dsList.get(rowNum)).tableColomnCheckboxes[column];
	   }
	 }
