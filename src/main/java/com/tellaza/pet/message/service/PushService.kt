/*
 * Receives push payloads started by UmengPushManager: it reads the custom data string and the tap
 * flag from the intent, and on every path it returns the default start result. Binding is refused
 * because onBind returns null.
 */
package com.tellaza.pet.message.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 消息推送
 */
class PushService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            return super.onStartCommand(Intent(), flags, startId)
        }
        val PushMsg = intent.getStringExtra("INTENT_EXTRA_DATA")
        val notificationClickHandler =
            intent.getBooleanExtra("NOTIFICATION_CLICK_HANDLER", false)
        if (PushMsg.isNullOrEmpty()) {
            return super.onStartCommand(intent, flags, startId)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
