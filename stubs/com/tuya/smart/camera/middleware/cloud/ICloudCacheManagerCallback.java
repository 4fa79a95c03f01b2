/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * Answers of CameraCloudSDK: service status, days and time pieces with recordings, and the
 * authority, secret and data tags a TYCloudCamera needs to play them.
 */
package com.tuya.smart.camera.middleware.cloud;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

public interface ICloudCacheManagerCallback {
    void getCloudStatusSuccess(int status);

    void getCloudDayList(List<CloudDayBean> days);

    void getTimePieceInfoByTimeSlice(List<TimePieceBean> pieces);

    void getMotionDetectionByTimeSlice(List<TimeRangeBean> ranges);

    void getAuthorityGet(String authorityJson);

    void getCloudSecret(String secret);

    void getCloudConfigDataTags(String tags);

    void onError(int errCode);
}
