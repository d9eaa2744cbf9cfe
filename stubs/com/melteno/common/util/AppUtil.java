// Stand-in for the maker's app utilities.
package com.melteno.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtil {
    /** The name of this process, or null when the system does not list it. */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }
}
