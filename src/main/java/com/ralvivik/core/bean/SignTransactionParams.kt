package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 签名
 */
@Keep
data class SignTransactionParams(
    val chainId: String?,           // 链id               必传
    val privateKey: String?,        // 加密钱包私钥字符串     必传
    val to: String?,                // 转入钱包地址          必传
    val value: String?,              // 交易数值           必传
    val decimals: Int? = 18,        // 交易精度           默认为18
    val gasPrice: String?,          // gas 费用        必传
    val gasLimit: String?,          // 消耗的最大燃料限制    必传
    val nonce : String?,            // nonce             必传
    val inputData: String? = "",    // 数据              默认为空
    val contractAddress: String? = "",  // 链上合约地址      默认为空
) : Serializable
