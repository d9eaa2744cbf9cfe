// Stand-in for the maker's notifications: push content, system switch, default channel.
package com.cocos2d.melteno.template;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class SHNotification {
    public static final String EXTRA_CONTENT = "push_content";

    public static String getContent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_CONTENT);
    }

    public static boolean isNotificationSysOn(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void createNotificationDefaultChannel(Activity activity) {
        NotificationChannel channel = new NotificationChannel(activity.getString(GameToolkit.config.channelId),
                activity.getString(GameToolkit.config.channelName), NotificationManager.IMPORTANCE_DEFAULT);
        activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
