package com.cyvelix.model;

import android.os.Environment;

/**
 * 全局变量
 */
public class GlobalVariable {

    /**
     * 下载文件的保存目录（以分隔符结尾）
     */
    public static String SAVE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cyvelix/download/";
}
