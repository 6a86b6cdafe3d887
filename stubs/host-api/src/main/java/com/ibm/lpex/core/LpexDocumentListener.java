/*
 * Stand-in for com.ibm.lpex.core.LpexDocumentListener of the LPEX editor (no registry serves it),
 * written from its callers in this project.
 */
package com.ibm.lpex.core;

/**
 * Told about every change of the document of an LpexView, including a new text being set.
 */
public interface LpexDocumentListener {

	/** Lines and characters are 1-based and give the changed range in the new text. */
	void documentChanged(LpexView view, int firstLine, int lastLine, int firstCharacter, int lastCharacter);
}
