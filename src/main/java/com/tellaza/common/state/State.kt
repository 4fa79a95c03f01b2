package com.tellaza.common.state

import androidx.annotation.StringRes

/**
 * Description 状态信息
 */
class State(
    var code: StateType,
    var message: String = "",
    @StringRes var tip: Int = 0
)
