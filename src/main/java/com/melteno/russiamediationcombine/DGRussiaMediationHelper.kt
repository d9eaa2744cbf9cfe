/*
 * Logs literal version strings for its own package and the yandex, taurusx and vk entries through
 * DGAdLog.d under one tag; it takes no input and starts no SDK, and each call logs them again.
 */
package com.melteno.russiamediationcombine

import com.melteno.googlead.common.utils.DGAdLog

object DGRussiaMediationHelper {

    private const val VERSION_TAG = "version"

    fun init() {
        DGAdLog.d(VERSION_TAG, "russia mediation combine自家封装版本 : 1.0.1-maxPartUpdate")

        DGAdLog.d(VERSION_TAG, "yandex自家封装版本 : 7.9.0.1.0-maxPartUpdate")
        DGAdLog.d(VERSION_TAG, "yandex版本 : 7.9.0.1")

        DGAdLog.d(VERSION_TAG, "taurusx自家封装版本 : 1.6.3.1.0-maxPartUpdate")
        DGAdLog.d(VERSION_TAG, "taurusx adapter版本 : 1.6.3.1")
        DGAdLog.d(VERSION_TAG, "taurusx版本 : 1.6.3")

        DGAdLog.d(VERSION_TAG, "vk自家封装版本 : 5.23.0.0.0-batchUpdate")
        DGAdLog.d(VERSION_TAG, "vk版本 : 5.23.0.0")
    }
}
