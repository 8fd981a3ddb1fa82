/*
 * Null-tolerant string helpers: null and blank checks, trimming, and concatenation in which a null
 * element counts as the empty string. joinWithSeparator builds an element-separator list and hands
 * it to the private list join.
 */
package com.github.sollarix.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class StringUtil {

    /**
     * constant empty string.
     */
    public static final String EMPTY = "";

    public static final boolean equals(String cs1, String cs2) {
        return Objects.equals(cs1, cs2);
    }

    /**
     * Only null and the zero-length string count, so " " is not empty here, unlike in
     * isNullOrEmptyTrimed.
     */
    public static final boolean isNullOrEmpty(String input) {
        return null == input || EMPTY.equals(input);
    }

    public static final boolean isNullOrEmptyTrimed(String input) {
        return null == input || EMPTY.equals(input.trim());
    }

    public static final String trim(String input) {
        return null == input ? null : input.trim();
    }

    public static final String trimSafe(String input) {
        return null == input ? EMPTY : input.trim();
    }

    private static final String join(List<String> s) {
        if(CollectionUtil.isNullOrEmpty(s)) {
            return EMPTY;
        }
        if(s.size() == 1) {
            return null == s.get(0) ? EMPTY : s.get(0);
        }
        // Summing the lengths first sizes the StringBuilder so that appending never has to grow
        // it.
        int capacity = 0;
        for(String i : s) {
            capacity += null == i ? 0 : i.length();
        }
        StringBuilder sb = new StringBuilder(capacity);
        for(String i : s) {
            sb.append(null == i ? EMPTY : i);
        }
        return sb.toString();
    }

    public static final String join(String... s) {
        if(null == s || s.length == 0) {
            return EMPTY;
        }
        if(s.length == 1) {
            return null == s[0] ? EMPTY : s[0];
        }
        return join(Arrays.asList(s));
    }

    public static final String joinWithSeparator(String separator, boolean ignoreNull, String... s) {
        if(null == s || s.length == 0) {
            return EMPTY;
        }
        // A single element is returned without any separator, with null becoming empty.
        if(s.length == 1) {
            return null == s[0] ? EMPTY : s[0];
        }
        int capacity = s.length;
        for(int i = 0; i < s.length; i ++) {
            if(ignoreNull && s[i] == null) {
                capacity--;
            }
        }
        if(capacity == 0) {
            return EMPTY;
        }

        // Each kept element is followed by a separator, and the subList cuts the last one. For
        // example, ("-", true, "a", null, "b") gives "a-b", while ignoreNull false gives "a--b"
        // because join turns null into empty.
        List<String> array = new ArrayList<>((capacity << 1) - 1);
        for(String i : s) {
            if(!ignoreNull || null != i) {
                array.add(i);
                array.add(separator);
            }
        }
        return join(array.subList(0, array.size() - 1));
    }

}
