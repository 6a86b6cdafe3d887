/*
 * Keeps a language definition as one ordered list of parser statements, comments included, and
 * edits that list in place. FLMLANGL operands are read and written through the first Flmlangl in
 * the list: quoted on write and unquoted on read, flags as YES/NO, and numbers only when all
 * digits. Adding a statement places it by a fixed rank of statement kinds. Removing or moving a
 * statement carries along the comment containers directly before it. Translators are handled as
 * blocks, edited as clones in a TranslatorManager and put back by id through applyManager.
 */
package com.bramemex.auz.core.managers;

import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.parser.CommentContainer;
import com.bramemex.auz.core.parser.CopyBook;
import com.bramemex.auz.core.parser.Flmincls;
import com.bramemex.auz.core.parser.Flmlangl;
import com.bramemex.auz.core.parser.Flmlrbld;
import com.bramemex.auz.core.parser.Flmsyslb;
import com.bramemex.auz.core.parser.Flmtrnsl;
import com.bramemex.auz.core.utils.ParserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One language definition while the language wizard edits it: the FLMLANGL statement and, in
 * source order, its FLMLRBLD, FLMSYSLB and FLMINCLS statements and its translators (FLMTRNSL with
 * their FLMTOPTS, FLMTCOND, FLMALLOC and FLMCPYLB), comments included. The FLMLANGL operands are
 * read and written under their macro keywords.
 */
public class LangDefManager {

    private static final String PARAM_DESCRIPTION = "LANGDESC"; //$NON-NLS-1$

    /**
     * The single list that every query and edit works on, in source order; CommentContainer
     * entries belong to the statement that follows them.
     */
    private List<AUZObject> objects = new ArrayList<AUZObject>();

    /**
     * A new, empty language definition.
     */
    public LangDefManager() {
        // Starts with an FLMLANGL so that getFlmlangl and the operand accessors have a statement
        // to act on.
        objects.add(new Flmlangl(null));
    }

    /**
     * @param definition
     *            the statements of a language definition, its FLMLANGL among them
     */
    public LangDefManager(List<AUZObject> definition) {
        // The list is copied but the statements are shared with the caller. Without an Flmlangl
        // among them, getFlmlangl returns null and the operand accessors throw
        // NullPointerException.
        objects.addAll(definition);
    }

    /**
     * The live list of statements; comments are edited in it.
     */
    public List getAUZObjects() {
        return objects;
    }

    public Flmlangl getFlmlangl() {
        return first(Flmlangl.class);
    }

    private <T> T first(Class<T> cls) {
        List<T> all = all(cls);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Scans the whole list on each call and returns a fresh list, so changing the result does not
     * change the definition.
     */
    private <T> List<T> all(Class<T> cls) {
        List<T> result = new ArrayList<T>();
        for (AUZObject o : objects) {
            if (cls.isInstance(o)) {
                result.add(cls.cast(o));
            }
        }
        return result;
    }

    public boolean isGenerated() {
        return getFlmlangl().isGenerated();
    }

    public CopyBook getParentCopybook() {
        return getFlmlangl().getParentCopybook();
    }

    // ------------------------------------------------------------------------
    // FLMLANGL operands

    private String get(String keyword) {
        // Unquotes the raw operand stored under the keyword.
        return AUZObject.unquote(getFlmlangl().getParam(keyword));
    }

    private void set(String keyword, Object value) {
        // Numbers and strings alike are stored quoted through value.toString(); null is passed to
        // setParam as is.
        getFlmlangl().setParam(keyword, value == null ? null : AUZObject.quote(value.toString()));
    }

    private Boolean getFlag(String keyword) {
        String v = get(keyword);
        if (v == null) {
            return null;
        }
        // Any value starting with Y in any case reads as true, for example "yes" or "Y". Any other
        // present value, such as "NO", reads as false, and a missing operand stays null.
        return Boolean.valueOf(v.toUpperCase().startsWith("Y")); //$NON-NLS-1$
    }

    private void setFlag(String keyword, Boolean value) {
        set(keyword, value == null ? null : value.booleanValue() ? "YES" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private Integer getNumber(String keyword) {
        String v = get(keyword);
        // Only an all-digit value after trimming becomes an Integer: " 42 " gives 42, while "-1"
        // or "4K" give null. A digit string beyond int range makes Integer.valueOf throw
        // NumberFormatException.
        return v == null || !v.trim().matches("[0-9]+") ? null : Integer.valueOf(v.trim()); //$NON-NLS-1$
    }

    public String getLang() {
        return getFlmlangl().getLang();
    }

    public void setLang(String lang) {
        getFlmlangl().setLang(lang);
    }

    public String getDescription() {
        return get(PARAM_DESCRIPTION);
    }

    public void setDescription(Object description) {
        set(PARAM_DESCRIPTION, description);
    }

    public String getVersion() {
        return get(ParserUtil.PARAM_VERSION);
    }

    public void setVersion(Object version) {
        set(ParserUtil.PARAM_VERSION, version);
    }

    public Integer getBufsize() {
        return getNumber(ParserUtil.PARAM_BUFSIZE);
    }

    public void setBufsize(Integer bufsize) {
        set(ParserUtil.PARAM_BUFSIZE, bufsize);
    }

    public Integer getMbrlmt() {
        return getNumber(ParserUtil.PARAM_MBRLMT);
    }

    public void setMbrlmt(Integer mbrlmt) {
        set(ParserUtil.PARAM_MBRLMT, mbrlmt);
    }

    public String getDfltcrf() {
        return get(ParserUtil.PARAM_DFLTCRF);
    }

    public void setDfltcrf(Object value) {
        set(ParserUtil.PARAM_DFLTCRF, value);
    }

    public String getDfltsrf() {
        return get(ParserUtil.PARAM_DFLTSRF);
    }

    public void setDfltsrf(Object value) {
        set(ParserUtil.PARAM_DFLTSRF, value);
    }

    public String getScope() {
        return get(ParserUtil.PARAM_SCOPE);
    }

    public void setScope(Object scope) {
        set(ParserUtil.PARAM_SCOPE, scope);
    }

    public String getChksyslb() {
        return get(ParserUtil.PARAM_CHKSYSLB);
    }

    public void setChksyslb(String value) {
        set(ParserUtil.PARAM_CHKSYSLB, value);
    }

    public Boolean getArch() {
        return getFlag(ParserUtil.PARAM_ARCH);
    }

    public void setArch(Boolean value) {
        setFlag(ParserUtil.PARAM_ARCH, value);
    }

    public Boolean getCompool() {
        return getFlag(ParserUtil.PARAM_COMPOOL);
    }

    public void setCompool(Boolean value) {
        setFlag(ParserUtil.PARAM_COMPOOL, value);
    }

    public Boolean getAlcsyslb() {
        return getFlag(ParserUtil.PARAM_ALCSYSLB);
    }

    public void setAlcsyslb(Boolean value) {
        setFlag(ParserUtil.PARAM_ALCSYSLB, value);
    }

    public Boolean getCanedit() {
        return getFlag(ParserUtil.PARAM_CANEDIT);
    }

    public void setCanedit(Boolean value) {
        setFlag(ParserUtil.PARAM_CANEDIT, value);
    }

    public Boolean getDepprcs() {
        return getFlag(ParserUtil.PARAM_DEPPRCS);
    }

    public void setDepprcs(Boolean value) {
        setFlag(ParserUtil.PARAM_DEPPRCS, value);
    }

    public Boolean getEncoding() {
        return getFlag(ParserUtil.PARAM_ENCODE);
    }

    public void setEncoding(Boolean value) {
        setFlag(ParserUtil.PARAM_ENCODE, value);
    }

    // ------------------------------------------------------------------------
    // statements of the definition

    /**
     * The place of each kind of statement in a language definition.
     */
    private static int rank(AUZObject o) {
        // Ranks FLMLANGL 0, FLMLRBLD 1, FLMSYSLB 2, FLMINCLS 3 and everything else 4, translators
        // included. insert uses these ranks to keep each kind together in that order.
        if (o instanceof Flmlangl) {
            return 0;
        }
        if (o instanceof Flmlrbld) {
            return 1;
        }
        if (o instanceof Flmsyslb) {
            return 2;
        }
        if (o instanceof Flmincls) {
            return 3;
        }
        return 4;
    }

    /** Adds a statement after the last one of its kind, before the comments of the next kind. */
    private void insert(AUZObject object) {
        int r = rank(object);
        // Finds the first non-comment statement of a higher rank. Comments are skipped so they
        // never decide the place.
        int at = objects.size();
        for (int i = 0; i < objects.size(); i++) {
            if (!(objects.get(i) instanceof CommentContainer) && rank(objects.get(i)) > r) {
                at = i;
                break;
            }
        }
        // Steps back over the comments just before that statement, so they stay attached to it.
        // Example: [FLMLANGL, FLMSYSLB, comment, FLMINCLS] plus a new FLMSYSLB (rank 2) finds
        // index 3, steps back to 2, and lands after the old FLMSYSLB, ahead of the comment. With
        // no higher rank, at stays at size and the statement is appended.
        while (at > 0 && at < objects.size() && objects.get(at - 1) instanceof CommentContainer) {
            at--;
        }
        objects.add(at, object);
    }

    /** The statement and the comments before it. */
    private List<AUZObject> withComments(AUZObject object) {
        // Walks back over consecutive CommentContainers and returns a copy, so callers can remove
        // the entries from the list. If the object is absent, indexOf gives -1 and subList throws.
        int i = objects.indexOf(object);
        int start = i;
        while (start > 0 && objects.get(start - 1) instanceof CommentContainer) {
            start--;
        }
        return new ArrayList<AUZObject>(objects.subList(start, i + 1));
    }

    private void remove(AUZObject object) {
        objects.removeAll(withComments(object));
    }

    private void replace(AUZObject oldObject, AUZObject newObject) {
        // Keeps the position and leaves the comments before it alone. indexOf gives -1 for an
        // absent oldObject, and set then throws.
        objects.set(objects.indexOf(oldObject), newObject);
    }

    /** Moves a statement with its comments before (or after) another one. */
    private void move(List<AUZObject> moved, AUZObject target, boolean after) {
        // The moved entries are removed before the target is looked up, so the index fits the
        // shortened list. Before inserts at the target's first leading comment; after inserts
        // right behind the target statement itself.
        objects.removeAll(moved);
        int at = after ? objects.indexOf(target) + 1 : objects.indexOf(withComments(target).get(0));
        objects.addAll(at, moved);
    }

    public List<Flmlrbld> getFlmRebuilds() {
        return all(Flmlrbld.class);
    }

    public void addFlmRebuild(Flmlrbld rebuild) {
        insert(rebuild);
    }

    public void removeFlmlrbld(Flmlrbld rebuild) {
        remove(rebuild);
    }

    public void replaceFlmlrbld(Flmlrbld oldRebuild, Flmlrbld newRebuild) {
        replace(oldRebuild, newRebuild);
    }

    public List<Flmsyslb> getFlmsyslibs() {
        return all(Flmsyslb.class);
    }

    public void addFlmsyslib(Flmsyslb syslib) {
        insert(syslib);
    }

    public void removeFlmsyslib(Flmsyslb syslib) {
        remove(syslib);
    }

    public void replaceFlmsyslib(Flmsyslb oldSyslib, Flmsyslb newSyslib) {
        replace(oldSyslib, newSyslib);
    }

    public List<Flmincls> getFlmIncls() {
        return all(Flmincls.class);
    }

    public void addFlmincls(Flmincls incls) {
        insert(incls);
    }

    public void removeFlmincls(Flmincls incls) {
        remove(incls);
    }

    public void replaceFlmincls(Flmincls oldIncls, Flmincls newIncls) {
        replace(oldIncls, newIncls);
    }

    /**
     * A generated statement (one the host put there) keeps its place: nothing moves past it.
     */
    public boolean isMoveEnable(AUZObject target, boolean after) {
        // True exactly when the target is not generated, for either direction.
        return !target.isGenerated();
    }

    /** Moves a syslib (or include) with its comments before (or after) another one. */
    public void moveBefore(AUZObject moved, AUZObject target) {
        move(withComments(moved), target, false);
    }

    public void moveAfter(AUZObject moved, AUZObject target) {
        move(withComments(moved), target, true);
    }

    // ------------------------------------------------------------------------
    // translators

    public List<Flmtrnsl> getFlmtrnsls() {
        return all(Flmtrnsl.class);
    }

    /**
     * The translator, the comments before it and its statements up to the next translator (or
     * the end), not counting the comments of the next one.
     */
    private List<AUZObject> translatorBlock(Flmtrnsl trnsl) {
        // Scans forward to the next Flmtrnsl while last tracks the position after the latest
        // non-comment statement. Trailing comments are thereby left to the next translator.
        // Example: [T1, opts, c1, T2] gives T1's comments, T1 and opts, but not c1.
        List<AUZObject> block = withComments(trnsl);
        int end = objects.indexOf(trnsl) + 1;
        int last = end;
        while (end < objects.size() && !(objects.get(end) instanceof Flmtrnsl)) {
            if (!(objects.get(end) instanceof CommentContainer)) {
                last = end + 1;
            }
            end++;
        }
        // At the end of the list no translator follows, so the trailing comments belong to this
        // block: [T1, opts, c1] includes c1.
        if (end == objects.size()) {
            last = end;
        }
        block.addAll(objects.subList(objects.indexOf(trnsl) + 1, last));
        return block;
    }

    private Flmtrnsl byId(Flmtrnsl trnsl) {
        for (Flmtrnsl t : getFlmtrnsls()) {
            // Matches by id rather than identity, because the manager holds clones whose Flmtrnsl
            // is a different object.
            if (t.getId() == trnsl.getId()) {
                return t;
            }
        }
        return null;
    }

    /**
     * A manager holding copies of the translator's statements; applyManager takes the edits back.
     */
    public TranslatorManager getTranslatorManager(Flmtrnsl trnsl) {
        // Each statement is cloned, so edits in the manager stay out of the definition until
        // applyManager.
        List<AUZObject> copies = new ArrayList<AUZObject>();
        for (AUZObject o : translatorBlock(trnsl)) {
            copies.add((AUZObject) o.clone());
        }
        return new TranslatorManager(copies);
    }

    public void addTranslator(TranslatorManager manager) {
        // Appends at the end of the list, without rank placement.
        objects.addAll(manager.getObjects());
    }

    /**
     * Replaces the translator the manager was taken from by the manager's statements.
     */
    public void applyManager(TranslatorManager manager) {
        // An id not found in the definition means a new translator, which is appended.
        Flmtrnsl old = byId(manager.getFlmtrnsl());
        if (old == null) {
            addTranslator(manager);
            return;
        }
        List<AUZObject> block = translatorBlock(old);
        // The position of the block's first entry is taken before removal, so the new statements
        // go exactly where the old block started.
        int at = objects.indexOf(block.get(0));
        objects.removeAll(block);
        objects.addAll(at, manager.getObjects());
    }

    public void removeTranslator(Flmtrnsl trnsl) {
        objects.removeAll(translatorBlock(trnsl));
    }

    /**
     * Translators can be reordered when none of them is generated.
     */
    public boolean isTranslatorsMoveable() {
        for (Flmtrnsl t : getFlmtrnsls()) {
            if (t.isGenerated()) {
                return false;
            }
        }
        return true;
    }

    public void moveTranslatorBefore(Flmtrnsl moved, Flmtrnsl target) {
        move(translatorBlock(moved), target, false);
    }

    public void moveTranslatorAfter(Flmtrnsl moved, Flmtrnsl target) {
        // Unlike move, this inserts after the target's whole block, past its statements, not just
        // after the Flmtrnsl. The moved block is removed first, so the target block is computed on
        // the shortened list.
        List<AUZObject> block = translatorBlock(moved);
        objects.removeAll(block);
        List<AUZObject> targetBlock = translatorBlock(target);
        objects.addAll(objects.indexOf(targetBlock.get(targetBlock.size() - 1)) + 1, block);
    }
}
