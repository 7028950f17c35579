package com.prinorix.vsrecorduat.dialog

/**
 * The second invitation window's names: the same rows and clear action as the first window's ShareAdapter.
 */
class Share2Adapter(resId: Int) : ShareAdapter(resId)
