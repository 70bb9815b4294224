/*
 * Holds app-wide build constants and a mutable CURRENT_STATUS that the two static checks read on
 * every call, so reassigning it at run time changes their answers.
 */
package com.torvolix.model;

public class appBuildConfig {
    public static final int PERMISSION_VALUE_1 = 1;
    public static final int PERMISSION_VALUE_2 = 2;
    public static final int PERMISSION_VALUE_3 = 3;

    /**
     * app开发的当前状态
     */
    public static DevelopStatus CURRENT_STATUS = DevelopStatus.DEBUG;

    public enum DevelopStatus {
        DEVELOP, DEBUG, RELEASE
    }

    /**
     * 默认的日志tag
     */
    public static  String DEFAULT_TAG = "frame";
    /**
     * 数据库名
     */
    public static final String DBNAME = "frame.db";
    /**
     * SP配置文件的名字
     */
    public static final String SPNAME = "meetingassistant";
    /**
     * 手势配置的key
     */
    public static final String GESTURE_CONFIG = "gestureconfig";

    /**
     * text size值保存的key
     */
    public static final String TEXT_SIZE_KEY = "text_size";


    /**
     * 获取当前app是否是正在开发阶段
     */
    public static boolean isCoding() {
        // True only for DEVELOP; DEBUG, the starting value, makes this return false.
        return CURRENT_STATUS == DevelopStatus.DEVELOP;
    }

    /**
     * 获取当前是否将日志写入到文件中
     */
    public static boolean isWriteCrashLogToFile() {
        // The exact complement of isCoding: with the default DEBUG this returns true, and it also
        // returns true for RELEASE.
        return CURRENT_STATUS != DevelopStatus.DEVELOP;
    }


}
