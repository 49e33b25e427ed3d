/*
 * A WebView subclass whose constructor enables JavaScript and auto-opened windows, bypasses the
 * cache, and fits wide pages to the screen.
 */
package com.ralvivik.core.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
class BeFiWebView(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    init {
        settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // LOAD_NO_CACHE skips the cache, so each load goes to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            // 加载图片
            loadsImagesAutomatically = true
            // 启用宽视口，支持页面的 viewport 设置
            useWideViewPort = true
            //缩放至屏幕的大小
            loadWithOverviewMode = true
        }
    }
}
