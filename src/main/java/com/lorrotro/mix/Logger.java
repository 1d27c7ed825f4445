package com.lorrotro.mix;

import android.util.Log;

/**
 * @remark Log output of the http helpers. <br/>
 */
final class Logger {
    static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
