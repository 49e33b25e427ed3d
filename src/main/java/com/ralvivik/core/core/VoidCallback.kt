/*
 * Callback that signals completion with no result data, or reports an error.
 */
package com.ralvivik.core.core

import androidx.annotation.Keep

@Keep
interface VoidCallback : ErrorCallback {
    fun onResult()
}
