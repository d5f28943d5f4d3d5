/*
 * Logs under one tag with a debug switch. i, w and the two-argument d stay silent unless debug is
 * enabled, while every e overload, both Trace overloads and the one-argument d always write. The
 * Throwable overloads write each stack frame as a separate error line.
 */
package com.tms.tmslib;

import android.util.Log;

public class TmsLogUtil {
    public static final String LOG_TAG = "tms";
    private static boolean debugEnabled = false;
     
    /**
     * Expects a non-null exception; the message goes through e, so a null message becomes an empty
     * line.
     */
    public static void Trace(Exception ex){
      	 e(ex.getMessage());
      	  StackTraceElement[] stes = ex.getStackTrace();
      	  for (StackTraceElement ste : stes) {
      	  	 Log.e(LOG_TAG, ste.getClassName() +" "+ ste.getMethodName() + "," + ste.getLineNumber() );
      	  }
      }
    public static void Trace(String msg, StackTraceElement[] stes){
        Log.e(LOG_TAG, msg );
        for (StackTraceElement ste : stes) {
             Log.e(LOG_TAG, ste.getClassName() + "-" + ste.getMethodName() + "-" + ste.getLineNumber() );
        }
    }
    /**
     * ex is text appended after msg, and a null ex adds nothing; e itself must be non-null.
     */
    public static void e(String msg, String ex, Throwable e) {
        Log.e(LOG_TAG, msg + " " + (ex == null ? "" : ex));
        StackTraceElement[] stes = e.getStackTrace();
        for (StackTraceElement ste : stes) {
            Log.e(LOG_TAG, ste.getClassName() + " " + ste.getMethodName() + "," + ste.getLineNumber());
        }
    }

    public static boolean isIsdebug() {
        return debugEnabled;
    }

    public static void setIsdebug(boolean debug) {
        debugEnabled = debug;
    }
 
     /**
      * Null becomes the empty string so Log never receives a null message.
      */
     public static void i(String msg) {
         if (msg == null) {
             msg = "";
         }
         if (debugEnabled) {
             Log.i(LOG_TAG, msg);
         }
    }
     public static void e(String msg) {
         if (msg == null) {
            msg = "";
        }
         Log.e(LOG_TAG, msg);
    }
     public static void d(String msg) {
         if (msg == null) {
            msg = "";
        }
         Log.d(LOG_TAG, msg);
    }
     /**
      * Uses the caller's tag instead of LOG_TAG.
      */
     public static void d(String tagext,String msg) {
     if (debugEnabled) {
         Log.d(tagext, msg);
     }
    }
    public static void w(String msg) {
    	if (debugEnabled) {
            Log.w(LOG_TAG, msg);
    	}
   }
    public static void e(String tag,String msg) {
    	Log.e(tag, msg);
   }
    public static void i(String tag,String msg) {
    	if (debugEnabled) {
            Log.i(tag, msg);
    	}
   }

}
