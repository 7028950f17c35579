/*
 * Login screen that passes an account and password to LoginViewModel and moves on to MainActivity
 * when the view model reports success. Credentials come from the launching intent's "account" and
 * "password" extras, which start a login right away, or from the two text fields, which the login
 * button reads. initData observes loginLiveData, which carries the result back: any result closes
 * the loading dialog, and only true finishes this screen.
 */
package com.prinorix.vsrecorduat.ui.login

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.Toast
import com.prinorix.vsrecorduat.MainActivity
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.utils.setLayoutTopDrawable
import kotlinx.android.synthetic.main.activity_login.*
import com.prinorix.vsrecorduat.base.BaseVMActivity

class LoginActivity : BaseVMActivity<LoginViewModel>() {
    override fun initData() {
        mViewModel.loginLiveData.observe(this) {
            dismissProgressDialog()
            // A false value comes after a failed request, and the view model has already shown its
            // error, so nothing more happens here.
            if (it) {
                finish()
                launchActivity(MainActivity::class.java)
            }
        }
    }

    override fun initView() {
        val account = intent.getStringExtra("account")
        val password = intent.getStringExtra("password")
        findViewById<RelativeLayout>(R.id.input_layout).setLayoutTopDrawable(
            R.color.white,
            22f
        )
        // Intent extras take precedence over the fields. The fields are filled from the extras
        // only after this check, so the else branch sees only text the fields held before setText.
        if (!account.isNullOrEmpty() && !password.isNullOrEmpty()) {
            mViewModel.login(account, password)
            showLoadingDialog(R.string.str_login_in_progress)
        } else if (!TextUtils.isEmpty(etAccount.text.toString().trim())
            && !TextUtils.isEmpty(etPassword.text.toString().trim())
        ) {
            mViewModel.login(etAccount.text.toString(), etPassword.text.toString())
            showLoadingDialog(R.string.str_login_in_progress)
        }
        etAccount.setText(account)
        etPassword.setText(password)
        btuLogin.setOnClickListener {
            if (!account.isNullOrEmpty() && !password.isNullOrEmpty()) {
                mViewModel.login(etAccount.text.toString(), etPassword.text.toString())
            } else if (!TextUtils.isEmpty(etAccount.text.toString().trim())
                && !TextUtils.isEmpty(etPassword.text.toString().trim())
            ) {
                mViewModel.login(etAccount.text.toString(), etPassword.text.toString())
            } else {
                Toast.makeText(this, "请输入账号或密码", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.activity_login
    }

    override fun initViewModelClass() = LoginViewModel::class.java
}
