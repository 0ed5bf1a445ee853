/*
 * Static logging front end that sends each allowed message to both Logcat and LogWriter's files,
 * filtered by one global level.
 */
package com.dorrafen.base.app.log;

import android.content.Context;
import android.util.Log;

/**
 * APP日志属性
 *
 *
 */
public class Logger {
    /**
     * A call passes only when level is below its number: debug 1, warn 3, error 4. Example:
     * setLevel(3) silences debug and warn but keeps error; the default 0 passes all three.
     */
    private static int level = 0;

    private Logger(){
    }

    public static void setLevel(int l){
        level = l;
    }

    public static void init(Context context){
        LogWriter.init(context);
    }

    public static void debug(String tag, String msg){
        if(level < 1){
            Log.d(tag, msg);
            LogWriter.debug(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr){
        if(level < 1){
            Log.d(tag, msg, tr);
            LogWriter.debug(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg, Throwable tr){
        if(level < 3){
            Log.w(tag, msg, tr);
            LogWriter.warn(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg, Throwable tr){
        if(level < 4){
            Log.e(tag, msg, tr);
            LogWriter.error(tag, msg, tr);
        }
    }
}
