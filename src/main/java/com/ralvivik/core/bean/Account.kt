/*
 * Holds one account's address, key strings and optional mnemonic, each defaulting to empty or
 * null.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep

@Keep
class Account(
        var address: String = "",
        var privateKey: String = "",
        var publicKey: String = "",
        var mnemonic: Mnemonic? = null,
):java.io.Serializable{
}
