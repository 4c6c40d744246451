// Stand-in for the chat component library's expression package item
// (com.taobao.message.chat.component.expression.base.ExpressionPackageVO): which package (its id and
// roaming id) a tab of the panel stands for.
package com.taobao.message.chat.component.expression.base;

public class ExpressionPackageVO {
    public Long pid;
    public String roamId;
}
