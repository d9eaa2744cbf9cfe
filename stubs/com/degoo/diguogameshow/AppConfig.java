// Stand-in for the maker's remote config: the game settings a fetch keeps, read from SharedPreferences.
package com.degoo.diguogameshow;

import android.content.Context;
import android.content.SharedPreferences;

import com.melteno.common.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    private static final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onConfigLoaded(boolean success);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** No config server here: the kept settings count as loaded, told to the listeners on the main thread. */
    public static void load() {
        AppContext.run(() -> {
            for (Listener l : new ArrayList<>(listeners)) l.onConfigLoaded(true);
        });
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
    }

    public static boolean getGameFunctionSetting(Context context, String key, boolean defValue) {
        return settings(context).getBoolean(key, defValue);
    }

    public static float getGameFunctionSetting(Context context, String key, float defValue) {
        return settings(context).getFloat(key, defValue);
    }
}
