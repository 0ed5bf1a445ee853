/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package com.dorrafen.quan.util;

public class TimeFormatUtil {

    public static String formatDuration(long time) {
        // Example: 65000 ms gives 65 s and so "01:05"; minutes never roll into hours, so 3725000
        // ms gives "62:05".
        int timeSec = (int) time / 1000;
        int minute = timeSec / 60;

        int sec = timeSec % 60;
        String dur;
        if (minute < 10) {
            if (sec < 10) {
                dur = "0" + minute + ":0" + sec;
            } else {
                dur = "0" + minute + ":" + sec;
            }
        } else {
            if (sec < 10) {
                dur = minute + ":0" + sec;
            } else {
                dur = minute + ":" + sec;
            }

        }
        return dur;
    }

}
