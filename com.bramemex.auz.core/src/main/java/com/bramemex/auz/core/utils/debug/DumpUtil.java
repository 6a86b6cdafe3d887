package com.bramemex.auz.core.utils.debug;

/**
 * The dump helpers under their debug name; see core.utils.DumpUtil.
 */
public class DumpUtil extends com.bramemex.auz.core.utils.DumpUtil {
}
