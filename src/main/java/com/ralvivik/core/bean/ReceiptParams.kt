/*
 * Identifies a receipt lookup by a required hash and a chain id that may be null.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ReceiptParams(
    val chainId: String?,
    val hash:String
) : Serializable
