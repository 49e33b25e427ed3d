/*
 * Serializable parameters where only wid is required; contract, symbol and address default to
 * empty strings.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetWalletCoinParams(
    var wid: String,
    var contract: String = "",
    var symbol: String = "",
    var address: String = ""
) : Serializable
