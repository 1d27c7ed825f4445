/*
 * Computes a MAC of a byte message under a given key, with the algorithm name read at run time,
 * and formats each digest byte as text; the request signer passes its text key through
 * hmacWithTextKey and turns the digest into a string with toHex.
 */
package cn.pelderix.meetoftuhao.module.agoracall.crypto;

import cn.meetoftuhao.StringHelper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    static byte[] hmacWithTextKey(String hexklKey, byte[] hexmsg)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // String.getBytes() encodes the key with the platform default charset.
        return hmac(hexklKey.getBytes(), hexmsg);
    }

    static byte[] hmac(byte[] key, byte[] message)
            throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringHelper.lookup(""));
        Mac instance = Mac.getInstance(StringHelper.lookup(""));
        instance.init(secretKeySpec);
        return instance.doFinal(message);
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte value : bytes) {
            builder.append(String.format(StringHelper.lookup(""), Byte.valueOf(value)));
        }
        return builder.toString();
    }
}
