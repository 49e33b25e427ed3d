/*
 * Tests ChainCore end to end under Robolectric: StubServer answers the chain request and
 * StubCorePage answers each script the core evaluates on its WebView. ChainCore.sInstance installs
 * only once per process, so install() runs it for whichever test asks first and caches what it
 * saw; the failure test uses its own ChainCore instead. Answers arrive as tasks on the main
 * looper, so each test drives the looper through idleUntil.
 */
package com.ralvivik.core.core

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.ralvivik.core.bean.BeFiException
import com.ralvivik.core.bean.ChainResult
import com.ralvivik.core.bean.Coin
import com.ralvivik.core.bean.GetPriceParams
import com.ralvivik.core.constant.BeFiConstants
import com.ralvivik.core.db.BeFiDBHelper
import com.ralvivik.core.enums.Currency
import com.ralvivik.core.enums.Language
import com.ralvivik.core.enums.Type
import com.ralvivik.core.enums.Unit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import stubs.StubCorePage
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StubCorePage::class])
class ChainCoreTest {

    /** What the one install of this process saw: ChainCore installs once, whichever test comes first. */
    private class Installed(val config: ChainConfig, val initScript: String, val stored: List<Coin>)

    companion object {
        /**
         * Lives in the companion because JUnit makes a new test instance for each test method.
         */
        private var installed: Installed? = null
    }

    /**
     * Keeps the last result or error; the cast makes any error that is not a BeFiException fail
     * the test.
     */
    private class Recorder : ChainCallback {
        var result: Map<String, Any>? = null
        var error: BeFiException? = null

        override fun onResult(data: Map<String, Any>?) {
            result = data
        }

        override fun onError(error: Exception) {
            this.error = error as BeFiException
        }
    }

    /** Runs the main looper, where the page's events and answers arrive, until done() holds. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // Unlike the loop in HostExample, this one fails the test after 20 seconds.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * A new ChainConfig each time, because install fills in its chains and server.
     */
    private fun config() = ChainConfig(
        "https://core.example/index.html", "license.txt", "app-1", "key-1",
        UserConfig("uuid-1", Language.EN, Currency.USD, Unit.USDT)
    )

    /** Installs core and waits for the install callback: null when the page is ready, else the error. */
    private fun installAndWait(core: ChainCore, config: ChainConfig): Exception? {
        var answer: Any? = null
        runBlocking {
            core.install(RuntimeEnvironment.getApplication(), config, object : VoidCallback {
                override fun onResult() {
                    answer = true
                }

                override fun onError(error: Exception) {
                    answer = error
                }
            })
        }
        idleUntil { answer != null }
        // true as? Exception is null, so success returns null and a failure returns the exception.
        return answer as? Exception
    }

    /**
     * The server is closed once install returns, so later tests talk only to the page.
     */
    private fun install(): Installed = installed ?: StubServer().use { server ->
        BeFiConstants.BASE_URL = server.url
        val app = RuntimeEnvironment.getApplication()
        // In an app utilcodex picks up its Application through the provider in its manifest.
        Utils.init(app)
        // Cleared so that init builds the helper for this run's Application instead of keeping one
        // made earlier.
        BeFiDBHelper.mInstance = null
        BeFiDBHelper.init(app)
        val config = config()
        assertEquals(null, installAndWait(ChainCore.sInstance, config))
        // Right after install, the last script run on the page is the window.init call.
        val webView = ChainCore.sInstance._webView!!
        Installed(
            config, Shadow.extract<ShadowWebView>(webView).lastEvaluatedJavascript,
            BeFiDBHelper.mInstance!!.queryCoins()
        ).also { installed = it }
    }

    @Test
    fun installLoadsChainsAndInitsThePage() {
        val installed = install()
        assertEquals(setOf("0x1", "0x38"), installed.config.chains.keys)
        assertEquals(listOf("0x1", "0x38"), installed.stored.map { it.chainId })
        assertTrue(installed.stored.all { it.type == Type.CHAIN })

        val script = installed.initScript
        assertTrue(script, script.startsWith("javascript:window.init('"))
        // The JSON is cut out between the first "('" and the last "')". For
        // javascript:window.init('{"appid":"app-1"}'); that leaves {"appid":"app-1"}, read raw
        // rather than as a JavaScript literal.
        val init = JSONObject(script.substringAfter("('").substringBeforeLast("')"))
        assertEquals("app-1", init.getString("appid"))
        assertEquals(installed.config.server, init.getString("server"))
        // server is taken from BASE_URL, which here points at the local server on 127.0.0.1.
        assertTrue(init.getString("server").startsWith("http://127.0.0.1:"))
        assertEquals("https://bsc.rpc.example", init.getJSONObject("chains").getJSONObject("0x38").getString("rpc"))
        // The licence text from license.txt is sent percent-encoded, so a space becomes %20.
        assertTrue(init.getString("license").startsWith("example%20licence"))
    }

    @Test
    fun failedInstallIsReportedAndCanBeRetried() = StubServer().use { server ->
        BeFiConstants.BASE_URL = server.url
        Utils.init(RuntimeEnvironment.getApplication())
        // Storing the chains fails while the host has not created the stores.
        BeFiDBHelper.mInstance = null
        // A fresh ChainCore, because sInstance may already have been installed by another test.
        val core = ChainCore()
        // The install reports the NullPointerException through onError instead of throwing out of
        // runBlocking.
        assertTrue(installAndWait(core, config()) is NullPointerException)

        BeFiDBHelper.init(RuntimeEnvironment.getApplication())
        // Retrying on the same instance after init succeeds and fills that instance's own _config.
        assertEquals(null, installAndWait(core, config()))
        assertEquals(setOf("0x1", "0x38"), core._config.chains.keys)
    }

    @Test
    fun callAnswerReachesTheChainCallback() {
        install()
        val callback = Recorder()
        // Both calls are made before the main thread runs, and each answer reaches its own callback.
        val quoted = Recorder()
        // StubCorePage copies each request's jsid into the id of its answer, and ChainCore uses
        // that id to pick the callback.
        ChainCore.sInstance.onChainCallback(callback).call("getPrice", GetPriceParams("ETH", "0xdac1"))
        // The quote, backslash and newline must survive the core's quoting into a JavaScript
        // string literal. The page evaluates that literal, so a bad escape would change the text,
        // or leave the call unanswered until the timeout if the literal cannot be parsed.
        ChainCore.sInstance.onChainCallback(quoted).call("sign", mutableMapOf<String, Any?>("text" to "say \"hi\"\\\n"))
        idleUntil { callback.result != null && quoted.result != null }
        assertEquals("say \"hi\"\\\n", JSONObject(quoted.result!!["data"] as String).getString("text"))

        // ChainResult reads code and message from the answer map; the page answered with code 0
        // and an empty msg.
        val result = ChainResult<String>().parser(callback.result)
        assertEquals(0, result.code)
        assertEquals("", result.message)
        // data is the request as the page received it, so it holds the method next to the params'
        // own fields.
        val request = JSONObject(callback.result!!["data"] as String)
        assertEquals("getPrice", request.getString("method"))
        assertEquals("0xdac1", request.getString("contractAddress"))
    }

    @Test
    fun errorsReachTheErrorCallback() {
        install()
        val callback = Recorder()
        val errors = Recorder()
        // An empty method makes the page answer with code 1. With both callbacks set, the error
        // reaches the error callback and the chain callback's onError alike.
        ChainCore.sInstance.onChainCallback(callback).onErrorCallback(errors).call("", GetPriceParams("ETH", ""))
        idleUntil { errors.error != null }
        assertEquals(1, errors.error!!.code)
        assertEquals("the request names no method", errors.error!!.msg)
        assertEquals(1, callback.error!!.code)

        val onlyErrors = Recorder()
        // With only an error callback set, the error still arrives.
        ChainCore.sInstance.onErrorCallback(onlyErrors).call("", GetPriceParams("ETH", ""))
        idleUntil { onlyErrors.error != null }
        assertEquals(1, onlyErrors.error!!.code)

        // The page answers with an empty data string before the stand-in's own answer comes.
        val emptyData = Recorder()
        ChainCore.sInstance.onErrorCallback(emptyData).call("getPrice", GetPriceParams("ETH", ""))
        // Runs only the task that evaluates the script, so the jsid can be read while the page's
        // own answer is still queued.
        shadowOf(Looper.getMainLooper()).runOneTask()
        val page = Shadow.extract<ShadowWebView>(ChainCore.sInstance._webView)
        val jsid = JSONObject(page.lastEvaluatedJavascript.substringAfter("('").substringBeforeLast("')")).getString("jsid")
        (page.getJavascriptInterface("__JSHOST") as ChainCore.JsInterface)
            .postMessage(JSONObject().put("id", jsid).put("method", "getPrice").put("data", "").toString())
        // Asserted without running the looper, so the -1 error for empty data is delivered within
        // postMessage itself.
        assertEquals(-1, emptyData.error!!.code)
    }
}
