package com.alibaba.wireless.rehoboam.expression.evaluator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class CommonEvaluatorTest {

    private static Object eval(String expression, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return CommonEvaluator.value(expression, params).value();
    }

    @Test
    public void comparisonsBindTighterThanBooleansAndArithmeticTighterStill() {
        assertEquals(true, eval("${count} - 1 > 3 && ${city} == 'hz'", "count", "5", "city", "hz"));
        assertEquals(false, eval("${count} - 1 > 3 && ${city} == 'hz'", "count", "4", "city", "hz"));
        assertEquals(true, eval("false && true || true"));
        assertEquals(false, eval("false && (true || true)"));
    }

    @Test
    public void notAppliesToTheWholeComparisonThatFollowsIt() {
        assertEquals(false, eval("!${login} == 'true'", "login", "true"));
        assertEquals(true, eval("!(2 > 3)"));
    }

    @Test
    public void equalityComparesByTypeAndPlusJoinsText() {
        assertEquals(true, eval("3 == 3.0"));
        assertEquals(true, eval("${flag} == true", "flag", "true"));
        assertEquals(true, eval("'a' + 'b' == 'ab'"));
        assertEquals(false, eval("3 == '3.5'"));
    }

    @Test
    public void malformedExpressionsAreRefused() {
        for (String expression : new String[]{"(1 > 2", "1 >", "${missing} > 1", "'abc", "'a' > 1", "1 && true"}) {
            try {
                eval(expression);
                fail(expression);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
