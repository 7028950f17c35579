/*
 * Binds a two-level score list. Each group row shows its title and hosts a nested list, and each
 * nested row shows one tip's check results and a score label. Each group bind builds a fresh inner
 * child adapter and hands it the group position and the click listener held at that moment. Child
 * binds share the outer childIndex counter and store each (group, position) pair's running index
 * in ScoreHelper, so the numbering follows bind order across groups.
 */
package com.prinorix.vsrecorduat.ui.record

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prinorix.vsrecorduat.R
import com.prinorix.vsrecorduat.base.BaseRecyclerViewAdapter
import com.prinorix.vsrecorduat.base.BaseViewHolder
import com.prinorix.vsrecorduat.bean.RecordTipsBean
import com.prinorix.vsrecorduat.bean.Tips
import com.prinorix.vsrecorduat.utils.remove
import com.prinorix.vsrecorduat.utils.show
import com.prinorix.vsrecorduat.utils.ScoreHelper

import java.text.DateFormat
import java.text.SimpleDateFormat

class ScoreGroupAdapter(
    layoutId: Int,
    recordTipsItems: List<RecordTipsBean>
) : BaseRecyclerViewAdapter<RecordTipsBean>(
    layoutId,
    recordTipsItems.toMutableList()
) {
    override fun convert(holder: BaseViewHolder, position: Int, item: RecordTipsBean) {
        holder.getView<TextView>(R.id.group_title).text = item.mainTitle
        val childList = holder.getView<RecyclerView>(R.id.child_list)
        // The listener is read here, so setItemOnClickInterface must be called before groups bind
        // for their children to report taps.
        childList.adapter = ScoreChildAdapter(R.layout.activity_video_record_child_item, item.tipsList,position,itemOnClickInterface)
        childList.adapter!!.notifyDataSetChanged()

        val root = holder.getView<RelativeLayout>(R.id.root_layout)
        // Posting waits until the row has been laid out, because measuredHeight read directly
        // could still be zero or stale. The line is then stretched to the row's height, and the
        // flag passed to remove is true only for the last group.
        root.post {
            val height = root.measuredHeight
            val view = holder.getView<View>(R.id.down_line)
            val param = view.layoutParams
            param.height = height
            view.layoutParams = param
            view.remove(position == itemCount - 1)
        }

    }

    /**
     * Stays null until set, and children skip the callback while it is null.
     */
    private var itemOnClickInterface: ItemOnClickInterface? = null

    fun setItemOnClickInterface(itemOnClick: ItemOnClickInterface) {
        itemOnClickInterface = itemOnClick
    }

    interface ItemOnClickInterface {
        fun onItemClick(data: Pair<Int, Int>)
    }

    private val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
    /**
     * A running index shared by every child adapter of this group adapter. If group 0 has two tips
     * and group 1 has three, and they bind in order, the saved indexes are 0, 1, then 2, 3, 4.
     */
    private var childIndex = 0

    inner class ScoreChildAdapter(
        layoutId: Int,
        tips: MutableList<Tips>,
        private val groupPosition: Int,
        private val itemOnClick: ItemOnClickInterface?
    ) : BaseRecyclerViewAdapter<Tips>(
        layoutId,
        tips
    ) {
        override fun convert(holder: BaseViewHolder, position: Int, item: Tips) {
            // Only the first tip of group 0 clears ScoreHelper's stored list and restarts the
            // count at 0. Every bind saves the current index before incrementing.
            if (groupPosition==0 && position == 0) {
                ScoreHelper.clearChildIndexList()
                childIndex = 0
                ScoreHelper.saveChildIndex(groupPosition to position, childIndex)
            } else {
                ScoreHelper.saveChildIndex(groupPosition to position, childIndex)
            }
            childIndex += 1

            holder.getView<TextView>(R.id.sub_title).text = item.subTitle
            //语音
            holder.getView<View>(com.prinorix.vsrecordevo.R.id.voice_layout).show(item.templateType == "2")
            // Template types 2, 4 and 12 each show their own block only for the matching type, and
            // the icon reflects that type's success flag.
            if (item.templateType == "2") {
                holder.getView<View>(com.prinorix.vsrecordevo.R.id.voice_layout).show()
                val voiceView = holder.getView<ImageView>(R.id.voiceView)
                if (item.voiceOk) {
                    voiceView.setImageResource(R.mipmap.icon_success_)
                } else {
                    voiceView.setImageResource(R.mipmap.ic_icon_failed)
                }
            }
            //签字
            holder.getView<View>(com.prinorix.vsrecordevo.R.id.sign_layout).show(item.templateType == "4")
            if (item.templateType == "4") {
                holder.getView<View>(com.prinorix.vsrecordevo.R.id.sign_layout).show()
                val signView = holder.getView<ImageView>(R.id.signView)
                if (item.signOk) {
                    signView.setImageResource(R.mipmap.icon_success_)
                } else {
                    signView.setImageResource(R.mipmap.ic_icon_failed)
                }
            }
            //复印件
            holder.getView<View>(R.id.copy_layout).show(item.templateType == "12")
            if (item.templateType == "12") {
                holder.getView<View>(R.id.copy_layout).show()
                val copyView = holder.getView<ImageView>(R.id.copyView)
                if (item.copyOk) {
                    copyView.setImageResource(R.mipmap.icon_success_)
                } else {
                    copyView.setImageResource(R.mipmap.ic_icon_failed)
                }
            }
            //人脸
            holder.getView<View>(R.id.face_layout).show(item.faceLocation.isOpen)
            // Unlike the blocks above, the face icon is set from faceOk on every bind, whether or
            // not face_layout is shown.
            val faceView = holder.getView<ImageView>(R.id.faceView)
            if (item.faceOk) {
                faceView.setImageResource(R.mipmap.icon_success_)
            } else {
                faceView.setImageResource(R.mipmap.ic_icon_failed)
            }

            // Sums the three face counts. For example, local 1, oneDistal 1 and twoDistal 0 gives
            // 2 in the label.
            val faceNum = item.run {
                faceLocation.localFace + faceLocation.oneDistalFace + faceLocation.twoDistalFace
            }
            holder.getView<TextView>(R.id.face_num).text = "人脸同框$faceNum" + "人"
            // Reports this tip's (group, position) pair, and does nothing when no listener was
            // passed in.
            holder.getView<TextView>(R.id.btu_update).setOnClickListener {
                itemOnClick?.onItemClick(groupPosition to position)
            }

            // A null buckleScore on either object always gives 10分. Otherwise the flag for the
            // template type picks 20分 or 10分, with faceOk used for any other type. For example,
            // type 12 with copyOk false shows 10分.
            holder.getView<TextView>(R.id.btu_score).text = when {
                item.faceLocation.buckleScore == null -> {
                    "10分"
                }
                item.templateContent.buckleScore == null ->{
                    "10分"
                }
                else -> {
                    when (item.templateType) {
                        "4" -> if (item.signOk) "20分" else "10分"
                        "12" -> if (item.copyOk) "20分" else "10分"
                        "2" -> if (item.voiceOk) "20分" else "10分"
                        else -> {
                            if (item.faceOk) "20分" else "10分"
                        }
                    }
                }
            }

        }

    }

}
