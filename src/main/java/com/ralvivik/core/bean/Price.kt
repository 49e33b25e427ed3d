/*
 * Serializable wrapper around a single price string that defaults to empty.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Price(var price:String="") : Serializable
