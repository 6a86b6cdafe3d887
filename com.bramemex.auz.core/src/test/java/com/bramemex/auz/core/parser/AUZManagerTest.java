/*
 * Exercises AUZManager on a small project parsed from macro statements. The project has three
 * groups promoting DEV1 to INT to PROD, one type, and one language with a system library, a
 * translator and an allocation. open parses the source and clones the result before handing it to
 * a manager, and each test then reads or edits the project through that manager. The tests show
 * that an allocation added through a translator manager reaches the project only after two
 * applyManager calls: the translator manager into the language definition manager, then that into
 * the project.
 */
package com.bramemex.auz.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.managers.LangDefManager;
import com.bramemex.auz.core.managers.TranslatorManager;
import com.bramemex.auz.core.utils.ParserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class AUZManagerTest {

    private static final String SOURCE = String.join("\n",
            "DEMO     FLMABEG",
            "DEV1     FLMGROUP AC=(P),KEY=Y,PROMOTE=INT",
            "INT      FLMGROUP AC=(P),KEY=Y,PROMOTE=PROD",
            "PROD     FLMGROUP AC=(P),KEY=Y",
            "SOURCE   FLMTYPE",
            "* the COBOL language",
            "         FLMLANGL LANG=COBOL,VERSION=V1",
            "         FLMSYSLB SYS1.COBLIB",
            "COMP     FLMTRNSL COMPILE=IGYCRCTL,FUNCTN=BUILD",
            "         FLMALLOC IOTYPE=I,KEYREF=SINC,DDNAME=SYSLIB",
            "         FLMAEND", "");

    private static AUZManager open() throws Exception {
        AUZManager manager = new AUZManager();
        // A copy, as the host sends it: each statement has its own copy of its member.
        manager.setProject((AUZProject) ParserUtil.clone(AUZProject.parse(SOURCE, null)));
        return manager;
    }

    @Test
    void sandboxNameAndAlternateProjects() {
        // a primary project P keeps its name as the sandbox's alternate name, an alternate keeps its own
        ProjectName primary = AUZManager.calculateSandboxName("PROJ", "PROJ", "user1");
        // The user name is upper-cased to become the sandbox's primary qualifier.
        assertEquals("USER1", primary.primaryQualifier);
        assertEquals("PROJ", primary.secondaryQualifier);
        assertEquals("ALT", AUZManager.calculateSandboxName("PROJ", "ALT", "USER1").secondaryQualifier);
        // A null alternate name is treated like a primary project.
        assertEquals("PROJ", AUZManager.calculateSandboxName("PROJ", null, "USER1").secondaryQualifier);

        assertFalse(AUZManager.isProjectAlternate("PROJ", "PROJ"));
        assertFalse(AUZManager.isProjectAlternate("PROJ", null));
        // An empty alternate name counts as no alternate, the same as null or the primary's own
        // name.
        assertFalse(AUZManager.isProjectAlternate("PROJ", ""));
        assertTrue(AUZManager.isProjectAlternate("PROJ", "ALT"));
    }

    @Test
    void promoteChoicesNeverCloseALoop() throws Exception {
        AUZManager manager = open();
        // DEV1 and INT promote into PROD, so PROD may promote into neither
        assertEquals(Arrays.asList(), manager.getPromotedGroups("PROD"));
        // DEV1 may promote to any group that doesn't lead back to it: INT and PROD, in that order.
        assertEquals(Arrays.asList("INT", "PROD"), manager.getPromotedGroups("DEV1"));
        // PROD is the only head group, since it promotes nowhere.
        assertEquals(Arrays.asList("PROD"), Arrays.asList(manager.getPromoHeadGroups()));

        Flmgroup prod = (Flmgroup) manager.getGroupValues().get("PROD");
        Flmgroup edited = (Flmgroup) prod.clone();
        edited.setPromoteGroup("DEV1");
        // Promoting PROD to DEV1 would close the loop DEV1, INT, PROD, DEV1, so checkEditedGroup
        // clears the promote group.
        manager.checkEditedGroup(null, null, edited);
        assertEquals(null, edited.getPromoteGroup());
    }

    @Test
    void statementsAreAddedAtTheirPlaceAndRemovedWithTheirComments() throws Exception {
        AUZManager manager = open();
        // The new type goes right after the existing SOURCE type, not at the end of the project.
        manager.addToProject(new Flmtype(null, "COPYLIB"));
        List<AUZObject> objects = manager.getProject().getObjects();
        assertEquals("COPYLIB", ((Flmtype) objects.get(objects.indexOf(manager.getTypesValues().get("SOURCE")) + 1))
                .getName());

        Flmlangl cobol = (Flmlangl) manager.getLangDefValues().get("COBOL");
        // Removing the language also removes the comment line above it and the allocation under
        // its translator.
        manager.removeLangDef(cobol);
        assertTrue(manager.getLangDefValues().isEmpty());
        assertTrue(manager.getProject().getByClass(CommentContainer.class).isEmpty());
        assertTrue(manager.getProject().getByClass(Flmalloc.class).isEmpty());
        // The closing FLMAEND statement stays last.
        assertEquals("FLMAEND", objects.get(objects.size() - 1).getMacroName());
    }

    @Test
    void languageDefinitionEditsApplyOnlyThroughTheManager() throws Exception {
        AUZManager manager = open();
        Flmlangl cobol = (Flmlangl) manager.getLangDefValues().get("COBOL");
        LangDefManager ldm = manager.getLanguageDefinitionManager(cobol);
        ldm.setVersion("V2");
        TranslatorManager tm = ldm.getTranslatorManager(ldm.getFlmtrnsls().get(0));
        Flmalloc list = new Flmalloc(null);
        list.setIoType("O");
        list.setKeyref("LIST");
        tm.addFlmalloc(list, null);
        // So far the new allocation lives only in the translator manager, and the project still
        // has its one allocation.
        assertEquals(1, manager.getProject().getByClass(Flmalloc.class).size());
        ldm.applyManager(tm);

        AUZManager.DefaultsSubstiter none = new AUZManager.DefaultsSubstiter() {
            public void substituteDefaults(Object definition) {
            }
        };
        // Applying the language definition manager returns true when it carries changes; the
        // DefaultsSubstiter here fills in nothing.
        assertTrue(manager.applyManager(ldm, null, none));
        assertEquals("V2", manager.getLanguageDefinitionManager(
                (Flmlangl) manager.getLangDefValues().get("COBOL")).getVersion());
        assertEquals(2, manager.getProject().getByClass(Flmalloc.class).size());
        // A fresh manager holds no edits, so applying it returns false.
        assertFalse(manager.applyManager(manager.getLanguageDefinitionManager(
                (Flmlangl) manager.getLangDefValues().get("COBOL")), null, none));
    }

    @Test
    void editedAllocationKeepsTheCommentsBetweenItsCopyLibraries() throws Exception {
        AUZManager manager = new AUZManager();
        String copies = "* own copybooks\n         FLMCPYLB DEMO.COPYLIB\n* system copybooks\n"
                + "         FLMCPYLB SYS1.COPYLIB\n";
        // The SYSLIB allocation gets two copy libraries, each with a comment line above it, and a
        // second allocation follows them.
        manager.setProject((AUZProject) ParserUtil.clone(AUZProject.parse(SOURCE.replace("DDNAME=SYSLIB\n",
                "DDNAME=SYSLIB\n" + copies + "         FLMALLOC IOTYPE=O,KEYREF=LIST\n"), null)));
        LangDefManager ldm = manager.getLanguageDefinitionManager((Flmlangl) manager.getLangDefValues().get("COBOL"));
        TranslatorManager tm = ldm.getTranslatorManager(ldm.getFlmtrnsls().get(0));
        Flmalloc syslib = (Flmalloc) tm.getFlmallocations().get(0);
        // the allocation dialog gives new copy libraries built from its table
        List<Flmcpylb> edited = new ArrayList<Flmcpylb>();
        // The rows copy only the dataset names, so they carry none of the comments.
        for (Flmcpylb copy : tm.getFlmcpylb(syslib)) {
            Flmcpylb row = new Flmcpylb(null);
            row.setDatasetName(copy.getDatasetName());
            edited.add(row);
        }
        Flmalloc changed = (Flmalloc) syslib.clone();
        changed.setLrecl(Integer.valueOf(80));
        tm.replaceFlmalloc(syslib, changed, edited);
        ldm.applyManager(tm);
        assertTrue(manager.applyManager(ldm, null, new AUZManager.DefaultsSubstiter() {
            public void substituteDefaults(Object definition) {
            }
        }));
        // The generated source adds LRECL=80 to the SYSLIB statement and keeps the comments and
        // copy libraries in their places, followed by the second allocation.
        assertTrue(manager.getProject().generateSource(null).contains(
                "DDNAME=SYSLIB,LRECL=80\n" + copies + "         FLMALLOC IOTYPE=O,KEYREF=LIST\n"));
    }
}
