/*
 * Serializable data class pairing two nullable strings: chainId and privateKey.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetAddressParams(
   val chainId: String?,
   val privateKey: String?
) : Serializable
