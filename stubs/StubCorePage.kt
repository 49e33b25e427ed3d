// Stand-in for the core page, the maker's JavaScript engine, which cannot be had; under Robolectric
// a WebView runs no script at all. This shadow lets ChainCore's own code run: loading a URL fires the
// WebViewClient's onPageFinished, and each script ChainCore evaluates (window.init('…'),
// window.request('…') or window.<method>('…')) is answered through the __JSHOST interface with the
// request's params handed back as data. It neither reads nor judges the licence.
// Use it with @Config(shadows = [StubCorePage::class]).
package stubs

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class StubCorePage : ShadowWebView() {
    private val main = Handler(Looper.getMainLooper())

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        main.post { webViewClient?.onPageFinished(realView as WebView, url) }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val call = Regex("^javascript:window\\.(\\w+)\\((.*)\\);$", RegexOption.DOT_MATCHES_ALL)
            .find(script) ?: return
        // The argument is read as the page's JavaScript reads it; one it cannot read, or a call with
        // no params ('null': no request, so no id to answer to), gets no answer.
        val request = runCatching { JSONObject(jsString(call.groupValues[2])) }.getOrNull() ?: return
        val method = if (call.groupValues[1] == "request") request.optString("method") else call.groupValues[1]
        val data = if (method.isEmpty()) {
            JSONObject().put("code", 1).put("msg", "the request names no method").put("data", "")
        } else {
            JSONObject().put("code", 0).put("msg", "").put("data", request)
        }
        val answer = JSONObject().put("id", request.optString("jsid")).put("method", method)
            .put("data", data.toString()).toString()
        val host = getJavascriptInterface("__JSHOST") ?: return
        main.post { host.javaClass.getMethod("postMessage", String::class.java).invoke(host, answer) }
    }

    /** The value of a JavaScript string literal, evaluated by Rhino. */
    private fun jsString(literal: String): String = org.mozilla.javascript.Context.enter().use { js ->
        js.isInterpretedMode = true
        js.evaluateString(js.initSafeStandardObjects(), literal, "script", 1, null) as String
    }
}
