/*
 * Runs the launch screen. After a 1.5-second countdown it checks notification permission, then
 * storage permission, then decides where to send the user. If the launching intent carries a data
 * URI, its code query parameter is exchanged with the server for an account and phone. The app
 * then either re-enters with the stored session when the account matches, or clears local state,
 * logs in with a password built from the phone, and stores the returned token, expiry and user
 * info in DataStore before opening MainActivity from a dialog. Without a data URI, the stored
 * token alone decides between WebLoginActivity and MainActivity, and getBuryingPoint posts a log
 * entry on each login branch.
 */
package com.prinorix.vsrecorduat.ui.login

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.StrictMode
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.JSON
import com.prinorix.vsrecorduat.MainActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.UserInfoBean
import com.prinorix.vsrecorduat.dialog.OneButtonDialog
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.clearCache
import com.prinorix.vsrecorduat.utils.getClientInfoHeader
import com.prinorix.vsrecorduat.utils.FileUtil
import com.prinorix.vsrecorduat.utils.MD5Utils
import com.prinorix.vsrecorduat.utils.SystemUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.permissionx.guolindev.PermissionX

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

import com.prinorix.vsrecorduat.base.BaseActivity

class SplashActivity : BaseActivity() {

    /**
     * When this activity is not the task root but was started by a MAIN/LAUNCHER intent, the app's
     * task already exists. Finishing here returns the user to that task instead of stacking
     * another splash on top.
     */
    override fun initWindows() {
        super.initWindows()
        if (!this.isTaskRoot) {
            val intent = this.intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action == Intent.ACTION_MAIN) {
                finish()
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_splash
    }

    /**
     * Clears the launcher badge and reads the stored token once, before the countdown; init
     * receives that value. onTick does nothing, so only the 1500 ms total matters, not the 500 ms
     * interval.
     */
    override fun initData() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        JPushInterface.setBadgeNumber(this, 0)
        val userToken = DataStore.getString("x-ycore-auth-user-token")
        object : CountDownTimer(1500, 500) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // With notifications off, the flow pauses in system settings and init is not
                // called here; onActivityResult resumes it through request code 1001.
                if (!SystemUtil.checkNotifySetting(this@SplashActivity)) {
                    startNotificationSetting()
                } else {
                    init(userToken)
                }
            }
        }.start()

    }

    /**
     * Requests storage read and write permissions and branches on the result. The whole data-URI
     * path sits inside one try. Any exception there is only printed, for example a missing field,
     * a null body, a parse error or a phone shorter than six characters, and the activity then
     * stays on the splash without navigating.
     */
    private fun init(userToken: String) {
        PermissionX.init(this)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted: Boolean, _: List<String>, deniedList: List<String> ->
                if (allGranted) {
                    // The URI this activity was opened with; when present, it carries the code to
                    // exchange.
                    val data = getIntent().getData()
                    if (data != null) {
                        // This login calls the servers synchronously on the main thread, which Android refuses by default
                        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build())
                        // code is null when the URI lacks the parameter, and the string template
                        // then puts the text null into the query.
                        var code = data.getQueryParameter("code")
                        try {
                            val toast = Toast.makeText(this, "$data" + "___$code", Toast.LENGTH_SHORT)
                            toast.show()

                            var okHttpClient: OkHttpClient = OkHttpClient.Builder()
                                .build()
                            var request: Request = Request.Builder()
                                .url("https://recorder.example/vcs/api/userOauthApp?code=$code")
                                .build()
                            // execute() blocks until the reply arrives. The body is read once into
                            // data, and both the fastjson and org.json parsers below reuse that
                            // string.
                            val response: Response = okHttpClient.newCall(request).execute()
                            var data = response.body!!.string()
                            var oauthJson = JSON.parseObject(data)

                            // A code of 0 in the exchange reply marks success; any other value
                            // goes to the toast branch at the end.
                            if (JSONObject(data).getInt("code") == 0) {
                                // fastjson getString returns null for an absent key, so a reply
                                // without phone makes the substring call below throw into the
                                // catch.
                                var phone =
                                    oauthJson.getJSONObject("content").getString("phone")
                                var account =
                                    oauthJson.getJSONObject("content").getString("account")

                                // A non-blank stored token means a session exists, so the stored
                                // account is compared with the one returned by the exchange.
                                if (userToken.isNotBlank()) {
                                    // The non-null cast throws when no user info is stored, which
                                    // ends in the catch.
                                    var userInfo =
                                        DataStore.getParcelable(
                                            "userInfo",
                                            UserInfoBean::class.java
                                        ) as UserInfoBean

                                    // Same account: no new login is made and MainActivity starts
                                    // directly. This branch does not call finish, so the splash
                                    // stays beneath MainActivity in the back stack.
                                    if (!TextUtils.isEmpty(userInfo.toString()) && userInfo.account == account) {
                                        getBuryingPoint(
                                            userInfo.account!!,
                                            "用户登陆中，账号相同，直接进入app"
                                        )
                                        startActivity(Intent(this, MainActivity::class.java))
                                    } else {
                                        getBuryingPoint(account, "用户登陆中，账号不相同，直接登陆")
                                        // Different account: the cache and DataStore are cleared
                                        // before the new login, so the previous token and user
                                        // info are gone whatever the login returns.
                                        clearCache(this)
                                        DataStore.clearAll()
                                        // The body holds account, a password of MD5 of "1234"
                                        // followed by MD5 of the phone's tail, clientType Android
                                        // and salt 1234. For phone 13800001234, length 11 gives
                                        // substring(5), which is 001234, and that is hashed first.
                                        var jsonObject = JSONObject()
                                        jsonObject.put("account", account)
                                        // The password is derived from the last six digits of the phone number
                                        jsonObject.put(
                                            "password",
                                            MD5Utils.MD5(
                                                "1234${
                                                    MD5Utils.MD5(
                                                        phone.substring(
                                                            phone.length - 6
                                                        )
                                                    )
                                                }"
                                            )
                                        )
                                        jsonObject.put("clientType", "Android")
                                        // The salt value equals the prefix joined to the inner
                                        // hash above.
                                        jsonObject.put("salt", "1234")
                                        val body =
                                            jsonObject.toString()
                                                .toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
                                        var request: Request = Request.Builder()
                                            .url("https://recorder.example/vcs/api/user/_login")
                                            .post(body)
                                            .build()
                                        val response: Response =
                                            okHttpClient.newCall(request).execute()
                                        var data = response.body!!.string()
                                        // The reply's content object is parsed into UserInfoBean
                                        // before the reply code is checked. A reply without
                                        // content makes getJSONObject return null, and toString
                                        // then throws into the catch.
                                        val bean: UserInfoBean = Gson().fromJson(
                                            JSON.parseObject(data).getJSONObject("content")
                                                .toString(),
                                            object :
                                                TypeToken<UserInfoBean>() {}.type
                                        )
                                        // Token and expiry are stored only when their headers are
                                        // present; after the clear above, a missing header leaves
                                        // that key absent.
                                        response.headers.get("x-ycore-auth-user-token")
                                            ?.let {
                                                DataStore.putString(
                                                    "x-ycore-auth-user-token",
                                                    it
                                                )
                                            }
                                        response.headers.get("x-ycore-auth-expire")
                                            ?.let {
                                                DataStore.putString(
                                                    "x-ycore-auth-expire",
                                                    it
                                                )
                                            }
                                        // User info, token and expiry are all written before the
                                        // code check, so a reply with a nonzero code still leaves
                                        // them stored but shows no dialog and does not navigate.
                                        DataStore.putParcelable("userInfo", bean)
                                        if (JSONObject(data).getInt("code") == 0) {
                                            // Navigation waits for the user to confirm. The button
                                            // logs the switch from the stored account to the new
                                            // one, opens MainActivity and finishes the splash.
                                            OneButtonDialog(
                                                positive = {
                                                    getBuryingPoint(
                                                        account,
                                                        "账号不相同，${userInfo.account}切换为$account,切换账号登陆成功"
                                                    )
                                                    startActivity(
                                                        Intent(
                                                            this,
                                                            MainActivity::class.java
                                                        )
                                                    )
                                                    finish()
                                                }, content = "当前用户已切换至${account}账号"
                                            ).show(
                                                supportFragmentManager, ""
                                            )
                                        }
                                    }
                                } else {
                                    // No stored session: the same login request as the
                                    // account-switch branch, with no stored account to compare and
                                    // a different log message.
                                    getBuryingPoint(account, "用户未登陆，直接登陆")
                                    clearCache(this)
                                    DataStore.clearAll()
                                    val jsonObject = JSONObject()
                                    jsonObject.put("account", account)
                                    jsonObject.put(
                                        "password",
                                        MD5Utils.MD5(
                                            "1234${
                                                MD5Utils.MD5(
                                                    phone.substring(
                                                        phone.length - 6
                                                    )
                                                )
                                            }"
                                        )
                                    )
                                    jsonObject.put("clientType", "Android")
                                    jsonObject.put("salt", "1234")
                                    val body =
                                        jsonObject.toString()
                                            .toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
                                    var request: Request = Request.Builder()
                                        .url("https://recorder.example/vcs/api/user/_login")
                                        .post(body)
                                        .build()
                                    val response: Response =
                                        okHttpClient.newCall(request).execute()
                                    var data = response.body!!.string()
                                    val bean: UserInfoBean = Gson().fromJson(
                                        JSON.parseObject(data).getJSONObject("content")
                                            .toString(),
                                        object :
                                            TypeToken<UserInfoBean>() {}.type
                                    )
                                    // As in the other branch, headers are saved only when present
                                    // and before the reply code is known.
                                    response.headers.get("x-ycore-auth-user-token")
                                        ?.let {
                                            DataStore.putString(
                                                "x-ycore-auth-user-token",
                                                it
                                            )
                                        }
                                    response.headers.get("x-ycore-auth-expire")
                                        ?.let { DataStore.putString("x-ycore-auth-expire", it) }
                                    DataStore.putParcelable("userInfo", bean)
                                    // Only code 0 shows the dialog; any other code leaves the
                                    // splash on screen with the new values already stored.
                                    if (JSONObject(data).getInt("code") == 0) {
                                        OneButtonDialog(
                                            positive = {
                                                getBuryingPoint(
                                                    account,
                                                    "用户未登陆，登陆成功"
                                                )
                                                startActivity(
                                                    Intent(
                                                        this,
                                                        MainActivity::class.java
                                                    )
                                                )
                                                finish()
                                            }, content = "当前用户已切换至${account}账号"
                                        ).show(
                                            supportFragmentManager, ""
                                        )
                                    }

                                }
                            } else {
                                // Shows the whole exchange reply and stays on the splash with no
                                // navigation.
                                val toast =
                                    Toast.makeText(this, "$oauthJson", Toast.LENGTH_SHORT)
                                toast.show()
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Without a redirect URI, a blank token goes to WebLoginActivity and a
                        // stored token goes straight to MainActivity. In both cases the constants
                        // bundle is passed on, and the splash finishes.
                        if (userToken.isBlank()) {
                            launchActivity(WebLoginActivity::class.java, intent.getBundleExtra("constants"))
                        } else {
                            val intent = Intent(this, MainActivity::class.java)
                            // The bundle is copied only when present, so otherwise MainActivity
                            // gets no constants extra.
                            if (getIntent().getBundleExtra("constants") != null) {
                                intent.putExtra("constants", getIntent().getBundleExtra("constants"))
                            }
                            startActivity(intent)
                        }
                        finish()
                    }
                } else {
                    // Any denied permission ends the splash, and the toast names the denied
                    // permissions.
                    Toast.makeText(this, "$deniedList 是适配录制的必要权限，请同意", Toast.LENGTH_LONG).show()
                    finish()
                }
            }


    }

    /**
     * Opens the app's notification settings with the standard package extra plus app_package and
     * app_uid extras. If that screen cannot be started, it falls back to the app details screen.
     * Both use request code 1001, which onActivityResult watches for to resume the flow.
     */
    fun startNotificationSetting() {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra("android.intent.extra.CHANNEL_ID", applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivityForResult(intent, 1001)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
                startActivityForResult(intent, 1001)
            } catch (e1: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_CANCELED return resumes the flow, which is what the settings screen gives
        // on back; any other result leaves the splash waiting. The token is read again from
        // DataStore because the value read in initData is not reachable here.
        if (requestCode == 1001) {
            if (resultCode == RESULT_CANCELED) {
                init(DataStore.getString("x-ycore-auth-user-token"))
            }
        }

    }

    override fun onBackPressed() {
        // Back sends the whole task to the background instead of finishing the splash.
        moveTaskToBack(false)
    }

    /**
     * Posts one log entry: a JSON array with a single object holding the account, the current time
     * in milliseconds, type info, the Base64 of the account and action text, and client info, sent
     * with the stored token header. It runs synchronously on the calling thread. Only IOException
     * is caught, so other exceptions, such as a null Base64 result hitting the !!, reach the
     * caller.
     */
    fun getBuryingPoint(account: String, funCode: String) {

        try {

            val saveString: String? =
                FileUtil.stringToBase64("登陆账号：${account},操作功能：${funCode}")

            val jsonArray = JSONArray()
            val jsonObject = JSONObject()

            jsonObject.put("account", account)
            jsonObject.put("logDateTime", System.currentTimeMillis())
            jsonObject.put("logType", "info")
            jsonObject.put("logText", saveString!!)
            jsonObject.put("clientInfo", getClientInfoHeader())
            jsonArray.put(jsonObject)
            var okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .build()

            val body = jsonArray.toString().toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
            var request: Request = Request.Builder()
                .header("x-ycore-auth-user-token", DataStore.getString("x-ycore-auth-user-token"))
                .url("https://recorder.example/vcs/api/appLog/coll")
                .post(body)
                .build()
            val response: Response = okHttpClient.newCall(request).execute()
            // The body is read only to complete the call; its content is ignored.
            response.body!!.string()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
