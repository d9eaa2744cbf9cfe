// Stand-in for the maker's Facebook sign-in listener.
package com.cocos2d.melteno.template;

import org.json.JSONArray;
import org.json.JSONObject;

public interface FacebookListener {
    void onLoginDidSuccess(String userID);

    void onLoginDidCancel();

    void onLoginError(FacebookException error);

    void onGraphRequestResult(String info, JSONObject result, FacebookException error);

    void onFetchFriendsResult(JSONArray users, FacebookException error);
}
