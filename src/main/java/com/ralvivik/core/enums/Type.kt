/*
 * Two kinds, CHAIN and COIN, each mapped to its own name.
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class Type(val type: String) {
    CHAIN("CHAIN"),
    COIN("COIN")
}
