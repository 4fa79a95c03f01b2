/*
 * Stand-in for the vendor's IoT SDK (its cloud, pairing and cameras can't be had here).
 * The days of a month that have SD-card recordings ("07", "21", ...). The app fills it with Gson
 * from the JSON that ICameraP2P.queryRecordDaysByMonth answers with.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

import java.util.ArrayList;
import java.util.List;

public class MonthDays {
    private List<String> dataDays = new ArrayList<>();

    public List<String> getDataDays() {
        return dataDays;
    }
}
