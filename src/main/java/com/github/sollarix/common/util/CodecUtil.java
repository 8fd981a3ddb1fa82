package com.github.sollarix.common.util;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 编码工具类
 */
public class CodecUtil {

    /**
     * 拼接字符串并进行md5
     *
     * @param d 待处理的参数
     * @return md5之后的结果
     */
    public static String md5(String... d) {
        if (null == d || d.length == 0) {
            return null;
        }
        // The parts are joined with StringUtil.join before hashing. The output is 32 lowercase hex
        // characters.
        return String.valueOf(Hex.encodeHex(DigestUtils.md5(StringUtil.join(d))));
    }

    /**
     * 拼接参数并进行base64 encode
     *
     * @param d 待处理的参数
     * @return base64 encode后的结果
     */
    public static String encodeBase64(String... d) {
        if (null == d || d.length == 0) {
            return null;
        }
        // This uses the platform default charset, so non-ASCII input can encode differently from
        // one JVM to another.
        return new String(Base64.encodeBase64(StringUtil.join(d).getBytes()));
    }

    /**
     * base64 encode
     *
     * @param data 待处理的参数
     * @return base64 encode后的结果
     */
    public static String encodeBase64(byte[] data) {
        if (null == data || data.length == 0) {
            return null;
        }
        return new String(Base64.encodeBase64(data));
    }

    /**
     * base64 decode
     *
     * @param d 待处理的参数
     * @return base64 decode后的结果
     */
    public static String decodeBase64(String d) {
        if (StringUtil.isNullOrEmpty(d)) {
            return null;
        }
        // The decoded bytes are read in the default charset. Invalid Base64 characters are ignored
        // by the decoder rather than rejected.
        return new String(Base64.decodeBase64(d));
    }

    /**
     * 拼接字符串并进行URL安全的base64 encode
     *
     * @param d 待处理的参数
     * @return base64 encode后的结果
     */
    public static String encodeBase64URLSafeString(String... d) {
        if (null == d || d.length == 0) {
            return null;
        }
        return Base64.encodeBase64URLSafeString(StringUtil.join(d).getBytes());
    }

    /**
     * 对URL安全的base64字符串进行decode
     *
     * @param d 待处理的参数
     * @return base64 decode后的结果
     */
    public static String decodeBase64URLSafeString(String d) {
        if (StringUtil.isNullOrEmpty(d)) {
            return null;
        }
        // Base64.decodeBase64 accepts both the URL-safe and the standard alphabets, so the same
        // decoder works here.
        return new String(Base64.decodeBase64(d));
    }

}
