/*
 * Encrypts UTF-8 text with AES/CBC/PKCS7Padding into Base64 text and decrypts it back. The
 * constructor fixes the key and IV once, and encrypt and decrypt each reinitialize the one shared
 * Cipher before use, so they can be called in any order.
 */
package com.pelrevel.app.Utils;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec iv;


    public AesCipher(String password) throws Exception {
        final byte[] keyBytes = new byte[32];
        byte[] passbytes=password.getBytes("UTF-8");
        // Only the first 32 password bytes become key bytes: a 40-byte password is cut to 32, and
        // a 10-byte one fills key bytes 0 to 9 while the rest keep their initial value.
        System.arraycopy(passbytes, 0, keyBytes, 0, Math.min(passbytes.length, keyBytes.length));
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key=new SecretKeySpec(keyBytes,"AES");
        iv=createIv();
    }

    public AlgorithmParameterSpec createIv() {
        final byte[] ivbytes={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        return new IvParameterSpec(ivbytes);
    }

    public String encrypt(String text) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encryptedValue = cipher.doFinal(text.getBytes("UTF-8"));
        return new String(Base64.encode(encryptedValue, Base64.DEFAULT),"UTF-8");
    }

    public String decrypt(String text) throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] decodedValue = Base64.decode(text,Base64.DEFAULT);
        byte[] decryptedVal = cipher.doFinal(decodedValue);
        return new String(decryptedVal,"UTF-8");
    }

}
