/*
 * Immutable, serializable pair of a message string and a uuid string.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DecodeAuthParams(
    val message: String,
    val uuid: String
) : Serializable
