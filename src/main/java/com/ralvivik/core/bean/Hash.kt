/*
 * Serializable wrapper around a single hash string that defaults to empty.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Hash(var hash:String="") : Serializable
