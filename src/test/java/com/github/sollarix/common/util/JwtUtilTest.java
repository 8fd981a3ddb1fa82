/*
 * Checks JwtUtil's round trip: generateJwt signs the claims with a secret and an issue and expiry
 * date, and decodeJwt verifies the token and returns its claims.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.SignatureException;

class JwtUtilTest {

    private static final long HOUR = 3600_000L;

    @Test
    void decodeGivesTheClaimsBack() {
        Map<String, Object> claims = new HashMap<>();
        claims.put("uid", 7);
        claims.put("name", "ann");
        Date now = new Date();
        String jwt = JwtUtil.generateJwt(claims, now, new Date(now.getTime() + HOUR), "secret");
        Map<String, Object> back = JwtUtil.decodeJwt(jwt, "secret");
        assertEquals(7, back.get("uid"));
        assertEquals("ann", back.get("name"));
        // The expiry is stored in whole seconds, so a now of 1,000,500 ms gives 1,000 + 3,600 =
        // 4,600.
        assertEquals(now.getTime() / 1000 + 3600, ((Number) back.get("exp")).longValue());
    }

    @Test
    void wrongSecretAndPastExpiryAreRefused() {
        Date now = new Date();
        // Null claims are accepted, and a different secret fails the signature check.
        String jwt = JwtUtil.generateJwt(null, now, new Date(now.getTime() + HOUR), "secret");
        assertThrows(SignatureException.class, () -> JwtUtil.decodeJwt(jwt, "other"));

        // Issued two hours ago and expired one hour ago, this token is refused even with the right
        // secret.
        String expired = JwtUtil.generateJwt(null, new Date(now.getTime() - 2 * HOUR), new Date(now.getTime() - HOUR), "secret");
        assertThrows(ExpiredJwtException.class, () -> JwtUtil.decodeJwt(expired, "secret"));
    }
}
