/*
 * Serializable phrase with optional path and locale, all defaulting to empty strings.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
 class Mnemonic(
    var phrase: String = "",
    var path: String = "",
    var locale: String = ""
): Serializable {
    /**
     * Only the phrase is returned, so string templates and logging omit path and locale.
     */
    override fun toString(): String {
        return phrase
    }
}
