/*
 * Writes strings or streams to files, first creating the parent folder taken from the path before
 * its last separator. IO errors come out as RuntimeException rather than false, so the string
 * writer's false return only means the content was empty.
 */
package cn.talreno.network.util.androidCommonMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

/**
 * 文件工具类：写文件前先建好上级目录
 */
public class FileUtils {

    protected FileUtils() {
    }

    /**
     * 写字符串到文件
     *
     * @param filePath 文件路径
     * @param content  内容，为空时不写
     * @param append   true 追加到末尾，false 覆盖
     * @return 写入成功返回 true
     * @throws RuntimeException 写文件出错时
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        // Empty or null content returns before any folder or file is touched, so an existing file
        // stays as it was even when append is false.
        if (StringUtils.isEmpty(content)) {
            return false;
        }
        Writer fileWriter = null;
        try {
            // The result of makeDirs is ignored. If the folder could not be made, FileWriter fails
            // and its IOException becomes a RuntimeException.
            makeDirs(filePath);
            fileWriter = new FileWriter(filePath, append);
            fileWriter.write(content);
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // close runs on success and on failure. It skips a null writer, which happens when the
            // FileWriter constructor failed.
            close(fileWriter);
        }
    }

    /**
     * 把输入流写入文件（覆盖），写完关闭输入流
     */
    public static boolean writeFile(String filePath, InputStream stream) {
        return writeFile(filePath, stream, false);
    }

    public static boolean writeFile(String filePath, InputStream stream, boolean append) {
        return writeFile(filePath != null ? new File(filePath) : null, stream, append);
    }

    public static boolean writeFile(File file, InputStream stream, boolean append) {
        OutputStream o = null;
        try {
            // Uses the absolute path so a relative File still yields a parent folder for makeDirs.
            makeDirs(file.getAbsolutePath());
            o = new FileOutputStream(file, append);
            // Copies in 1024-byte chunks until read returns -1, so the input stream is consumed to
            // its end.
            byte[] data = new byte[1024];
            int length;
            while ((length = stream.read(data)) != -1) {
                o.write(data, 0, length);
            }
            o.flush();
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            close(o);
            // The input stream is closed here as well, so callers cannot reuse it after this call.
            close(stream);
        }
    }

    /**
     * 创建文件所在的目录
     */
    public static boolean makeDirs(String filePath) {
        String folderName = getFolderName(filePath);
        if (StringUtils.isEmpty(folderName)) {
            return false;
        }
        File folder = new File(folderName);
        // An existing directory counts as success, and mkdirs creates every missing parent. If a
        // plain file already has the folder's name, the result is false.
        return (folder.exists() && folder.isDirectory()) || folder.mkdirs();
    }

    public static String getFolderName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }
        // Only File.separator is looked for. For example, "/a/b.txt" gives "/a" and "b.txt" gives
        // "", for which makeDirs does nothing. A null or "" path is returned unchanged.
        int filePosi = filePath.lastIndexOf(File.separator);
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }
}
