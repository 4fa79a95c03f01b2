package com.tellaza.pet.user.model

/**
 * A third-party sign-in result handed to the login screens; type 1 is WeChat.
 */
class NotifyEvent(val type: Int, val value: String)
