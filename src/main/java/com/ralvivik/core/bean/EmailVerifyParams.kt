/*
 * Holds an account and verification code, both defaulting to empty strings.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EmailVerifyParams(
    var vcode: String = "",
    var account: String = ""
) : Serializable
