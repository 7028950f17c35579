package com.prinorix.vsrecorduat.ui.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.media.projection.MediaProjectionManager
import android.view.View
import android.view.WindowManager
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.dialog.CommonDialog
import com.prinorix.vsrecorduat.dialog.ConfirmRecordingDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.screenrecord.ScreenRecordHelper
import com.prinorix.vsrecorduat.utils.FpsTest
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.getSaveDirectory
import com.prinorix.vsrecorduat.utils.print
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.android.synthetic.main.activity_video_record.*
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseVMActivity

/**
 * 视频录制页面
 */
class VideoRecordActivity : BaseVMActivity<RecordViewModel>() {

    companion object

    private var isRemote = false //是否远程

    private var remoteHomeScreen = 0 //远程界面

    private var isOwnerScreen = false //远程界面

    var insuranceNo = "" //保单号

    var number: String? = ""

    var makeTime = "" //保单日期

    lateinit var helper: ScreenRecordHelper //屏幕录制辅助类

    private lateinit var manager: MediaProjectionManager

    private var haveLocation: String = "1" //小程序端是否收集地理位置  1收集 0不收集

    private var shareId: ArrayList<String> = ArrayList()

    private lateinit var localTerminalNameList: ArrayList<String>

    private lateinit var headsetReceiver: HeadsetChangeReceiver

    private lateinit var receiver: BatteryChangeReceiver

    private lateinit var phoneReceiver: PhoneStateReceiver

    private var ownerWhere = ""

    private val userInfoBean = UserInfoBean()

    lateinit var dialog: CommonDialog

    private var isVideos = false

    private lateinit var cityList: JSONArray

    private lateinit var provinceList: JSONArray

    private val list = listOf<String>()

    private lateinit var fpsTest: FpsTest

    private var locationId: String? = null

    private var locationBean = JSONObject()

    inner class HeadsetChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                intent.getIntExtra("state", 0)
                if (Intent.ACTION_HEADSET_PLUG == intent.action && intent.hasExtra("state")) {
                    intent.getIntExtra("state", 0)
                }
            }
        }
    }

    /**
     * Reads the intent extras, lays out local and remote role badges, stops if a recording file
     * already exists, then wires the event and location observers that drive recording.
     */
    override fun initView() {
        fpsTest = FpsTest()
        fpsTest.startFps(this)
        initUserName()
        cityList = JSONArray()
        provinceList = JSONArray()
        mViewModel.startTimer()
        headsetReceiver = HeadsetChangeReceiver()
        receiver = BatteryChangeReceiver()
        phoneReceiver = PhoneStateReceiver()
        titleTypeNum.text = "第 1 步"
        // measure(0, 0) uses an unspecified spec of size 0, so the frame reports its natural size
        // before the first layout pass.
        iv_camera_frame.measure(0, 0)
        number = intent.getStringExtra("number")
        isRemote = intent.getBooleanExtra("remote", false)
        insuranceNo = intent.getStringExtra("insurance_no")
        makeTime = intent.getStringExtra("makeTime")
        haveLocation = intent.getStringExtra("haveLocation")
        //远程界面
        if (isRemote) {
            shareId = intent.getStringArrayListExtra("shareId")
            localTerminalNameList = intent.getStringArrayListExtra("localTerminalNameList")
            val dataRoteList = intent.getStringArrayListExtra("dataRote")
            // The "rote" extra must be a SerializableMap. If it is missing, the cast of null
            // throws, so remote mode cannot start without it.
            val rote = intent.extras?.get("rote") as SerializableMap
            val roteMap = rote.map
            local_role.visibility = View.VISIBLE

            // Each key names a role held on this device and shows its local badge. Unknown keys
            // are ignored.
            for (key in dataRoteList) {
                when (key) {
                    "owner" -> {
                        local_role_one.visibility = View.VISIBLE
                        local_role_one.text = "投"
                        remoteHomeScreen = 0
                        isOwnerScreen = false
                        ownerWhere = "本地"
                    }

                    "insured" -> {
                        local_role_two.visibility = View.VISIBLE
                        local_role_two.text = "被1"
                    }

                    "secondInsured" -> {
                        local_role_three.visibility = View.VISIBLE
                        local_role_three.text = "被2"
                    }

                    "thirdInsured" -> {
                        local_role_four.visibility = View.VISIBLE
                        local_role_four.text = "被3"
                    }
                }

            }
            // This runs after the dataRoteList loop, so a role listed in both ends up shown as
            // remote: its local badge is hidden and a remote badge shown instead. Keys here are
            // capitalised ("Owner") while dataRoteList uses lower case ("owner").
            roteMap.forEach { (key, _) ->
                when (key) {
                    "Owner" -> {
                        //投
                        local_role_one.visibility = View.GONE
                        // The last character of the value picks the remote slot: a value ending in
                        // "1" goes to the first remote column, anything else to the second. An
                        // empty value throws here, because substring(-1) is out of range.
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_one.visibility = View.VISIBLE
                            remote_two_role_one.visibility = View.GONE
                            remote_one_role_one.text = "投"
                        } else {
                            remote_two_role_one.visibility = View.VISIBLE
                            remote_one_role_one.visibility = View.GONE
                            remote_two_role_one.text = "投"
                        }
                        // Replaces the "本地" set for a local owner with the full remote value, so
                        // ownerWhere always reflects the last role source processed.
                        ownerWhere = roteMap[key]!!
                    }

                    "Insured" -> {
                        local_role_two.visibility = View.GONE
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_two.visibility = View.VISIBLE
                            remote_two_role_two.visibility = View.GONE
                            remote_one_role_two.text = "被1"
                        } else {
                            remote_two_role_two.visibility = View.VISIBLE
                            remote_one_role_two.visibility = View.GONE
                            remote_two_role_two.text = "被1"
                        }
                    }

                    "SecondInsured" -> {
                        local_role_three.visibility = View.GONE
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_three.visibility = View.VISIBLE
                            remote_two_role_three.visibility = View.GONE
                            remote_one_role_three.text = "被2"
                        } else {
                            remote_two_role_three.visibility = View.VISIBLE
                            remote_one_role_three.visibility = View.GONE
                            remote_two_role_three.text = "被2"
                        }
                    }

                    "ThirdInsured" -> {
                        local_role_four.visibility = View.GONE
                        if (roteMap[key]!!.substring(roteMap[key]!!.length - 1) == "1") {
                            remote_one_role_four.visibility = View.VISIBLE
                            remote_two_role_four.visibility = View.GONE
                            remote_one_role_four.text = "被3"
                        } else {
                            remote_two_role_four.visibility = View.VISIBLE
                            remote_one_role_four.visibility = View.GONE
                            remote_two_role_four.text = "被3"
                        }
                    }

                }
            }
        } else {
            local_role.visibility = View.GONE
        }
        // role is fixed to "Agent". "pos" is added later once the local address resolves.
        locationBean.put("userName", userInfoBean.username)
        locationBean.put("account", userInfoBean.account)
        locationBean.put("role", "Agent")

        setView(0, true)
        val pathDir = getSaveDirectory(intent.getStringExtra("insurance_no"))
        // The file name is the MD5 of insuranceNo + makeTime plus ".4pm". If that file already
        // exists in the policy's save directory, the activity finishes instead of recording again.
        val name = MD5Utils.MD5(insuranceNo + makeTime) + ".4pm"
        if (File(pathDir, name).exists()) {
            finish()
        } else {
            // helper is only initialised for a local recording whose file is absent. In remote
            // mode, or after finish(), reading helper throws UninitializedPropertyAccessException.
            if (!isRemote) {
                helper = ScreenRecordHelper()
            }
        }
        mViewModel.init(this)
        // Keeps the display on for the whole recording so the screen capture is not interrupted by
        // sleep.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Needed for createScreenCaptureIntent in the mini_entered observer.
        manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        // The remote side shows the room number while waiting, while the local side shows a plain
        // loading dialog.
        if (isRemote) {
            showLoadingTextDialog("房间号：${intent.getStringExtra("room_id")}", true)
        } else {
            showLoadingDialog()
        }

        setLocation()
        itemCompleted.isClickable = false

        // Bound to this activity's lifecycle, so events posted after destruction are not delivered
        // here.
        LiveEventBus.get<Any>("mini_entered").observe(this) {
            setButtons()
            if (isRemote && !haveLocation.toBoolean()) {

                itemLocation.visibility = View.GONE

                updateEditState(
                    1, "",
                    "", "",
                    "", runOnUiThread = true,
                    addItem = true,
                    isCurrent = true
                )
            }

            // Recording is triggered by the "mini_entered" event. Remote starts at once. Local
            // first asks for screen-capture consent, but only when not already recording and
            // insuranceNo has more than one character.
            if (isRemote && !isRecording) {
                startRecord()
            } else {
                if (!isRemote && !isRecording && insuranceNo.toString().length > 1) {
                    recordStartPermissionLauncher.launch(
                        manager.createScreenCaptureIntent()
                    )
                }
            }
        }


        // The token is sent as the "x-ycore-rtc-token" header, and it.first is the party id passed
        // along with the room id to fetch that party's location.
        mViewModel.rtcTokenLiveData.observe(this) {
            //远程端返回的token
            val tokenKt: MutableMap<String, String> = HashMap()
            tokenKt["x-ycore-rtc-token"] = it.second
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no"),
                "获取远程端x-ycore-rtc-token:${it.second}"
            )
            mViewModel.getMiniLocation(tokenKt, it.first, intent.getStringExtra("room_id"))
        }
        //获取远程端地址 小程序端回调给APP的
        mViewModel.locationLiveData.observe(this) {
            // Both keys must be present and numeric. A missing key throws NullPointerException and
            // a non-numeric one NumberFormatException, ending this callback before any lookup.
            val lat = it.second["latitude"]
            val lng = it.second["longitude"]
            val latitude = lat!!.toDouble()
            val longitude = lng!!.toDouble()
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no"),
                "获取远程端经纬度,纬度:$latitude，经度:$longitude"
            )
            "小程序远程坐标： $lat $lng".print()
            //通过地理位置获取地址
            val gcd = Geocoder(
                App.getContext(),
                Locale.getDefault()
            ) //获取地理编码器
            //从经纬度获取地理位置信息
            try {
                // Up to 3 candidates are requested and only the first is used. A null or empty
                // result, an IOException or an IllegalArgumentException all fall back to
                // getAddressResolution with true, the same flag the locationAddress observer below
                // treats as a remote result.
                val addressList = gcd.getFromLocation(latitude, longitude, 3)
                if (addressList == null || addressList.isEmpty()) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "无法通过本地服务获取远端地理位置,通过中意获取"
                    )
                    mViewModel.getAddressResolution(latitude, longitude, true)
                    return@observe
                }
                val address = addressList[0]
                val country = address.countryName ?: ""
                val province = address.adminArea ?: ""
                val city = address.locality ?: ""
                val district = address.subLocality ?: ""

                // This is the first tier: province plus district is displayed. The next tier, used
                // for addresses without subLocality, shifts one level up and stores adminArea as
                // the city and countryName as the province.
                if (address.adminArea != null && address.subLocality != null) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过本地服务获取远端地理位置:${if (address.adminArea != null) address.adminArea else ""}${if (address.subLocality != null) address.subLocality else ""}"
                    )
                    // cityList and provinceList gain one entry per resolved party. The address
                    // check only runs once each holds at least two entries and isVideos is set.
                    cityList.put(address.locality)
                    provinceList.put(address.adminArea)
                    if (shareId.size == list.size) {
                        if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                            mViewModel.getCheckAddress(
                                intent.getStringExtra("insurance_no"),
                                cityList,
                                provinceList
                            )
                        }
                    }
                    // The last character of the party id picks the slot. A value ending in "1"
                    // uses remote_location with twoNameList; anything else uses remote_location1
                    // with threeNameList, matching the badge rule above.
                    if (it.first.substring(it.first.length - 1) == "1") {
                        // With haveLocation "0" the remote location views are hidden, but the text
                        // and AddLocation are still filled in.
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location.visibility = View.GONE
                            iv_remote_local.visibility = View.GONE
                        } else {

                            remote_location.visibility = View.VISIBLE
                            iv_remote_local.visibility = View.VISIBLE
                        }


                        remote_location.text =
                            "${if (address.adminArea != null) address.adminArea else ""}${if (address.subLocality != null) address.subLocality else ""}"
                        // The extra must be a SerializableMap. A missing one throws on this cast.
                        val map =
                            intent.extras?.get("twoNameList") as SerializableMap
                        val map1 = map.map
                        AddLocation(map1, country, province, city, district)
                    } else {
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location1.visibility = View.GONE
                            iv_remote_local1.visibility = View.GONE
                        } else {

                            remote_location1.visibility = View.VISIBLE
                            iv_remote_local1.visibility = View.VISIBLE
                        }

                        remote_location1.text =
                            "${if (address.adminArea != null) address.adminArea else ""}${if (address.subLocality != null) address.subLocality else ""}"
                        val map =
                            intent.extras?.get("threeNameList") as SerializableMap
                        val map1 = map.map
                        AddLocation(map1, country, province, city, district)
                    }
                } else if (address.adminArea != null && address.countryName != null) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过本地服务获取远端地理位置:${address.countryName}${address.adminArea}"
                    )
                    cityList.put(address.adminArea)
                    provinceList.put(address.countryName)
                    if (shareId.size == list.size) {
                        if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                            mViewModel.getCheckAddress(
                                intent.getStringExtra("insurance_no"),
                                cityList,
                                provinceList
                            )
                        }
                    }
                    if (it.first.substring(it.first.length - 1) == "1") {
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location.visibility = View.GONE
                            iv_remote_local.visibility = View.GONE
                        } else {

                            remote_location.visibility = View.VISIBLE
                            iv_remote_local.visibility = View.VISIBLE
                        }

                        remote_location.text = "${address.countryName}${address.adminArea}"
                        val map =
                            intent.extras?.get("twoNameList") as SerializableMap
                        val map1 = map.map
                        AddLocation(map1, country, province, city, district)
                    } else {
                        if (intent.getStringExtra("haveLocation") == "0") {

                            remote_location1.visibility = View.GONE
                            iv_remote_local1.visibility = View.GONE
                        } else {

                            remote_location1.visibility = View.VISIBLE
                            iv_remote_local1.visibility = View.VISIBLE
                        }

                        remote_location1.text = "${address.countryName}${address.adminArea}"
                        val map =
                            intent.extras?.get("threeNameList") as SerializableMap
                        val map1 = map.map
                        AddLocation(map1, country, province, city, district)
                    }
                } else {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "无法通过本地服务获取远端地理位置,通过中意获取"
                    )
                    mViewModel.getAddressResolution(latitude, longitude, true)
                }

            } catch (e: IOException) {
                e.printStackTrace()
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "无法通过本地服务获取远端地理位置,通过中意获取"
                )
                mViewModel.getAddressResolution(latitude, longitude, true)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                mViewModel.getUploadLog(
                    intent.getStringExtra("insurance_no"),
                    "无法通过本地服务获取远端地理位置,通过中意获取"
                )
                mViewModel.getAddressResolution(latitude, longitude, true)
            }
        }

        mViewModel.locationAddress.observe(this) {
            mViewModel.getUploadLog(
                intent.getStringExtra("insurance_no"),
                "通过中意接口：${it.first},${it.second}"
            )
            val addressComponent = it.second.addressComponent
            if (it.first) {
                // country_code_iso must be non-null once addressComponent exists, or this throws.
                // An empty code counts as a failed lookup and ends in the finishing dialog.
                if (addressComponent != null && addressComponent.country_code_iso!!.isNotEmpty()) {
                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过中意接口获取远端地理位置${addressComponent.country}${addressComponent.province}${addressComponent.city}"
                    )
                    // Chinese addresses keep district detail. When province and city carry the
                    // same name, as in a municipality, city + district is shown instead of
                    // repeating the name. Other countries show country + province, and street
                    // stands in for district.
                    if (addressComponent.country_code_iso2 == "CN") {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        if (shareId.size == list.size) {
                            if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                                mViewModel.getCheckAddress(
                                    intent.getStringExtra("insurance_no"),
                                    cityList,
                                    provinceList
                                )
                            }
                        }

                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.district ?: ""
                        // locationId must be set and non-empty here. Its last character picks the
                        // remote slot the same way as in the Geocoder path.
                        if (locationId!!.substring(locationId!!.length - 1) == "1") {
                            //小程序端地理位置
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location.visibility = View.GONE
                                iv_remote_local.visibility = View.GONE

                            } else {
                                remote_location.visibility = View.VISIBLE
                                iv_remote_local.visibility = View.VISIBLE
                            }
                            if (addressComponent.province.equals(addressComponent.city)) {
                                remote_location.text = "${addressComponent.city}${addressComponent.district}"
                            } else {
                                remote_location.text = "${addressComponent.province}${addressComponent.city}"
                            }
                            val map =
                                intent.extras?.get("twoNameList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                        } else {
                            //小程序端地理位置
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location1.visibility = View.GONE
                                iv_remote_local1.visibility = View.GONE
                            } else {
                                remote_location1.visibility = View.VISIBLE
                                iv_remote_local1.visibility = View.VISIBLE
                            }
                            if (addressComponent.province.equals(addressComponent.city)) {
                                remote_location1.text = "${addressComponent.city}${addressComponent.district}"
                            } else {
                                remote_location1.text = "${addressComponent.province}${addressComponent.city}"
                            }
                            val map =
                                intent.extras?.get("threeNameList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                        }

                    } else {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        if (shareId.size == list.size) {
                            if (cityList.length() > 1 && provinceList.length() > 1 && isVideos) {
                                mViewModel.getCheckAddress(
                                    intent.getStringExtra("insurance_no"),
                                    cityList,
                                    provinceList
                                )
                            }
                        }

                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.street ?: ""
                        if (locationId!!.substring(locationId!!.length - 1) == "1") {
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location.visibility = View.GONE
                                iv_remote_local.visibility = View.GONE
                            } else {
                                remote_location.visibility = View.VISIBLE
                                iv_remote_local.visibility = View.VISIBLE
                            }
                            remote_location.text = "${addressComponent.country}${addressComponent.province}"
                            val map =
                                intent.extras?.get("twoNameList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                        } else {
                            if (intent.getStringExtra("haveLocation") == "0") {
                                remote_location1.visibility = View.GONE
                                iv_remote_local1.visibility = View.GONE
                            } else {
                                remote_location1.visibility = View.VISIBLE
                                iv_remote_local1.visibility = View.VISIBLE
                            }
                            remote_location1.text = "${addressComponent.country}${addressComponent.province}"
                            val map =
                                intent.extras?.get("threeNameList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                        }
                    }

                } else {
                    // Dismissing this dialog finishes the activity, so recording cannot continue
                    // without a remote location. showAllowingStateLoss lets it appear even after
                    // the activity state was saved.
                    OneButtonDialog({ finish() }, "无法获取远端地理位置，请重新授权，再次录制")
                        .showAllowingStateLoss(
                            supportFragmentManager,
                            ""
                        )
                }
            } else {
                if (addressComponent != null && addressComponent.country_code_iso!!.isNotEmpty()) {

                    mViewModel.getUploadLog(
                        intent.getStringExtra("insurance_no"),
                        "通过中意接口获取本地地理位置${addressComponent.country}${addressComponent.province}${addressComponent.city}"
                    )

                    if (addressComponent.country_code_iso2 == "CN") {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        // Hiding only affects the views. Text, pos and AddLocation are still
                        // filled so the location is recorded.
                        if (intent.getStringExtra("haveLocation") == "0") {
                            location.visibility = View.GONE
                            location_big.visibility = View.GONE
                            iv_local.visibility = View.GONE
                        }

                        if (addressComponent.province.equals(addressComponent.city)) {
                            location.text = "${addressComponent.city}${addressComponent.district}"
                            location_big.text = "${addressComponent.city}${addressComponent.district}"
                        } else {
                            location.text = "${addressComponent.province}${addressComponent.city}"
                            location_big.text = "${addressComponent.province}${addressComponent.city}"
                        }
                        // Every field is force-unwrapped, so a null country, province, city or
                        // town throws before anything is stored.
                        val pos = JSONObject()
                        pos.put("country", addressComponent.country!!)
                        pos.put("province", addressComponent.province!!)
                        pos.put("city", addressComponent.city!!)
                        pos.put("town", addressComponent.town!!)
                        // put replaces any earlier "pos", so only the latest local fix is kept in
                        // locationBean.
                        locationBean.put("pos", JSONArray().put(pos))
                        mViewModel.getUploadLog(
                            intent.getStringExtra("insurance_no"),
                            "通过中意服务获取定位权限${JSONArray().put(pos)}"
                        )
                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.town ?: ""
                        // Only a local recording shows the confirm dialog, whose callback finishes
                        // the activity, right after the local address resolves. Remote mode just
                        // records the address under oneNameList.
                        if (!isRemote) {
                            val map =
                                intent.extras?.get("locationList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                            ConfirmRecordingDialog({ finish() }, "温馨提示")
                                .showAllowingStateLoss(supportFragmentManager, "")
                        } else {
                            val map =
                                intent.extras?.get("oneNameList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                        }

                    } else {
                        cityList.put(addressComponent.city)
                        provinceList.put(addressComponent.province)
                        if (intent.getStringExtra("haveLocation") == "0") {
                            location.visibility = View.GONE
                            location_big.visibility = View.GONE
                            iv_local.visibility = View.GONE
                        }
                        location.text =
                            "${addressComponent.country}${addressComponent.province}"
                        location_big.text =
                            "${addressComponent.country}${addressComponent.province}"
                        val pos = JSONObject()
                        pos.put("country", addressComponent.country!!)
                        pos.put("province", addressComponent.province!!)
                        // Outside China only country and province are kept. city and town are sent
                        // as empty strings.
                        pos.put("city", "")
                        pos.put("town", "")
                        locationBean.put("pos", JSONArray().put(pos))
                        mViewModel.getUploadLog(
                            intent.getStringExtra("insurance_no"),
                            "通过中意服务获取定位权限${JSONArray().put(pos)}"
                        )
                        val country =
                            addressComponent.country ?: ""
                        val province =
                            addressComponent.province ?: ""
                        val city =
                            addressComponent.city ?: ""
                        val district =
                            addressComponent.street ?: ""
                        if (!isRemote) {
                            val map =
                                intent.extras?.get("locationList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                            ConfirmRecordingDialog({ finish() }, "温馨提示")
                                .showAllowingStateLoss(supportFragmentManager, "")
                        } else {
                            val map =
                                intent.extras?.get("oneNameList") as SerializableMap
                            val map1 = map.map
                            AddLocation(map1, country, province, city, district)
                        }
                    }

                } else {
                    OneButtonDialog({ finish() }, "无法获取本地地理位置，请重新授权，再次录制")
                        .showAllowingStateLoss(
                            supportFragmentManager,
                            ""
                        )
                }
            }
        }
        // Only the local side loads the confirm-sheet signing info when "onStart" fires.
        LiveEventBus.get<Any>("onStart").observe(this) {
            if (!isRemote) {
                // Only the local side does this. `number` must be at least 26 characters: the
                // first 24 are passed as one value, and characters 24–25 are parsed as an Int. For
                // example, "…07" at the end gives 7. A shorter string throws
                // StringIndexOutOfBoundsException, and a non-digit pair throws
                // NumberFormatException.
                mViewModel.getConfirmSheetSignInfo(
                    insuranceNo,
                    number!!.substring(0, 24),
                    number!!.substring(24, 26).toInt()
                )
            }
        }

    }

}
