/*
 * Checks HeaderUtil against Spring's mock request: whether a header name is present, and how
 * parseIpInfo gathers the remote address, the Host header and the proxy headers X-Real-IP and
 * X-Forwarded-For into a RealClientInfo.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class HeaderUtilTest {

    @Test
    void containsHeaderComparesNamesExactly() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Real-IP", "198.51.100.7");
        assertTrue(HeaderUtil.containsHeader(request, "X-Real-IP"));
        // Names are matched exactly, so the lowercase spelling of a present header is not found.
        assertFalse(HeaderUtil.containsHeader(request, "x-real-ip"));
        assertFalse(HeaderUtil.containsHeader(request, "Host"));
    }

    @Test
    void parseIpInfoReadsProxyHeaders() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("127.0.0.1");
        request.addHeader("Host", "example.com");
        request.addHeader("X-Real-IP", " 198.51.100.7 ");
        // The blank middle entry and the spaces check that the list is split at commas, each part
        // trimmed and empty parts dropped.
        request.addHeader("X-Forwarded-For", "198.51.100.7, ,203.0.113.9 ");
        HeaderUtil.RealClientInfo info = HeaderUtil.parseIpInfo(request);
        assertEquals("127.0.0.1", info.getRemoteAddress());
        assertEquals("example.com", info.getHost());
        assertEquals("198.51.100.7", info.getXRealIP());
        assertArrayEquals(new String[] {"198.51.100.7", "203.0.113.9"}, info.getXForwardedFor());

        MockHttpServletRequest single = new MockHttpServletRequest();
        single.addHeader("X-Forwarded-For", " 203.0.113.9 ");
        info = HeaderUtil.parseIpInfo(single);
        // A missing X-Real-IP gives null, while a single forwarded address still comes back as a
        // one-element array.
        assertNull(info.getXRealIP());
        assertArrayEquals(new String[] {"203.0.113.9"}, info.getXForwardedFor());

        MockHttpServletRequest none = new MockHttpServletRequest();
        none.addHeader("Accept", "*/*");
        // With no X-Forwarded-For, the result is an empty array, not null.
        assertArrayEquals(new String[0], HeaderUtil.parseIpInfo(none).getXForwardedFor());
    }
}
