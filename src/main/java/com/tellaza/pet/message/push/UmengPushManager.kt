/*
 * Sets up Umeng push through init, which registers the device, keeps the returned token in memory
 * and in MMKV, and attaches two callbacks. Each arriving message gets a notification built by
 * getNotification. Both the arrival of a message and a tap on its notification start PushService
 * with the message's custom payload, and they differ only in the NOTIFICATION_CLICK_HANDLER flag.
 * A tap also opens the MQTT connection first. The handlers are attached only inside init, so init
 * has to run before any message can reach them.
 */
package com.tellaza.pet.message.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.network.mqtt.MqttManager
import com.tellaza.pet.message.service.PushService
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

object UmengPushManager {
    private val TAG: String = UmengPushManager::class.java.simpleName

    /**
     * 通知渠道ID
     */
    private const val CHANNEL_ID = "PUSH_MESSAGE"

    /**
     * Null until registration succeeds; onSuccess then overwrites it with the newest token, which
     * is also written to MMKV.
     */
    var mDeviceToken: String? = null

    /**
     * 通知栏消息处理回调
     */
    private val messageHandler: UmengMessageHandler = object : UmengMessageHandler() {
        // Builds an auto-cancelling notification from the message's text, title, ticker and icons.
        // On Android O and later it creates the high-importance channel and tags the notification
        // with it. Earlier versions have no channels, so the sound is set on the builder instead.
        override fun getNotification(context: Context, msg: UMessage): Notification {
            val builder = Notification.Builder(context)
                .setContentText(msg.text)
                .setContentTitle(msg.title)
                .setSmallIcon(getSmallIconId(context, msg))
                .setLargeIcon(getLargeIcon(context, msg))
                .setTicker(msg.ticker)
            builder.setAutoCancel(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_ID,
                    NotificationManager.IMPORTANCE_HIGH
                )
                //下面是设置铃声
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (!TextUtils.equals(CHANNEL_ID, CHANNEL_ID)) {
                    val audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                    channel.setSound(getSound(context, msg), audioAttributes)
                }

                assert(notificationManager != null)
                // This runs for every notification; for an ID that already exists, the platform
                // keeps the existing channel's importance and sound.
                notificationManager.createNotificationChannel(channel)
                builder.setChannelId(CHANNEL_ID)
            } else {
                builder.setSound(getSound(context, msg))
            }

            return builder.build()
        }

        // Keeps the SDK's default handling and also hands the custom payload to PushService with
        // the flag false, which marks a received message rather than a tap.
        override fun handleMessage(context: Context, uMessage: UMessage) {
            super.handleMessage(context, uMessage)
            context.startService(
                Intent(
                    context,
                    PushService::class.java
                ).putExtra("INTENT_EXTRA_DATA", uMessage.custom)
                    .putExtra("NOTIFICATION_CLICK_HANDLER", false)
            )
        }
    }

    /**
     * sdk初始化
     */
    @JvmStatic
    @Synchronized
    fun init(context: Context?) {
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            "Umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_MESSAGE_SECRET"
        )

        // 获取消息推送代理示例
        val mPushAgent = PushAgent.getInstance(context)
        mPushAgent.displayNotificationNumber = 10
        // 获取Umeng消息推送服务推送的消息后，应用处于前台，默认设置不显示通知栏。(默认设置是false)
        mPushAgent.isNotificaitonOnForeground = true
        mPushAgent.resourcePackageName = "com.tellaza.pet"
        // 注册推送服务
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.e(TAG, "注册成功：deviceToken：-------->  $deviceToken")
                mDeviceToken = deviceToken
                // Stores the token under the literal key "MMKVKey.UMENG_TOKEN", so anything
                // reading it from MMKV must use exactly that string.
                MMKV.defaultMMKV().encode("MMKVKey.UMENG_TOKEN", mDeviceToken)
            }

            override fun onFailure(errorCode: String, errorMessage: String) {
                Log.e(TAG, "注册失败：$errorMessage：-------->  $errorCode")
            }
        })
        mPushAgent.messageHandler = messageHandler
        mPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            // Runs when a notification is tapped: it opens an MQTT connection, logs the payload,
            // then starts PushService with the flag true so the service can tell a tap from a
            // plain arrival.
            override fun launchApp(context: Context, uMessage: UMessage) {
                MqttManager.getInstance().createConnect()
                AppLogger.e("友盟推送:" + uMessage.custom)
                context.startService(
                    Intent(
                        context,
                        PushService::class.java
                    ).putExtra("INTENT_EXTRA_DATA", uMessage.custom)
                        .putExtra("NOTIFICATION_CLICK_HANDLER", true)
                )
            }
        }
    }
}
