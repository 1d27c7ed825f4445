/*
 * Builds a signature string from an identifier, a key, a user token, a channel type, a permission,
 * a timestamp and a time-to-live. sign fixes the salt to a looked-up default and hands off to
 * computeSignature. computeSignature turns each number into fixed-width text and has buildPayload
 * compute a MAC over the salt and all fields. It then formats the digest together with the
 * identifier, channel type, permission and time-to-live into one string, so the timestamp and
 * token go into the MAC input but are not format arguments.
 */
package cn.pelderix.meetoftuhao.module.agoracall.crypto;

import cn.meetoftuhao.StringHelper;

import java.io.ByteArrayOutputStream;

public class RequestSigner {
    private static final String signatureTemplate = StringHelper.lookup("");
    private static final String unusedPlaceholder = StringHelper.lookup("");
    private static final String defaultSecret = StringHelper.lookup("");

    public static String sign(String identifier, String signKey, String userToken, int channelType, int permission,
            long timestamp, int timeToLive) throws Exception {
        return computeSignature(identifier, signKey, userToken, channelType, permission, timestamp,
                timeToLive, defaultSecret);
    }

    private static String computeSignature(String identifier, String signkey,
            String userToken, int channelType, int permission, long timestamp, 
            int timeToLive, String salt) throws Exception {

        String unusedHead = StringHelper.lookup("");
        // each value is padded on the left with a prefix, keeping the prefix's length
        String channelTypeStr = Integer.toString(channelType);
        // Prefix plus value, cut after the value's length, always keeps exactly as many characters
        // as the prefix has: the rightmost ones. For a four-character prefix P and value 123,
        // P+"123" has seven characters and substring(3) keeps P's last character followed by 123.
        String channelTypeReal = StringHelper.lookup("") + channelTypeStr;
        channelTypeReal = channelTypeReal.substring(channelTypeStr.length());
        // The permission is written in hexadecimal before padding, so 255 becomes "ff" and a
        // negative value gives eight hex digits.
        String permissionStr = Integer.toHexString(permission);
        String permissionReal = StringHelper.lookup("") + permissionStr;
        permissionReal = permissionReal.substring(permissionStr.length());
        // the timestamp is taken as an unsigned 32-bit value
        long timestampLong = timestamp & 0xFFFFFFFFL;
        String timestampStr = Long.toString(timestampLong);
        String timestampReal = StringHelper.lookup("") + timestampStr;
        timestampReal = timestampReal.substring(timestampStr.length());
        String timeToLiveReal = Integer.toString(timeToLive);
        String timeToLiveStr = StringHelper.lookup("") + timeToLiveReal;
        timeToLiveStr = timeToLiveStr.substring(timeToLiveReal.length());

        String hmacSourceCode = buildPayload(identifier, signkey, userToken,
                channelTypeReal, permissionReal, timestampReal,
                timeToLiveStr, salt);
        // The digest string is the second format argument, after the looked-up head.
        return String.format(StringHelper.lookup(""), unusedHead, hmacSourceCode,
                identifier, channelTypeReal, permissionReal,
                timeToLiveStr);
    }

    private static String buildPayload(String identifier, String signkey,
            String userToken, String channelType, String permission,
            String timestamp, String timeToLive, String salt)
            throws Exception {

        ByteArrayOutputStream dest = new ByteArrayOutputStream();
        // The MAC input is salt, identifier, channel type, permission, token, timestamp and
        // time-to-live, joined with no separators, each encoded with the default charset.
        dest.write(salt.getBytes());
        dest.write(identifier.getBytes());
        dest.write(channelType.getBytes());
        dest.write(permission.getBytes());
        dest.write(userToken.getBytes());
        dest.write(timestamp.getBytes());
        dest.write(timeToLive.getBytes());

        // signkey is the MAC key and the concatenated fields are the message.
        byte[] hmacContent=HmacUtil.hmacWithTextKey(signkey, dest.toByteArray());
        return HmacUtil.toHex(hmacContent);
    }
}
