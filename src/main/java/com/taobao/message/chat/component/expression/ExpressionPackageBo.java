package com.taobao.message.chat.component.expression;

/**
 * One expression package as the expression service delivers it when the panel loads its packages.
 */
public class ExpressionPackageBo {
}
