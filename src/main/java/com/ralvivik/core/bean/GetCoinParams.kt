package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 *@fun : 币种
 */
@Keep
data class GetCoinParams(
   var chainId: String = "",
   var contract: String = "",
   var symbol: String = ""
) : Serializable
