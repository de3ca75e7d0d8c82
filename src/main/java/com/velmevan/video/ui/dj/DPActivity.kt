/*
 * An activity that sets a layout with a container, passes that container's id to TurboDJ.loadVideo
 * when created, and calls TurboDJ.onDestroy when destroyed.
 */
package com.velmevan.video.ui.dj

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.evlavio.dj.TurboDJ
import com.velmevan.video.R

open class DPActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpactivity)
        TurboDJ.loadVideo(this,R.id.fl_container)
    }

    override fun onDestroy() {
        super.onDestroy()
        TurboDJ.onDestroy()
    }
}
