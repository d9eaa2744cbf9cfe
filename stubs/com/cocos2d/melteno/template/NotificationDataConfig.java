// Stand-in for the maker's notification resources: icons, open activity, channel and colour.
package com.cocos2d.melteno.template;

public class NotificationDataConfig {
    public final int bigIcon, smallIcon, channelId, smallIconColor, channelName, largeIcon, playIcon;
    public final Class<?> openActivity;

    public NotificationDataConfig(int bigIcon, int smallIcon, Class<?> openActivity, int channelId,
                                  int smallIconColor, int channelName, int largeIcon, int playIcon) {
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
        this.openActivity = openActivity;
        this.channelId = channelId;
        this.smallIconColor = smallIconColor;
        this.channelName = channelName;
        this.largeIcon = largeIcon;
        this.playIcon = playIcon;
    }
}
