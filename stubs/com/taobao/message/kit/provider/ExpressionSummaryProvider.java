// Stand-in for the message SDK's expression summary provider: turns the expression codes of a
// text into their names for a summary.
package com.taobao.message.kit.provider;

public interface ExpressionSummaryProvider {
    String convertExpressionSummary(String summary);
}
