/*
 * A plain class, not a data class, so equality compares identity and no copy or toString is
 * generated.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Default(
    val result: Boolean,
    val auth: String
) : Serializable
