/*
 * Plain mutable pair of strings, both empty by default; equality is by identity.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class GasFee(
   var gasLimit: String = "",
   var gasPrice: String = "",
) : Serializable
