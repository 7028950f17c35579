/*
 * Runs the app upgrade. download shows DownloadDialogUtils.dialogUpload, and its confirm callback
 * starts a worker thread that calls downloadFile.downloadFile with the encoded URL, a target path
 * and downloadApkHandler. That handler receives result codes from the download and updates the
 * progress dialogs on the thread that created it, because the no-argument Handler binds to the
 * creating thread's Looper. Build the instance on a Looper thread with the three-argument
 * getInstance before calling download, since both download and the handler read the lateinit
 * updateInfo.
 */
package com.prinorix.vsrecorduat.download

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Message

import com.prinorix.vsrecorduat.bean.UpdateInfo
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.saveDownloadFile

class UpgradeApk private constructor(activity: Activity) {
    private lateinit var mActivity: Activity
    private var isNoUpgrade = false
    private lateinit var updateInfo: UpdateInfo

    init {
        mActivity = activity
    }

    /**
     * Delegates to the primary constructor first, so mActivity is set before the update fields.
     */
    private constructor(activity : Activity, isNoUpgrade : Boolean, updateInfo : UpdateInfo) : this(activity) {
        this.isNoUpgrade = isNoUpgrade
        this.updateInfo = updateInfo
    }

    companion object {
        /**
         * Leaves updateInfo unset, so a later download call would throw
         * UninitializedPropertyAccessException.
         */
        fun getInstance(activity : Activity): UpgradeApk {
            return UpgradeApk(activity)
        }

        fun getInstance(activity : Activity, isNoUpgrade : Boolean, updateInfo : UpdateInfo): UpgradeApk {
            return UpgradeApk(activity, isNoUpgrade, updateInfo)
        }

    }

    /**
     * 主界面获取更新内容后 执行更新下载
     */

    fun download(type : String) {
        // Only "home" consults the stored dialog state; any other type always shows the dialog.
        if(type == "home") {
            // Keyed by version with a default of "open": a stored "close" for version 3.1
            // suppresses the prompt for 3.1 only, and only when that update is not forced.
            val dialogState = DataStore.getString(updateInfo.version, "open")
            if (updateInfo.forceUpdate) {
                DownloadDialogUtils.dialogUpload(mActivity, updateInfo, object : DialogButtonListener() {
                    override fun confirm() {
                        // The download runs off the main thread and reports back through
                        // downloadApkHandler; a failed download makes the progress dialog
                        // cancelable.
                        Thread {
                            try {
                                downloadFile.downloadFile(
                                    encodeUrl(updateInfo.fullFile),
                                    saveDownloadFile + "/中意双录3.0_" + updateInfo.checkVersion + ".apk",
                                    downloadApkHandler
                                )
                            } catch (e: Exception) {
                                // Exceptions thrown here are only printed; this catch sends
                                // nothing to the handler.
                                e.printStackTrace()
                            }
                        }.start()
                    }
                })
                // Forced updates stop here, so the stored state is never checked for them.
                return
            }
            if (dialogState == "close") {
                return
            }

            DownloadDialogUtils.dialogUpload(mActivity, updateInfo, object : DialogButtonListener() {
                override fun confirm() {
                    Thread {
                        try {
                            // The file name includes checkVersion, so each version is written to
                            // its own APK path under saveDownloadFile.
                            downloadFile.downloadFile(
                                encodeUrl(updateInfo.fullFile),
                                saveDownloadFile + "/中意双录3.0_" + updateInfo.checkVersion + ".apk",
                                downloadApkHandler
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }.start()
                }
            })
        } else {
            DownloadDialogUtils.dialogUpload(mActivity, updateInfo, object : DialogButtonListener() {
                override fun confirm() {
                    Thread {
                        try {
                            downloadFile.downloadFile(
                                encodeUrl(updateInfo.fullFile),
                                saveDownloadFile + "/中意双录3.0_" + updateInfo.checkVersion + ".apk",
                                downloadApkHandler
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }.start()
                }
            })
        }

    }

    private fun encodeUrl(url : String) : String{
        return Uri.encode(url, "-![.:/,_%?&=]")
    }

    /**
     * 下载状态回调
     */
    private val downloadApkHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Progress passes arg1 and arg2 through unchanged; the start case below sends 0
                // and arg1, so at start arg1 fills the second slot.
                IBase.RESULT_EIGTH -> {
                    //下载进度
                    DownloadDialogUtils.updateApkProgress(msg.arg1, msg.arg2,updateInfo.checkVersion)
                }
                // Opens the progress dialog for this update's version, passing arg1 on.
                IBase.RESULT_NINE -> {
                    DownloadDialogUtils.progressApkDialog(
                        mActivity,
                        updateInfo.version,
                        msg.arg1
                    )
                }
                IBase.RESULT_SEVEN -> {
                    //开始下载
                    DownloadDialogUtils.updateApkProgress(0, msg.arg1,updateInfo.checkVersion)
                }
            }
        }
    }


}
