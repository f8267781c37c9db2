/*
 * Produces lowercase hex MD5 digests of UTF-8 text and signatures over concatenated string parts.
 */
package com.cy.lorry.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5：密码摘要（32 位小写十六进制）与请求签名 h14（各部分按顺序直接拼接后取 MD5）
 */
public class MD5Util {

    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each signed byte into 0 to 255 so %02x always yields two
                // digits, giving 32 characters for the 16-byte digest.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required by the Java platform, so a failure here is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String md5Signature(String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Null parts are skipped and no separator is added, so ["a", null, "b"] signs the same
            // text as ["ab"].
            if (part != null) {
                builder.append(part);
            }
        }
        return MD5(builder.toString());
    }
}
