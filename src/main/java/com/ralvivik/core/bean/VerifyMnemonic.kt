/*
 * Mutable, serializable pair of a num string and a word; toString shows both.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VerifyMnemonic(var num: String, var word: String) : Serializable {

    override fun toString(): String {
        return "VerifyMnemonic(num='$num', word='$word')"
    }
}
