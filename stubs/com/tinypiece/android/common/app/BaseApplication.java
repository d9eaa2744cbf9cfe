// Stand-in for the maker's application base: sets up AppContext and TA, then attribution in the main process.
package com.tinypiece.android.common.app;

import android.app.Application;
import android.text.TextUtils;

import com.melteno.common.AppContext;
import com.melteno.common.util.AppUtil;
import com.melteno.sdk.TA;

public class BaseApplication extends Application {

    public void setData(String launchActivity, boolean debug, String versionName, int versionCode) {
        AppContext.getInstance().setAppConfig(new AppContext.AppConfig(debug, versionName, versionCode));
    }

    @Override public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        TA.init(this);
        String processName = AppUtil.getProcessName(this);
        if (TextUtils.isEmpty(processName) || getPackageName().equals(processName)) {
            initAttributionSdk();
        }
    }

    protected void initAttributionSdk() {
    }
}
