/*
 * Evaluates Spring Expression Language strings against a single named variable. Each distinct
 * expression string is parsed once, and later calls reuse the parsed form from a shared map.
 */
package com.github.sollarix.common.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.expression.EvaluationContext;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public class ExpressionParserUtil {

    private static final ExpressionParser parser = new SpelExpressionParser();
    private static final Map<String, Expression> expressionMap = Collections.synchronizedMap(new HashMap<>());

    private static Expression getExpression(String expression) {
        Expression ret = expressionMap.get(expression);
        if(null == ret) {
            synchronized (expressionMap) {
                if(null == ret) {
                    ret = parser.parseExpression(expression);
                    expressionMap.put(expression, ret);
                }
            }
        }
        return ret;
    }

    /**
     * A fresh context per call holds only the one variable, referenced in the expression with '#'.
     * For example, parse("#user.name", "user", u, String.class) reads u's name property. The value
     * is converted to resultType.
     */
    public static <T> T parse(String expression, String argKey, Object args, Class<T> resultType) {
        EvaluationContext ctx = new StandardEvaluationContext();
        ctx.setVariable(argKey, args);
        Expression exp = getExpression(expression);
        return exp.getValue(ctx, resultType);
    }

}
