/*
 * Holds credentials, user settings, chains and a server URL, and flattens them via toJson; call
 * addChain and addServer first, as toJson reads those fields when called.
 */
package com.ralvivik.core.core

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils

class ChainConfig(
    var coreFile: String,
    var license: String,
    var appid: String,
    var appkey: String,
    var userConfig: UserConfig
) {
    var chains: MutableMap<String, Any> = mutableMapOf()
    var server: String = ""

    fun addChain(chain: Map<String, Any>) {
        // The key is the map's chainId via toString, so a missing id gives the key "null" and a
        // repeated id replaces the earlier chain.
        chains[chain["chainId"].toString()] = chain
    }

    fun addServer(url: String) {
        server = url
    }

    fun toJson(): Map<String, Any> {
        return mutableMapOf(
            "appid" to appid,
            "appkey" to appkey,
            "chains" to chains,
            "license" to license,
            "server" to server,
            "uuid" to userConfig.uuid,
            "platform" to "android",
            "client_c" to AppUtils.getAppVersionCode().toString(),
            "resolution" to "resolution=${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()}",
            "source" to "google",
            "language" to userConfig.language.language,
            "currency" to userConfig.currency.currency,
            "cs" to userConfig.cs.unit,
            "debug" to false
        )
    }
}
