// Stand-in for the maker's AppLovin MAX helper: no ad server, it succeeds with the device's country.
package com.melteno.applovinadapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.applovin.sdk.AppLovinSdkConfiguration
import com.melteno.googlead.common.fundation.json.SingleResultCallback
import java.util.Locale

object ApplovinHelper {
    fun init(context: Context, hasUserConsent: Boolean, callback: SingleResultCallback<AppLovinSdkConfiguration>) {
        Log.d("AppLovin", "init, user consent $hasUserConsent")
        Handler(Looper.getMainLooper()).post { callback.onSuccess(AppLovinSdkConfiguration(Locale.getDefault().country)) }
    }
}
