/*
 * Bundles shard strings, wallet list, wallet name, PIN, password and federated parameters; Java
 * serialization of it succeeds only if Coin and FederatedParams are serializable too.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RestoreWeb2Params(
    var shards: List<String>,
    var wallets: List<Coin>,
    var walletName: String,
    var walletPin: String,
    var password: String,
    var federatedParams: FederatedParams
): Serializable
