/*
 * Small helpers for the feedback screens: a connectivity check and hiding the soft keyboard. They
 * also launch the image picker or the camera with the request codes that callers match in
 * onActivityResult, and format a timestamp.
 */
package com.cyvelix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valvavia.cyvelix.ImageSelectorActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 反馈 SDK 的通用工具
 */
public class Utils {

    /**
     * 选择图片的请求码，结果的 "select_result" 是图片路径列表
     */
    public static final int REQUEST_CODE_CHOICE_IMAGE = 100;
    /**
     * 拍照的请求码，照片写入调用方给出的文件
     */
    public static final int REQUEST_CODE_CAPTURE_PICTURE = 200;

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkUable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no network. Both that case and a network that
        // is not yet connected count as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 收起软键盘
     */
    public static void hideSoftInput(Activity activity, EditText editText) {
        // Null arguments are ignored rather than thrown on.
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token comes from editText, so hiding takes effect only while that field
            // is attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 打开图片选择界面，最多选 maxNum 张
     */
    public static void choiceImage(Activity activity, int maxNum) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        // maxNum travels under ImageSelectorActivity's own extra key. The picked paths come back
        // with REQUEST_CODE_CHOICE_IMAGE.
        intent.putExtra(ImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
        activity.startActivityForResult(intent, REQUEST_CODE_CHOICE_IMAGE);
    }

    /**
     * 打开相机拍照，照片保存到 file
     */
    public static void capturePicture(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to this file instead of returning a
        // thumbnail. The caller reads the file when REQUEST_CODE_CAPTURE_PICTURE returns.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_PICTURE);
    }

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
     */
    public static String getAllTimeSecond(long timeMillis) {
        // A new formatter on each call means no SimpleDateFormat is shared, since that class is
        // not thread-safe. The device time zone applies; for example, 0 prints 1970-01-01 08:00:00
        // at UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }
}
