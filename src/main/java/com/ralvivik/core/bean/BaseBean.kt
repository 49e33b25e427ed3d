/*
 * Generic response wrapper pairing a message and status code, default 200, with a typed payload.
 */
package com.ralvivik.core.bean

import androidx.annotation.Keep

@Keep
data class BaseBean<T>(val msg: String = "", val code: Int = 200, var data: T) {

}
