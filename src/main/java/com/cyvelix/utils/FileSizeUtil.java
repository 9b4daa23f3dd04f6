/*
 * Measures a file, or a folder by recursively adding up the lengths of every file beneath it, then
 * divides the byte total into the requested unit.
 */
package com.cyvelix.utils;

import java.io.File;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * @param filePath 文件或文件夹（文件夹按其中所有文件合计）
     * @param sizeType 1 字节，2 KB，3 MB，4 GB
     * @return 大小；不存在时为 0
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // File.length returns 0 for a missing path, so a nonexistent path reports 0 in every unit.
        long size = file.isDirectory() ? getFilesSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            case SIZETYPE_B:
            // An unrecognised sizeType falls through to plain bytes.
            default:
                return size;
        }
    }

    private static long getFilesSize(File dir) {
        long size = 0;
        File[] list = dir.listFiles();
        // listFiles returns null for a folder that cannot be read, and such a folder counts as 0.
        if (list != null) {
            for (File f : list) {
                size += f.isDirectory() ? getFilesSize(f) : f.length();
            }
        }
        return size;
    }
}
