/*
 * A row holder built through getViewHolder. It caches found child views in a SparseArray keyed by
 * view id, so repeated lookups skip findViewById.
 */
package com.prinorix.vsrecorduat.base

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(context: Context, private val view: View, parent: ViewGroup) : RecyclerView.ViewHolder(view) {

    private val views: SparseArray<View> = SparseArray()

    companion object {

        fun getViewHolder(context: Context, parent: ViewGroup, layoutId: Int): BaseViewHolder {
            //加载布局,传入三个参数(要绘制的布局(xml),父布局(用于行根布局的宽高与边距),false表示不添加到父布局)
            val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return BaseViewHolder(context, view, parent)
        }

    }


    //给外部调用的方法(泛型;泛型自动根据赋值对象，自动进行强转)
    fun <T : View> getView(viewId: Int): T {
        // Checks the cache first. On a miss, it searches the row and stores the result under that
        // id.
        var view: View? = views.get(viewId) ?: itemView.findViewById<View>(viewId).apply {
            views.put(viewId,this)
        }
        // The cast is unchecked, so a wrong T causes a ClassCastException where the caller uses
        // the result.
        return view as T
    }

    fun getItemView(): View {
        return view
    }

}
