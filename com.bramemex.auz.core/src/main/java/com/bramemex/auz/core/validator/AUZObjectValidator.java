package com.bramemex.auz.core.validator;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.AllocationPDS;
import com.bramemex.auz.core.utils.AllocationVSAM;
import com.bramemex.auz.core.utils.ParserUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Checks data set allocations (PDS and VSAM) and the type definitions of a project as a whole.
 * The allocation checks fill the given ServerResult with the message and the name of the field
 * in error and return false; the type checks add messages to a list.
 */
public class AUZObjectValidator {

    private static final Pattern RECFM = Pattern.compile("(F|FB|V|VB|U)S?(A|M)?"); //$NON-NLS-1$

    private static boolean fail(ServerResult result, ServerResult error) {
        if (error == null) {
            return true;
        }
        result.setErrorMessage(error.getErrorMessage());
        result.setErrorFieldName(error.getErrorFieldName());
        return false;
    }

    private static int intValue(Object o) {
        return AUZValidator.isEmpty(o) ? 0 : Integer.parseInt(AUZValidator.str(o));
    }

    /**
     * Space of a data set to be allocated: units, and a primary quantity above zero.
     */
    public boolean checkUnitsAllocations(AllocationPDS allocation, ServerResult result) {
        return fail(result, checkSpace(allocation.getUnits(), allocation.getPrimary(), allocation.getSecondary()));
    }

    private static ServerResult checkSpace(String units, Object primary, Object secondary) {
        ServerResult r = AUZValidator.check(primary, 206, true, ParserUtil.ELEMENT_DATASET_PRIMARY);
        if (r == null && intValue(primary) == 0) {
            r = AUZValidator.error(ParserUtil.ELEMENT_DATASET_PRIMARY, AUZValidator.MSG_INVALID,
                    ParserUtil.ELEMENT_DATASET_PRIMARY, "0"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(secondary, 207, false, ParserUtil.ELEMENT_DATASET_SECONDARY);
        }
        if (r == null && AUZValidator.isEmpty(units)) {
            r = AUZValidator.error(ParserUtil.ELEMENT_DATASET_UNITS, AUZValidator.MSG_REQUIRED,
                    ParserUtil.ELEMENT_DATASET_UNITS);
        }
        return r;
    }

    /**
     * @param checkSpace
     *            whether the space must be given (the data set is still to be allocated)
     * @param checkDcb
     *            whether record format, record length, block size and directory blocks are checked
     */
    public boolean checkPDSAllocations(AllocationPDS allocation, ServerResult result, boolean checkSpace,
            boolean checkDcb) {
        ServerResult r = checkSpace ? checkSpace(allocation.getUnits(), allocation.getPrimary(),
                allocation.getSecondary()) : null;
        if (r == null && checkDcb) {
            String recfm = AUZValidator.str(allocation.getRecfm());
            if (!AUZValidator.isEmpty(recfm) && !RECFM.matcher(recfm.toUpperCase()).matches()) {
                r = AUZValidator.error("recfm", AUZValidator.MSG_INVALID, "RECFM", recfm); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (r == null) {
                r = AUZValidator.check(allocation.getLrecl(), 209, false, "lrecl"); //$NON-NLS-1$
            }
            if (r == null) {
                r = AUZValidator.checkDcb(recfm, allocation.getLrecl(), allocation.getBlksize());
                if (r != null) {
                    r = new ServerResult(AUZValidator.str(r.getErrorMessage()), ParserUtil.ELEMENT_DATASET_PDS_BLKSIZE);
                }
            }
            boolean pdse = "LIBRARY".equalsIgnoreCase(AUZValidator.str(allocation.getDstype())); //$NON-NLS-1$
            if (r == null && checkSpace && !pdse && intValue(allocation.getDirBlocks()) == 0) {
                r = AUZValidator.error("dirblocks", AUZValidator.MSG_REQUIRED, "DIRBLKS"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (r == null) {
                r = AUZValidator.check(allocation.getDirBlocks(), 220, false, "dirblocks"); //$NON-NLS-1$
            }
        }
        if (r == null) {
            r = AUZValidator.check(allocation.getVolume(), 230, false, "volume"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(allocation.getStorageClass(), 232, false, "storageclass"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(allocation.getManagementClass(), 231, false, "managementclass"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(allocation.getDeviceType(), 233, false, "devicetype"); //$NON-NLS-1$
        }
        return fail(result, r);
    }

    /**
     * A VSAM cluster: space, key length 1 to 255 inside the maximal record, average record not above
     * the maximal one, free space percentages up to 100, share options 1-4 (region) and 3-4 (system).
     */
    public boolean checkVSAMAllocations(AllocationVSAM vsam, ServerResult result) {
        ServerResult r = checkSpace(vsam.getUnits(), vsam.getPrimary(), vsam.getSecondary());
        if (r == null) {
            r = AUZValidator.check(vsam.getKeyLength(), 240, true, "keylength"); //$NON-NLS-1$
        }
        if (r == null && (intValue(vsam.getKeyLength()) < 1 || intValue(vsam.getKeyLength()) > 255)) {
            r = AUZValidator.error("keylength", AUZValidator.MSG_INVALID, "KEYLEN", AUZValidator.str(vsam.getKeyLength())); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null) {
            r = AUZValidator.check(vsam.getKeyOffset(), 241, false, "keyoffset"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(vsam.getRecSizeMaximum(), 237, true, "recsizemaximum"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(vsam.getRecSizeAverage(), 236, false, "recsizeaverage"); //$NON-NLS-1$
        }
        int max = r == null ? intValue(vsam.getRecSizeMaximum()) : 0;
        if (r == null && intValue(vsam.getKeyOffset()) + intValue(vsam.getKeyLength()) > max) {
            r = AUZValidator.error("keyoffset", AUZValidator.MSG_INVALID, "KEYOFF", AUZValidator.str(vsam.getKeyOffset())); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (r == null && intValue(vsam.getRecSizeAverage()) > max) {
            r = AUZValidator.error("recsizeaverage", AUZValidator.MSG_INVALID, "RECSZ", AUZValidator.str(vsam.getRecSizeAverage())); //$NON-NLS-1$ //$NON-NLS-2$
        }
        r = r != null ? r : checkRange(vsam.getCifree(), 0, 100, "cifree"); //$NON-NLS-1$
        r = r != null ? r : checkRange(vsam.getCafree(), 0, 100, "cafree"); //$NON-NLS-1$
        r = r != null ? r : checkRange(vsam.getSharedOptionsRegion(), 1, 4, "sharedoptions-reg"); //$NON-NLS-1$
        r = r != null ? r : checkRange(vsam.getSharedOptionsSystem(), 3, 4, "sharedoptions-sys"); //$NON-NLS-1$
        if (r == null) {
            r = AUZValidator.check(vsam.getVolume(), 230, false, "volume"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(vsam.getStorageClass(), 232, false, "storageclass"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(vsam.getManagementClass(), 231, false, "managementclass"); //$NON-NLS-1$
        }
        if (r == null) {
            r = AUZValidator.check(vsam.getDataClass(), 338, false, "dataclas"); //$NON-NLS-1$
        }
        return fail(result, r);
    }

    private static ServerResult checkRange(Object value, int min, int max, String field) {
        if (AUZValidator.isEmpty(value)) {
            return null;
        }
        String v = AUZValidator.str(value);
        if (!v.matches("[0-9]{1,3}") || Integer.parseInt(v) < min || Integer.parseInt(v) > max) { //$NON-NLS-1$
            return AUZValidator.error(field, AUZValidator.MSG_INVALID, field, v);
        }
        return null;
    }

    /**
     * One type: valid counts, an EXTEND type that is defined, and (when asked) its allocation.
     */
    public boolean isTypeParametersValid(Flmtype type, Map types, List messages, boolean checkAllocation) {
        ServerResult r = new AUZValidator(null).isTypeValid(type, false, types, checkAllocation);
        if (r != null) {
            messages.add(AUZValidator.str(r.getErrorMessage()));
        }
        return r == null;
    }

    /**
     * All types: following EXTEND from any type must not come back to it.
     */
    public boolean isTypeSetValid(Map types, List messages) {
        boolean valid = true;
        for (Iterator it = types.values().iterator(); it.hasNext();) {
            Flmtype type = (Flmtype) it.next();
            Set<String> seen = new HashSet<String>();
            Flmtype t = type;
            while (t != null && !AUZValidator.isEmpty(t.getExtend()) && seen.add(t.getName())) {
                t = (Flmtype) types.get(t.getExtend().trim());
                if (t != null && t.getName().equals(type.getName())) {
                    messages.add(AUZValidator.MSG_INVALID + " " + ParserUtil.PARAM_EXTEND + " " + type.getName()); //$NON-NLS-1$ //$NON-NLS-2$
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }
}
