/*
 * Forwards each WebView loading-progress update received by onProgressChanged to the supplied
 * callback.
 */
package com.prinorix.vsrecorduat.widget

import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient(val progress: ((Int) -> Unit)) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progress.invoke(newProgress)
    }

}
