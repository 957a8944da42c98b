/*
 * Shows in a full-screen WebView whatever address StartAppActivity.webUrl holds when this screen
 * opens, with JavaScript on.
 */
package com.talviro.app.activities

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.talviro.app.databinding.ActivityDialogBinding

class DialogActivity : AppCompatActivity() {


    private val binding: ActivityDialogBinding by lazy { ActivityDialogBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        val webView = binding.webView
        webView.loadUrl(StartAppActivity.webUrl)
        webView.settings.javaScriptEnabled = true
        // A WebViewClient keeps followed links inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()

    }
}
