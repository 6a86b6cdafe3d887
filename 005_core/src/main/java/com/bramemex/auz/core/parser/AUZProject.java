package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.utils.AUZParsingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An SCLM project definition as the ordered list of its statements. The statements of COPY
 * members follow their COPY statement in the list and name it as their parent copybook, so the
 * main member and each copybook can be written back separately.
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
    /** The member the definition was read from (the alternate name). */
    private String memberName;

    public AUZProject() {
    }

    /**
     * Parses a definition; each COPY member is read through the reader and parsed in its place.
     * A member that the reader does not give is left as the bare COPY statement.
     */
    public static AUZProject parse(String source, CopybookReader reader) throws AUZParsingException,
            IOException {
        AUZProject project = new AUZProject();
        project.objects.addAll(expand(AUZObjectGenerator.parse(source, null), reader, new ArrayList<String>()));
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
     * The source of the main member.
     */
    public String generateSource() {
        return generateSource(null);
    }

    /**
     * The source of one member: the statements whose parent is the given copybook (null for the
     * main member), the COPY statements included but not the statements they copy.
     */
    public String generateSource(CopyBook copybook) {
        List<AUZObject> own = new ArrayList<AUZObject>();
        for (int i = 0; i < objects.size(); i++) {
            CopyBook parent = memberOf(i);
            if (copybook == null ? parent == null : copybook.equals(parent)) {
                own.add(objects.get(i));
            }
        }
        return AUZObjectGenerator.generate(own);
    }

    /**
     * The copybook a statement is written to. A comment line added without a parent belongs with
     * the statement after it.
     */
    private CopyBook memberOf(int index) {
        AUZObject object = objects.get(index);
        if (object instanceof CommentContainer && object.getParentCopybook() == null) {
            for (int i = index + 1; i < objects.size(); i++) {
                if (!(objects.get(i) instanceof CommentContainer)) {
                    return objects.get(i).getParentCopybook();
                }
            }
        }
        return object.getParentCopybook();
    }

    /**
     * The source of every member: null (the main member) first, then each copybook's name.
     */
    public Map<String, String> generateMembers() {
        Map<String, String> members = new LinkedHashMap<String, String>();
        members.put(null, generateSource(null));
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
        List<CopyBook> result = new ArrayList<CopyBook>();
        for (AUZObject object : objects) {
            if (object instanceof CopyBook) {
                result.add((CopyBook) object);
            }
        }
        return result;
    }

    /**
     * The live list of statements; changes to it change the project.
     */
    public List<AUZObject> getObjects() {
        return objects;
    }

    public void setObjects(List<AUZObject> objects) {
        this.objects = objects;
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

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        memberName = input.readString("memberName"); //$NON-NLS-1$
        objects = new LinkedList<AUZObject>();
        List read = input.readObjectList("objects"); //$NON-NLS-1$
        if (read != null) {
            for (Iterator it = read.iterator(); it.hasNext();) {
                objects.add((AUZObject) it.next());
            }
        }
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeString("memberName", memberName); //$NON-NLS-1$
        output.writeObjectList("objects", objects); //$NON-NLS-1$
    }
}
