/*
 * Thin static wrapper over Android's Log that writes under a fixed default tag or a caller-given
 * tag. A shared debug switch gates the info and warning calls and the two-argument d. The error
 * calls and the one-argument d always log, and Trace and the three-argument e write one error line
 * per stack frame.
 */
package com.weltanex.bqxcomm;

import android.util.Log;

public class BqxLog {

    public static final String LOG_TAG = "bqxlog";
    /**
     * Starts false, so i, w and d(tag, info) stay silent until setIsdebug(true) is called.
     */
    private static boolean debug= false;
    public static boolean isIsdebug() {
        return debug;
    }

    public static void setIsdebug(boolean isdebug) {
        BqxLog.debug = isdebug;
    }
    public static void d(String info) {
        // Null becomes empty text before logging, so Log always receives a non-null message.
        if (null == info) {
            info = "";
        }
        Log.d(LOG_TAG,info);
    }

    public static void d(String tag, String info) {

        if (debug) {
            Log.d(tag, info);
        }
    }

    public static void e(String info) {
        if (null == info) {
            info = "";
        }

        Log.e(LOG_TAG, info);
    }

    public static void e(String tag, String error) {
        Log.e(tag, error);
    }

    public static void i(String info) {
        if (null == info) {
            info = "";
        }
        if (debug) {
            Log.i(LOG_TAG, info);
        }
    }

    public static void i(String tag, String info) {
        if (debug) {
            Log.i(tag, info);
        }
    }



    public static void w(String info) {
        if (debug) {
            Log.w(LOG_TAG, info);
        }
    }
    public static void e(String tag, String error,Throwable tr) {
        Log.e(tag, error);
        // Each frame is written as its class, method and line number under the same tag as the
        // message.
        for (StackTraceElement te: tr.getStackTrace()
        ) {
            Log.e(tag, te.getClassName()+" "+te.getMethodName()+","+te.getLineNumber());
        }
    }
    public static void Trace(Exception ex){
        e(ex.getMessage());
        for (StackTraceElement te: ex.getStackTrace()
        ) {
            Log.e(LOG_TAG, te.getClassName()+" "+te.getMethodName()+","+te.getLineNumber());
        }
    }
    public static void Trace(String error,StackTraceElement[] stacks){
        Log.e(LOG_TAG, error);
        for (StackTraceElement te: stacks
        ) {
            Log.e(LOG_TAG, te.getClassName()+"-"+te.getMethodName()+"-"+te.getLineNumber());
        }
    }
}
