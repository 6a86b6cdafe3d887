/*
 * Holds an FLMAGRP statement. Its label is the group name, and its AC operand is a list of
 * authorization codes that the add, remove and lookup methods read through getList and store again
 * through setList.
 */
package com.bramemex.auz.core.parser;

import java.util.Collection;
import java.util.List;

/**
 * FLMAGRP: an authorization group, a name (the label) for a list of authorization codes (AC).
 */
public class AuthGroup extends AUZObject {

    public static final String AC = "AC"; //$NON-NLS-1$

    public AuthGroup() {
        this(null);
    }

    public AuthGroup(CopyBook parentCopybook) {
        super(parentCopybook);
    }

    public AuthGroup(CopyBook parentCopybook, String name) {
        super(parentCopybook);
        setLabel(name);
    }

    public String getMacroName() {
        return "FLMAGRP"; //$NON-NLS-1$
    }

    public String getName() {
        return label;
    }

    public Collection getAuthCodes() {
        return getList(AC);
    }

    /**
     * The code is added only when it is absent, so a duplicate never enters the list, and setList
     * runs only after an addition.
     */
    public void addAuthCode(String authCode) {
        List<String> codes = getList(AC);
        if (!codes.contains(authCode)) {
            codes.add(authCode);
            setList(AC, codes);
        }
    }

    /**
     * List.remove drops the first equal entry, and setList runs even when the code was not
     * present.
     */
    public void removeAuthCode(String authCode) {
        List<String> codes = getList(AC);
        codes.remove(authCode);
        setList(AC, codes);
    }

    public boolean contained(String authCode) {
        return getList(AC).contains(authCode);
    }
}
