/*
 * Checks AUZSourceManager over a main member and copybooks: adding copybooks, finding the
 * statements that COPY a copybook, and removing them from the texts. It also checks that
 * AUZObjectsMultiComparator sees an edit in cloned settings.
 */
package com.bramemex.auz.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.utils.AUZSourceManager.SourceCopybook;

import java.util.Arrays;
import java.util.Collection;

import org.junit.jupiter.api.Test;

class SourceManagerTest {

    @Test
    void removingACopybookFindsAndRemovesTheStatementsThatCopyIt() throws Exception {
        SourceCopybook main = new SourceCopybook("P.PROJDEFS.SOURCE", "P", "P FLMABEG\n* COPY GROUPS\n COPY GROUPS\n FLMAEND", true);
        SourceCopybook langs = new SourceCopybook("P.PROJDEFS.SOURCE", "LANGS", "LBL COPY GROUPS\n FLMLANGL", true);
        AUZSourceManager source = new AUZSourceManager(main, Arrays.asList(langs), new Settings());
        // addCopybook returns null on success. When a copybook of that name already exists, in any
        // case, it returns a message id with the name.
        assertNull(source.addCopybook(new SourceCopybook("P.OTHER", "GROUPS", " FLMGROUP", false)));
        assertEquals("AUZ911 groups", source.addCopybook(new SourceCopybook("P.OTHER", "groups", "", true)));

        // Only the two COPY statements count; the comment line in P that mentions COPY GROUPS is
        // left out.
        Collection macros = source.getRelatedMacros("GROUPS");
        assertEquals(2, macros.size());
        SourceMacro first = (SourceMacro) macros.iterator().next();
        assertEquals("P", first.getCopyBookName());
        // The COPY statement is the third line of P, so start lines count from zero.
        assertEquals(2, first.getStartLine());

        source.removeCopybook("GROUPS");
        source.removeMacros(macros);
        assertNull(source.getCopybook("GROUPS"));
        // Removing the macros takes out the COPY lines and marks the copybook as changed.
        assertEquals("P FLMABEG\n* COPY GROUPS\n FLMAEND", main.getContent());
        assertEquals(" FLMLANGL", langs.getContent());
        assertTrue(langs.isChanged());
    }

    @Test
    void editedProjectIsDifferentFromItsOriginal() {
        Settings original = new Settings();
        AUZObjectsMultiComparator comparator = new AUZObjectsMultiComparator(original);
        Settings edited = (Settings) ParserUtil.clone(original);
        assertFalse(comparator.isDifferent(edited));
        edited.getSysLib(3).setName("P.MACROS");
        assertTrue(comparator.isDifferent(edited));
    }
}
