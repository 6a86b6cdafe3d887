/*
 * Gathers, on the host, the choices a migration needs for one project and lets the client query
 * them by group. Per-group types, FB80 types and authorization codes live in GroupOptions entries,
 * while project-wide type lists, language names, subprojects and two flags sit in fields of their
 * own. The string getters turn lists into arrays, a null list giving an empty array, and a group
 * with no entry gives empty arrays for all three per-group queries. Both serializers move the
 * fields in the same order, and each GroupOptions serializes itself as an element of the
 * groupOptions object list.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;
import com.bramemex.auz.core.parser.Flmproj;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Answer to MigrateOptionsRequest: what the migration and archdef wizards offer for a project,
 * taken from its definition. Types, FB80 types (RECFM FB, LRECL 80) and authorization codes are
 * given per group.
 */
public class MigrateOptionsResponse extends Message {

    /**
     * GroupOptions entries; getGroups reports their groups in this list's order, and lookups by
     * group stop at the first entry whose name matches.
     */
    private List groupOptions;
    private List allTypes;
    private List allFB80Types;
    private List langNames;
    /**
     * Flmproj elements; getFlmprojNames casts each one, so the list has to hold only Flmproj
     * objects.
     */
    private List flmprojs;
    private boolean db2Project;
    private boolean checkSecuritySubsystem;

    private MigrateOptionsResponse() {
        // For reading.
    }

    /**
     * @param groupOptions GroupOptions items, in the order of the project's groups
     * @param flmprojs Flmproj items: the subprojects
     */
    public MigrateOptionsResponse(List groupOptions, List allTypes, List allFB80Types, List langNames,
            List flmprojs, boolean db2Project, boolean checkSecuritySubsystem) {
        this.groupOptions = groupOptions;
        this.allTypes = allTypes;
        this.allFB80Types = allFB80Types;
        this.langNames = langNames;
        this.flmprojs = flmprojs;
        this.db2Project = db2Project;
        this.checkSecuritySubsystem = checkSecuritySubsystem;
    }

    public String[] getGroups() {
        // Sized from groupOptions.size() and filled index by index, so a list of three entries
        // gives three group names in list order; groupOptions must be non-null here, since it does
        // not go through toArray.
        String[] groups = new String[groupOptions.size()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = ((GroupOptions) groupOptions.get(i)).group;
        }
        return groups;
    }

    public String[] getTypesForGroup(String group) {
        return toArray(getGroupOptions(group).types);
    }

    public String[] getFB80TypesForGroup(String group) {
        return toArray(getGroupOptions(group).fb80Types);
    }

    public String[] getAuthCodesForGroup(String group) {
        return toArray(getGroupOptions(group).authCodes);
    }

    public String[] getAllTypes() {
        return toArray(allTypes);
    }

    public String[] getAllFB80Types() {
        return toArray(allFB80Types);
    }

    public String[] getLangNames() {
        return toArray(langNames);
    }

    public List getFlmprojs() {
        return flmprojs;
    }

    public String[] getFlmprojNames() {
        // Same index-by-index copy as getGroups, reading getName from each Flmproj; flmprojs must
        // be non-null, unlike the lists handled by toArray.
        String[] names = new String[flmprojs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Flmproj) flmprojs.get(i)).getName();
        }
        return names;
    }

    public boolean IsDB2Project() {
        return db2Project;
    }

    public boolean isCheckSecuritySubsystem() {
        return checkSecuritySubsystem;
    }

    /**
     * A group that the project does not have has no types and no authorization codes.
     */
    private GroupOptions getGroupOptions(String group) {
        // Linear scan comparing group names with equals; when two entries share a group name, the
        // first one in the list wins.
        for (Iterator it = groupOptions.iterator(); it.hasNext();) {
            GroupOptions options = (GroupOptions) it.next();
            if (options.group.equals(group)) {
                return options;
            }
        }
        // The fallback is built fresh on each miss and never stored; its null lists reach toArray,
        // which maps each to a zero-length array.
        return new GroupOptions(group, null, null, null);
    }

    private static String[] toArray(List strings) {
        // Null gives a new zero-length array; otherwise toArray copies the elements into an
        // exactly sized String array, and a non-String element makes it throw ArrayStoreException.
        return (strings == null) ? new String[0] : (String[]) strings.toArray(new String[strings.size()]);
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        // Reads every key writeExternal writes, in the same order: the group options and
        // subprojects as object lists, the three name lists as string lists.
        groupOptions = input.readObjectList("groupOptions"); //$NON-NLS-1$
        allTypes = input.readStringsList("allTypes"); //$NON-NLS-1$
        allFB80Types = input.readStringsList("allFB80Types"); //$NON-NLS-1$
        langNames = input.readStringsList("langNames"); //$NON-NLS-1$
        flmprojs = input.readObjectList("flmprojs"); //$NON-NLS-1$
        // Boolean.TRUE.equals turns a null or FALSE value into false, so a flag missing from the
        // stream reads as false.
        db2Project = Boolean.TRUE.equals(input.readBoolean("db2Project")); //$NON-NLS-1$
        checkSecuritySubsystem = Boolean.TRUE.equals(input.readBoolean("checkSecuritySubsystem")); //$NON-NLS-1$
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        output.writeObjectList("groupOptions", groupOptions); //$NON-NLS-1$
        output.writeStringsList("allTypes", allTypes); //$NON-NLS-1$
        output.writeStringsList("allFB80Types", allFB80Types); //$NON-NLS-1$
        output.writeStringsList("langNames", langNames); //$NON-NLS-1$
        output.writeObjectList("flmprojs", flmprojs); //$NON-NLS-1$
        output.writeBoolean("db2Project", Boolean.valueOf(db2Project)); //$NON-NLS-1$
        output.writeBoolean("checkSecuritySubsystem", Boolean.valueOf(checkSecuritySubsystem)); //$NON-NLS-1$
    }

    /**
     * The types, FB80 types and authorization codes of one group.
     */
    public static class GroupOptions implements IAUZMultiExternalizable {

        private String group;
        private List types;
        private List fb80Types;
        private List authCodes;

        private GroupOptions() {
            // For reading.
        }

        /**
         * The lists are stored as given and any of them may be null; the outer class maps null to
         * an empty array when asked.
         */
        public GroupOptions(String group, List types, List fb80Types, List authCodes) {
            this.group = group;
            this.types = types;
            this.fb80Types = fb80Types;
            this.authCodes = authCodes;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            group = input.readString("group"); //$NON-NLS-1$
            types = input.readStringsList("types"); //$NON-NLS-1$
            fb80Types = input.readStringsList("fb80Types"); //$NON-NLS-1$
            authCodes = input.readStringsList("authCodes"); //$NON-NLS-1$
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("group", group); //$NON-NLS-1$
            output.writeStringsList("types", types); //$NON-NLS-1$
            output.writeStringsList("fb80Types", fb80Types); //$NON-NLS-1$
            output.writeStringsList("authCodes", authCodes); //$NON-NLS-1$
        }
    }
}
