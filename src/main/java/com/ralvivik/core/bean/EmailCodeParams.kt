/*
 * Serializable, mutable holder of vcode, text, type and account; every field defaults to empty, so
 * a no-argument constructor exists.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EmailCodeParams(
    var vcode: String = "",
    var text: String = "",
    var type: String = "",
    var account: String = ""
) : Serializable
