/*
 * Ties a coin to a wallet id; pin defaults to empty, so callers may omit it.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SaveCoinParams(
    var wid: String,
    var pin: String = "",
    var coin: Coin
): Serializable
