/*
 * Carries a method name with an optional array of positional arguments; params may be null, and
 * data-class equality compares that array by reference, not by contents.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RPCParams(
    var method: String,
    var params: Array<Any?>?
): Serializable
