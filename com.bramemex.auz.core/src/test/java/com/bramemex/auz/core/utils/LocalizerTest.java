/*
 * Checks Localizer, which turns a message id plus inserts into catalogue text with a severity
 * letter after the id. It also checks severity lookups on raw, localized and unknown texts.
 * catalogue builds the table most tests use, and the stub and a cloned catalogue show how a
 * Localizer behaves without and with messages.
 */
package com.bramemex.auz.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LocalizerTest {

    private static Localizer catalogue() {
        Localizer localizer = new Localizer();
        localizer.addMessage("AUZ440", 2, "Authorization code %1 is not valid");
        localizer.addMessage("AUZ659", 1, "Group %1 is used by %2");
        localizer.addMessage("AUZ657", 0, "All files read");
        return localizer;
    }

    @Test
    void messageIdWithInsertsIsLocalized() {
        Localizer localizer = catalogue();
        String message = Localizer.notlocalizedMessageToString("AUZ440", new String[] { "CODE 1" });
        // the last insert takes the rest of the message
        assertEquals("AUZ440E Authorization code CODE 1 is not valid", localizer.localize(message));
        // With two placeholders, DEV fills %1 and INT PROD fills %2.
        assertEquals("AUZ659W Group DEV is used by INT PROD", localizer.localize("AUZ659 DEV INT PROD"));
        assertEquals(1, localizer.getSeverity("AUZ659 DEV"));
        assertEquals(0, localizer.getSeverity("AUZ657"));
        // a localized text keeps its severity and is not localized again
        String localized = localizer.localize("AUZ659 DEV INT");
        assertEquals(localized, localizer.localize(localized));
        assertEquals(1, localizer.getSeverity(localized));
    }

    @Test
    void textOutsideTheCatalogueStaysAsItIs() {
        Localizer localizer = catalogue();
        assertEquals("session closed", localizer.localize("session closed"));
        assertEquals("AUZ999 X", localizer.localize("AUZ999 X"));
        // Text without a catalogue id, or with an id the catalogue does not hold, reports severity
        // 2.
        assertEquals(2, localizer.getSeverity("session closed"));
        assertEquals(2, localizer.getSeverity("AUZ999"));
    }

    @Test
    void stubKnowsNoMessageAndIsReplacedByTheHostsCatalogue() {
        Localizer stub = Localizer.getStub();
        assertTrue(stub.isStub());
        assertEquals("AUZ745 A.B(C)", stub.localize("AUZ745 A.B(C)"));
        // the catalogue travels to the client as it is
        Localizer copy = (Localizer) ParserUtil.clone(catalogue());
        assertFalse(copy.isStub());
        assertEquals("AUZ657I All files read", copy.localize("AUZ657"));
        assertEquals(2, copy.getSeverity("AUZ440"));
    }

    @Test
    void reportIsLocalizedInPlace() {
        Report report = Report.newReport();
        report.setVerdict("AUZ657");
        report.println("AUZ440 X", 2);
        // The report's verdict comes back localized, and its records are rewritten in place.
        assertEquals("AUZ657I All files read", catalogue().localize(report));
        assertEquals("AUZ440E Authorization code X is not valid",
                ((Report.ReportRecord) report.getRootRecord().getSubRecords().get(0)).getMessage());
    }
}
