/*
 * Sets up the app process for the Unity game and relays SDK results to Unity as JSON strings
 * through UnityMessenger, most of them shaped as {"key": ..., "data": ...}. onCreate does this
 * only in the main process: it passes launch settings to BaseApplication before the base setup
 * runs, then loads notification resources and registers permission, Facebook, game-event,
 * attribution and review callbacks. Attribution reaches Unity by two routes, the helper listener
 * set up in initAppsFlyer and the conversion-data listener in addListeners, and both send key
 * "attribution", so Unity can get that key more than once. initAttributionSdk is an override of
 * BaseApplication and is not called by this class's own onCreate.
 */
package com.ixnotia.android.unity;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.welvotra.android.spadesclassic.BuildConfig;
import com.welvotra.android.spadesclassic.R;
import com.cocos2d.melteno.template.DDJni;
import com.cocos2d.melteno.template.FacebookException;
import com.cocos2d.melteno.template.FacebookListener;
import com.cocos2d.melteno.template.GameToolkit;
import com.cocos2d.melteno.template.NotificationDataConfig;
import com.cocos2d.melteno.template.SHNotification;
import com.cocos2d.melteno.template.UnityFB;
import com.melteno.appsflyer.DGAFConversionListener;
import com.melteno.appsflyer.DGAFEventDataSource;
import com.melteno.appsflyer.DGAppsFlyer;
import com.melteno.appsflyer.UnityAppsFlyerImpl;
import com.melteno.appsflyerhelper.DGAppsFlyerHelper;
import com.melteno.common.AppContext;
import com.melteno.common.util.AppUtil;
import com.melteno.engage.growth.domain.Growth;
import com.melteno.googlereview.MeltenoReviewManager;
import com.melteno.unityappsflyer.UnityAppsFlyer;
import com.engin.UnityMessenger;
import com.ixnotia.android.Res;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tinypiece.android.common.app.BaseApplication;
import com.unity.melteno.Permissions;
import com.unity.melteno.UnityGame;
import com.unity.melteno.UnitySta;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication extends BaseApplication {

    @Override
    protected void initAttributionSdk() {
        // ---- af ---- start ----
        initAppsFlyer();
        // ---- af ---- end ----
    }

    /**
     * Turns AppsFlyer on before starting the helper. The helper gets false and the first-install
     * flag from UnitySta. Ad revenue is then exposed as the event data source, and the Unity
     * bridge implementation is installed.
     */
    private void initAppsFlyer() {
        // Turn on/off appsflyer capability
        DGAppsFlyer.shared().setEnable(true);
        // Inits DG AppsFlyer Helper
        DGAppsFlyerHelper.INSTANCE.init(false,UnitySta.isFirstInstall(),new DGAppsFlyerHelper.Listener(){
            @Override
            public void onAFConversionSuccess(JSONObject newDeeplinkData, Map<String,? extends Object> conversionData){
                try {
                    // inform unity of the current conversion data
                    JSONObject data=DGAppsFlyer.shared().getConversionData();
                    if(data==null) data=new JSONObject();
                    JSONObject obj=new JSONObject();
                    obj.put("key","attribution");
                    obj.put("data",data);
                    UnityMessenger.onDataDidChange(obj.toString());
                }catch(JSONException e) {
                }
            }

            @Override
            public void onAFConversionFailure(String s) {
                try {
                    // The error text is wrapped in an object, so a failure "timeout" reaches Unity
                    // as {"key":"attribution","data":{"error":"timeout"}}. That is the same key as
                    // a success, told apart only by the "error" field.
                    JSONObject data=new JSONObject();
                    data.put("error",s);
                    JSONObject obj=new JSONObject();
                    obj.put("key","attribution");
                    obj.put("data",data);
                    UnityMessenger.onDataDidChange(obj.toString());
                }catch(JSONException e) {
                }
            }
        });
        DGAppsFlyer.shared().setEventDataSource(new DGAFEventDataSource() {
            @Override
            public double getTotalRevenue() {
                return UnitySta.getAdRevenue();
            }

            @Override
            public String getRevenueCurrency() {
                return "USD";
            }
        });
        UnityAppsFlyer.setImpl(new UnityAppsFlyerImpl());
    }
    /**
     * Stores the localized waiting tip for DDJni and hands GameToolkit the icons, launch activity
     * class and channel resources that notifications are built from. The first and seventh
     * arguments are the same app icon.
     */
    private void initRes() {
        // ----dd---- start ----
        DDJni.setTipWaiting(getString(R.string.tip_waiting));
        // ----dd---- end ----
        
        // ---- notification ---- start ----
        GameToolkit.init(new NotificationDataConfig(
                R.mipmap.app_icon, //notification_big_icon
                R.drawable.ic_notification_small, //notification_small_icon
                Res.launchActivityCls, //notification_open_activity
                R.string.default_notification_channel_id, //default_notification_channel_id
                R.string.ic_color_notification_small, //ic_color_notification_small
                R.string.default_notification_channel_name, //notification_default_channel_name
                R.mipmap.app_icon, //notification_large_icon
                R.drawable.notification_play   //日常提醒的小箭头
        ));
        // ---- notification ---- end ----
    }

    private void addListeners() {
        // Permission results go straight to Unity through a method reference.
        Permissions.addListener(UnityMessenger::onRequestPermissionsResult);

        // ---- FB ---- start ----
        UnityFB.getInstance().addListener(new FacebookListener() {
            @Override
            public void onLoginDidSuccess(String userID) {
                UnityMessenger.onFBLogin(userID);
            }

            @Override
            public void onLoginDidCancel() {
                // Cancel and error both report an empty user ID. Unity therefore cannot tell them
                // apart, only that login did not succeed.
                UnityMessenger.onFBLogin("");
            }

            @Override
            public void onLoginError(FacebookException error) {
                UnityMessenger.onFBLogin("");
            }

            @Override
            public void onGraphRequestResult(String info,JSONObject result, FacebookException error) {
                // Facebook errors are reduced to their message, or null on success, before
                // crossing to Unity.
                UnityMessenger.onFBGraphRequest(info,result,error == null ? null : error.getMessage());
            }

            @Override
            public void onFetchFriendsResult(JSONArray users, FacebookException error) {
                UnityMessenger.onFBFetchFriends(users, error == null ? null : error.getMessage());
            }
        });
        // ---- FB ---- end ----
        // Game event listener
        UnityGame.addListener(new UnityGame.Listener() {
            // Game and user level changes are accepted but have no effect here.
            @Override
            public void onGameLevelDidChange(int level) {

            }

            @Override
            public void onUserLevelDidChange(int level) {

            }

            @Override
            public void onGameAccountDidChange(String accountID) {
                // Sends {"key":"account_id","data":accountID}. Unlike the attribution handlers, a
                // JSON failure here is recorded through AppContext.
                JSONObject obj=new JSONObject();
                try {
                    obj.put("key","account_id");
                    obj.put("data",accountID);
                    UnityMessenger.onDataDidChange(obj.toString());
                } catch (JSONException e) {
                    AppContext.recordException(e);
                }
            }

            @Override
            public void onGameEvent(String event, String tag) {
                // Only "enter_scene" is acted on, and the tag is ignored. new Handler() binds to
                // the calling thread's Looper. After 500 ms the current activity is looked up
                // again, and the channel is skipped if there is none.
                if ("enter_scene".equals(event)) {
                    // Create the default notification channel once the game scene is entered.
                    new Handler().postDelayed(()->{

                        // ---- notification ---- start ----
                        Activity activity = AppContext.getInstance().getActivity();
                        if( activity != null) {
                            SHNotification.createNotificationDefaultChannel(activity);
                        }
                        // ---- notification ---- end ----
                          
                    },500);
                }
            }
        });

        // AppsFlyer Conversion Data Listener
        DGAppsFlyer.shared().registerConversionDataListener(new DGAFConversionListener() {
            // A second attribution route that serializes the map it is given, unlike the helper
            // listener, which re-reads the shared data. A null map sends nothing, and failures are
            // not reported to Unity.
            @Override
            public void onAFConversionSuccess(Map<String, Object> conversionData) {
                if (conversionData != null) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("key", "attribution");
                        JSONObject data = new JSONObject(conversionData);
                        obj.put("data", data);
                        UnityMessenger.onDataDidChange(obj.toString());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onAFConversionFailure(String s) {

            }
        });
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/ixnotia/android/unity/GlobalApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        String processName=AppUtil.getProcessName(this);
        if(!TextUtils.isEmpty(processName)&&!getApplicationInfo().packageName.equals(processName)){
            super.onCreate();
            return;
        }
        // Must precede super.onCreate, since the base setup runs after these values are set.
        setData(UnityPlayerActivity.class.getName() ,false,BuildConfig.VERSION_NAME,BuildConfig.VERSION_CODE);
        super.onCreate();

        // These run only after super.onCreate, so the base setup is complete first.
        initRes();
        addListeners();
        UnityGame.setContext();

        // Growth gets the same version name and code passed to setData. The review manager's show
        // and load results are forwarded to Unity.
        Growth.INSTANCE.init(BuildConfig.VERSION_NAME,BuildConfig.VERSION_CODE);
        MeltenoReviewManager.INSTANCE.init(UnityMessenger::onGoogleReviewShowResult,UnityMessenger::onGoogleReviewLoadResult);
    }
}
