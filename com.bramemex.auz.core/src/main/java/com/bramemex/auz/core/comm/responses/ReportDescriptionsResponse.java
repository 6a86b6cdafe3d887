/*
 * Lists the stored reports the host describes, each as a ReportDescription with a name, a date
 * string and two flags. The array travels as an object list: writeExternal wraps it with
 * Arrays.asList and readExternal copies the list into a new array. sortByDate orders such an array
 * newest first by comparing the date strings, which works because their format is fixed-width with
 * the largest unit first.
 */
package com.bramemex.auz.core.comm.responses;

import com.bramemex.auz.core.comm.IAUZMultiExternalizable;
import com.bramemex.auz.core.comm.Message;
import com.bramemex.auz.core.comm.drivers.IAUZInputDataDriver;
import com.bramemex.auz.core.comm.drivers.IAUZOutputDataDriver;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Answer to ReportDescriptionsRequest: the reports the host keeps for the user.
 */
public class ReportDescriptionsResponse extends Message {

    private ReportDescription[] reportsDescriptions;

    private ReportDescriptionsResponse() {
        // For reading.
    }

    public ReportDescriptionsResponse(ReportDescription[] reportsDescriptions) {
        this.reportsDescriptions = reportsDescriptions;
    }

    public ReportDescription[] getReportsDescriptions() {
        return reportsDescriptions;
    }

    /**
     * Sorts the descriptions in place, newest first.
     */
    public static void sortByDate(ReportDescription[] descriptions) {
        // Arrays.sort on objects is stable, so reports with equal dates keep their relative order;
        // the array is reordered in place and nothing is returned.
        Arrays.sort(descriptions, new Comparator() {
            public int compare(Object left, Object right) {
                // The arguments are swapped to reverse the natural string order: when right's date
                // is later, right.compareTo(left) is positive, so right is placed before left. A
                // null date in any entry throws NullPointerException.
                return ((ReportDescription) right).date.compareTo(((ReportDescription) left).date);
            }
        });
    }

    public void readExternal(IAUZInputDataDriver input) throws IOException {
        List list = input.readObjectList("reportsDescriptions"); //$NON-NLS-1$
        // Sized exactly so toArray fills this array; the list read must be non-null and hold only
        // ReportDescription objects, or toArray throws ArrayStoreException.
        reportsDescriptions = (ReportDescription[]) list.toArray(new ReportDescription[list.size()]);
    }

    public void writeExternal(IAUZOutputDataDriver output) throws IOException {
        // Arrays.asList is a view over the held array, so the array written is that array itself,
        // not a copy.
        output.writeObjectList("reportsDescriptions", Arrays.asList(reportsDescriptions)); //$NON-NLS-1$
    }

    /**
     * A stored report: its name, which names it to the host, and its date as
     * "yyyy-MM-dd HH:mm:ss", so that dates compare as strings.
     */
    public static class ReportDescription implements IAUZMultiExternalizable {

        private String displayedName;
        /**
         * sortByDate compares this as a plain string, so it has to keep the fixed-width format
         * from the class comment for the order to come out right.
         */
        private String date;
        private boolean persistent;
        private boolean batchModeGenerated;

        private ReportDescription() {
            // For reading.
        }

        public ReportDescription(String displayedName, String date, boolean persistent, boolean batchModeGenerated) {
            this.displayedName = displayedName;
            this.date = date;
            this.persistent = persistent;
            this.batchModeGenerated = batchModeGenerated;
        }

        public String getDisplayedName() {
            return displayedName;
        }

        public String getDate() {
            return date;
        }

        public boolean isPersistent() {
            return persistent;
        }

        public boolean isBatchModeGenerated() {
            return batchModeGenerated;
        }

        public void readExternal(IAUZInputDataDriver input) throws IOException {
            displayedName = input.readString("displayedName"); //$NON-NLS-1$
            date = input.readString("date"); //$NON-NLS-1$
            // Null or FALSE reads as false for both flags, so a flag missing from the stream
            // counts as unset.
            persistent = Boolean.TRUE.equals(input.readBoolean("persistent")); //$NON-NLS-1$
            batchModeGenerated = Boolean.TRUE.equals(input.readBoolean("batchModeGenerated")); //$NON-NLS-1$
        }

        public void writeExternal(IAUZOutputDataDriver output) throws IOException {
            output.writeString("displayedName", displayedName); //$NON-NLS-1$
            output.writeString("date", date); //$NON-NLS-1$
            output.writeBoolean("persistent", Boolean.valueOf(persistent)); //$NON-NLS-1$
            output.writeBoolean("batchModeGenerated", Boolean.valueOf(batchModeGenerated)); //$NON-NLS-1$
        }
    }
}
