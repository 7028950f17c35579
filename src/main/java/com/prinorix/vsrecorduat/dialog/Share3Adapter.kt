package com.prinorix.vsrecorduat.dialog

/**
 * The third invitation window's names: the same rows and clear action as the first window's ShareAdapter.
 */
class Share3Adapter(resId: Int) : ShareAdapter(resId)
