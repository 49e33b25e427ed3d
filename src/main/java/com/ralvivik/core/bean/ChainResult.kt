package com.ralvivik.core.bean

import androidx.annotation.Keep

@Keep
class ChainResult<T> {
    var code: Number = 0
    var message: String = ""
    var data: T? = null

    fun parser(map: Map<String, Any>?): ChainResult<T> {
        if (map != null) {
            // Throws if code or msg is missing or mistyped; data stays unset.
            this.code = (map["code"] as Number)
            this.message = map["msg"] as String
        }
        return this
    }
}
