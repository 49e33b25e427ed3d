/*
 * Serializable request parameters for one page of transaction records for a chain and address,
 * filtered by a Condition.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep
import com.ralvivik.core.enums.Condition
import java.io.Serializable

/**
 * Every field is var, so page can change on one instance; contractAddress defaults to empty.
 */
@Keep
data class TransactionRecordParams(
    var page: Int,
    var size: Int,
    var chainId: String,
    var address: String,
    var condition: Condition,
    var contractAddress: String = ""
) : Serializable
