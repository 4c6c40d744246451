package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account's expression packages, by identity, in order; kept in memory.
 */
public class ExpressionPkgMainDal {
    private static final Map<String, List<ExpressionPkg>> sTables = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sRoamStatus = new ConcurrentHashMap<>();

    private static List<ExpressionPkg> table(String identity) {
        return sTables.computeIfAbsent(identity, k -> new CopyOnWriteArrayList<>());
    }

    /** The packages without their expressions. */
    public List<ExpressionPkg> queryAllPackagesWithoutList(String identity) {
        List<ExpressionPkg> result = new ArrayList<>();
        for (ExpressionPkg pkg : table(identity)) {
            ExpressionPkg copy = new ExpressionPkg();
            copy.setPid(pkg.getPid());
            copy.setShopId(pkg.getShopId());
            copy.setUserId(pkg.getUserId());
            copy.setTitle(pkg.getTitle());
            copy.setLogoUrl(pkg.getLogoUrl());
            copy.setRoamId(pkg.getRoamId());
            result.add(copy);
        }
        return result;
    }

    public ExpressionPkg queryPackageById(String identity, Long pid) {
        for (ExpressionPkg pkg : table(identity)) {
            if (Objects.equals(pkg.getPid(), pid)) {
                return pkg;
            }
        }
        return null;
    }

    public ExpressionPkg queryLocalPackageById(String identity, Long pid) {
        return queryPackageById(identity, pid);
    }

    public void insertExpressionPkgList(String identity, List<ExpressionPkg> list) {
        if (list != null) {
            table(identity).addAll(list);
        }
    }

    public void deleteExpressionPkgList(String identity, List<ExpressionPkg> list) {
        if (list != null) {
            for (ExpressionPkg pkg : list) {
                table(identity).removeIf(p -> Objects.equals(p.getRoamId(), pkg.getRoamId()));
            }
        }
    }

    /** Replaces the stored packages of the same roaming id, then lists them by change time. */
    public void updateExpressionPkgList(String identity, List<ExpressionPkg> list, boolean keepOrder) {
        if (list == null) {
            return;
        }
        List<ExpressionPkg> table = table(identity);
        for (ExpressionPkg pkg : list) {
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(table.get(i).getRoamId(), pkg.getRoamId())) {
                    table.set(i, pkg);
                }
            }
        }
        List<ExpressionPkg> sorted = new ArrayList<>(table);
        sorted.sort((a, b) -> Long.compare(a.getModifyTime(), b.getModifyTime()));
        table.clear();
        table.addAll(sorted);
    }

    public void updateExpressionPkgListRoamStatus(String identity, List<ExpressionPkg> list, int status) {
        if (list != null) {
            for (ExpressionPkg pkg : list) {
                sRoamStatus.put(identity + "#" + pkg.getRoamId(), status);
            }
        }
    }
}
