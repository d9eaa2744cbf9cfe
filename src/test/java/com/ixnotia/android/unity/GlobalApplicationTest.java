/*
 * Checks under Robolectric what the application class sets up at start, and how callbacks from
 * AppsFlyer, Facebook, the game, permissions and MeltenoReviewManager reach Unity as log lines.
 * Each test gets an application the runner builds from the manifest, and assertions read messages
 * back by tag through Logs.of. Listeners from earlier tests' applications may still sit in static
 * singletons, so unity() drops repeated lines before comparing. The first test also builds a
 * second GlobalApplication that sees itself in a :remote process, to show that only base setup
 * runs there.
 */
package com.ixnotia.android.unity;

import static com.ixnotia.android.unity.Logs.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.cocos2d.melteno.template.DDJni;
import com.cocos2d.melteno.template.FacebookException;
import com.cocos2d.melteno.template.FacebookListener;
import com.cocos2d.melteno.template.UnityFB;
import com.melteno.appsflyer.DGAppsFlyer;
import com.melteno.common.AppContext;
import com.melteno.googlereview.MeltenoReviewManager;
import com.melteno.unityappsflyer.UnityAppsFlyer;
import com.unity.melteno.UnityGame;
import com.welvotra.android.spadesclassic.R;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The distinct messages to Unity: listeners of earlier tests' apps send the same again. */
    private static String unity() {
        // Splits the Unity log into lines and keeps first occurrences in order, so a, b, a becomes
        // a, b. A genuine repeat from a single app would also be dropped.
        return String.join("\n", new LinkedHashSet<>(List.of(of("Unity").split("\n"))));
    }

    @Test
    public void mainProcessSetsUpGameAndSecondaryProcessOnlyBase() {
        // These values come from the application the runner already created, so they check the
        // setup the main process did in onCreate.
        assertEquals("1.0.25", AppContext.getInstance().getAppConfig().versionName);
        assertEquals(27, AppContext.getInstance().getAppConfig().versionCode);
        assertEquals(false, AppContext.getInstance().isDebug());
        assertEquals(app.getString(R.string.tip_waiting), DDJni.getTipWaiting());
        assertEquals("helper init, debug false, first install true", of("AppsFlyer"));
        assertEquals("setContext", of("UnityGame"));
        assertEquals("init 1.0.25 (27)", of("Growth"));

        // A process record with this app's pid but the :remote suffix makes the second instance
        // see itself as a secondary process.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(remote));
        GlobalApplication secondary = new GlobalApplication();
        // attach is not public API, so it is called by reflection to give the bare instance a base
        // context before onCreate.
        ReflectionHelpers.callInstanceMethod(Application.class, secondary, "attach", ClassParameter.from(Context.class, app));
        // Clearing here leaves only what the secondary onCreate logs.
        ShadowLog.clear();
        secondary.onCreate();
        // The only expected lines trace onCreate itself running, which shows the method ran even
        // though it set nothing up.
        assertEquals("SafeDK|SafeDK: App> Lcom/ixnotia/android/unity/GlobalApplication;->onCreate()V\n"
                + "appClassOnCreateBefore " + GlobalApplication.class.getName(), of("SafeDK"));
        // An empty concatenation means none of these four tags logged, so the AppsFlyer, toolkit,
        // game and growth setup were all skipped.
        assertEquals("", of("AppsFlyer") + of("GameToolkit") + of("UnityGame") + of("Growth"));
    }

    @Test
    public void conversionResultsReachUnityAsAttribution() throws Exception {
        // The singleton's conversion callback gets a one-entry map, which must arrive wrapped
        // under the key attribution.
        DGAppsFlyer.shared().onConversionDataSuccess(Collections.singletonMap("media_source", "ads"));
        assertEquals("UnityMessenger.onDataDidChange: {\"key\":\"attribution\",\"data\":{\"media_source\":\"ads\"}}", unity());

        ShadowLog.clear();
        // A null map still produces an attribution message, with an empty data object.
        DGAppsFlyer.shared().onConversionDataSuccess(null);
        assertEquals("UnityMessenger.onDataDidChange: {\"key\":\"attribution\",\"data\":{}}", unity());

        ShadowLog.clear();
        // A failure becomes attribution data that holds only the error text.
        DGAppsFlyer.shared().onConversionDataFail("timeout");
        assertEquals("UnityMessenger.onDataDidChange: {\"key\":\"attribution\",\"data\":{\"error\":\"timeout\"}}", unity());

        // A stored ad_revenue of 1.5 in unity_sta is expected to be added to logged events as
        // af_revenue, with USD as the currency.
        app.getSharedPreferences("unity_sta", Context.MODE_PRIVATE).edit().putFloat("ad_revenue", 1.5f).apply();
        ShadowLog.clear();
        UnityAppsFlyer.logEvent("af_level", "{\"level\":3}");
        assertEquals("af_level {\"level\":3,\"af_revenue\":1.5,\"af_currency\":\"USD\"}", of("AppsFlyer"));
    }

    @Test
    public void facebookResultsReachUnity() {
        // The listeners list is private, so it is read by reflection. The last entry is the one
        // registered most recently, by this test's application.
        List<FacebookListener> listeners = ReflectionHelpers.getField(UnityFB.getInstance(), "listeners");
        FacebookListener listener = listeners.get(listeners.size() - 1);
        listener.onLoginDidSuccess("1001");
        // Both cancel and error send onFBLogin with an empty id, as the expected text shows.
        listener.onLoginDidCancel();
        listener.onLoginError(new FacebookException("denied"));
        // A graph error is passed on as its message, here expired. A null friends error shows as
        // null.
        listener.onGraphRequestResult("me", new JSONObject(), new FacebookException("expired"));
        listener.onFetchFriendsResult(new JSONArray(), null);
        assertEquals("UnityMessenger.onFBLogin: 1001\nUnityMessenger.onFBLogin: \nUnityMessenger.onFBLogin: \n"
                + "UnityMessenger.onFBGraphRequest: [me, {}, expired]\nUnityMessenger.onFBFetchFriends: [[], null]", of("Unity"));
    }

    @Test
    public void gameEventsReachUnityAndEnterSceneCreatesChannel() {
        // The level changes are expected to send nothing to Unity, because only the account change
        // appears in the log.
        UnityGame.onGameLevelDidChange(2);
        UnityGame.onUserLevelDidChange(5);
        UnityGame.onGameAccountDidChange("u-42");
        assertEquals("UnityMessenger.onDataDidChange: {\"key\":\"account_id\",\"data\":\"u-42\"}", unity());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // With no activity created, enter_scene does not add the default channel, even after 500
        // ms.
        UnityGame.onGameEvent("enter_scene", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(notifications.getNotificationChannel("default"));

        // Once the player activity exists, the channel is created by a delayed main-looper task.
        // It is absent at 499 ms and present after one more millisecond, at 500 ms.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityGame.onGameEvent("enter_scene", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(notifications.getNotificationChannel("default"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("Reminders", notifications.getNotificationChannel("default").getName());
    }

    @Test
    public void permissionAndReviewResultsReachUnity() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Request code 7 and a result of 0 (PERMISSION_GRANTED) are forwarded to Unity as one
        // array message.
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        // show before load reports false. After load reports true, show reports true.
        MeltenoReviewManager.INSTANCE.show();
        MeltenoReviewManager.INSTANCE.load();
        MeltenoReviewManager.INSTANCE.show();
        assertEquals("UnityMessenger.onRequestPermissionsResult: [7, [android.permission.POST_NOTIFICATIONS], [0]]\n"
                + "UnityMessenger.onGoogleReviewShowResult: false\nUnityMessenger.onGoogleReviewLoadResult: true\n"
                + "UnityMessenger.onGoogleReviewShowResult: true", unity());
    }
}
