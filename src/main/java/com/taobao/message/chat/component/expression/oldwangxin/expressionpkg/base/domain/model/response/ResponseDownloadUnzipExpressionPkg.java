package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/** Where a package's download stands: the package, its progress and, once unzipped, its expressions. */
public class ResponseDownloadUnzipExpressionPkg {
    private final ExpressionPkg expressionPkg;
    private final int progress;
    private final List<Expression> list;

    public ResponseDownloadUnzipExpressionPkg(ExpressionPkg expressionPkg, int progress, List<Expression> list) {
        this.expressionPkg = expressionPkg;
        this.progress = progress;
        this.list = list;
    }

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    public int getProgress() {
        return progress;
    }

    public List<Expression> getList() {
        return list;
    }
}
