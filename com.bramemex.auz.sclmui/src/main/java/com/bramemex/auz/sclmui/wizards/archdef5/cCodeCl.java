package com.bramemex.auz.sclmui.wizards.archdef5;

/**
 * One change code of a high-level archdef, as a row of the change-code table of
 * PageHLArchdef2Create, which edits its text in place.
 */
class cCodeCl {
	private String text;

	cCodeCl(String text) {
		this.text = text;
	}

	String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
	}
}
