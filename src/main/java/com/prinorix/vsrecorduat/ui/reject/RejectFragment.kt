/*
 * Shows the rejected insurance items from RejectViewModel. The fragment observes rejectLiveData,
 * swaps between the list and an error layout, and mirrors the item count as a badge on the host
 * activity's tab button. Data is reloaded when the view is created, on swipe refresh, on a
 * "reject" bus event, when the fragment is unhidden, and in onResume. Each reload calls
 * getRejectData for the cached pool and getInsuranceIfo for a server fetch, which posts again when
 * it succeeds. Tapping a row or either button opens WebRejectReasonActivity with that item's
 * details.
 */
package com.prinorix.vsrecorduat.ui.reject

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.bean.InsuranceItemBean
import com.prinorix.vsrecorduat.utils.print
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.widget.AppRadioButton
import com.prinorix.vsrecorduat.widget.SpaceItemDecoration
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prinorix.vsrecorduat.base.BaseVMFragment

class RejectFragment : BaseVMFragment<RejectViewModel>() {
    override fun initLayout(): Int {
        return R.layout.fragment_reject
    }

    override fun initViewModelClass(): Class<RejectViewModel> {
        return RejectViewModel::class.java
    }

    override fun initView(view: View) {
        StatusBarUtil.setColorNoTranslucent(lifecycleActivity, resources.getColor(R.color.white))
        requireView().findViewById<RecyclerView>(R.id.rejectList).addItemDecoration(
            SpaceItemDecoration(30)
        )

        val adapter = RejectAdapter(R.layout.fragment_reject_item)
        adapter.footerViewAsFlow = true
        val foot = LayoutInflater.from(context).inflate(R.layout.foot_layout, null)
        adapter.setFooterView(foot, 8, 1)
        requireView().findViewById<RecyclerView>(R.id.rejectList).adapter = adapter
        val rejectLiveData = mViewModel.rejectLiveData
        // The observer is registered before the first load calls, so the first posted list reaches
        // it. Every reload path ends here, which is why the refresh spinner is stopped inside the
        // observer.
        rejectLiveData.observe(this, { list ->
            requireView().findViewById<View>(R.id.load_err_layout).show(list.isEmpty())
            requireView().findViewById<View>(R.id.rejectList).show(!list.isEmpty())
            requireView().findViewById<SwipeRefreshLayout>(R.id.reject_refresh).isRefreshing = false
            adapter.setList(list)
            // Show the pending reject count as a badge on the tab button
            if (list.size > 0) {
                // With 3 items the badge shows "3". With none, the badge is hidden.
                lifecycleActivity!!.findViewById<AppRadioButton>(R.id.rb_reject)
                    .setNumberDot(true, list.size.toString())
            } else {
                lifecycleActivity!!.findViewById<AppRadioButton>(R.id.rb_reject)
                    .setNumberDot(false, "0")
            }
        })
        // This shows the cached pool at once. The fetch on the next line then replaces it if the
        // request succeeds.
        mViewModel.getRejectData()
        mViewModel.getInsuranceIfo()
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.reject_refresh)
        swipeRefreshLayout.setColorSchemeColors(swipeRefreshLayout.resources.getColor(R.color.base_color))
        swipeRefreshLayout.setOnRefreshListener {
            mViewModel.getRejectData()
            mViewModel.getInsuranceIfo()
        }
        // All three child ids registered in RejectAdapter lead here, so the row and both buttons
        // open the same screen.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val obj = baseQuickAdapter.getItem(i) as InsuranceItemBean
            val intent = Intent(context, WebRejectReasonActivity::class.java)
            intent.putExtra("number", obj.insuranceNo)
            intent.putExtra("initTransactionInfo", obj.riskParam)
            intent.putExtra("auditState", obj.auditState)
            context?.startActivity(intent)
        }

        // Any "reject" event triggers a reload. notifyDataSetChanged redraws the current list
        // until the new data is posted.
        LiveEventBus.get<Any>("reject").observe(this) {
            mViewModel.getRejectData()
            mViewModel.getInsuranceIfo()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A fragment switched with show or hide gets no onResume, so the status bar and data are
     * refreshed here when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            StatusBarUtil.setTranslucentForImageViewInFragment(
                lifecycleActivity,
                0,
                null
            )
            StatusBarUtil.setLightMode(lifecycleActivity)
            mViewModel.getRejectData()
            mViewModel.getInsuranceIfo()
        }
        "reject hide change = $hidden".print()
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setTranslucentForImageViewInFragment(
            lifecycleActivity,
            0,
            null
        )
        StatusBarUtil.setLightMode(lifecycleActivity)
        mViewModel.getInsuranceIfo()
        mViewModel.getRejectData()
    }
}
