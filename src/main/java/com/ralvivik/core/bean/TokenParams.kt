package com.ralvivik.core.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 代币分页查询参数
 */
@Keep
data class TokenParams(
    var page: Int,          //   页码
    var size: Int,          //  条数
    var chainId: String     //  链id
) : Serializable
