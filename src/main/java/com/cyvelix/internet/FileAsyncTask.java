/*
 * Downloads a URL to a file under GlobalVariable.SAVE on a background thread and reports the
 * outcome to a DataLoadListener. doInBackground takes the URL and a relative file name, rejects
 * targets that resolve outside the save directory, and streams the response body into the file.
 * onPostExecute hands the MessageResult to the listener on the main thread.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.api.DataLoadListener;
import com.cyvelix.model.GlobalVariable;
import com.cyvelix.model.MessageResult;
import com.cyvelix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileAsyncTask extends AsyncTask<String, Integer, MessageResult> {

    private DataLoadListener listener;
    private Context mContext;

    public FileAsyncTask(Context context, DataLoadListener listener) {
        this.listener = listener;
        this.mContext = context;
    }

    @Override
    protected MessageResult doInBackground(String... params) {
        MessageResult status = new MessageResult();
        // With no network the status is 1 and no connection is opened.
        if (!Utils.isNetworkUable(mContext)) {
            status.setErrorStatus(1);
        } else {
            URL url;
            try {
                // params[0] is the source URL and params[1] the file name appended to SAVE; both
                // must be present.
                url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                File file = new File(GlobalVariable.SAVE + params[1]);
                // Checked before the response code is read, so a name that escapes, such as
                // "../x", gives status 1 without the body being read.
                if (!isInsideSaveDir(file)) {
                    status.setErrorStatus(1);
                } else if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    // An existing file is overwritten, because FileOutputStream truncates it.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    byte[] buf = new byte[1024];
                    int temp = 0;
                    while ((temp = is.read(buf)) != -1) {
                        fos.write(buf, 0, temp);
                    }
                    fos.flush();
                    fos.close();
                    // 0 marks success; a response other than 200 gives status 1.
                    status.setErrorStatus(0);
                    if (is != null) {
                        is.close();
                    }

                } else {
                    status.setErrorStatus(1);
                }
            } catch (MalformedURLException e) {
                // Exceptions only print the trace; status keeps whatever errorStatus it had from
                // construction.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    private static boolean isInsideSaveDir(File file) throws IOException {
        // A null SAVE is treated as empty, which makes the base the absolute working directory.
        String save = GlobalVariable.SAVE == null ? "" : GlobalVariable.SAVE;
        File base = new File(save).getAbsoluteFile();
        // When SAVE lacks a trailing separator it acts as a file-name prefix, so its parent
        // directory becomes the base: for SAVE "/a/kf5_" and the name "x.jpg" the file is
        // "/a/kf5_x.jpg" and the base is "/a".
        if (!save.isEmpty() && !save.endsWith(File.separator) && base.getParentFile() != null) {
            base = base.getParentFile();
        }
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling such as "/a/bc" from matching a base of "/a/b".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // Canonical paths resolve ".." and symbolic links, so "sub/../../x" is judged by where it
        // really lands.
        return file.getCanonicalPath().startsWith(basePath);
    }

    @Override
    protected void onPostExecute(MessageResult messageResult) {
        super.onPostExecute(messageResult);
        // A null listener or null result is skipped.
        if (listener != null && messageResult != null) {
            listener.onLoadData(messageResult);
        }
    }
}
