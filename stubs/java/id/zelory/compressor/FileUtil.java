// Stand-in for Compressor 1.x (id.zelory.compressor): copies a picked content Uri into a local file.
package id.zelory.compressor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies the content behind {@code uri} into a file of the same name in the cache directory,
     * so it can be read as a File.
     *
     * @throws IOException when the content cannot be opened or copied
     */
    public static File from(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        String[] parts = splitFileName(getFileName(context, uri));
        File dir = new File(context.getCacheDir(), "compressor_source");
        if (!dir.exists() && !dir.mkdirs()) {
            in.close();
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, parts[0] + parts[1]);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    static String[] splitFileName(String fileName) {
        int i = fileName.lastIndexOf('.');
        if (i <= 0) {
            return new String[]{fileName, ""};
        }
        return new String[]{fileName.substring(0, i), fileName.substring(i)};
    }

    static String getFileName(Context context, Uri uri) {
        String result = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) result = cursor.getString(index);
                }
            } catch (RuntimeException e) {
                // providers without a display name fall back to the path below
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        if (result == null || result.isEmpty()) {
            result = "image_" + System.currentTimeMillis();
        }
        int slash = result.lastIndexOf('/');
        return slash >= 0 ? result.substring(slash + 1) : result;
    }
}
