/*
 * Fetches a file over HTTP into a byte array, or copies a stream onto disk. getByteFromUrl builds
 * the file-get address from NetApplication with the key as a query parameter, opens it through
 * ImageUtils with a timeout of 30000, and drains the stream with input2byte. saveToFile copies any
 * stream to a file path in 1 KB chunks. The two private helpers close a stream and turn an
 * IOException into a RuntimeException.
 */
package cn.talreno.network.util;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.androidCommonMaster.ImageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadImage {
    private static void CloseOutputStream(ByteArrayOutputStream outStream) {
        try {
            if (outStream != null) {
                outStream.close();
            }
        }
        catch (IOException e) {
            // Wrapping the IOException spares callers a checked exception, but it then leaves
            // input2byte as an unchecked error.
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    /**
     * Closes the specified stream.
     *
     * @param stream The stream to close.
     */
    private static void closeStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        }
        catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    /**
     * Returns null when the stream cannot be opened or read, since the IOException is only
     * printed.
     */
    public static byte[] getByteFromUrl(String key){
        byte[] data = null;
        try {
            String urlFileGet = NetApplication.getInstance().getAllUrlInfo().urlFileGet;
            InputStream inputStream = ImageUtils.getInputStreamFromUrl(NetApplication.getInstance().getFullUrl(urlFileGet) + "?key=" + key, 30000);
            data = input2byte(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads 100 bytes at a time until read returns no positive count: a 250-byte stream gives
     * reads of 100, 100 and 50, then -1. The input stream is closed here, so the caller must not
     * reuse it.
     */
    public final static byte[] input2byte(final InputStream inStream) throws IOException {
        ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        while ((rc = inStream.read(buff, 0, buff.length)) > 0) {
            byteArrOutputStream.write(buff, 0, rc);
        }

        byte[] in2bArray = byteArrOutputStream.toByteArray();

        //关闭流
        closeStream(inStream);
        CloseOutputStream(byteArrOutputStream);

        inStream.close();
        byteArrOutputStream.close();

        return in2bArray;
    }

    public static void saveToFile(String destinationFile, InputStream inputStream)
            throws IOException {
        byte[] buffer = new byte[1024];
        int i;
        InputStream in=new BufferedInputStream(inputStream);
        OutputStream out=new FileOutputStream(destinationFile);
        while((i=in.read(buffer))!=-1){
            out.write(buffer, 0, i);
        }
        out.close();
        // Closing the BufferedInputStream also closes the stream passed in, since it closes the
        // stream it wraps.
        in.close();
    }

}
