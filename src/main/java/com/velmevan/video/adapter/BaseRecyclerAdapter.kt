/*
 * Provides a base RecyclerView adapter in which every row uses one data-binding layout. Subclasses
 * supply layoutId() and bindData(). onCreateViewHolder inflates the layout into a BaseVH.
 * onBindViewHolder attaches the shared click listeners, runs bindData and flushes the binding. The
 * data methods change dataList and then send the matching notify call.
 */
package com.velmevan.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * 同一种布局的 ViewHolder
 *
 * V 列表的 ViewBinding
 * D 列表的 Data 数据类型
 */
abstract class BaseRecyclerAdapter<V : ViewDataBinding, D>(dataList: MutableList<D>?) :
    RecyclerView.Adapter<BaseVH<V>>() {
    /**
     * Set only in onCreateViewHolder; reading it before the first row is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    var dataList: MutableList<D>? = null
    open var onItemClick: ((View, Int) -> Unit)? = null
    open var onItemLongClick: ((View, Int) -> Unit)? = null

    init {
        // A null argument becomes an empty ArrayList so the mutators have a list to work on; a
        // non-null argument is kept as the same list object.
        this.dataList = dataList ?: ArrayList()
    }

    /**
     * 获取数据
     */
    protected fun getData(position: Int) = dataList?.get(position)

    /**
     * 刷新列表的全部数据
     */
    fun refreshData(data: MutableList<D>?) {
        // A null argument is ignored; otherwise the given list replaces dataList and every row is
        // redrawn.
        if (data != null) {
            dataList = data
            notifyDataSetChanged()
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMore(moreData: MutableList<D>?) {
        if (moreData != null) {
            // The old size is captured before addAll so the inserted range starts at the old end;
            // for example, 10 rows plus 5 more gives notifyItemRangeInserted(10, 5).
            val size = dataList?.size ?: 0
            dataList?.addAll(moreData)
            notifyItemRangeInserted(size, moreData.size)
        }
    }

    /**
     * 刷新 index 位置的子 item
     */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * 删除 index 位置的子 item
     */
    fun removedItem(position: Int) {
        dataList?.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, 1)
    }

    /**
     * 插入数据
     */
    fun insertedItem(position: Int, data: D) {
        dataList?.let {
            // 位置越界时追加到末尾
            if (position in 0..it.size) it.add(position, data) else it.add(data)
        }
        // itemCount already includes the new row. For example, with 3 rows, inserting at 7 appends
        // at index 3, itemCount becomes 4, and 7 falls outside 0 until 4, so index 3 is notified.
        notifyItemInserted(if (position in 0 until itemCount) position else itemCount - 1)
    }

    /**
     * 布局Id
     */
    @LayoutRes
    abstract fun layoutId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<V> {
        // Taken from the parent so that inflation and subclasses use the RecyclerView's context.
        mContext = parent.context
        val binding = DataBindingUtil.inflate<V>(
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
        // Applies pending binding changes now, so the row shows its new data before it is laid
        // out.
        holder.binding.executePendingBindings()
    }

    abstract fun bindData(holder: BaseVH<V>, position: Int)

    /**
     * The listeners receive the row's adapter position at the time of the click.
     */
    private fun setCommonListener(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // The position can be RecyclerView.NO_POSITION (-1) if the row was removed but not yet
            // laid out again.
            onItemClick?.invoke(it, holder.bindingAdapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClick?.invoke(it, holder.bindingAdapterPosition)
            // Returning true consumes the long press, so a normal click does not also fire.
            true
        }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * 设置点击监听
     */
    fun setOnItemClickListener(onItemClick: (View, Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * 设置长按监听
     */
    fun setOnItemLongClickListener(onItemLongClick: (View, Int) -> Unit) {
        this.onItemLongClick = onItemLongClick
    }
}
