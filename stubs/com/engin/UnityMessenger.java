// Stand-in for the maker's Unity bridge: each event is one message to Unity's game object.
package com.engin;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnityMessenger {
    static void send(String method, Object... args) {
        boolean one = args.length == 1 && !(args[0] instanceof Object[]);
        UnityPlayer.UnitySendMessage("UnityMessenger", method, one ? String.valueOf(args[0]) : Arrays.deepToString(args));
    }

    public static void onDataDidChange(String json) { send("onDataDidChange", json); }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        send("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public static void onFBLogin(String userId) { send("onFBLogin", userId); }

    public static void onFBGraphRequest(String info, JSONObject result, String error) { send("onFBGraphRequest", info, result, error); }

    public static void onFBFetchFriends(JSONArray users, String error) { send("onFBFetchFriends", users, error); }

    public static void onGoogleReviewShowResult(boolean success) { send("onGoogleReviewShowResult", success); }

    public static void onGoogleReviewLoadResult(boolean success) { send("onGoogleReviewLoadResult", success); }
}
