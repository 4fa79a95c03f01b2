/*
 * startWork and stopWork flip the in-memory flag IsKeepLive and the saved choice together, so both
 * always agree after either call, then start or stop the services.
 */
package com.tellaza.pet.user.tool

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import com.tellaza.pet.user.service.DaemonService
import com.tellaza.pet.user.service.KeepLiveJobService
import com.tencent.mmkv.MMKV

/**
 * Starts and stops the keep-alive services, and keeps the user's choice under
 * "allow_always_running".
 */
object KeepLiveTool {
    @JvmField
    var IsKeepLive = false

    fun startWork(app: Application) {
        IsKeepLive = true
        MMKV.defaultMMKV().encode("allow_always_running", true)
        app.startService(Intent(app, KeepLiveJobService::class.java))
    }

    /**
     * stopWork also cancels the scheduled job with id 100 and stops DaemonService, neither of
     * which startWork touches itself.
     */
    fun stopWork(app: Application) {
        IsKeepLive = false
        MMKV.defaultMMKV().encode("allow_always_running", false)
        (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(100)
        app.stopService(Intent(app, KeepLiveJobService::class.java))
        app.stopService(Intent(app, DaemonService::class.java))
    }
}
