package com.alibaba.wireless.spacex.transaction.impl;

import com.alibaba.wireless.spacex.transaction.BaseTransaction;

import java.util.HashMap;

/**
 * The sync at start: every online group, and the gray groups this device takes part in.
 */
public class InitTransaction extends BaseTransaction {

    public InitTransaction(HashMap<String, String> paramMap) {
        super(paramMap);
    }

    @Override
    public boolean commitTransaction() {
        return ConfigSync.sync(ConfigSync.onlineGroups(), ConfigSync.grayGroups());
    }
}
