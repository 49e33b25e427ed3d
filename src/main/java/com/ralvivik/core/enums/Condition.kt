/*
 * Conditions mapped to lowercase strings: all, out, in and fail.
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class Condition(val condition: String) {
    ALL("all"),
    OUT("out"),
    IN("in"),
    FAIL("fail")
}
