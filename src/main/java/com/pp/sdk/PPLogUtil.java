/*
 * Wraps android.util.Log behind one static debug switch, off by default: info, debug and warning
 * calls print only after setIsdebug(true), while every error and Trace method prints regardless.
 * Methods without a tag argument use "pplog".
 */
package com.pp.sdk;

import android.util.Log;

/**
 * 统一管理log 迁移sdk的时候只需要修改统一的tag
 */
public class PPLogUtil {
    public static final String LOG_TAG="pplog";

    private static boolean debug;

    public static boolean isIsdebug() {
        return debug;
    }

    public static void setIsdebug(boolean isdebug) {
        debug = isdebug;
    }

    /**
     * A null message is logged as an empty string.
     */
    public static void i(String msg) {
        if(msg==null)
            msg="";
        if (debug) {
                Log.i(LOG_TAG, msg);
        }

    }
    /**
     * Unlike i(String), this overload does not replace a null message.
     */
    public static void i(String tag ,String msg) {

        if (debug) {
                Log.i(tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        if (debug) {
                Log.d(tag, msg);
        }
    }

    /**
     * error 不受调试开关控制，始终输出
     */
    public static void e(String msg) {
        if(msg==null)
            msg="";
        Log.e(LOG_TAG,msg );
    }

    public static void d(String msg) {

        if(msg==null)
            msg="";
        if (debug) {
            Log.d(LOG_TAG, msg);
        }

    }

    public static void w(String msg){
        if(debug)
        Log.w(LOG_TAG,msg);
    }

    public static void e(String tag ,String msg) {
            Log.e(tag, msg == null ? "" : msg);
    }

    /**
     * Logs the message, then one line per stack frame as class, method and line number; the
     * throwable's own message and cause are not printed.
     */
    public static void e(String tag ,String msg,Throwable throwable) {
            Log.e(tag, msg);
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {

            Log.e(tag, stackTraceElement.getClassName()+" "+stackTraceElement.getMethodName()+","+stackTraceElement.getLineNumber());
            }

    }

    /**
     * Prints a stack supplied by the caller, such as Thread.currentThread().getStackTrace(), under
     * the default tag with dash-separated frames.
     */
    public static void Trace(String msg, StackTraceElement[] stackTraceElements) {
        Log.e(LOG_TAG, msg);
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            Log.e(LOG_TAG, stackTraceElement.getClassName() + "-" + stackTraceElement.getMethodName() + "-" + stackTraceElement.getLineNumber());
        }
    }


    /**
     * Goes through e(String), so a null exception message becomes an empty line before the frames.
     */
    public static void Trace(Exception ex) {

            e(ex.getMessage());
            StackTraceElement[] stackTraceElements = ex.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                Log.e(LOG_TAG, stackTraceElement.getClassName()+" "+stackTraceElement.getMethodName()+","+stackTraceElement.getLineNumber());
            }

    }

}
