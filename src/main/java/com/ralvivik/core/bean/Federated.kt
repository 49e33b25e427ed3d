/*
 * Keeps a wid with shard and Coin lists, all empty by default. It is not a data class, so equality
 * is by identity.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Federated(
    var wid: String? = "",
    var shards: MutableList<String> = mutableListOf(),
    var wallets: MutableList<Coin> = mutableListOf(),
) : Serializable
