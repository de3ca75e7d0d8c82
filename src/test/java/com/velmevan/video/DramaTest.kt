/*
 * Runs Robolectric tests of the video module: the drama screens with their reward-ad unlocking,
 * the favourites list, both BaseRecyclerAdapter classes and the view helpers. The drama widget's
 * view is a TextView whose text names the drama and episode, and a click on it asks for the next
 * episode, so tests read progress from that text. A locked episode shows a reward ad, reachable
 * through TTRewardVideoAd.showing. The unlock shows only after the main looper is idled.
 */
package com.velmevan.video

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.Request
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evlavio.dj.bean.TurboDrama
import com.velmevan.video.databinding.ActivityFavorBinding
import com.velmevan.video.databinding.ItemFavorListBinding
import com.velmevan.video.ext.binding
import com.velmevan.video.ext.forContentView
import com.velmevan.video.ext.imagePath
import com.velmevan.video.ext.toast
import com.velmevan.video.ui.dj.DPActivity
import com.velmevan.video.ui.dj.DramaActivity
import com.velmevan.video.ui.dj.DramaHomeActivity
import com.velmevan.video.ui.dj.FavorActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DramaTest {
    /**
     * Runs everything queued on the main looper, which is where an unlocked episode appears.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun widget(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fl_container) as DJXWidget

    private fun screen(activity: AppCompatActivity) = widget(activity).view as TextView

    /**
     * Type 2 with an id opens that single drama. Without extras, DramaActivity shows the feed,
     * starting at drama 1.
     */
    private fun drama(id: Long): AppCompatActivity = Robolectric.buildActivity(
        DramaActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DramaActivity::class.java).putExtra("type", 2).putExtra("id", id)
    ).setup().get()

    /** Taps to the next episode until [episode] is asked for. */
    private fun tapTo(activity: AppCompatActivity, episode: Int) = repeat(episode - 1) { screen(activity).performClick() }

    /** The reward ad on screen, acted on as its video player would. */
    private fun shownAd() = TTRewardVideoAd.showing!!.interactionListener!!

    @Test
    fun `the short-video screen plays the feed in fl_container and releases it on destroy`() {
        val controller = Robolectric.buildActivity(DPActivity::class.java).setup()
        val widget = widget(controller.get())
        // Each click moves the feed to the next video, and destroying the activity releases the
        // widget.
        assertEquals("短视频 1", (widget.view as TextView).text)
        widget.view!!.performClick()
        assertEquals("短视频 2", (widget.view as TextView).text)
        controller.destroy()
        assertTrue(widget.isDestroyed)
    }

    @Test
    fun `a locked episode is unlocked by a verified reward ad`() {
        val activity = drama(42)
        assertEquals("短剧 42 第1集", screen(activity).text)
        // tapTo(activity, 4) clicks three times: episode 1 goes to 2, then 3, then asks for 4.
        // Episode 4 is locked, so the screen stays on 3.
        tapTo(activity, 4)
        assertEquals("短剧 42 第3集", screen(activity).text)
        // Idling lets the rewarded ad unlock episode 4 without the test touching the ad.
        idle()
        assertEquals("短剧 42 第4集", screen(activity).text)

        val feed = Robolectric.buildActivity(DramaActivity::class.java).setup().get()
        assertEquals("短剧 1 第1集", screen(feed).text)
    }

    @Test
    fun `an invalid reward or a video error unlocks nothing`() {
        val activity = drama(43)
        tapTo(activity, 4)
        // A reward reported as invalid leaves episode 3 on screen. The next tap asks for 4 again,
        // and a video error also leaves it on 3.
        shownAd().onRewardArrived(false, 0, Bundle())
        idle()
        assertEquals("短剧 43 第3集", screen(activity).text)

        screen(activity).performClick()
        shownAd().onVideoError()
        idle()
        assertEquals("短剧 43 第3集", screen(activity).text)
    }

    @Test
    fun `a skipped ad without its reward unlocks nothing, even after an earlier reward`() {
        val activity = drama(44)
        tapTo(activity, 4)
        // Episode 4 is unlocked first. The next tap asks for episode 5, and skipping that ad
        // without its reward keeps episode 4 on screen.
        idle()
        screen(activity).performClick()
        shownAd().onSkippedVideo()
        idle()
        assertEquals("短剧 44 第4集", screen(activity).text)
    }

    @Test
    fun `the drama home page unlocks through an ad for its uid`() {
        val home = Robolectric.buildActivity(
            DramaHomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DramaHomeActivity::class.java).putExtra("uid", "u7")
        ).setup().get()
        tapTo(home, 4)
        // The home page's ad request carries the uid from its intent.
        assertEquals("u7", TTRewardVideoAd.showing!!.adSlot.userID)
        idle()
        assertEquals("短剧 1 第4集", screen(home).text)

        screen(home).performClick()
        shownAd().onSkippedVideo()
        idle()
        assertEquals("短剧 1 第4集", screen(home).text)
    }

    @Test
    fun `a skipped pangle ad before its reward reports success alone`() {
        // For both screens, the private lock and sdkName fields are reached by reflection. With
        // sdkName set to pangle, skipping the ad reports exactly one successful reward
        // verification.
        val home = Robolectric.buildActivity(DramaHomeActivity::class.java).setup().get()
        for (activity in listOf(drama(45), home)) {
            val results = ArrayList<Boolean>()
            val field = { name: String -> activity.javaClass.getDeclaredField(name).apply { isAccessible = true } }
            (field("lock").get(activity) as IDJXDramaUnlockListener).showCustomAd(DJXSdk.drama(45), object : IDJXDramaUnlockListener.CustomAdCallback {
                override fun onShow(ecpm: String) {}

                override fun onError() {}

                override fun onRewardVerify(result: DJXRewardAdResult) {
                    results.add(result.isSuccess)
                }
            })
            field("sdkName").set(activity, "pangle")
            shownAd().onSkippedVideo()
            assertEquals(listOf(true), results)
        }
    }

    /**
     * Measures and lays out the list at 480 by 800 so the RecyclerView creates and binds its
     * visible rows, then returns them in order.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun `favourites show as rows, refresh on resume and open their drama`() {
        // A long click on a drama adds it to the favourites shown next.
        screen(drama(77)).performLongClick()
        val controller = Robolectric.buildActivity(FavorActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.rcvList)
        val first = rows(list)[0]
        assertEquals("短剧 77", title(first))
        // A Glide request in the cover's tag shows that the image load was started.
        assertTrue(first.findViewById<ImageView>(R.id.ivCover).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request)

        screen(drama(78)).performLongClick()
        // Pausing and resuming reloads the favourites, with the newer drama 78 in the first row.
        controller.pause().resume()
        val row = rows(list)[0]
        assertEquals("短剧 78", title(row))
        // Clicking a row opens that drama as type 2 with its Long id.
        row.performClick()
        val intent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(DramaActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("type", 0))
        assertEquals(78L, intent.getLongExtra("id", 0))
    }

    /**
     * Only the id and title vary between items. The positional fields must follow TurboDrama's
     * constructor order.
     */
    private fun item(id: Long) = TurboDrama(
        id, "短剧 $id", "", null, 0, 10, null, 1, "", 0, "", null, null, 0, 0, 3, 7, null, false, 0, 0, 0, false
    )

    /** Each adapter's operations, named alike in both classes. */
    private class Adapter(
        val adapter: RecyclerView.Adapter<*>,
        val data: () -> List<TurboDrama>?,
        val refresh: (MutableList<TurboDrama>?) -> Unit,
        val loadMore: (MutableList<TurboDrama>?) -> Unit,
        val insert: (Int, TurboDrama) -> Unit,
        val remove: (Int) -> Unit,
        val listen: (click: (View, Int) -> Unit, longClick: (View, Int) -> Unit) -> Unit
    )

    /**
     * Runs the same sequence on either adapter. Refreshing with null keeps [1, 2], loadMore gives
     * [1, 2, 3], remove(0) gives [2, 3], and insert(1, 4) gives [2, 4, 3].
     */
    private fun check(adapter: Adapter): RecyclerView {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(list.context)
        // Without an animator, changes to the list are applied without animations.
        list.itemAnimator = null
        list.adapter = adapter.adapter
        val clicks = ArrayList<Int>()
        // A click records its position and a long click records the negative, so one list holds
        // both in order.
        adapter.listen({ _, i -> clicks.add(i) }, { _, i -> clicks.add(-i) })

        adapter.refresh(mutableListOf(item(1), item(2)))
        adapter.refresh(null)
        adapter.loadMore(mutableListOf(item(3)))
        val rows = rows(list)
        assertEquals(listOf("短剧 1", "短剧 2", "短剧 3"), rows.map { title(it) })

        adapter.remove(0)
        // The last row, bound at position 2, is at position 1 once the first is removed.
        rows[2].performClick()
        rows[2].performLongClick()
        // The result is 1 and -1 because the listeners receive the holder's current position, not
        // the one it was bound at.
        assertEquals(listOf(1, -1), clicks)
        adapter.insert(1, item(4))
        assertEquals(listOf(2L, 4L, 3L), adapter.data()!!.map { it.id })
        return list
    }

    @Test
    fun `both recycler adapters refresh, load more, insert, remove and report clicks at the current position`() {
        val video = object : com.velmevan.video.adapter.BaseRecyclerAdapter<ItemFavorListBinding, TurboDrama>(null) {
            override fun layoutId() = R.layout.item_favor_list

            override fun bindData(holder: com.velmevan.video.adapter.BaseVH<ItemFavorListBinding>, position: Int) {
                holder.binding.data = getData(position)
            }
        }
        val list = check(Adapter(video, { video.dataList }, video::refreshData, video::loadMore, video::insertedItem, video::removedItem) { c, l ->
            video.setOnItemClickListener(c)
            video.setOnItemLongClickListener(l)
        })
        // A position outside 0..size appends the item, and the laid-out list shows it there.
        rows(list)
        video.insertedItem(-1, item(5))
        // The order after check's edits plus the appended item 5.
        assertEquals(listOf("短剧 2", "短剧 4", "短剧 3", "短剧 5"), rows(list).map { title(it) })
        val dj = object : com.evlavio.dj.adapter.BaseRecyclerAdapter<ItemFavorListBinding, TurboDrama>(null) {
            override fun layoutId() = R.layout.item_favor_list

            override fun bindData(holder: com.evlavio.dj.adapter.BaseVH<ItemFavorListBinding>, position: Int) {
                holder.binding.data = getData(position)
            }
        }
        check(Adapter(dj, { dj.dataList }, dj::refreshData, dj::loadMore, dj::insertedItem, dj::removedItem) { c, l ->
            dj.setOnItemClickListener(c)
            dj.setOnItemLongClickListener(l)
        })
    }

    @Test
    fun `the view helpers set content, inflate bindings, toast and load images`() {
        // DPActivity serves here as an AppCompatActivity to host the helpers.
        val activity = Robolectric.buildActivity(DPActivity::class.java).setup().get()
        // forContentView makes the layout the activity's content, so the activity's findViewById
        // returns the binding's view.
        val favor = activity.forContentView<ActivityFavorBinding>(R.layout.activity_favor)
        assertTrue(activity.findViewById<View>(R.id.rcvList) === favor.rcvList)
        // binding returns the row binding for the inflated layout, whose root is the row's
        // LinearLayout.
        val item = activity.binding<ItemFavorListBinding>(R.layout.item_favor_list)
        assertTrue(item.root is LinearLayout)

        activity.toast("hello")
        assertEquals("hello", ShadowToast.getTextOfLatestToast())

        // imagePath starts a Glide request on the view, which shows in the view's tag.
        imagePath(item.ivCover, "file:///cover.png")
        assertTrue(item.ivCover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request)
    }
}
