/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, used as an image
 * cache key.
 */
package com.torvolix.image;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，用作图片缓存的键
 */
public class md5 {

    /**
     * 返回 32 位小写十六进制的 MD5
     */
    public static String toMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8, so these checked exceptions are rethrown
            // unchecked instead of declared.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
