package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZParsingException;
import com.bramemex.auz.core.utils.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An SCLM project definition as the ordered list of its statements. Every statement read names
 * the member it was read from as its parent copybook: the main member, or the member of a COPY
 * statement, whose statements follow it in the list. So each member can be written back on its
 * own. A statement added without a parent goes to the main member.
 */
public class AUZProject implements IAUZMultiExternalizable {

    /**
     * Gives the source text of a COPY member, or null when it cannot be read, and the data set
     * the member is read from.
     */
    public interface CopybookReader {
        String readCopybook(String member) throws IOException;

        default String getLibrary(String member) {
            return null;
        }
    }

    private List<AUZObject> objects = new LinkedList<AUZObject>();
    /** The member the definition is read from; it has no COPY statement of its own. */
    private CopyBook mainMember;
    /** The AUZ settings of the project, which the host sends and keeps with the definition. */
    private Settings settings;

    public AUZProject() {
    }

    /**
     * Parses a definition whose member name is not known.
     */
    public static AUZProject parse(String source, CopybookReader reader) throws AUZParsingException, IOException {
        return parse(null, source, reader);
    }

    /**
     * Parses the definition in the given member; each COPY member is read through the reader and
     * parsed in its place. A member that the reader does not give is left as the bare COPY
     * statement.
     */
    public static AUZProject parse(String member, String source, CopybookReader reader)
            throws AUZParsingException, IOException {
        AUZProject project = new AUZProject();
        project.mainMember = new CopyBook(null, member, reader == null ? null : reader.getLibrary(member));
        List<String> open = new ArrayList<String>();
        open.add(project.mainMember.getName());
        project.objects.addAll(expand(AUZObjectGenerator.parse(source, project.mainMember), reader, open));
        return project;
    }

    private static List<AUZObject> expand(List<AUZObject> parsed, CopybookReader reader, List<String> open)
            throws AUZParsingException, IOException {
        List<AUZObject> result = new ArrayList<AUZObject>();
        for (AUZObject object : parsed) {
            result.add(object);
            if (!(object instanceof CopyBook) || reader == null) {
                continue;
            }
            CopyBook copybook = (CopyBook) object;
            if (open.contains(copybook.getName())) {
                throw new AUZParsingException("Recursive COPY of " + copybook.getName()); //$NON-NLS-1$
            }
            String text = reader.readCopybook(copybook.getName());
            if (text != null) {
                copybook.setLibrary(reader.getLibrary(copybook.getName()));
                open.add(copybook.getName());
                result.addAll(expand(AUZObjectGenerator.parse(text, copybook), reader, open));
                open.remove(copybook.getName());
            }
        }
        return result;
    }

    /**
     * The member the definition was read from; null for a project that was not read.
     */
    public CopyBook getMainMember() {
        return mainMember;
    }

    /**
     * The name of the member the definition was read from (the alternate name).
     */
    public String getMemberName() {
        return mainMember == null ? null : mainMember.getName();
    }

    /**
     * The source of one member: its own statements, the COPY statements included but not the
     * statements they copy. Null or the main member give the main member.
     */
    public String generateSource(CopyBook copybook) {
        CopyBook wanted = copybook == null ? mainMember : copybook;
        List<AUZObject> own = new ArrayList<AUZObject>();
        for (int i = 0; i < objects.size(); i++) {
            CopyBook member = memberOf(i);
            if (member == null ? wanted == mainMember : member.equals(wanted)) {
                own.add(objects.get(i));
            }
        }
        return AUZObjectGenerator.generate(own);
    }

    /**
     * The copybook a statement is written to; null for the main member. A comment line added
     * without a parent belongs with the statement after it.
     */
    private CopyBook memberOf(int index) {
        AUZObject object = objects.get(index);
        CopyBook parent = object.getParentCopybook();
        if (object instanceof CommentContainer && parent == null) {
            for (int i = index + 1; i < objects.size(); i++) {
                if (!(objects.get(i) instanceof CommentContainer)) {
                    parent = objects.get(i).getParentCopybook();
                    break;
                }
            }
        }
        return parent == null || parent.equals(mainMember) ? null : parent;
    }

    /**
     * The source of every member by member name, the main member first.
     */
    public Map<String, String> generateMembers() {
        Map<String, String> members = new LinkedHashMap<String, String>();
        members.put(mainMember == null ? null : mainMember.getName(), generateSource(null));
        for (CopyBook copybook : getCopyBooks()) {
            if (!members.containsKey(copybook.getName())) {
                members.put(copybook.getName(), generateSource(copybook));
            }
        }
        return members;
    }

    /**
     * The COPY statements of the definition, in source order.
     */
    public List<CopyBook> getCopyBooks() {
        return getByClass(CopyBook.class);
    }

    /**
     * The live list of statements; changes to it change the project.
     */
    public List<AUZObject> getObjects() {
        return objects;
    }

    /**
     * The statements of one class (or its subclasses), in source order.
     */
    public <T> List<T> getByClass(Class<T> cls) {
        List<T> result = new ArrayList<T>();
        for (AUZObject object : objects) {
            if (cls.isInstance(object)) {
                result.add(cls.cast(object));
            }
        }
        return result;
    }

    public AUZObject getById(int id) {
        for (AUZObject object : objects) {
            if (object.getId() == id) {
                return object;
            }
        }
        return null;
    }

    /**
     * The first statement with the given operator, e.g. "FLMABEG"; null if there is none.
     */
    public AUZObject getByMacroName(String operator) {
        for (AUZObject object : objects) {
            if (operator.equals(object.getMacroName())) {
                return object;
            }
        }
        return null;
    }

    /**
     * The project name: the label of FLMABEG.
     */
    public String getProjectName() {
        AUZObject begin = getByMacroName("FLMABEG"); //$NON-NLS-1$
        return begin == null ? null : begin.getLabel();
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        mainMember = (CopyBook) input.readObject("mainMember"); //$NON-NLS-1$
        settings = (Settings) input.readObject("settings"); //$NON-NLS-1$
        objects = new LinkedList<AUZObject>();
        List read = input.readObjectList("objects"); //$NON-NLS-1$
        if (read != null) {
            for (Iterator it = read.iterator(); it.hasNext();) {
                objects.add((AUZObject) it.next());
            }
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObject("mainMember", mainMember); //$NON-NLS-1$
        output.writeObject("settings", settings); //$NON-NLS-1$
        output.writeObjectList("objects", objects); //$NON-NLS-1$
    }
}
