package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/** A package's detail as the server answered it, or why it failed. */
public class ResponseGetExpressionPkgDetail {
    public String userId;
    public boolean suc;
    public String errorTip;
    public ExpressionPkg expressionPkg;
    public List<Expression> list;
}
