/*
 * Runs view-model work in viewModelScope coroutines and routes any exception it throws. The stack
 * trace is first saved to its own log file. Cancellations then go to cancel, and API errors go to
 * error unless their code is 401, which is posted on the event bus instead. Anything else goes to
 * one fallback callback.
 */
package com.prinorix.vsrecorduat.base

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prinorix.vsrecorduat.utils.saveDirectoryLogs
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CancellationException

open class BaseViewModel : ViewModel() {

    val loginStatusInvalid = MutableLiveData<Boolean>()

    @SuppressLint("SimpleDateFormat")
    private val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss") //日志名称格式

    /**
     * Returns the Job so callers can pass it to cancelJob later; every callback is optional, and a
     * missing one means that kind of exception is only logged.
     */
    protected fun launch(block: suspend CoroutineScope.() -> Unit, error: (suspend (ApiException) -> Unit)? = null,
                         cancel: (suspend (Exception) -> Unit)? = null, netErr: (suspend (Exception) -> Unit)? = null,
                         // the names other callers give netErr
                         exception: (suspend (Exception) -> Unit)? = null, onError: (suspend (Exception) -> Unit)? = null,
                         complete: (suspend (Exception) -> Unit)? = null, finally: (suspend (Exception) -> Unit)? = null): Job{
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                val writer = StringWriter()
                e.printStackTrace(PrintWriter(writer, true))
                val message = writer.toString()
                saveException(message)
                when (e) {
                    is CancellationException -> { cancel?.invoke(e) }
                    is ApiException -> {
                        Log.e("ApiResult", "ApiException:${e.code}_${e.message}")
                        // A 401 never reaches the error callback; listeners on the "401" key
                        // receive the message instead.
                        if (e.code == 401){
                            LiveEventBus.get<String>("401").post(e.message)
                        }else{
                            error?.invoke(e)
                        }
                    }
                    else -> {
                        // Only the first non-null of the five is called: if just finally is
                        // passed, finally runs; if netErr and complete are both passed, only
                        // netErr runs.
                        this@BaseViewModel.onError(e, netErr ?: exception ?: onError ?: complete ?: finally)
                    }
                }
            }
        }
    }

    private suspend fun onError(e: Exception, error: (suspend (Exception) -> Unit)?){
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer, true))
        val message = writer.toString()
        saveException(message)
        error?.invoke(e)
    }

    private fun saveException(content: String) {
        val time = System.currentTimeMillis()
        val formatTime = formatter.format(Date())
        // The format has one-second resolution, so the epoch milliseconds are appended to keep two
        // exceptions in the same second from sharing a file name.
        val fileName = "log-${formatTime}-${time}.log"
        FileUtils.writeStringToFile(File("${saveDirectoryLogs}/Exception/${fileName}"), content, "UTF-8")
    }

    protected fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> = viewModelScope.async { block() }

    protected fun cancelJob(job: Job?) {
        if (null == job) return
        // A null, already finished or cancelled job is left alone.
        if (job.isActive && !job.isCompleted && !job.isCancelled) {
            job.cancel()
        }
    }

}
