/*
 * Holds one constant that points the shared launch code at the Unity player activity.
 */
package com.ixnotia.android;

import com.ixnotia.android.unity.UnityPlayerActivity;

/**
 * Classes that the shared setup code refers to, e.g. the activity a notification opens.
 */
public class Res {
    public static final Class<?> launchActivityCls = UnityPlayerActivity.class;
}
