/*
 * Immutable, serializable bundle of wid, address, private key and wallet PIN, tied to one EChain
 * value.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import com.ralvivik.core.enums.EChain
import java.io.Serializable

@Keep
data class InitChainParams(
    val wid: String,
    val address: String,
    val privateKey: String,
    val walletPin: String,
    val EChain: EChain
) : Serializable
