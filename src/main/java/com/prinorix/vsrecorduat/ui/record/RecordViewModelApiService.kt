/*
 * Exposes a lambda that reads RetrofitHelper.apiService each time it is invoked.
 */
package com.prinorix.vsrecorduat.ui.record

import com.prinorix.vsrecorduat.net.RetrofitHelper

val recordViewModelApiService = { RetrofitHelper.apiService }
