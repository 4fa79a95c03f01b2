/*
 * Defines the int event and error codes reported during BLE pairing, connection, BZS OTA and Wi-Fi
 * configuration, and turns them into strings in three ways. getErrorMessage gives a readable name.
 * getErrorMessageWithHint adds advice to that name for two codes. getProtocolCode gives the short
 * numeric strings used for reporting. The codes fall in groups: 1, the 100s for pairing, 200–208
 * for connection, 300–307 for BZS, and 400–414 for Wi-Fi and step codes. Nothing here holds state,
 * so every method's result depends only on its argument.
 */
package com.tuya.smart.common;

/**
 * Every int code appears as a case label in the switches below. Two constants with the same value
 * used in one switch would stop the class compiling, so a new code needs a value no other constant
 * uses.
 */
public class BleErrorCodes {


    /**
     * App 关闭了
     */
    public static final int DESTROY = 1;



    /**
     * 当设备的相关信息获取失败了
     */
    public static final int DEVICE_INFO_GET_ERROR = 101;

    /**
     * 当设备的相关信息获取成功了之后
     */
    public static final int DEVICE_INFO_GET_SUCCESS = 102;

    /**
     * 当注册服务失败之后
     */
    public static final int SERVER_REGISTER_ERROR = 103;


    /**
     * 当服务注册成功之后
     */
    public static final int SERVER_REGISTER_SUCCESS = 104;

    /**
     * 当服务激活失败之后
     */
    public static final int SERVER_ACTIVE_ERROR = 105;

    /**
     * 当服务激活成功之后
     */
    public static final int SERVER_ACTIVE_SUCCESS = 106;

    /**
     * 当激活服务设备连接失败失败了之后或激活成功了然后配网失败
     */
    public static final int DEVICE_PAIR_ERROR = 107;
    /**
     * 当认证密钥错误之后
     */
    public static final int ERROR_AUTH_KEY = 110;
    /**
     * 当绑定激活成功之后
     */
    public static final int DEVICE_PAIR_SUCCESS = 108;
    /**
     * 总的配网超时
     */
    public static final int TIME_OUT = 111;
    /**
     * 当解绑成功之后
     */
    public static final int UNBIND_SUCCESS = 112;


    /**
     * 当准备好配网之后
     */
    public static final int READY_FOR_PAIR = 117;



    /**
     * 当用户取消配网之后
     */
    public static final int CANCEL = 113;


    /**
     * 当服务判断已经是绑定状态之后
     */
    public static final int SERVER_ALREADY_BIND = 114;

    /**
     * 当设备重置密码失败之后
     */
    public static final int DEVICE_RESET_PWD_ERROR = 115;


    /**
     * 当服务器获取设备详情失败
     */
    public static final int SERVER_DEVICE_DETAIL_ERROR = 116;

    /**
     * 当获取设备相关的信息超时之后
     */
    public static final int DEVICE_INFO_TIMEOUT = 121;

    /**
     * 当前的设备没有被获取到
     */
    public static final int DEVICE_NOT_FOUND = 120;

    /**
     * 当前连接错误了的标识
     */
    public static final int CONNECT_ERROR_STAT = 200;

    /**
     * 当前连接服务错误
     */
    public static final int CONNECT_ERROR_DISCOVER_SERVICE = 201;

    /**
     * 当前的连接通知错误
     */
    public static final int CONNECT_ERROR_NOTIFY = 203;

    /**
     * 当前正在发现服务
     */
    public static final int CONNECT_DISCOVER_SERVICE = 202;

    /**
     * 当前的连接通知有配置成功
     */
    public static final int CONNECT_NOTIFY_ONE = 204;

    /**
     * 当前的配置通知有两个配置成功了
     */
    public static final int CONNECT_NOTIFY_TWO = 205;

    /**
     * 连接的时候如果遇到第一次连接就出错了通知
     */
    public static final int CONNECT_DIRECTLY_ERROR = 206;

    /**
     * 当连接的时候遇到连接上了但是被断开了
     */
    public static final int CONNECT_TAKE_DISCONNECT = 207;


    /**
     * 当连接通畅之后遇到了自动断开连接的时候
     */
    public static final int CONNECT_AUTO_DISCONNECT = 208;

    /**
     * 当 dps 变更的时候将无法控制的情况上报出来
     */
    public static final int BZS_DPS_UPDATE = 300;


    /**
     * 当进入升级页面开始之后
     */
    public static final int BZS_OTA_START = 301;


    /**
     * 当检测到所以开始准备升级包的时候
     */
    public static final int BZS_OTA_FILE_READY = 302;


    /**
     * 当检测到所以开始准备升级包失败的时候
     */
    public static final int BZS_OTA_FILE_FAIL = 303;


    /**
     * 当升级失败的时候
     */
    public static final int BZS_OTA_UPGRADE_FAIL = 304;

    /**
     * 当升级成功的时候
     */
    public static final int BZS_OTA_UPGRADE_SUCCESS = 305;

    /**
     * 当发送的升级包进度过来之后
     */
    public static final int BZS_OTA_UPGRADE_PERCENT = 306;

    /**
     * 当升级超时的时候
     */
    public static final int BZS_OTA_TIMEOUT = 307;


    /**
     * 当参数不正确的时候
     */
    public static final int WIFI_PARAM_ERROR = 400;
    /**
     * 当WiFi信息发送成功之后
     */
    public static final int WIFI_CONFIG_INFO_SENDER_SUCCESS = 401;

    /**
     * 当WiFi信息发送失败之后
     */
    public static final int WIFI_CONFIG_INFO_SENDER_FAIL = 402;

    /**
     * 当检查WiFi配置结果的时候
     */
    public static final int WIFI_CONFIG_CHECK_RESULT = 403;


    /**
     * 当WiFi配置结果检查成功之后
     */
    public static final int WIFI_CONFIG_CHECK_RESULT_SUCCESS = 405;

    /**
     * 当WiFi配置token配置过期之后
     */
    public static final int WIFI_CONFIG_CHECK_TOKEN_EXPIRE = 406;

    /**
     * 当WiFi设备联网成功之后
     */
    public static final int WIFI_CONFIG_CONNECT_SUCCESS = 407;
    /**
     * 当成功进入到第二步的配网阶段
     */
    public static final int SECOND_STEP = 410;
    /**
     * 当成功进入到第一部的配网阶段
     */
    public static final int FIRST_STEP = 409;
    /**
     * 当成功进入到第三步的配网阶段
     */
    public static final int THIRD_STEP = 411;
    /**
     * 当成功进入到第四步的配网阶段
     */
    public static final int FOURTH_STEP = 412;


    /**
     * FIFTH_STEP and SIXTH_STEP continue the step series after FOURTH_STEP (412). Neither has a
     * case in getErrorMessage, so getErrorMessage(413) returns "unknown 413", while
     * getProtocolCode(413) returns "5".
     */
    public static final int FIFTH_STEP = 413;


    public static final int SIXTH_STEP = 414;
    /**
     * 具体的相关配置
     */

    private static final String CODE_STR_1 = "1";
    /**
     * The single-digit strings are reported only for the step codes, in order: FIRST_STEP (409)
     * gives "1", and so on up to SIXTH_STEP (414), which gives "6".
     */
    private static final String CODE_STR_2 = "2";
    private static final String CODE_STR_3 = "3";
    private static final String CODE_STR_4 = "4";
    private static final String CODE_STR_5 = "5";
    private static final String CODE_STR_6 = "6";
    private static final String CODE_STR_100 = "100";//app主动取消配网流程
    /**
     * The number in a CODE_STR_ name matches the string it holds, not the int code it is returned
     * for. CODE_STR_113 is returned for SERVER_ALREADY_BIND (114), while CANCEL (113) returns
     * CODE_STR_100.
     */
    private static final String CODE_STR_113 = "113";

    /**
     * Another example of the offset: CODE_STR_105 is returned for DEVICE_PAIR_ERROR (107) and
     * DEVICE_RESET_PWD_ERROR (115), not for SERVER_ACTIVE_ERROR (105), which returns "112".
     */
    private static final String CODE_STR_105 = "105";
    private static final String CODE_STR_102 = "102";
    private static final String CODE_STR_101 = "101";
    private static final String CODE_STR_103 = "103";
    private static final String CODE_STR_104 = "104";
    private static final String CODE_STR_107 = "107";
    private static final String CODE_STR_106 = "106";
    private static final String CODE_STR_108 = "108";
    private static final String CODE_STR_109 = "109";
    private static final String CODE_STR_111 = "111";
    private static final String CODE_STR_110 = "110";
    private static final String CODE_STR_112 = "112";
    private static final String CODE_STR_118 = "118";
    private static final String CODE_STR_115 = "115";
    private static final String CODE_STR_114 = "114";
    private static final String CODE_STR_116 = "116";
    private static final String CODE_STR_117 = "117";

    private static final String CODE_STR_120 = "120";
    private static final String CODE_STR_119 = "119";

    /**
     * 获取字符串的错误码注意去掉多余的一些相关的固定配置
     * @param errorCode
     * @return
     */
    public static String getErrorMessage(int errorCode) {

        // Each case returns a fixed name. The pairing codes in the 100s get a "CONFIG_" prefix,
        // and the connection, BZS and Wi-Fi codes return their constant name unchanged. Every
        // defined code has a case here except the step codes 409–414.
        switch (errorCode) {

            case DEVICE_INFO_GET_ERROR:
                return "CONFIG_DEVICE_INFO_GET_ERROR";

            case DEVICE_INFO_GET_SUCCESS:
                return "CONFIG_DEVICE_INFO_GET_SUCCESS";

            case SERVER_REGISTER_ERROR:
                return "CONFIG_SERVER_REGISTER_ERROR";

            case SERVER_REGISTER_SUCCESS:
                return "CONFIG_SERVER_REGISTER_SUCCESS";

            case SERVER_ACTIVE_ERROR:
                return "CONFIG_SERVER_ACTIVE_ERROR";

            case SERVER_ACTIVE_SUCCESS:
                return "CONFIG_SERVER_ACTIVE_SUCCESS";

            case DEVICE_PAIR_ERROR:
                return "CONFIG_DEVICE_PAIR_ERROR";

            case DEVICE_PAIR_SUCCESS:
                return "CONFIG_DEVICE_PAIR_SUCCESS";

            case DEVICE_RESET_PWD_ERROR:
                return "CONFIG_DEVICE_RESET_PWD_ERROR";

            case DEVICE_NOT_FOUND:
                return "CONFIG_DEVICE_NOT_FOUND";

            case TIME_OUT:
                return "CONFIG_TIME_OUT";
            case DEVICE_INFO_TIMEOUT:
                return "CONFIG_DEVICE_INFO_TIMEOUT";

            case UNBIND_SUCCESS:
                return "CONFIG_UNBIND_SUCCESS";

            case ERROR_AUTH_KEY:
                return "CONFIG_ERROR_AUTH_KEY";

            case SERVER_ALREADY_BIND:
                return "CONFIG_SERVER_ALREADY_BIND";

            case CANCEL:
                return "CONFIG_CANCEL";

            case SERVER_DEVICE_DETAIL_ERROR:
                return "CONFIG_SERVER_DEVICE_DETAIL_ERROR";

            case READY_FOR_PAIR:
                return "CONFIG_READY_FOR_PAIR";

            /**双模蓝牙的错误码*/
            case CONNECT_ERROR_STAT:
                return "CONNECT_ERROR_STAT";

            case CONNECT_ERROR_DISCOVER_SERVICE:
                return "CONNECT_ERROR_DISCOVER_SERVICE";

            case CONNECT_DISCOVER_SERVICE:
                return "CONNECT_DISCOVER_SERVICE";

            case CONNECT_ERROR_NOTIFY:
                return "CONNECT_ERROR_NOTIFY";

            case CONNECT_NOTIFY_ONE:
                return "CONNECT_NOTIFY_ONE";

            case CONNECT_NOTIFY_TWO:
                return "CONNECT_NOTIFY_TWO";

            case CONNECT_DIRECTLY_ERROR:
                return "CONNECT_DIRECTLY_ERROR";

            case CONNECT_TAKE_DISCONNECT:
                return "CONNECT_TAKE_DISCONNECT";

            case CONNECT_AUTO_DISCONNECT:
                return "CONNECT_AUTO_DISCONNECT";

            case BZS_DPS_UPDATE:
                return "BZS_DPS_UPDATE";

            case BZS_OTA_START:
                return "BZS_OTA_START";

            case BZS_OTA_FILE_READY:
                return "BZS_OTA_FILE_READY";

            case BZS_OTA_FILE_FAIL:
                return "BZS_OTA_FILE_FAIL";

            case BZS_OTA_UPGRADE_FAIL:
                return "BZS_OTA_UPGRADE_FAIL";

            case BZS_OTA_UPGRADE_SUCCESS:
                return "BZS_OTA_UPGRADE_SUCCESS";

            case BZS_OTA_UPGRADE_PERCENT:
                return "BZS_OTA_UPGRADE_PERCENT";

            case BZS_OTA_TIMEOUT:
                return "BZS_OTA_TIMEOUT";

            // DESTROY is the only code whose text differs from its constant name by a suffix,
            // "_CALLED", rather than by a prefix. Where the case sits in the switch does not
            // affect the result.
            case DESTROY:
                return "DESTROY_CALLED";

            case WIFI_PARAM_ERROR:
                return "WIFI_PARAM_ERROR";

            case WIFI_CONFIG_INFO_SENDER_SUCCESS:
                return "WIFI_CONFIG_INFO_SENDER_SUCCESS";

            case WIFI_CONFIG_INFO_SENDER_FAIL:
                return "WIFI_CONFIG_INFO_SENDER_FAIL";

            case WIFI_CONFIG_CHECK_RESULT:
                return "WIFI_CONFIG_CHECK_RESULT";

            case WIFI_CONFIG_CHECK_RESULT_SUCCESS:
                return "WIFI_CONFIG_CHECK_RESULT_SUCCESS";

            case WIFI_CONFIG_CHECK_TOKEN_EXPIRE:
                return "WIFI_CONFIG_CHECK_TOKEN_EXPIRE";

            case WIFI_CONFIG_CONNECT_SUCCESS:
                return "WIFI_CONFIG_CONNECT_SUCCESS";

            default:
                // Any value without a case, including the step codes, gives "unknown " plus the
                // number, for example 999 gives "unknown 999". The method never returns null.
                return "unknown " + errorCode;
        }
    }



    /**
     * 获取字符串的错误码注意去掉多余的一些相关的固定配置
     * @param errorCode
     * @return
     */
    public static String getErrorMessageWithHint(int errorCode) {

        // Only DEVICE_NOT_FOUND and CONNECT_AUTO_DISCONNECT get extra text. Every other code,
        // unknown ones included, gets exactly getErrorMessage's result. For example, 120 gives
        // "CONFIG_DEVICE_NOT_FOUND you need request scan before config,or uuid is wrong".
        switch (errorCode) {

            case DEVICE_NOT_FOUND:
                return getErrorMessage(errorCode)+" you need request scan before config,or uuid is wrong";

            case CONNECT_AUTO_DISCONNECT:
                return getErrorMessage(errorCode)+" auto disconnect";

            default:
                return getErrorMessage(errorCode);
        }
    }

    //将错误码转换为上报用的字符串码
    public static String getProtocolCode(int errorCode){

        // The mapping is a fixed table, not arithmetic, and some codes share a string:
        // SERVER_REGISTER_ERROR and DESTROY both give "111", and CONNECT_ERROR_STAT and
        // CONNECT_AUTO_DISCONNECT both give "101", so a report cannot tell those pairs apart.
        // Success and progress codes have no case, apart from the step codes.
        switch (errorCode){

            case BleErrorCodes.CANCEL:
                return CODE_STR_100;
            case BleErrorCodes.SERVER_ALREADY_BIND:
                return CODE_STR_113;

            case BleErrorCodes.FIFTH_STEP:
                return CODE_STR_5;
            case BleErrorCodes.SIXTH_STEP:
                return CODE_STR_6;

            case BleErrorCodes.SERVER_DEVICE_DETAIL_ERROR:
                return CODE_STR_115;
            case BleErrorCodes.SERVER_ACTIVE_ERROR://当激活错误的时候
                return CODE_STR_112;

            case BleErrorCodes.ERROR_AUTH_KEY:
                return CODE_STR_109;

            case BleErrorCodes.THIRD_STEP:
                return CODE_STR_3;

            case BleErrorCodes.SERVER_REGISTER_ERROR:
            // This is a fall-through: DESTROY (1) shares the case with SERVER_REGISTER_ERROR
            // (103), so closing the app is reported as "111".
            case BleErrorCodes.DESTROY:
                return CODE_STR_111;

            // DEVICE_PAIR_ERROR (107) and DEVICE_RESET_PWD_ERROR (115) fall through to the same
            // "105".
            case BleErrorCodes.DEVICE_PAIR_ERROR:
            case BleErrorCodes.DEVICE_RESET_PWD_ERROR:
                return CODE_STR_105;

            case BleErrorCodes.WIFI_CONFIG_CHECK_TOKEN_EXPIRE:
                return CODE_STR_108;

            case BleErrorCodes.CONNECT_ERROR_NOTIFY:
                return CODE_STR_103;

            case BleErrorCodes.TIME_OUT:
                return CODE_STR_106;

            case BleErrorCodes.FIRST_STEP:
                return CODE_STR_1;

            case BleErrorCodes.SECOND_STEP:
                return CODE_STR_2;

            case BleErrorCodes.FOURTH_STEP:
                return CODE_STR_4;

            case BleErrorCodes.DEVICE_NOT_FOUND:
                return  CODE_STR_110;

            case BleErrorCodes.WIFI_PARAM_ERROR:
                return  CODE_STR_119;

            case BleErrorCodes.CONNECT_ERROR_DISCOVER_SERVICE:
                return  CODE_STR_102;

            // A failed connect state and an automatic disconnect after a working connection are
            // both reported as "101", while CONNECT_TAKE_DISCONNECT gets its own "114".
            case BleErrorCodes.CONNECT_ERROR_STAT:
            case BleErrorCodes.CONNECT_AUTO_DISCONNECT:
                return  CODE_STR_101;

            case BleErrorCodes.CONNECT_TAKE_DISCONNECT:
                return  CODE_STR_114;

            case BleErrorCodes.WIFI_CONFIG_INFO_SENDER_FAIL:
                return  CODE_STR_107;

            case BleErrorCodes.DEVICE_INFO_TIMEOUT:
                return  CODE_STR_120;

            case BleErrorCodes.DEVICE_INFO_GET_ERROR:
                return  CODE_STR_104;

            case BleErrorCodes.BZS_OTA_TIMEOUT:
                return CODE_STR_118;

            case BleErrorCodes.BZS_OTA_UPGRADE_FAIL:
                return CODE_STR_117;

        }
        // Codes without a case leave the switch and reach this line. The format uses brackets, so
        // 999 gives "unknown[999]" here but "unknown 999" from getErrorMessage, and callers that
        // compare strings must expect the right form.
        return "unknown["+errorCode+"]";
    }

}
