package com.tellaza.pet.user.constants

/**
 * Third-party sign-in: the login types the server knows, and the app ids (placeholders).
 */
object CommonConfig {
    /**
     * These numbers are the server's; keep them as they are.
     */
    const val QQ = 1
    const val WEIXIN = 2
    const val QQ_APPID = "YOUR_QQ_APP_ID"
    const val WEIXIN_APPID = "YOUR_WEIXIN_APP_ID"
}
