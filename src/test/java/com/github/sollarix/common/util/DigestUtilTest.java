/*
 * Checks DigestUtil's MD5 and SHA-256 of one input as hex strings and as raw bytes, and its Base64
 * helpers.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Test;

class DigestUtilTest {

    /**
     * The expected digests of the text 123123, in lowercase hex.
     */
    private static final String MD5 = "4297f44b13955235245b2497399d7a93";
    private static final String SHA256 = "96cae35ce8a9b0244178bf28e4966c2ce1b8385723a96a6b838858cdd6ca0a1e";

    @Test
    void digestsAsHexAndBytesAndBase64() {
        assertEquals(MD5, DigestUtil.md5("123123"));
        assertEquals(SHA256, DigestUtil.sha256("123123"));
        // The byte overloads are checked by hexing their result with commons-codec and comparing
        // it with the same constants.
        assertEquals(MD5, Hex.encodeHexString(DigestUtil.md5("123123".getBytes())));
        assertEquals(SHA256, Hex.encodeHexString(DigestUtil.sha256("123123".getBytes())));

        assertEquals("YWJj", DigestUtil.encodeBase64("a", "bc"));
        assertEquals("YWJj", DigestUtil.encodeBase64("abc".getBytes()));
        assertEquals("abc", DigestUtil.decodeBase64("YWJj"));
        // With no parts, encodeBase64 returns null.
        assertNull(DigestUtil.encodeBase64());
        assertEquals("Pz8-", DigestUtil.encodeBase64URLSafeString("??>"));
        assertEquals("??>", DigestUtil.decodeBase64URLSafeString("Pz8-"));
    }
}
