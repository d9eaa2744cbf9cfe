// Stand-in for the maker's AdMob mediation helper.
package com.melteno.admobmediationcombine

import android.content.Context
import android.util.Log

object AdmobMediationHelper {
    fun init(context: Context, isAgreeGDPR: Boolean) {
        Log.d("AdMob", "init, GDPR consent $isAgreeGDPR")
    }
}
