/*
 * Reads an asset file fully into a UTF-8 string from a suspend function. The coroutine resumes
 * with the text, or with the IOException thrown again at the call site.
 */
package com.ralvivik.core.util

import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object FileUtil {

    suspend fun getAssetsData(context: Context, fileName: String): String =
        suspendCancellableCoroutine { continuation ->
            var result = ""
            try {
                val inputStream = context.assets.open(fileName)
                val length = inputStream.available()
                // The buffer is sized by available(), so an empty asset yields "".
                val buffer = ByteArray(length)
                inputStream.read(buffer)
                inputStream.close()
                result = String(buffer, charset = Charsets.UTF_8)
                continuation.resume(result)
            } catch (ex: IOException) {
                ex.printStackTrace()
                continuation.resumeWithException(ex)
            }
        }

}
