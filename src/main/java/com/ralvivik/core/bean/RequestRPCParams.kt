/*
 * Pairs a required chain id with the RPCParams call to send on that chain.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RequestRPCParams(
    val chainId: String,
    var data: RPCParams
): Serializable
