/*
 * Serializable data class holding three nullable, read-only string fields.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetParams(
   val chainId: String?,
   val address: String?,
   val contractAddress: String?,
) : Serializable
