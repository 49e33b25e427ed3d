/*
 * Serializable pair of chainId and contractAddress, both required, kept intact by @Keep.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetTokenParams (
    var chainId:String,
    var contractAddress:String):Serializable
