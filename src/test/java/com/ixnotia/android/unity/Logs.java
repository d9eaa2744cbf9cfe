/*
 * Returns the messages ShadowLog holds for one tag, joined by newlines. A tag with no entries
 * gives an empty string.
 */
package com.ixnotia.android.unity;

import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** The app's log under one tag, one message a line. */
final class Logs {
    static String of(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }
}
