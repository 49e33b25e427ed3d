/*
 * Groups shard text, a password and a wid; all three are required and mutable.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EncodeShardParams(
    var shards: String,
    var password: String,
    var wid:String
) : Serializable
