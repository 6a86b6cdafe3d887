/*
 * Checks that request messages, alone or nested in batches, survive an encode and decode by the
 * binary drivers. roundTrip writes a message as one named object, reads it back, requires the same
 * class and writes the copy again. Byte equality of the two encodings catches a field that is
 * dropped, defaulted or read in a place other than where it was written, without needing equals on
 * each request type. Two tests go further: bind puts the client's original requests back into a
 * batch answer built from the host's copies, and ProjectDescriptionRequest filters descriptions by
 * a pattern string.
 */
package com.bramemex.auz.core.comm.requests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;
import com.bramemex.auz.core.comm.responses.MultipleResponsesResponse;
import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.core.parser.ProjectName;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.VsamTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Requests as the host reads them: every field written by the client is read back in its own
 * place, so writing the copy again gives the same bytes.
 */
class RequestsRoundTripTest {

    private static byte[] write(Message message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AUZOutputBinaryDriver output = new AUZOutputBinaryDriver(bytes);
        // The message goes in as a single named object, so its class travels with it and the
        // reader can build the right type.
        output.writeObject("message", message);
        // Flushing before toByteArray makes sure any bytes the driver still holds are in the
        // array.
        output.flush();
        return bytes.toByteArray();
    }

    private static Message roundTrip(Message message) throws IOException {
        byte[] sent = write(message);
        Message copy = (Message) new AUZInputBinaryDriver(new ByteArrayInputStream(sent)).readObject("message");
        // The class is compared first, since the byte check below only means something when the
        // copy is the same kind of request.
        assertEquals(message.getClass(), copy.getClass());
        // Writing the copy must give identical bytes, so a null field, an empty array or a
        // negative number that decoded differently would change the encoding here.
        assertArrayEquals(sent, write(copy));
        return copy;
    }

    @Test
    void deployWithItsNestedRequestsSurvivesTheBatch() throws IOException {
        BuildProjectRequest build = new BuildProjectRequest("P", "A", true, false);
        build.setRunBatch(true);
        build.setCompileOnly(true);
        build.setCopyResults(true);
        build.setNeedCreateEnvironment(true);
        ExportSourceRequest export = new ExportSourceRequest("P", "A");
        export.setProjectName("ORIG", "ALT");
        export.setProjectHandle(3);
        MakeProjectEditedRequest edit = new MakeProjectEditedRequest("ORIG", "ALT", true);
        edit.setSandboxRequest(new CreateSandboxRequest("ORIG", "ALT", new ProjectName("SB", "ALT")));
        // The deploy carries a build, an export and an edit request, and the edit carries its own
        // sandbox request, so this batch nests requests three levels deep under the deploy.
        DeployProjectRequest deploy = new DeployProjectRequest(build);
        deploy.setExportRequest(export);
        deploy.setEditRequest(edit);
        MultipleRequestsRequest batch = new MultipleRequestsRequest(
                Arrays.asList(deploy, new DeleteProjectRequest("P", "B", -1, true), new ValidateProjectRequest(7)));

        MultipleRequestsRequest copy = (MultipleRequestsRequest) roundTrip(batch);

        DeployProjectRequest deployCopy = (DeployProjectRequest) copy.getRequests().get(0);
        // The build flags set above must still be readable from the copy after passing through
        // both the batch and the deploy.
        assertTrue(deployCopy.getBuildRequest().isBatchMode());
        assertTrue(deployCopy.needExport());
        assertEquals("ORIG", deployCopy.getExportRequest().getPrimaryQualifier());
        assertEquals("SB", deployCopy.getEditRequest().getSandboxRequest().getSandboxPrimaryQualifier());
        // A level of -1 must come back as -1, which checks the encoding of a negative number
        // inside a nested request.
        assertEquals(-1, ((DeleteProjectRequest) copy.getRequests().get(1)).getLevel());
    }

    @Test
    void batchAnswersAreFiledUnderTheRequestsThatWereSent() throws IOException {
        OpenProjectRequest open = new OpenProjectRequest("P", "A");
        CloseProjectRequest close = new CloseProjectRequest(4);
        MultipleRequestsRequest batch = new MultipleRequestsRequest(Arrays.asList(open, close));
        // The host's copies are objects distinct from open and close, so the answer built below
        // refers only to the copies.
        MultipleRequestsRequest readByHost = (MultipleRequestsRequest) roundTrip(batch);
        MultipleResponsesResponse answer = new MultipleResponsesResponse(Arrays.asList(
                new MultipleResponsesResponse.RequestResponse((Message) readByHost.getRequests().get(0), null),
                new MultipleResponsesResponse.RequestResponse((Message) readByHost.getRequests().get(1), null)));

        // bind must replace each entry's request with the client's own object, which assertSame
        // checks by identity. Null responses are enough here, since only the requests are looked
        // at.
        batch.bind(answer);

        assertSame(open, answer.getRequestResponses().get(0).request);
        assertSame(close, answer.getRequestResponses().get(1).request);
    }

    @Test
    void projectFilterKeepsItsStringFormAndSelectsByPatternAndState() {
        // asString keeps the filter's string form exactly as given. The cases below show that the
        // first pattern matches from the start of the name regardless of case ("XAB" fails, "ab"
        // passes), and that "%X" takes exactly one character before X ("QX" passes, "QQX" fails).
        ProjectDescriptionRequest filter = new ProjectDescriptionRequest("AB*@%X@1@0");

        assertEquals("AB*@%X@1@0", filter.asString());
        assertTrue(filter.matches(new ProjectDescription("ABC", "QX", true, true, false, false)));
        assertTrue(filter.matches(new ProjectDescription("ab", "qx", true, true, true, false)));
        assertFalse(filter.matches(new ProjectDescription("ABC", "QQX", true, true, false, false)));
        assertFalse(filter.matches(new ProjectDescription("XAB", "QX", true, true, false, false)));
        // These names match the first case, but the flags differ, so this description is rejected
        // by the state part of the filter.
        assertFalse(filter.matches(new ProjectDescription("ABC", "QX", true, false, true, false)));
        assertFalse(new ProjectDescriptionRequest("A.B@*@0@2").matches(
                new ProjectDescription("AXB", "Q", true, true, true, false)));
    }

    @Test
    void dataSetRequestsSurvive() throws IOException {
        // The string array with two patterns, the byte array with embedded zeros and the text with
        // a newline each cover a different case of the driver's encoding.
        FileDsListRequest list = (FileDsListRequest) roundTrip(new FileDsListRequest(new String[] { "A.B.*", "A.**" }));
        FileWriteDataRequest data = (FileWriteDataRequest) roundTrip(new FileWriteDataRequest(new byte[] { 'X', 0, 0 }, 9));
        roundTrip(new FileDsWriteTextRequest("A.B(M)", "line 1\nline 2"));
        roundTrip(new QueryDataSetsIsMigratedRequest(new String[] { "A.B" }));

        assertArrayEquals(new String[] { "A.B.*", "A.**" }, list.getPatterns());
        // A length of 3 shows that the trailing zero bytes are kept.
        assertEquals(3, data.getData().length);
        assertEquals(9, data.getFileHandle());
    }

    @Test
    void eacRequestsSurvive() throws IOException {
        // Two controls with different modes, so a mix-up between list entries would show in the
        // check on the second one.
        EacProfilesCloneRequest.EacProfileCloneControl skip = new EacProfilesCloneRequest.EacProfileCloneControl();
        skip.sourceProfileName = "PROF1";
        skip.destProfileName = "PROF1X";
        skip.mode = 1;
        EacProfilesCloneRequest.EacProfileCloneControl overwrite = new EacProfilesCloneRequest.EacProfileCloneControl();
        overwrite.sourceProfileName = "PROF2";
        overwrite.destProfileName = "PROF2X";
        overwrite.mode = 2;
        EacProfile profile = new EacProfile();
        profile.profileName = "SYS1.**";
        profile.description = "system";

        EacProfilesCloneCheckRequest check = (EacProfilesCloneCheckRequest) roundTrip(
                new EacProfilesCloneCheckRequest("RULES", Arrays.asList(skip, overwrite)));
        roundTrip(new EacProfilesCloneRequest("RULES", Arrays.asList(skip, overwrite)));
        roundTrip(new EacRuleDataRequest("RULES", new String[] { "A*", "B*" }));
        EacProfileUpdateRequest update = (EacProfileUpdateRequest) roundTrip(
                new EacProfileUpdateRequest("RULES", profile, true));
        roundTrip(new EacRACFDeleteRequest("SYS1.**", true));

        assertEquals(2, ((EacProfilesCloneRequest.EacProfileCloneControl) check.getControls().get(1)).mode);
        assertEquals("SYS1.**", update.getProfile().profileName);
    }

    @Test
    void archdefRequestsSurvive() throws IOException {
        List cc = Arrays.asList("CC line");
        // A LinkedHashMap fixes the order in which the defaults are written, which roundTrip's
        // byte comparison relies on; the equality check at the end does not depend on order.
        Map defaults = new LinkedHashMap();
        defaults.put("SUBSYS", "DB2A");
        defaults.put("OWNER", "ME");

        // The older wizard has no DBRM name; its CLIST type must still land in its own field.
        SaveDB2ArchDefRequest save = (SaveDB2ArchDefRequest) roundTrip(new SaveDB2ArchDefRequest("P", "A", "DEV",
                "AUTH", "ARCHDEF", "CHG", "C", "DEFAULT", "DEFAULT", "CCN", "CCT", "LECN", "LECT", "BN", "BT", "HLN",
                "HLT", "PROG", "CLIST", cc, cc, cc, cc, cc, "SUB"));
        DB2_CLISTAddGroupListRequest add = (DB2_CLISTAddGroupListRequest) roundTrip(
                new DB2_CLISTAddGroupListRequest("text", Arrays.asList("DEV", "INT"), defaults));
        roundTrip(new SaveAndMigrateArchdefMemberRequest("P", "A", "DEV", "ARCHDEF", "MEM", "AUTH", "ARCHDEF",
                "CHG", "C", "DEFAULT", "DEFAULT", cc, "SUB"));
        roundTrip(new ValidatorToolsCheckControlRequest("P.ACCT", "P.ACCT2", "P.EXP", "P.AUD", "P.AUD2", "P.XDEP",
                true));

        // The constructor takes no DBRM name, so the field stays null, and the value given as the
        // CLIST type is read back into that field alone.
        assertNull(save.getDbrmName());
        assertEquals("CLIST", save.getClistType());
        assertEquals(defaults, add.getDefaultParameters());
    }

    @Test
    void vsamRequestsSurvive() throws IOException {
        // The task has null in three of its five fields, so the round trip also covers null
        // strings inside a nested object.
        VsamTask task = new VsamTask(null, "TASK1", null, "REPRO", 1);

        VsamTaskRunRequest run = (VsamTaskRunRequest) roundTrip(new VsamTaskRunRequest(task, true, "P", "A"));
        roundTrip(new VsamTaskUpdateRequest("P", "A", task));
        roundTrip(new VsamGetTaskListRequest("P", "A"));

        assertEquals("TASK1", run.getTask().getMember());
        assertTrue(run.isArchive());
    }
}
