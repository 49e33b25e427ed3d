/*
 * Serializable data class of two mutable, non-null string fields.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetPriceParams(
   var symbol: String,
   var contractAddress:String
): Serializable
