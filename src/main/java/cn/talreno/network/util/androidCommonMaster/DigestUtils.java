/*
 * Computes MD5 digests and renders bytes as lowercase hex. The string form goes through its UTF-8
 * bytes, then md5(byte[]), then encodeHex.
 */
package cn.talreno.network.util.androidCommonMaster;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class DigestUtils {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    protected DigestUtils() {
    }

    /**
     * MD5（UTF-8 编码），返回32位小写十六进制；null 按 "null" 计算
     */
    public static String md5(String str) {
        return encodeHex(md5(String.valueOf(str).getBytes(Charset.forName("UTF-8"))));
    }

    public static byte[] md5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeHex(byte[] data) {
        // Two characters per byte, so a 16-byte digest gives 32 hex characters.
        char[] out = new char[data.length << 1];
        for (int i = 0, j = 0; i < data.length; i++) {
            // Masking before shifting keeps a negative byte's sign bits out: byte 0xA5 (-91) gives
            // 'a' here and '5' below.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return new String(out);
    }
}
