package com.tellaza.pet.pet.ui.info

/**
 * Request codes are distinct bit values so results can be told apart.
 */
const val REQUEST_CODE_IMAGE = 0x01


const val REQUEST_CODE_BREED = 0x400

const val REQUEST_CODE_FOOD = 0x800
