/*
 * Decrypts Base64 server text with an embedded public key, one block of modulus size at a time,
 * and joins the plaintext pieces as UTF-8. The key is parsed from its X.509 Base64 form on every
 * call.
 */
package com.cy.lorry.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA：服务器用私钥加密（RSA/ECB/PKCS1Padding，按密钥长度分块，Base64），客户端用公钥解密
 */
public class RSACoder {

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1YOisZNBiNt1/lQUZlk/wYyuTO+28TUYMuNANLvH4bqUAhCie/q/iFqwHNZ5zL37yzHDo/gK1dhILx51R48yI3bmT65D7Fox7/ZmH3uNhCAw4PFaBqJEnlg9F7uMzr66q7xHzrwNeVxw4tC5OHLyBzgHDbpx/D30TxkhgVTCBP469/RUkPYZ/lhiZK+kohLYlENX3Wep100+jOtetRT+A85+jckVau4fmlyQ4sAnJXSM6R2hr4UbE5DSH+6LQBjks9Yg3G5Kghg5dKg2te53MUnwvNSKgj2PMDhBlS+2Y1b8TTSdKiXsk9fZyDsSFt86bHRFZZ77LaBiAUZt/9xxwwIDAQAB";

    public static String decryptRSAByPublic(String data) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        // Block length is the modulus size in bytes, rounded up; a 2048-bit modulus would give
        // 256-byte blocks, each the output of one encryption on the server.
        int block = (key.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += block) {
            // Each block is decrypted on its own with doFinal, which resets the cipher for the
            // next one; the last chunk takes whatever bytes remain.
            out.write(cipher.doFinal(encrypted, offset, Math.min(block, encrypted.length - offset)));
        }
        // Plaintext is decoded only after all blocks are joined, so a multi-byte character split
        // across blocks still decodes correctly.
        return new String(out.toByteArray(), "UTF-8");
    }
}
