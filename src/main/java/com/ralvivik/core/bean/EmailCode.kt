/*
 * Serializable holder whose data and text both default to empty, so it can be built with no
 * arguments.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EmailCode(
    var data: String = "",
    var text: String = ""
) : Serializable
