/*
 * Checks CodecUtil's MD5 hex digest and its standard and URL-safe Base64, each of which joins its
 * string parts before working on them.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CodecUtilTest {

    @Test
    void md5OfJoinedPartsAndBase64() {
        assertEquals("202cb962ac59075b964b07152d234b70", CodecUtil.md5("12", "3"));
        // With no parts, md5 returns null instead of a digest.
        assertNull(CodecUtil.md5());

        assertEquals("Pz8+", CodecUtil.encodeBase64("??", ">"));
        assertEquals("Pz8+", CodecUtil.encodeBase64("??>".getBytes()));
        assertEquals("??>", CodecUtil.decodeBase64("Pz8+"));

        // The URL-safe form differs here only in a - where the standard form has +.
        assertEquals("Pz8-", CodecUtil.encodeBase64URLSafeString("??", ">"));
        assertEquals("??>", CodecUtil.decodeBase64URLSafeString("Pz8-"));
    }
}
