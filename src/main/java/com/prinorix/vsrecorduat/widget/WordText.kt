package com.prinorix.vsrecorduat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 抄写时显示当前要写的字。
 */
class WordText(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
