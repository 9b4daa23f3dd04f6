/*
 * Finds or creates the SDK's folders on external storage for PDFs, pictures and large pictures,
 * and returns null when a folder is missing and cannot be made. The two temp-file methods build on
 * the root-path methods. Each one names a new file from the current time in milliseconds plus an
 * extension and tries to create it empty inside that folder.
 */
package cn.talreno.esign.tsignsdk2;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class TgPictureUtil {


    /**
     * Gets a standard android picture path
     */
    public static File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory( // 获得标准android图片路径目录
                Environment.DIRECTORY_PICTURES), albumName);
        // Null comes back only when the folder is absent and mkdirs fails; an existing folder is
        // returned as it is.
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return file;
    }

    public static String getTSignPdfRootPath() {
        // The path ends with a slash so callers can append a file name directly, as
        // getTSignPdfTmpFile does.
        String dirPath = Environment.getExternalStorageDirectory() + "/sealsdk/pdf/";
        File sdDir = new File(dirPath, "");
        boolean sdDirExist = sdDir.exists();
        if (!sdDirExist) {
            sdDirExist = sdDir.mkdirs();
            if (!sdDirExist) {
                return null;
            }
        }
        return dirPath;
    }

    public static File getTSignPdfTmpFile() {
        String dirPath = getTSignPdfRootPath();
        if (dirPath == null) {
            return null;
        }
        //make sure the directory is exist, if not exist try to create it
        File sdDir = new File(dirPath);
        // The result is ignored because getTSignPdfRootPath has already made the folder or
        // returned null.
        sdDir.mkdirs();
        // For example, a clock value of 1234567890123 gives ".../sealsdk/pdf/1234567890123.pdf".
        // Two calls in the same millisecond get the same name.
        dirPath = dirPath + System.currentTimeMillis() + ".pdf";
        File tmpFile = new File(dirPath);
        try {
            // An IOException is swallowed, and createNewFile returns false for a file that already
            // exists. The File is returned either way, so callers cannot tell whether it was
            // created.
            tmpFile.createNewFile();
        } catch (IOException e) {
        }
        return tmpFile;
    }

    public static String getTSignPicRootPath() {
        String dirPath = Environment.getExternalStorageDirectory() + "/sealsdk/pic/";
        File sdDir = new File(dirPath, "");
        boolean sdDirExist = sdDir.exists();
        if (!sdDirExist) {
            sdDirExist = sdDir.mkdirs();
            if (!sdDirExist) {
                return null;
            }
        }
        return dirPath;
    }


    public static String getTSignLargePicRootPath() {
        String dirPath = Environment.getExternalStorageDirectory() + "/sealsdk/largepic/";
        File sdDir = new File(dirPath, "");
        boolean sdDirExist = sdDir.exists();
        if (!sdDirExist) {
            sdDirExist = sdDir.mkdirs();
            if (!sdDirExist) {
                return null;
            }
        }
        return dirPath;
    }

    public static File getTSignPicTmpFile() {
        String dirPath = getTSignPicRootPath();
        if (dirPath == null) {
            return null;
        }
        //make sure the directory is exist, if not exist try to create it
        File sdDir = new File(dirPath);
        sdDir.mkdirs();
        // This works like the PDF case but uses the picture folder and a ".png" extension.
        dirPath = dirPath + System.currentTimeMillis() + ".png";
        File tmpFile = new File(dirPath);
        try {
            tmpFile.createNewFile();
        } catch (IOException e) {
        }
        return tmpFile;
    }


}
