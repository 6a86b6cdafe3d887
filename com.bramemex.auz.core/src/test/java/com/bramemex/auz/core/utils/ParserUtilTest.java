/*
 * Checks ParserUtil's string helpers: data set names with members, comma lists, tokenizing, filter
 * masks turned into regular expressions, and date and time checks. It also checks CommentsUtil,
 * which reads and replaces the comment entries that come right before an object in a list.
 */
package com.bramemex.auz.core.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.parser.CommentContainer;
import com.bramemex.auz.core.parser.Flmgroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParserUtilTest {

    @Test
    void dataSetNameAndMemberSplitAndJoin() {
        assertEquals("A.B.C(MEM)", ParserUtil.getDsn("A.B.C", "MEM"));
        // A blank member gives the bare data set name with no parentheses.
        assertEquals("A.B.C", ParserUtil.getDsn("A.B.C", " "));
        // Surrounding blanks are trimmed and the member part is cut off.
        assertEquals("A.B.C", ParserUtil.extractDatasetName(" A.B.C(MEM) "));
        assertEquals("MEM", ParserUtil.extractMemberName("A.B.C(MEM)"));
        // a name without member is a data set: the selection dialogs rely on null here
        assertNull(ParserUtil.extractMemberName("A.B.C"));
        assertNull(ParserUtil.extractMemberName("A.B.C()"));
        assertEquals("A.B.C", ParserUtil.extractDatasetName("A.B.C"));
    }

    @Test
    void commaTextAndListRoundTrip() {
        List<String> keys = Arrays.asList("x", "", "y z");
        // The empty item and the inner blank survive the round trip, so the comma text is split
        // without trimming or dropping items.
        assertEquals(keys, ParserUtil.asList(ParserUtil.asCommaSeparatedString(keys)));
        // the leading empty item is the blank choice of the mode combos
        assertEquals(Arrays.asList("", "C", "U", "F"), ParserUtil.asList(",C,U,F"));
        // a preference never set is "" and holds no keys
        assertTrue(ParserUtil.asList("").isEmpty());
        assertTrue(ParserUtil.asList((String) null).isEmpty());
    }

    @Test
    void tokenizeKeepsInnerEmptyItemsNonStrictDropsThem() {
        // tokenize keeps a leading empty item but drops the one after a final separator, so
        // a\n\nb\n gives a, an empty item and b. tokenizeNonStrict trims each item and drops blank
        // ones.
        assertArrayEquals(new String[] { "", "PARSE", "BUILD" }, ParserUtil.tokenize(",PARSE,BUILD", ","));
        assertArrayEquals(new String[] { "a", "", "b" }, ParserUtil.tokenize("a\n\nb\n", "\n"));
        assertArrayEquals(new String[] { "Name", "Type" }, ParserUtil.tokenizeNonStrict(" Name, ,Type ,", ","));
    }

    @Test
    void filterAsRegexp() {
        assertTrue("PROJ.DEV.SOURCE".matches(ParserUtil.asRegexp("PROJ.*")));
        // The dot in a mask is literal, so PROJXDEV fails where a regular-expression dot would
        // match; * matches any run, dots included.
        assertFalse("PROJXDEV".matches(ParserUtil.asRegexp("PROJ.*")));
        // % stands for exactly one character, and an empty mask matches everything.
        assertTrue("AB1".matches(ParserUtil.asRegexp("AB%")));
        assertFalse("AB12".matches(ParserUtil.asRegexp("AB%")));
        assertTrue("ANY".matches(ParserUtil.asRegexp("")));
    }

    @Test
    void dateAndTimeOfAMigration() {
        // Dates are year/month/day with two-digit month and day; February 29 passes for a leap
        // year and fails for a common one. For times, hour 24 is rejected.
        assertTrue(ParserUtil.isValidDate("2024/02/29"));
        assertFalse(ParserUtil.isValidDate("2023/02/29"));
        assertFalse(ParserUtil.isValidDate("2024/2/9"));
        assertTrue(ParserUtil.isValidTime("23:59:00"));
        assertFalse(ParserUtil.isValidTime("24:00:00"));
    }

    @Test
    void commentsInFrontOfAnObjectAreReadAndReplaced() {
        Flmgroup first = new Flmgroup();
        Flmgroup second = new Flmgroup();
        List<Object> objects = new ArrayList<Object>(Arrays.asList(first, new CommentContainer("* one"),
                new CommentContainer("* two"), second));
        // getComments gathers the CommentContainer entries directly before second and joins their
        // text without the leading asterisks; first has nothing before it.
        List comments = ParserUtil.CommentsUtil.getComments(objects, second);
        assertEquals(" one\n two", ParserUtil.CommentsUtil.asCommentString(comments));
        assertTrue(ParserUtil.CommentsUtil.getComments(objects, first).isEmpty());

        // setComments replaces both old comments with the single one built from the text. The
        // trailing newline adds no empty comment, and the asterisk is put back.
        ParserUtil.CommentsUtil.setComments(objects, second, ParserUtil.CommentsUtil.asCommentContainersList(" new\n"));
        assertEquals(3, objects.size());
        assertSame(second, objects.get(2));
        assertEquals("* new", ((CommentContainer) objects.get(1)).getText());
    }
}
