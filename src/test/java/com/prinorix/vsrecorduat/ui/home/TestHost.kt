package com.prinorix.vsrecorduat.ui.home

import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.ui.login.LoginRepository
import com.prinorix.vsrecorduat.utils.DataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowEnvironment
import standin.Backend

/** The backend at its seed, the store empty, storage mounted, and the account logged in through the app. */
fun signIn(account: String = "agent01", password: String = "123456") {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    // FileProvider keeps the roots it first saw for good; each test has storage folders of its own
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    Backend.start().reset()
    DataStore.clearAll()
    DataStore.putParcelable("userInfo", runBlocking { LoginRepository().login(account, password) })
}

/** The list row that shows this insurance number, or null. */
fun RecyclerView.row(insuranceNo: String): View? = (0 until childCount).map { getChildAt(it) }
    .find { it.findViewById<TextView>(R.id.insuranceCodeValue)?.text == insuranceNo }
