/*
 * Computes a SHA-1 digest of a string and returns it as lowercase hex.
 */
package cn.talreno.network.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {
	public static String SHA1(String rawStr) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 gives one byte per char, so rawStr.length() equals the byte count; characters
		// outside that charset become '?'.
		md.update(rawStr.getBytes("iso-8859-1"), 0, rawStr.length());
		String result = convertToHex(md.digest());
		// A SHA-1 digest is 20 bytes, giving 40 hex characters, which are cut here to the first
		// 32.
		if (result != null && result.length() > 32)
			result = result.substring(0, 32);
		return result;
	}
	
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();

        for(byte element : data)
        {
            // Each byte gives two digits, high nibble first: 0xA3 gives 'a' then '3'.
            int halfbyte = (element >>> 4) & 0x0f;
            int two_halfs = 0;

            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = element & 0x0f;
            }while(two_halfs++ < 1);
        }

        return buf.toString();
    }
}
