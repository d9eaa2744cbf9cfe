// Stand-in for the maker's Unity game bridge: the calls Unity makes into it reach the listeners.
package com.unity.melteno;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityGame {
    private static final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onGameLevelDidChange(int level);

        void onUserLevelDidChange(int level);

        void onGameAccountDidChange(String accountID);

        void onGameEvent(String event, String tag);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void setContext() {
        Log.d("UnityGame", "setContext");
    }

    public static void onGameLevelDidChange(int level) {
        for (Listener l : listeners) l.onGameLevelDidChange(level);
    }

    public static void onUserLevelDidChange(int level) {
        for (Listener l : listeners) l.onUserLevelDidChange(level);
    }

    public static void onGameAccountDidChange(String accountID) {
        for (Listener l : listeners) l.onGameAccountDidChange(accountID);
    }

    public static void onGameEvent(String event, String tag) {
        for (Listener l : listeners) l.onGameEvent(event, tag);
    }
}
