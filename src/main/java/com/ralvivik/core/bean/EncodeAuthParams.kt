/*
 * Pairs a message with a uuid; both are required and immutable.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EncodeAuthParams(
    val message: String,
    val uuid: String
) : Serializable
