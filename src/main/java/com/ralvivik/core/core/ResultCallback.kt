/*
 * Generic callback whose onResult receives the result as Any, alongside onError.
 */
package com.ralvivik.core.core

import androidx.annotation.Keep

@Keep
interface ResultCallback<T> : ErrorCallback {
    fun onResult(data: Any)
}
