package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the test-photo cache.
 */
public class FileUtil {

    /** Root of the external storage, or null when none is mounted. */
    public static String getSDCardRootPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File root = Environment.getExternalStorageDirectory();
        return root == null ? null : root.getAbsolutePath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean del(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file, so a file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result covers only this entry. A child that stays behind makes the folder's own
        // delete fail.
        return file.delete();
    }

    /** Writes the bytes to path, replacing the file and creating its folder. */
    public static void byteArrayToFile(byte[] data, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Throws when the folder could not be made or the file can't be opened. Any old content is
        // replaced.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
