package com.bramemex.auz.ui;

import com.bramemex.auz.core.validator.ValueValidator;

import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class implements a <code>Text</code> widget, which needs an 
 * additional processing, whereas a standard <code>Text</code> 
 * widget is not enough:
 * 1. It has a type of value which it holds, which is useful for standard validation 
 * applied to its text. This validation is made based on the type.
 * 2. It can have upper case enforcement for all the text is added to it.
 * @see ValueValidator
 */
public class AUZTextWidget extends Text {

	public static final String[] copyright = {"5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2009 All Rights Reserved."};
   
	/**
	 * type is the caller's validator type code; valueType is only TYPE_TEXT or TYPE_INTEGER and is
	 * derived from it in setType.
	 */
	private int type, valueType;
	static final int TYPE_TEXT = 0, TYPE_INTEGER = 1;
	private int maxLength;
	private boolean upperCase = true, outOfRange;
   
	/**
	 * This constructor creates a <code>Text</code> widget and assigns it the value type 0
	 * @param parent the parent composite
	 * @param style - any single or multiple <code>Text</code> widget style
	 */
	public AUZTextWidget(Composite parent, int style) {
		 this(parent, style, 0);
	}
	
	/**
	 * This constructor instantiates an <code>AUZText</code> widget. It's type value is set to the given one, and
	 * verify and focus listeners are attached to it.
	 * @param parent the parent composite
	 * @param style - any single or multiple <code>Text</code> widget style
	 * @param type - this <code>AUZText</code> type value. Its maximal length and auxiliary runtime behavior depends
	 * on it.
	 * @see ValueValidator
	 */
	public AUZTextWidget(Composite parent, int style, int type) {

		super(parent, style);
		setType(type);
 		// Upper-casing runs before the digit check, so TYPE_INTEGER sees the converted text. An
 		// empty event.text, as sent on deletion, skips the loop and is always allowed.
 		super.addListener(SWT.Verify, new Listener() {
			public void  handleEvent (Event event) {
				if (upperCase) event.text = event.text.toUpperCase();
				// only allow digits for TYPE_INTEGER
				if (getValueType() == TYPE_INTEGER) {
					String text = event.text;
					char[] chars = new char [text.length ()];
					text.getChars (0, chars.length, chars, 0);
					
					// One non-digit rejects the whole insertion, so pasting "12a" inserts nothing
					// at all.
					for (int i=0; i<chars.length; i++) {
						if (!('0' <= chars[i] && chars[i] <= '9')) {
							event.doit = false;
							return;
						}
					}
				}
			}
		});
		super.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				if (upperCase) {
					String text = getText();
					// On focus loss the text is upper-cased and trimmed, so surrounding blanks are
					// dropped even when typing allowed them.
					if (text != null && text.length() > 0)								
						setText(text.toUpperCase().trim()); 
				}
			}
		});
		super.setData(this);
	}

	/**
	 * SWT throws on subclassing Text unless checkSubclass is overridden; this empty body allows
	 * the subclass.
	 */
	protected void checkSubclass() {
	}

	public boolean isValid(boolean mandatory) {
		return (ValueValidator.isValid(this.getText(), this.getType(), mandatory)
				== 0);
	}
	
	/**
	 * Also resets outOfRange, which isOutOfRange reports afterwards. Empty text is always valid;
	 * longer than maxLength is never valid.
	 */
	public boolean isValidValue(String value, int type, int maxLength) {
		outOfRange = false;
		if (value.length() == 0) return true;
		if (value.length() > maxLength) return false;
		switch (type) {
		  case TYPE_TEXT :
			  return true;
		  case TYPE_INTEGER :
			  try {
				  if (value.length() > 0) {
				    int val = Integer.parseInt(value);
				    if (val < 0) return false;
				  }
				  return true;
			  } catch (NumberFormatException e) {
				  // A 10-digit number that still fails parseInt is above Integer.MAX_VALUE
				  // (2147483647). For example, "9999999999" sets outOfRange, while "12a" does not.
				  if (value.length() == 10 && Pattern.matches("[0-9]*",value)) outOfRange = true;
				  return false;
			  }
		}
		return true;
	}
	
	public boolean isValidValue() {
		return isValidValue(getText(), valueType, getMaxLength());
	}

	/**
	 * The order keeps the state consistent: the value kind, the type code, the text limit and
	 * upper-case enforcement all come from the same type.
	 */
	public void setType(int type) {
		this.valueType = ValueValidator.isNumeric(type)?TYPE_INTEGER:TYPE_TEXT;
		this.type = type;
		this.setMaxLength(ValueValidator.getLength(type));
		upperCase = ValueValidator.needUpperCase(type);
	}

	private void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		this.setTextLimit(maxLength);
	}
	
	public int getMaxLength() {
		return maxLength;
	}
	
	/**
	 * Disabling alone would leave the widget editable once it is enabled again, so both flags are
	 * set together.
	 */
	public void enable(boolean value) {
		this.setEnabled(value);
		this.setEditable(value);
	}

	public int getType() {
		return type;
	}
	public static String[] getCopyright() {
  	return copyright;
  }

	public int getValueType() {
		return valueType;
	}

	public boolean isOutOfRange() {
		return outOfRange;
	}

	public static int getTYPE_TEXT() {
		return TYPE_TEXT;
	}

	public static int getTYPE_INTEGER() {
		return TYPE_INTEGER;
	}

	public boolean isUpperCase() {
		return upperCase;
	}
}
