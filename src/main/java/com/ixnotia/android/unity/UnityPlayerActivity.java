/*
 * Hosts the Unity player as the task-root activity. It builds the UnityPlayer view before the
 * GameActivity base onCreate, which gets it back through getContentView. Lifecycle, memory,
 * configuration, focus, key and touch events are forwarded to the player, and SDK setup is driven
 * by callbacks: billing initialization starts IAP, the remote config listener sets up the consent
 * prompt, and onIP, once the country is known, sets DMA status, ads and toolkits. Launches and
 * resumes opened from a push are tracked, and notification permission is reported as a super
 * property at most twice per activity instance.
 */
package com.ixnotia.android.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cocos2d.melteno.template.SHNotification;
import com.degoo.diguogameshow.AppConfig;
import com.degoo.diguogameshow.CloudClient;
import com.degoo.diguogameshow.FGHelper;
import com.degoo.diguogameshow.googlepay.GooglePayRequest;
import com.melteno.analytics.thinkingdata.TALabel;
import com.melteno.appsflyerhelper.DGAppsFlyerHelper;
import com.melteno.bean.BaseGooglePayInterface;
import com.melteno.common.AppContext;
import com.melteno.common.util.PrivacyUtil;
import com.melteno.googlead.common.model.DGAdSettings;
import com.melteno.googlead.common.model.DGAdSettingsBuilder;
import com.melteno.helper.TaichiHelper;
import com.melteno.helper.ToolKitHelper;
import com.melteno.privacy.DgCMP;
import com.melteno.privacy.PrivacyManager;
import com.melteno.sdk.TA;
import com.melteno.tactic.owl.base.OwlGopherTactic;
import com.melteno.unity.imp.UnityIapImpl;
import com.engin.GameActivity;
import com.unity.melteno.UnitySta;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends GameActivity implements IUnityPlayerLifecycleEvents {

    /**
     * Created in onCreate only when this activity is the task root. onDestroy is the only method
     * that checks it for null.
     */
    protected UnityPlayer mUnityPlayer;

    @Override protected ViewGroup getContentView(){
        return mUnityPlayer;
    }
    /**
     * Work meant for the render thread is posted to the UI thread through FGHelper.
     */
    @Override protected void runOnRenderThread(Runnable runnable){
        FGHelper.runOnUIThread(runnable);
    }

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState){
        // An instance that is not the task root finishes at once, so only one Unity player is
        // created. super.onCreate is still called first because Android throws if an activity's
        // onCreate never reaches the base.
        if(!isTaskRoot()){
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From Android 9, content is laid out into the display cutout along the short edges.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The "unity" extra passes through the updateUnityCommandLineArguments hook and is written
        // back before the player is constructed. A subclass override therefore changes the intent
        // the player is built from.
        String cmdLine=updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity",cmdLine);
        mUnityPlayer=new UnityPlayer(this,this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The base onCreate runs after the player is the content view, because getContentView
        // returns mUnityPlayer.
        super.onCreate(savedInstanceState);

        // A push launch is tracked only when it carries content and the TA label is on. It is
        // tagged "launch" here and "resume" in onNewIntent.
        String content=SHNotification.getContent(getIntent());
        if(!TextUtils.isEmpty(content)&&TA.isOn(TALabel.DEFAULT.toString())){
            JSONObject prop=new JSONObject();
            try{
                prop.put("push_content",content);
                prop.put("resume_type","launch");
            }catch(JSONException e){
            }
            TA.track(TALabel.DEFAULT.toString(),"resume_by_push",prop);
        }

        requestRemoteConfig();
        CloudClient.setDebug(AppContext.getInstance().isDebug());  //---cloud---

        // ---- iap ---- start ----
        GooglePayRequest.setInitializedCallback(new BaseGooglePayInterface() {
            @Override
            public void onInitialized(String sign, String productId) {
                initIap(new UnityIapImpl());
            }
        });
        // ---- iap ---- end ----

        // ----cmp---- start ----
        AppConfig.addListener(success-> {
            // The success flag is ignored and the settings are read with defaults: prompt off and
            // 0 times. The times value is stored as a float and truncated, so 2.7 becomes 2.
            // Consent setup is then posted to the UI thread.
            boolean cmp_on=AppConfig.getGameFunctionSetting(UnityPlayerActivity.this,"ad_cmp_on",false);
            int cmp_continues_times=(int)AppConfig.getGameFunctionSetting(UnityPlayerActivity.this,"ad_cmp_continues_times",0f);

            runOnUiThread(()-> {
                PrivacyManager.getInstance().initCMP(UnityPlayerActivity.this,cmp_on,cmp_continues_times);
                PrivacyManager.getInstance().setCMPListener(new DgCMP.CMPListener(){
                    @Override
                    public void onCMPShow(boolean firstTime){
                        try{
                            JSONObject data=new JSONObject();
                            data.put("show_order",firstTime?"first":"later");
                            TA.track(TALabel.DEFAULT.toString(),"android_cmp_show",data);
                        }catch(Exception ignored){}
                    }
                    @Override
                    public void onCMPDismiss(boolean becauseUserChoice){
                        try{
                            JSONObject data=new JSONObject();
                            data.put("android_cmp_choice",becauseUserChoice?"consent":"notConsent");
                            TA.track(TALabel.DEFAULT.toString(),"android_cmp_choice",data);
                        }catch(Exception ignored){}
                    }
                });
            });
        });
        // ----cmp---- end----
    }
    @Override protected void onStart(){
        super.onStart();
        mUnityPlayer.onStart();
    }
    /**
     * Unloading Unity sends the task to the background. Quitting Unity kills this whole process.
     */
    @Override public void onUnityPlayerUnloaded(){
        moveTaskToBack(true);
    }
    @Override public void onUnityPlayerQuitted(){
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent){
        // A non-root instance leaves the current intent and player untouched. Otherwise the new
        // intent replaces the stored one before the player and the push tracking read it.
        if(!isTaskRoot()){
            super.onNewIntent(intent);
            return;
        }
        setIntent(intent);
        mUnityPlayer.newIntent(intent);

        String content=SHNotification.getContent(getIntent());
        if(!TextUtils.isEmpty(content)&&TA.isOn(TALabel.DEFAULT.toString())){
            JSONObject prop=new JSONObject();
            try{
                prop.put("push_content",content);
                prop.put("resume_type","resume");
            }catch(JSONException e){
            }
            TA.track(TALabel.DEFAULT.toString(),"resume_by_push",prop);
        }
    }

    @Override protected void onDestroy(){
        if(mUnityPlayer!=null) mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onPause(){
        super.onPause();
        mUnityPlayer.onPause();
    }

    /**
     * The counter and dirty flag limit notification-permission reporting. Starting at 0 and true,
     * the first resume with TA initialized reports and sets 1 and false. The next stop sets the
     * flag back to true, and the next resume reports and sets 2. After that, stops leave the flag
     * false. If TA is not initialized yet, the flag stays true and the next resume tries again.
     */
    private int is_push_enabled_times=0;
    private boolean is_push_enabled_dirty=true;
    @Override protected void onResume(){
        super.onResume();
        if(is_push_enabled_dirty&&TA.isInitialized()){
            is_push_enabled_times++;
            is_push_enabled_dirty=false;
            JSONObject props=new JSONObject();
            try {
                props.put("is_push_enabled",SHNotification.isNotificationSysOn(this));
            } catch (JSONException e) {
            }
            TA.setSuperProperties(TALabel.DEFAULT.toString(), props);
        }
        mUnityPlayer.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 1.冷启动后第一次切到后台设置is_push_enabled_dirty为true
        // 2.冷启动后只有在第一次和第二次修改is_push_enabled时才修改is_push_enabled_dirty
        // 3.与onResume方法配合，只有在is_push_enabled_dirty为true的时候才会进行逻辑
        if(is_push_enabled_times<2){
            is_push_enabled_dirty = true;
        }
        mUnityPlayer.onStop();
    }

    @Override
    public void onIP(String ip, String country, boolean status) {
        super.onIP(ip, country, status);
        DGAppsFlyerHelper.INSTANCE.setDMAStatus(this, PrivacyUtil.isEEAUser(country));
        // ---- ad ---- start ----
        DGAdSettings adSettings = new DGAdSettingsBuilder().isDebuggerEnabled(AppContext.getInstance().getAppConfig().isDebug()).build();
        initAd(new OwlGopherTactic(), adSettings);
        // ---- ad ---- end ----
        // ---- toolkit ---- start ----
        ToolKitHelper.init(getApplication(),getCountryCode(), UnitySta.getAppActivateTime());
        TaichiHelper.init(getApplication(),getCountryCode(), UnitySta.getAppActivateTime());
        // ---- toolkit ---- end ----
    }

    @Override public void onLowMemory(){
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level){
        super.onTrimMemory(level);
        // Only the critical running level is treated as low memory for Unity.
        if(level==TRIM_MEMORY_RUNNING_CRITICAL){
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        // Hides the system UI again each time the window regains focus.
        if(hasFocus){
            hideSystemUI();
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event){
        // ACTION_MULTIPLE key events go straight to Unity. Other key events take normal dispatch,
        // which reaches the onKeyDown and onKeyUp overrides that also forward to the player.
        if(event.getAction()==KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode,KeyEvent event){
        return mUnityPlayer.onKeyUp(keyCode,event);
    }

    @Override public boolean onKeyDown(int keyCode,KeyEvent event){
        return mUnityPlayer.onKeyDown(keyCode,event);
    }

    @Override public boolean onTouchEvent(MotionEvent event){
        return mUnityPlayer.onTouchEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event){
        return mUnityPlayer.onGenericMotionEvent(event);
    }

    /**
     * Returns the arguments unchanged. This is the hook subclasses override to edit the Unity
     * command line before the player is created.
     */
    protected String updateUnityCommandLineArguments(String cmdLine){
        return cmdLine;
    }

}
