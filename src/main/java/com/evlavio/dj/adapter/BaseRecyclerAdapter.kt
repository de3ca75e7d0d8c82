/*
 * Wraps RecyclerView.Adapter for lists whose rows all use one data-binding layout. A subclass
 * supplies the layout through layoutId and fills each row in bindData. onCreateViewHolder inflates
 * the binding, and onBindViewHolder attaches the click listeners, calls bindData and then flushes
 * the bindings. The shared dataList is replaced by refreshData and changed in place by loadMore,
 * insertedItem and removedItem, each of which sends the matching change notification.
 */
package com.evlavio.dj.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * 注释：对 Recyclerview.Adapter 的封装
 *
 */
abstract class BaseRecyclerAdapter<V : ViewDataBinding, D> (dataList: MutableList<D>?) : RecyclerView.Adapter<BaseVH<V>>() {

    /**
     * Callbacks get the clicked view and the holder's bindingAdapterPosition at click time, which
     * may be RecyclerView.NO_POSITION.
     */
    open var onItemClick: ((View, Int) -> Unit)? = null
    open var onItemLongClick: ((View, Int) -> Unit)? = null

    var dataList: MutableList<D>? = null

    /**
     * This is set only in onCreateViewHolder, so reading it before the first row is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    init {
        // A null constructor argument becomes an empty list, so getItemCount starts at 0 rather
        // than depending on null.
        this.dataList = dataList ?: arrayListOf()
    }

    /**
     * 获取数据
     */
    protected fun getData(position: Int): D? {
        return dataList?.get(position)
    }

    /**
     * 刷新数据
     */
    fun refreshData(data: MutableList<D>?) {
        if (data != null) {
            // The caller's list is stored as it is, so later edits to it change the rows without
            // any notification.
            dataList = data
            notifyDataSetChanged()
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMore(moreData: MutableList<D>?) {
        if (moreData != null) {
            // The old size is read before addAll so the insert starts at the old end: with 10
            // items and 5 more, rows 10 to 14 are inserted.
            val size = dataList?.size ?: 0
            dataList?.addAll(moreData)
            notifyItemRangeInserted(size, moreData.size)
        }
    }

    /**
     * 刷新数据
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * 删除数据
     */
    fun removedItem(position: Int) {
        dataList?.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, 1)
    }

    /**
     * 添加数据
     */
    fun insertedItem(position: Int, data: D) {
        dataList?.add(position, data)
        notifyItemInserted(position)
    }

    abstract fun layoutId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<V> {
        mContext = parent.getContext()
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding: V = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            layoutId(),
            parent,
            false
        )
        return BaseVH(binding)
    }

    override fun onBindViewHolder(holder: BaseVH<V>, position: Int) {
        setCommonListener(holder, position)
        bindData(holder, position)
        holder.binding.executePendingBindings()
    }

    /**
     * 绑定数据
     */
    abstract fun bindData(holder: BaseVH<V>, position: Int)

    /**
     * 统一设置点击事件
     */
    private fun setCommonListener(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        // The listeners read the row's adapter position at the time of the click.
        holder.itemView.setOnClickListener { v ->
            onItemClick?.invoke(v, holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener { v ->
            onItemLongClick?.invoke(v, holder.bindingAdapterPosition)
            // Returning true consumes the long press.
            true }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * 设置Item点击事件
     * @param onItemClick 函数类型
     */
    fun setOnItemClickListener(onItemClick: ((View, Int) -> Unit)) {
        this.onItemClick = onItemClick
    }

    /**
     * 设置Item长按事件
     * @param onItemLongClick 函数类型
     */
    fun setOnItemLongClickListener(onItemLongClick: ((View, Int) -> Unit)) {
        this.onItemLongClick = onItemLongClick
    }
}
