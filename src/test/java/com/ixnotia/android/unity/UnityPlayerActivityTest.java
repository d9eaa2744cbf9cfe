/*
 * Launches UnityPlayerActivity under Robolectric and checks how it hosts the Unity player and what
 * it starts. The player's calls are read from the UnityPlayer log tag, so every forwarded
 * lifecycle, input, memory and configuration event must appear there in order. Other tests check
 * push tracking under the TA tag, IAP setup from meta-data, the consent dialog driven by game
 * settings, and what an IP answer starts. launch idles the main looper, so work posted during
 * create has run before the assertions.
 */
package com.ixnotia.android.unity;

import static com.ixnotia.android.unity.Logs.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.degoo.diguogameshow.AppConfig;
import com.engin.GameActivity;
import com.melteno.common.AppContext;
import com.melteno.googlead.common.model.DGPrivacySettings;
import com.melteno.sdk.TA;
import com.melteno.unity.imp.UnityIapImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * setup runs create, start, postCreate, resume and visible, and idling then runs the start-up
     * work posted meanwhile.
     */
    private static ActivityController<UnityPlayerActivity> launch(Intent intent) {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Intent push(String content) {
        // An intent carrying push_content marks a launch or resume that came from a push, as the
        // resume_by_push events show.
        return new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).putExtra("push_content", content);
    }

    @Test
    public void launchShowsUnityPlayerAfterMainProcessSetup() {
        // The unity extra is checked to still be on the intent after launch.
        UnityPlayerActivity activity = launch(new Intent().putExtra("unity", "-force-gles")).get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player view must be the first child of the content view and must hold focus.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
        assertEquals("created\nstart\nresume", of("UnityPlayer"));
        assertTrue(of("GameToolkit").contains(UnityPlayerActivity.class.getName()));
        assertEquals("setContext", of("UnityGame"));
    }

    @Test
    public void secondInstanceThatIsNotTaskRootFinishesAtOnce() {
        // Not being the task root stands for a second launch into a task that already exists.
        ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);

        second.create();
        // create finishes such an instance before making a player, so mUnityPlayer stays null and
        // destroy sends the player nothing.
        assertTrue(second.get().isFinishing());
        assertNull(second.get().mUnityPlayer);
        second.destroy();
        assertEquals("", of("UnityPlayer"));
    }

    @Test
    public void playerGetsLifecycleInputMemoryAndConfiguration() {
        ActivityController<UnityPlayerActivity> controller = launch(new Intent());
        UnityPlayerActivity activity = controller.get();
        ShadowLog.clear();

        controller.pause().stop().newIntent(new Intent());
        activity.onLowMemory();
        // Only one of these two trims reaches the player, because the log holds two lowMemory
        // lines and one of them comes from onLowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // The digit logged after configurationChanged is replaced by 0 before comparing, so its
        // value is not checked.
        controller.configurationChange(new Configuration());
        activity.onWindowFocusChanged(true);
        // A character event is logged as injectEvent, while back down and up become keyDown 4 and
        // keyUp 4.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Touch logs its action 0 (ACTION_DOWN), and hover move logs 7 (ACTION_HOVER_MOVE).
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        controller.destroy();

        assertEquals("pause\nstop\nnewIntent Intent {  }\nlowMemory\nlowMemory\nconfigurationChanged 0\n"
                + "windowFocusChanged true\ninjectEvent 0\nkeyDown 4\nkeyUp 4\ntouch 0\ngenericMotion 7\ndestroy",
                of("UnityPlayer").replaceAll("configurationChanged \\d", "configurationChanged 0"));
        // The immersive sticky flag must be set on the decor view by the end.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // Unloading moves the task to the back, and quitting kills the process.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pushLaunchAndResumeAreTrackedWhenTaIsOn() {
        // A push launch tracks resume_type launch before any super properties exist. A later push
        // intent tracks resume with is_push_enabled true, and a plain intent tracks nothing.
        ActivityController<UnityPlayerActivity> controller = launch(push("bonus"));
        controller.newIntent(push("daily"));
        controller.newIntent(new Intent());
        assertEquals("DEFAULT resume_by_push {\"push_content\":\"bonus\",\"resume_type\":\"launch\"} super null\n"
                + "DEFAULT resume_by_push {\"push_content\":\"daily\",\"resume_type\":\"resume\"} super {\"is_push_enabled\":true}",
                of("TA").replaceAll("(?m)^.*super properties.*\n", ""));

        // With the static initialized flag on TA off, a push intent logs nothing under TA.
        ReflectionHelpers.setStaticField(TA.class, "initialized", false);
        ShadowLog.clear();
        controller.newIntent(push("daily"));
        assertEquals("", of("TA"));
    }

    @Test
    public void pushEnabledIsSetOnFirstReadyResumeAndAfterFirstStopOnly() {
        ReflectionHelpers.setStaticField(TA.class, "initialized", false);
        // Starting with initialized off, the first launch logs nothing under TA.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals("", of("TA"));

        // After TA.init, three resumes follow. Only the first resume and the first one after a
        // stop log super properties, so the second stop-resume cycle adds none.
        TA.init(controller.get());
        controller.pause().resume();
        controller.pause().stop().restart().resume();
        controller.pause().stop().restart().resume();
        assertEquals("DEFAULT super properties {\"is_push_enabled\":true}\nDEFAULT super properties {\"is_push_enabled\":true}", of("TA"));
    }

    @Test
    public void initialisedPayRequestSetsUpIapThatReportsToUnity() {
        Bundle metaData = new Bundle();
        // Only the key is set, which is enough for the bridge to be created and to report that
        // setup finished.
        metaData.putString("com.melteno.iab.key", "key");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
        launch(new Intent());

        assertTrue(GameActivity.getIap() instanceof UnityIapImpl);
        assertTrue(of("Unity").contains("UnityMessenger.onIapSetupDidFinish: true"));
    }

    @Test
    public void loadedConfigStartsConsentThatIsTracked() {
        // With these settings the test expects the dialog at launch, one more showing after a
        // cancel, and no third one.
        RuntimeEnvironment.getApplication().getSharedPreferences("game_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("ad_cmp_on", true).putFloat("ad_cmp_continues_times", 1.9f).apply();
        launch(new Intent());
        // Cancelling is tracked as notConsent.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        AppConfig.load();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        later.cancel();
        AppConfig.load();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog is still the latest, so the second load showed none.
        assertSame(later, ShadowAlertDialog.getLatestAlertDialog());
        // Super-property text is stripped before comparing, so only event names and payloads are
        // checked.
        assertEquals("DEFAULT android_cmp_show {\"show_order\":\"first\"}\n"
                + "DEFAULT android_cmp_choice {\"android_cmp_choice\":\"notConsent\"}\n"
                + "DEFAULT android_cmp_show {\"show_order\":\"later\"}\n"
                + "DEFAULT android_cmp_choice {\"android_cmp_choice\":\"notConsent\"}",
                of("TA").replaceAll(" super .*|(?m)^.*super properties.*\n", ""));
    }

    @Test
    public void consentChoiceGoesToPrivacySettings() {
        RuntimeEnvironment.getApplication().getSharedPreferences("game_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("ad_cmp_on", true).apply();
        launch(new Intent());
        // The positive button records consent in DGPrivacySettings and tracks the choice consent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DGPrivacySettings.INSTANCE.isAgreeGDPR());
        assertTrue(of("TA").contains("android_cmp_choice {\"android_cmp_choice\":\"consent\"}"));
    }

    @Test
    public void ipAnswerSetsDmaStartsAdsAndToolkits() {
        UnityPlayerActivity activity = launch(new Intent()).get();
        ShadowLog.clear();
        // The debug app config is expected to reach the ad settings as debugger true.
        AppContext.getInstance().setAppConfig(new AppContext.AppConfig(true, "1.0.25", 27));

        // An IP answer with country DE and EEA true sets the AppsFlyer DMA status and starts ads
        // with consent false. It also starts both toolkits with DE and the stored activate_time.
        activity.onIP("", "DE", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("DMA status, EEA user true", of("AppsFlyer"));
        assertEquals("start, debugger true", of("OwlGopherTactic"));
        assertEquals("init, user consent false", of("AppLovin"));
        assertEquals("init, GDPR consent false", of("AdMob"));
        // activate_time is read back from unity_sta, so the expected toolkit lines match whatever
        // the launch stored.
        long activateTime = RuntimeEnvironment.getApplication().getSharedPreferences("unity_sta", Context.MODE_PRIVATE)
                .getLong("activate_time", 0);
        assertEquals("init DE " + activateTime, of("ToolKitHelper"));
        assertEquals("init DE " + activateTime, of("TaichiHelper"));
    }
}
