/*
 * Currencies whose string equals the constant name; ChainConfig.toJson sends it.
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class Currency(val currency: String) {
    CNY("CNY"),
    USD("USD"),
    KRW("KRW")
}
