/*
 * Shows a short toast for a failed upload, using one fixed text for network failures and the
 * exception's own message otherwise.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.Toast
import com.prinorix.vsrecorduat.App
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

fun showUploadErrorToast(e: Exception) {
    Toast.makeText(
        App.context,
        if (e is ConnectException || e is SocketTimeoutException ||
            e is UnknownHostException || e is HttpException ||
            e is SocketException || e is SSLHandshakeException
        ) "网络异常" else e.message,
        Toast.LENGTH_SHORT
    ).show()
}
