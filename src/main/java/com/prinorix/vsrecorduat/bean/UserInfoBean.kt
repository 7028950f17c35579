/*
 * Carries the logged-in user through a Parcel, so DataStore can store it as a parcelable. Seven
 * nullable strings are written and read back in one fixed order.
 */
package com.prinorix.vsrecorduat.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The logged-in user, as the login answers it; stored with DataStore.putParcelable("userInfo", ...).
 */
data class UserInfoBean(
    val id: String? = null,
    val account: String? = null,
    val username: String? = null,
    val orgName: String? = null,
    val channelName: String? = null,
    val isRemoteAuthority: String? = null,
    val haveLocation: String? = null
) : Parcelable {
    /**
     * The reads must follow writeToParcel's order exactly; a new field has to go into the same
     * position in both places, or the values shift into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(account)
        parcel.writeString(username)
        parcel.writeString(orgName)
        parcel.writeString(channelName)
        parcel.writeString(isRemoteAuthority)
        parcel.writeString(haveLocation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable contract requires this CREATOR, which rebuilds a user through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<UserInfoBean> {
        override fun createFromParcel(parcel: Parcel): UserInfoBean {
            return UserInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
