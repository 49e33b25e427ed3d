/*
 * Languages as lowercase codes; ChainConfig.toJson sends the code under "language".
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class Language(val language: String) {
    ZH("zh"),
    EN("en"),
    KO("ko")
}
