/*
 * Known chains, each pairing a hex-string chainId with contract and symbol strings.
 */
package com.ralvivik.core.enums

import androidx.annotation.Keep

@Keep
enum class EChain(val chainId: String, val contract: String, val symbol: String) {
    ETH("0x1", "ETH", "ETH"),
    BNB("0x38", "BNB", "BNB"),
    MAP("0x58f8", "MAP", "MAP"),
    FTM("0xfa", "FTM", "FTM"),
    /**
     * The only entry whose symbol differs from its contract string.
     */
    KCC("0x141", "KCC", "KCS"),
    CUBE("0x71a", "CUBE", "CUBE"),
    OKT("0x42", "OKT", "OKT"),
    KLAY("0x2019", "KLAY", "KLAY"),
    TRUE("0x4b82", "TRUE", "TRUE"),
    AVAX("0xa86a", "AVAX", "AVAX"),
    MATIC("0x89", "MATIC", "MATIC")
}
