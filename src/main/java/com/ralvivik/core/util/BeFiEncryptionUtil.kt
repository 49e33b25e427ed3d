/*
 * Builds a signed cookie-style header string for HTTP requests. signForHttp joins the parameters
 * and the nonce into a sorted "key=value&" string, MD5-hashes it with appKey, appends "/nonce=",
 * then hashes again with SHA-1, SHA-224 or SHA-256. getCookie wraps that signature with fixed
 * constants, app version and screen data into one semicolon-separated string. All hash helpers
 * encode the UTF-8 digest as lowercase hex through toHex.
 */
package com.ralvivik.core.util

import com.ralvivik.core.constant.BeFiConstants
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import java.security.MessageDigest

object BeFiEncryptionUtil {

    /**
     * net网络请求 签名
     */
    fun signForHttp(
        params: HashMap<String, Any>,
        nonce: String,
        appKey: String,
        type: String? = "sha1"
    ): String {
        val tempList = ArrayList<String>()
        params.forEach {
            val t = it.value
            // List values become comma-joined, so [1,2] gives "1,2". Any other value is turned
            // into text by string templating.
            val v =
                if (t is List<*>) t.joinToString(",") else t
            tempList.add(it.key + '=' + v)
        }
        tempList.add("nonce=$nonce")
        // Whole "key=value" strings are sorted, so the result does not depend on HashMap iteration
        // order.
        tempList.sort()
        var tempString = ""
        // Every entry, the last included, ends in '&': {b=2, a=[1,2]} with nonce n1 gives
        // "a=1,2&b=2&nonce=n1&", then appKey is appended.
        tempList.forEach { s ->
            tempString += "$s&"
        }
        // The MD5 result is 32 hex chars, for example "…&nonce=n1&" plus appKey hashed to one
        // 32-char string.
        tempString = md5(tempString + appKey)
        tempString += "/nonce=$nonce"
        // Any type other than "sha224" or "sha256", null included, falls through to SHA-1. The
        // outputs are 40, 56 or 64 hex chars.
        tempString = when (type) {
            "sha224" -> {
                sha224(tempString)
            }
            "sha256" -> {
                sha256(tempString)
            }
            else -> {
                sha1(tempString)
            }
        }
        return getCookie(nonce, tempString)
    }

    private fun getCookie(nonceValue: String, signature: String): String {
        val currency = "currency=${BeFiConstants.CURRENCY};"
        val language = "language=${BeFiConstants.LANGUAGE};"
        // Every field ends with ';'.
        val nonce = "nonce=${nonceValue};"
        val appid = "appid=${BeFiConstants.APPID};"
        val merchantId = "merchantId=;"
        val uuid = "uuid=${BeFiConstants.UUID};"
        val platform = "platform=android;"
        val client_v = "client_v=${AppUtils.getAppVersionName()};"
        val client_c = "client_c=${AppUtils.getAppVersionCode()};"
        // Width comes first, for example "resolution=1080x2400;".
        val resolution = "resolution=${ScreenUtils.getScreenWidth()}x${ScreenUtils.getScreenHeight()};"
        val source = "source=google;"
        val cs = "cs=${BeFiConstants.UNIT};"
        val sign = "net_sign=${signature};"

        // The order of fields is fixed, and the nonce field appears both after language and just
        // before net_sign.
        return currency + language + nonce + appid + merchantId + uuid + platform + client_v + client_c + resolution + source + cs + nonce + sign
    }

    /**
     * MD5加密
     */
    fun md5(input: String): String {
        val md5 = MessageDigest.getInstance("MD5")
        return toHex(md5.digest(input.toByteArray(charset = Charsets.UTF_8)))
    }


    /**
     * SHA1加密
     */
    fun sha1(input: String): String {
        val sha1 = MessageDigest.getInstance("SHA-1")
        return toHex(sha1.digest(input.toByteArray(charset = Charsets.UTF_8)))
    }


    /**
     * SHA224加密
     */
    fun sha224(input: String): String {
        val sha224 = MessageDigest.getInstance("SHA-224")
        return toHex(sha224.digest(input.toByteArray(charset = Charsets.UTF_8)))
    }


    /**
     * SHA256加密
     */
    fun sha256(input: String): String {
        val sha256 = MessageDigest.getInstance("SHA-256")
        return toHex(sha256.digest(input.toByteArray(charset = Charsets.UTF_8)))
    }


    /**
     * 密文转十六进制
     */
    private fun toHex(byteArray: ByteArray): String {
        return with(StringBuilder()) {
            byteArray.forEach {
                // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives
                // "ff" rather than "ffffffff".
                val hex = it.toInt() and (0xFF)
                val hexStr = Integer.toHexString(hex)
                // Single-digit values get a leading "0" so every byte is two chars, for example 10
                // gives "0a".
                if (hexStr.length == 1) {
                    append(0).append(hexStr)
                } else {
                    append(hexStr)
                }
            }
            toString()
        }
    }

}
