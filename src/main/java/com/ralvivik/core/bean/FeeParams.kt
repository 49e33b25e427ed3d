/*
 * Bundles six nullable read-only strings into one Serializable data class, kept by @Keep.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FeeParams(
   val chainId: String?,
   val from: String?,
   val to: String?,
   val value: String?,
   val decimals: String?,
   val data: String?,
) : Serializable
