/*
 * A generic RecyclerView adapter. onCreateViewHolder inflates one fixed layout for every row.
 * onBindViewHolder hands each row to convert, then attaches a click handler that passes the item
 * and its position to the registered listener.
 */
package com.prinorix.vsrecorduat.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses supply the row layout id and fill each row in convert; data is shared, not copied.
 */
abstract class BaseRecyclerViewAdapter<T>(private val resId: Int, val data: MutableList<T> = mutableListOf()) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, so earlier clicks do nothing.
     */
    private var listener: ((T, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.getViewHolder(parent.context, parent, resId)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, position, data[position])
        holder.getItemView().setOnClickListener {
            // Uses the position captured when this row was bound, read from data at click time.
            listener?.invoke(data[position], position)
        }
    }

    fun insertData(itemData: T) {
        data.add(itemData)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
    }

    fun addData(data: List<T>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Keeps the same list object and replaces its contents in place.
     */
    fun refreshData(data: List<T>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    abstract fun convert(holder: BaseViewHolder, position: Int, item: T)

    fun setOnItemClickListener(listener: (T, Int) -> Unit) {
        this.listener = listener
    }
}
