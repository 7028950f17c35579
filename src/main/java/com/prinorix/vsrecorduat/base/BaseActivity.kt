package com.prinorix.vsrecorduat.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {


    /**
     * initWindows runs before setContentView so window settings apply first; initData runs after,
     * once the views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindows()
        setContentView(initLayout())
        initData()
    }

    /**
     * 页面跳转
     */
    fun launchActivity(clazz: Class<out Activity?>, constants: Bundle?) {
        val intent = Intent(this, clazz)
        // Receivers read the bundle under the key "Constants".
        intent.putExtra("Constants", constants) //使用bundle 传递页面中使用到的常量参数
        startActivity(intent)
    }

    abstract fun initLayout(): Int

    /**
     * 数据初始化加载
     */
    abstract fun initData()

    /**
     * 控制窗口大小、title布局
     */
    protected open fun initWindows() {

    }
}
