package com.velmevan.passw.h5app.ui

import com.velmevan.video.ui.dj.DPActivity

/**
 * The short-video feed opened by the page's playKsDJ(token, uid): it plays as DPActivity does.
 */
class VideoActivity : DPActivity()
