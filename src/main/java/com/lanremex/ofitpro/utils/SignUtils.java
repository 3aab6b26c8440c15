/*
 * Produces the request signature that RequestUtils adds as the "sign" parameter.
 */
package com.lanremex.ofitpro.utils;

import com.lanremex.ofitpro.Constans;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * MD5 hex of "k1=v1&k2=v2&...&key=SECRET_STRING" with the parameters sorted by name; the map
     * must not hold the sign itself yet.
     */
    public static String getSign(Map<String, String> map, boolean isUpperCase) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders the keys by name, so the sign does not depend on the map's own
        // order; for example, {b=2, a=1} gives "a=1&b=2&".
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(Constans.SECRET_STRING);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // The positive BigInteger and the %032x width keep leading zeros, so the result is
            // always 32 hex digits.
            String sign = String.format("%032x", new BigInteger(1, digest));
            return isUpperCase ? sign.toUpperCase() : sign;
        } catch (Exception e) {
            // A digest failure is rethrown unchecked, so callers never get a partial sign.
            throw new IllegalStateException(e);
        }
    }
}
