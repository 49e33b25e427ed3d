package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 交易记录列表数据
 */
@Keep
data class Transaction(
    var items: MutableList<TransactionRecord>
) : Serializable
