package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

/**
 * An expression as the data sources store it.
 */
public interface IXExpression {

    Long getPid();

    String getName();
}
