/*
 * Serializable, mutable holder of a shard string list, a password and a wid.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DecodeShardParams(
    var shards: List<String>,
    var password: String,
    var wid: String
) : Serializable
