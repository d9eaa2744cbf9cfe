// Stand-in for the maker's app context: current activity, app foreground/background, setData's values.
package com.melteno.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppContext implements Application.ActivityLifecycleCallbacks {
    private static final AppContext instance = new AppContext();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AppLifecycleCallbacks> callbacks = new ArrayList<>();
    private Application application;
    private AppConfig appConfig = new AppConfig(false, null, 0);
    private Activity activity;
    private int started;

    public interface AppLifecycleCallbacks {
        void onAppDidResume(Context context);

        void onAppDidPause(Context context);

        void onGameDidCreate(Activity activity);

        void onGameDidResume(Activity activity);

        void onGameDidPause(Activity activity);

        void onGameDidDestroy(Activity activity);
    }

    /** The values the application gave through setData. */
    public static class AppConfig {
        public final String versionName;
        public final int versionCode;
        private final boolean debug;

        public AppConfig(boolean debug, String versionName, int versionCode) {
            this.debug = debug;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public boolean isDebug() {
            return debug;
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void run(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void recordException(Throwable throwable) {
        Log.e("AppContext", "exception", throwable);
    }

    public void init(Application application) {
        this.application = application;
        activity = null;
        started = 0;
        callbacks.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public boolean isDebug() {
        return appConfig.isDebug();
    }

    public Activity getActivity() {
        return activity;
    }

    public void registerAppLifecycleCallbacks(AppLifecycleCallbacks callback) {
        callbacks.add(callback);
    }

    @Override public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        activity = a;
    }

    @Override public void onActivityStarted(Activity a) {
        if (started++ == 0) for (AppLifecycleCallbacks c : new ArrayList<>(callbacks)) c.onAppDidResume(a);
    }

    @Override public void onActivityResumed(Activity a) {
        activity = a;
    }

    @Override public void onActivityPaused(Activity a) {
    }

    @Override public void onActivityStopped(Activity a) {
        if (--started == 0) for (AppLifecycleCallbacks c : new ArrayList<>(callbacks)) c.onAppDidPause(a);
    }

    @Override public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity a) {
        if (a == activity) activity = null;
    }
}
