package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account's expressions, by identity; kept in memory.
 */
public class ExpressionMainDal {
    private static final Map<String, List<Expression>> sTables = new ConcurrentHashMap<>();

    private static List<Expression> table(String identity) {
        return sTables.computeIfAbsent(identity, k -> new CopyOnWriteArrayList<>());
    }

    public void insertExpressionList(String identity, List<Expression> list) {
        if (list != null) {
            table(identity).addAll(list);
        }
    }

    public void deleteExpressionList(String identity, List<Expression> list) {
        if (list != null) {
            for (Expression e : list) {
                table(identity).removeIf(x -> Objects.equals(x.getPid(), e.getPid()));
            }
        }
    }

    public void updateExpressionList(String identity, List<Expression> list) {
        if (list == null) {
            return;
        }
        List<Expression> table = table(identity);
        for (Expression e : list) {
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(table.get(i).getPid(), e.getPid())) {
                    table.set(i, e);
                }
            }
        }
    }
}
