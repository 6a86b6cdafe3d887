/*
 * Runs responses of each family through the binary drivers and checks the decoded copies.
 * roundTrip writes a response as one object, reads it back and writes the copy again, requiring
 * the same bytes. The getters checked afterwards then show that each value was read into its own
 * field. The response type is taken from the variable each result is assigned to, and report
 * builds the Report whose verdict several responses expose. Beyond the encoding, the tests check
 * the sorting of report descriptions and the per-group lookups of MigrateOptionsResponse.
 */
package com.bramemex.auz.core.comm.responses;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;
import com.bramemex.auz.core.comm.requests.CloseProjectRequest;
import com.bramemex.auz.core.eac.EacViolation;
import com.bramemex.auz.core.parser.Flmproj;
import com.bramemex.auz.core.utils.AUZSourceManager;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.RACFDSProfileDesc;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.VsamTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Each family's responses, every field set, written by the binary driver and read back: the copy
 * answers the same and writes the same bytes.
 */
class ResponsesRoundTripTest {

    private static byte[] write(IAUZMultiExternalizable message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AUZOutputBinaryDriver output = new AUZOutputBinaryDriver(bytes);
        output.writeObject("message", message);
        output.flush();
        return bytes.toByteArray();
    }

    /**
     * The unchecked cast takes T from the assignment at the call site, so a decoded response of
     * another class fails there with a ClassCastException rather than here.
     */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(IAUZMultiExternalizable message) throws IOException {
        byte[] bytes = write(message);
        IAUZMultiExternalizable copy = new AUZInputBinaryDriver(new ByteArrayInputStream(bytes)).readObject("message");
        // Comparing the re-encoded copy with the original catches any field that is not read back;
        // a value read into the wrong field shows up in the getter checks that follow.
        assertArrayEquals(bytes, write(copy));
        return (T) copy;
    }

    private static Report report(String verdict) {
        // A fresh report with only its verdict set; responses built from it give that verdict back
        // through getVerdict, as the tests check.
        Report report = Report.newReport();
        report.setVerdict(verdict);
        return report;
    }

    @Test
    void projectResponsesSurviveBinaryRoundTrip() throws IOException {
        // The batch mixes a normal response and an error, each paired with the request it answers,
        // so both kinds must decode inside the entries list.
        MultipleResponsesResponse batch = roundTrip(new MultipleResponsesResponse(Arrays.asList(
                new MultipleResponsesResponse.RequestResponse(new CloseProjectRequest(7), new OkResponse(report("AUZ100"))),
                new MultipleResponsesResponse.RequestResponse(new CloseProjectRequest(8), new ErrorMessage(new IOException("gone"))))));
        List<MultipleResponsesResponse.RequestResponse> entries = batch.getRequestResponses();
        // The request inside each entry is decoded as well and keeps its project id.
        assertEquals(8, ((CloseProjectRequest) entries.get(1).request).getProjectId());
        assertEquals("AUZ100", ((OkResponse) entries.get(0).response).getVerdict());
        // The error's description is the message of the IOException it was built from.
        assertEquals("gone", ((ErrorMessage) entries.get(1).response).getErrorDescription());

        SandboxNameResponse sandbox = roundTrip(new SandboxNameResponse(true, "USER1.PROJ", "ALT"));
        assertTrue(sandbox.isNameCalculated());
        assertEquals("USER1.PROJ", sandbox.getSandboxPrimaryQualifier());
        assertEquals("ALT", sandbox.getSandboxSecondaryQualifier());

        ProjectDescriptionResponse description = roundTrip(new ProjectDescriptionResponse(new ProjectDescription[] {
                new ProjectDescription("PROJ", "ALT", true, true, false, false) }));
        assertEquals("ALT", description.getProjDesc().getSecondaryQualifier());
        assertTrue(description.getProjDesc().isLoadModuleExist());

        // An empty source manager and an Integer line number; the line comes back as an Integer
        // object, which assertEquals compares.
        SourceResponse source = roundTrip(new SourceResponse(new AUZSourceManager(), "COPY1", Integer.valueOf(12)));
        assertEquals("COPY1", source.getPositionCopybookName());
        assertEquals(Integer.valueOf(12), source.getPositionLine());
    }

    @Test
    void reportDescriptionsSortNewestFirst() throws IOException {
        ReportDescriptionsResponse reports = roundTrip(new ReportDescriptionsResponse(new ReportDescriptionsResponse.ReportDescription[] {
                new ReportDescriptionsResponse.ReportDescription("Build", "2026-01-02 10:00:00", true, false),
                new ReportDescriptionsResponse.ReportDescription("Export", "2026-11-30 09:00:00", false, true) }));
        ReportDescriptionsResponse.ReportDescription[] descriptions = reports.getReportsDescriptions();
        // sortByDate reorders the array in place and puts the description with the later date
        // first, so the one built second ends at index 0.
        ReportDescriptionsResponse.sortByDate(descriptions);
        assertEquals("Export", descriptions[0].getDisplayedName());
        assertTrue(descriptions[0].isBatchModeGenerated());
        assertFalse(descriptions[0].isPersistent());
        assertEquals("2026-01-02 10:00:00", descriptions[1].getDate());
    }

    @Test
    void dataSetResponsesSurviveBinaryRoundTrip() throws IOException {
        FileDsMemberListResponse members = roundTrip(new FileDsMemberListResponse(new String[] { "MEMA", "MEMB" }));
        assertArrayEquals(new String[] { "MEMA", "MEMB" }, members.getMemberNames());

        FileDsListResponse dataSets = roundTrip(new FileDsListResponse(Arrays.asList(new DataSet("PROJ.DEV.SOURCE", new AllocationPDS()))));
        assertEquals("PROJ.DEV.SOURCE", ((DataSet) dataSets.getDataSets().get(0)).getName());

        FileResponse file = roundTrip(new FileResponse(3, "/tmp/auz/upload3"));
        assertEquals(3, file.getFileHandle());
        assertEquals("/tmp/auz/upload3", file.getDestination());

        // The listing is UTF-8 with a two-byte character, so any change of encoding on the way
        // would alter the bytes read below.
        byte[] listing = "LINE 1\nLIGNE \u00e9\n".getBytes("UTF-8");
        FileContentResponsePlus content = roundTrip(new FileContentResponsePlus(listing));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // The content comes back as a stream; transferTo drains it so that it can be compared byte
        // for byte.
        content.getContentStream().transferTo(read);
        assertArrayEquals(listing, read.toByteArray());
    }

    @Test
    void eacResponsesSurviveBinaryRoundTrip() throws IOException {
        EacProfilesCloneCheckResponse check = roundTrip(new EacProfilesCloneCheckResponse(Arrays.asList(
                new EacProfilesCloneCheckResponse.ProblemNote("PROJ.NEW.**", true, false),
                new EacProfilesCloneCheckResponse.ProblemNote("PROJ.OTHER.**", false, true))));
        // The second note is used because its two flags are the reverse of the first note's, which
        // shows that the entries and their flags don't swap.
        EacProfilesCloneCheckResponse.ProblemNote note = (EacProfilesCloneCheckResponse.ProblemNote) check.getProblemNotes().get(1);
        assertEquals("PROJ.OTHER.**", note.destProfileName);
        assertFalse(note.alreadyExists);
        assertTrue(note.noMatchingRacf);

        EacRuleDataResponse rules = roundTrip(new EacRuleDataResponse(Arrays.asList("APP1", "APP2"), Arrays.asList("PROJ.**")));
        assertEquals(Arrays.asList("APP1", "APP2"), rules.getApplicationNames());
        assertEquals(Arrays.asList("PROJ.**"), rules.getFilteredProfileNames());

        EACRACFDSProfilesResponse racf = roundTrip(new EACRACFDSProfilesResponse(Arrays.asList(new RACFDSProfileDesc("PROJ.**", true))));
        assertTrue(((RACFDSProfileDesc) racf.getDataSetProfileList().get(0)).isGeneric());

        EacViolation violation = new EacViolation();
        violation.user = "USER1";
        violation.dataset = "PROJ.DEV.SOURCE";
        EacViolationsResponse violations = roundTrip(new EacViolationsResponse(Arrays.asList(violation)));
        assertEquals("PROJ.DEV.SOURCE", ((EacViolation) violations.getViolations().get(0)).dataset);
    }

    @Test
    void archdefResponsesSurviveBinaryRoundTrip() throws IOException {
        Flmproj subproject = new Flmproj();
        subproject.setName("SUB1");
        MigrateOptionsResponse options = roundTrip(new MigrateOptionsResponse(
                Arrays.asList(new MigrateOptionsResponse.GroupOptions("DEV", Arrays.asList("SOURCE", "ARCHDEF"), Arrays.asList("SOURCE"), Arrays.asList("P", "T")),
                        new MigrateOptionsResponse.GroupOptions("PROD", Arrays.asList("SOURCE"), Arrays.asList("SOURCE"), Arrays.asList("P"))),
                Arrays.asList("SOURCE", "ARCHDEF", "LOAD"), Arrays.asList("SOURCE", "ARCHDEF"), Arrays.asList("COBOL", "ARCHDEF"),
                Arrays.asList(subproject), true, true));
        // The groups come back in the order they were given.
        assertArrayEquals(new String[] { "DEV", "PROD" }, options.getGroups());
        assertArrayEquals(new String[] { "SOURCE", "ARCHDEF" }, options.getTypesForGroup("DEV"));
        assertArrayEquals(new String[] { "P" }, options.getAuthCodesForGroup("PROD"));
        // A group that isn't in the list gives an empty array rather than null.
        assertArrayEquals(new String[0], options.getFB80TypesForGroup("TEST"));
        assertArrayEquals(new String[] { "SOURCE", "ARCHDEF", "LOAD" }, options.getAllTypes());
        assertArrayEquals(new String[] { "SOURCE", "ARCHDEF" }, options.getAllFB80Types());
        assertArrayEquals(new String[] { "COBOL", "ARCHDEF" }, options.getLangNames());
        assertArrayEquals(new String[] { "SUB1" }, options.getFlmprojNames());
        assertTrue(options.IsDB2Project());
        assertTrue(options.isCheckSecuritySubsystem());

        ArchdefDB2Response db2 = roundTrip(new ArchdefDB2Response(report("AUZ200"), Arrays.asList("CC"), Arrays.asList("LEC"),
                Arrays.asList("BIND"), Arrays.asList("CLIST"), Arrays.asList("HL")));
        // getListByIndex counts the five lists from 1, in constructor order after the report:
        // index 4 is the fourth list, the CLIST one, and index 5 is the last.
        assertEquals(Arrays.asList("CLIST"), db2.getListByIndex(4));
        assertEquals(Arrays.asList("HL"), db2.getListByIndex(5));
        assertEquals("AUZ200", db2.getVerdict());
    }

    @Test
    void vsamResponsesSurviveBinaryRoundTrip() throws IOException {
        VsamGetTaskListResponse tasks = roundTrip(new VsamGetTaskListResponse(Arrays.asList(
                new VsamTask("PROJ.ACCOUNT.FILE", "REORG", "Reorganise", "REPRO INFILE(IN) OUTFILE(OUT)", 1))));
        // The content string holds spaces and parentheses, which must come through unchanged.
        assertEquals("REPRO INFILE(IN) OUTFILE(OUT)", ((VsamTask) tasks.getVsamTaskList().get(0)).getContent());

        VsamTaskRunResponse run = roundTrip(new VsamTaskRunResponse(report("AUZ300")));
        assertEquals("AUZ300", run.getVerdict());
    }
}
