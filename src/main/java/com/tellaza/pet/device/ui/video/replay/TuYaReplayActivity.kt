package com.tellaza.pet.device.ui.video.replay

/**
 * Width and height of a 9:16 portrait aspect ratio.
 */
const val ASPECT_RATIO_WIDTH = 9
const val ASPECT_RATIO_HEIGHT = 16
