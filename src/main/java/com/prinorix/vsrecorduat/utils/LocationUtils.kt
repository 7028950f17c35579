/*
 * Finds the device's location and reports it, then its address, through an AddressCallback.
 * setAddressCallback picks the first enabled provider, GPS before network, and uses its last known
 * fix or else waits for one update. resolve then passes on the coordinates and reverse-geocodes
 * them.
 */
package com.prinorix.vsrecorduat.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.prinorix.vsrecorduat.bean.LocationBean
import java.util.Locale

/**
 * 定位：取最近位置（没有则等一次更新），再用 Geocoder 反查地址，结果交给 AddressCallback。
 */
class LocationUtils private constructor(private val context: Context) {

    interface AddressCallback {
        /** 反查到的地址；没有可用的位置提供器时为 null */
        fun onGetAddress(address: Address?) {}

        /** 有位置但反查不到地址 */
        fun onGetLocation(address: Location) {}

        fun aMapCallbackListener(address: LocationBean?) {}

        fun aMapCallbackError(error: String?) {}
    }

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @SuppressLint("MissingPermission")
    fun setAddressCallback(callback: AddressCallback) {
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) }
        // With neither provider enabled, the callback gets an error text and then a null address.
        if (provider == null) {
            callback.aMapCallbackError("没有可用的位置提供器")
            callback.onGetAddress(null)
            return
        }
        val last = manager.getLastKnownLocation(provider)
        if (last != null) {
            resolve(last, callback)
            return
        }
        // Zero interval and zero distance ask for the next fix at once. The listener removes
        // itself on that first fix, so resolve runs once, on the main looper.
        manager.requestLocationUpdates(provider, 0L, 0f, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                manager.removeUpdates(this)
                resolve(location, callback)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }, Looper.getMainLooper())
    }

    private fun resolve(location: Location, callback: AddressCallback) {
        // The coordinates go out before geocoding, whatever its outcome.
        callback.aMapCallbackListener(LocationBean(location.latitude, location.longitude))
        val address = try {
            Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        if (address != null) callback.onGetAddress(address) else callback.onGetLocation(location)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: LocationUtils? = null

        /**
         * The one shared instance holds the application context, not the caller's, so it keeps no
         * screen alive.
         */
        fun getInstance(context: Context): LocationUtils =
            instance ?: LocationUtils(context.applicationContext).also { instance = it }
    }
}
