// Stand-in for Play in-app review: a load readies one review, a show uses it.
package com.melteno.googlereview

object MeltenoReviewManager {

    fun interface ResultCallback {
        fun onResult(success: Boolean)
    }

    private var showCallback: ResultCallback? = null
    private var loadCallback: ResultCallback? = null
    private var loaded = false

    fun init(show: ResultCallback, load: ResultCallback) {
        showCallback = show
        loadCallback = load
    }

    fun load() {
        loaded = true
        loadCallback?.onResult(true)
    }

    fun show() {
        showCallback?.onResult(loaded)
        loaded = false
    }
}
