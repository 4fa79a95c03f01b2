/*
 * Holds a count and a list of cloud recording time pieces, both empty by default.
 */
package com.tellaza.tuya.model

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean

class RecordInfoBean {
    var count = 0
    var items: List<TimePieceBean> = ArrayList()
}
