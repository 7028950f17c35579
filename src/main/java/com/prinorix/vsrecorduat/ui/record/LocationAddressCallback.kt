/*
 * Handles geocoding results from LocationUtils for VideoRecordActivity. A resolved Address is
 * logged, fills the activity's city and province lists and its place labels, is stored as a "pos"
 * entry in locationBean, and is handed to AddLocation as four strings with a map taken from the
 * intent extras. Which map is used depends on isRemote. In the non-remote case a confirmation
 * dialog follows, whose confirm action initialises the recording helper before calling
 * onButtonClick. A null Address ends in a one-button dialog that closes the screen, while a bare
 * Location is passed to the view model for address resolution.
 */
package com.prinorix.vsrecorduat.ui.record

import android.location.Address
import android.location.Location
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.dialog.ConfirmRecordingDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.utils.LocationUtils
import com.prinorix.vsrecorduat.utils.MD5Utils

import org.json.JSONArray
import org.json.JSONObject

class LocationAddressCallback(private val activity: VideoRecordActivity) :
    LocationUtils.AddressCallback {

    override fun onGetAddress(address: Address?) {
        if (address != null) {
            activity.mViewModel.getUploadLog(
                activity.intent.getStringExtra("insurance_no"),
                "获取到本地地址列表，本地经纬度" + ",纬度:${address.latitude}，经度:${address.longitude}"
            )
            activity.cityList.put(address.locality)
            activity.provinceList.put(address.adminArea)
            // Only the exact value "0" hides the labels; a missing extra leaves them visible, and
            // the texts below are still set either way.
            if (activity.intent.getStringExtra("haveLocation") == "0") {
                activity.findViewById<TextView>(R.id.location).visibility = View.GONE
                activity.findViewById<TextView>(R.id.location_big).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.iv_local).visibility = View.GONE
            }
            // When locality and adminArea match, subLocality replaces the repeated name, so
            // adminArea "X", locality "X", subLocality "Y" shows "XY" instead of "XX".
            if (address.locality == address.adminArea) {
                activity.findViewById<TextView>(R.id.location)
                    .setText(address.adminArea + address.subLocality)
                activity.findViewById<TextView>(R.id.location_big)
                    .setText(address.adminArea + address.subLocality)
            } else {
                activity.findViewById<TextView>(R.id.location)
                    .setText(address.adminArea + address.locality)
                activity.findViewById<TextView>(R.id.location_big)
                    .setText(address.adminArea + address.locality)
            }
            // Android's JSONObject.put drops a key whose value is null, so absent fields are
            // simply missing from this object.
            val pos = JSONObject()
            pos.put("country", address.countryName)
            pos.put("province", address.adminArea)
            pos.put("city", address.locality)
            pos.put("town", address.subLocality)
            // Overwrites any earlier "pos" value with a one-element array.
            activity.locationBean.put("pos", JSONArray().put(pos))
            activity.mViewModel.getUploadLog(
                activity.intent.getStringExtra("insurance_no"),
                "通过本地服务获取定位权限" + JSONArray().put(pos)
            )
            // Null and empty fields are both turned into "", so AddLocation always receives
            // non-null strings.
            val country =
                if (address.countryName == null || TextUtils.isEmpty(address.countryName)) "" else address.countryName
            val province =
                if (address.adminArea == null || TextUtils.isEmpty(address.adminArea)) "" else address.adminArea
            val city =
                if (address.locality == null || TextUtils.isEmpty(address.locality)) "" else address.locality
            val town =
                if (address.subLocality == null || TextUtils.isEmpty(address.subLocality)) "" else address.subLocality
            if (!activity.isRemote) {
                val serializableMap: SerializableMap =
                    activity.intent.extras?.get("locationList") as SerializableMap
                val tempMap = serializableMap.map
                activity.AddLocation(tempMap, country, province, city, town)
                // Once confirmed, start the screen recording for this insurance number
                ConfirmRecordingDialog(
                    {
                        activity.mViewModel.getUploadLog(
                            activity.intent.getStringExtra("insurance_no"),
                            "开始录制视频"
                        )
                        activity.dismissProgressDialog()
                        activity.helper.init(
                            activity,
                            MD5Utils.MD5(activity.insuranceNo + activity.makeTime),
                            activity.intent.getStringExtra("insurance_no")
                        )
                        activity.helper.onButtonClick()
                    },
                    "温馨提示"
                )
                    .showAllowingStateLoss(activity.supportFragmentManager, "")
            } else {
                // The remote branch reads "oneNameList" instead and shows no confirmation dialog,
                // so recording is not started from this callback.
                val serializableMap: SerializableMap =
                    activity.intent.extras?.get("oneNameList") as SerializableMap
                val tempMap = serializableMap.map
                activity.AddLocation(tempMap, country, province, city, town)
            }
        } else {
            activity.mViewModel.getUploadLog(
                activity.intent.getStringExtra("insurance_no"),
                "没有可用的位置提供器"
            )
            // The only way out offered when no address is available is FinishLocationAction, which
            // finishes the activity.
            OneButtonDialog(
                FinishLocationAction(activity),
                "无法获取定位权限，需要授权才能进行双录"
            ).showAllowingStateLoss(
                activity.supportFragmentManager,
                ""
            )
        }

    }

    /**
     * This is reached with raw coordinates rather than an Address. It logs the event and defers
     * the lookup to getAddressResolution.
     */
    override fun onGetLocation(address: Location) {
        activity.mViewModel.getUploadLog(
            activity.intent.getStringExtra("insurance_no"),
            "无法通过本地服务获取本地地理位置,通过示例公司获取"
        )
        activity.mViewModel.getAddressResolution(
            address.latitude,
            address.longitude,
            false
        )
    }

}
