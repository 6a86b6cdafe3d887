/*
 * Checks the validators. ValueValidator checks single field values by type code, and AUZValidator
 * checks groups, types, allocations, database defaults and job cards against a project parsed from
 * GROUPS. ArchDefValidator checks migration options. A failing check returns a result that names
 * the field in error through getErrorFieldName, and a passing check returns null, except the PDS
 * check, which returns a boolean and fills a ServerResult.
 */
package com.bramemex.auz.core.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.AUZProject;
import com.bramemex.auz.core.parser.Flmalloc;
import com.bramemex.auz.core.parser.Flmgroup;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.ParserUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ValidatorsTest {

    /**
     * Wraps the parsed project in an AUZManager so the validator can look up existing groups and
     * types.
     */
    private static AUZValidator validatorFor(String source) throws Exception {
        AUZManager manager = new AUZManager();
        manager.setProject(AUZProject.parse(source, null));
        return new AUZValidator(manager);
    }

    /**
     * The groups chain DEV1 to INT to PROD, and there is no COPY statement for a copybook reader
     * to resolve.
     */
    private static final String GROUPS = String.join("\n",
            "DEMO     FLMABEG",
            "DEV1     FLMGROUP AC=(P),KEY=Y,PROMOTE=INT",
            "INT      FLMGROUP AC=(P),KEY=Y,PROMOTE=PROD",
            "PROD     FLMGROUP AC=(P),KEY=Y",
            "SOURCE   FLMTYPE",
            "         FLMAEND", "");

    @Test
    void fieldTypesRejectWrongFormsAndMissingValues() {
        // member-like names (e.g. 245 group name): letter or national character first, 8 at most
        assertEquals(ValueValidator.VALID, ValueValidator.isValid("DEV1", 245));
        // A leading digit is rejected, and DEVELOPER has nine characters, one more than allowed.
        assertEquals(ValueValidator.INVALID, ValueValidator.isValid("1DEV", 245));
        assertEquals(ValueValidator.INVALID, ValueValidator.isValid("DEVELOPER", 245));
        // required (two-argument form) versus optional
        assertEquals(ValueValidator.MISSING, ValueValidator.isValid("", 242));
        assertEquals(ValueValidator.VALID, ValueValidator.isValid(" ", 248, false));
        // numbers
        assertEquals(ValueValidator.INVALID, ValueValidator.isValid("12a", 209));
        assertTrue(ValueValidator.isNumeric(209));
        // data set names: qualifiers of up to 8, SCLM variables allowed in masks of a control
        assertEquals(ValueValidator.VALID, ValueValidator.isValid("SYS1.COBLIB", 248));
        // An empty qualifier between dots fails, and COBLIBRARY has ten characters, over the eight
        // allowed.
        assertEquals(ValueValidator.INVALID, ValueValidator.isValid("SYS1..COBLIB", 248));
        assertEquals(ValueValidator.INVALID, ValueValidator.isValid("SYS1.COBLIBRARY", 248));
        assertEquals(ValueValidator.VALID, ValueValidator.isValid("@@FLMPRJ.@@FLMGRP.@@FLMTYP", 249));
        // upper case is checked the way the widgets upper-case
        assertEquals(ValueValidator.VALID, ValueValidator.isValid("dev1", 245));
        assertTrue(ValueValidator.needUpperCase(245));
        assertFalse(ValueValidator.needUpperCase(329));
    }

    @Test
    void groupReferencesAndPromotionPath() throws Exception {
        AUZValidator v = validatorFor(GROUPS);
        // A keyed group with an authorization code and no promote group passes.
        Flmgroup g = new Flmgroup(null, "TEST");
        g.setKey(Boolean.TRUE);
        g.addAuthCode("P");
        assertNull(v.isGroupValid(g, true));

        g.setPromoteGroup("NOSUCH");
        // A promote target that is not a group of the project is reported on the promote field.
        assertEquals(ParserUtil.PARAM_PROMOTE, v.isGroupValid(g, true).getErrorFieldName());

        // PROD promoting to DEV1 would close the loop DEV1 -> INT -> PROD -> DEV1
        Flmgroup prod = new Flmgroup(null, "PROD");
        prod.setKey(Boolean.TRUE);
        prod.addAuthCode("P");
        prod.setPromoteGroup("DEV1");
        // DEV1 is a known group of the project, so the error here comes from the loop the new
        // promote target would close.
        assertEquals(ParserUtil.PARAM_PROMOTE, v.isGroupValid(prod, false).getErrorFieldName());

        Flmgroup noKey = new Flmgroup(null, "TEST");
        noKey.setKey(Boolean.FALSE);
        noKey.addAuthCode("P");
        // A group with KEY set to false is rejected on the key field, and one with no
        // authorization code on AC.
        assertEquals(ParserUtil.PARAM_KEY, v.isGroupValid(noKey, true).getErrorFieldName());

        Flmgroup noCode = new Flmgroup(null, "TEST");
        noCode.setKey(Boolean.TRUE);
        assertEquals(ParserUtil.PARAM_AC, v.isGroupValid(noCode, true).getErrorFieldName());

        // A new group name already in the project fails on the name field.
        assertEquals("name", v.isNewGroupNameValid("INT").getErrorFieldName());
        assertNull(v.isNewGroupNameValid("TEST"));
    }

    @Test
    void typeNamesAndExtend() throws Exception {
        AUZValidator v = validatorFor(GROUPS);
        Map<String, Flmtype> types = new HashMap<String, Flmtype>();
        types.put("SOURCE", new Flmtype(null, "SOURCE"));

        // A type whose name is already in the map of types fails on the name field.
        assertEquals("name", v.isTypeValid(new Flmtype(null, "SOURCE"), true, types, false).getErrorFieldName());
        Flmtype t = new Flmtype(null, "COPYLIB");
        assertNull(v.isTypeValid(t, true, types, false));
        t.setExtend("NOSUCH");
        // EXTEND must name another type: both an unknown name and the type's own name fail.
        assertEquals(ParserUtil.PARAM_EXTEND, v.isTypeValid(t, true, types, false).getErrorFieldName());
        t.setExtend("COPYLIB");
        assertEquals(ParserUtil.PARAM_EXTEND, v.isTypeValid(t, true, types, false).getErrorFieldName());
    }

    @Test
    void allocationsNeedTheirKeywordsAndFittingBlocks() throws Exception {
        // No manager is given; the allocation checks below work from the statement and the
        // arguments passed.
        AUZValidator v = new AUZValidator(null);
        Flmalloc out = new Flmalloc(null);
        out.setIoType("O");
        // An output allocation needs KEYREF.
        assertEquals(ParserUtil.PARAM_KEYREF, v.isTranslatorFLMALLOCValid(out, null, true, false, null)
                .getErrorFieldName());
        out.setKeyref("LIST");
        out.setRecfm("FB");
        out.setLrecl(Integer.valueOf(80));
        out.setBlksize(Integer.valueOf(3130));
        // 3130 is not a multiple of the record length 80 (3130 / 80 = 39.125), so the block size
        // is rejected; 3120 is 39 records of 80 and passes.
        assertEquals(ParserUtil.PARAM_BLKSIZE, v.isTranslatorFLMALLOCValid(out, null, true, false, null)
                .getErrorFieldName());
        out.setBlksize(Integer.valueOf(3120));
        assertNull(v.isTranslatorFLMALLOCValid(out, null, true, false, null));

        // JCL conversion: DD positions must be unique with DD substitution
        Flmalloc first = new Flmalloc(null);
        first.setIoType("I");
        first.setDdName("SYSIN");
        first.setDdPosition(Integer.valueOf(1));
        Map<String, Flmalloc> existing = new HashMap<String, Flmalloc>();
        existing.put("SYSIN", first);
        Flmalloc second = new Flmalloc(null);
        second.setIoType("I");
        second.setDdName("SYSLIB");
        second.setDdPosition(Integer.valueOf(1));
        // SYSLIB takes position 1, which SYSIN already holds in the existing map; moving it to 2
        // clears the error.
        assertEquals("ddposition", v.isJcl2pdmlFLMALLOCValid(second, existing, Boolean.TRUE, true)
                .getErrorFieldName());
        second.setDdPosition(Integer.valueOf(2));
        assertNull(v.isJcl2pdmlFLMALLOCValid(second, existing, Boolean.TRUE, true));
    }

    @Test
    void pdsAllocationNeedsSpaceAndDirectory() {
        AllocationPDS pds = new AllocationPDS();
        pds.setUnits("TRACKS");
        pds.setPrimary(Integer.valueOf(0));
        ServerResult r = new ServerResult();
        // Primary space is checked before directory blocks: a primary of zero fails first, then
        // the missing directory block count, and 20 blocks let the allocation pass.
        assertFalse(new AUZObjectValidator().checkPDSAllocations(pds, r, true, true));
        assertEquals(ParserUtil.ELEMENT_DATASET_PRIMARY, r.getErrorFieldName());
        pds.setPrimary(Integer.valueOf(10));
        r = new ServerResult();
        assertFalse(new AUZObjectValidator().checkPDSAllocations(pds, r, true, true));
        assertEquals("dirblocks", r.getErrorFieldName());
        pds.setDirBlocks(Integer.valueOf(20));
        assertTrue(new AUZObjectValidator().checkPDSAllocations(pds, new ServerResult(), true, true));
    }

    @Test
    void db2DefaultsAndJobCard() {
        Map<String, String> db2 = new HashMap<String, String>();
        db2.put("SUBSYS", "DB2A");
        db2.put("ISOLATION", "XX");
        // An isolation value outside the accepted ones is reported on db2-isolation, and CS
        // passes.
        assertEquals("db2-isolation", AUZValidator.isDB2DefaultParametersValid(db2).getErrorFieldName());
        db2.put("ISOLATION", "CS");
        assertNull(AUZValidator.isDB2DefaultParametersValid(db2));

        assertNull(AUZValidator.isJobCardTextValid("//AUZJOB1 JOB (ACCT),'SCLM',CLASS=A"));
        // A job card without the leading // is an error.
        assertTrue(AUZValidator.isJobCardTextValid("AUZJOB1 JOB").isError());
    }

    @Test
    void archdefMigrationOptions() {
        ArchDefValidator v = new ArchDefValidator(null);
        // Arguments come as pairs of value and field label, and an error names the label of the
        // failing field: mode X fails on Mode, and an empty language fails on Language.
        assertNull(v.isArchDefMigrationParametersValid("COBOL", "Language", false, "P", "AuthCode", "CHG1",
                "ChangeCode", "C", "Mode", "", "Subproject", true, "DEV1", false));
        assertEquals("Mode", v.isArchDefMigrationParametersValid("COBOL", "Language", false, "P", "AuthCode",
                "CHG1", "ChangeCode", "X", "Mode", "", "Subproject", true, "DEV1", false).getErrorFieldName());
        assertEquals("Language", v.isArchDefMigrationParametersValid("", "Language", false, "P", "AuthCode",
                "CHG1", "ChangeCode", "C", "Mode", "", "Subproject", true, "DEV1", false).getErrorFieldName());
    }
}
