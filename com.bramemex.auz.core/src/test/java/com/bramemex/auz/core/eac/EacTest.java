/*
 * Checks how GenericProfile masks select dataset names from a list, keeping their input order, and
 * that an EacProfile survives the binary drivers together with its applications and users.
 */
package com.bramemex.auz.core.eac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.core.comm.drivers.AUZInputBinaryDriver;
import com.bramemex.auz.core.comm.drivers.AUZOutputBinaryDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class EacTest {

    @Test
    void genericProfileMasks() {
        // A single * stands for exactly one qualifier, so "A.B.X.C" with two and "A.C" with none
        // are left out.
        assertEquals(Arrays.asList("A.B.C"),
                new GenericProfile("A.*.C").matchGenericProfileList(Arrays.asList("A.B.C", "A.B.X.C", "A.C")));
        // A trailing ** stands for any number of qualifiers, including none, so "A" matches, while
        // "AB.C" fails because its first qualifier is not "A".
        assertEquals(Arrays.asList("A", "A.B.C"),
                new GenericProfile("A.**").matchGenericProfileList(Arrays.asList("A", "A.B.C", "AB.C")));
        // % stands for one character and the mask is matched regardless of case, so "a.b%" takes
        // "A.B1" but not "A.B12".
        assertEquals(Arrays.asList("A.B1"), new GenericProfile("a.b%").matchGenericProfileList(Arrays.asList("A.B1",
                "A.B12")));
        assertTrue(EacProfile.isGeneric("SYS1.*"));
        assertFalse(EacProfile.isGeneric("SYS1.LINKLIB"));
    }

    @Test
    void leadingDoubleStarMaskCoversTheBareName() {
        // A leading ** also covers zero qualifiers, so the bare "LOAD" is kept, while "SYS1.XLOAD"
        // is not, since its last qualifier must be LOAD exactly.
        assertEquals(Arrays.asList("LOAD", "SYS1.LOAD", "A.B.LOAD"), new GenericProfile("**.LOAD")
                .matchGenericProfileList(Arrays.asList("LOAD", "SYS1.LOAD", "A.B.LOAD", "SYS1.XLOAD")));
    }

    @Test
    void profileTravelsWithItsApplicationsAndUsers() throws Exception {
        EacProfile profile = new EacProfile();
        profile.profileName = "PAY.**";
        EacProfile.AppFuncPair pair = new EacProfile.AppFuncPair();
        pair.name = "PAYROLL";
        pair.func = "UPDATE";
        pair.users.add(new EacProfile.AppFuncUser("CLERK", "UPDATE"));
        // The profile holds a list of pairs, each with its own list of users, so the round trip
        // covers lists nested two levels deep.
        profile.applications.add(pair);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AUZOutputBinaryDriver out = new AUZOutputBinaryDriver(bytes);
        out.writeObject("profile", profile);
        out.flush();
        EacProfile read = (EacProfile) new AUZInputBinaryDriver(new ByteArrayInputStream(bytes.toByteArray()))
                .readObject("profile");

        assertEquals("PAY.**", read.profileName);
        EacProfile.AppFuncPair readPair = (EacProfile.AppFuncPair) read.applications.get(0);
        assertEquals("UPDATE", readPair.func);
        assertEquals("CLERK", ((EacProfile.AppFuncUser) readPair.users.get(0)).userName);
    }
}
