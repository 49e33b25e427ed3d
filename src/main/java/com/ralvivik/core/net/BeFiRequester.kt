/*
 * Builds and sends asynchronous HTTP requests against a fixed base URL, signing the collected
 * parameters into a cookie header and unwrapping the server's result envelope for the caller. A
 * caller first calls path, which also clears earlier parameters, then adds parameters, then calls
 * get or post. Both sends check connectivity first, enqueue the call on the shared client and
 * route the reply through one callback adapter. That adapter treats result code 0 as success and
 * passes the data back re-serialized as JSON. Path and parameters live on the single shared
 * instance, so every caller of sInstance shares them.
 */
package com.ralvivik.core.net

import android.accounts.NetworkErrorException
import com.ralvivik.core.bean.BaseBean
import com.ralvivik.core.bean.BeFiException
import com.ralvivik.core.constant.BeFiConstants
import com.ralvivik.core.core.ResultCallback
import com.ralvivik.core.util.BeFiEncryptionUtil
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.Result
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class BeFiRequester: OkHttpClient() {
    /**
     * Fifteen seconds bound the whole call and each phase; redirects are not followed, so a 3xx
     * reply reaches onResponse unchanged.
     */
    private val client = OkHttpClient.Builder()
            .callTimeout(15L, TimeUnit.SECONDS)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(false)
            .cache(Cache(File("sdcard/cache", "okhttp"), 1024L))
            .addNetworkInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }).build()
    /**
     * Set only by path; calling get or post before any path call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _path: String

    /**
     * Values are Strings except Lists kept by addMapParams; get writes each one through a string
     * template, post serializes them as JSON.
     */
    private var _params: HashMap<String, Any> = hashMapOf()

    internal val mGson by lazy {
        Gson()
    }

    fun path(path: String): BeFiRequester {
        _path = path
        // Resetting here keeps parameters from a previous request out of the next one.
        _params = hashMapOf()
        return this
    }

    fun addParams(key: String, v: String): BeFiRequester {
        _params[key] = v
        return this
    }

    /**
     * Lists stay lists so post sends a JSON array; any other value becomes its text, e.g. 5
     * becomes "5".
     */
    fun addMapParams(map: Map<String, Any>): BeFiRequester {
        map.entries.forEach {
            if (it.value is List<*>) {
                _params[it.key] = it.value
            } else {
                _params[it.key] = "${it.value}"
            }
        }
        return this
    }

    fun get(callback: ResultCallback<String>? = null) {
        when (NetworkUtils.isConnected()) {
            true -> {
                // Values are added as already encoded, so they are not percent-escaped; path
                // "user" with page=2 gives BASE_URL + "user?page=2", and a List value appears as
                // "[a, b]".
                val httpUrl = (BeFiConstants.BASE_URL + _path).toHttpUrl().newBuilder()
                _params.forEach {
                    httpUrl.addEncodedQueryParameter(it.key, "${it.value}")
                }
                val request = Request.Builder().also {
                    it.get()
                }.also{
                    it.headers(signedHeaders())
                }.also {
                    it.tag(_path)
                }.also {
                    it.url(httpUrl.build())
                }.also {
                    // The GET skips any cached copy and always asks the server.
                    it.cacheControl(CacheControl.FORCE_NETWORK)
                }.build()
                client.newCall(request).also {
                    it.enqueue(resultCallback(callback))
                }
            }
            else -> callback?.onError(BeFiException(-2, NetworkErrorException().message ?: "Network is not connected"))
        }
    }

    fun post(callback: ResultCallback<String>? = null) {
        when (NetworkUtils.isConnected()) {
            true -> {
                // The whole parameter map becomes one JSON object, e.g. {"page":"2","ids":[1,2]}.
                val body = Gson().toJson(_params).toRequestBody("application/json".toMediaType())
                val request = Request.Builder().also {
                    it.post(body)
                }.also {
                    // The signature covers _params as they are now, so every parameter must be
                    // added before sending.
                    it.headers(signedHeaders())
                }.also {
                    it.url(BeFiConstants.BASE_URL + _path)
                }.also {
                    it.tag(_path)
                }.build()
                client.newCall(request).also {
                    it.enqueue(resultCallback(callback))
                }
            }
            else -> callback?.onError(BeFiException(-2, NetworkErrorException().message ?: "Network is not connected"))
        }
    }

    // Hands a response's result data to callback, and any failure to its onError
    private fun resultCallback(callback: ResultCallback<String>?) = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Code -3 marks transport failures such as timeouts or refused connections.
            callback?.onError(BeFiException(-3, e.message ?: e.toString()))
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is read whatever the HTTP status, so an error status with a JSON envelope
            // is still parsed.
            val result = response.body?.string() ?: ""
            if (result.isEmpty()) {
                callback?.onError(BeFiException(-1, "The Data is null"))
                return
            }
            val bean = parseResult(result)
            if (bean == null) {
                callback?.onError(BeFiException(-1, "The Data is not a result"))
                return
            }
            if (bean.code == 0) {
                // The data is serialized again, so a null data field reaches the caller as the
                // string "null".
                callback?.onResult(Result.success(mGson.toJson(bean.data)))
            } else {
                callback?.onError(BeFiException(bean.code, bean.msg))
            }
        }
    }

    /** The body as a result, or null when it is none: an HTML page, a JSON null. */
    private fun parseResult(body: String): BaseBean<*>? = try {
        mGson.fromJson(body, BaseBean::class.java)
    } catch (e: JsonParseException) {
        null
    }

    // Signs the current parameters and sends the signature as the cookie header
    private fun signedHeaders(): Headers {
        // Millisecond time as nonce gives each request a fresh signature input.
        val nonce = System.currentTimeMillis().toString()
        val header = mutableMapOf<String, String>()
        val cookie = BeFiEncryptionUtil.signForHttp(_params, nonce, BeFiConstants.APPKEY)
        header["cookie"] = cookie
        val headersBuilder = Headers.Builder()
        header.forEach {
            headersBuilder.add(it.key, it.value)
        }
        return headersBuilder.build()
    }

    companion object {
        /**
         * Synchronized lazy creation builds one instance on first access, even when several
         * threads ask at once.
         */
        val sInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BeFiRequester()
        }
    }
}
