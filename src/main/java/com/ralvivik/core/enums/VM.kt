/*
 * VM kinds; only EVM carries a string equal to its own name.
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class VM(val vm: String) {
    EVM("EVM"),
    ALL("")
}
