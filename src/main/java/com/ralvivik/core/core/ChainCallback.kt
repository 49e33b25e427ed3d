/*
 * Callback that receives a nullable string-keyed map result, plus onError.
 */
package com.ralvivik.core.core

import androidx.annotation.Keep

@Keep
interface ChainCallback : ErrorCallback {
    fun onResult(data: Map<String, Any>?)
}
