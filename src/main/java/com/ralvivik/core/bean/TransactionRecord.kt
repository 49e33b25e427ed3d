/*
 * Describes one recorded transaction as Serializable data: block position, gas figures, parties,
 * amount, status and explorer links, all non-null.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Only symbol is var, so it can be reassigned after construction; gas, value and nonce are kept as
 * strings.
 */
@Keep
data class TransactionRecord(
    var symbol: String,
    val blockHash: String,
    val blockNumber: Int,
    val contract: String,
    val from: String,
    val gas: String,
    val gasLimit: Int,
    val gasPrice: String,
    val hash: String,
    val input: String,
    val nonce: String,
    val scanAddressUrl: String,
    val scanUrl: String,
    val timestamp: Long,
    val to: String,
    val type: String,
    val value: String,
    val status: String,
) : Serializable
