/*
 * Holds one video object's metadata as a single Gson-mapped value. Each property's @SerializedName
 * gives the hyphenated key that Gson writes and reads instead of the underscore property name.
 * Every value is supplied through the constructor and none can be changed afterwards.
 */
package com.prinorix.vsrecorduat.bean

import com.google.gson.annotations.SerializedName

/**
 * Nineteen properties are String and four are Long (upload-user-time, video-length, video-size,
 * video-time), so Gson writes those four as JSON numbers and the rest as JSON strings. Because
 * this is a data class, equals, hashCode and copy cover all 23 properties. When reading, a key
 * missing from the JSON leaves its property null, since Gson fills fields without running the
 * constructor's non-null checks.
 */
data class VideoRequestObject(
    @SerializedName("x-cms-callback")
    val x_cms_callback:String,
    @SerializedName("x-cms-object-meta-all-tips")
    val x_cms_object_meta_all_tips:String,
    @SerializedName("x-cms-object-meta-client-info")
    val x_cms_object_meta_client_info:String,
    @SerializedName("x-cms-object-meta-cms-location")
    val x_cms_object_meta_cms_location:String,
    @SerializedName("x-cms-object-meta-enable-tips-voice")
    val x_cms_object_meta_enable_tips_voice:String,
    @SerializedName("x-cms-object-meta-file-id")
    val x_cms_object_meta_file_id:String,
    @SerializedName("x-cms-object-meta-file-list")
    val x_cms_object_meta_file_list:String,
    @SerializedName("x-cms-object-meta-insurance-no")
    val x_cms_object_meta_insurance_no:String,
    @SerializedName("x-cms-object-meta-reject-type")
    val x_cms_object_meta_reject_type:String,
    @SerializedName("x-cms-object-meta-tips")
    val x_cms_object_meta_tips:String,
    @SerializedName("x-cms-object-meta-total")
    val x_cms_object_meta_total:String,
    @SerializedName("x-cms-object-meta-transaction")
    val x_cms_object_meta_transaction:String,
    @SerializedName("x-cms-object-meta-transaction-id")
    val x_cms_object_meta_transaction_id:String,
    @SerializedName("x-cms-object-meta-type")
    val x_cms_object_meta_type:String,
    @SerializedName("x-cms-object-meta-upload-user-data")
    val x_cms_object_meta_upload_user_data:String,
    @SerializedName("x-cms-object-meta-upload-user-id")
    val x_cms_object_meta_upload_user_id:String,
    @SerializedName("x-cms-object-meta-upload-user-time")
    val x_cms_object_meta_upload_user_time:Long,
    @SerializedName("x-cms-object-meta-video-length")
    val x_cms_object_meta_video_length:Long,
    @SerializedName("x-cms-object-meta-video-size")
    val x_cms_object_meta_video_size:Long,
    @SerializedName("x-cms-object-meta-video-time")
    val x_cms_object_meta_video_time:Long,
    @SerializedName("x-cms-object-meta-video-type")
    val x_cms_object_meta_video_type:String,
    @SerializedName("x-cms-object-meta-record-type")
    val x_cms_object_meta_record_type:String,
    @SerializedName("x-cms-object-meta-positions")
    val x_cms_object_meta_positions:String

)
