package net.spatula.utils;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.digest.Md5Crypt;

/**
 * Stand-in for the FreeBSD MD5-crypt library: hands on to commons-codec's Md5Crypt.
 */
public class freeBSDcrypt {
	public static String crypt(String password, String salt) throws NoSuchAlgorithmException {
		return Md5Crypt.md5Crypt(password.getBytes(StandardCharsets.UTF_8), "$1$" + salt);
	}
}
