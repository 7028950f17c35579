/*
 * Lets an agent sort a policy's owner and up to three insured persons into up to three invitation
 * windows, share a mini-program link for windows two and three, and then start the remote
 * recording in VideoRecordActivity. initView reads the intent extras and builds the pool of
 * unassigned names (data) and the role-to-name map (dataList). showBottomDialog moves names
 * between that pool and the three window lists. Every change posts a "determine" event, whose
 * observer in initData enables the invite button once the counts add up. The invite sheet's share
 * buttons fill the role and ID maps and call WechatHelper.shareMiniApp. Its next button triggers
 * two view-model requests whose LiveData results lead to the recorder launch.
 */
package com.prinorix.vsrecorduat.ui.record

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.SerializableMap
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.dialog.BottomshareAdapter
import com.prinorix.vsrecorduat.dialog.InvitationPromptDialog
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.dialog.Share2Adapter
import com.prinorix.vsrecorduat.dialog.Share3Adapter
import com.prinorix.vsrecorduat.dialog.ShareAdapter
import com.prinorix.vsrecorduat.jpush.TagAliasOperatorHelper
import com.prinorix.vsrecorduat.ui.login.WebLoginActivity
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.DateUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.SystemUtil
import com.prinorix.vsrecorduat.utils.WechatHelper
import com.prinorix.vsrecorduat.utils.clearCache
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus

import java.security.SecureRandom
import java.util.HashMap

import kotlin.random.asKotlinRandom

import org.json.JSONObject

import com.prinorix.vsrecorduat.base.BaseVMActivity

/**
 * 分享微信小程序链接
 */
class ShareWeChatActivity : BaseVMActivity<RecordTipsViewModel>() {
    /**
     * Pool shown in the picker dialog. Names leave it when a window's pick is confirmed and come
     * back when they are cleared, cancelled or the third window is hidden. A minor's entry carries
     * the guardian suffix added in initView.
     */
    private val data = ArrayList<String>()//底部弹窗客户数据
    /**
     * Role keys present in the intent. A share handler removes a role once its person is matched
     * in window two or three, so the list handed to the recorder holds only the roles not sent out
     * by link.
     */
    private val dataRote = ArrayList<String>()//客户原本角色
    /**
     * Role key ("owner", "insured", "secondInsured", "thirdInsured") to display name, using the
     * same string that sits in the pool. Every later match against the window lists compares these
     * values by string equality.
     */
    private val dataList: MutableMap<String, String?> = HashMap()//角色与名称
    /**
     * Window one. initData seeds it with the agent's own entry, which is not among dataList's
     * values.
     */
    private val invitationListName = ArrayList<String>()//第一个窗口数据
    private val inviteSecondListName = ArrayList<String>()//第二个窗口数据
    private val inviteThirdListName = ArrayList<String>()//第三个窗口数据
    /**
     * These lateinit adapters are assigned in initView. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shareAdapter: ShareAdapter
    private lateinit var share2Adapter: Share2Adapter
    private lateinit var share3Adapter: Share3Adapter
    /**
     * Rebuilt on every showBottomDialog call, so it always reflects the pool as it is when the
     * dialog opens.
     */
    private lateinit var bottomShareAdapter: BottomshareAdapter
    /**
     * Generated once per activity. It is sent with every share, passed to the recorder, and used
     * as the prefix of to_user_id.
     */
    private var roomID = 0L//多方房间号
    /**
     * owner and the three insured fields are cleared at the start of each share handler, so they
     * hold only the matches from the most recent share.
     */
    private var owner = ""//投保人
    private var insured = ""//第一被保人
    private var secondInsured = ""//第二被保人
    private var thirdInsured = ""//第三被保人
    private var ownerRote = ""//判读角色类型
    private var insuredRote = ""//判读角色类型
    private var secondInsuredRote = ""//判读角色类型
    private var thirdInsuredRote = ""//判读角色类型
    /**
     * These three hold what is actually sent in the share. A name is sent only when its age string
     * is present and above 17; otherwise it is blank.
     */
    private var insuredValue = ""//第一被保人
    private var secondInsuredValue = ""//第二被保人
    private var thirdInsuredValue = ""//第三被保人
    private var subInsurerCode = ""
    /**
     * Six-digit code drawn once in initView and sent both in each share and to the recorder.
     */
    private var shareCode = ""//多方房间code
    private var insuranceNo = ""//保单号
    private var todoState = ""//状态
    private var user_id = ""//用户标识
    /**
     * Filled from the "SignNum" entry in the order information's param array.
     */
    private var sign = ""//多方签名角色个数
    var isSign = ""//是否签名
    /**
     * Share user IDs handed to the recorder. Each share button adds its ID at most once for the
     * activity's life, because of the two *IdSaved flags below.
     */
    private val shareId = ArrayList<String>()//已分享的用户ID
    private var myCheckBox: CheckBox? = null
    /**
     * mapID is keyed by the Chinese role label and mapRote by the English role key. Both map to
     * the share user ID of the window the role was sent in. A later share of the same role
     * overwrites the earlier entry.
     */
    private val mapID: MutableMap<String, String> = HashMap()//标记房间角色ID
    private val mapRote: MutableMap<String, String> = HashMap()//标记房间角色ID
    private var insuredYear = ""//第一被保人年龄
    private var secondInsuredYear = ""//第二被保人年龄
    private var thirdInsuredYear = ""//第三被保人年龄
    /**
     * Whether the third window is currently shown.
     */
    private var isSelect = false
    /**
     * These flags are set by the share buttons and decide whether the sheet's next button is
     * enabled. The cancel button resets some of them.
     */
    private var shareOneClicked = false//是否有分享一
    private var hasShareTwo = false//是否有分享二
    private var shareTwoClicked = false//分享二是否已点击
    private var shareSuccess = false//是否有分享成功
    private var makeTime: String? = ""//保单生成时间
    /**
     * Compared as the strings "false" and "true", not as booleans.
     */
    private var shareOneIdSaved = "false"//分享一的用户ID是否已记录
    private var shareTwoIdSaved = "false"//分享二的用户ID是否已记录
    /**
     * Overwritten in initView by the "haveLocation" extra, which may be null, and forwarded
     * unchanged to the recorder.
     */
    private var haveLocation: String? = "1"
    /**
     * Per-window role-to-name maps forwarded to the recorder. twoName and threeName are filled by
     * the share buttons, and oneName by the next button from window one.
     */
    private val oneName: MutableMap<String, String?> = HashMap()//分享人员
    private val twoName: MutableMap<String, String?> = HashMap()//分享人员
    private val threeName: MutableMap<String, String?> = HashMap()//分享人员
    /**
     * Set after the first invite sheet opens, so the "401" observer is registered only once.
     */
    private var observes401 = false//401已在监听
    override fun initViewModelClass(): Class<RecordTipsViewModel> {
        return RecordTipsViewModel::class.java
    }

    override fun initLayout(): Int {
        return R.layout.activity_share_we_chat
    }

    /**
     * Configures the status bar, draws the room identifiers, reads the extras, builds the name
     * pool, and wires the tips, third-window and back controls. It also creates the three window
     * adapters.
     */
    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        // nextLong(from, until) excludes the upper bound, so each range below is half-open.
        val random = SecureRandom().asKotlinRandom()
        // The first branch parses "200" followed by a seven-digit draw. The second draws directly
        // from [1000000000, 1294967295).
        roomID = if ("https://app-one.example/" == "https://app-two.example/") {
            ("200" + random.nextLong(1000000, 1294967)).toLong()
        } else {
            random.nextLong(1000000000, 1294967295)
        }
        // For example, a draw of 482913 gives "482913". The range keeps the code at six digits.
        shareCode = random.nextLong(100000, 999999).toString()
        // These extras are required. If any is missing, the `!!` throws a NullPointerException
        // while the screen is being set up.
        insuranceNo = intent.getStringExtra("insuranceNo")!!
        todoState = intent.getStringExtra("todoState")!!
        subInsurerCode = intent.getStringExtra("subInsurerCode")!!
        insuredYear = intent.getStringExtra("insuredYear")!!
        secondInsuredYear = intent.getStringExtra("secondInsuredYear")!!
        thirdInsuredYear = intent.getStringExtra("thirdInsuredYear")!!
        user_id = intent.getStringExtra("user_id")!!
        // Read without `!!`, so it may stay null and is passed on as null.
        haveLocation = intent.getStringExtra("haveLocation")
        Log.e("ShareWeChat", "${intent.getStringExtra("owner")}__${intent.getStringExtra("insured")}")

        // The owner goes into the pool with no age check, so its display name never gets a
        // guardian suffix.
        if (!TextUtils.isEmpty(intent.getStringExtra("owner"))) {
            data.add(intent.getStringExtra("owner"))
            dataRote.add("owner")
            dataList["owner"] = intent.getStringExtra("owner")
        }
        // The role key is recorded whenever the name is present. The display name gets "的监护人" only
        // when the age parses to 17 or less: "12" gives "name的监护人", while "18" or an empty age
        // gives the plain name. A non-numeric age makes toInt throw NumberFormatException.
        if (!TextUtils.isEmpty(intent.getStringExtra("insured"))) {
            dataRote.add("insured")
            if (insuredYear.isNotEmpty()) {
                if (insuredYear.toInt() > 17) {
                    data.add(intent.getStringExtra("insured"))
                    dataList["insured"] = intent.getStringExtra("insured")
                } else {
                    data.add(intent.getStringExtra("insured") + "的监护人")
                    dataList["insured"] = intent.getStringExtra("insured") + "的监护人"
                }
            } else {
                data.add(intent.getStringExtra("insured"))
                dataList["insured"] = intent.getStringExtra("insured")
            }

        }
        // Same age rule as for the first insured, using secondInsuredYear.
        if (!TextUtils.isEmpty(intent.getStringExtra("secondInsured"))) {
            dataRote.add("secondInsured")
            if (secondInsuredYear.isNotEmpty()) {
                if (secondInsuredYear.toInt() > 17) {
                    data.add(intent.getStringExtra("secondInsured"))
                    dataList["secondInsured"] = intent.getStringExtra("secondInsured")
                } else {
                    data.add(intent.getStringExtra("secondInsured") + "的监护人")
                    dataList["secondInsured"] = intent.getStringExtra("secondInsured") + "的监护人"
                }
            } else {
                data.add(intent.getStringExtra("secondInsured"))
                dataList["secondInsured"] = intent.getStringExtra("secondInsured")
            }
        }
        // Same age rule again, using thirdInsuredYear.
        if (!TextUtils.isEmpty(intent.getStringExtra("thirdInsured"))) {
            dataRote.add("thirdInsured")
            if (thirdInsuredYear.isNotEmpty()) {
                if (thirdInsuredYear.toInt() > 17) {
                    data.add(intent.getStringExtra("thirdInsured"))
                    dataList["thirdInsured"] = intent.getStringExtra("thirdInsured")
                } else {
                    data.add(intent.getStringExtra("thirdInsured") + "的监护人")
                    dataList["thirdInsured"] = intent.getStringExtra("thirdInsured") + "的监护人"
                }
            } else {
                data.add(intent.getStringExtra("thirdInsured"))
                dataList["thirdInsured"] = intent.getStringExtra("thirdInsured")
            }
        }
        // The flag is written only inside the dialog's callback, so the prompt keeps appearing on
        // later launches until that callback has run.
        if (!DataStore.getBool("isOneOpen")) {
            val invitationPromptDialog = InvitationPromptDialog({
                //(代理人邀请一个客户简单友好的提示框，只提示一次即可)
                DataStore.putBool("isOneOpen", true)
            })
            invitationPromptDialog.showAllowingStateLoss(
                supportFragmentManager,
                ""
            )
        }
        //查看规则标签提示
        findViewById<TextView>(R.id.tv_tips).setOnClickListener {
            // Same dialog with an empty callback, so opening it from the tips link never sets the
            // "isOneOpen" flag.
            val invitationPromptDialog = InvitationPromptDialog({})
            invitationPromptDialog.showAllowingStateLoss(
                supportFragmentManager,
                ""
            )
        }

        //切换第三个窗口
        findViewById<RelativeLayout>(R.id.screen_three_layout).setOnClickListener {
            // Showing the third window changes no data. Hiding it returns every name in window
            // three to the pool and empties that list, so a hidden window cannot keep assigned
            // parties.
            if (!isSelect) {
                findViewById<RelativeLayout>(R.id.invitation_screen_three_Layout).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.screen_three_select).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_screen_three_select).setBackgroundResource(R.drawable.share_red_r10r_border_background)
                isSelect = true
            } else {
                findViewById<RelativeLayout>(R.id.invitation_screen_three_Layout).visibility = View.GONE
                findViewById<ImageView>(R.id.screen_three_select).visibility = View.GONE
                findViewById<TextView>(R.id.tv_screen_three_select).setBackgroundResource(R.drawable.share_red_w10r_border_background)
                isSelect = false
                for (i in inviteThirdListName) {
                    data.add(i)
                }
                inviteThirdListName.clear()
                share3Adapter.setList(inviteThirdListName)
            }

        }
        //返回键
        findViewById<Toolbar>(R.id.webAdd).setOnClickListener {
            finish()
        }
        // All three windows use the same item layout. Their clear buttons are wired in initData.
        shareAdapter = ShareAdapter(R.layout.layout_share_bottom_item)
        share2Adapter = Share2Adapter(R.layout.layout_share_bottom_item)
        share3Adapter = Share3Adapter(R.layout.layout_share_bottom_item)
        findViewById<RecyclerView>(R.id.add1List).run {
            this.adapter = shareAdapter
        }
        findViewById<RecyclerView>(R.id.add2List).run {
            this.adapter = share2Adapter
        }
        findViewById<RecyclerView>(R.id.add3List).run {
            this.adapter = share3Adapter
        }
    }

    /**
     * Registers the add buttons, seeds window one with the agent, and observes the "share_success"
     * and "determine" events. It also wires the clear buttons and builds the invite sheet.
     */
    override fun initData() {
        shareId.clear()
        //添加
        findViewById<TextView>(R.id.add1).setOnClickListener {
            showBottomDialog(1)
        }
        findViewById<TextView>(R.id.add2).setOnClickListener {
            showBottomDialog(2)
        }
        findViewById<TextView>(R.id.add3).setOnClickListener {
            showBottomDialog(3)
        }
        // Only raises shareSuccess. Nothing here lowers it except the invite sheet's cancel
        // button.
        LiveEventBus.get<Int>("share_success").observe(this) {
            shareSuccess = true
        }
        //横向列表
        val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
        // The "(代理人)" suffix keeps this entry from matching any value in dataList. That is why the
        // role loops never treat it as a party, and why the cancel handler can filter it out.
        invitationListName.add(userInfo.username!! + "(代理人)")
        findViewById<RecyclerView>(R.id.add1List).visibility = View.VISIBLE
        shareAdapter.setList(invitationListName)
        //根据已选人员切换邀请按钮
        LiveEventBus.get<Boolean>("determine").observe(this) {
            // The count of window one minus the agent entry, plus windows two and three, must
            // equal the number of parties, and window two must not be empty. For example, with
            // owner and insured (size 2), window one [agent, owner] and window two [insured] give
            // 2 + 1 - 1 = 2, so the button is enabled. Only counts are compared, not which names
            // are present.
            if ((inviteSecondListName.isNotEmpty() && (inviteSecondListName.size + invitationListName.size - 1) == dataList.size) ||
                (((inviteSecondListName.size + invitationListName.size) - 1 + inviteThirdListName.size) == dataList.size && inviteSecondListName.isNotEmpty())
            ) {
                findViewById<TextView>(R.id.invite_customers).setBackgroundResource(R.drawable.shape_red_gradient_background)//按钮背景开启
                findViewById<TextView>(R.id.invite_customers).isEnabled = true
            } else {
                findViewById<TextView>(R.id.invite_customers).setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)//按钮背景关闭
                findViewById<TextView>(R.id.invite_customers).isEnabled = false
            }

        }
        //清除第1个窗口数据
        shareAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.clear -> {
                    // The cleared name goes back to the pool, the first equal entry is removed
                    // from the window, and the posted event re-checks the invite button.
                    data.add(shareAdapter.getItem(position))
                    invitationListName.remove(shareAdapter.getItem(position))
                    shareAdapter.setList(invitationListName)
                    LiveEventBus.get<Boolean>("determine").post(true)
                }
            }
        }
        //清除第2个窗口数据
        share2Adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.clear -> {
                    // Same clear flow as window one, applied to window two.
                    data.add(share2Adapter.getItem(position))
                    inviteSecondListName.remove(share2Adapter.getItem(position))
                    share2Adapter.setList(inviteSecondListName)
                    LiveEventBus.get<Boolean>("determine").post(true)
                }
            }
        }
        //清除第3个窗口数据
        share3Adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.clear -> {
                    // Same clear flow, applied to window three.
                    data.add(share3Adapter.getItem(position))
                    inviteThirdListName.remove(share3Adapter.getItem(position))
                    share3Adapter.setList(inviteThirdListName)
                    LiveEventBus.get<Boolean>("determine").post(true)
                }
            }
        }

        //邀请客户点击
        findViewById<TextView>(R.id.invite_customers).setOnClickListener {
            // Captured once per sheet opening. Both share IDs are built from it, so a timestamp T
            // gives "T001" for the first share button and "T002" for the second.
            val timeStamp = System.currentTimeMillis()
            // The sheet cannot be dismissed by touch, and the key listener returns true for BACK,
            // which consumes it. Only the cancel and next paths close it.
            val dialog = BottomSheetDialog(this, R.style.CustomDialog)
            val view: View =
                View.inflate(this, R.layout.layout_invite_customers_dialog_bottom, null)
            dialog.setContentView(view)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener { _, keyCode, _ -> //屏蔽返回键
                keyCode == KeyEvent.KEYCODE_BACK
            }
            val nameOne = view.findViewById<TextView>(R.id.name_one)
            val nameTwo = view.findViewById<TextView>(R.id.name_two)
            val nameThree = view.findViewById<TextView>(R.id.name_three)
            val shareOne = view.findViewById<TextView>(R.id.share_one)
            val shareTwo = view.findViewById<TextView>(R.id.share_two)
            val next = view.findViewById<TextView>(R.id.next)
            val cancel = view.findViewById<TextView>(R.id.cancel)
            val threeLayout = view.findViewById<RelativeLayout>(R.id.threeLayout)
            // The labels join each window's names. Window one's list is also uploaded to the log
            // before anything is shared.
            nameOne.text = "邀请" + DateUtil.joinNames(invitationListName)
            mViewModel.getUploadLog(insuranceNo, "第一个窗口数据：" + DateUtil.joinNames(invitationListName))
            nameTwo.text = "邀请" + DateUtil.joinNames(inviteSecondListName)
            // hasShareTwo is true only when window three has names. It decides whether next needs
            // both share buttons or only the first.
            if (inviteThirdListName.isNotEmpty()) {
                threeLayout.visibility = View.VISIBLE
                nameThree.text = "邀请" + DateUtil.joinNames(inviteThirdListName)
                hasShareTwo = true
            } else {
                threeLayout.visibility = View.GONE
                hasShareTwo = false
            }
            // The first share button sends window two's people (inviteSecondListName), as its log
            // line says. The second share button sends window three's.
            shareOne.setOnClickListener {
                //分享小程序
                shareOneClicked = true
                val userId = "${timeStamp}001"
                // Because the flag persists across sheet openings, only the first ID built for
                // this button reaches shareId.
                if (shareOneIdSaved == "false") {
                    shareId.add(userId)
                    shareOneIdSaved = "true"
                }
                // Cleared first so that this share carries only the parties found in window two,
                // not leftovers from the other button.
                insured = ""
                secondInsured = ""
                thirdInsured = ""
                owner = ""
                insuredRote = ""
                secondInsuredRote = ""
                thirdInsuredRote = ""
                ownerRote = ""
                // For every role whose display name is in window two, this records the name and
                // maps the share ID under both the Chinese label and the English key. It also
                // drops the role from dataRote and notes it in twoName. dataRote.remove does
                // nothing if the key is already gone.
                for (i in dataList.keys) {
                    when (i) {
                        "owner" -> {
                            //投保人
                            for (j in inviteSecondListName) {
                                if (dataList[i] == j) {
                                    owner = j
                                    mapID["投保人"] = userId
                                    ownerRote = "Owner"
                                    mapRote["Owner"] = userId
                                    dataRote.remove(i)
                                    twoName["Owner"] = owner
                                }
                            }
                        }
                        "insured" -> {
                            //第一被保人
                            for (j in inviteSecondListName) {
                                if (dataList[i] == j) {
                                    insured = j
                                    mapID["第一被保人"] = userId
                                    insuredRote = "Insured"
                                    dataRote.remove(i)
                                    mapRote["Insured"] = userId
                                    twoName["Insured"] = insured
                                }
                            }
                        }
                        "secondInsured" -> {
                            //第二被保个人
                            for (j in inviteSecondListName) {
                                if (dataList[i] == j) {
                                    secondInsured = j
                                    mapID["第二被保人"] = userId
                                    secondInsuredRote = "SecondInsured"
                                    dataRote.remove(i)
                                    mapRote["SecondInsured"] = userId
                                    twoName["SecondInsured"] = secondInsured
                                }
                            }
                        }
                        "thirdInsured" -> {
                            //第三被保人
                            for (j in inviteSecondListName) {
                                if (dataList[i] == j) {
                                    thirdInsured = j
                                    mapID["第三被保人"] = userId
                                    thirdInsuredRote = "ThirdInsured"
                                    dataRote.remove(i)
                                    mapRote["ThirdInsured"] = userId
                                    twoName["ThirdInsured"] = thirdInsured
                                }
                            }
                        }
                    }
                }
                // Minors and empty ages are sent blank. With insuredYear "12", insured holds
                // "name的监护人" but insuredValue is "". The owner is always sent as matched.
                insuredValue = if (insuredYear.isNotEmpty() && insuredYear.toInt() > 17) insured else ""
                secondInsuredValue = if (secondInsuredYear.isNotEmpty() && secondInsuredYear.toInt() > 17) secondInsured else ""
                thirdInsuredValue = if (thirdInsuredYear.isNotEmpty() && thirdInsuredYear.toInt() > 17) thirdInsured else ""
                WechatHelper.shareMiniApp(
                    this,
                    roomID.toString(),
                    insuranceNo,
                    shareCode,
                    userId,
                    owner,
                    insuredValue,
                    secondInsuredValue,
                    thirdInsuredValue,
                    todoState,
                    subInsurerCode
                )
                shareOne.setBackgroundResource(R.drawable.shape_yellow_transparent_gradient)//按钮背景开启
                //开启按钮
                if (hasShareTwo) {
                    if (shareOneClicked && shareTwoClicked) {
                        next.isClickable = true
                        next.setBackgroundResource(R.drawable.shape_red_gradient_background)//按钮背景开启
                        shareSuccess = true
                    } else {
                        next.isClickable = false
                        next.setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)//按钮背景关闭
                    }
                } else {
                    if (shareOneClicked) {
                        next.isClickable = true
                        next.setBackgroundResource(R.drawable.shape_red_gradient_background)//按钮背景开启
                        shareSuccess = true
                    } else {
                        next.isClickable = false
                        next.setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)//按钮背景关闭
                    }
                }

                // The log records the matched names, including guardian entries, rather than the
                // age-filtered values actually passed to shareMiniApp.
                val jb = JSONObject()
                jb.put("roomID", roomID)
                jb.put("shareCode", shareCode)
                jb.put("owner", owner)
                jb.put("insuredValue", insured)
                jb.put("secondInsuredValue", secondInsured)
                jb.put("thirdInsuredValue", thirdInsured)
                jb.put("todoState", todoState)
                jb.put("subInsurerCode", subInsurerCode)
                jb.put("UserID", "${timeStamp}001")
                mViewModel.getUploadLog(insuranceNo, "分享第二个窗口数据：" + jb)
            }

            // Mirrors the first share button, but for window three, the "002" ID, the
            // shareTwoIdSaved flag and threeName.
            shareTwo.setOnClickListener {
                //分享小程序
                shareTwoClicked = true
                val userId = "${timeStamp}002"
                if (shareTwoIdSaved == "false") {
                    shareId.add(userId)
                    shareTwoIdSaved = "true"
                }
                insured = ""
                secondInsured = ""
                thirdInsured = ""
                owner = ""
                insuredRote = ""
                secondInsuredRote = ""
                thirdInsuredRote = ""
                ownerRote = ""
                // Same role matching as the first share button, but against inviteThirdListName.
                for (i in dataList.keys) {
                    when (i) {
                        "owner" -> {
                            //投保人
                            for (j in inviteThirdListName) {
                                if (dataList[i] == j) {
                                    owner = j
                                    mapID["投保人"] = userId
                                    ownerRote = "Owner"
                                    mapRote["Owner"] = userId
                                    dataRote.remove(i)
                                    threeName["Owner"] = owner
                                }
                            }
                        }
                        "insured" -> {
                            //第一被保人
                            for (j in inviteThirdListName) {
                                if (dataList[i] == j) {
                                    insured = j
                                    mapID["第一被保人"] = userId
                                    insuredRote = "Insured"
                                    dataRote.remove(i)
                                    mapRote["Insured"] = userId
                                    threeName["Insured"] = insured
                                }
                            }
                        }
                        "secondInsured" -> {
                            //第二被保个人
                            for (j in inviteThirdListName) {
                                if (dataList[i] == j) {
                                    secondInsured = j
                                    mapID["第二被保人"] = userId
                                    secondInsuredRote = "SecondInsured"
                                    dataRote.remove(i)
                                    mapRote["SecondInsured"] = userId
                                    threeName["SecondInsured"] = secondInsured
                                }
                            }
                        }
                        "thirdInsured" -> {
                            //第三被保人
                            for (j in inviteThirdListName) {
                                if (dataList[i] == j) {
                                    thirdInsured = j
                                    mapID["第三被保人"] = userId
                                    thirdInsuredRote = "ThirdInsured"
                                    dataRote.remove(i)
                                    mapRote["ThirdInsured"] = userId
                                    threeName["ThirdInsured"] = thirdInsured
                                }
                            }
                        }
                    }
                }
                // Same adult-only filter as the first share button.
                insuredValue = if (insuredYear.isNotEmpty() && insuredYear.toInt() > 17) insured else ""
                secondInsuredValue = if (secondInsuredYear.isNotEmpty() && secondInsuredYear.toInt() > 17) secondInsured else ""
                thirdInsuredValue = if (thirdInsuredYear.isNotEmpty() && thirdInsuredYear.toInt() > 17) thirdInsured else ""

                WechatHelper.shareMiniApp(
                    this,
                    roomID.toString(),
                    insuranceNo,
                    shareCode,
                    userId,
                    owner,
                    insuredValue,
                    secondInsuredValue,
                    thirdInsuredValue,
                    todoState,
                    subInsurerCode
                )
                shareTwo.setBackgroundResource(R.drawable.shape_yellow_transparent_gradient)//按钮背景开启
                //开启按钮
                if (hasShareTwo) {
                    if (shareOneClicked && shareTwoClicked) {
                        next.isClickable = true
                        shareSuccess = true
                        next.setBackgroundResource(R.drawable.shape_red_gradient_background)//按钮背景开启
                    } else {
                        next.isClickable = false
                        next.setBackgroundResource(R.drawable.shape_red_transparent_gradient_background)//按钮背景关闭
                    }
                }

                // Logged with the "002" ID, labeled as the third window's data.
                val jb = JSONObject()
                jb.put("roomID", roomID)
                jb.put("shareCode", shareCode)
                jb.put("owner", owner)
                jb.put("insuredValue", insured)
                jb.put("secondInsuredValue", secondInsured)
                jb.put("thirdInsuredValue", thirdInsured)
                jb.put("todoState", todoState)
                jb.put("subInsurerCode", subInsurerCode)
                jb.put("UserID", "${timeStamp}002")
                mViewModel.getUploadLog(insuranceNo, "分享第三个窗口数据：" + jb)
            }
            // Proceeds only after a share has set shareSuccess. It records which roles stayed in
            // window one, shows the loading dialog, and fires the two requests. Their LiveData
            // observers were already registered when this sheet opened.
            next.setOnClickListener {
                //进入双录
                if (shareSuccess) {
                    for (i in dataList.keys) {
                        when (i) {
                            "owner" -> {
                                for (j in invitationListName) {
                                    if (dataList[i] == j) {
                                        oneName["Owner"] = j
                                    }
                                }
                            }
                            "insured" -> {
                                for (j in invitationListName) {
                                    if (dataList[i] == j) {
                                        oneName["Insured"] = j
                                    }
                                }
                            }
                            "secondInsured" -> {
                                for (j in invitationListName) {
                                    if (dataList[i] == j) {
                                        oneName["SecondInsured"] = j
                                    }
                                }
                            }
                            "thirdInsured" -> {
                                for (j in invitationListName) {
                                    if (dataList[i] == j) {
                                        oneName["ThirdInsured"] = j
                                    }
                                }
                            }
                        }
                    }
                    showLoadingDialog()
                    LiveEventBus.get<Boolean>("RefreshList").post(true)
                    // Both requests re-read the policy number from the intent with `!!`. This is
                    // the same extra already held in insuranceNo.
                    mViewModel.getBusinessOrderInformation(intent.getStringExtra("insuranceNo")!!)
                    mViewModel.getSelTransactionTodo(intent.getStringExtra("insuranceNo")!!)
                } else {
                    Toast.makeText(this, "请先分享至微信后再进入！", Toast.LENGTH_SHORT).show()
                }
            }
            // A 401 event wipes the alias, cache and auth token, then opens login and closes this
            // screen. It is observed once, however often the dialog opens.
            if (!observes401) LiveEventBus.get<String>("401").observe(this) {
                val dialog = OneButtonDialog({
                    TagAliasOperatorHelper.deleteAlias(this, 1)
                    clearCache(this)
                    DataStore.removeValueWithKey("x-ycore-auth-user-token")
                    DataStore.removeValueWithKey("x-ycore-auth-expire")
                    val intent = Intent(this, WebLoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }, it.toString())
                dialog.show(supportFragmentManager, "")
            }
            // Set after the check, so later sheet openings skip the registration above.
            observes401 = true
            // Only these flags are reset. shareTwoClicked, the *IdSaved flags and the role maps
            // keep their values into the next opening.
            cancel.setOnClickListener {
                //取消弹框
                dialog.dismiss()
                //取消按钮
                shareOneClicked = false
                hasShareTwo = false
                next.isClickable = false
                shareSuccess = false
            }

            // A result containing "登录" sends the user back to login. Any other value except
            // "SUCCESS" is treated as a withdrawn policy and closes this screen. An earlier opening's
            // observers are dropped first, so one answer enters the recording once.
            mViewModel.selTransactionTodoData.removeObservers(this)
            mViewModel.selTransactionTodoData.observe(this) {
                // This path clears the alias and cache and opens login with "isExit", but unlike
                // the 401 path it neither removes the token keys nor finishes this screen.
                if (it.toString().contains("登录")) {
                    val dialog = OneButtonDialog({
                        TagAliasOperatorHelper.deleteAlias(this, 1)
                        clearCache(this)
                        val intent = Intent(this, WebLoginActivity::class.java)
                        intent.putExtra("isExit", true)
                        startActivity(intent)
                    }, it.toString())
                    dialog.show(supportFragmentManager, "")
                } else if (it.toString() != "SUCCESS") {
                    val dialog = OneButtonDialog({
                        dismissProgressDialog()
                        LiveEventBus.get<Boolean>("selTransactionTodoData").post(true)
                        finish()
                    }, "该投保单：${intent.getStringExtra("insuranceNo")}已撤单,将返回首页！")
                    dialog.showAllowingStateLoss(
                        supportFragmentManager,
                        ""
                    )
                } else {
                    mViewModel.businessOrderInformationData.removeObservers(this)
                    mViewModel.businessOrderInformationData.observe(this) {
                        dismissProgressDialog()
                        val todoState = it.todoState
                        makeTime = it.makeTime
                        DataStore.putString("todoState", todoState)
                        //在遍历并选出变量对应的类型
                        val jsonArray = JSON.parseArray(it.param)
                        for (i in jsonArray.indices) {
                            val jsonObject = JSON.parseObject(jsonArray[i].toString())
                            val key = jsonObject.getString("key")
                            when (key) {
                                "SignNum" -> {
                                    sign = JSON.parseObject(jsonArray[i].toString()).getString("value")
                                    DataStore.putString("SignNum", sign)//多方签名角色个数
                                }
                                "isSign" -> {
                                    isSign = JSON.parseObject(jsonArray[i].toString()).getString("value")
                                    DataStore.putString("is_sign", isSign)//是否签字
                                }
                            }
                        }
                        // Takes the major version from the system version string: "12.1" gives 12
                        // and "9" gives 9. A non-numeric prefix makes Integer.valueOf throw
                        // NumberFormatException.
                        val systemVersion: Int = if (SystemUtil.getSystemVersion().indexOf(".") < 0) {
                            Integer.valueOf(SystemUtil.getSystemVersion())
                        } else {
                            Integer.valueOf(SystemUtil.getSystemVersion()
                                .substring(0, SystemUtil.getSystemVersion().indexOf(".")))
                        }
                        // Continues only when the major version is above 9 or the device runs
                        // HarmonyOS. Otherwise a one-button dialog closes the screen.
                        if (!(systemVersion > 9 || SystemUtil.isHarmonyOs())) {
                            val dialog2 = OneButtonDialog({
                                finish()
                            }, "该手机系统版本存在兼容问题，建议使用安卓10及以上系统版本")
                            dialog2.showAllowingStateLoss(
                                supportFragmentManager,
                                ""
                            )
                        } else {
                            val intent = Intent(this, VideoRecordActivity::class.java)
                            // number is the MD5 of the policy number. to_user_id concatenates the
                            // room number and the user ID, so 1234567890 and "u1" give
                            // "1234567890u1".
                            intent.putExtra("number", MD5Utils.MD5(insuranceNo))
                            intent.putExtra("remote", true)
                            intent.putExtra("room_id", roomID.toString())
                            intent.putExtra("mini_share_code", shareCode)
                            intent.putExtra("insurance_no", insuranceNo)
                            intent.putExtra("user_id", user_id)
                            intent.putExtra("isSign", isSign)
                            intent.putExtra("sign", sign)
                            intent.putExtra("todoState", todoState)
                            intent.putExtra("haveLocation", haveLocation)
                            intent.putExtra("to_user_id", roomID.toString() + user_id)
                            intent.putExtra("makeTime", makeTime)
                            // Each map is wrapped in a SerializableMap inside its own Bundle.
                            // putExtras merges each bundle into the intent, so all keys coexist.
                            val myMap = SerializableMap()
                            myMap.setMap(mapID)
                            val bundle = Bundle()
                            bundle.putSerializable("customerType", myMap)
                            intent.putExtras(bundle)

                            val myRote = SerializableMap()
                            myRote.setMap(mapRote)
                            val bundleRote = Bundle()
                            bundleRote.putSerializable("rote", myRote)
                            intent.putExtras(bundleRote)

                            // The recorder also gets the share IDs, window one's names including
                            // the agent entry, and the roles that were not matched into a shared
                            // window.
                            intent.putStringArrayListExtra("shareId", shareId)
                            intent.putStringArrayListExtra("localTerminalNameList", invitationListName)
                            intent.putStringArrayListExtra("dataRote", dataRote)



                            //各窗口分享人员
                            val oneMap = SerializableMap()
                            oneMap.setMap(oneName)
                            val oneNameList = Bundle()
                            oneNameList.putSerializable("oneNameList", oneMap)
                            intent.putExtras(oneNameList)

                            val twoMap = SerializableMap()
                            twoMap.setMap(twoName)
                            val twoNameList = Bundle()
                            twoNameList.putSerializable("twoNameList", twoMap)
                            intent.putExtras(twoNameList)

                            val threeMap = SerializableMap()
                            threeMap.setMap(threeName)
                            val threeNameList = Bundle()
                            threeNameList.putSerializable("threeNameList", threeMap)
                            intent.putExtras(threeNameList)
                            startActivity(intent)
                            // Here `dialog` is the invite sheet captured from the click handler,
                            // not one of the OneButtonDialogs from the other branches.
                            dialog.dismiss()
                            // Mirrors the launch extras for the upload log, with shareId reduced
                            // to its count.
                            val jbT = JSONObject()
                            jbT.put("number", MD5Utils.MD5(insuranceNo))
                            jbT.put("room_id", roomID.toString())
                            jbT.put("mini_share_code", shareCode)
                            jbT.put("insuranceNo", insuranceNo)
                            jbT.put("user_id", user_id)
                            jbT.put("isSign", isSign)
                            jbT.put("sign", sign)
                            jbT.put("todoState", todoState)
                            jbT.put("makeTime", makeTime)
                            jbT.put("to_user_id", roomID.toString() + user_id)
                            jbT.put("shareId", shareId.size)
                            mViewModel.getUploadLog(insuranceNo, "点击开始双录时数据：" + jbT)
                            finish()
                        }
                    }
                }
            }
            // Shown only after every button and observer above has been wired.
            dialog.show()
        }
    }

    /**
     * 列表数据弹窗
     */
    private fun showBottomDialog(type: Int) {
        // type selects the window, 1 to 3; any other value wires the dialog but changes no list.
        // The dialog cannot be dismissed by touch or the back key, only by its confirm or cancel
        // buttons.
        val dialog = BottomSheetDialog(this, R.style.CustomDialog)
        val view: View = View.inflate(this, R.layout.layout_share_dialog_bottom, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { _, keyCode, _ -> //屏蔽返回键
            keyCode == KeyEvent.KEYCODE_BACK
        }
        val buttonList = view.findViewById<RecyclerView>(R.id.buttonList)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        val determine = view.findViewById<TextView>(R.id.determine)
        // A fresh adapter bound to the current pool. Its rows are the unassigned names.
        bottomShareAdapter = BottomshareAdapter(R.layout.layout_share_dialog_bottom_item)
        buttonList.adapter = bottomShareAdapter
        bottomShareAdapter.setList(data)
        bottomShareAdapter.setItemOnClickInterface(object : BottomshareAdapter.ItemOnClickInterface {
            // Each tick adds the checkbox text to the chosen window's list right away and each
            // untick removes it, before confirm is pressed.
            override fun onItemClick(checkBox: CheckBox) {
                myCheckBox = checkBox
                //添加数据
                if (type == 1) {
                    if (myCheckBox!!.isChecked) {
                        invitationListName.add(myCheckBox!!.text.toString())
                    } else {
                        invitationListName.remove(myCheckBox!!.text.toString())
                    }
                }
                if (type == 2) {
                    if (myCheckBox!!.isChecked) {
                        inviteSecondListName.add(myCheckBox!!.text.toString())
                    } else {
                        inviteSecondListName.remove(myCheckBox!!.text.toString())
                    }
                }
                if (type == 3) {
                    if (myCheckBox!!.isChecked) {
                        inviteThirdListName.add(myCheckBox!!.text.toString())
                    } else {
                        inviteThirdListName.remove(myCheckBox!!.text.toString())
                    }
                }
            }
        })
        //确定
        determine.setOnClickListener {
            // Confirm removes every name now in the window from the pool. Names already removed
            // are a no-op. For example, pool [A, B, C] with B picked for window two leaves pool
            // [A, C] and window two [B].
            if (type == 1) {
                for (i in invitationListName) {
                    data.remove(i)
                }
                //横向列表
                findViewById<RecyclerView>(R.id.add1List).visibility = View.VISIBLE
                shareAdapter.setList(invitationListName)
            }
            if (type == 2) {
                for (i in inviteSecondListName) {
                    data.remove(i)
                }
                //横向列表
                findViewById<RecyclerView>(R.id.add2List).visibility = View.VISIBLE
                share2Adapter.setList(inviteSecondListName)
            }
            if (type == 3) {
                for (i in inviteThirdListName) {
                    data.remove(i)
                }
                //横向列表
                findViewById<RecyclerView>(R.id.add3List).visibility = View.VISIBLE
                share3Adapter.setList(inviteThirdListName)
            }
            // Re-checks the invite button against the new window counts.
            LiveEventBus.get<Boolean>("determine").post(true)
            dialog.dismiss()
        }
        //取消
        cancel.setOnClickListener {
            // Cancel empties the whole window, not just the picks made in this dialog: the names
            // it showed go back to the pool, and window 1 gets its agent entry back.
            if (type == 1) {
                // The filter keeps only real party names, so the agent entry never enters the
                // pool.
                data.addAll(shareAdapter.data.filter { it in dataList.values })
                invitationListName.clear()
                val userInfo = DataStore.getParcelable("userInfo", UserInfoBean::class.java) as UserInfoBean
                invitationListName.add(userInfo.username!! + "(代理人)")
                shareAdapter.setList(invitationListName)
            }
            if (type == 2) {
                // Returns the names this window's adapter holds to the pool before emptying the
                // window.
                data.addAll(share2Adapter.data)
                inviteSecondListName.clear()
                share2Adapter.setList(inviteSecondListName)
            }
            if (type == 3) {
                data.addAll(share3Adapter.data)
                inviteThirdListName.clear()
                share3Adapter.setList(inviteThirdListName)
            }
            // Re-checks the invite button now that a window may have been emptied.
            LiveEventBus.get<Boolean>("determine").post(true)
            dialog.dismiss()
        }
        dialog.show()
    }
}
