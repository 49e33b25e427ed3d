/*
 * Serializable message holder whose password is nullable and defaults to an empty string.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DecodeMessageParams(
    val message: String,
    var password: String? = ""
) : Serializable
