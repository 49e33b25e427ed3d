/*
 * Holds one transfer request as nullable strings; contractAddress defaults to empty when omitted
 * but can still be passed null.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TransactionParams(
    val chainId: String?,
    val from: String?,
    val to: String?,
    val sign: String?,
    val value: String?,
    val contractAddress: String? = ""
) : Serializable
