/*
 * Serializable value string with a nullable decimals count that defaults to -1.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep

data class HexParams(
    var value:String,
    var decimals:Int? = -1) : Serializable
