/*
 * Computes a file's MD5 as lowercase hex, and verifies an MD5-with-RSA signature over given bytes
 * using a Base64 public key. md5File streams the file through one shared MessageDigest, and the
 * hex helpers then format the result two characters per byte.
 */
package com.taobao.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * <p>安全工具类</p>
 */
public class SecurityUtil {

	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Shared by every md5File call, which is why md5File is synchronized; digest() also resets it
	 * for the next call.
	 */
	protected static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized String md5File(File f) throws IOException {
		FileInputStream in = null;
		FileChannel ch = null;
		try {
			in = new FileInputStream(f);
			byte[] buffer = new byte[1024];
			while (true) {
				int read = in.read(buffer);
				if (read <= 0) {
					break;
				}

				digest.update(buffer, 0, read);
			}
		} finally {
			if (ch != null){
				ch.close();
			}
			if (in != null) {
				in.close();
			}
		}
		// The hex string is always 32 characters, since MD5 yields 16 bytes.
		return toHex(digest.digest());

	}

	private static String toHex(byte[] bytes) {
		return toHexRange(bytes, 0, bytes.length);
	}

	private static String toHexRange(byte[] bytes, int pos, int len) {
		// We know how big the hex digits will be so size the buffer
		// accordingly
		StringBuffer sb = new StringBuffer(len * 2);
		int end = pos + len;
		for (int ii = pos; ii < end; ii++) {
			appendHex(bytes[ii], sb);
		}
		return sb.toString();
	}

	private static void appendHex(byte b, StringBuffer sb) {
		// Masking drops sign extension, so a negative byte such as -93 (0xA3) still yields 'a'
		// then '3'.
		char c0 = hexDigits[(b & 0xf0) >> 4];
		char c1 = hexDigits[b & 0x0f];
		sb.append(c0);
		sb.append(c1);
	}
	
    /**
     * 验证签名
     * 
     * @param content
     *            签名内容
     * @param publickey
     *            公钥
     * @param signstr
     *            签名
     * @return 验证通过返回true, 否则返回false
     * @throws Exception
     *             公钥或签名无法解析时抛异常
     */
    public static boolean verifySignature(byte[] content, String publickey,
            String signstr) throws Exception {
        // The key must be Base64 of X.509-encoded key bytes. A malformed key or signature throws
        // instead of returning false, while a well-formed signature that doesn't match returns
        // false.
        byte[] key = Base64.decode(publickey.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec pubx509encoded = new X509EncodedKeySpec(key);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(pubx509encoded);
        Signature sig = Signature.getInstance("MD5withRSA");
        sig.initVerify(pubKey);
        sig.update(content);
        return sig.verify(Base64.decode(signstr.getBytes(), Base64.DEFAULT));
    }

}
