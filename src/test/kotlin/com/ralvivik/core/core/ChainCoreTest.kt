package com.ralvivik.core.core

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.ralvivik.core.bean.Coin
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
        private var installed: Installed? = null
    }

    /** Runs the main looper, where the page's events and answers arrive, until done() holds. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun install(): Installed = installed ?: StubServer().use { server ->
        BeFiConstants.BASE_URL = server.url
        val app = RuntimeEnvironment.getApplication()
        // In an app utilcodex picks up its Application through the provider in its manifest.
        Utils.init(app)
        BeFiDBHelper.mInstance = null
        BeFiDBHelper.init(app)
        val config = ChainConfig(
            "https://core.example/index.html", "license.txt", "app-1", "key-1",
            UserConfig("uuid-1", Language.EN, Currency.USD, Unit.USDT)
        )
        var ready: Boolean? = null
        runBlocking {
            ChainCore.sInstance.install(app, config, object : VoidCallback {
                override fun onResult() {
                    ready = true
                }

                override fun onError(error: Exception) {
                    ready = false
                }
            })
        }
        idleUntil { ready != null }
        assertEquals(true, ready)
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
        val init = JSONObject(script.substringAfter("('").substringBeforeLast("')"))
        assertEquals("app-1", init.getString("appid"))
        assertEquals(installed.config.server, init.getString("server"))
        assertTrue(init.getString("server").startsWith("http://127.0.0.1:"))
        assertEquals("https://bsc.rpc.example", init.getJSONObject("chains").getJSONObject("0x38").getString("rpc"))
        assertTrue(init.getString("license").startsWith("example%20licence"))
    }
}
