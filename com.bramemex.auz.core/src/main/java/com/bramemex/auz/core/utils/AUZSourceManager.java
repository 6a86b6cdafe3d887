package com.bramemex.auz.core.utils;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The source of a project definition as the copybooks editor edits it: the main member and the
 * copybooks (members it brings in with COPY), with the project's settings for its data sets.
 */
public class AUZSourceManager implements IAUZMultiExternalizable {

    /** "[label] COPY member": a statement that brings in a copybook. */
    private static final Pattern COPY = Pattern.compile("(\\S*)\\s+COPY(?:\\s+(\\S+).*)?", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
    /** Copybook %1 is in the source already. */
    static final String MSG_DUPLICATE_COPYBOOK = "AUZ911"; //$NON-NLS-1$

    private SourceCopybook mainCopybook;
    private List copybooks = new ArrayList();
    private Settings attachedSettings;

    public AUZSourceManager() {
    }

    public AUZSourceManager(SourceCopybook mainCopybook, List copybooks, Settings attachedSettings) {
        this.mainCopybook = mainCopybook;
        this.copybooks = new ArrayList(copybooks);
        this.attachedSettings = attachedSettings;
    }

    public SourceCopybook getMainCopybook() {
        return mainCopybook;
    }

    /** The copybooks without the main member; the live list. */
    public List getCopybooks() {
        return copybooks;
    }

    public Settings getAttachedSettings() {
        return attachedSettings;
    }

    /** The copybook of the member (the main member included), or null. */
    public SourceCopybook getCopybook(String member) {
        for (Iterator it = allCopybooks().iterator(); it.hasNext();) {
            SourceCopybook copybook = (SourceCopybook) it.next();
            if (copybook.getMember() != null && copybook.getMember().equalsIgnoreCase(member)) {
                return copybook;
            }
        }
        return null;
    }

    private List allCopybooks() {
        List all = new ArrayList();
        if (mainCopybook != null) {
            all.add(mainCopybook);
        }
        all.addAll(copybooks);
        return all;
    }

    /** Adds the copybook; returns null, or the message (to localize) that its member is in already. */
    public String addCopybook(SourceCopybook copybook) {
        if (getCopybook(copybook.getMember()) != null) {
            return Localizer.notlocalizedMessageToString(MSG_DUPLICATE_COPYBOOK, new String[] { copybook.getMember() });
        }
        copybooks.add(copybook);
        return null;
    }

    /** Removes the copybook of the member (never the main member). */
    public void removeCopybook(String member) {
        SourceCopybook copybook = getCopybook(member);
        copybooks.remove(copybook);
    }

    /** The copybook will be saved into the first project definition data set (SOURCE). */
    public void moveToSourceLib(SourceCopybook copybook) {
        copybook.library = attachedSettings.getProjdefDataset(0).getName();
        copybook.setChanged(true);
    }

    /** The COPY statements of every copybook that bring in the member. */
    public Collection getRelatedMacros(String member) throws AUZParsingException, IOException {
        List macros = new ArrayList();
        for (Iterator it = allCopybooks().iterator(); it.hasNext();) {
            SourceCopybook copybook = (SourceCopybook) it.next();
            BufferedReader reader = new BufferedReader(new StringReader(StringUtil.getString(copybook.getContent())));
            int lineNumber = 0;
            for (String line = reader.readLine(); line != null; line = reader.readLine(), lineNumber++) {
                if (line.startsWith("*")) { //$NON-NLS-1$
                    continue;
                }
                Matcher m = COPY.matcher(line);
                if (m.matches()) {
                    if (m.group(2) == null) {
                        throw new AUZParsingException("COPY without member in line " + (lineNumber + 1) //$NON-NLS-1$
                                + " of " + copybook.getMember()); //$NON-NLS-1$
                    }
                    if (m.group(2).equalsIgnoreCase(member)) {
                        macros.add(new SourceMacro(copybook.getMember(), lineNumber, line));
                    }
                }
            }
        }
        return macros;
    }

    /** Removes the lines of the statements from their copybooks. */
    public void removeMacros(Collection macros) {
        for (Iterator it = macros.iterator(); it.hasNext();) {
            SourceMacro macro = (SourceMacro) it.next();
            SourceCopybook copybook = getCopybook(macro.getCopyBookName());
            List lines = new ArrayList(ParserUtil.asList(StringUtil.getString(copybook.getContent()).split("\n", -1))); //$NON-NLS-1$
            int index = lines.indexOf(macro.getText());
            if (index >= 0) {
                lines.remove(index);
                copybook.setContent(ParserUtil.asNewLineSeparatedString(lines));
                copybook.setChanged(true);
            }
        }
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        mainCopybook = (SourceCopybook) input.readObject("mainCopybook"); //$NON-NLS-1$
        copybooks = new ArrayList(input.readObjectList("copybooks")); //$NON-NLS-1$
        attachedSettings = (Settings) input.readObject("attachedSettings"); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("mainCopybook", mainCopybook); //$NON-NLS-1$
        output.writeObjectList("copybooks", copybooks); //$NON-NLS-1$
        output.writeObject("attachedSettings", attachedSettings); //$NON-NLS-1$
    }

    /**
     * A member of the source: its library and name, its text, whether the user may change it and
     * whether it was changed.
     */
    public static class SourceCopybook implements IAUZMultiExternalizable {

        private String library;
        private String member;
        private String content;
        private boolean changeable;
        private boolean changed;

        public SourceCopybook() {
        }

        public SourceCopybook(String library, String member, String content, boolean changeable) {
            this.library = library;
            this.member = member;
            this.content = content;
            this.changeable = changeable;
        }

        public String getLibrary() {
            return library;
        }

        public String getMember() {
            return member;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isChangeable() {
            return changeable;
        }

        public boolean isChanged() {
            return changed;
        }

        public void setChanged(boolean changed) {
            this.changed = changed;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            library = input.readString("library"); //$NON-NLS-1$
            member = input.readString("member"); //$NON-NLS-1$
            content = input.readString("content"); //$NON-NLS-1$
            changeable = Boolean.TRUE.equals(input.readBoolean("changeable")); //$NON-NLS-1$
            changed = Boolean.TRUE.equals(input.readBoolean("changed")); //$NON-NLS-1$
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("library", library); //$NON-NLS-1$
            output.writeString("member", member); //$NON-NLS-1$
            output.writeString("content", content); //$NON-NLS-1$
            output.writeBoolean("changeable", Boolean.valueOf(changeable)); //$NON-NLS-1$
            output.writeBoolean("changed", Boolean.valueOf(changed)); //$NON-NLS-1$
        }
    }
}
