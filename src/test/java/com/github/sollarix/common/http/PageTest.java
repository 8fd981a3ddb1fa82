/*
 * Checks the Page factory overloads: the four-argument form derives size from the list and total
 * pages from the total and page size, the three-argument form keeps the last id, and the
 * two-argument form only keeps the paging.
 */
package com.github.sollarix.common.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PageTest {

    @Test
    void ofComputesSizeAndTotalPagesAndKeepsPaging() {
        Page<String> p = Page.of(2, 10, 25, Arrays.asList("a", "b"));
        assertEquals(2, p.getPage());
        assertEquals(10, p.getPageSize());
        assertEquals(25, p.getTotalSize());
        assertEquals(2, p.getSize());
        // 25 items at 10 per page need ceil(25 / 10) = 3 pages.
        assertEquals(3, p.getTotalPages());

        Page<?> byId = Page.of(3, 20, 77);
        assertEquals(3, byId.getPage());
        assertEquals(20, byId.getPageSize());
        assertEquals(77, byId.getLastId());
        Page<?> plain = Page.of(4, 5);
        assertEquals(4, plain.getPage());
        assertEquals(5, plain.getPageSize());
        // Without a total, total pages stay at 0 instead of being computed.
        assertEquals(0, plain.getTotalPages());
    }

    @Test
    void totalPagesRoundsUpAndIsNeverBelowOne() {
        // A null list gives size 0, and a total of 0 still counts as one page.
        Page<String> empty = Page.of(1, 10, 0, null);
        assertEquals(1, empty.getTotalPages());
        assertEquals(0, empty.getSize());
        assertEquals(1, Page.of(1, 10, 10, null).getTotalPages());
        assertEquals(3, Page.of(1, 10, 30, null).getTotalPages());
        // 31 items at 10 per page leave one over, so a fourth page.
        assertEquals(4, Page.of(1, 10, 31, null).getTotalPages());
    }
}
