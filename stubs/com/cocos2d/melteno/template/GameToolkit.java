// Stand-in for the maker's game toolkit: keeps the notification configuration.
package com.cocos2d.melteno.template;

import android.util.Log;

public class GameToolkit {
    static NotificationDataConfig config;

    public static void init(NotificationDataConfig notificationConfig) {
        config = notificationConfig;
        Log.d("GameToolkit", "init, opens " + notificationConfig.openActivity.getName());
    }
}
