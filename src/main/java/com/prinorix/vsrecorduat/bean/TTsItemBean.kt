/*
 * Parcelable pair of an int id and a nullable string, so it can be passed in Android Intents and
 * Bundles; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.prinorix.vsrecorduat.bean

import android.os.Parcel
import android.os.Parcelable

data class TTsItemBean(
    val id: Int,
    val value: String?
): Parcelable {
    /**
     * Reads in write order, the int first and then the string, which may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(value)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it; newArray returns an array filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<TTsItemBean> {
        override fun createFromParcel(parcel: Parcel): TTsItemBean {
            return TTsItemBean(parcel)
        }

        override fun newArray(size: Int): Array<TTsItemBean?> {
            return arrayOfNulls(size)
        }
    }

}
