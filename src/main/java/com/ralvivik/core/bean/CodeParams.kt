/*
 * Serializable parameters needing an address, with optional chain id and block number.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep

@Keep
data class CodeParams(val chainId: String?, val address: String, val blockNumber : String?):java.io.Serializable{
}
