package com.ralvivik.core.net

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils
import com.ralvivik.core.bean.BeFiException
import com.ralvivik.core.constant.BeFiConstants
import com.ralvivik.core.core.ResultCallback
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class BeFiRequesterTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // In an app utilcodex picks up its Application through the provider in its manifest.
        Utils.init(RuntimeEnvironment.getApplication())
        BeFiConstants.BASE_URL = server.url
        BeFiConstants.APPID = "app-1"
    }

    @After
    fun tearDown() = server.close()

    /** What reaches the callback: the JSON handed to onResult, or the BeFiException handed to onError. */
    private fun await(send: (ResultCallback<String>) -> Unit): String {
        val answer = CompletableFuture<String>()
        send(object : ResultCallback<String> {
            override fun onResult(data: Any) {
                answer.complete((data as Result<*>).getOrThrow() as String)
            }

            override fun onError(error: Exception) {
                answer.completeExceptionally(error)
            }
        })
        return answer.get(20, TimeUnit.SECONDS)
    }

    private fun awaitError(send: (ResultCallback<String>) -> Unit): BeFiException =
        try {
            await(send)
            throw AssertionError("no error reached the callback")
        } catch (e: ExecutionException) {
            e.cause as BeFiException
        }

    @Test
    fun getAndPostReturnTheChains() {
        val evm = await { BeFiRequester.sInstance.path("/chains").addParams("vm", "EVM").get(it) }
        assertTrue(evm.contains("\"chainId\":\"0x1\"") && evm.contains("\"chainId\":\"0x38\""))
        assertTrue(!evm.contains("TVM"))
        val cookie = server.lastCookie!!
        assertTrue(cookie, cookie.startsWith("currency=USD;language=en;nonce="))
        assertTrue(cookie, cookie.contains(";appid=app-1;") && Regex(";net_sign=[0-9a-f]{40};$").containsMatchIn(cookie))

        val all = await { BeFiRequester.sInstance.path("/chains").addMapParams(mapOf("vm" to "")).post(it) }
        assertTrue(all.contains("\"vm\":\"TVM\"") && all.contains("\"vm\":\"EVM\""))
        val tvm = await { BeFiRequester.sInstance.path("/chains").addMapParams(mapOf("vm" to "TVM")).post(it) }
        assertTrue(tvm.contains("0x2b6653dc") && !tvm.contains("EVM"))
    }

    @Test
    fun errorsReachOnError() {
        val refused = awaitError { BeFiRequester.sInstance.path("/prices").addParams("vm", "EVM").get(it) }
        assertEquals(404, refused.code)
        assertEquals("no such path: /prices", refused.msg)

        server.close()
        assertEquals(-3, awaitError { BeFiRequester.sInstance.path("/chains").addParams("vm", "").post(it) }.code)

        val connectivity = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(-2, awaitError { BeFiRequester.sInstance.path("/chains").addParams("vm", "").get(it) }.code)
    }
}
