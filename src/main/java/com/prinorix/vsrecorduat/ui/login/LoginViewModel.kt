/*
 * Runs the repository login inside launch and publishes the outcome as true or false on
 * loginLiveData, which LoginActivity observes.
 */
package com.prinorix.vsrecorduat.ui.login

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.prinorix.vsrecorduat.App
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.base.BaseViewModel

class LoginViewModel : BaseViewModel() {
    private val repository: LoginRepository by lazy {
        LoginRepository()
    }
    val loginLiveData = MutableLiveData<Boolean>()
    fun login(account: String, password: String) {
        launch({
            repository.login(account, password)
                .also {
                    // The user info is stored under "userInfo" before the live data fires, so it
                    // is saved before LoginActivity navigates away.
                    DataStore.putParcelable("userInfo", it)
                    it.print()
                    loginLiveData.value = true
                }
        }, {
            // This lambda receives the error: it posts false and shows the error's message as a
            // toast through the application context.
            loginLiveData.value = false
            Toast.makeText(App.context, it.message, Toast.LENGTH_SHORT).show()
        })
    }
}
