/*
 * Formats millisecond times as text with shared SimpleDateFormat instances. getTime locks the
 * formatter it is given while formatting, so threads that share a format take turns.
 */
package cn.talreno.network.util.androidCommonMaster;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * Each formatter takes the default locale and time zone in force when the class loads.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 与 DateUtil.DateToString 相同的日期格式，日志文件按它命名
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    protected TimeUtils() {
    }

    /**
     * 按格式把毫秒时间转为字符串（SimpleDateFormat 不是线程安全的，所以加锁）
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // The lock is the formatter object itself. Calls using the same format wait for each
        // other, while calls using different formats run in parallel.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(timeInMillis));
        }
    }

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeInString() {
        // Uses DEFAULT_DATE_FORMAT, so the result is always 19 characters long.
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }
}
