// Stand-in for the Unity engine's player view: no engine, each call is logged under tag UnityPlayer.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /**
     * Ignores events, so its callbacks never fire, unlike Unity, which calls them when the player
     * unloads or quits.
     */
    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents events) {
        super(activity);
        setFocusableInTouchMode(true);
        Log.d(TAG, "created");
    }

    /**
     * Only logs, unlike Unity, which calls the method on that GameObject.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.d("Unity", object + "." + method + ": " + message);
    }

    public void onStart() { Log.d(TAG, "start"); }

    public void onResume() { Log.d(TAG, "resume"); }

    public void onPause() { Log.d(TAG, "pause"); }

    public void onStop() { Log.d(TAG, "stop"); }

    public void destroy() { Log.d(TAG, "destroy"); }

    public void newIntent(Intent intent) { Log.d(TAG, "newIntent " + intent); }

    public void lowMemory() { Log.d(TAG, "lowMemory"); }

    public void configurationChanged(Configuration config) { Log.d(TAG, "configurationChanged " + config.orientation); }

    public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(KeyEvent event) {
        Log.d(TAG, "injectEvent " + event.getKeyCode());
        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "keyDown " + keyCode);
        return true;
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "keyUp " + keyCode);
        return true;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "touch " + event.getAction());
        return true;
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        Log.d(TAG, "genericMotion " + event.getAction());
        return true;
    }
}
