/*
 * Checks StringUtil's null and blank tests, its trimming and its joining with and without a
 * separator.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringUtilTest {

    @Test
    void blanksTrimsAndJoins() {
        assertTrue(StringUtil.isNullOrEmpty(null));
        // A single space is not empty unless it is trimmed first.
        assertFalse(StringUtil.isNullOrEmpty(" "));
        assertTrue(StringUtil.isNullOrEmptyTrimed(" "));
        assertNull(StringUtil.trim(null));
        assertEquals("a", StringUtil.trim(" a "));
        assertEquals("", StringUtil.trimSafe(null));

        assertEquals("ab", StringUtil.join("a", null, "b"));
        assertEquals("a-b", StringUtil.joinWithSeparator("-", true, "a", null, "b"));
        // With false, a null part stays as an empty string between two separators; with true, it
        // is left out.
        assertEquals("a--b", StringUtil.joinWithSeparator("-", false, "a", null, "b"));
        assertEquals("a", StringUtil.joinWithSeparator("-", false, "a"));
        // When every part is left out, the result is an empty string.
        assertEquals("", StringUtil.joinWithSeparator("-", true, null, null));
    }
}
