// Stand-in for the maker's thread helper.
package com.degoo.diguogameshow;

import com.melteno.common.AppContext;

public class FGHelper {
    public static void runOnUIThread(Runnable runnable) {
        AppContext.run(runnable);
    }
}
