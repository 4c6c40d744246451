package com.alibaba.wireless.spacex.transaction.impl;

import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The sync of one biz group (param "bizGroup") that was asked for before it was cached.
 */
public class PullSingleTransaction extends BaseTransaction {

    private final String bizGroup;

    public PullSingleTransaction(HashMap<String, String> paramMap) {
        super(paramMap);
        bizGroup = paramMap == null ? null : paramMap.get("bizGroup");
    }

    @Override
    public boolean commitTransaction() {
        if (bizGroup == null) {
            return true;
        }
        GroupIndexModel group = new GroupIndexModel();
        group.bizGroup = bizGroup;
        List<GroupIndexModel> groups = new ArrayList<>();
        groups.add(group);
        return ConfigSync.sync(groups, null);
    }
}
