/*
 * Stand-in for Mob tools' crypto helper (Mob tools are not available): a(key, text)
 * AES-encrypts the UTF-8 text with the key's bytes (16 chars = AES-128), ECB/PKCS5 padding.
 */
package com.mob.tools.b;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class b_2 {

	public static byte[] a(String key, String text) throws Throwable {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}
}
