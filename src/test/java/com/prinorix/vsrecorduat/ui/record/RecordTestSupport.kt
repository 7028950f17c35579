package com.prinorix.vsrecorduat.ui.record

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.R

/** The view of the dialog fragment (OneButtonDialog, DoubleButtonDialog) that shows this message. */
fun AppCompatActivity.dialog(text: String): View? = supportFragmentManager.fragments
    .mapNotNull { it.view }.find { it.findViewById<TextView>(R.id.tv_content)?.text?.toString() == text }

/** The values posted to a LiveEventBus key from now on, while the screen lives. */
fun <T : Any> AppCompatActivity.posted(key: String): List<T> = ArrayList<T>().also { values -> LiveEventBus.get<T>(key).observe(this) { values += it } }
