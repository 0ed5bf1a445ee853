/*
 * Writes log lines to daily files on external storage from one background thread. init creates and
 * starts that thread only when the app holds WRITE_EXTERNAL_STORAGE; until then the static writer
 * is null and every logging call is ignored. Each call formats its text on the caller's thread and
 * posts it, with a level number, to a Handler on the writer thread. That Handler picks the file by
 * level and appends the text, so file writes happen one at a time in posting order.
 */
package com.dorrafen.base.app.log;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;

/**
 * 负责在本地进行日志记录，其他组件可以使用本类提供的方法进行日志记录。
 *
 *
 */
public final class LogWriter {
    /**
     * Shared by all static methods; null until init succeeds.
     */
    private static WriterThread writer = null;

    private LogWriter() {

    }

    /**
     * 初始化。该方法必须在使用LogWriter之前调用。
     *
     * @param context 不能为null
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        }

        // Once a writer exists, a later init does nothing. If permission was missing, calling init
        // again after it is granted can still start one.
        if (writer == null) {
            // 检查写入sdcard权限
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) != PackageManager.PERMISSION_GRANTED){
                return;
            }

            // Logs go under Android/data/<package>/yj/logs/ on external storage.
            File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/yj/logs/");
            DailyLogFile logFile = new DailyLogFile(dir);
            writer = new WriterThread(logFile);
            writer.start();
        }
    }

    /**
     * DEBUG级别的日志保存。
     *
     * @param tag ：不能为null
     * @param msg
     */
    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    /**
     * DEBUG 级别的日志保存。
     *
     * @param tag ：不能为null
     * @param msg
     * @param tr
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (writer != null) {
            // 1, 3 and 4 are the only levels LogWriter sends; WriteHandler maps them to the debug,
            // warn and error files.
            writer.enqueue(1, tag, msg, tr);
        }
    }

    /**
     * WARN 级别的日志保存
     *
     * @param tag ：不能为null
     * @param msg
     * @param tr
     */
    public static void warn(String tag, String msg, Throwable tr) {
        if (writer != null) {
            writer.enqueue(3, tag, msg, tr);
        }
    }

    /**
     * ERROR 级别的日志保存
     *
     * @param tag ：不能为null
     * @param msg
     * @param tr
     */
    public static void error(String tag, String msg, Throwable tr) {
        if (writer != null) {
            writer.enqueue(4, tag, msg, tr);
        }
    }

    private static class WriterThread extends Thread {
        private DailyLogFile writer;
        private Handler handler;

        public WriterThread(DailyLogFile writer){
            this.writer = writer;
        }

        public void enqueue(int level, String tag, String msg, Throwable tr){
            // handler is assigned in run() on the writer thread. A call that arrives before that
            // thread reaches the assignment waits for it.
            synchronized (this) {
                while (handler == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // If the thread is interrupted while waiting, the interrupt flag is
                        // restored and this message is dropped.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            // Example: tag Net and msg timeout give Net, a tab, then timeout. With a throwable, a
            // line holding its toString follows, then one tab-indented "at" line per stack frame.
            sb.append(tag).append('\t').append(msg);

            if (tr != null){
                StackTraceElement[] elements = tr.getStackTrace();
                sb.append('\n').append(tr.toString());
                for (StackTraceElement element: elements) {
                    sb.append("\n\tat ").append(element.toString());
                }
            }

            Message message = new Message();
            message.arg1 = level;
            message.obj = sb.toString();
            // The Message goes to the writer thread's queue; the file is chosen and written only
            // there.
            handler.sendMessage(message);
        }

        @Override
        public void run() {
            // The Looper must be prepared before the Handler is built on it. Setting handler
            // inside synchronized and then notifying wakes any enqueue calls waiting for it.
            Looper.prepare();
            synchronized (this) {
                this.handler = new WriteHandler(Looper.myLooper(), writer);
                notifyAll();
            }
            Looper.loop();
        }
    }

    private static class WriteHandler extends Handler {
        private DailyLogFile writer;

        public WriteHandler(Looper looper, DailyLogFile writer){
            super(looper);
            this.writer = writer;
        }

        @Override
        public void handleMessage(Message msg) {
            File logFile = null;
            try {
                // An unknown level number leaves logFile null, and an IOException from getLogFile
                // also leaves it null; in both cases the message is dropped.
                switch (msg.arg1) {
                    case 0:
                        logFile = writer.getLogFile("verbose");
                        break;
                    case 1:
                        logFile = writer.getLogFile("debug");
                        break;
                    case 2:
                        logFile = writer.getLogFile("info");
                        break;
                    case 3:
                        logFile = writer.getLogFile("warn");
                        break;
                    case 4:
                        logFile = writer.getLogFile("error");
                        break;
                    case 5:
                        logFile = writer.getLogFile("fatal");
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (logFile != null){
                writer.append(logFile, msg.obj.toString());
            }
        }
    }
}
