/*
 * One table row: up to ten text cells and ten check-box values.
 */
package com.bramemex.auz.sclmui.utils;

class DSRowContainer {

	String[] tableColomn = new String[10];
	boolean[] tableColomnCheckboxes = new boolean[10];
	
	DSRowContainer() {
	}
}
