/*
 * Starts the Amazon integration when an app key is supplied, then logs fixed version strings for
 * each bundled ad network under a single tag through DGAdLog.d.
 */
package com.melteno.middlemediationcombine

import android.content.Context
import android.text.TextUtils
import com.melteno.amazonadapter.AmazonHelper
import com.melteno.googlead.common.utils.DGAdLog

object DGMiddleMediationHelper {

    private const val VERSION_TAG = "version"

    fun init(context: Context, amazonAppKey: String?) {
        // TextUtils.isEmpty is true for both null and an empty string, so Amazon setup is skipped
        // in either case; this check keeps the !! below from throwing.
        if (!TextUtils.isEmpty(amazonAppKey)) {
            AmazonHelper.initAmazon(context, amazonAppKey!!)
        }

        // Logging runs whether or not Amazon was set up, and the strings are literals, so they
        // must be edited by hand when a network changes.
        DGAdLog.d(VERSION_TAG, "middle mediation combine自家封装版本 : 1.0.2-maxPartUpdate")

        DGAdLog.d(VERSION_TAG, "amazon自家封装版本 : 9.10.2.0.0-batchUpdate")
        DGAdLog.d(VERSION_TAG, "amazon adapter版本 : 9.10.2.0")
        DGAdLog.d(VERSION_TAG, "amazon aps版本 : 9.10.2")

        DGAdLog.d(VERSION_TAG, "fyber自家封装版本 : 8.3.5.0.0-batchUpdate")
        DGAdLog.d(VERSION_TAG, "fyber版本 : 8.3.5.0")

        DGAdLog.d(VERSION_TAG, "mintegral自家封装版本 : 16.8.61.1.0-batchUpdate")
        DGAdLog.d(VERSION_TAG, "mintegral版本 : 16.8.61.1")

        DGAdLog.d(VERSION_TAG, "unityads自家封装版本 : 4.12.4.0.0-batchUpdate")
        DGAdLog.d(VERSION_TAG, "unityads版本 : 4.12.4.0")

        DGAdLog.d(VERSION_TAG, "pubmatic自家封装版本 : 4.4.0.1.0-maxPartUpdate")
        DGAdLog.d(VERSION_TAG, "pubmatic版本 : 4.4.0.1")

        DGAdLog.d(VERSION_TAG, "bidmachine自家封装版本 : 3.2.1.0.0-maxPartUpdate")
        DGAdLog.d(VERSION_TAG, "bidmachine版本 : 3.2.1.0")
    }
}
