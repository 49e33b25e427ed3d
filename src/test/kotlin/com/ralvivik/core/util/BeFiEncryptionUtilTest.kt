/*
 * Checks BeFiEncryptionUtil's request signature. signForHttp gets a map with a list value, a
 * nonce, a key and an algorithm name, and the net_sign in its output is compared with fixed
 * digests; md5 is checked on its own.
 */
package com.ralvivik.core.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeFiEncryptionUtilTest {
    // Worked out with Python's hashlib: md5("a=1,2&b=2&nonce=n1&key") + "/nonce=n1", then hashed.
    private fun sign(type: String?) = Regex("net_sign=([0-9a-f]+);").find(
        BeFiEncryptionUtil.signForHttp(hashMapOf("b" to "2", "a" to listOf("1", "2")), "n1", "key", type)
    )!!.groupValues[1]

    @Test
    fun signsWithEachAlgorithm() {
        assertEquals("fbd0cbbc557fedaed8923f1bab447f616a89ae6e", sign("sha1"))
        assertEquals("f62148d0c7712659d326d70b1954748b6b7676dd844d25a8a703ad97", sign("sha224"))
        assertEquals("837a20abbb7e4e5435bda21fbe916ccc8d28b453e0567c7e24cd6a3ac18056fc", sign("sha256"))
        // An unlisted "sha512" and a null type both give the sha1 signature.
        assertEquals(sign("sha1"), sign("sha512"))
        assertEquals(sign("sha1"), sign(null))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BeFiEncryptionUtil.md5("abc"))
    }
}
