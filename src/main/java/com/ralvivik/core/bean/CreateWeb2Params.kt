/*
 * Serializable, mutable holder that groups a mnemonic, a wallet list, a name, a PIN, a password
 * and federated settings into one argument.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CreateWeb2Params(
    var mnemonic: String,
    var wallets: List<Coin>,
    var walletName: String,
    var walletPin: String,
    var password: String,
    var federatedParams: FederatedParams
) : Serializable
