/*
 * Describes one contract method call by chain, contract address and string arguments, with an ABI
 * list that defaults to empty.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class EncodeERC20ABIParams(
    val chainId: String,
    val contractMethod: String,
    val contractAddress : String,
    val params: ArrayList<String>,
    val abi : ArrayList<Map<String, Any>> = arrayListOf()
) : Serializable
