/*
 * Checks CollectionUtil's null-or-empty tests for lists, arrays and maps, its conversions of an
 * array to a list or a set, and ensureNotNull, which turns null into an empty collection of the
 * same kind.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CollectionUtilTest {

    @Test
    void emptinessConversionsAndNullSafety() {
        // The cast picks the List overload, since a bare null would match more than one overload.
        assertTrue(CollectionUtil.isNullOrEmpty((List<?>) null));
        assertTrue(CollectionUtil.isNullOrEmpty(new ArrayList<>()));
        assertFalse(CollectionUtil.isNullOrEmpty(Arrays.asList("a")));
        assertTrue(CollectionUtil.isNullOrEmpty(new Object[0]));
        assertTrue(CollectionUtil.isNullOrEmpty(Collections.emptyMap()));
        assertFalse(CollectionUtil.isNullOrEmpty(Collections.singletonMap("k", "v")));

        assertEquals(Arrays.asList("a", "b", "a"), CollectionUtil.asList(new String[] {"a", "b", "a"}));
        // asList keeps the order and the repeated a, while asSet drops the repeat.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), CollectionUtil.asSet(new String[] {"a", "b", "a"}));

        List<String> list = Arrays.asList("a");
        // A non-null argument comes back as the same instance, not a copy.
        assertSame(list, CollectionUtil.ensureNotNull(list));
        assertTrue(CollectionUtil.ensureNotNull((List<String>) null).isEmpty());
        assertTrue(CollectionUtil.ensureNotNull((Set<String>) null).isEmpty());
        assertTrue(CollectionUtil.ensureNotNull((Map<String, String>) null).isEmpty());
    }
}
