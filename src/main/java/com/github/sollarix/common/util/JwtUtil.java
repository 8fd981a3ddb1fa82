/*
 * Creates HS256-signed JWTs from a claim map with issue and expiry dates, and verifies and reads
 * them back with the same secret. The secret's bytes are taken in the platform default charset.
 */
package com.github.sollarix.common.util;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * JWT signing and decoding.
 *
 */
public class JwtUtil {

    /**
     * generate jwt string.
     *
     * @param params      the claims to be signed into the jwt.
     * @param issuedDate  issued date
     * @param expirationDate  expiration date
     * @param signSecretKey secret key
     * @return jwt string
     */
    public static String generateJwt(Map<String, Object> params, Date issuedDate, Date expirationDate, String signSecretKey) {
        // A null params map adds no custom claims. issuedAt and expiration are applied after the
        // custom claims, so they decide the final iat and exp values.
        JwtBuilder builder = Jwts.builder().setHeaderParam("type", "jwt");

        Optional.ofNullable(params).orElse(new LinkedHashMap<>(0)).entrySet().stream()
                .forEach(en -> builder.claim(en.getKey(), en.getValue()));

        return builder
                .setIssuedAt(issuedDate)
                .setExpiration(expirationDate)
                .signWith(SignatureAlgorithm.HS256, signSecretKey.getBytes())
                .compact();
    }

    /**
     * decode jwt string.
     *
     * @param jwt           jwt string.
     * @param signSecretKey secret key.
     * @return parameters
     */
    public static Map<String, Object> decodeJwt(String jwt, String signSecretKey) {
        // Parsing verifies the signature and throws a JJWT exception for a bad signature, a
        // malformed token or one past its expiration; the Claims object is itself the returned
        // map.
        return Jwts.parser()
                .setSigningKey(signSecretKey.getBytes())
                .parseClaimsJws(jwt).getBody();
    }
}
