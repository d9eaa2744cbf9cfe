/*
 * Gives ad code a state check whose strictness follows the app's debug flag, which is read on
 * every call.
 */
package com.melteno.tactic.owl.base.common;

import com.melteno.common.AppContext;

public class DGAdAssert {

    /** Throws on a false state in a debug app; a release app goes on. */
    public static void checkState(boolean state) {
        if (!state && AppContext.getInstance().isDebug()) {
            throw new IllegalStateException("ad state check failed");
        }
    }
}
