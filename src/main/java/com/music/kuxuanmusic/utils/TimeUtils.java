/*
 * Converts a minutes:seconds string to milliseconds, returning 0 for input without a colon or with
 * a part that does not parse.
 */
package com.music.kuxuanmusic.utils;

public class TimeUtils {

    public static long timeToMillisecond(String time) {
        long result = 0;
        // 时间字符串(例:00:08)，其他格式返回0
        if (time.indexOf(":") != -1) {
            String[] duration = time.split(":");
            try {
                // e.g. "03:25" gives (3*60+25)*1000 = 205000. Only the first two fields are used,
                // so "1:02:03" gives 62000. "5:" splits into one field, and the index error is
                // caught, giving 0.
                result =
                        (Integer.parseInt(duration[0]) * 60 + Integer
                                .parseInt(duration[1])) * 1000;
            } catch (Exception e) {
                // 格式错误时返回0
            }
        }
        return result;
    }
}
