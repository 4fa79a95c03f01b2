/*
 * Holds the integer function codes for BLE frames and turns a code back into its constant name for
 * logging. The send-side codes are small values, and the receive-side dp and time codes sit at
 * 0x8001 and above.
 */
package com.tuya.smart.common;

public class BleFunctionCodes {

    public static final int FUN_SENDER_DEVICE_INFO = 0X00;
    public static final int FUN_SENDER_PAIR = 0X01;
    public static final int FUN_SENDER_DPS = 0X02;
    public static final int FUN_SENDER_DEVICE_STATUS = 0X03;
    public static final int FUN_SENDER_UNBIND = 0X05;
    public static final int FUN_SENDER_DEVICE_RESET = 0X06;

    public static final int FUN_SENDER_WIFI_INFO = 0X21;
    public static final int FUN_RECEIVE_CONFIG_RESULT = 0X22;
    /**
     * FUN_CODE_37 and FUN_CODE_35 have no case in functionCodeToName, so they log as unknown, e.g.
     * 0X25 gives "unknown code = 37".
     */
    public static final int FUN_CODE_37 = 0X25;
    public static final int FUN_CODE_35 = 0X23;

    public static final int FUN_SENDER_OTA_START = 0X0C;
    public static final int FUN_SENDER_OTA_FILE = 0X0D;
    public static final int FUN_RECEIVE_DP = 0X8001;
    public static final int FUN_SENDER_OTA_UPGRADE = 0X0F;
    public static final int FUN_SENDER_OTA_OVER = 0X10;
    public static final int FUN_SENDER_OTA_OFFSET = 0x0E;


    public static final int FUN_RECEIVE_TIME_DP = 0X8003;
    public static final int FUN_RECEIVE_TIME1_REQ = 0X8011;
    public static final int FUN_RECEIVE_TIME2_REQ = 0X8012;
    public static final int FUN_SENDER_FORCE_UNBIND = 0X14;


    /**
     * These aliases reuse the values 0X02 and 0X00, so the switch cannot list them as separate
     * cases and they resolve to FUN_SENDER_DPS and FUN_SENDER_DEVICE_INFO.
     */
    public static final int FUN_SENDER_DPS_ALIAS = 0X02;
    public static final int FUN_SENDER_DEVICE_INFO_ALIAS = 0X00;

    /**
     * Returns the name of the constant whose value matches; the int is appended in decimal, so an
     * unlisted code such as 0X8002 yields "unknown code = 32770".
     */
    public static String functionCodeToName(int code) {
        switch (code) {
            case FUN_SENDER_DEVICE_INFO:
                return "FUN_SENDER_DEVICE_INFO";
            case FUN_SENDER_PAIR:
                return "FUN_SENDER_PAIR";
            case FUN_SENDER_DPS:
                return "FUN_SENDER_DPS";
            case FUN_SENDER_DEVICE_STATUS:
                return "FUN_SENDER_DEVICE_STATUS";
            case FUN_SENDER_UNBIND:
                return "FUN_SENDER_UNBIND";
            case FUN_SENDER_DEVICE_RESET:
                return "FUN_SENDER_DEVICE_RESET";

            case FUN_SENDER_WIFI_INFO:
                return "FUN_SENDER_WIFI_INFO";
            case FUN_RECEIVE_CONFIG_RESULT:
                return "FUN_RECEIVE_CONFIG_RESULT";

            case FUN_SENDER_OTA_START:
                return "FUN_SENDER_OTA_START";
            case FUN_SENDER_OTA_FILE:
                return "FUN_SENDER_OTA_FILE";
            case FUN_SENDER_OTA_UPGRADE:
                return "FUN_SENDER_OTA_UPGRADE";
            case FUN_SENDER_OTA_OFFSET:
                return "FUN_SENDER_OTA_OFFSET";
            case FUN_SENDER_OTA_OVER:
                return "FUN_SENDER_OTA_OVER";
            case FUN_SENDER_FORCE_UNBIND:
                return "FUN_SENDER_FORCE_UNBIND";
            case FUN_RECEIVE_DP:
                return "FUN_RECEIVE_DP";


            case FUN_RECEIVE_TIME1_REQ:
                return "FUN_RECEIVE_TIME1_REQ";
            case FUN_RECEIVE_TIME2_REQ:
                return "FUN_RECEIVE_TIME2_REQ";

            case FUN_RECEIVE_TIME_DP:
                return "FUN_RECEIVE_TIME_DP";
            default:
                return "unknown code = " + code;
        }

    }
}
