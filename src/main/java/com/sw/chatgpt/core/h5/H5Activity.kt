/*
 * A plain web page screen: start passes a URL in the intent, initData loads it in the WebView, and
 * the toolbar title follows the page's title.
 */
package com.sw.chatgpt.core.h5

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.base.mvvm.BaseViewModel
import com.sw.chatgpt.R
import com.sw.chatgpt.databinding.ActivityH5Binding

class H5Activity : BaseMvvmActivity<ActivityH5Binding, BaseViewModel>() {
    companion object {
        private const val URL = "URL"

        /**
         * Lets Java callers use H5Activity.start directly.
         */
        @JvmStatic
        fun start(context: Context, url: String) =
            context.startActivity(Intent(context, H5Activity::class.java).putExtra(URL, url))
    }

    override fun getLayout(): Int = R.layout.activity_h5

    override fun initIntentData() {}

    override fun initView() {
        // A default WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                binding.toolbar.tvTitle.text = title
            }
        }
    }

    override fun initData() {
        // A missing extra loads an empty URL.
        binding.webView.loadUrl(intent.getStringExtra(URL) ?: "")
    }

    override fun initResume() {}

    override fun initListener() {
        binding.toolbar.ivBack.setOnClickListener { finish() }
    }
}
