/*
 * Checks that ExpressionParserUtil evaluates an expression against a variable bound under the
 * given name and converts the result to the requested type, here the int page size to the String
 * "20".
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.github.sollarix.common.http.Page;

class ExpressionParserUtilTest {

    @Test
    void readsTheVariablesPropertyAsTheResultType() {
        assertEquals("20", ExpressionParserUtil.parse("#page.pageSize", "page", Page.of(3, 20), String.class));
        // the parsed expression is reused, the value is read anew
        assertEquals("30", ExpressionParserUtil.parse("#page.pageSize", "page", Page.of(3, 30), String.class));
    }
}
