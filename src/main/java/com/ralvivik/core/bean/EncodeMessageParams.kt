/*
 * Carries a message and a nullable password that defaults to an empty string.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EncodeMessageParams(
    val message: String,
    var password: String? = ""
) : Serializable
