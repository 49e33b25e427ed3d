package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 签名并发交易
 */
@Keep
data class SignAndTransactionParams(
    val chainId: String?,           // 链id               必传
    val privateKey: String?,        // 加密钱包私钥字符串     必传
    val from: String?,              // 转出钱包地址          必传
    val to: String?,                // 转入钱包地址          必传
    val value: String?,              // 交易数值           必传
    val decimals: Int? = 18,        // 交易精度           默认为18
    val gasPrice: String?,          // gas 费用        必传
    val gasLimit: String?,          // 消耗的最大燃料限制    必传
    val inputData: String? = "",    // 数据              默认为空
    val contractAddress: String? = "",  // 链上合约地址      默认为空
    val walletPin: String? = ""         // 钱包pin          默认为空
) : Serializable
