/*
 * Binds each insurance order row on the home list and drives its upload. convert picks labels and
 * buttons from whether the order's .4pm video exists, and the upload button (or an automatic
 * correction pass) checks the video before calling upload. upload chooses a path from the order
 * type, sign settings and marker files in the order's profile directory; paths that need signature
 * images go through uploadSignImages, which posts the images and records the server code before
 * handing over to video upload helpers on the main thread. startVideoUpload passes the file to
 * uploadProcessingLogic, while uploadFile, mergeFile and mergeFileNext perform block upload, merge
 * and commit. State is shared through DataStore keys and marker files such as isUpload.json and
 * oneUploaded.json, and mergeFileNext clears them after a successful commit.
 */
package com.prinorix.vsrecorduat.ui.home

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.bean.VideoRequestObject
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.HomeOneButtonDialog
import com.prinorix.vsrecorduat.dialog.OneAdapterDialog
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getClientInfoHeader
import com.prinorix.vsrecorduat.utils.getFormatSize
import com.prinorix.vsrecorduat.utils.getLocalVideoDuration
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.getSaveDirectoryLogs
import com.prinorix.vsrecorduat.utils.getSaveImageDirectory
import com.prinorix.vsrecorduat.utils.getSaveProfileDirectory
import com.prinorix.vsrecorduat.utils.getSaveUploadDirectory
import com.prinorix.vsrecorduat.utils.getVideoTotalTime
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.saveException
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.view.TextViewUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.channels.FileChannel
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.apache.commons.io.FileUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * resId is passed to BaseQuickAdapter as the item layout, and each bound item is an
 * InsuranceItemBean.
 */
class HomeAdapter(resId: Int) : BaseQuickAdapter<InsuranceItemBean, BaseViewHolder>(resId) {
    /**
     * Listener that is told once per order, on its first upload attempt, with the video file, a
     * label or loginUrl, the applicant name and the order number. Every call goes through a null
     * check or a safe call, so the adapter also runs when no listener is set.
     */
    private var itemDialog: HomeAdapter.ItemStartDialog? = null
    /**
     * This flag and mInsuranceNo are set together by setCorrections. While the flag is true,
     * binding the row whose insuranceNo equals mInsuranceNo starts the upload checks without a
     * click.
     */
    private var mIsCorrections = false
    /**
     * Request body for the sign image upload, holding proposalNo and the image list. It is an
     * adapter field, so uploadSignImages clears it before refilling it on every call.
     */
    private val mMap: HashMap<String, Any> = hashMapOf()
    /**
     * One map per sign image, with imageType and imageStream entries. It is cleared together with
     * mMap, so images from one call never carry into the next.
     */
    private val list: ArrayList<Map<String, String>> = arrayListOf()
    private var mInsuranceNo: String? = null
    /**
     * Progress dialog shown while sign images upload. upload only creates one when this is null,
     * and uploadSignImages dismisses it and resets it to null on every outcome, including
     * exceptions.
     */
    private var createDialog: HomeOneButtonDialog? = null
    /**
     * Callback contract for itemDialog. text is either a fixed button label or the loginUrl
     * returned by the image upload.
     */
    interface ItemStartDialog{
        fun onItemClick(file: File, text: String, appntName:String,insuranceNo:String)
    }

    fun setItemStartDialog(itemStartDialog:HomeAdapter.ItemStartDialog){
        this.itemDialog=itemStartDialog
    }

    fun setCorrections(isCorrections:Boolean,insuranceNo:String){
        this@HomeAdapter.mIsCorrections=isCorrections
        this@HomeAdapter.mInsuranceNo=insuranceNo
    }

    init {
        // Registers these child views for the adapter's child click listener. home_tv_upload is
        // not registered here because convert sets its click listener directly on each bind.
        addChildClickViewIds(R.id.home_tv_del, R.id.home_tv_edit, R.id.home_tv_view, R.id.home_to_record)
    }

    /**
     * Two-decimal pattern, so 1.5 formats as "1.50" and 2.345 rounds to two places.
     */
    val showFloatFormat = DecimalFormat("0.00")

    /**
     * Runs on every bind, so each view's text, style and visibility are set again on every call.
     * The video file computed here is the single file that every check in this method and in the
     * upload handler refers to.
     */
    override fun convert(holder: BaseViewHolder, item: InsuranceItemBean) {
        holder.getView<TextView>(R.id.timeValue).text = item.makeTime
        holder.getView<TextView>(R.id.personValue).text = item.appntName     //投保客户名称
        holder.getView<TextView>(R.id.insuranceCodeValue).text = item.insuranceNo //投保单号
        var home_no_video=holder.getView<View>(R.id.home_no_video)
        home_no_video.show()
        // The video path is the order's save directory plus the MD5 of insuranceNo concatenated
        // with makeTime, with a .4pm extension. If makeTime changes, the path points at a
        // different file, and the row shows as not recorded.
        val file = File(getSaveDirectory(item.insuranceNo), MD5Utils.MD5("${item.insuranceNo}${item.makeTime}") + ".4pm") //视频路径
        if (file.exists()){
            val home_no_video = holder.getView<TextView>(R.id.home_no_video)
            // A video exists, so the row gets the recorded shape. reject and rejectReRecord share
            // one text, rejectMakeup has its own, and any other or null auditState falls to the
            // new-order text.
            when (item.auditState) {
                "reject" -> {
                    home_no_video.setBackgroundResource(R.drawable.home_recorded_shape)
                    home_no_video.text = "驳回补录已录制"
                }
                "rejectReRecord" -> {
                    home_no_video.setBackgroundResource(R.drawable.home_recorded_shape)
                    home_no_video.text = "驳回补录已录制"
                }
                "rejectMakeup" -> {
                    home_no_video.setBackgroundResource(R.drawable.home_recorded_shape)
                    home_no_video.text = "驳回重录已录制"
                }
                else -> {
                    home_no_video.setBackgroundResource(R.drawable.home_recorded_shape)
                    home_no_video.text = "新建已录制"
                }
            }
        }else{
            val home_no_video = holder.getView<TextView>(R.id.home_no_video)
            // The same auditState mapping as above, but with the not-recorded shape and the
            // pending texts.
            when (item.auditState) {
                "reject" -> {
                    home_no_video.setBackgroundResource(R.drawable.home_not_recorded_shape)
                    home_no_video.text = "驳回补录待录制"
                }
                "rejectReRecord" -> {
                    home_no_video.setBackgroundResource(R.drawable.home_not_recorded_shape)
                    home_no_video.text = "驳回补录待录制"
                }
                "rejectMakeup" -> {
                    home_no_video.setBackgroundResource(R.drawable.home_not_recorded_shape)
                    home_no_video.text = "驳回重录待录制"
                }
                else -> {
                    home_no_video.setBackgroundResource(R.drawable.home_not_recorded_shape)
                    home_no_video.text = "新建待录制"
                }
            }
        }
        // 险别名称
        val tvInsuranceName = holder.getView<TextView>(R.id.tvInsuranceName)
        if (item.todoState=="1"){
            TextViewUtils.addTagToTextView(
                context, tvInsuranceName, item.riskName,
                context.resources.getDrawable(R.mipmap.manual_order_icon)
            )
        }else{
            TextViewUtils.addTagToTextView(
                context, tvInsuranceName, item.riskName,
                context.resources.getDrawable(R.mipmap.system_sheet_icon)
            )
            // riskParam is a JSON array of key/value objects, and only a SignNum entry matters
            // here. A value of "0" keeps the system-sheet tag, while any other value, for example
            // "2", switches to the signature-form tag. Each call re-tags the same text view, so
            // with several SignNum entries the last one wins.
            val valueArray = JSON.parseArray(item.riskParam)
            for (i in 0 until valueArray.size) {
                val jsonObject = JSON.parseObject(valueArray[i].toString())
                val key = jsonObject.getString("key")
                if (key.equals("SignNum")) {
                    val value = jsonObject.getString("value")
                    if (value.equals("0")) {
                        TextViewUtils.addTagToTextView(
                            context, tvInsuranceName, item.riskName,
                            context.resources.getDrawable(R.mipmap.system_sheet_icon)
                        )
                    }else{
                        TextViewUtils.addTagToTextView(
                            context, tvInsuranceName, item.riskName,
                            context.resources.getDrawable(R.mipmap.signature_form_icon)
                        )
                    }
                }
            }
        }

        holder.getView<ImageView>(R.id.home_tv_del).visibility = View.VISIBLE
        val tv_upload = holder.getView<TextView>(R.id.home_tv_upload)
        tv_upload.text = "上传"
        // Upload is offered only once a video exists, and go-to-record only while no video exists,
        // so the two are never visible at the same time.
        if (file.exists()) {
            tv_upload.setBackgroundResource(R.drawable.shape_red_gradient_background)
            tv_upload.visibility = View.VISIBLE
        } else {
            tv_upload.visibility = View.GONE
        }
        val to_record = holder.getView<TextView>(R.id.home_to_record)
        to_record.text = "去录制"
        if (file.exists()) {
            to_record.visibility = View.GONE
        } else {
            to_record.visibility = View.VISIBLE
        }
        val tv_edit = holder.getView<TextView>(R.id.home_tv_edit)
        tv_edit.isClickable=true
        if (!file.exists()) {
            tv_edit.visibility=View.GONE
            if (item.todoState=="2"){
                tv_edit.visibility=View.GONE
            }else{
                tv_edit.visibility=View.VISIBLE
            }
        }
        val progress_text = holder.getView<RelativeLayout>(R.id.progress_text)
        // isUpload.json in the profile directory is written when upload starts and deleted on
        // every failure path, so while it exists the progress area stays visible after a rebind.
        // The same result is stored under the single isUpload DataStore key, which is not per
        // order and so holds the value for the row bound most recently.
        if (file.exists()) {
            val saveProfileDirectory = getSaveProfileDirectory(item.insuranceNo)
            val isUpload=File(saveProfileDirectory+"isUpload.json").absolutePath
            DataStore.putBool("isUpload", FileUtil.fileIsExists(isUpload))
            if (FileUtil.fileIsExists(isUpload)){
                progress_text.visibility = View.VISIBLE
            }else{
                progress_text.visibility = View.GONE
            }
        }else{
            progress_text.visibility = View.GONE
        }
        val tv_view = holder.getView<TextView>(R.id.home_tv_view)
        tv_view.isClickable=true
        if (!file.exists()) {
            tv_view.setBackgroundResource(R.drawable.shape_yellow_border)
            tv_view.setTextColor(Color.parseColor("#C59152"))
            if (item.todoState=="2"){
                tv_view.visibility=View.VISIBLE
            }else{
                tv_view.visibility=View.GONE
            }
        } else {
            tv_view.visibility=View.VISIBLE
            tv_view.setBackgroundResource(R.drawable.shape_red_border)
            tv_view.setTextColor(Color.parseColor("#EB4B3C"))
        }
        // The correction pass mirrors the click handler for the one matching order. Because it
        // runs inside convert, it starts again each time that row is rebound while mIsCorrections
        // stays true.
        if (mIsCorrections) {
            if (item.insuranceNo==mInsuranceNo){
                val tv_upload = holder.getView<TextView>(R.id.home_tv_upload)
                tv_upload.setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
                var records = getLocalVideoDuration(file.path)    //获取视频时长
                val formatSize = getFormatSize(file.length())     //获取视频大小
                // A video counts as usable only when getLocalVideoDuration is non-zero and
                // getFormatSize returns neither "0kb" nor "0b". Otherwise the user is told to
                // record again and nothing is uploaded.
                if (records != 0 && formatSize != "0kb" && formatSize != "0b") {
                    // Here the transaction check runs only while ifUploaded is false.
                    // mergeFileNext removes that key after a successful commit.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (!DataStore.getBool("ifUploaded")){
                            getSelTransactionTodo(item)
                        }
                    }
                    // recording_complete.json marks a complete set of recording nodes. Without it,
                    // the user must confirm before upload runs, and declining restores the normal
                    // upload background.
                    val recordingComplete=File(getSaveProfileDirectory(item.insuranceNo)+"recording_complete.json").absolutePath
                    if (FileUtil.fileIsExists(recordingComplete)){
                        upload(holder, item, tv_upload, file)
                    }else{
                        val dialog = CommonDialog(tv_upload.context)
                        dialog.setTitle("该投保单："+item.insuranceNo+"视频录制节点不完整，是否确认上传？",true).
                        setOnClickListener(object : CommonDialog.OnClickCommonBottomListener {
                            override fun onPositiveClick() {
                                upload(holder, item, tv_upload, file)
                            }

                            override fun onNegativeClick() {
                                tv_upload.setBackgroundResource(R.drawable.shape_red_gradient_background)
                                dialog.dismiss()
                            }

                        }).show()
                    }
                } else {
                    // The background is reset before the dialog opens, so the button looks ready
                    // again for a new attempt.
                    val dialog = OneAdapterDialog(tv_upload.context)
                    tv_upload.setBackgroundResource(R.drawable.shape_red_gradient_background)
                    dialog.setTitle("双录过程中用户操作异常,视频无法上传，请重新录制!", false).setOnClickListener(object : OneAdapterDialog.OnClickCommonBottomListener {
                        override fun onPositiveClick() {
                            dialog.dismiss()
                        }

                    }).show()
                }
            }
        }
        // The click path repeats the correction checks, but it always runs the transaction check
        // and logs whether the node marker exists before deciding. The background switches to the
        // transparent style at once and is restored on each path that stops.
        tv_upload.setOnClickListener {
            tv_upload.setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)
            var records = getLocalVideoDuration(file.path)    //获取视频时长
            val formatSize = getFormatSize(file.length())   //获取视频大小
            if (records != 0 && formatSize != "0kb" && formatSize != "0b") {
                GlobalScope.launch(Dispatchers.Main) {
                    getSelTransactionTodo(item)
                }
                val recordingComplete=File(getSaveProfileDirectory(item.insuranceNo)+"recording_complete.json").absolutePath
                getBuryingPoint("投保单号：${item.insuranceNo},视频节点是否完整：${FileUtil.fileIsExists(recordingComplete)}")
                if (FileUtil.fileIsExists(recordingComplete)){
                    upload(holder, item, tv_upload, file)
                }else{
                    val dialog = CommonDialog(tv_upload.context)
                    dialog.setTitle("该投保单："+item.insuranceNo+"视频录制节点不完整，是否确认上传？",true).
                    setOnClickListener(object : CommonDialog.OnClickCommonBottomListener {
                        override fun onPositiveClick() {
                            upload(holder, item, tv_upload, file)
                        }

                        override fun onNegativeClick() {
                            tv_upload.setBackgroundResource(R.drawable.shape_red_gradient_background)
                            dialog.dismiss()
                        }

                    }).show()
                }
            } else {
                tv_upload.setBackgroundResource(R.drawable.shape_red_gradient_background)
                val dialog = OneAdapterDialog(tv_upload.context)
                dialog.setTitle("双录过程中用户操作异常,视频无法上传，请重新录制!", false).setOnClickListener(object : OneAdapterDialog.OnClickCommonBottomListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                    }
                }).show()
            }
        }
    }

    /**
     * Decides how an order with a usable video is uploaded. It must run on the main thread because
     * it creates dialogs and changes views, and it returns before any network work finishes, since
     * every path launches coroutines.
     */
    fun upload(
        holder: BaseViewHolder,
        item: InsuranceItemBean, tv_upload: TextView, file: File
    ) {

        // The rebuttal flag is kept per order in DataStore. It is read back just below and again
        // in uploadSignImages, and mergeFileNext removes it after a commit.
        if (item.auditState=="reject"||item.auditState=="rejectReRecord"||item.auditState=="rejectMakeup"){
            //是否是驳回补录和驳回重录
            DataStore.putBool("${item.insuranceNo}isRebuttal",true)
        }
        // The marker is written before any branch, so the row keeps its progress area on rebind.
        // The final else branch and the failure paths in uploadSignImages delete it again.
        FileUtils.writeStringToFile(
            File(getSaveProfileDirectory(item.insuranceNo)+"isUpload.json"),
            "是否正在上传:是", "UTF-8"
        )

        val isUpload=File(getSaveProfileDirectory(item.insuranceNo)+"isUpload.json").absolutePath
        DataStore.putBool("isUpload", FileUtil.fileIsExists(isUpload))
        var isRebuttal=DataStore.getBool("${item.insuranceNo}isRebuttal")
        // SignNum and isSign from riskParam are copied into the global keys Sign and isSign, and
        // the branch conditions below read them back.
        val valueArray = JSON.parseArray(item.riskParam)
        for (i in 0 until valueArray.size) {
            val jsonObject = JSON.parseObject(valueArray[i].toString())
            val key = jsonObject.getString("key")
            if (key.equals("SignNum")) {
                val value = jsonObject.getString("value")
                DataStore.putString("Sign", value)
            }
            if (key.equals("isSign")) {
                val value = jsonObject.getString("value")
                DataStore.putString("isSign", value)
            }
        }
        // filesAllName lists the files in this order's sign_image directory for its makeTime. Its
        // size is compared below against the expected signature count.
        val signImagePath=getSaveImageDirectory("sign_image",item.insuranceNo,item.makeTime)
        val filesAllName = FileUtil.getFilesAllName(signImagePath)
        var isSign=DataStore.getString("isSign")
        // _upload.json in the profile directory holds the server code from the last image upload
        // ("0" or "2010"), so its presence means the images were already sent. oneUploaded.json
        // marks that the listener has already been told about this order.
        val signImageUploadFile = File(getSaveProfileDirectory(item.insuranceNo)+"_upload.json").absolutePath
        val oneUploaded=File(getSaveProfileDirectory(item.insuranceNo)+"oneUploaded.json").absolutePath
        // uploadLog is started on every call, whichever branch below is taken.
        GlobalScope.launch(Dispatchers.Main) {
            uploadLog(this@HomeAdapter,item,isRebuttal,filesAllName,signImageUploadFile)
        }
        if (item.todoState=="1"||isSign=="N"||(isRebuttal&&DataStore.getInt("${item.insuranceNo}number")==0)){
            GlobalScope.launch(Dispatchers.Main) {
                getBuryingPoint("投保单号:${item.insuranceNo},满足上传条件:手工单或驳回单非签字数量")
                // oneUploaded.json in the profile directory records that the listener has already
                // been told about this order. Only the first upload calls onItemClick before
                // startVideoUpload; later uploads go straight to the upload.
                if (FileUtil.fileIsExists(oneUploaded)){
                    startVideoUpload(holder,item,tv_upload,file)
                }else{
                    FileUtils.writeStringToFile(
                        File(getSaveProfileDirectory(item.insuranceNo)+"oneUploaded.json"),
                        "首次上传", "UTF-8"
                    )
                    if (itemDialog != null) {
                        itemDialog!!.onItemClick(file,"确定",item.appntName,item.insuranceNo)
                        startVideoUpload(holder,item,tv_upload,file)
                    }
                }
            }
        }else  if (filesAllName!!.isNotEmpty()&&!FileUtil.fileIsExists(signImageUploadFile)&&(DataStore.getString("Sign")==filesAllName.size.toString())){
            // createDialog is shown once and kept in the field. uploadSignImages dismisses
            // it and sets it back to null on every outcome, so the next attempt can show a fresh
            // one.
            if (createDialog==null){
                // The dialog has no button actions. It only shows progress and is closed by
                // uploadSignImages.
                createDialog = HomeOneButtonDialog(context)
                createDialog!!.setPositiveText("分享至微信")
                createDialog!!.setTitle("建单中...",false,"3")
                createDialog!!.setOnClickListener(object :
                    HomeOneButtonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {

                    }

                    override fun onNegativeClick() {

                    }
                }).show()
            }

            // The launch uses the main dispatcher, but uploadSignImages moves its own network work
            // to the IO dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                getBuryingPoint("投保单号:${item.insuranceNo},满足上传条件:签字单首次上传图片")
                uploadSignImages(holder,item,tv_upload,file)
            }
        }else if(filesAllName.isNotEmpty()&&!FileUtil.fileIsExists(signImageUploadFile)&&isRebuttal&&(filesAllName.size==DataStore.getInt("${item.insuranceNo}number"))){
            // This is the same dialog as in the previous branch, with a different title and type
            // argument, for rebuttal orders whose image count matches ${insuranceNo}number.
            if (createDialog==null){
                createDialog = HomeOneButtonDialog(context)
                createDialog!!.setPositiveText("分享至微信")
                createDialog!!.setTitle("处理中...",false,"4")
                createDialog!!.setOnClickListener(object :
                    HomeOneButtonDialog.OnClickBottomListener {
                    override fun onPositiveClick() {

                    }

                    override fun onNegativeClick() {

                    }
                }).show()
            }

            GlobalScope.launch(Dispatchers.Main) {
                getBuryingPoint("投保单号:${item.insuranceNo},满足上传条件:签字驳回单首次上传图片")
                uploadSignImages(holder,item,tv_upload,file)
            }
        }else if(FileUtil.fileIsExists(signImageUploadFile)){
                // The stored code decides the next step. "0" and "2010" continue to the video
                // upload under the same first-time listener rule as the first branch, and any
                // other content starts nothing from this branch.
                val uploadState=FileUtil.readFileAsString(File(getSaveProfileDirectory(item.insuranceNo)+"_upload.json").absolutePath)
                if (uploadState=="0"||uploadState=="2010"){
                    GlobalScope.launch(Dispatchers.Main) {
                        getBuryingPoint("投保单号:${item.insuranceNo},满足上传条件:非首次上传图片")
                        if (FileUtil.fileIsExists(oneUploaded)){
                            startVideoUpload(holder,item,tv_upload,file)
                        }else{
                            FileUtils.writeStringToFile(
                                File(getSaveProfileDirectory(item.insuranceNo)+"oneUploaded.json"),
                                "首次上传", "UTF-8"
                            )
                            if (itemDialog != null) {
                                itemDialog!!.onItemClick(file,"确定",item.appntName,item.insuranceNo)
                                startVideoUpload(holder,item,tv_upload,file)
                            }
                        }
                    }
                }
        }else{
            // No branch matched, so no upload has started. The marker is removed so convert hides
            // the progress area, and the user is asked to record again.
            FileUtil.deleteSingleFile(getSaveProfileDirectory(item.insuranceNo) + "isUpload.json")
            tv_upload.setBackgroundResource(R.drawable.shape_red_gradient_background)
            val dialog = OneAdapterDialog(context)
            dialog.setTitle("双录过程中签字不完整,视频无法上传，请重新录制!", false).setOnClickListener(object : OneAdapterDialog.OnClickCommonBottomListener {
                override fun onPositiveClick() {
                    dialog.dismiss()
                }

            }).show()
        }
    }

    /**
     * Uploads the order's sign images on the IO dispatcher, then hands over to one of the
     * post-image upload helpers on the main thread. Every outcome dismisses createDialog, and
     * every failure deletes isUpload.json.
     */
    private fun uploadSignImages(
        holder: BaseViewHolder,
        item: InsuranceItemBean,tv_upload: TextView,file: File){
        GlobalScope.launch(Dispatchers.IO) {
            try {
                getBuryingPoint("投保单号：${item.insuranceNo},操作功能上传图片:" + File(getSaveImageDirectory("sign_image",item.insuranceNo,item.makeTime)).exists())
                val oneUploaded=File(getSaveProfileDirectory(item.insuranceNo)+"oneUploaded.json").absolutePath
                // Without a sign_image directory there is nothing to send, so the image request is
                // skipped and the flow continues through uploadWithoutSignImages.
                if (!File(getSaveImageDirectory("sign_image",item.insuranceNo,item.makeTime)).exists()){
                    // Dismissing here and in each later outcome frees createDialog, so the next
                    // attempt through upload can show a fresh one.
                    if (createDialog!=null){
                        createDialog!!.dismiss()
                        createDialog=null
                    }
                    if (!FileUtil.fileIsExists(oneUploaded)) {
                        FileUtils.writeStringToFile(
                            File(getSaveProfileDirectory(item.insuranceNo) + "oneUploaded.json"),
                            "首次上传", "UTF-8"
                        )
                        // A first attempt without images tells the listener with the "取消" label
                        // and writes the marker before it does, so this happens at most once per
                        // order.
                        itemDialog?.onItemClick(file,"取消",item.appntName,item.insuranceNo)
                    }

                    withContext(Dispatchers.Main) { uploadWithoutSignImages(this@HomeAdapter, holder, item, tv_upload, file) }
                    return@launch
                }

                // mMap and list are fields shared across calls, so they are cleared before being
                // refilled.
                mMap.clear()
                list.clear()
                val signImagePath=getSaveImageDirectory("sign_image",item.insuranceNo,item.makeTime)
                val filesAllName = FileUtil.getFilesAllName(signImagePath) //获取图片路径
                // Each image becomes one map, with imageType taken from its file name and
                // imageStream holding the file as Base64. A file whose name or content cannot be
                // read stops the whole call through !! and lands in the catch block.
                for (i in filesAllName!!.indices) {
                    val pic = filesAllName[i]
                    val imageStream = FileUtil.fileToBase64(filesAllName[i])
                    val picture = FileUtil.getPicNameFromPath(pic)
                    val map: MutableMap<String, String> = HashMap()
                    map["imageType"] = picture!!
                    map["imageStream"] = imageStream!!
                    list.add(map)
                }
                mMap["proposalNo"] = item.insuranceNo
                mMap["dualRecordImageContentList"] = list
                // The same JSON body is appended (the last argument is true) to DRCommonImage.json
                // in the upload directory before sending, so repeated attempts add to that file
                // rather than replace it.
                FileUtils.writeStringToFile(
                    File(getSaveUploadDirectory(item.insuranceNo)+item.insuranceNo+"/DRCommonImage.json"),
                    Gson().toJson(mMap),
                    "UTF-8",
                    true
                )
                val picMediaType = "application/json".toMediaTypeOrNull()
                // The body is serialized a second time from the same mMap, so it matches what was
                // just written to the file.
                val picBody: RequestBody = RequestBody.create(picMediaType, Gson().toJson(mMap))
                //接口链接
                val picRequest: Request = Request.Builder()
                    .header("x-ycore-auth-user-token", DataStore.getString("x-ycore-auth-user-token"))
                    .url("https://record-gateway.example/vcs/gcapi/uploadSignImage")
                    .post(picBody)
                    .build()
                // The three timeouts are given the same value and unit, and this client is built
                // fresh for each image upload.
                val client = OkHttpClient.Builder()
                    .callTimeout(60000, TimeUnit.SECONDS)
                    .connectTimeout(60000, TimeUnit.SECONDS)
                    .readTimeout(60000, TimeUnit.SECONDS)
                    .build() //设置连接、读、写
                // The call blocks this IO coroutine until the server replies. A missing body makes
                // the JSON parse below throw, and the catch block handles it.
                val picResponse = client.newCall(picRequest).execute()
                val picResult = picResponse.body?.string()
                getBuryingPoint("投保单号：${item.insuranceNo},操作功能上传图片接口返回数据：$picResult")
                // Code 0 with resultFlag "true" records "0" in _upload.json and continues. Code
                // 2010 records "2010" and continues without a loginUrl. Any other code, or a
                // resultFlag other than "true", removes isUpload.json and shows the server
                // message.
                when (JSONObject(picResult).getInt("code")) {
                    0 -> {
                        // loginUrl here holds content.resultFlag. The URL itself is read into url,
                        // and only for orders not flagged as rebuttal, so a rebuttal always takes
                        // the path without a URL.
                        val loginUrl=JSONObject(picResult).getJSONObject("content").getString("resultFlag")
                        var isRebuttal=DataStore.getBool("${item.insuranceNo}isRebuttal")
                        val url= if (!isRebuttal){
                            JSONObject(picResult).getJSONObject("content").getString("loginUrl")
                        }else{
                            null
                        }
                        when (loginUrl) {
                            "true" -> {
                                // Writing the code lets a later upload call take its
                                // repeat-attempt branch instead of sending the images again.
                                FileUtils.writeStringToFile(
                                    File(getSaveProfileDirectory(item.insuranceNo)+"_upload.json"),
                                    "${JSONObject(picResult).getInt("code")}",
                                    "UTF-8"
                                )
                                if (createDialog!=null){
                                    createDialog!!.dismiss()
                                    createDialog=null
                                }
                                // With a URL, a first attempt passes it to the listener in place
                                // of a label. Both paths then switch to the main thread for their
                                // follow-up helper.
                                if (url != null) {
                                    Log.e("loginUrl", "${url}___")
                                    if (!FileUtil.fileIsExists(oneUploaded)) {
                                        FileUtils.writeStringToFile(
                                            File(getSaveProfileDirectory(item.insuranceNo) + "oneUploaded.json"),
                                            "首次上传", "UTF-8"
                                        )
                                        itemDialog?.onItemClick(file, url, item.appntName, item.insuranceNo)
                                    }
                                    withContext(Dispatchers.Main) { uploadAfterSignImagesWithLoginUrl(this@HomeAdapter, holder, item, tv_upload, file) }
                                    // isImageFileUpload tells mergeFileNext to move the sign
                                    // images into the upload directory after the commit.
                                    DataStore.putBool("isImageFileUpload", true)
                                } else {
                                    Log.e("loginUrl", "++++")
                                    if (!FileUtil.fileIsExists(oneUploaded)) {
                                        FileUtils.writeStringToFile(
                                            File(getSaveProfileDirectory(item.insuranceNo) + "oneUploaded.json"),
                                            "首次上传", "UTF-8"
                                        )
                                        itemDialog?.onItemClick(file, "确定", item.appntName, item.insuranceNo)
                                    }
                                    withContext(Dispatchers.Main) { uploadAfterSignImagesWithoutLoginUrl(this@HomeAdapter, holder, item, tv_upload, file) }
                                    DataStore.putBool("isImageFileUpload", true)
                                }
                            }
                            else -> {
                                if (createDialog!=null){
                                    createDialog!!.dismiss()
                                    createDialog=null
                                }
                                FileUtil.deleteSingleFile(getSaveProfileDirectory(item.insuranceNo) + "isUpload.json")
                                // For code 0 with a failed resultFlag, the message comes from
                                // content.resultMessage rather than the top-level message.
                                val message=JSONObject(picResult).getJSONObject("content").getString("resultMessage")
                                withContext(Dispatchers.Main) { showUploadResultDialog(this@HomeAdapter, tv_upload, message) }
                            }
                        }
                    }
                    // 2010 is stored just like 0, so a repeat upload skips the images. The
                    // listener gets the "取消" label, as in the no-images path.
                    2010 -> {
                        FileUtils.writeStringToFile(
                            File(getSaveProfileDirectory(item.insuranceNo)+"_upload.json"),
                            "${JSONObject(picResult).getInt("code")}",
                            "UTF-8"
                        )
                        if (createDialog!=null){
                            createDialog!!.dismiss()
                            createDialog=null
                        }
                        if (!FileUtil.fileIsExists(oneUploaded)) {
                            FileUtils.writeStringToFile(
                                File(getSaveProfileDirectory(item.insuranceNo) + "oneUploaded.json"),
                                "首次上传", "UTF-8"
                            )
                            itemDialog?.onItemClick(file, "取消", item.appntName, item.insuranceNo)
                        }

                        withContext(Dispatchers.Main) { uploadAfterSignImagesCode2010(this@HomeAdapter, holder, item, tv_upload, file) }
                    }
                    else -> {
                        if (createDialog!=null){
                            createDialog!!.dismiss()
                            createDialog=null
                        }
                        FileUtil.deleteSingleFile(getSaveProfileDirectory(item.insuranceNo) + "isUpload.json")
                        // For other codes, the message is the top-level message field, shown
                        // through a separate dialog helper.
                        val message=JSONObject(picResult).getString("message")
                        withContext(Dispatchers.Main) { showUploadMessageDialog(this@HomeAdapter, tv_upload, message) }
                    }
                }
            }catch (e:Exception){
                // Any exception, including JSON parse errors and null file data, ends here. The
                // dialog and marker are cleared first, so the row can be retried.
                if (createDialog!=null){
                    createDialog!!.dismiss()
                    createDialog=null
                }
                FileUtil.deleteSingleFile(getSaveProfileDirectory(item.insuranceNo) + "isUpload.json")
                withContext(Dispatchers.Main) { showUploadErrorToast(e) }

                // 将异常栈信息输出到文件
                val stringWriter = StringWriter()
                // The full stack trace is written through saveException, in addition to the toast
                // on the main thread.
                e.printStackTrace(PrintWriter(stringWriter, true))
                val exceptionContent = stringWriter.toString()
                saveException("Exception", exceptionContent)
                print(e)
            }
        }
    }

    /**
     * Must be called on the main thread. It prepares the row's progress views, then runs
     * uploadProcessingLogic on the IO dispatcher with those views and this adapter.
     */
    fun startVideoUpload(holder: BaseViewHolder, item: InsuranceItemBean,tv_upload: TextView,file: File) {
        tv_upload.text = "上传"
        // The button is made non-clickable so that a second tap cannot start another upload for
        // this row while uploadProcessingLogic runs.
        tv_upload.isClickable = false
        holder.getView<View>(R.id.home_no_video).show()
        val progressBar = holder.getView<ProgressBar>(com.prinorix.vsrecordevo.R.id.progress)
        val percentage = holder.getView<TextView>(R.id.percentage)
        val progress_text = holder.getView<RelativeLayout>(R.id.progress_text)
        val file_size = holder.getView<TextView>(com.prinorix.vsrecordevo.R.id.file_size)
        // The size label is set once from the local file before the upload starts.
        file_size.text = getFormatSize(file.length())
        val speed = holder.getView<TextView>(R.id.speed)
        speed.show()
        val remainingTime = holder.getView<TextView>(R.id.remaining_time)
        progressBar.show()
        progress_text.show()
        GlobalScope.launch(Dispatchers.IO) {
            uploadProcessingLogic(file,item,this@HomeAdapter,progressBar,percentage,remainingTime,speed,tv_upload,progress_text,holder)
        }


    }

    /**
     * Starts checkTransactionTodo on the IO dispatcher and returns at once, so callers never wait
     * for its result.
     */
    fun getSelTransactionTodo(item:InsuranceItemBean){
        GlobalScope.launch(Dispatchers.IO) {
            checkTransactionTodo(this@HomeAdapter,item)
        }
    }

    /**
     * Fire-and-forget logging: sendBuryingPoint runs on the IO dispatcher, so the caller returns
     * at once even when called from the main thread.
     */
    fun getBuryingPoint(content:String){
        GlobalScope.launch(Dispatchers.IO) {
            sendBuryingPoint(content)
        }
    }

    //读取每一块的数据流
    @Throws(IOException::class)
    private fun readBlockBuffer(i: Int, block: Int, fileSize: Long, ch: FileChannel): ByteArray {
        // Block i starts at i*blockSize. Every block except the last has blockSize bytes, and the
        // last takes whatever remains. For example, with blockSize 4, a 10-byte file and block 3,
        // i=2 maps offset 8 with size 2.
        val start = (i * blockSize).toLong()

        val size = if (i == block - 1) { //如果是最后一块，剩下几个字节读几个
            fileSize - start
        } else {
            blockSize.toLong()
        }

        // The region is memory-mapped read-only and copied into a new array, so the caller gets
        // bytes that do not depend on the mapping.
        val buffer = ch.map(FileChannel.MapMode.READ_ONLY, start, size)

        if (!buffer.isLoaded) {
            buffer.load()
        }

        val array = ByteArray(size.toInt())
        buffer.get(array, 0, array.size)
        return array
    }

    /**

    @param progressBar 进度条
    @param targetIndex 开始上传的块
    @param block 总共有多少块
    @param videoBucket
    @param uploadFileName
    @param uploadId
    @param ch
    @param cmsToken cms token
    @param client_info 客户端信息
    @return 上传是否成功
     */
    @Throws(IOException::class, JSONException::class)
    fun uploadFile(
        progressBar: ProgressBar,
        percentage: TextView,
        remainingTime: TextView,
        speed: TextView,
        block: Int, videoBucket: String, uploadFileName: String,
        uploadId: String, ch: FileChannel, cmsToken: String, client_info: String,
        targetIndex: Int = 0
    ): Boolean {
        //分块上传
        try {
            // Progress is counted in blocks: max is the block count, and progress becomes index+1
            // after each block the server accepts with code 0.
            progressBar.max = block
            val httpClient = OkHttpClient.Builder().build()
            // Starting at targetIndex lets a caller resume. Blocks before it are treated as
            // already sent and are not read again.
            var index = targetIndex //续传位置
            while (index < block) {

                print("开始传输的角标 = $index")

                // Each block is posted to the bucket and file path with its index and the shared
                // uploadId, so the server can place blocks sent in any session under one upload.
                val url =
                    "https://record-gateway.example//rbu/" + videoBucket + "/" + uploadFileName + "?index=" + index + "&uploadId=" + uploadId
                // 读取当前块，最后一块读取剩余字节
                val offset = index * blockSize.toLong()
                var length = blockSize.toLong()
                if (index == block - 1) {
                    // The last block's length is the channel size minus its offset, which follows
                    // the same slicing as readBlockBuffer.
                    length = ch.size() - offset
                }
                val buffer = ch.map(FileChannel.MapMode.READ_ONLY, offset, length)
                if (!buffer.isLoaded) {
                    buffer.load()
                }
                val source = ByteArray(length.toInt())
                buffer.get(source, 0, length.toInt())
                // Each block carries its uppercase MD5 in Content-MD5, along with the cms token
                // and client info, and is sent as the multipart part "file" under uploadFileName.
                val md5 = MD5Utils.MD5Upper(source)
                val sourceBody = MultipartBody.Builder()
                sourceBody.addFormDataPart(
                    "file",
                    uploadFileName,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), source)
                )
                val requestBodyBlock = sourceBody.build()
                val request = Request.Builder().header("x-ycore-cms-token", cmsToken)
                    .header("client-info", client_info).header("Content-MD5", md5)
                    .url(url).post(requestBodyBlock).build()
                val submissionSegmentResult = httpClient.newCall(request).execute().body?.string()
                // The server message of every block response is saved, which also means a missing
                // body or message field throws here and ends the loop.
                saveException("ExceptionMessage","?index=?uploadId"+JSONObject(submissionSegmentResult).getString("message"))
                print("uploadFileResult = $submissionSegmentResult")
                // A block that returns a non-zero code is not retried. The loop still moves on,
                // and the final profile query decides success.
                if (JSONObject(submissionSegmentResult).getInt("code") == 0) {
                    progressBar.progress = index + 1
                }
                // 切换到主线程更新UI
                GlobalScope.launch(Dispatchers.Main) {
                    // updateUploadProgress runs on the main dispatcher and reads from the progress
                    // bar, while the block loop keeps going without waiting for it.
                    updateUploadProgress(progressBar, percentage,speed,this@HomeAdapter,block,remainingTime)
                }
                index++
            }
            // After all blocks, the profile query reports whether the server holds every block.
            // Only content.X-Ycore-Blocks-Complete equal to "yes" makes this return true.
            var isUpload = false
            val url = "https://record-gateway.example//rbu/" + videoBucket + "/" + uploadFileName + "/profile?uploadId=" + uploadId
            val inquireResult =
                httpClient.newCall(
                    Request.Builder().url(url)
                        .header("x-ycore-cms-token", cmsToken)
                        .header("client-info", client_info).build()
                ).execute().body?.string()
            saveException("ExceptionMessage","分块上传,uploadId"+JSONObject(inquireResult).getString("message"))
            print("查询上传结果 = $inquireResult")
            if (JSONObject(inquireResult).getJSONObject("content").getString("X-Ycore-Blocks-Complete") == "yes") {
                isUpload = true
            }
            return isUpload
        } catch (e: Exception) {
            "文件上传失败 = $e".print(1)
            // 将异常栈信息输出到文件
            val stringWriter = StringWriter()
            e.printStackTrace(PrintWriter(stringWriter, true))
            val exceptionContent = stringWriter.toString()
            saveException("Exception", exceptionContent)
            // Unlike mergeFile, a failure here is logged and rethrown to the caller.
            throw e
        }
    }

    /**
    文件上传的合并接口

    @param uploadFileName filename
    @param uploadId 文件上传id
    @return 是否合并成功
     */
    fun mergeFile(
        json: com.alibaba.fastjson.JSONObject,
        item: InsuranceItemBean,
        file: File,
        originFileName: String,
        uploadFileName: String,
        videoBucket: String, uploadId: String, cmsToken: String, client_info: String
    ): Boolean {
        // Asks the server to merge the uploaded blocks and returns true only for code 0. Every
        // exception is logged and turned into false.
        try {
            val httpClient = OkHttpClient.Builder().build()
            // Tips, final result and location list come from DataStore first, and fall back to
            // JSON files in the save directory named after originFileName. A missing file makes !!
            // throw, so the method returns false.
            var tips = DataStore.getString("record_tips_${originFileName}")
            if (tips.isNullOrEmpty())
                tips =FileUtil.readFileAsString(File(getSaveDirectory(item.insuranceNo)+"${originFileName}_tips.json").absolutePath)!!
            // userInfo must be stored in DataStore. Without it the cast throws, which this method
            // turns into false.
            val loginRes = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
            var mClientInfo = Gson().toJson(loginRes)
            var finalResult = DataStore.getString("final_${originFileName}")
            if (finalResult.isNullOrEmpty())
                finalResult =FileUtil.readFileAsString(File(getSaveDirectory(item.insuranceNo)+"${originFileName}_result_tips.json").absolutePath)!!
            var locationListBean = DataStore.getString("locationListBean")
            if (locationListBean.isNullOrEmpty())
                locationListBean =FileUtil.readFileAsString(File(getSaveDirectory(item.insuranceNo)+"${originFileName}_location_list.json").absolutePath)!!
            // callbackUrl is content.cmsLocation.vcsCommitUrl, and the whole cmsLocation object is
            // sent as a JSON string alongside it.
            val callbackUrl =
                json.getJSONObject("content").getJSONObject("cmsLocation").getString("vcsCommitUrl")
            val vcsFileObject =
                json.getJSONObject("content").getJSONObject("cmsLocation").toJSONString()
            val url = "https://record-gateway.example/rbu/" + videoBucket + "/" + uploadFileName + "/merge?uploadId=" + uploadId
            val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
            // Arguments are positional. Duration is getVideoTotalTime divided by 1000, and the
            // start value is lastModified minus getVideoTotalTime: for example, 1_700_000 and
            // 60_000 give 60 and 1_640_000.
            val videoBodyJson = Gson().toJson(
                VideoRequestObject(
                    callbackUrl,
                    finalResult,
                    client_info,
                    vcsFileObject,
                    "1",
                    uploadFileName,
                    "[$uploadFileName]",
                    item.insuranceNo,
                    "normal",
                    tips,
                    "1",
                    item.riskParam,
                    uploadFileName,
                    "VIDEO",
                    mClientInfo,
                    loginRes.id.toString(),
                    System.currentTimeMillis(),
                    (getVideoTotalTime(file) / 1000),
                    file.length(),
                    file.lastModified() - getVideoTotalTime(file),
                    "CAMERA",
                    DataStore.getString("record_type_${originFileName}"),
                    locationListBean
                )
            )
            // The merge body is kept in _upload.json of the upload directory. This is a different
            // file from the profile directory's _upload.json that upload reads.
            FileUtils.writeStringToFile(
                File(getSaveUploadDirectory(item.insuranceNo)+"_upload.json"),
                videoBodyJson,
                "UTF-8"
            )
            val mergeRequestBody = RequestBody.create(mediaType, videoBodyJson)
            val merRequest = Request.Builder()
                .url(url)
                .header("x-ycore-cms-token", cmsToken)
                .header("client-info", client_info)
                .post(mergeRequestBody)
                .build()

            val resultOfMerge = httpClient.newCall(merRequest).execute().body?.string()
            saveException("ExceptionMessage","merge?uploadId"+JSONObject(resultOfMerge).getString("message"))
            print("merge result = $resultOfMerge")
            var isSuccess = false
            // Only code 0 counts as merged. A missing body makes the JSON parse above throw, which
            // also leads to false.
            if (JSONObject(resultOfMerge).getInt("code") == 0) {
                isSuccess = true
            }
            return isSuccess
        } catch (e: Exception) {
            "文件合并失败 = $e".print(1)
            // 将异常栈信息输出到文件
            val stringWriter = StringWriter()
            e.printStackTrace(PrintWriter(stringWriter, true))
            val exceptionContent = stringWriter.toString()
            saveException("Exception", exceptionContent)
        }
        return false
    }

    /**
     * Polls the merge status, commits the transaction once the merge reports SUCCESS, then moves
     * the order's files into the upload directory and clears its state. Returns false on a failed
     * commit or after the polling limit, and lets network and JSON errors propagate.
     */
    @Throws(IOException::class, InterruptedException::class, JSONException::class)
    fun mergeFileNext(
        json: com.alibaba.fastjson.JSONObject,
        videoBucket: String,
        originFileName: String,
        uploadFileName: String,
        uploadId: String,
        cmsToken: String,
        client_info: String,
        item: InsuranceItemBean,
        file: File
    ): Boolean {
        var httpClient = OkHttpClient.Builder().build()
        // This GET reads the merge status. The x-cms-callback header carries
        // content.cmsLocation.vcsCommitUrl.
        val mergeStatusRequest = Request.Builder()
            .url("https://record-gateway.example/rbu/" + videoBucket + "/" + uploadFileName + "/merge/" + uploadId)
            .header("x-ycore-cms-token", cmsToken)
            .header("client-info", client_info).header(
                "x-cms-callback",
                json.getJSONObject("content").getJSONObject("cmsLocation")
                    .getString("vcsCommitUrl")
            )
            .build()
        // Uses the same DataStore-first, file-fallback reads as mergeFile. Here a missing file
        // throws out of the method rather than returning false.
        var tips = DataStore.getString("record_tips_${originFileName}")
        if (tips.isNullOrEmpty())
            tips =FileUtil.readFileAsString(File(getSaveDirectory(item.insuranceNo)+"${originFileName}_tips.json").absolutePath)!!
        var finalResult = DataStore.getString("final_${originFileName}")
        if (finalResult.isNullOrEmpty())
            finalResult =FileUtil.readFileAsString(File(getSaveDirectory(item.insuranceNo)+"${originFileName}_result_tips.json").absolutePath)!!
        print("final result = $finalResult")
        var locationListBean = DataStore.getString("locationListBean")
        if (locationListBean.isNullOrEmpty())
            locationListBean =FileUtil.readFileAsString(File(getSaveDirectory(item.insuranceNo)+"${originFileName}_location_list.json").absolutePath)!!
        val loginRes = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
        var mClientInfo = Gson().toJson(loginRes)
        // Holds the same fields as mergeFile, except that the client info comes from
        // getClientInfoHeader rather than the client_info parameter.
        val commitBody = Gson().toJson(
            VideoRequestObject(
                json.getJSONObject("content").getJSONObject("cmsLocation").getString("vcsCommitUrl"),
                finalResult,
                getClientInfoHeader(),
                json.getJSONObject("content").getJSONObject("cmsLocation").toJSONString(),
                "1",
                uploadFileName,
                "[$uploadFileName]",
                item.insuranceNo,
                "normal",
                tips,
                "1",
                item.riskParam,
                uploadFileName,
                "VIDEO",
                mClientInfo,
                loginRes.id.toString(),
                System.currentTimeMillis(),
                (getVideoTotalTime(file) / 1000),
                file.length(),
                file.lastModified() - getVideoTotalTime(file),
                "CAMERA",
                DataStore.getString("record_type_${originFileName}"),
                locationListBean
            )
        )
        // The commit body is appended to a per-file commit.json in the upload directory, so
        // retries accumulate in that file.
        FileUtils.writeStringToFile(
            File(getSaveUploadDirectory(item.insuranceNo)+"${originFileName}_${item.insuranceNo}_commit.json"),
            commitBody,
            "UTF-8",
            true
        )
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val commitRequestBody = RequestBody.create(mediaType, commitBody)
        // The commit goes to the transaction endpoint with the user token, not the cms token used
        // for the block and merge calls.
        val createResultSubmissionRequest = Request.Builder()
            .url("https://record-gateway.example/vcs/api/transaction/commit/app")
            .header("x-ycore-auth-user-token",DataStore.getString("x-ycore-auth-user-token"))
            .post(commitRequestBody)
            .build()
        // times starts at 1 and rises before each poll, so poll k sees times k+1. After the 100th
        // unsuccessful poll and its sleep, times is 101 and the loop returns false, which is about
        // 300 seconds of waiting.
        var times = 1
        while (true) {
            times++
            val mergeText =
                httpClient.newCall(mergeStatusRequest).execute().body?.string()
            // content is read as the merge status. A response without it throws JSONException out
            // of this method.
            val status = JSONObject(mergeText).getString("content")
            // 未合并成功时等待三秒后再次查询
            if (status == "SUCCESS") {
                print("合并信息提交成功 = $mergeText")
                // The commit is sent once. A non-zero code returns false without polling again.
                val finalUploadResult = httpClient.newCall(createResultSubmissionRequest).execute().body?.string()
                if (JSONObject(finalUploadResult).getInt("code") == 0) {
                    print("视频上传提交vcs成功 = $finalUploadResult")
                    val file=File(getSaveUploadDirectory(item.insuranceNo)+uploadFileName+".4pm")
                    // UploadingProcessing receives a formatted size, and update receives true, so
                    // observers can refresh.
                    LiveEventBus.get<String>("UploadingProcessing").post(getFormatSize(file.length()))
                    LiveEventBus.get<Boolean>("update").post(true)
                    // Files are moved by rename from the save directory to the upload directory.
                    // The .4pm video is always moved, and the _v, _a, tips, result tips and
                    // location list files are moved only when present.
                    val savedVideo=File(getSaveDirectory(item.insuranceNo)+uploadFileName+".4pm")
                    savedVideo.renameTo(File(getSaveUploadDirectory(item.insuranceNo)+uploadFileName+".4pm"))
                    val videoTrackFile=File(getSaveDirectory(item.insuranceNo)+uploadFileName+"_v.4pm")
                    if (videoTrackFile.exists()){
                        val file1_v=File(getSaveDirectory(item.insuranceNo)+uploadFileName+"_v.4pm")
                        file1_v.renameTo(File(getSaveUploadDirectory(item.insuranceNo)+uploadFileName+"_v.4pm"))
                    }
                    val audioTrackFile=File(getSaveDirectory(item.insuranceNo)+uploadFileName+"_a.aac")
                    if (audioTrackFile.exists()){
                        val file1_a=File(getSaveDirectory(item.insuranceNo)+uploadFileName+"_a.aac")
                        file1_a.renameTo(File(getSaveUploadDirectory(item.insuranceNo)+uploadFileName+"_a.aac"))
                    }
                    val resultTipsFile=File(getSaveDirectory(item.insuranceNo)+"${originFileName}_result_tips.json")
                    if (resultTipsFile.exists()){
                        val file1_result_tips=File(getSaveDirectory(item.insuranceNo)+"${originFileName}_result_tips.json")
                        file1_result_tips.renameTo(File(getSaveUploadDirectory(item.insuranceNo)+"${originFileName}_result_tips.json"))
                    }
                    val tipsFile=File(getSaveDirectory(item.insuranceNo)+"${originFileName}_tips.json")
                    if (tipsFile.exists()){
                        val file1_tips=File(getSaveDirectory(item.insuranceNo)+"${originFileName}_tips.json")
                        file1_tips.renameTo(File(getSaveUploadDirectory(item.insuranceNo)+"${originFileName}_tips.json"))
                    }
                    val locationListFile=File(getSaveDirectory(item.insuranceNo)+"${originFileName}_location_list.json")
                    if (locationListFile.exists()){
                        val file1_location_list=File(getSaveDirectory(item.insuranceNo)+"${originFileName}_location_list.json")
                        file1_location_list.renameTo(File(getSaveUploadDirectory(item.insuranceNo)+"${originFileName}_location_list.json"))
                    }
                    // Sign images are moved only when the image upload in uploadSignImages
                    // set isImageFileUpload.
                    if (DataStore.getBool("isImageFileUpload")){
                        // The sign images move from their makeTime-specific directory into
                        // sign_image/<insuranceNo>/ under the upload directory.
                        val fromFile=File(getSaveImageDirectory("sign_image",item.insuranceNo,item.makeTime))
                        val toFile=File(getSaveUploadDirectory(item.insuranceNo)+"sign_image/"+item.insuranceNo+"/")
                        FileUtil.moveData(fromFile,toFile,false)
                    }
                    // Clears the per-order and per-file keys so the next upload starts fresh,
                    // including ifUploaded, isUpload, and the rebuttal flag and signature count
                    // for this order.
                    DataStore.removeValueWithKey("isImageFileUpload")
                    DataStore.removeValueWithKey("record_tips_${originFileName}")
                    DataStore.removeValueWithKey("final_${originFileName}")
                    DataStore.removeValueWithKey("record_type_${originFileName}")
                    DataStore.removeValueWithKey(originFileName)
                    DataStore.removeValueWithKey(uploadFileName)
                    DataStore.removeValueWithKey("ifUploaded")
                    DataStore.removeValueWithKey("is_sign")
                    DataStore.removeValueWithKey("todoState")
                    DataStore.removeValueWithKey("SignNum")
                    DataStore.removeValueWithKey("${item.insuranceNo}number")
                    DataStore.removeValueWithKey("locationListBean")
                    DataStore.removeValueWithKey("${item.insuranceNo}isRebuttal")
                    DataStore.removeValueWithKey("isUpload")
                    val exceptionMessage=getSaveDirectoryLogs()+"/ExceptionMessage"
                    FileUtil.deleteDir(File(exceptionMessage).absolutePath)
                    // Deleting the profile directory removes isUpload.json, oneUploaded.json,
                    // _upload.json and recording_complete.json for this order, so convert no
                    // longer shows it as uploading.
                    FileUtil.deleteDir(getSaveProfileDirectory(item.insuranceNo))
                    // The toast is shown on the main dispatcher because this method runs off the
                    // main thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        getBuryingPoint("投保单号："+item.insuranceNo+",视频上传成功")
                        Toast.makeText(App.context,"上传成功！", Toast.LENGTH_SHORT).show()
                    }
                    return true
                } else {
                    return false
                }
            } else {
                // The merge is not yet at SUCCESS, so the method waits three seconds and polls
                // again. The counter above sets the limit.
                Thread.sleep(3000)
                if (times > 100) {
                    return false
                }
            }
        }
    }
}
