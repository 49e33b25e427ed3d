/*
 * Serializable wrapper around a list of Coin entries, kept by @Keep from shrinking.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Chain(
    var items: List<Coin>,
) : Serializable
