/*
 * Serializable data class pairing nullable chainId and mnemonic strings.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GetPrivateKeyParams(
   val chainId: String?,
   val mnemonic: String?,
) : Serializable
