/*
 * Reads client-identifying data from a servlet request: a case-sensitive header-name lookup, and a
 * snapshot of the remote address with the Host, X-Real-IP and X-Forwarded-For headers in a
 * RealClientInfo bean.
 */
package com.github.sollarix.common.util;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import lombok.Getter;
import lombok.Setter;

public class HeaderUtil {

    public static boolean containsHeader(HttpServletRequest request, String name) {
        Enumeration<String> headerNames = request.getHeaderNames();
        while(headerNames.hasMoreElements()) {
            // Names are compared exactly as the container reports them, so a different letter case
            // is a miss.
            if(Objects.equals(headerNames.nextElement(), name)) {
                return true;
            }
        }
        return false;
    }

    public static RealClientInfo parseIpInfo(HttpServletRequest request) {
        RealClientInfo info = new RealClientInfo();
        info.setRemoteAddress(request.getRemoteAddr());
        Enumeration<String> headers = request.getHeaderNames();
        // The header fields are filled inside the loop over header names, so a request with no
        // headers leaves host, xRealIP and xForwardedFor null; otherwise every pass writes the
        // same values.
        while(headers.hasMoreElements()) {
            headers.nextElement();
            info.setHost(request.getHeader("host"));
            info.setXRealIP(StringUtil.isNullOrEmptyTrimed(request.getHeader("x-real-ip")) ? null : StringUtil.trim(request.getHeader("x-real-ip")));
            String xForwardedFor =  request.getHeader("x-forwarded-for");
            if(StringUtil.isNullOrEmptyTrimed(xForwardedFor)) {
                info.setXForwardedFor(new String[0]);
                continue;
            }
            if(!xForwardedFor.contains(",")) {
                info.setXForwardedFor(new String[] {xForwardedFor.trim()});
                continue;
            }
            List<String> splitList = Arrays.asList(xForwardedFor.split(","))
                    .stream()
                    .map(v -> v.trim())
                    .filter(v -> !StringUtil.isNullOrEmpty(v))
                    .collect(Collectors.toList());
            info.setXForwardedFor(splitList.toArray(new String[0]));
        }
        return info;
    }

    @Getter
    @Setter
    public static class RealClientInfo {

        private String remoteAddress;
        private String host;
        private String xRealIP;
        private String[] xForwardedFor;

    }
}
