/*
 * Uploads one recorded file for an insurance item in resumable blocks and then runs the server
 * merge steps, updating the views of one list row as it goes. It fetches a CMS token and video
 * bucket from the config endpoint. It reuses an upload id cached in DataStore under an MD5 key, or
 * requests a new one, then asks the profile endpoint how far that upload has got. A 902 code there
 * replaces the id and asks again. From the profile it either goes straight to the merge calls, or
 * sends blocks through HomeAdapter.uploadFile from a start index derived from BlockState and then
 * merges; any exception ends in handleUploadError and a saved stack trace.
 */
package com.prinorix.vsrecorduat.ui.home

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.saveException
import com.prinorix.vsrecorduat.utils.MD5Utils

import java.io.File
import java.io.FileInputStream
import java.io.PrintWriter
import java.io.StringWriter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * All the views belong to one list row, and holder is used only by the error handler. The function
 * returns nothing: every exception is caught inside, so the result shows only in the views, in
 * DataStore and in the saveException logs.
 */
suspend fun uploadProcessingLogic(file: File,item: InsuranceItemBean,homeAdapter:HomeAdapter,uploadProgress: ProgressBar,progress_percent: TextView,time_remaining: TextView,upload_speed: TextView,txtIsUploaded: TextView,progress_text: RelativeLayout,holder: BaseViewHolder){
    // One try covers everything, so network failures, missing JSON fields and the explicit upload
    // and merge exceptions all reach the same catch.
    try {
        //文件路径
        val recPath = file.absolutePath
        //用户登录token
        val userToken = DataStore.getString("x-ycore-auth-user-token")
        //上传文件名与原文件名的MD5
        val uploadFileName = MD5Utils.MD5(item.insuranceNo+item.makeTime)
        // originFileName depends only on insuranceNo, so every recording for that number shares
        // it. uploadFileName also mixes in makeTime, so each recording gets its own key.
        val originFileName = MD5Utils.MD5(item.insuranceNo)
        print("uploadFileName："+uploadFileName+",originFileName: "+originFileName)
        val clientInfoHeader = com.prinorix.vsrecorduat.utils.clientInfoHeader
        //获取videoBucket、cmsToken
        val client = OkHttpClient.Builder()
            .build()
        //获取videoBucket
        var request = Request.Builder()
            .header("x-ycore-auth-user-token", userToken)
            .header("client-info", clientInfoHeader)
            .url("https://api.example/vcs/api/client/config")
            .build()
        // execute() blocks the current thread until the response arrives. The body can be read
        // only once, which is why each response is parsed straight after its call.
        var response = client.newCall(request).execute()
        val responseJsonStr = response.body?.string()
        val configJson = JSON.parseObject(responseJsonStr)
        // cmsToken and videoBucket are reused in the header and path of every later request.
        val cmsToken = configJson.getJSONObject("content").getString("cmsToken")
        val videoBucket =
            configJson.getJSONObject("content").getJSONObject("cmsLocation").getString("videoBucket")

        //根据文件路径生成file
        val f = File(recPath)
        // The channel's byte size sets blockCount, and the same channel is handed to uploadFile,
        // which reads the blocks from it.
        val channel = FileInputStream(f).channel //指定文件的以数据流方式连接到文件

        //区分块(一块等于1MB)
        var blockCount = Math.ceil(channel.size() / blockSize.toDouble()).toInt()
        // The last block holds the rest, so a 2.5 MB file gives 3; only an empty file gives 0, and
        // at least one block is always declared.
        if (blockCount == 0){
            blockCount = 1
        }
        //获取uploadId 开始传输文件uploadFileName
        val uploadId:String
        // The key is uploadFileName, so a later run for the same recording picks up the same
        // upload id instead of opening a new one. An empty stored value counts as none.
        if (DataStore.getString(uploadFileName).isNotEmpty()){
            uploadId = DataStore.getString(uploadFileName)
        }else {
            // No method is set on this request, so OkHttp sends a GET. It declares the file length
            // and block count in headers.
            val urlStr = "https://api.example/rbu/" + videoBucket + "/" + uploadFileName + "/uploads"
            request = Request.Builder()
                .header("x-ycore-cms-token", cmsToken)
                .header("client-info", clientInfoHeader)
                .header("file-size", f.length().toString())
                .header("X-Ycore-Blocks", blockCount.toString())
                .url(urlStr)
                .build()
            response = client.newCall(request).execute()
            val uploadIdObject = JSON.parseObject(response.body?.string())
            val uploadIdContent = uploadIdObject.getJSONObject("content")
            uploadId = uploadIdContent.getString("uploadId")
        }

        // The id is written back even when it was read from DataStore. It is overwritten again if
        // the profile returns 902.
        DataStore.putString(uploadFileName,uploadId)
        print("upload = $uploadId")

        // Stores the current id under ExceptionID, so later log entries can be tied to this
        // upload.
        saveException("ExceptionID",uploadId)

        //根据uploadId查询文件上传进度
        val profileUrl = "https://api.example/rbu/$videoBucket/$uploadFileName/profile?uploadId=$uploadId"
        request = Request.Builder()
            .url(profileUrl)
            .header("x-ycore-cms-token", cmsToken)
            .header("client-info", clientInfoHeader)
            .build()
        response = client.newCall(request).execute()
        val frameJson = response.body?.string()

        print("frameJson = $frameJson")
        // This response is parsed with org.json, the config with fastjson. getInt throws if code
        // is missing, and that ends in the catch.
        val getFileCode = org.json.JSONObject(frameJson)
        val code: Int = getFileCode.getInt("code")
        // Any code other than 902 goes to the else branch below, which reads content from this
        // first profile response.
        if (code == 902) {
            //code为902时重新申请uploadId
            val uploadsUrl = "https://api.example/rbu/" + videoBucket + "/" + uploadFileName + "/uploads"
            request = Request.Builder()
                .header("x-ycore-cms-token", cmsToken)
                .header("client-info", clientInfoHeader)
                .header("file-size", f.length().toString())
                .header("X-Ycore-Blocks", blockCount.toString())
                .url(uploadsUrl)
                .build()
            // This id replaces the stale one in DataStore, so an interrupted upload resumes it.
            response = client.newCall(request).execute()
            val uploadsJson = response.body?.string()
            val uploadIdObjectTaken = JSON.parseObject(uploadsJson)
            val newUploadIdContent = uploadIdObjectTaken.getJSONObject("content")
            val uploadIdTaken = newUploadIdContent.getString("uploadId")
            // The new id is saved before the profile is queried again, so a failure after this
            // point leaves the next run starting from it.
            DataStore.putString(uploadFileName,uploadIdTaken)
            val profileUrl2 =
                "https://api.example/rbu/" + videoBucket + "/" + uploadFileName + "/profile?uploadId=" + uploadIdTaken
            request = Request.Builder()
                .url(profileUrl2)
                .header("x-ycore-cms-token", cmsToken)
                .header("client-info", clientInfoHeader)
                .build()
            response = client.newCall(request).execute()
            val newFrameJson = response.body?.string()
            print("frameJson = $newFrameJson")
            val newFrame = org.json.JSONObject(newFrameJson)
            val newUploadProgressObject = newFrame.getJSONObject("content")
            val blocksComplete = newUploadProgressObject.getString("X-Ycore-Blocks-Complete")
            // Only the exact string "yes" counts as complete. Any other value takes the
            // block-upload path.
            if (blocksComplete == "yes") {
                //开始检测文件是否合并完
                DataStore.putBool("ifUploaded",true)
                // Views are changed only inside Dispatchers.Main launches. launch returns at once,
                // so the merge work below does not wait for the text to change.
                GlobalScope.launch(Dispatchers.Main){
                    txtIsUploaded.text = "已上传"
                }
                val mergeComplete = newUploadProgressObject.getString("X-Ycore-Blocks-merge-Complete")
                if (mergeComplete != "yes"){
                    // A false result is turned into an exception, so the failure reaches
                    // handleUploadError.
                    if (!homeAdapter.mergeFile(configJson,item,file,originFileName,uploadFileName,videoBucket,uploadIdTaken,cmsToken,clientInfoHeader)){
                        throw Exception("文件合并异常")
                    }else{
                        //合并完成  不用发送网络请求
                        GlobalScope.launch(Dispatchers.Main){
                            hideUploadProgress(uploadProgress, progress_text)
                        }
                    }
                }else{
                    //合并完成  不用发送网络请求
                    homeAdapter.mergeFileNext(configJson,videoBucket,originFileName,uploadFileName,uploadIdTaken,cmsToken,clientInfoHeader,item,file)
                }
            } else {
                // ifUploaded is set before any block is sent on this path.
                DataStore.putBool("ifUploaded",true)
                val newFrameForResume = org.json.JSONObject(newFrameJson)
                val progressJson = newFrameForResume.getJSONObject("content")
                // Checking has() first avoids getString throwing when BlockState is absent.
                val hasBlockState = progressJson.has("BlockState")
                var blockState = ""
                if (hasBlockState) { //判定JSONObject对象中是否存在"BlockState"
                    blockState = progressJson.getString("BlockState");
                }
                //断点续传
                if (hasBlockState && blockState.indexOf("1") != -1) {
                    // endSite is the first missing block. Example "1101": startSite 3, endSite 2,
                    // circSite 4, so 2 < 4 and upload resumes at 2. Example "1100": startSite 1,
                    // endSite 2, circSite 2, so it resumes at circSite 2.
                    val startSite = blockState.lastIndexOf("1")
                    // If BlockState contains no "0", as in "1111", endSite is -1. That is below
                    // circSite 4, so -1 is the value passed to uploadFile.
                    val endSite = blockState.indexOf("0")
                    val circSite = startSite + 1
                    if (endSite < circSite) {
                        print("需要续传,开始续传 = $endSite")
                        saveException("ExceptionSequel","投保单：${item.insuranceNo},UploadId：${uploadIdTaken},满足需要续传,开始续传条件${circSite}<${endSite}")
                        //断点续传 已有上传记录
                        //开始文件上传
                        if (!homeAdapter.uploadFile(uploadProgress,progress_percent,time_remaining,upload_speed,blockCount,videoBucket,uploadFileName,uploadIdTaken,channel,cmsToken,clientInfoHeader,endSite)){
                            throw Exception("文件上传失败")
                        }
                    } else {
                        print("需要续传,开始续传 = $circSite")
                        saveException("ExceptionSequel","投保单：${item.insuranceNo},UploadId：${uploadIdTaken},不满足需要续传,开始续传条件${circSite}<${endSite}")
                        //断点续传 已有上传记录
                        //开始文件上传
                        if (!homeAdapter.uploadFile(uploadProgress,progress_percent,time_remaining,upload_speed,blockCount,videoBucket,uploadFileName,uploadIdTaken,channel,cmsToken,clientInfoHeader,circSite)){
                            throw Exception("文件上传失败")
                        }
                    }
                } else {
                    //开始文件上传
                    if (!homeAdapter.uploadFile(uploadProgress,progress_percent,time_remaining,upload_speed,blockCount,videoBucket,uploadFileName,uploadIdTaken,channel,cmsToken,clientInfoHeader)){
                        throw Exception("文件上传失败")
                    }
                }
                // The merge runs only after uploadFile returned true, because a false result has
                // already thrown.
                if (!homeAdapter.mergeFile(configJson,item,file,originFileName,uploadFileName,videoBucket,uploadIdTaken,cmsToken,clientInfoHeader)){
                    throw Exception("文件合并异常")
                }else{
                    GlobalScope.launch(Dispatchers.Main){
                        hideUploadProgressAndDimButton(uploadProgress, progress_text, txtIsUploaded)
                    }
                }
                // mergeFileNext follows a successful mergeFile here. It does not wait for the UI
                // launch above.
                homeAdapter.mergeFileNext(configJson,videoBucket,originFileName,uploadFileName,uploadIdTaken,cmsToken,clientInfoHeader,item,file)
            }
        } else {
            // This branch mirrors the 902 branch but uses the original uploadId, so a change to
            // one branch must be made in both.
            val frame = org.json.JSONObject(frameJson)
            val uploadProgressObject = frame.getJSONObject("content")
            // A missing content object or field makes these calls throw, which ends in the catch.
            val blocksComplete = uploadProgressObject.getString("X-Ycore-Blocks-Complete")
            if (blocksComplete == "yes") {
                //检测文件是否合并完
                DataStore.putBool("ifUploaded",true)
                GlobalScope.launch(Dispatchers.Main){
                    txtIsUploaded.text = "已上传"
                }
                val mergeComplete = uploadProgressObject.getString("X-Ycore-Blocks-merge-Complete")
                if (mergeComplete != "yes"){
                    if (!homeAdapter.mergeFile(configJson,item,file,originFileName,uploadFileName,videoBucket,uploadId,cmsToken,clientInfoHeader)){
                        throw Exception("文件合并异常")
                    }else{
                        //合并完成  不用发送网络请求
                        GlobalScope.launch(Dispatchers.Main){
                            hideUploadProgress(uploadProgress, progress_text)
                        }
                    }
                }else{
                    //合并完成  不用发送网络请求
                    homeAdapter.mergeFileNext(configJson,videoBucket,originFileName,uploadFileName,uploadId,cmsToken,clientInfoHeader,item,file)
                }
            } else {
                DataStore.putBool("ifUploaded",true)
                val frameForResume = org.json.JSONObject(frameJson)
                val progressJson = frameForResume.getJSONObject("content")
                val hasBlockState = progressJson.has("BlockState")
                var blockState = ""
                if (hasBlockState) { //判定JSONObject对象中是否存在"BlockState"
                    blockState = progressJson.getString("BlockState");
                }
                //断点续传
                if (hasBlockState && blockState.indexOf("1") != -1) {
                    // Same resume trace as in the 902 branch. For example, "1101" resumes at 2 and
                    // "1100" resumes at circSite 2.
                    val startSite = blockState.lastIndexOf("1")
                    val endSite = blockState.indexOf("0")
                    val circSite = startSite + 1
                    if (endSite < circSite) {
                        print("需要续传,开始续传 = $endSite")
                        saveException("ExceptionSequel","投保单：${item.insuranceNo},UploadId：${uploadId},满足需要续传,开始续传条件${circSite}<${endSite}")
                        //断点续传 已有上传记录
                        //开始文件上传
                        if (!homeAdapter.uploadFile(uploadProgress,progress_percent,time_remaining,upload_speed,blockCount,videoBucket,uploadFileName,uploadId,channel,cmsToken,clientInfoHeader,endSite)){
                            throw Exception("文件上传失败")
                        }
                    } else {
                        print("需要续传,开始续传 = $circSite")
                        saveException("ExceptionSequel","投保单：${item.insuranceNo},UploadId：${uploadId},不满足需要续传,开始续传条件${circSite}<${endSite}")
                        //断点续传 已有上传记录
                        //开始文件上传
                        if (!homeAdapter.uploadFile(uploadProgress,progress_percent,time_remaining,upload_speed,blockCount,videoBucket,uploadFileName,uploadId,channel,cmsToken,clientInfoHeader,circSite)){
                            throw Exception("文件上传失败")
                        }
                    }
                } else {
                    //开始文件上传
                    if (!homeAdapter.uploadFile(uploadProgress,progress_percent,time_remaining,upload_speed,blockCount,videoBucket,uploadFileName,uploadId,channel,cmsToken,clientInfoHeader)){
                        throw Exception("文件上传失败")
                    }
                }
                // mergeFile receives the same uploadId that the blocks were sent under.
                if (!homeAdapter.mergeFile(configJson,item,file,originFileName,uploadFileName,videoBucket,uploadId,cmsToken,clientInfoHeader)){
                    throw Exception("文件合并异常")
                }else{
                    GlobalScope.launch(Dispatchers.Main){
                        hideUploadProgressAndDimButton(uploadProgress, progress_text, txtIsUploaded)
                    }
                }
                // Runs on every successful upload path of this branch, after the hide-and-dim
                // update has been posted.
                homeAdapter.mergeFileNext(configJson,videoBucket,originFileName,uploadFileName,uploadId,cmsToken,clientInfoHeader,item,file)
            }
        }
        // Reached after every path that did not throw, repeating the text already set when blocks
        // were complete.
        GlobalScope.launch(Dispatchers.Main){
            txtIsUploaded.text = "已上传"
        }
    } catch (e:Exception){
        // The error UI is posted to the main thread. The stack trace below is captured on the
        // current thread without waiting for it.
        GlobalScope.launch(Dispatchers.Main) {
            handleUploadError(
                e,
                item,
                holder,
                uploadProgress,
                progress_text,
                upload_speed,
                time_remaining,
                progress_percent,
                txtIsUploaded
            )
        }
        val sw = StringWriter()
        // PrintWriter with autoflush writes the whole stack trace into sw, so toString() returns
        // it complete.
        val pw = PrintWriter(sw, true)
        e.printStackTrace(pw)
        val content = sw.toString()
        // The trace is saved under the key Exception, beside the ExceptionID entry written for
        // this upload.
        saveException("Exception",content)
        print(e)
    }
}
