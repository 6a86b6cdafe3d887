package com.bramemex.auz.core.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List helpers.
 */
public class CommUtil {

    /** A function of one argument. */
    public abstract static class Function1<A, R> {
        public abstract R apply(A argument);
    }

    /** A new list holding the function applied to each item, in order. */
    public static <A, R> List<R> map(List<A> items, Function1<A, R> function) {
        List<R> result = new ArrayList<R>();
        if (items != null) {
            for (Iterator<A> it = items.iterator(); it.hasNext();) {
                result.add(function.apply(it.next()));
            }
        }
        return result;
    }
}
