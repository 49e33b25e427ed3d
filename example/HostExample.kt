// The host's part: starts the SDK as an app does and makes one core call. It runs under Robolectric
// against the stand-ins in stubs/ (server and core page): see the README's example command.
package example

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.ralvivik.core.bean.ValidateAddressParams
import com.ralvivik.core.constant.BeFiConstants
import com.ralvivik.core.core.ChainCallback
import com.ralvivik.core.core.ChainConfig
import com.ralvivik.core.core.ChainCore
import com.ralvivik.core.core.UserConfig
import com.ralvivik.core.core.VoidCallback
import com.ralvivik.core.db.BeFiDBHelper
import com.ralvivik.core.enums.Currency
import com.ralvivik.core.enums.Language
import com.ralvivik.core.enums.Unit
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubCorePage
import stubs.StubServer

/**
 * Runs under Robolectric with StubCorePage shadowing WebView. Loading the core page then fires
 * onPageFinished, and each evaluated script is answered through the __JSHOST interface on the main
 * looper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StubCorePage::class])
class HostExample {

    /** The app's main thread: answers from the core page arrive there. */
    private fun runMainLooperUntil(done: () -> Boolean) {
        // The loop gives up after 20 seconds without failing, so a callback that never comes shows
        // up below as "core installed: false" or as a null answer.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper; the page's onPageFinished and its answers
            // are posted there, and nothing else delivers them.
            shadowOf(Looper.getMainLooper()).idle()
            // Leaves time for the request to the local server, which is answered on its own
            // thread, before checking again.
            Thread.sleep(10)
        }
    }

    @Test
    fun run() = StubServer().use { server ->
        val app = RuntimeEnvironment.getApplication()
        // As in the tests, Utils gets the Application before the SDK makes any request.
        Utils.init(app) // in an app, the provider in utilcodex's manifest does this
        // Install fetches the chains from this base URL, so it must be set first.
        BeFiConstants.BASE_URL = server.url
        // Install stores the chains through BeFiDBHelper.mInstance; without this step it fails
        // with a NullPointerException, as ChainCoreTest shows.
        BeFiDBHelper.init(app)

        val config = ChainConfig(
            "https://core.example/index.html", "license.txt", "demo-app", "demo-key",
            UserConfig("demo-user", Language.EN, Currency.USD, Unit.USDT)
        )
        // null while install is pending, true once the page is ready, false on error.
        var ready: Boolean? = null
        // runBlocking only waits for the suspend install itself; the callback can come later on
        // the main looper, hence the loop below.
        runBlocking {
            ChainCore.sInstance.install(app, config, object : VoidCallback {
                override fun onResult() {
                    ready = true
                }

                override fun onError(error: Exception) {
                    println("install failed: $error")
                    ready = false
                }
            })
        }
        runMainLooperUntil { ready != null }
        println("core installed: ${ready == true}")
        println("chains in config.chains:")
        // Install fills config.chains from the server's answer, keyed by chain id.
        config.chains.forEach { (chainId, chain) -> println("  $chainId $chain") }
        println("chains in cube_coins:")
        // The chains install stored, each with Type.CHAIN, as ChainCoreTest checks.
        BeFiDBHelper.mInstance!!.queryCoins().forEach { println("  $it") }

        var answer: Any? = null
        // call sends the method and params to the page, and its answer reaches this callback on
        // the main looper. StubCorePage answers with code 0 and hands the params back as data.
        ChainCore.sInstance.onChainCallback(object : ChainCallback {
            override fun onResult(data: Map<String, Any>?) {
                answer = data
            }

            override fun onError(error: Exception) {
                answer = error
            }
        }).call("validateAddress", ValidateAddressParams("0x1", "0x52908400098527886E0F7030069857D2E4169EE7"))
        runMainLooperUntil { answer != null }
        println("validateAddress answered: $answer")
    }
}
