/*
 * Boots a single process-wide WebView that hosts a script engine, and relays requests to it.
 * install stores the context and callback. installJS then copies the config into BeFiConstants
 * and, on an IO coroutine, loads the license asset and adds the base server and each supported EVM
 * chain. On the main thread it builds the WebView, attaches the "__JSHOST" bridge and loads the
 * core file; when the page finishes loading, an "init" call is sent. Callers set one-shot
 * callbacks with onChainCallback or onErrorCallback before each call. callJS files them under a
 * random request id, and JsInterface.postMessage resolves and removes them when the page answers.
 */
package com.ralvivik.core.core

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvivik.core.BeFi
import com.ralvivik.core.bean.BeFiException
import com.ralvivik.core.bean.GetChainsParams
import com.ralvivik.core.constant.BeFiConstants
import com.ralvivik.core.enums.Type
import com.ralvivik.core.enums.VM
import com.ralvivik.core.util.FileUtil
import com.ralvivik.core.web.BeFiWebView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import org.json.JSONObject

class ChainCore  {

    private val TAG = ChainCore::class.java.simpleName
    /**
     * Pending callback for the next call only; callJS moves it into the map and clears it.
     */
    private var _chainCallBack: ChainCallback? = null
    private var _errorCallBack: ErrorCallback? = null
    /**
     * Null until the main-thread stage of installJS; script calls made earlier do nothing, but
     * their callbacks still stay in the maps.
     */
    internal var _webView: BeFiWebView? = null
    /**
     * Reassigned on every install, even when setup already ran, so later calls and reloads read
     * the newest config; reading it before install throws.
     */
    internal lateinit var _config: ChainConfig
    private var _callback: VoidCallback? = null
    /**
     * Stops a second WebView from being built; it is reset to false when setup throws, so install
     * can be retried.
     */
    private var _isCreated = false
    private lateinit var _context: Context
    // Filled on the caller's thread, read and emptied on the page's bridge thread.
    private val _chainCallBacks = ConcurrentHashMap<String, ChainCallback>()
    private val _errorCallBacks = ConcurrentHashMap<String, ErrorCallback>()

    companion object {
        // Created once on first access, under a lock, so every thread gets the same instance.
        val sInstance: ChainCore by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            return@lazy ChainCore()
        }
    }

    /**
     * Picks each of `length` letters from a 52-letter alphabet; if two requests draw the same id,
     * the later one's callbacks replace the earlier ones in the maps.
     */
    fun randomString(length: Int = 10): String {
        val englishLetters: String =
            "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"
        var aString = ""
        for (i in 0 until length) {
            aString += englishLetters[Random().nextInt(
                englishLetters.length
            )]
        }
        return aString
    }

    /**
     * The context must be stored before setup, because loadLicense reads it from the field.
     */
    suspend fun install(context: Context, config: ChainConfig, callback: VoidCallback?) {
        _context = context
        _callback = callback
        installJS(context, config)
    }

    private suspend fun installJS(context: Context, config: ChainConfig) {
        _config = config
        // A repeat install only swaps the config and callback; the page is not reloaded.
        if (_isCreated) {
            return
        }
        _isCreated = true

        BeFiConstants.APPID = config.appid
        BeFiConstants.APPKEY = config.appkey
        BeFiConstants.UUID = config.userConfig.uuid
        BeFiConstants.CURRENCY = config.userConfig.currency.currency
        BeFiConstants.LANGUAGE = config.userConfig.language.language
        BeFiConstants.UNIT = config.userConfig.cs.unit

        // installJS returns as soon as this launches; success reaches the install callback only
        // through the page's answer to "init".
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The license field first holds an asset path and is then replaced by that asset's
                // URI-encoded contents.
                _config.license = loadLicense()
                _config.addServer(BeFiConstants.BASE_URL)
                // A null chain list skips this step; each chain is added to the config as a map
                // and stored with type CHAIN.
                BeFi.sInstance.getSupportChainsAsync(GetChainsParams(VM.EVM))?.forEach { chain ->
                    _config.addChain(
                        mutableMapOf(
                            "chainId" to chain.chainId,
                            "rpc" to chain.rpcUrl,
                            "symbol" to chain.symbol,
                            "contract" to chain.contract,
                            "chainName" to chain.chainName,
                            "decimals" to chain.decimals,
                            "vm" to chain.vm
                        )
                    )
                    chain.type = Type.CHAIN
                    BeFi.sInstance.insertCoinAsync(chain)
                }

                // Android requires WebView creation and use on the main thread.
                withContext(Dispatchers.Main) {
                    _webView = BeFiWebView(context)
                    _webView?.let {
                        it.setWebViewClient(object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                // Every navigation the page attempts reloads the core file
                                // instead. Each reload fires onPageFinished, which sends "init"
                                // again.
                                view?.loadUrl(_config.coreFile)
                                return true
                            }

                            override fun onPageStarted(
                                view: WebView?,
                                url: String?,
                                favicon: Bitmap?
                            ) {
                            }

                            override fun onPageFinished(view: WebView?, url: String?) {
                                // Sent with keep=true, so the page's window.init receives the
                                // config JSON plus a jsid.
                                callJS("init", _config.toJson().toMutableMap(), true)
                            }

                        })
                        it.setWebChromeClient(WebChromeClient())
                        // The page answers every request by calling __JSHOST.postMessage.
                        it.addJavascriptInterface(JsInterface(), "__JSHOST")
                        it.loadUrl(_config.coreFile)
                    }
                }
            } catch (e: Exception) {
                // A failure anywhere in setup clears the created flag and reports to the install
                // callback.
                e.printStackTrace()
                _isCreated = false
                _callback?.onError(e)
            }
        }
    }

    private suspend fun loadLicense(): String {
        return suspendCancellableCoroutine { cont ->
            CoroutineScope(Dispatchers.IO).launch {
                cont.resume(Uri.encode(FileUtil.getAssetsData(_context, _config.license) as String))
            }
        }
    }

    /**
     * With keep=true this runs window.<method>('<json>'). Otherwise the method name goes into the
     * params and window.request runs; for example, call("x", {a:1}) produces
     * window.request('{"a":1,"jsid":"<id>","method":"x"}').
     */
    internal fun callJS(method: String, params: MutableMap<String, Any?>?, keep: Boolean) {
        // The callbacks are taken now, before another call can replace them.
        val jsid = randomString()

        _chainCallBack?.let {
            _chainCallBacks[jsid] = it
            _chainCallBack = null
        }

        _errorCallBack?.let {
            _errorCallBacks[jsid] = it
            _errorCallBack = null
        }

        // evaluateJavascript must run on the main thread, so the callbacks are filed before this
        // asynchronous step.
        CoroutineScope(Dispatchers.Main).launch {
            params?.put("jsid", jsid)
            // Gson writes ' as \u0027, so only backslashes need escaping inside the quoted script string.
            if (keep) {
                val arg: String = Gson().toJson(params).replace("\\", "\\\\")
                _webView?.evaluateJavascript("javascript:window.${method}('${arg}');", null)
            } else {
                params?.put("method", method)
                val arg: String = Gson().toJson(params).replace("\\", "\\\\")
                _webView?.evaluateJavascript("javascript:window.request('${arg}');", null)
            }
        }
    }

    /**
     * Round-trips the object through Gson into a map, so numeric fields arrive as doubles; for
     * example, 3 becomes 3.0.
     */
    fun call(method: String, params: Any?) {
        val data: MutableMap<String, Any?>
        if (params != null) {
            val dataStr = Gson().toJson(params)
            data = Gson().fromJson(dataStr, object : TypeToken<MutableMap<String, Any?>>() {}.type)
        } else {
            data = mutableMapOf()
        }
        call(method, data, false)
    }

    fun call(method: String, params: MutableMap<String, Any?>?, keep: Boolean = false) {
        callJS(method, params, keep)
    }

    /**
     * Returns this for chaining, as in onChainCallback(cb).call(...).
     */
    fun onChainCallback(callback: ChainCallback): ChainCore {
        _chainCallBack = callback
        return this
    }

    fun onErrorCallback(errorCallback: ErrorCallback): ChainCore {
        _errorCallBack = errorCallback
        return this
    }

    inner class JsInterface {

        /**
         * Receives results from the page and hands them to the callback registered under the request id;
         * the answer to init goes to the callback given to install.
         */
        @JavascriptInterface
        fun postMessage(payload: String?) {
            // When nobody is waiting, the answer is dropped before parsing.
            if (_callback == null && _chainCallBacks.isEmpty() && _errorCallBacks.isEmpty()) {
                return
            }
            if (payload == null) {
                return
            }

            // The payload must carry id, method and a data string, which itself holds JSON with
            // code, msg and data. A missing key makes getString throw on the bridge thread.
            val result = JSONObject(payload)
            val id = result.getString("id")
            val method = result.getString("method")

            val dataStr = result.getString("data")
            // An empty data string fails both callbacks for that id with code -1.
            if (dataStr == null || dataStr.equals("")) {
                _chainCallBacks[id]?.onError(BeFiException(-1, "The Data is null"))
                _errorCallBacks[id]?.onError(BeFiException(-1, "The Data is null"))
                _chainCallBacks.remove(id)
                _errorCallBacks.remove(id)
                return
            }

            val dataOrigin = JSONObject(dataStr)
            val code = dataOrigin.getInt("code")
            val message = dataOrigin.getString("msg")
            val data = dataOrigin.getString("data")
            // The "init" answer goes to the install callback, then still falls through to the id
            // lookup below.
            if (method == "init") {
                if (code == 0) _callback?.onResult() else _callback?.onError(BeFiException(code, message))
            }

            // The error callback is told only on a non-zero code; success reaches only the chain
            // callback.
            if (code == 0) {
                _chainCallBacks[id]?.onResult(mutableMapOf("code" to code, "msg" to message, "data" to data))
            } else {
                _chainCallBacks[id]?.onError(BeFiException(code, message))
                _errorCallBacks[id]?.onError(BeFiException(code, message))
            }
            // Entries are removed after any answer, so each request id is served at most once.
            _chainCallBacks.remove(id)
            _errorCallBacks.remove(id)
        }
    }
}
