/*
 * Computes an HMAC-SHA256 of a message with a secret key, encoding both with the charset the
 * caller names. It renders the 32-byte digest as 64 uppercase hex characters, and encode returns
 * null instead of throwing on any failure.
 */
package cn.talreno.network.util.Encrypt.HmacSha256;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha256 {

    private static String byte2hex(final byte[] b) {
        final StringBuilder hs = new StringBuilder();
        String stmp;
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking with 0xFF makes negative bytes unsigned: byte -1 becomes 255, which is "ff".
            // A value of 0x0A gives "a", which is padded to "0a" before the final uppercasing.
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString().toUpperCase();
    }

    /**
     * HmacSha256签名，返回大写十六进制串，失败返回null
     */
    public static String encode(String message, String secret, String encoderType) {
        Mac sha256_HMAC = null;
        try {
            // An unknown charset name, or a null message or secret, throws here and lands in the
            // generic catch, so encode returns null.
            byte[] dataByte = message.getBytes(encoderType);
            SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(encoderType), "HmacSHA256");
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            sha256_HMAC.init(signingKey);
            byte[] doFinalbytes = sha256_HMAC.doFinal(dataByte);
            return byte2hex(doFinalbytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // 测试用例
    public static void main(String args[]) {
        String message ="123456";

        String secret  = "12345678";

        String code = encode(message, secret, "UTF-8");

        System.out.println(code);
    }
}
