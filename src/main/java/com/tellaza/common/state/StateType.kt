/*
 * Page states that a State pairs with a message and tip.
 */
package com.tellaza.common.state

/**
 * Description 页面状态
 */
enum class StateType {
    SUCCESS,
    ERROR,
    EMPTY,
    NETWORK_ERROR,
    LOADING,
    TIP,
    AUTH_FAIL
}
