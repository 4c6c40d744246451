package com.taobao.message.chat.component.expression.oldwangxin.roam.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns roaming data into text and back (a directory is a JSON array of packages, a package a JSON
 * object with its expressions), merges two copies (the first's order, then what only the second
 * holds) and tells what changed from one copy to another: "ADD", "DELETE" and "UPDATE" lists.
 */
public class RoamParser {

    public String packDir(RoamPackageList dir) {
        return JSON.toJSONString(dir.list);
    }

    public RoamPackageList unpackDir(String text) {
        RoamPackageList dir = new RoamPackageList();
        if (!TextUtils.isEmpty(text)) {
            dir.list.addAll(JSON.parseArray(text, ExpressionPkg.class));
        }
        return dir;
    }

    public String packRoamPackage(ExpressionPkg pkg) {
        return JSON.toJSONString(pkg);
    }

    public ExpressionPkg unpackRoamPackage(String text) {
        return TextUtils.isEmpty(text) ? null : JSON.parseObject(text, ExpressionPkg.class);
    }

    public RoamPackageList mergeRoamDir(RoamPackageList first, RoamPackageList second) {
        Map<String, ExpressionPkg> merged = new LinkedHashMap<>();
        for (ExpressionPkg pkg : first.list) {
            merged.put(pkg.getRoamId(), pkg);
        }
        for (ExpressionPkg pkg : second.list) {
            if (!merged.containsKey(pkg.getRoamId())) {
                merged.put(pkg.getRoamId(), pkg);
            }
        }
        RoamPackageList result = new RoamPackageList();
        result.list.addAll(merged.values());
        return result;
    }

    public ExpressionPkg mergeRoamPackage(ExpressionPkg first, ExpressionPkg second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        Map<String, Expression> merged = new LinkedHashMap<>();
        for (Expression e : first.getExpressionList()) {
            merged.put(key(e), e);
        }
        for (Expression e : second.getExpressionList()) {
            if (!merged.containsKey(key(e))) {
                merged.put(key(e), e);
            }
        }
        first.setExpressionList(new ArrayList<>(merged.values()));
        return first;
    }

    public HashMap<String, List<ExpressionPkg>> different(RoamPackageList before, RoamPackageList after) {
        Map<String, ExpressionPkg> old = new HashMap<>();
        for (ExpressionPkg pkg : before.list) {
            old.put(pkg.getRoamId(), pkg);
        }
        HashMap<String, List<ExpressionPkg>> result = emptyResult();
        for (ExpressionPkg pkg : after.list) {
            result.get(old.remove(pkg.getRoamId()) == null ? "ADD" : "UPDATE").add(pkg);
        }
        result.get("DELETE").addAll(old.values());
        return result;
    }

    public HashMap<String, List<Expression>> different(ExpressionPkg before, ExpressionPkg after) {
        Map<String, Expression> old = new HashMap<>();
        for (Expression e : before.getExpressionList()) {
            old.put(key(e), e);
        }
        HashMap<String, List<Expression>> result = emptyResult();
        for (Expression e : after.getExpressionList()) {
            result.get(old.remove(key(e)) == null ? "ADD" : "UPDATE").add(e);
        }
        result.get("DELETE").addAll(old.values());
        return result;
    }

    private static <T> HashMap<String, List<T>> emptyResult() {
        HashMap<String, List<T>> result = new HashMap<>();
        result.put("ADD", new ArrayList<>());
        result.put("DELETE", new ArrayList<>());
        result.put("UPDATE", new ArrayList<>());
        return result;
    }

    private static String key(Expression e) {
        return e.getRoamId() != null ? e.getRoamId() : String.valueOf(e.getPid());
    }
}
