package com.bramemex.auz.core.parser;

import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.utils.AUZDefaults;
import com.bramemex.auz.core.utils.Allocation;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.FlmgroupExt;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.PermissionsChecker;
import com.bramemex.auz.core.utils.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the project definition that is open in the editor and changes it the way the editor
 * pages ask: statements are added at their place in the definition (FLMABEG, FLMCNTRL, FLMALTC,
 * FLMTYPE, FLMGROUP, FLMAGRP, FLMATVER, FLMNPROM, language definitions, FLMAEND), removed with the
 * comments before them, replaced by id; groups, types, group types and language definitions are
 * handed out keyed by name, and the references between them are kept consistent.
 */
public class AUZManager {

    /**
     * Fills the blank fields of a language definition before it is applied.
     */
    public abstract static class DefaultsSubstiter {
        public abstract void substituteDefaults(Object languageDefinition);
    }

    /**
     * Told about each copybook whose library is no longer a library of the project.
     */
    public abstract static class AffectedCopybooksProcessor {
        public abstract void onLibraryRemoved(CopyBook affected);
    }

    /**
     * Gives the data set names of group types from the data set masks of the controls
     * (FLMCNTRL, or the FLMALTC a group names in its options): @@FLMPRJ, @@FLMGRP and @@FLMTYP stand
     * for project, group and type.
     */
    public class Resolver {

        private String resolve(String mask, String group, String type) {
            return mask.replace("@@FLMPRJ", String.valueOf(getProjectName())) //$NON-NLS-1$
                    .replace("@@FLMGRP", String.valueOf(group)).replace("@@FLMTYP", String.valueOf(type)); //$NON-NLS-1$ //$NON-NLS-2$
        }

        private FlmControl control(String group) {
            Flmgroup g = (Flmgroup) getGroupValues().get(group);
            FlmControl c = g == null || g.getOptions() == null ? null : (FlmControl) getFlmaltcsValues().get(g.getOptions());
            return c != null ? c : getFlmcntrl();
        }

        public String resolveGroupTypePDS(String group, String type) {
            FlmControl c = control(group);
            String mask = c == null ? null : c.getDatasetMask();
            return resolve(mask == null || mask.length() == 0 ? "@@FLMPRJ.@@FLMGRP.@@FLMTYP" : mask, group, type); //$NON-NLS-1$
        }

        public String resolveGroupTypePDS(Flmatver atver) {
            return resolveGroupTypePDS(atver.getGroupName(), atver.getTypeName());
        }

        public String resolveGroupTypeVerPDS(String group, String type) {
            FlmControl c = control(group);
            String mask = c == null ? null : c.getVersionPds();
            return resolve(mask == null || mask.length() == 0 ? "@@FLMPRJ.@@FLMGRP.@@FLMTYP.VERSION" : mask, group, //$NON-NLS-1$
                    type);
        }

        public String resolveGroupTypeVerPDS(Flmatver atver) {
            return resolveGroupTypeVerPDS(atver.getGroupName(), atver.getTypeName());
        }
    }

    /** The order of the statements in a project definition. */
    private static final List<String> ORDER = Arrays.asList("FLMABEG", "FLMCNTRL", "FLMALTC", "FLMTYPE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            "FLMGROUP", "FLMAGRP", "FLMPROJ", "FLMATVER", "FLMNPROM", "", "FLMAEND", "END"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

    /** Statements that belong to the language definition they follow. */
    private static final Class[] LANGUAGE_PARTS = { Flmlrbld.class, Flmsyslb.class, Flmincls.class, Flmtrnsl.class,
            Flmalloc.class, Flmcpylb.class, Flmtopts.class, Flmtcond.class, CommentContainer.class };

    protected AUZProject project;
    /** group types handed out by getGroupTypes, kept while a page works on them */
    private Map groupTypesTemporary;

    public AUZManager() {
    }

    public AUZProject getProject() {
        return project;
    }

    public void setProject(AUZProject project) {
        this.project = project;
        groupTypesTemporary = null;
    }

    /**
     * The settings travel with the project, so an update sends them and an edit marks it dirty.
     */
    public Settings getSettings() {
        return project.getSettings();
    }

    public void setSettings(Settings settings) {
        project.setSettings(settings);
    }

    private List<AUZObject> objects() {
        return project.getObjects();
    }

    // ------------------------------------------------------------------------
    // project names

    /**
     * A project is an alternate one when its secondary qualifier is given and differs from the
     * primary one.
     */
    public static boolean isProjectAlternate(String primary, String secondary) {
        return secondary != null && secondary.trim().length() > 0 && !secondary.trim().equalsIgnoreCase(
                primary == null ? "" : primary.trim()); //$NON-NLS-1$
    }

    /**
     * The name of the sandbox of a project: the sandbox high level qualifier is its primary
     * qualifier and the project's alternate name (its primary name for a primary project) is its
     * secondary qualifier.
     */
    public static ProjectName calculateSandboxName(String primary, String secondary, String sandboxHlq) {
        String alternate = secondary == null || secondary.trim().length() == 0 ? primary : secondary;
        return new ProjectName(sandboxHlq.trim().toUpperCase(), alternate.trim().toUpperCase());
    }

    public String getProjectName() {
        return project.getProjectName();
    }

    /**
     * The alternate name: the member the definition is kept in, the project name when none.
     */
    public String getProjectAlternateName() {
        return project.getMemberName() != null ? project.getMemberName() : getProjectName();
    }

    // ------------------------------------------------------------------------
    // statements

    public List getByClass(Class cls) {
        return project.getByClass(cls);
    }

    private static int rank(AUZObject o) {
        int i = ORDER.indexOf(o.getMacroName());
        return i >= 0 ? i : ORDER.indexOf(""); //$NON-NLS-1$
    }

    /**
     * Adds a statement after the last statement that comes before it in a definition.
     */
    public void addToProject(AUZObject object) {
        if (object.getParentCopybook() == null && !(object instanceof CommentContainer)) {
            // A new statement belongs to the main member, as those read from it do.
            object.setParentCopybook(project.getMainMember());
        }
        int r = rank(object);
        int at = 0;
        for (int i = 0; i < objects().size(); i++) {
            AUZObject o = objects().get(i);
            if (o instanceof CommentContainer) {
                continue;
            }
            if (rank(o) > r && rank(o) >= ORDER.indexOf("FLMAEND")) { //$NON-NLS-1$
                break;
            }
            if (rank(o) <= r) {
                at = i + 1;
            }
        }
        objects().add(at, object);
        groupTypesTemporary = null;
    }

    /** The statement with the comments just before it. */
    private List<AUZObject> withComments(AUZObject object) {
        int i = objects().indexOf(object);
        int start = i;
        while (start > 0 && objects().get(start - 1) instanceof CommentContainer) {
            start--;
        }
        return new ArrayList<AUZObject>(objects().subList(start, i + 1));
    }

    /**
     * Removes a statement and the comments before it.
     */
    public void removeFromProject(AUZObject object) {
        if (objects().contains(object)) {
            objects().removeAll(withComments(object));
        }
        groupTypesTemporary = null;
    }

    /**
     * Removes exactly the given statements.
     */
    public void removeFromProject(List list) {
        objects().removeAll(list);
        groupTypesTemporary = null;
    }

    public void replaceBy(int objectId, AUZObject newObject) {
        AUZObject old = project.getById(objectId);
        if (old != null) {
            replaceBy(old, newObject);
        }
    }

    public void replaceBy(AUZObject oldObject, AUZObject newObject) {
        int i = objects().indexOf(oldObject);
        if (i >= 0) {
            objects().set(i, newObject);
        }
        groupTypesTemporary = null;
    }

    public void insertAfter(AUZObject anchor, AUZObject object) {
        objects().add(objects().indexOf(anchor) + 1, object);
    }

    public void insertAfter(AUZObject anchor, List list) {
        objects().addAll(objects().indexOf(anchor) + 1, list);
    }

    public void insertBefore(AUZObject anchor, List list) {
        objects().addAll(objects().indexOf(anchor), list);
    }

    /**
     * Statements may be inserted next to a subproject that the host did not generate.
     */
    public boolean isInsertEnable(Flmproj flmproj, boolean after) {
        return !flmproj.isGenerated();
    }

    public List getComments(AUZObject object) {
        return ParserUtil.CommentsUtil.getComments(objects(), object);
    }

    public void setComments(AUZObject object, List comments) {
        ParserUtil.CommentsUtil.setComments(objects(), object, comments);
    }

    public List getUserMacroDefinitions() {
        return project.getByClass(UserMacroDefinition.class);
    }

    // ------------------------------------------------------------------------
    // controls

    public Flmcntrl getFlmcntrl() {
        List<Flmcntrl> list = project.getByClass(Flmcntrl.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public void setFlmcntrl(Flmcntrl flmcntrl) {
        Flmcntrl old = getFlmcntrl();
        if (old == null) {
            addToProject(flmcntrl);
        } else if (old != flmcntrl) {
            replaceBy(old, flmcntrl);
        }
    }

    /**
     * The alternate controls (FLMALTC) by name.
     */
    public Map getFlmaltcsValues() {
        Map result = new LinkedHashMap();
        for (Flmaltc altc : project.getByClass(Flmaltc.class)) {
            result.put(altc.getName(), altc);
        }
        return result;
    }

    /**
     * The controls a group may name in its options.
     */
    public Map getFlmcontrolsValues() {
        return getFlmaltcsValues();
    }

    public void addFlmControlToProject(FlmControl control) {
        addToProject(control);
    }

    public void removeFlmControlFromProject(FlmControl control) {
        removeFromProject(control);
    }

    /**
     * Gives each named data set of the control that has no allocation of its own the allocation of
     * the same data set of the default control.
     */
    public void updateDefaultControlAllocations(FlmControl control, AUZDefaults defaults) {
        Flmcntrl defaultControl = defaults == null ? null : defaults.getFlmcntrl();
        for (int id = 0; defaultControl != null && id < 8; id++) {
            DataSet ds = control.getDataSetById(id);
            DataSet dflt = defaultControl.getDataSetById(id);
            if (ds != null && ds.getName() != null && ds.getName().length() > 0 && dflt != null
                    && dflt.getAllocation() != null
                    && (ds.getAllocation() == null || !ds.getAllocation().isAllocationDefine())) {
                ds.setAllocation((Allocation) dflt.getAllocation().clone());
            }
        }
    }

    public Map getUserExitMap() {
        Flmcntrl cntrl = getFlmcntrl();
        return cntrl == null ? new LinkedHashMap() : cntrl.getUserExitMap();
    }

    /**
     * A DB2 project has a DB2 language (LANG=DB2...) or a translator that calls the DB2 support
     * program FLMCSPDB.
     */
    public boolean isDB2Project() {
        for (Flmlangl l : project.getByClass(Flmlangl.class)) {
            if (l.getLang() != null && l.getLang().toUpperCase().startsWith("DB2")) { //$NON-NLS-1$
                return true;
            }
        }
        for (Flmtrnsl t : project.getByClass(Flmtrnsl.class)) {
            if ("FLMCSPDB".equalsIgnoreCase(t.getCompile())) { //$NON-NLS-1$
                return true;
            }
        }
        return false;
    }

    public Resolver getResolver() {
        return new Resolver();
    }

    // ------------------------------------------------------------------------
    // groups

    public Map getGroupValues() {
        Map result = new LinkedHashMap();
        for (Flmgroup g : project.getByClass(Flmgroup.class)) {
            result.put(g.getName(), g);
        }
        return result;
    }

    public Map getAuthValues() {
        Map result = new LinkedHashMap();
        for (AuthGroup g : project.getByClass(AuthGroup.class)) {
            result.put(g.getName(), g);
        }
        return result;
    }

    /**
     * The authorization codes of a group, an authorization group (FLMAGRP) replaced by its codes.
     */
    public List getAllAuthCodesForGroup(String groupName) {
        List result = new ArrayList();
        Flmgroup group = (Flmgroup) getGroupValues().get(groupName);
        Map authGroups = getAuthValues();
        for (Iterator it = group == null ? new ArrayList().iterator() : group.getAuthCodes().iterator(); it.hasNext();) {
            Object code = it.next();
            AuthGroup ag = (AuthGroup) authGroups.get(code);
            for (Object c : ag == null ? Arrays.asList(code) : ag.getAuthCodes()) {
                if (!result.contains(c)) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    /** The groups that promote into the group, directly or through others. */
    private Set<String> promotingInto(String groupName) {
        Set<String> result = new HashSet<String>();
        boolean added = true;
        while (added) {
            added = false;
            for (Object o : getGroupValues().values()) {
                Flmgroup g = (Flmgroup) o;
                String target = g.getPromoteGroup();
                if (target != null && (target.equals(groupName) || result.contains(target))
                        && !g.getName().equals(groupName) && result.add(g.getName())) {
                    added = true;
                }
            }
        }
        return result;
    }

    /**
     * The groups a group may promote into: all others but those that promote into it.
     */
    public List getPromotedGroups(String groupName) {
        List result = new ArrayList();
        Set<String> below = promotingInto(groupName);
        for (Object name : getGroupValues().keySet()) {
            if (!name.equals(groupName) && !below.contains(name)) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * The groups a group may back out into: all others.
     */
    public List getBackupGroups(String groupName) {
        List result = new ArrayList(getGroupValues().keySet());
        result.remove(groupName);
        return result;
    }

    /**
     * The groups other groups back out into, by name.
     */
    public Map getBackupGroups() {
        Map groups = getGroupValues();
        Map result = new LinkedHashMap();
        for (Object o : groups.values()) {
            String backout = ((Flmgroup) o).getBackoutGroup();
            if (backout != null && groups.containsKey(backout)) {
                result.put(backout, groups.get(backout));
            }
        }
        return result;
    }

    /**
     * Clears backout groups that are no longer defined.
     */
    public void checkBackupGroups() {
        Map groups = getGroupValues();
        for (Object o : groups.values()) {
            Flmgroup g = (Flmgroup) o;
            if (g.getBackoutGroup() != null && g.getBackoutGroup().length() > 0
                    && !groups.containsKey(g.getBackoutGroup())) {
                g.setBackoutGroup(null);
            }
        }
    }

    /**
     * After a group was edited: a promote group that would close a promotion loop, and a backout
     * group that is the group itself or not defined, fall back to their old values.
     */
    public void checkEditedGroup(String oldBackoutGroup, String oldPromoteGroup, Flmgroup edited) {
        String promote = edited.getPromoteGroup();
        if (promote != null && promote.length() > 0 && !getPromotedGroups(edited.getName()).contains(promote)) {
            edited.setPromoteGroup(oldPromoteGroup);
        }
        String backout = edited.getBackoutGroup();
        if (backout != null && backout.length() > 0 && !getBackupGroups(edited.getName()).contains(backout)) {
            edited.setBackoutGroup(oldBackoutGroup);
        }
    }

    /**
     * The groups in promotion order, the top (production) groups first, each with its depth below
     * the top, and one row for each of its authorization codes.
     */
    public List getGroupsInTabularForm(boolean byHierarchy) {
        List result = new ArrayList();
        List<Flmgroup> ordered = new ArrayList<Flmgroup>();
        Map<String, Integer> levels = new LinkedHashMap<String, Integer>();
        Map groups = getGroupValues();
        if (byHierarchy) {
            for (Object o : groups.values()) {
                Flmgroup g = (Flmgroup) o;
                if (g.getPromoteGroup() == null || !groups.containsKey(g.getPromoteGroup())) {
                    addWithLower(g, 0, groups, ordered, levels);
                }
            }
        }
        for (Object o : groups.values()) {
            if (!ordered.contains(o)) {
                ordered.add((Flmgroup) o);
                levels.put(((Flmgroup) o).getName(), Integer.valueOf(0));
            }
        }
        for (Flmgroup g : ordered) {
            int codes = Math.max(1, g.getAuthCodes().size());
            for (int ac = 0; ac < codes; ac++) {
                result.add(new FlmgroupExt(g, levels.get(g.getName()).intValue(), ac));
            }
        }
        return result;
    }

    private void addWithLower(Flmgroup g, int level, Map groups, List<Flmgroup> ordered, Map<String, Integer> levels) {
        if (ordered.contains(g)) {
            return;
        }
        ordered.add(g);
        levels.put(g.getName(), Integer.valueOf(level));
        for (Object o : groups.values()) {
            Flmgroup lower = (Flmgroup) o;
            if (g.getName().equals(lower.getPromoteGroup())) {
                addWithLower(lower, level + 1, groups, ordered, levels);
            }
        }
    }

    /**
     * The top groups of the promotion hierarchy: those that promote nowhere.
     */
    public String[] getPromoHeadGroups() {
        List<String> result = new ArrayList<String>();
        Map groups = getGroupValues();
        for (Object o : groups.values()) {
            Flmgroup g = (Flmgroup) o;
            if (g.getPromoteGroup() == null || !groups.containsKey(g.getPromoteGroup())) {
                result.add(g.getName());
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * The groups promoting into the group can be removed with it when none was generated.
     */
    public boolean checkGroupsWhichPromoteToThis(Flmgroup group) {
        for (String name : promotingInto(group.getName())) {
            if (((Flmgroup) getGroupValues().get(name)).isGenerated()) {
                return false;
            }
        }
        return true;
    }

    public boolean checkGroupTypesForGroup(Flmgroup group) {
        for (Flmatver atver : project.getByClass(Flmatver.class)) {
            if (group.getName().equals(atver.getGroupName()) && atver.isGenerated()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the groups promoting into the group, and their group types.
     */
    public void removeGroupsWhichPromoteToThis(Flmgroup group, boolean includeData) {
        for (String name : promotingInto(group.getName())) {
            Flmgroup g = (Flmgroup) getGroupValues().get(name);
            removeGroupTypesForGroup(g, includeData);
            removeFromProject(g);
        }
    }

    public void removeGroupTypesForGroup(Flmgroup group, boolean includeData) {
        for (Flmatver atver : project.getByClass(Flmatver.class)) {
            if (group.getName().equals(atver.getGroupName())) {
                removeFromProject(atver);
            }
        }
    }

    // ------------------------------------------------------------------------
    // types

    public Map getTypesValues() {
        Map result = new LinkedHashMap();
        for (Flmtype t : project.getByClass(Flmtype.class)) {
            result.put(t.getName(), t);
        }
        return result;
    }

    /**
     * A type can be removed when neither it nor one of its group types was generated.
     */
    public boolean checkTypeAndRelations(Flmtype type) {
        if (type.isGenerated()) {
            return false;
        }
        for (Flmatver atver : project.getByClass(Flmatver.class)) {
            if (type.getName().equals(atver.getTypeName()) && atver.isGenerated()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes a type, its group types and the EXTEND references to it.
     */
    public void removeTypeAndRelations(Flmtype type, boolean includeData) {
        for (Flmatver atver : project.getByClass(Flmatver.class)) {
            if (type.getName().equals(atver.getTypeName())) {
                removeFromProject(atver);
            }
        }
        for (Flmtype t : project.getByClass(Flmtype.class)) {
            if (type.getName().equals(t.getExtend())) {
                t.setExtend(null);
            }
        }
        removeFromProject(type);
    }

    // ------------------------------------------------------------------------
    // group types

    /**
     * The group types (FLMATVER) by their group.type name.
     */
    public Map getGroupTypes() {
        if (groupTypesTemporary == null) {
            groupTypesTemporary = new LinkedHashMap();
            for (Flmatver atver : project.getByClass(Flmatver.class)) {
                groupTypesTemporary.put(atver.getName(), atver);
            }
        }
        return groupTypesTemporary;
    }

    public void clearGroupTypesTemporary() {
        groupTypesTemporary = null;
    }

    /**
     * The group types the defaults propose: one for each group and type of the project, made
     * from the default group type.
     */
    public Map getDefaultGroupTypes(AUZDefaults defaults) {
        Map result = new LinkedHashMap();
        Flmatver template = defaults.getAtver();
        for (Object g : getGroupValues().values()) {
            for (Object t : getTypesValues().values()) {
                Flmatver atver = template == null ? new Flmatver(null) : (Flmatver) template.cloneWithNewId();
                atver.setGroupName(((Flmgroup) g).getName());
                atver.setTypeName(((Flmtype) t).getName());
                result.put(atver.getName(), atver);
            }
        }
        return result;
    }

    /**
     * Adds a group type, or replaces the one of the same group and type.
     */
    public void addGroupTypeToProject(Flmatver atver) {
        Flmatver existing = (Flmatver) getGroupTypes().get(atver.getName());
        if (existing != null) {
            replaceBy(existing, atver);
        } else {
            addToProject(atver);
        }
    }

    public boolean checkGroupType(Flmatver atver) {
        return !atver.isGenerated();
    }

    public void removeGroupTypeEx(Flmatver atver, boolean includeData) {
        removeFromProject(atver);
    }

    public void removeGroupTypeFromProject(List atvers, boolean includeData) {
        for (Iterator it = atvers.iterator(); it.hasNext();) {
            removeGroupTypeEx((Flmatver) it.next(), includeData);
        }
    }

    // ------------------------------------------------------------------------
    // FLMNPROM

    public List getNopromValues() {
        return project.getByClass(Flmnoprom.class);
    }

    public void addNopromToProject(Flmnoprom noprom) {
        addToProject(noprom);
    }

    public void removeNoprom(Flmnoprom noprom) {
        removeFromProject(noprom);
    }

    // ------------------------------------------------------------------------
    // language definitions

    public Map getLangDefValues() {
        Map result = new LinkedHashMap();
        for (Flmlangl l : project.getByClass(Flmlangl.class)) {
            result.put(l.getLang(), l);
        }
        return result;
    }

    public Map getActiveLangDefValues() {
        Map result = new LinkedHashMap();
        for (Flmlangl l : project.getByClass(Flmlangl.class)) {
            if (!Boolean.FALSE.equals(l.getActive())) {
                result.put(l.getLang(), l);
            }
        }
        return result;
    }

    private static boolean isLanguagePart(AUZObject o) {
        for (int i = 0; i < LANGUAGE_PARTS.length; i++) {
            if (LANGUAGE_PARTS[i].isInstance(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The FLMLANGL with the comments before it and the statements of its definition, not the
     * comments of the statement that follows.
     */
    private List<AUZObject> languageBlock(Flmlangl langl) {
        List<AUZObject> block = withComments(langl);
        int i = objects().indexOf(langl) + 1;
        int last = i;
        while (i < objects().size() && isLanguagePart(objects().get(i))
                && java.util.Objects.equals(objects().get(i).getParentCopybook(), langl.getParentCopybook())) {
            if (!(objects().get(i) instanceof CommentContainer)) {
                last = i + 1;
            }
            i++;
        }
        block.addAll(objects().subList(objects().indexOf(langl) + 1, last));
        return block;
    }

    /**
     * A manager holding copies of the language definition's statements.
     */
    public LangDefManager getLanguageDefinitionManager(Flmlangl langl) {
        List<AUZObject> copies = new ArrayList<AUZObject>();
        for (AUZObject o : languageBlock(langl)) {
            copies.add((AUZObject) o.clone());
        }
        return new LangDefManager(copies);
    }

    /**
     * Puts the edited language definition in place of the one it was taken from, unless its
     * copybook library cannot be updated.
     * 
     * @return true when the project changed
     */
    public boolean applyManager(LangDefManager manager, PermissionsChecker checker, DefaultsSubstiter substiter) {
        substiter.substituteDefaults(manager);
        Flmlangl edited = manager.getFlmlangl();
        Flmlangl old = null;
        for (Flmlangl l : project.getByClass(Flmlangl.class)) {
            if (l.getId() == edited.getId()) {
                old = l;
            }
        }
        if (old == null) {
            return false;
        }
        String library = old.getLibrary();
        if (library != null && checker != null && !checker.isDatasetUpdateable(library)) {
            return false;
        }
        List<AUZObject> block = languageBlock(old);
        List newObjects = manager.getAUZObjects();
        if (sourceOf(block).equals(sourceOf(newObjects))) {
            return false;
        }
        int at = objects().indexOf(block.get(0));
        objects().removeAll(block);
        for (Iterator it = newObjects.iterator(); it.hasNext();) {
            ((AUZObject) it.next()).setParentCopybook(old.getParentCopybook());
        }
        objects().addAll(at, newObjects);
        return true;
    }

    private static String sourceOf(List list) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = list.iterator(); it.hasNext();) {
            sb.append(((AUZObject) it.next()).toSource()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Adds a new language definition to the main member (copybookName null) or at the end of the
     * copybook of that name.
     */
    public void addLanguageDefToCopybook(LangDefManager manager, String copybookName) {
        CopyBook copybook = null;
        for (CopyBook c : project.getCopyBooks()) {
            if (c.getName().equals(copybookName)) {
                copybook = c;
            }
        }
        List newObjects = manager.getAUZObjects();
        if (copybook == null) {
            AUZObject end = project.getByMacroName("FLMAEND"); //$NON-NLS-1$
            int at = end == null ? objects().size() : objects().indexOf(withComments(end).get(0));
            objects().addAll(at, newObjects);
            return;
        }
        int at = objects().indexOf(copybook) + 1;
        for (int i = at; i < objects().size(); i++) {
            if (copybook.equals(objects().get(i).getParentCopybook())) {
                at = i + 1;
            }
        }
        for (Iterator it = newObjects.iterator(); it.hasNext();) {
            ((AUZObject) it.next()).setParentCopybook(copybook);
        }
        objects().addAll(at, newObjects);
    }

    /**
     * Adds a COPY of a new member of the library before FLMAEND, holding the new language
     * definition.
     */
    public void addLanguageDefToNewCopybook(LangDefManager manager, String member, String library, String copybookName) {
        CopyBook copybook = new CopyBook(null, copybookName != null ? copybookName : member, library);
        AUZObject end = project.getByMacroName("FLMAEND"); //$NON-NLS-1$
        int at = end == null ? objects().size() : objects().indexOf(withComments(end).get(0));
        objects().add(at, copybook);
        addLanguageDefToCopybook(manager, copybook.getName());
    }

    /**
     * Removes a language definition; a copybook left empty goes with it.
     */
    public void removeLangDef(Flmlangl langl) {
        CopyBook copybook = langl.getParentCopybook();
        objects().removeAll(languageBlock(langl));
        if (copybook == null) {
            return;
        }
        for (AUZObject o : objects()) {
            if (copybook.equals(o.getParentCopybook())) {
                return;
            }
        }
        removeFromProject(copybook);
    }

    /**
     * Reports each copybook read from a library that the edited settings no longer list.
     */
    public void processAffectedCopybooks(Settings edited, AffectedCopybooksProcessor processor) {
        List libraries = Arrays.asList(edited.getSyslibsNames());
        for (CopyBook copybook : project.getCopyBooks()) {
            if (copybook.getLibrary() != null && !libraries.contains(copybook.getLibrary())) {
                processor.onLibraryRemoved(copybook);
            }
        }
    }
}
