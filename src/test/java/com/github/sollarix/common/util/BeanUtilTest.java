/*
 * Checks that BeanUtil.copyProperties fills the target's properties from same-named source
 * properties, converting the type where they differ, and returns the filled target.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import lombok.Data;

class BeanUtilTest {

    @Data
    public static class Source {
        private String name = "ann";
        private String age = "12";
        private int count = 3;
    }

    @Data
    public static class Target {
        private String name;
        private Integer age;
        private int count;
    }

    @Test
    void copiesSameNamedPropertiesAndConvertsTypes() {
        Target t = BeanUtil.copyProperties(new Source(), new Target());
        assertEquals("ann", t.getName());
        // The String "12" of Source arrives as an Integer.
        assertEquals(Integer.valueOf(12), t.getAge());
        assertEquals(3, t.getCount());
    }
}
