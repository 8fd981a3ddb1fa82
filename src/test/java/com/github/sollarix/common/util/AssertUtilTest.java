/*
 * Checks each AssertUtil assertion with input that passes and input that fails, and that each
 * failure throws its own exception type.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.jupiter.api.Test;

class AssertUtilTest {

    @Test
    void eachAssertionPassesGoodInputAndThrowsItsOwnType() throws FileNotFoundException {
        AssertUtil.notNull("x", "m");
        assertThrows(NullPointerException.class, () -> AssertUtil.notNull(null, "m"));

        AssertUtil.notNullOrEmpty("x", "m");
        // A string of spaces counts as empty and is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> AssertUtil.notNullOrEmpty("  ", "m"));

        AssertUtil.withinRange(1, 5, 1, "m");
        // Both bounds are inclusive: 1 and 5 pass and 6 fails, the same for the long overload.
        AssertUtil.withinRange(1, 5, 5, "m");
        assertThrows(IllegalArgumentException.class, () -> AssertUtil.withinRange(1, 5, 6, "m"));
        AssertUtil.withinRange(1L, 5L, 5L, "m");
        assertThrows(IllegalArgumentException.class, () -> AssertUtil.withinRange(1L, 5L, 0L, "m"));

        AssertUtil.exists(new File("."));
        assertThrows(FileNotFoundException.class, () -> AssertUtil.exists(new File("no-such-file")));
    }
}
