/*
 * Wraps two SDK services as suspend functions. getSupportChainsAsync asks the server's /chains
 * path through BeFiRequester and turns the callback into a return value. insertCoinAsync writes a
 * coin through BeFiDBHelper on the IO dispatcher. Callers reach both through sInstance, and
 * insertCoinAsync needs BeFiDBHelper.init to have run first, or mInstance!! throws.
 */
package com.ralvivik.core

import com.ralvivik.core.bean.Chain
import com.ralvivik.core.bean.Coin
import com.ralvivik.core.bean.GetChainsParams
import com.ralvivik.core.core.ResultCallback
import com.ralvivik.core.db.BeFiDBHelper
import com.ralvivik.core.net.BeFiRequester
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class BeFi {

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first callers share one BeFi.
         */
        val sInstance: BeFi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            return@lazy BeFi()
        }
    }

    /**
     * The server's chains for params.vm, or null when the request reports an error.
     */
    suspend fun getSupportChainsAsync(params: GetChainsParams): List<Coin>? {
        return suspendCancellableCoroutine { cont ->
            BeFiRequester.sInstance.path("/chains").addParams("vm", params.vm.vm)
                .get(object : ResultCallback<String> {
                    override fun onResult(data: Any) {
                        // The requester hands over a Result that holds the response body; that
                        // JSON is parsed as a Chain and its items are returned.
                        val json = (data as Result<*>).getOrNull() as String
                        cont.resume(BeFiRequester.sInstance.mGson.fromJson(json, Chain::class.java).items)
                    }

                    override fun onError(error: Exception) {
                        // Any error, including a non-zero code from the server, resumes with null
                        // instead of throwing.
                        cont.resume(null)
                    }
                })
        }
    }

    suspend fun insertCoinAsync(coin: Coin): Boolean {
        return withContext(Dispatchers.IO) {
            BeFiDBHelper.mInstance!!.insertCoin(coin)
        }
    }
}
