/*
 * Checks NumberUtil's decimal formatting, its BigDecimal arithmetic over any number of arguments,
 * and withinRange against an interval written in brackets.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class NumberUtilTest {

    @Test
    void formatAndArithmetic() {
        assertEquals("3.14", NumberUtil.format(3.14159, 2));
        // format drops trailing zeros, as 2.5 at two places shows, while formatWithZero keeps them
        // as 2.50.
        assertEquals("2.5", NumberUtil.format(2.5, 2));
        assertEquals("2", NumberUtil.format(2.5, 0));
        assertEquals("2.50", NumberUtil.formatWithZero(2.5, 2));
        assertEquals("1.01", NumberUtil.formatWithZero(1.005, 2));
        // Both methods round 1.005 to 1.01 at two places, while 2.5 at no places gives 2.
        assertEquals("1.01", NumberUtil.format(1.005, 2));
        // compareTo is used because BigDecimal.equals also compares scale, so 3.5 and 3.50 would
        // differ.
        assertEquals(0, new BigDecimal("3.5").compareTo((BigDecimal) NumberUtil.add(1, 2.5)));
        assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) NumberUtil.subtract(10, 2, 3)));
        assertEquals(0, new BigDecimal("24").compareTo((BigDecimal) NumberUtil.multiply(2, 3, 4)));
        assertEquals(0, new BigDecimal("0.25").compareTo((BigDecimal) NumberUtil.divide(1, 4)));
        // The non-terminating 1/3 is cut to a fixed number of digits, while a zero divisor throws
        // IllegalArgumentException.
        assertEquals("0.3333333333333333333333333333333333", NumberUtil.divide(1, 3).toString());
        assertThrows(IllegalArgumentException.class, () -> NumberUtil.divide(1, 0));
    }

    @Test
    void withinRangeBrackets() {
        // A square bracket includes its bound and a round one excludes it; an empty bound leaves
        // that side open, and spaces are allowed.
        assertTrue(NumberUtil.withinRange(1, "[1,5)"));
        assertFalse(NumberUtil.withinRange(5, "[1,5)"));
        assertFalse(NumberUtil.withinRange(1, "(1, 5]"));
        assertTrue(NumberUtil.withinRange(5, "(1, 5]"));
        assertTrue(NumberUtil.withinRange(10, "(,10]"));
        assertFalse(NumberUtil.withinRange(10, "(,10)"));
        assertTrue(NumberUtil.withinRange(3, "[3,)"));
        assertFalse(NumberUtil.withinRange(3, "(3,)"));
        // A range without brackets matches nothing, while one with both bounds empty throws.
        assertFalse(NumberUtil.withinRange(3, "1,5"));
        assertThrows(IllegalArgumentException.class, () -> NumberUtil.withinRange(3, "( , )"));
    }
}
