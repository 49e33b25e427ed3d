/*
 * Tests BeFiRequester's chained builder against a StubServer: path, then addParams or
 * addMapParams, then get or post. The server filters its chains by vm, read from the query on GET
 * and from the JSON body on POST. Answers come to a ResultCallback, and await turns them into a
 * blocking return or an ExecutionException. The tests check the signed cookie, that params are not
 * carried over between requests, and the error codes: the server's code and msg, -1 for a body
 * that holds no result, -3 when no connection can be made, and -2 when the device reports no
 * network.
 */
package com.ralvivik.core.net

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils
import com.ralvivik.core.bean.BeFiException
import com.ralvivik.core.constant.BeFiConstants
import com.ralvivik.core.core.ResultCallback
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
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
    /**
     * A new server on its own port for each test; tearDown stops it.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        // In an app utilcodex picks up its Application through the provider in its manifest.
        Utils.init(RuntimeEnvironment.getApplication())
        BeFiConstants.BASE_URL = server.url
        // APPID appears in the request cookie, which is checked below.
        BeFiConstants.APPID = "app-1"
    }

    @After
    fun tearDown() = server.close()

    /** What reaches the callback: the JSON handed to onResult, or the BeFiException handed to onError. */
    private fun await(send: (ResultCallback<String>) -> Unit): String {
        // Blocks the test thread for up to 20 seconds waiting for the callback, then throws
        // TimeoutException.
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
            // The cause is the exception onError received; the cast fails the test if it is not a
            // BeFiException.
            e.cause as BeFiException
        }

    @Test
    fun getAndPostReturnTheChains() {
        val evm = await { BeFiRequester.sInstance.path("/chains").addParams("vm", "EVM").get(it) }
        assertTrue(evm.contains("\"chainId\":\"0x1\"") && evm.contains("\"chainId\":\"0x38\""))
        assertTrue(!evm.contains("TVM"))
        val cookie = server.lastCookie!!
        assertTrue(cookie, cookie.startsWith("currency=USD;language=en;nonce="))
        // net_sign is 40 hex digits, the length BeFiEncryptionUtil produces for sha1 and for a
        // null type.
        assertTrue(cookie, cookie.contains(";appid=app-1;") && Regex(";net_sign=[0-9a-f]{40};$").containsMatchIn(cookie))

        // An extra lang param leaves the vm filter working.
        val tvm = await { BeFiRequester.sInstance.path("/chains").addParams("vm", "TVM").addParams("lang", "en").get(it) }
        assertTrue(tvm, tvm.contains("\"vm\":\"TVM\"") && !tvm.contains("EVM"))
        // A request without params sends none, not those of the request before.
        val unfiltered = await { BeFiRequester.sInstance.path("/chains").get(it) }
        assertTrue(unfiltered.contains("\"vm\":\"TVM\"") && unfiltered.contains("\"vm\":\"EVM\""))

        // An empty vm in the POST body means no filter to the server, so chains of both vms come
        // back.
        val all = await { BeFiRequester.sInstance.path("/chains").addMapParams(mapOf("vm" to "")).post(it) }
        assertTrue(all.contains("\"vm\":\"TVM\"") && all.contains("\"vm\":\"EVM\""))
        val tvmByPost = await { BeFiRequester.sInstance.path("/chains").addMapParams(mapOf("vm" to "TVM")).post(it) }
        assertTrue(tvmByPost.contains("0x2b6653dc") && !tvmByPost.contains("EVM"))
    }

    @Test
    fun errorsReachOnError() {
        // The server answers with HTTP 200 but carries code 404 and a msg in its body; the
        // requester passes both on through onError.
        val refused = awaitError { BeFiRequester.sInstance.path("/prices").addParams("vm", "EVM").get(it) }
        assertEquals(404, refused.code)
        assertEquals("no such path: /prices", refused.msg)

        // A gateway's HTML page or a JSON null is no result.
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            var body = "<html><body>502 Bad Gateway</body></html>"
            createContext("/") { exchange ->
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
            BeFiConstants.BASE_URL = "http://127.0.0.1:${address.port}"
            // An HTML page is not JSON, so the result is -1.
            assertEquals(-1, awaitError { BeFiRequester.sInstance.path("/chains").get(it) }.code)
            body = "null"
            // A body of null likewise gives -1.
            assertEquals(-1, awaitError { BeFiRequester.sInstance.path("/chains").post(it) }.code)
            stop(0)
        }

        BeFiConstants.BASE_URL = server.url
        server.close()
        // The server is stopped, so the connection is refused and the code is -3.
        assertEquals(-3, awaitError { BeFiRequester.sInstance.path("/chains").addParams("vm", "").post(it) }.code)

        val connectivity = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With no active network the code is -2 rather than -3, so this check comes before any
        // connection attempt.
        assertEquals(-2, awaitError { BeFiRequester.sInstance.path("/chains").addParams("vm", "").get(it) }.code)
    }
}
