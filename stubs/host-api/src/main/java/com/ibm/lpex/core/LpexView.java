/*
 * Stand-in for com.ibm.lpex.core.LpexView of the LPEX editor (no registry serves it), written from
 * its callers in this project. The document lives in the SWT StyledText of the window; of the LPEX
 * commands it runs those the callers use on the text: "set readonly on|off", "block delete",
 * "insertText <text>" and a line number (go to that line, shown in the first row). The other
 * "set ..." settings, "screenShow" and "updateProfile" only concern LPEX's own screen and profile.
 * Queries: "block.text" (the selected text, null when none), "changes" (edits since the text was
 * set) and "dirty" (the text differs from the one set).
 */
package com.ibm.lpex.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;
import org.eclipse.swt.graphics.Point;

public class LpexView {
	private final List<LpexDocumentListener> listeners = new CopyOnWriteArrayList<LpexDocumentListener>();
	private LpexWindow window;
	/** The text while no window is set, and the text last set. */
	private String text = ""; //$NON-NLS-1$
	private String setText = ""; //$NON-NLS-1$
	private boolean readonly;
	private int changes;
	private int changeStart;
	private int changeLength;

	private final TextChangeListener contentListener = new TextChangeListener() {
		public void textChanging(TextChangingEvent event) {
			changeStart = event.start;
			changeLength = event.newCharCount;
		}

		public void textChanged(TextChangedEvent event) {
			changes++;
			fireChanged(changeStart, changeStart + changeLength);
		}

		public void textSet(TextChangedEvent event) {
			changes = 0;
			fireChanged(0, window.styledText().getCharCount());
		}
	};

	/** LPEX reads its profile at once when asked to; this stand-in has no profile. */
	public LpexView(boolean updateProfile) {
	}

	public void setWindow(LpexWindow window) {
		this.window = window;
		StyledText styledText = window.styledText();
		styledText.setText(text);
		styledText.setEditable(!readonly);
		styledText.getContent().addTextChangeListener(contentListener);
		// LPEX keeps the document when its window closes: dialogs read it after close.
		styledText.addDisposeListener(e -> text = styledText.getText());
	}

	public void setText(String text) {
		this.setText = text;
		if (window != null) {
			window.styledText().setText(text);
		} else {
			this.text = text;
			changes = 0;
			String[] lines = text.split("\n", -1); //$NON-NLS-1$
			for (LpexDocumentListener listener : listeners) {
				listener.documentChanged(this, 1, lines.length, 1, lines[lines.length - 1].length() + 1);
			}
		}
	}

	public String text() {
		return window != null && !window.styledText().isDisposed() ? window.styledText().getText() : text;
	}

	public void addLpexDocumentListener(LpexDocumentListener listener) {
		listeners.add(listener);
	}

	public void doCommand(String command) {
		String trimmed = command.trim();
		if (trimmed.equals("set readonly on") || trimmed.equals("set readonly off")) { //$NON-NLS-1$ //$NON-NLS-2$
			readonly = trimmed.endsWith("on"); //$NON-NLS-1$
			if (window != null) {
				window.styledText().setEditable(!readonly);
			}
		} else if (window == null) {
			return;
		} else if (trimmed.equals("block delete")) { //$NON-NLS-1$
			replaceSelection(""); //$NON-NLS-1$
		} else if (command.startsWith("insertText ")) { //$NON-NLS-1$
			replaceSelection(command.substring("insertText ".length())); //$NON-NLS-1$
		} else if (trimmed.matches("\\d+")) { //$NON-NLS-1$
			StyledText styledText = window.styledText();
			int line = Math.max(1, Math.min(Integer.parseInt(trimmed), styledText.getLineCount())) - 1;
			styledText.setCaretOffset(styledText.getOffsetAtLine(line));
			styledText.setTopIndex(line);
		}
	}

	private void replaceSelection(String replacement) {
		StyledText styledText = window.styledText();
		Point range = styledText.getSelectionRange();
		styledText.replaceTextRange(range.x, range.y, replacement);
		styledText.setCaretOffset(range.x + replacement.length());
	}

	public String query(String parameter) {
		if (parameter.equals("block.text") && window != null) { //$NON-NLS-1$
			String selected = window.styledText().getSelectionText();
			return selected.length() > 0 ? selected : null;
		}
		return null;
	}

	public int queryInt(String parameter) {
		return parameter.equals("changes") ? changes : 0; //$NON-NLS-1$
	}

	public boolean queryOn(String parameter) {
		return parameter.equals("dirty") && !text().equals(setText); //$NON-NLS-1$
	}

	public void dispose() {
		if (window != null && !window.isDisposed()) {
			text = text();
			window.styledText().getContent().removeTextChangeListener(contentListener);
		}
		window = null;
		listeners.clear();
	}

	/** Tells the listeners about the change of the text between the two offsets. */
	private void fireChanged(int start, int end) {
		StyledTextContent content = window.styledText().getContent();
		int firstLine = content.getLineAtOffset(start);
		int lastLine = content.getLineAtOffset(end);
		int firstCharacter = start - content.getOffsetAtLine(firstLine) + 1;
		int lastCharacter = end - content.getOffsetAtLine(lastLine) + 1;
		for (LpexDocumentListener listener : listeners) {
			listener.documentChanged(this, firstLine + 1, lastLine + 1, firstCharacter, lastCharacter);
		}
	}
}
