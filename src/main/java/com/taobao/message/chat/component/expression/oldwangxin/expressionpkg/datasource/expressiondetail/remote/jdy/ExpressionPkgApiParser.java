package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressiondetail.remote.jdy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgListApiParser;

/**
 * Reads a package's detail: the first item is the package (its fields as in the list, see
 * ExpressionPkgListApiParser), with its "expressions" (pid, name, dynamicPath, staticPath); null
 * for an empty answer.
 */
public class ExpressionPkgApiParser {
    private final String mUserId;

    public ExpressionPkgApiParser(String userId) {
        mUserId = userId;
    }

    public ExpressionPkg parse(JSONArray array) {
        if (array == null || array.isEmpty()) {
            return null;
        }
        JSONObject item = array.getJSONObject(0);
        ExpressionPkg pkg = ExpressionPkgListApiParser.parsePkg(item, mUserId);
        JSONArray expressions = item.getJSONArray("expressions");
        for (int i = 0; expressions != null && i < expressions.size(); i++) {
            JSONObject e = expressions.getJSONObject(i);
            Expression expression = new Expression();
            String pid = e.getString("pid");
            expression.setPid(pid == null ? null : Long.valueOf(pid));
            expression.setPackageId(pkg.getShopId());
            expression.setName(e.getString("name"));
            expression.setDynamicPath(e.getString("dynamicPath"));
            expression.setStaticPath(e.getString("staticPath"));
            pkg.getExpressionList().add(expression);
        }
        return pkg;
    }
}
