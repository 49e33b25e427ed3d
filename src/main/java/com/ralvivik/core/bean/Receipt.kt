/*
 * Holds receipt fields, mostly as strings that default to empty, so an unfilled instance reads as
 * blank values with status false and logs null rather than failing.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Receipt(
    var status: Boolean = false,
    var transactionHash: String = "",
    var transactionIndex: String = "",
    var blockHash: String = "",
    var blockNumber: String = "",
    var contractAddress: String = "",
    var cumulativeGasUsed: String = "",
    var gasUsed: String = "",
    var logs: Array<Any?>? = null
): Serializable
