/*
 * Exception carrying a numeric code and message, which toString prints in place of the default
 * text.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep

@Keep
class BeFiException(val code: Int, val msg: String) : Exception() {
    //重写toString方法
    override fun toString(): String {
        return "BeFiException(code=$code, msg='$msg')"
    }
}
