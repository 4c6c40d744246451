/*
 * Gives each thread its own DecimalFormat that rounds toward negative infinity; pattern must be
 * set before a thread's first get().
 */
package com.taobao.qui.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * DecimalFormat not thread safe
 */
final class QuStringFormater$2 extends ThreadLocal<DecimalFormat> {
    String pattern;

    @Override
    protected DecimalFormat initialValue() {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.FLOOR);
        return format;
    }
}
