/*
 * Runs the app's normal launch under Robolectric with no assertions, which makes it useful for
 * reading the start-up log.
 */
package com.ixnotia.android.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates GlobalApplication from the manifest and launches the launcher
 * activity, then runs what was posted. Run with -Dtest=Start -Drobolectric.logging=stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // idle runs the main-looper tasks that are already due, so work posted during launch runs
        // before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
