// Stand-in for the maker's engagement SDK.
package com.melteno.engage.growth.domain

import android.util.Log

object Growth {
    fun init(versionName: String, versionCode: Int) {
        Log.d("Growth", "init $versionName ($versionCode)")
    }
}
