package com.xy.common.xysdk;

/**
 * The encrypted result of a server reply: data is the Base64 payload, decrypted with key (also
 * the iv) through StringUtils.AESdecrypt(data, key).
 */
public class EncryptedData {
    public String data;
    public String key;
}
