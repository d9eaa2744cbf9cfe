// Stand-in for the maker's AppsFlyer helper: fed by DGAppsFlyer's conversion results.
package com.melteno.appsflyerhelper

import android.content.Context
import android.util.Log
import com.melteno.appsflyer.DGAFConversionListener
import com.melteno.appsflyer.DGAppsFlyer
import org.json.JSONObject

object DGAppsFlyerHelper {

    interface Listener {
        fun onAFConversionSuccess(newDeeplinkData: JSONObject, conversionData: Map<String, Any>)
        fun onAFConversionFailure(error: String)
    }

    fun init(debug: Boolean, isFirstInstall: Boolean, listener: Listener) {
        Log.d("AppsFlyer", "helper init, debug $debug, first install $isFirstInstall")
        DGAppsFlyer.shared().registerConversionDataListener(object : DGAFConversionListener {
            override fun onAFConversionSuccess(conversionData: MutableMap<String, Any>?) {
                val data = conversionData ?: emptyMap()
                listener.onAFConversionSuccess(JSONObject(data), data)
            }

            override fun onAFConversionFailure(error: String) {
                listener.onAFConversionFailure(error)
            }
        })
    }

    fun setDMAStatus(context: Context, isEEAUser: Boolean) {
        Log.d("AppsFlyer", "DMA status, EEA user $isEEAUser")
    }
}
