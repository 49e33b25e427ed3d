/*
 * Bundles five nullable read-only strings into one Serializable data class value.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GenerateTransferParams(
   val chainId: String?,val privateKey: String?,val to: String?,val value: String?,val contractAddress: String?
) : Serializable
