// Stand-in for the drama content SDK's player widget (com.bytedance.sdk.djx), which no registry here serves.
package com.bytedance.sdk.djx

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod

/**
 * A player that shows what it plays: short videos when [drama] is null, else the episodes of
 * [drama]. A tap plays the next one, a long press adds the drama to the favourites or takes it out.
 * A locked episode is unlocked through [listener] first.
 */
class DJXWidget(private val drama: DJXDrama?, private val listener: IDJXDramaUnlockListener?) : Fragment() {
    var isDestroyed = false
        private set
    private var index = 1
    private var unlocked = drama?.freeSet ?: 0
    private lateinit var screen: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        screen = TextView(requireContext())
        screen.gravity = Gravity.CENTER
        screen.setOnClickListener { play(index + 1) }
        screen.setOnLongClickListener {
            drama?.let { DJXSdk.favor(it) }
            showPlaying()
            true
        }
        showPlaying()
        return screen
    }

    private fun play(episode: Int) {
        if (drama != null && episode > drama.total) return
        if (drama != null && episode > unlocked) return unlock(drama, episode)
        index = episode
        showPlaying()
    }

    private fun unlock(drama: DJXDrama, episode: Int) {
        val listener = listener ?: return
        listener.unlockFlowStart(drama, object : IDJXDramaUnlockListener.UnlockCallback {
            override fun onConfirm(info: DJXDramaUnlockInfo) {
                if (info.cancelUnlock || info.method != DJXDramaUnlockMethod.METHOD_AD) {
                    return listener.unlockFlowEnd(drama, UnlockErrorStatus.CANCELED, null)
                }
                listener.showCustomAd(drama, object : IDJXDramaUnlockListener.CustomAdCallback {
                    private var ended = false

                    override fun onShow(ecpm: String) {}

                    override fun onError() = end(UnlockErrorStatus.AD_ERROR)

                    override fun onRewardVerify(result: DJXRewardAdResult) {
                        if (result.isSuccess && !ended) {
                            unlocked = episode - 1 + info.lockSet
                            play(episode)
                        }
                        end(if (result.isSuccess) null else UnlockErrorStatus.REWARD_INVALID)
                    }

                    private fun end(status: UnlockErrorStatus?) {
                        if (!ended) listener.unlockFlowEnd(drama, status, null)
                        ended = true
                    }
                })
            }
        }, null)
    }

    private fun showPlaying() {
        screen.text = when {
            drama == null -> "短视频 $index"
            drama.isFavor -> "${drama.title} 第${index}集 ♥"
            else -> "${drama.title} 第${index}集"
        }
    }

    /** Stops playing: marks the widget released. */
    fun destroy() {
        isDestroyed = true
    }
}
