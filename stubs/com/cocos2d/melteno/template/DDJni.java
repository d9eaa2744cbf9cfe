// Stand-in for the maker's native bridge: keeps the waiting tip.
package com.cocos2d.melteno.template;

public class DDJni {
    private static String tipWaiting;

    public static void setTipWaiting(String tip) {
        tipWaiting = tip;
    }

    public static String getTipWaiting() {
        return tipWaiting;
    }
}
