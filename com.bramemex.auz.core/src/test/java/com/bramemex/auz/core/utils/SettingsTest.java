package com.bramemex.auz.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.parser.Flmtype;

import org.junit.jupiter.api.Test;

class SettingsTest {

    @Test
    void syslibGoesIntoTheFirstFreePlaceOnce() {
        Settings settings = new Settings();
        settings.getSysLib1().setName("P.PROJDEFS.SOURCE");
        assertNull(settings.addSyslib("P.MACROS", new AllocationPDS()));
        assertEquals("P.MACROS", settings.getSyslibsNames()[1]);
        // a library that is a SYSLIB already takes no second place
        assertNull(settings.addSyslib("p.macros", new AllocationPDS()));
        assertEquals("", settings.getSyslibsNames()[2]);

        for (int i = 2; i < 10; i++) {
            settings.getSysLib(i).setName("P.LIB" + i);
        }
        assertFalse(settings.canAddSyslib("P.OTHER"));
        assertTrue(settings.canAddSyslib("P.LIB5"));
        assertEquals("AUZ910 P.OTHER", settings.addSyslib("P.OTHER", new AllocationPDS()));
    }

    @Test
    void mergedProductEntriesAreCopies() {
        AUZDefaults product = new AUZDefaults();
        product.getTypes().add(new Flmtype(null, "SOURCE"));
        AUZDefaults user = new AUZDefaults();
        user.mergeDefaults(product, AUZDefaults.MERGE_TYPES);
        ((Flmtype) user.getTypes().get(0)).setName("EDITED");
        // Restore defaults merges the product defaults again, so they must not take the edit
        assertEquals("SOURCE", ((Flmtype) product.getTypes().get(0)).getName());
    }

    @Test
    void newProjectSettingsAreACopyOfTheDefaults() {
        AUZDefaults defaults = (AUZDefaults) ParserUtil.clone(new AUZDefaults());
        Settings first = defaults.getSettings("P", "A");
        assertEquals("A", first.getAlternateName());
        first.getProjdefDataset(7).setName("P.PROJDEFS.CLIST");
        // the wizard edits its own copy; the next project starts from the defaults again
        assertEquals("", defaults.getSettings("P", "B").getProjdefDataset(7).getName());
        // the CLIST library is the one the user exit wrapper is read from
        assertEquals("P.PROJDEFS.CLIST", ((DataSet) first.getProjdefDatasetsMap().get("clist-lib")).getName());
    }
}
