/*
 * Holds mutable player state flags, plus clarity and mute values, for a video view.
 */
package com.tellaza.pet.device.model

import com.tellaza.pet.device.R

class VideoInfoBean {

    //是否可以播放
    var isPlay = false

    //是否在录制
    var isRecording = false

    //是否在说话
    var isSpeaking = false

    //是否在回放
    var isPlayback = false

    var videoClarity = 4
    var previewMute = 1

    var isConnected = false

    var resetCameraHolder = false

    var isEmptyPlaybackData = false

    /**
     * This returns a string resource id, not text. A clarity of 4 picks HD and any other value
     * picks SD.
     */
    val videoClarityStr: Int
        get() = if (videoClarity == 4) R.string.device_video_resolution_hd else R.string.device_video_resolution_sd
}
