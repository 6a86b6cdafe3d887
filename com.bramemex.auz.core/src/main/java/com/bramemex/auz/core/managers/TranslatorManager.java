package com.bramemex.auz.core.managers;

import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.parser.CommentContainer;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Flmcpylb;
import com.bramemex.auz.core.parser.Flmtcond;
import com.bramemex.auz.core.parser.Flmtopts;
import com.bramemex.auz.core.parser.Flmtrnsl;

import java.util.ArrayList;
import java.util.List;

/**
 * One translator of a language definition while it is edited: the FLMTRNSL statement followed by
 * its FLMTOPTS option sets, its FLMTCOND condition and its FLMALLOC allocations, each allocation
 * followed by its FLMCPYLB copy libraries, in source order with their comments.
 */
public class TranslatorManager {

    /** the FLMTRNSL first, then the statements that belong to it */
    private List<AUZObject> objects = new ArrayList<AUZObject>();

    public TranslatorManager(Flmtrnsl flmtrnsl) {
        objects.add(flmtrnsl);
    }

    /**
     * @param block
     *            the FLMTRNSL and its statements
     */
    TranslatorManager(List<AUZObject> block) {
        objects.addAll(block);
    }

    List<AUZObject> getObjects() {
        return objects;
    }

    public Flmtrnsl getFlmtrnsl() {
        for (AUZObject o : objects) {
            if (o instanceof Flmtrnsl) {
                return (Flmtrnsl) o;
            }
        }
        return null;
    }

    /** Position just after the FLMTRNSL. */
    private int afterTranslator() {
        return objects.indexOf(getFlmtrnsl()) + 1;
    }

    public List getFlmallocations() {
        List result = new ArrayList();
        for (AUZObject o : objects) {
            if (o instanceof Flmalloc) {
                result.add(o);
            }
        }
        return result;
    }

    /** The allocation, the comments before it and the FLMCPYLBs after it. */
    private List<AUZObject> block(Flmalloc alloc) {
        List<AUZObject> result = new ArrayList<AUZObject>();
        int i = objects.indexOf(alloc);
        int start = i;
        while (start > 0 && objects.get(start - 1) instanceof CommentContainer) {
            start--;
        }
        int end = i + 1;
        while (end < objects.size() && (objects.get(end) instanceof Flmcpylb || objects.get(end) instanceof CommentContainer
                && end + 1 < objects.size() && objects.get(end + 1) instanceof Flmcpylb)) {
            end++;
        }
        result.addAll(objects.subList(start, end));
        return result;
    }

    /**
     * The copy libraries of an allocation.
     */
    public List<Flmcpylb> getFlmcpylb(Flmalloc alloc) {
        List<Flmcpylb> result = new ArrayList<Flmcpylb>();
        for (AUZObject o : block(alloc)) {
            if (o instanceof Flmcpylb) {
                result.add((Flmcpylb) o);
            }
        }
        return result;
    }

    public void addFlmalloc(Flmalloc alloc, List cpylbs) {
        objects.add(alloc);
        if (cpylbs != null) {
            objects.addAll(cpylbs);
        }
    }

    public void removeFlmalloc(Flmalloc alloc) {
        objects.removeAll(block(alloc));
    }

    /**
     * Puts the new allocation and copy libraries where the old ones were: the new copy libraries
     * take the places of the old ones in turn, so the comments between them stay; an old one left
     * over goes with the comment before it, and new ones left over follow the last.
     */
    public void replaceFlmalloc(Flmalloc oldAlloc, Flmalloc newAlloc, List cpylbs) {
        int at = objects.indexOf(oldAlloc);
        List<Flmcpylb> old = getFlmcpylb(oldAlloc);
        int count = cpylbs == null ? 0 : cpylbs.size();
        objects.set(at, newAlloc);
        for (int i = old.size() - 1; i >= 0; i--) {
            int j = objects.indexOf(old.get(i));
            if (i < count) {
                objects.set(j, (AUZObject) cpylbs.get(i));
            } else {
                objects.subList(objects.get(j - 1) instanceof CommentContainer ? j - 1 : j, j + 1).clear();
            }
        }
        if (count > old.size()) {
            int after = old.isEmpty() ? at + 1 : objects.indexOf(cpylbs.get(old.size() - 1)) + 1;
            objects.addAll(after, cpylbs.subList(old.size(), count));
        }
    }

    public void moveFlmallocUp(Flmalloc alloc) {
        List allocs = getFlmallocations();
        int i = allocs.indexOf(alloc);
        if (i > 0) {
            swap((Flmalloc) allocs.get(i - 1), alloc);
        }
    }

    public void moveFlmallocDown(Flmalloc alloc) {
        List allocs = getFlmallocations();
        int i = allocs.indexOf(alloc);
        if (i >= 0 && i < allocs.size() - 1) {
            swap(alloc, (Flmalloc) allocs.get(i + 1));
        }
    }

    /** Exchanges two neighbouring allocation blocks, first before second. */
    private void swap(Flmalloc first, Flmalloc second) {
        List<AUZObject> a = block(first);
        List<AUZObject> b = block(second);
        int at = objects.indexOf(a.get(0));
        objects.removeAll(a);
        objects.removeAll(b);
        objects.addAll(at, a);
        objects.addAll(at, b);
    }

    public Flmtcond getFlmtcond() {
        for (AUZObject o : objects) {
            if (o instanceof Flmtcond) {
                return (Flmtcond) o;
            }
        }
        return null;
    }

    /**
     * Replaces the condition; a new one follows the option sets.
     */
    public void setFlmtcond(Flmtcond flmtcond) {
        Flmtcond old = getFlmtcond();
        if (old != null) {
            int at = objects.indexOf(old);
            if (flmtcond == null) {
                objects.remove(at);
            } else {
                objects.set(at, flmtcond);
            }
        } else if (flmtcond != null) {
            List opts = getFlmtoptsList();
            int at = opts.isEmpty() ? afterTranslator() : objects.indexOf(opts.get(opts.size() - 1)) + 1;
            objects.add(at, flmtcond);
        }
    }

    public List<Flmtopts> getFlmtoptsList() {
        List<Flmtopts> result = new ArrayList<Flmtopts>();
        for (AUZObject o : objects) {
            if (o instanceof Flmtopts) {
                result.add((Flmtopts) o);
            }
        }
        return result;
    }

    /**
     * Replaces the option sets; they follow the FLMTRNSL.
     */
    public void setFlmtopts(List options) {
        List<Flmtopts> old = getFlmtoptsList();
        int at = old.isEmpty() ? afterTranslator() : objects.indexOf(old.get(0));
        objects.removeAll(old);
        if (options != null) {
            objects.addAll(at, options);
        }
    }
}
