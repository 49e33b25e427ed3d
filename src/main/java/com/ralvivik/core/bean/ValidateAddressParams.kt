/*
 * Serializable pair of a chain id and an address to validate; either may be null.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ValidateAddressParams(
    val chainId: String?, val address: String?
) : Serializable
