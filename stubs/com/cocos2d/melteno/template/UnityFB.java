// Stand-in for the maker's Facebook sign-in bridge: keeps its listeners, no sign-in service.
package com.cocos2d.melteno.template;

import java.util.ArrayList;
import java.util.List;

public class UnityFB {
    private static final UnityFB instance = new UnityFB();
    private final List<FacebookListener> listeners = new ArrayList<>();

    public static UnityFB getInstance() {
        return instance;
    }

    public void addListener(FacebookListener listener) {
        listeners.add(listener);
    }
}
