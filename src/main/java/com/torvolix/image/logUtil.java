/*
 * Thin wrappers over android.util.Log at five levels, each forwarding TAG and MSG only when the
 * static DEBUG flag equals 1.
 */
package com.torvolix.image;

import android.util.Log;

/**
 * 日志
 */
public class logUtil {
    /**
     * At 0, as set here, every method is a no-op. Any value other than 1 also suppresses output,
     * since each switch has only case 1.
     */
    private static int DEBUG = 0; //0 Log关闭，1 Log开启

    public static void d(String TAG, String MSG) {
        switch (DEBUG) {
            case 1:
                Log.d(TAG, MSG);
                break;
        }
    }

    public static void e(String TAG, String MSG) {
        switch (DEBUG) {
            case 1:
                Log.e(TAG, MSG);
                break;
        }
    }

    public static void i(String TAG, String MSG) {
        switch (DEBUG) {
            case 1:
                Log.i(TAG, MSG);
                break;
        }
    }

    public static void v(String TAG, String MSG) {
        switch (DEBUG) {
            case 1:
                Log.v(TAG, MSG);
                break;
        }
    }

    public static void w(String TAG, String MSG) {
        switch (DEBUG) {
            case 1:
                Log.w(TAG, MSG);
                break;
        }
    }

}
