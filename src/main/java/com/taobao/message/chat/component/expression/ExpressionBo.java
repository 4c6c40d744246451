package com.taobao.message.chat.component.expression;

/**
 * One expression (emotion) as the expression service hands it to the business layer, for example
 * to save as a custom expression.
 */
public class ExpressionBo {
}
