/*
 * Checks DiffUtil with a comparator that pairs items by first letter, so a1 pairs with a2 and b1
 * with b2, while c1 and d2 have no partner.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class DiffUtilTest {

    /** items are the same when their first letter is */
    private static final DiffUtil.Comparator<String> FIRST_LETTER = (a, b) -> a.charAt(0) == b.charAt(0);

    private final List<String> old = Arrays.asList("a1", "b1", "c1");
    private final List<String> now = Arrays.asList("a2", "b2", "d2");

    @Test
    void diffNotInAndShare() {
        DiffUtil.DiffTuple<String> d = DiffUtil.diff(old, now, FIRST_LETTER);
        // Added and updated items come from the new list and deleted items from the old one, while
        // share returns the matching items of its first list.
        assertEquals(Arrays.asList("d2"), d.getAddedList());
        assertEquals(Arrays.asList("a2", "b2"), d.getUpdatedList());
        assertEquals(Arrays.asList("c1"), d.getDeletedList());

        assertEquals(Arrays.asList("c1"), DiffUtil.notIn(old, now, FIRST_LETTER));
        assertEquals(Arrays.asList("a1", "b1"), DiffUtil.share(old, now, FIRST_LETTER));
    }

    @Test
    void emptyOldOrNewList() {
        // With an empty old list, added is the very new list and the other two are null, not
        // empty; a null new list mirrors this, with deleted being the old list.
        DiffUtil.DiffTuple<String> added = DiffUtil.diff(Collections.emptyList(), now, FIRST_LETTER);
        assertSame(now, added.getAddedList());
        assertNull(added.getUpdatedList());
        assertNull(added.getDeletedList());

        DiffUtil.DiffTuple<String> deleted = DiffUtil.diff(old, null, FIRST_LETTER);
        assertNull(deleted.getAddedList());
        assertNull(deleted.getUpdatedList());
        assertSame(old, deleted.getDeletedList());
    }
}
