package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 消息签名
 */
@Keep
data class SignMessageParams(
    val chainId: String?,           // 链id               必传
    val privateKey: String?,        // 加密钱包私钥字符串     必传
    val message: String?            // sign的message   必传
) : Serializable
