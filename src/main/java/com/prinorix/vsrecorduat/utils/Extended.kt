/*
 * Helpers for an Android app that read video durations, delete cache and recorded files, format
 * byte sizes and times, build per-account folders on external storage, style and show or hide
 * views, and build OkHttp JSON bodies and a client-info header. Each folder helper that needs an
 * account reads a UserInfoBean from DataStore under the key "userInfo", builds a path under the
 * external storage root in "double_record3/<account>/", creates it with mkdirs, and returns null
 * when storage is not mounted or creation fails. deleteVideoFile and deleteOtherFile resolve their
 * files through getSaveDirectory, and saveException writes under getSaveDirectoryLogs. The user
 * info must already be stored before any account folder helper runs, because the cast to
 * UserInfoBean throws if the lookup yields null.
 */
package com.prinorix.vsrecorduat.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.UserInfoBean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.apache.commons.io.FileUtils
import org.json.JSONArray
import org.json.JSONObject

// 不输出任何内容
fun Any.print(type: Int = 0, tag: String = "dev") {
}

/**
 * Returns whole seconds, truncating by integer division (12,999 ms gives 12). A bad path, a
 * missing duration key (the !! throws) or a non-numeric value is printed and gives 0.
 */
fun getLocalVideoDuration(filePath: String?): Int {
    var duration = 0
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(filePath)
        duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
            .toInt() / 1000
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Runs in finally so the retriever is freed even when setDataSource throws.
        mmr.release()
    }
    return duration
}

/**
 * 清除缓存
 * **/
fun Context.clearCache() {
    // The internal cache is always cleared. The external cache is cleared only while external
    // storage is mounted.
    deleteDir(cacheDir)
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        deleteDir(externalCacheDir)
    }
}

/**
 * Deletes depth-first and stops at the first child that fails, returning false and leaving that
 * child's remaining siblings and the parent in place. A null dir gives false.
 */
private fun deleteDir(dir: File?): Boolean {
    if (dir == null) {
        return false
    }
    if (dir.isDirectory) {
        // list() can return null on an I/O error. Then no children are removed and the delete
        // below is tried directly.
        val children = dir.list()
        if (children != null) {
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
    }
    // File.delete removes only empty directories, so the children must be deleted before this
    // call.
    return dir.delete()
}

/**
 * Deletes "<save folder>/<filename>.4pm" when it is a regular file, ignoring the delete result. A
 * null filename does nothing. If getSaveDirectory returns null, File's two-argument constructor
 * treats the name as a path relative to the working directory.
 */
fun deleteVideoFile(insurance: String, filename: String?) {
    if (filename != null) {
        val fileFolderPath = getSaveDirectory(insurance)
        val deletedFile = File(fileFolderPath, filename + ".4pm")
        if (deletedFile.isFile && deletedFile.exists()) {
            deletedFile.delete()
        }
    }
}

/**
 * Same as deleteVideoFile, but uses filename exactly as given with no suffix.
 */
fun deleteOtherFile(insurance: String, filename: String?) {
    if (filename != null) {
        val fileFolderPath = getSaveDirectory(insurance)
        val deletedFile = File(fileFolderPath, filename)
        if (deletedFile.isFile && deletedFile.exists()) {
            deletedFile.delete()
        }
    }
}

/**
 * 获取设备内部空间内存大小
 */
fun getTotalInternalMemorySize(): Long {
    // Returns the size of the data partition in bytes. Both factors are widened to Long before
    // multiplying, because 4,096-byte blocks × 1,000,000 blocks = 4,096,000,000, which exceeds
    // Int.
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    val blockSize = stat.blockSize.toLong()
    val totalBlocks = stat.blockCount.toLong()
    return totalBlocks * blockSize
}

/**
 * 获取设备内部空间可用内存
 */
fun getAvailableInternalMemorySize(): Long {
    // Same calculation using availableBlocks, the blocks free for apps, instead of the total.
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    val blockSize = stat.blockSize.toLong()
    val availableBlocks = stat.availableBlocks.toLong()
    return availableBlocks * blockSize
}

/**
 * Divides by 1024 step by step and stops at the first unit whose next step would fall below 1,
 * then rounds half up to two decimals. 500 gives "500.00 B", and 1536 gives kiloByte 1.5 and "1.50
 * KB". A negative value stays below 1 KB, so -2048 gives "-2048.00 B".
 */
val Long.formatSize: String
    get() {
        val kiloByte: Double = this / 1024.0
        if (kiloByte < 1) {
            return BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " B"
        }
        val megaByte: Double = kiloByte / 1024.0
        if (megaByte < 1) {
            return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                    " KB"
        }
        val gigaByte: Double = megaByte / 1024.0
        if (gigaByte < 1) {
            return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                    " MB"
        }
        val teraByte: Double = gigaByte / 1024.0
        if (teraByte < 1) {
            return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                    " GB"
        }
        return BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + " TB"
    }

/**
 * Uses the same steps and rounding as formatSize and gives the same text for every input.
 */
val Long.stringFormatSize: String
    get() {
        val kiloByte: Double = this / 1024.0
        if (kiloByte < 1) {
            return BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " B"
        }
        val megaByte: Double = kiloByte / 1024.0
        if (megaByte < 1) {
            return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                    " KB"
        }
        val gigaByte: Double = megaByte / 1024.0
        if (gigaByte < 1) {
            return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                    " MB"
        }
        val teraByte: Double = gigaByte / 1024.0
        if (teraByte < 1) {
            return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() +
                    " GB"
        }
        return BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + " TB"
    }

fun Long.getStringFormatSize(item: Int): String {
    val kiloByte: Double = item / 1024.0
    if (kiloByte < 1) {
        return BigDecimal(this).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " /B"
    }
    val megaByte: Double = kiloByte / 1024.0
    if (megaByte < 1) {
        return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " /KB"
    }
    val gigaByte: Double = megaByte / 1024.0
    if (gigaByte < 1) {
        return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " /MB"
    }
    val teraByte: Double = gigaByte / 1024.0
    if (teraByte < 1) {
        return BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " /GB"
    }
    return BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP)
        .toPlainString() + " /TB"
}

/**
 * Pair of (width, height) in pixels from the current display metrics, so the values follow the
 * current orientation.
 */
fun Context.screenSize(): Pair<Int, Int> =
    resources.displayMetrics.widthPixels to resources.displayMetrics.heightPixels

fun TextView.loadHtmlString(content: String) {
    // Parses content with the single-argument Html.fromHtml and shows the styled result.
    text = Html.fromHtml(content)
}

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Logs at error level under the fixed tag "tag".
 */
fun log(msg: String) {
    Log.e("tag", msg)
}

/**
 * Formats the value as elapsed time. GMT+0 keeps the device zone from shifting the hours, so
 * 3,723,000 ms gives "01:02:03". HH wraps after 24 hours, so 90,000,000 ms (25 h) gives
 * "01:00:00".
 */
fun Long.formatTime(): String {
    val times = SimpleDateFormat("HH:mm:ss")
    times.timeZone = TimeZone.getTimeZone("GMT+0")
    return times.format(Date(this))
}

/**
 * Uses the device's default time zone, unlike formatTime.
 */
fun Long.formatDateTime(): String {
    val sd = SimpleDateFormat("yyyy-MM-dd HH:mm")
    return sd.format(Date(this))

}

/**
 * Returns the duration in milliseconds, unlike getLocalVideoDuration, which returns seconds. A
 * missing key or any exception gives 0.
 */
fun File.getVideoTotalTime(): Long {
    var length: Long = 0
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(this.absolutePath)
        if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null) {
            length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        mmr.release()
    }
    return length
}

//mUri为本地路径,返回视频时长
@Throws(IOException::class)
fun getPlayTime(mUri: String?): String {
    // Returns the raw duration string in milliseconds, or an empty string if anything throws. With
    // a null mUri no data source is set before extraction is attempted.
    val retriever = MediaMetadataRetriever()
    try {
        if (mUri != null) {
            // Passes the file descriptor of an opened stream. use closes the stream once
            // setDataSource returns.
            FileInputStream(File(mUri).absolutePath).use { retriever.setDataSource(it.fd) }
        }
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
    } catch (ex: Exception) {
        Log.e("TAG", "MediaMetadataRetriever exception $ex")
        return ""
    } finally {
        retriever.release()
    }
}

/**
 * Makes a deep copy through a Java serialization round trip, so both the list and every element
 * must be Serializable or writeObject throws NotSerializableException. The result holds new
 * element instances, not shared references.
 */
@Suppress("UNCHECKED_CAST")
fun <T> List<T>.deepCopy(): MutableList<T> {
    var baos = ByteArrayOutputStream()
    var oos = ObjectOutputStream(baos)
    oos.writeObject(this)
    var bais = ByteArrayInputStream(baos.toByteArray())
    var ois = ObjectInputStream(bais)
    return (ois.readObject() as MutableList<T>)
}

/**
 * Returns the account root, ending in "/". The result is null both when storage is unmounted and
 * when mkdirs fails.
 */
fun getSaveDownloadFile(): String? {
    val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
    var mSaveDownloadFile: String? = null
    var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
    if (sdCardExist) {
        mSaveDownloadFile =
            "${Environment.getExternalStorageDirectory().absolutePath}/double_record3/${userInfo.account}/"

        val dir = File(mSaveDownloadFile)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
    }
    return mSaveDownloadFile
}

/**
 * Per-insurance folder under the account's "Upload" folder.
 */
fun getSaveUploadDirectory(insurance: String): String? {
    val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
    var mSaveDirectory: String? = null
    var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
    if (sdCardExist) {
        mSaveDirectory =
            "${Environment.getExternalStorageDirectory().absolutePath}/double_record3/${userInfo.account}/Upload/${insurance}/"

        val dir = File(mSaveDirectory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
    }
    return mSaveDirectory
}

/**
 * The account's "Upload" folder itself.
 */
fun getSaveUploadDirectory(): String? {
    val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
    var mSaveDirectory: String? = null
    var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
    if (sdCardExist) {
        mSaveDirectory =
            "${Environment.getExternalStorageDirectory().absolutePath}/double_record3/${userInfo.account}/Upload/"

        val dir = File(mSaveDirectory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
    }
    return mSaveDirectory
}

/**
 * Per-insurance folder directly under the account. deleteVideoFile and deleteOtherFile resolve
 * files here.
 */
fun getSaveDirectory(insurance: String): String? {
    val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
    var mSaveDirectory: String? = null
    var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
    if (sdCardExist) {
        mSaveDirectory =
            "${Environment.getExternalStorageDirectory().absolutePath}/double_record3/${userInfo.account}/${insurance}/"

        val dir = File(mSaveDirectory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
    }
    return mSaveDirectory
}

/**
 * Subfolder of the insurance folder, named "<name>_" followed by the value DateUtil.dateToStamp
 * returns for makeTime.
 */
fun getSaveImageDirectory(name: String, insurance: String, makeTime: String): String? {
    val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
    var mSaveDirectory: String? = null
    var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
    if (sdCardExist) {
        mSaveDirectory =
            "${Environment.getExternalStorageDirectory().absolutePath}/double_record3/${userInfo.account}/${insurance}/${name}_${DateUtil.dateToStamp(makeTime)}/"

        val dir = File(mSaveDirectory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
    }
    return mSaveDirectory
}

/**
 * The "Profile" subfolder inside the insurance folder.
 */
fun getSaveProfileDirectory(insurance: String): String? {
    val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
    var mSaveProfileDirectory: String? = null
    var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
    if (sdCardExist) {
        mSaveProfileDirectory =
            "${Environment.getExternalStorageDirectory().absolutePath}/double_record3/${userInfo.account}/${insurance}/Profile/"

        val dir = File(mSaveProfileDirectory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
    }
    return mSaveProfileDirectory
}

/**
 * Needs no user info: this is the shared "double_record3" root that saveException writes logs
 * under.
 */
fun getSaveDirectoryLogs(): String? {
    var mSaveProfileDirectory: String? = null
    var sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED   //判断sd卡是否存在
    if (sdCardExist) {
        mSaveProfileDirectory =
            "${Environment.getExternalStorageDirectory().absolutePath}/double_record3/"

        val dir = File(mSaveProfileDirectory)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }
    }
    return mSaveProfileDirectory
}

/**
 * Encodes with the platform default charset name, and URLEncoder turns spaces into '+'. An
 * unsupported charset name throws UnsupportedEncodingException.
 */
val String.urlEncode: String
    @Throws(UnsupportedEncodingException::class)
    get() {
        return URLEncoder.encode(this, Charset.defaultCharset().displayName())
    }

/**
 * Builds the client-info JSON and URL-encodes the whole string. On HarmonyOS, clientType and
 * sysVersion come from SystemUtil, otherwise they are "Android" and Build.VERSION.RELEASE.
 * appVersion joins name and code, so "1.2.0" and 15 give "1.2.0_15".
 */
fun getClientInfoHeader(): String {
    val clientInfo = JSONObject().apply {
        put("brand", SystemUtil.deviceBrand)
        put("model", SystemUtil.getSystemModel())
        if (SystemUtil.isHarmonyOs()) {
            put("clientType", "HarmonyOs")
            put("sysVersion", SystemUtil.getHarmonyVersion())
        } else {
            put("clientType", "Android")
            put("sysVersion", Build.VERSION.RELEASE)
        }
        put("product", Build.PRODUCT)
        put("appVersion", "${versionName}_${versionCode}")
        put("company", "gc")
    }.toString().urlEncode
    return clientInfo
}

/**
 * 得到数字的时间戳
 */
val String.longTime: Long
    get() {
        // Parses in the device time zone and falls back to 0 on any failure. A string without the
        // seconds field fails to parse and gives 0.
        var cd = 0L
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val d = sdf.parse(this)
            cd = d?.time ?: 0
        } catch (e: Exception) {

        }
        return cd
    }

// 0:00:12 或 00:12
fun String.getChronometerSeconds(): Int {
    // Picks the format by length: 7 characters is H:MM:SS and 5 is MM:SS. "0:00:12" gives 12 and
    // "01:30" gives 90. Other lengths, such as the 8-character "10:00:12", give 0. A non-numeric
    // part throws NumberFormatException, which is not caught here.
    if (this.length == "0:00:12".length) {
        val times = this.split(":")
        return times[0].toInt() * 60 * 60 + times[1].toInt() * 60 + times[2].toInt()
    } else if (this.length == "00:12".length) {
        val times = this.split(":")
        return times[0].toInt() * 60 + times[1].toInt()
    }
    return 0
}

/**
 * Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density 2.75
 * gives 27.5 + 0.5 = 28.
 */
fun Context.dp2px(dpValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * color is a color resource id, resolved through resources.getColor, not an ARGB value. All four
 * corners get the same radius, and any existing background is replaced.
 */
fun View.setLayoutDrawable(color: Int, radius: Float) {
    val gradientDrawable = GradientDrawable()
    // 矩形  默认   圆弧

    gradientDrawable.cornerRadius = radius;

    gradientDrawable.setColor(this.context.resources.getColor(color))

    this.background = gradientDrawable
}

/**
 * cornerRadii takes (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so only
 * the two top corners are rounded.
 */
fun View.setLayoutTopDrawable(color: Int, radius: Float) {
    val gradientDrawable = GradientDrawable()
    // 矩形  默认   圆弧

    gradientDrawable.cornerRadii =
        floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)


    gradientDrawable.setColor(context.resources.getColor(color))

    background = gradientDrawable
}

/**
 * Same pair order as setLayoutTopDrawable, so only bottom-right and bottom-left are rounded.
 */
fun View.setLayoutBottomDrawable(color: Int, radius: Float) {
    val gradientDrawable = GradientDrawable()
    // 矩形  默认   圆弧

    gradientDrawable.cornerRadii =
        floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)


    gradientDrawable.setColor(context.resources.getColor(color))

    background = gradientDrawable
}

/**
 * false gives GONE, which also frees the view's layout space.
 */
fun View.show(show: Boolean = true) {
    if (show) {
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}

/**
 * The inverse of show: true gives GONE.
 */
fun View.remove(isRemove: Boolean = true) {
    if (isRemove) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
    }
}

/**
 * Uses INVISIBLE, which hides the view but keeps its layout space, unlike remove.
 */
fun View.hide(isHide: Boolean = true) {
    if (isHide) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.VISIBLE
    }
}

/**
 * Queried from the package manager through App.context on every access, so App.context must be set
 * first.
 */
val versionName: String
    get() = App.context.packageManager.getPackageInfo(App.context.packageName, 0).versionName
val versionCode: Long
    get() {
        with(App.context.packageManager.getPackageInfo(App.context.packageName, 0)) {
            // longVersionCode exists only from API 28. Older releases fall back to the int
            // versionCode.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                longVersionCode
            } else {
                versionCode.toLong()
            }
        }
    }

/**
 * Writes toString as UTF-8 to "<logs root>/<type>/log-<local time>-<epoch millis>.log".
 * FileUtils.writeStringToFile creates missing parent folders, and its IOException is not caught
 * here.
 */
fun saveException(type: String, toString: String) {
    val timestamp = System.currentTimeMillis()
    val time = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Date())
    val fileName = "log-$time-$timestamp.log"
    val file = File("${getSaveDirectoryLogs()}/$type/$fileName")
    FileUtils.writeStringToFile(file, toString, "UTF-8")
}

/**
 * Wraps the JSON text in a body with an explicit UTF-8 JSON media type. The JSONArray version
 * below does the same.
 */
val JSONObject.requestBodyForJson: RequestBody
    get() {
        return this.toString().toRequestBody(("application/json;charset=utf-8").toMediaType())
    }

val JSONArray.requestBodyForJson: RequestBody
    get() {
        return this.toString().toRequestBody(("application/json;charset=utf-8").toMediaType())
    }

/**
 * Formats the file's last-modified time in the device's default time zone.
 */
val File.lastModifiedDate:String
    get() {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastModified()
        return dateFormat.format(calendar.time)
    }
