// Stand-in for the maker's Unity permission bridge: request results reach the listeners.
package com.unity.melteno;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    private static final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Listener l : listeners) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
