/*
 * Wraps android.util.Log so that each call logs only while BaseHttps.OutPutLog is true, and keeps
 * daily text logs under rootPath on external storage. write appends a timestamped entry to a file
 * named "log" plus the current date. clearLog deletes every entry in the log directory whose path
 * does not match the file for today, yesterday or the day before.
 */
package cn.talreno.network.util;

import android.os.Environment;
import android.util.Log;

import cn.talreno.network.util.androidCommonMaster.FileUtils;
import cn.talreno.network.util.androidCommonMaster.StringUtils;
import cn.talreno.network.util.androidCommonMaster.TimeUtils;
import cn.talreno.network.util.https.BaseHttps;

import java.io.File;
import java.util.Date;

public class MyLog1 {
    /**
     * Set once when the class loads; the trailing slash lets file names be appended directly.
     */
    public static String rootPath = Environment.getExternalStorageDirectory() + "/tsign/log/";     //系统log目录

    public static void clearLog() {
        // The kept names are rootPath + "log" + a yyyy-MM-dd date + ".txt", for today and the two
        // days before it.
        String logfileToday = rootPath + "log" + DateUtil.DateToString(new Date()) + ".txt";
        Date time1day = DateUtil.AddDays(new Date(), -1);
        String logfile1day = rootPath + "log" + DateUtil.DateToString(time1day) + ".txt";
        Date time2day = DateUtil.AddDays(new Date(), -2);
        String logfile2day = rootPath + "log" + DateUtil.DateToString(time2day) + ".txt";

        File logDir = new File(rootPath);
        if(logDir.isDirectory()){
            File[] list = logDir.listFiles();
            // Matching compares getAbsolutePath with the built strings, so it only holds when
            // rootPath is already absolute; subdirectories are also passed to delete.
            for(int i = 0; i< list.length; i ++){
                if (!StringUtils.isEquals(list[i].getAbsolutePath(), logfileToday) && !StringUtils.isEquals(list[i].getAbsolutePath(), logfile1day) && !StringUtils.isEquals(list[i].getAbsolutePath(), logfile2day)) {
                    list[i].delete();

                    // Logged whether or not delete succeeded, and only while OutPutLog is on.
                    d("delete", list[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * 发送一条调试信息的日志
     * @param tag 标记
     * @param msg msg
     */
    public static void d(String tag, String msg) {
        // The flag is checked on every call, so changing OutPutLog takes effect at once for every
        // level.
        if (BaseHttps.OutPutLog)
            Log.d(tag, msg);
    }
    /**
     * 发送一条错误信息的日志
     * @param tag 标记
     * @param msg msg
     */
    public static void e(String tag, String msg) {
        if (BaseHttps.OutPutLog)
            Log.e(tag, msg);
    }
    /**
     * 发送一条错误信息的日志
     * @param tag 标记
     * @param msg msg
     * @param tr 异常对象
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (BaseHttps.OutPutLog)
            Log.e(tag, msg, tr);
    }
    /**
     * 发送一条信息的日志
     * @param tag 标记
     * @param msg msg
     */
    public static void i(String tag, String msg) {
        if (BaseHttps.OutPutLog)
            Log.i(tag, msg);
    }
    /**
     * 发送一条详细信息的日志
     * @param tag 标记
     * @param msg msg
     */
    public static void v(String tag, String msg) {
        if (BaseHttps.OutPutLog)
            Log.v(tag, msg);
    }
    /**
     * 发送一条警告信息的日志
     * @param tag 标记
     * @param msg msg
     */
    public static void w(String tag, String msg) {
        if (BaseHttps.OutPutLog)
            Log.w(tag, msg);
    }


    /**
     * 写入日志
     * @param str 内容
     */
    public static void write(String str) {
        String path = rootPath + "log" + TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE) + ".txt";
        // Each entry is a bracketed timestamp, a row of '=' signs, the text, then a blank line.
        FileUtils.writeFile(path, "【" + TimeUtils.getCurrentTimeInString() + "】=================================" + str + "\r\n\r\n", true);
    }
}
