/*
 * Schedules a job that restarts DaemonService when it is not running, and starts that service
 * whenever this one is started. onStartCommand starts DaemonService, replaces any pending job with
 * the same id, and schedules it again with charging and network constraints. When the job fires,
 * onStartJob starts the service if it is down and finishes at once.
 */
package com.tellaza.pet.user.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ServiceUtils;
import com.tellaza.pet.user.R;
import com.tellaza.pet.user.tool.KeepLiveTool;
import com.tellaza.pet.user.tool.NotificationUtils;

@SuppressLint("SpecifyJobSchedulerIdRange")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class KeepLiveJobService extends JobService {
    /**
     * Fixed job id; cancelling and scheduling under it keeps at most one such job pending.
     */
    private int jobId = 100;
    private JobScheduler mJobScheduler;
    /**
     * From Android O on, the service is first made foreground with the notification id
     * DaemonService uses, before DaemonService is started.
     */
    private void startService(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Intent notificationIntent = new Intent();
            Notification notification = NotificationUtils.createNotification(this,
                    getString(R.string.app_name),
                    getString(R.string.common_running),
                    R.mipmap.ic_launcher,
                    notificationIntent);
            startForeground(13691, notification);
        }
        startService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(this);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            // Drops any earlier job with this id so each start schedules exactly one fresh job.
            mJobScheduler.cancel(jobId);
            JobInfo.Builder builder = new JobInfo.Builder(jobId,new ComponentName(getPackageName(),KeepLiveJobService.class.getName()));
            // From Android N on the job is one-shot, due 30 seconds (1000 * 30 = 30,000 ms) after
            // scheduling with linear 30-second backoff; before N it repeats every 30 seconds but
            // only while the device is idle.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setMinimumLatency(1000 * 30);
                builder.setOverrideDeadline(1000 * 30);
                builder.setMinimumLatency(1000 * 30);
                builder.setBackoffCriteria(1000 * 30,0);
            }else {
                builder.setPeriodic(1000 * 30);
                builder.setRequiresDeviceIdle(true);
            }
            // These constraints apply in both branches, so the job runs only while charging with
            // some network, and setPersisted keeps it scheduled across reboots.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresCharging(true);
            builder.setPersisted(true);
            mJobScheduler.schedule(builder.build());
        }

        return START_STICKY;
    }

    /**
     * 任务启动时回调方法，需处理任务异常结束和重新开始的逻辑
     * 返回false说明工作已经在主线程同步完成。否则返回true并且在之后调用jobFinished表明工作结束。
     * @param params
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("KeepLive", "onStartJob");
        if(!ServiceUtils.isServiceRunning(DaemonService.class)){
            startService(this);
        }
        // Returning false marks the work as already done on the main thread, so no jobFinished
        // call is needed.
        return false;
    }

    /**
     * 任务停止时回调方法，需处理任务需要重新执行等逻辑
     * @param params
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("KeepLive", "onStopJob");
        // Restarts the service on stop only while KeepLiveTool.IsKeepLive is set; returning false
        // asks the scheduler not to retry this run.
        if(!ServiceUtils.isServiceRunning(DaemonService.class) && KeepLiveTool.IsKeepLive){
            startService(this);
        }
        return false;
    }

}
