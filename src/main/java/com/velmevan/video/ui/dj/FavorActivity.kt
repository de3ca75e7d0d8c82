/*
 * Lists the user's favourite dramas and fetches them again every time the activity resumes.
 * iniData asks TurboDJ for favourites starting at 0 with a count of 100. The first result creates
 * the adapter and later results refresh it in place. Tapping an item opens DramaActivity with type
 * 2 and that drama's id.
 */
package com.velmevan.video.ui.dj

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.evlavio.dj.TurboDJ
import com.evlavio.dj.bean.TurboDrama
import com.evlavio.dj.utils.Internals
import com.velmevan.video.R
import com.velmevan.video.adapter.BaseRecyclerAdapter
import com.velmevan.video.adapter.BaseVH
import com.velmevan.video.databinding.ActivityFavorBinding
import com.velmevan.video.databinding.ItemFavorListBinding

class FavorActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFavorBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favor)

    }

    /**
     * Fetching here rather than in onCreate re-reads the list on every return to this screen.
     */
    override fun onResume() {
        super.onResume()
        iniData()
    }

    private var adapter: MyAdapter? = null

    private fun iniData() {
        // On failure, code and msg are ignored and the current list stays as it is.
        TurboDJ.getDJFavorList(0, 100, {
            if (adapter == null) {
                setAdapter(it)
            } else {
                adapter!!.refreshData(it)
            }
        }, { code, msg ->

        })
    }

    private fun setAdapter(list: MutableList<TurboDrama>) {
        adapter = MyAdapter(list)
        binding.rcvList.adapter = adapter
        adapter!!.setOnItemClickListener { _, i ->
            val data: TurboDrama? = adapter!!.dataList?.get(i)
            Internals.internalStartActivity(
                this@FavorActivity,
                DramaActivity::class.java,
                arrayOf("type" to 2, "id" to data?.id)
            )
        }
    }

    inner class MyAdapter(list: MutableList<TurboDrama>) :
        BaseRecyclerAdapter<ItemFavorListBinding, TurboDrama>(list) {
        override fun layoutId(): Int {
            return R.layout.item_favor_list
        }

        /**
         * Hands the item's TurboDrama to the layout's data variable, which does the rendering.
         */
        override fun bindData(holder: BaseVH<ItemFavorListBinding>, position: Int) {
            val data = getData(position)
            holder.binding.data = data
        }
    }
}
