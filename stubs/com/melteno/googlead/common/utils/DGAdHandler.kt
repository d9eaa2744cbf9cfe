// Stand-in for the maker's ad exception handler.
package com.melteno.googlead.common.utils

object DGAdHandler {

    fun interface ExceptionHandler {
        fun onAdException(e: Exception)
    }

    var exceptionHandler: ExceptionHandler? = null

    fun onException(message: String) {
        DGAdLog.d("DGAdHandler", message)
        exceptionHandler?.onAdException(IllegalStateException(message))
    }
}
