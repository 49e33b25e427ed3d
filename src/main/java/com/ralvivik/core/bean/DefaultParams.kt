/*
 * Serializable wrapper around a single chainId string, which may be null.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DefaultParams(
    val chainId: String?
) : Serializable
