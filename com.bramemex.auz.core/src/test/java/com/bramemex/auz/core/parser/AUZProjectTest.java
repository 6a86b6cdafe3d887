/*
 * Checks that project definition text parses into a model of statement objects, that edits made
 * through accessors are written back by generateMembers within 72-column lines, and that parsing
 * that output again gives the same model. MAIN is the main member and pulls COBOL in through its
 * COPY statement, which a CopybookReader over a map resolves. describe turns a model into one text
 * line per statement, so two models can be compared as strings. The other tests cover cloning,
 * single statements parsed by AUZObjectGenerator, condition operands, and continuation lines that
 * carry remarks.
 */
package com.bramemex.auz.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.utils.AUZParsingException;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.ParserUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class AUZProjectTest {

    /**
     * Main member: the groups chain DEV1 to INT to PROD, and the INT line ends in a remark. The
     * FLMCNTRL operands run to column 71, so the X in column 72 carries them onto the next line.
     * The empty last item makes the text end with a newline.
     */
    private static final String MAIN = String.join("\n",
            "* DEMO project definition",
            "DEMO     FLMABEG",
            "DEV1     FLMGROUP AC=(P,Q),KEY=Y,PROMOTE=INT",
            "INT      FLMGROUP AC=(P),KEY=Y,PROMOTE=PROD     a remark",
            "PROD     FLMGROUP AC=(P),KEY=Y",
            "SOURCE   FLMTYPE",
            "COPYLIB  FLMTYPE  EXTEND=CPY",
            "P        FLMAGRP  AC=(P,Q)",
            "         FLMCNTRL ACCT=DEMO.ACCT,VERS=DEMO.AUDIT.FILE,MAXLINE=60,      X",
            "               VIOUNIT=VIO,DASDUNIT=SYSDA",
            "         COPY  COBOL",
            "         FLMAEND",
            "");

    /**
     * Copybook named by COPY COBOL in MAIN. Its FLMTRNSL statement is continued like FLMCNTRL and
     * has quoted values holding a blank and commas, each of which must stay a single operand
     * value.
     */
    private static final String COBOL = String.join("\n",
            "* COBOL language",
            "         FLMLANGL LANG=COBOL,VERSION=V1",
            "         FLMSYSLB SYS1.COBLIB,VOL=SYS001",
            "COMP     FLMTRNSL CALLNAM='COBOL COMPILE',FUNCTN=BUILD,GOODRC=4,       X",
            "               COMPILE=IGYCRCTL,PORDER=3,OPTIONS='LIB,APOST,MAP'",
            "         FLMALLOC IOTYPE=I,KEYREF=SINC,DDNAME=SYSLIB",
            "         FLMCPYLB @@FLMDSN(@@FLMMBR)",
            "         FLMALLOC IOTYPE=W,RECFM=FB,LRECL=80,RECNUM=5000",
            "");

    /**
     * Resolves a COPY member name through the map, so a name not in the map gives null from
     * Map.get. The round-trip test passes the generated members here, so the reparse reads the
     * regenerated copybook rather than COBOL.
     */
    private static AUZProject.CopybookReader reader(final Map<String, String> members) {
        return new AUZProject.CopybookReader() {
            public String readCopybook(String member) {
                return members.get(member);
            }
        };
    }

    /**
     * Parses MAIN under the project name DEMO; the map key COBOL has to match the operand of the
     * COPY statement.
     */
    private static AUZProject parseDemo() throws Exception {
        Map<String, String> copybooks = new HashMap<String, String>();
        copybooks.put("COBOL", COBOL);
        return AUZProject.parse("DEMO", MAIN, reader(copybooks));
    }

    /** Every statement as class, label, member and operands. */
    private static String describe(AUZProject project) {
        StringBuilder sb = new StringBuilder();
        for (AUZObject o : project.getObjects()) {
            // A statement without a parent copybook prints as null, and only CommentContainer
            // entries add their text, so comment lines take part in the comparison too.
            sb.append(o.getClass().getSimpleName()).append('|').append(o.getLabel()).append('|')
                    .append(o.getParentCopybook() == null ? null : o.getParentCopybook().getName()).append('|')
                    .append(o.getOperandsText()).append('|')
                    .append(o instanceof CommentContainer ? ((CommentContainer) o).getText() : "").append('\n');
        }
        return sb.toString();
    }

    @Test
    public void generatedMembersParseBackToTheSameModel() throws Exception {
        AUZProject project = parseDemo();
        // the model reads the continued lines, the remark and the copybook
        Flmgroup integration = project.getByClass(Flmgroup.class).get(1);
        // get(1) is INT, the second FLMGROUP in MAIN, and its PROMOTE is still read although a
        // remark follows it.
        assertEquals("PROD", integration.getPromoteGroup());
        // statements read from the main member name it, so pages can tell them from new ones
        assertEquals("DEMO", integration.getParentCopybook().getName());
        // DASDUNIT sits on the continuation line and VERS on the first line, so both halves of the
        // continued statement must reach the model.
        Flmcntrl control = project.getByClass(Flmcntrl.class).get(0);
        assertEquals("SYSDA", control.getDasdUnit());
        assertEquals("DEMO.AUDIT.FILE", control.getPrimAuditingDataset().getName());
        // The quotes are stripped from CALLNAM and OPTIONS, and the commas inside OPTIONS stay
        // part of one value.
        Flmtrnsl compiler = project.getByClass(Flmtrnsl.class).get(0);
        assertEquals("COBOL COMPILE", compiler.getCallName());
        assertEquals("LIB,APOST,MAP", compiler.getOptionsString());
        assertEquals(Integer.valueOf(3), compiler.getPorder());
        assertEquals("COBOL", compiler.getParentCopybook().getName());

        // edits through the accessors are written back
        project.getByClass(Flmgroup.class).get(0).addAuthCode("R");
        control.getControlDataset().setName("DEMO.CONTROL.FILE");
        // The call name alone is 66 characters; written as CALLNAM='...' it takes 76, more than a
        // 72-column line holds, so generation has to split it.
        compiler.setCallName("COBOL COMPILE AND LINK EDIT WITH A VERY LONG DESCRIPTIVE CALL NAME");
        UserExit exit = new UserExit("BLDEXT1");
        exit.setModuleName("BLDNTF");
        exit.setLoadDataset("DEMO.EXITS.LOAD");
        // The exit is stored under its id, and the reparse below looks it up by BLDEXT1, so that
        // id has to match the exit name.
        control.getUserExitMap().put(exit.getId(), exit);

        // The assertion checks the key order, not just the set of names: the main member comes
        // first, then the copybook.
        Map<String, String> members = project.generateMembers();
        assertEquals(Arrays.asList("DEMO", "COBOL"), Arrays.asList(members.keySet().toArray()));
        for (String text : members.values()) {
            for (String line : text.split("\n")) {
                // Every generated line, continuation lines included, must fit in 72 columns.
                assertTrue(line.length() <= 72, line);
            }
        }
        // The reader serves the generated members, so COPY COBOL resolves to the regenerated text.
        AUZProject again = AUZProject.parse("DEMO", members.get("DEMO"), reader(members));
        // Equal descriptions mean every statement kept its class, label, parent member, operands
        // and comments through generation and reparse.
        assertEquals(describe(project), describe(again));
        // DEV1 started with AC=(P,Q); R is the code added above, and it comes after the existing
        // ones.
        assertEquals(Arrays.asList("P", "Q", "R"), again.getByClass(Flmgroup.class).get(0).getAuthCodes());
        assertEquals("DEMO", again.getProjectName());
        UserExit readExit = again.getByClass(Flmcntrl.class).get(0).getUserExitMap().get("BLDEXT1");
        assertEquals("DEMO.EXITS.LOAD", readExit.getLoadDataset());
        // BLDNTF is the product's own module for BLDEXT1
        assertTrue(readExit.isBreeze());
    }

    @Test
    public void projectTravelsAsObjects() throws Exception {
        AUZProject project = parseDemo();
        // A UserExitExtended goes into the exit map so the copy can be checked for keeping the
        // subclass.
        project.getByClass(Flmcntrl.class).get(0).getUserExitMap().put("PRMEXT1",
                new UserExitExtended("PRMEXT1", true));
        // The copy made by ParserUtil.clone must describe and generate exactly like the original,
        // including the exit added above.
        AUZProject read = (AUZProject) ParserUtil.clone(project);
        assertEquals(describe(project), describe(read));
        assertEquals(project.generateMembers(), read.generateMembers());
        assertTrue(read.getByClass(Flmcntrl.class).get(0).getUserExitMap().get("PRMEXT1") instanceof UserExitExtended);
    }

    @Test
    public void editedCloneLeavesOriginalAndKeepsId() {
        Flmgroup group = new Flmgroup(null, "DEV1");
        group.setPromoteGroup("INT");
        // The copy's promote group changes without touching the original, while the id stays the
        // same; cloneWithoutId below gets a different id instead.
        Flmgroup copy = (Flmgroup) group.clone();
        copy.setPromoteGroup("PROD");
        assertEquals("INT", group.getPromoteGroup());
        assertEquals(group.getId(), copy.getId());
        Flmtype type = new Flmtype(null, "SRC");
        assertNotEquals(type.getId(), type.cloneWithoutId().getId());
        // the group/type dialog changes the allocation of the copy in place
        Flmatver atver = new Flmatver(null, group, type);
        atver.setMainAllocation(new AllocationPDS());
        atver.getMainAllocation().setPrimary(Integer.valueOf(5));
        ((Flmatver) atver.clone()).getMainAllocation().setPrimary(Integer.valueOf(50));
        // The clone holds its own allocation object, so setting 50 on it leaves 5 here.
        assertEquals(Integer.valueOf(5), atver.getMainAllocation().getPrimary());
        // The FLMATVER name joins the group and type names with a dot: DEV1 and SRC give DEV1.SRC.
        assertEquals("DEV1.SRC", atver.getName());
    }

    @Test
    public void copyStatementIsACopybookReference() throws Exception {
        // The leading blank means the statement has no label, and the lower-case member name comes
        // back upper-cased.
        AUZObject object = AUZObjectGenerator.getInstanceFromSource(" COPY  cobol");
        assertEquals("COBOL", ((CopyBookRef) object).getCopyBookName());
        // Pads the statement to 71 columns and puts X in column 72. This makes a continuation with
        // no following line, which has to fail.
        String continued = String.format("%-71sX", "         FLMGROUP AC=(P),KEY=Y,");
        assertThrows(AUZParsingException.class, () -> AUZObjectGenerator.getInstanceFromSource(continued));
        // An opening apostrophe without its closing one also has to fail.
        assertThrows(AUZParsingException.class, () -> AUZObjectGenerator.getInstanceFromSource(" FLMTRNSL CALLNAM='OPEN"));
    }

    @Test
    public void conditionRelationsAndGroupCriteria() {
        // With EXCLUDE_GROUPS the group list is written as EXGROUPS, and each relation appears
        // inside WHEN=(...) as (translator,relation,return code).
        Flmtcond cond = new Flmtcond(null);
        cond.setGroups("DEV1,INT");
        cond.setGroupCriteria(Flmtopts.EXCLUDE_GROUPS);
        Relation relation = new Relation();
        relation.setTranslName("ASM");
        relation.setRelationType("GT");
        relation.setWhenReturnCode(Integer.valueOf(4));
        cond.addRelation(relation);
        assertEquals("EXGROUPS=(DEV1,INT),WHEN=((ASM,GT,4))", cond.getOperandsText());
        List relations = cond.getRelationsList();
        assertEquals("(ASM,GT,4)", relations.get(0).toString());
        assertEquals(Flmtopts.EXCLUDE_GROUPS, cond.getGroupCriteria());
        // Switching to ALL_GROUPS drops the group operand from the text, even though the groups
        // are still set.
        cond.setGroupCriteria(Flmtopts.ALL_GROUPS);
        assertEquals("WHEN=((ASM,GT,4))", cond.getOperandsText());
        // the options dialog sets the criteria before the groups
        Flmtopts opts = new Flmtopts(null);
        opts.setGroupCriteria(Flmtopts.INCLUDE_GROUPS);
        opts.setGroups(Arrays.asList("DEV1"));
        // A single included group is written without parentheses.
        assertEquals("GROUPS=DEV1", opts.getOperandsText());
    }

    @Test
    public void continuedStatementWithAnApostropheInItsRemark() throws Exception {
        // The first line is padded so X lands in column 72. Its apostrophe sits in the remark
        // after the operands and must not open a quoted value.
        String source = String.format("%-71sX\n", "COMP     FLMTRNSL COMPILE=IGYCRCTL,       IT'S THE COMPILER")
                + "               FUNCTN=BUILD,GOODRC=4\n";
        AUZObject compiler = AUZObjectGenerator.getInstanceFromSource(source);
        // The remark is dropped, and the operands of both lines are joined into one text.
        assertEquals("COMPILE=IGYCRCTL,FUNCTN=BUILD,GOODRC=4", compiler.getOperandsText());
    }
}
