/*
 * Units sent as "cs" by ChainConfig.toJson; values equal constant names.
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class Unit(val unit: String) {
    USDT("USDT"),
    USD("USD")
}
