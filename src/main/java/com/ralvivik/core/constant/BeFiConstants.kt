/*
 * Process-wide settings kept in a companion object; each is a var that any caller may reassign at
 * run time.
 */
package com.ralvivik.core.constant

class BeFiConstants {
    companion object {
        var BASE_URL: String = "http://203.0.113.1:9007"

        var APPID: String = ""
        var APPKEY: String = ""
        var UUID: String = ""
        var CURRENCY: String = "USD"
        var LANGUAGE: String = "en"
        var UNIT: String = "USDT"
    }
}
