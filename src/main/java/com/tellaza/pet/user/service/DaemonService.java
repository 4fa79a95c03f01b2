/*
 * Runs a foreground service that plays a raw audio clip at zero volume while the screen is off and
 * pauses it while the screen is on. Screen state flows from the system to OnePixelReceiver, which
 * rebroadcasts it, then to the inner ScreenStateReceiver, which sets isPause and starts or pauses
 * the player. The player, both receivers and the foreground notification are set up in
 * onStartCommand, and onDestroy unregisters the receivers.
 */
package com.tellaza.pet.user.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tellaza.pet.user.R;
import com.tellaza.pet.user.receiver.OnePixelReceiver;
import com.tellaza.pet.user.tool.NotificationUtils;

public class DaemonService extends Service {
    private MediaPlayer mediaPlayer;
    private ScreenStateReceiver screenStateReceiver;
    /**
     * True while the screen is on; the completion listener replays the clip only when it is false.
     */
    private  boolean isPause = true;
    private OnePixelReceiver mOnePxReceiver;
    private Handler handler;
    public DaemonService() {

    }

    /**
     * Both helpers do nothing when the player failed to be created, and they skip calls that would
     * repeat the current state.
     */
    private void pause() {
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void play() {
        if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Seeds isPause from the real screen state, since no screen broadcast arrives until the
        // screen next changes.
        isPause = pm.isScreenOn();
        if(handler == null){
            handler = new Handler();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("KeepLive", "onStartCommand");
        // The player is created once per service instance; create returns null if the clip cannot
        // be loaded, and then no audio is played at all.
        if(mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(this,R.raw.novioce);
            if(mediaPlayer != null){
                mediaPlayer.setVolume(0f,0f);
                // Restarting on completion acts as a loop that runs only while the screen is off.
                mediaPlayer.setOnCompletionListener(mp -> {
                    if(!isPause) {
                        play();
                    }
                });
                // Returning false lets the player go on to call the completion listener after an
                // error, which restarts playback if the screen is off.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> false);
                // Playback starts right after creation, whatever the screen state, until the next
                // screen broadcast pauses it.
                play();
            }
        }
        if(mOnePxReceiver == null){
            mOnePxReceiver = new OnePixelReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off are only delivered to receivers registered at run time, so the relay
        // has to be registered here and not in the manifest.
        registerReceiver(mOnePxReceiver, filter);


        if(screenStateReceiver == null){
            screenStateReceiver = new ScreenStateReceiver();
        }
        IntentFilter filters = new IntentFilter();
        filters.addAction("_ACTION_SCREEN_OFF");
        filters.addAction("_ACTION_SCREEN_ON");
        // Receives the relayed actions and drives the player.
        registerReceiver(screenStateReceiver, filters);

        Intent notificationIntent = new Intent();
        Notification notification = NotificationUtils.createNotification(this,
                getString(R.string.app_name),
                getString(R.string.common_running),
                R.mipmap.ic_launcher,
                notificationIntent);
        // The same notification id is used by KeepLiveJobService, so both show a single
        // notification.
        startForeground(13691, notification);
        // Asks the system to recreate the service after it is killed, calling onStartCommand again
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("KeepLive", "onDestroy");
        // unregisterReceiver throws if a receiver was never registered, for example when
        // onStartCommand never ran; the catch lets destruction finish.
        try {
            unregisterReceiver(mOnePxReceiver);
            unregisterReceiver(screenStateReceiver);
        }catch (Exception ignored){

        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * An inner class so it can reach isPause and the player helpers of the running service.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("_ACTION_SCREEN_OFF",intent.getAction())) {
                isPause = false;
                play();
            } else if (TextUtils.equals("_ACTION_SCREEN_ON",intent.getAction()) ) {
                isPause = true;
                pause();
            }
        }
    }


}
