package com.bramemex.auz.core.utils;

/**
 * A statement of a project source that refers to a copybook: the copybook it stands in, its
 * first line (from 0) and its text.
 */
public class SourceMacro {

    private String copyBookName;
    private int startLine;
    private String text;

    public SourceMacro(String copyBookName, int startLine, String text) {
        this.copyBookName = copyBookName;
        this.startLine = startLine;
        this.text = text;
    }

    public String getCopyBookName() {
        return copyBookName;
    }

    public int getStartLine() {
        return startLine;
    }

    public String getText() {
        return text;
    }
}
