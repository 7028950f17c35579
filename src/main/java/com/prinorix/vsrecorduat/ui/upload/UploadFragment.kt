/*
 * Shows the user's uploaded insurance orders, filtered by a time range the user picks, with
 * swipe-to-refresh. The chosen range is kept in DataStore under SELECT_UPLOADED_TIME as a
 * TTsItemBean. The list label, the popup and initData all read that value back from DataStore.
 * initData turns the range into a month count for UploadViewModel. The view model delivers results
 * through uploadLiveData, and the observer set up in initView fills the list. A reload happens on
 * a swipe, on a popup pick, on the EventBus string "UploadFragment", on onResume and when the
 * fragment is shown again.
 */
package com.prinorix.vsrecorduat.ui.upload

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.TTsItemBean
import com.prinorix.vsrecorduat.dialog.UploadedTimeAdapter
import com.prinorix.vsrecorduat.utils.DataStore
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.SpaceItemDecoration
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.prinorix.vsrecorduat.base.BaseVMFragment

class UploadFragment : BaseVMFragment<UploadViewModel>() {
    override fun initLayout(): Int {
        return R.layout.fragment_upload
    }

    override fun initViewModelClass(): Class<UploadViewModel> {
        return UploadViewModel::class.java
    }
    override fun initView(view: View) {
        StatusBarUtil.setColorNoTranslucent(getLifecycleActivity(), resources.getColor(R.color.white))
        // The default range is written before anything reads it, so each later `as TTsItemBean`
        // cast finds a value. Because it runs on every view creation, an earlier pick is replaced
        // by the first option whenever the view is rebuilt.
        DataStore.putParcelable(SELECT_UPLOADED_TIME, TTsItemBean(101, "近一个月"))
        view.findViewById<RecyclerView>(R.id.uploadList).apply {
            addItemDecoration(SpaceItemDecoration(30))
        }
        val uploadAdapter = UploadAdapter(R.layout.fragment_upload_item).apply {
            footerViewAsFlow = true
            val footView = LayoutInflater.from(
                this@UploadFragment.context
            ).inflate(R.layout.foot_layout, null)
            setFooterView(footView, 8, 1)
        }


        requireView().findViewById<RecyclerView>(R.id.uploadList).adapter = uploadAdapter
        // Each emission switches between the error layout and the list. An empty list shows
        // load_err_layout and hides uploadList. The emission also stops the refresh spinner
        // started by a swipe or by a popup pick, and then replaces the adapter's whole data set.
        mViewModel.uploadLiveData.observe(this@UploadFragment) {
            requireView().findViewById<View>(R.id.load_err_layout).show(it.isEmpty())
            requireView().findViewById<View>(R.id.uploadList).show(it.isNotEmpty())
            requireView().findViewById<SwipeRefreshLayout>(R.id.upload_refresh).isRefreshing = false

            uploadAdapter.setList(it)
        }
        requireView().findViewById<TextView>(R.id.select_uploaded_time).apply {
            text = (DataStore.getParcelable(
                SELECT_UPLOADED_TIME,
                TTsItemBean::class.java
            ) as TTsItemBean).value
        }
        initData()
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.upload_refresh).apply {
            setColorSchemeColors(resources.getColor(R.color.base_color))
            setOnRefreshListener {
                initData()
            }
        }
        requireView().findViewById<TextView>(R.id.select_uploaded_time).setOnClickListener {
            val popData = ArrayList<TTsItemBean>()
            popData.add(TTsItemBean(101, "近一个月"))
            popData.add(TTsItemBean(102, "三个月"))
            popData.add(TTsItemBean(103, "六个月"))
            popData.add(TTsItemBean(104, "全部"))
            showUploadedTimePopupWindow(
                popData,
                (DataStore.getParcelable(
                    SELECT_UPLOADED_TIME,
                    TTsItemBean::class.java
                ) as TTsItemBean)
            )
        }
    }

    /**
     * The push receiver posts "UploadFragment" when an uploaded order's state changes: reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        // Only this exact string triggers a reload; any other String posted on the bus is ignored
        // here.
        if (event == "UploadFragment") initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads the stored range each time, so the request always follows the latest pick.
     */
    private fun initData() {
        val selectTime =
            (DataStore.getParcelable(SELECT_UPLOADED_TIME, TTsItemBean::class.java) as TTsItemBean).value

        mViewModel.publishUploadData()
        // Maps the range label to a month count. For example, the option with id 102 stores the
        // second label and requests 3. The last option, and any label not listed, falls into else
        // and requests 0.
        when (selectTime) {
            "近一个月" -> {
                mViewModel.publishUploadData()
                mViewModel.getInsuranceIfo(1)
            }
            "三个月" -> {
                mViewModel.publishUploadData()
                mViewModel.getInsuranceIfo(3)
            }
            "六个月" -> {
                mViewModel.publishUploadData()
                mViewModel.getInsuranceIfo(6)
            }
            else -> {
                mViewModel.publishUploadData()
                mViewModel.getInsuranceIfo(0)
            }
        }
    }

    /**
     * Builds a full-screen popup that lists the range options. selectItem.value is passed to
     * UploadedTimeAdapter and must not be null, or the `!!` throws.
     */
    private fun showUploadedTimePopupWindow(data: MutableList<TTsItemBean>, selectItem: TTsItemBean) {
        lateinit var popWindow : PopupWindow
        val inflater = LayoutInflater.from(context)
        val bottomListView =
            inflater.inflate(R.layout.layout_dialog_uploaded_time, null)
        popWindow = PopupWindow(
            bottomListView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        popWindow.contentView = bottomListView
        val recyc = bottomListView.findViewById<RecyclerView>(R.id.bottomList)
        val uploadedTimeLayout = bottomListView.findViewById<LinearLayout>(R.id.uploaded_time_layout)
        val uploadTimeAdapter =
            UploadedTimeAdapter(R.layout.layout_dialog_uploaded_time_item, selectItem.value!!)
        recyc.adapter = uploadTimeAdapter
        uploadTimeAdapter.addData(data)
        // A pick updates the label and persists the chosen bean before the reload, because
        // initData reads the range from DataStore rather than from itemData.
        uploadTimeAdapter.setOnItemClickListener { itemData, _ ->
            requireView().findViewById<TextView>(R.id.select_uploaded_time).text =
                itemData.value
            DataStore.putParcelable(SELECT_UPLOADED_TIME,
                itemData)
            popWindow.dismiss()
            requireView().findViewById<SwipeRefreshLayout>(R.id.upload_refresh).apply {
                // The spinner and the reload are posted to the view's queue, so they run after the
                // click handler and the popup dismissal have returned. The spinner is turned off
                // by the uploadLiveData observer.
                post{
                    requireView().findViewById<SwipeRefreshLayout>(R.id.upload_refresh).isRefreshing = true
                    initData()
                }
            }
        }
        // uploaded_time_layout fills the popup, so a tap outside the list rows closes it without
        // changing the range.
        uploadedTimeLayout.setOnClickListener {
            popWindow.dismiss()
        }
        //在指定控件下方
        popWindow.showAsDropDown(requireView().findViewById(R.id.select_uploaded_time))
        popWindow.isOutsideTouchable = true
    }
    /**
     * Showing the fragment again after it was hidden restores the light status bar and reloads the
     * list, as onResume does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getLifecycleActivity(), 0, null)
            StatusBarUtil.setLightMode(getLifecycleActivity())
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setTranslucentForImageViewInFragment(getLifecycleActivity(), 0, null)
        StatusBarUtil.setLightMode(getLifecycleActivity())
        initData()
    }
}
