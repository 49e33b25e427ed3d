/*
 * Shared error hook that the chain, result and void callbacks extend.
 */
package com.ralvivik.core.core

import androidx.annotation.Keep

@Keep
interface ErrorCallback {
    fun onError(error: Exception)
}
