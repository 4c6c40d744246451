package com.alibaba.wireless.spacex.transaction.impl;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.mtop.AliMomoSyncRequestAPi;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pulls the draft of one config item named by a scanned QR code (params bizGroup, dataKey,
 * appName), and caches and dispatches it like synced data.
 */
public class PullQrDataTransaction extends BaseTransaction {

    private final HashMap<String, String> params;

    public PullQrDataTransaction(HashMap<String, String> paramMap) {
        super(paramMap);
        params = paramMap == null ? new HashMap<String, String>() : paramMap;
    }

    @Override
    public boolean commitTransaction() {
        NetResult result = AliMomoSyncRequestAPi.requestGetDraftConfigData(params.get("bizGroup"),
                params.get("dataKey"), params.get("appName"));
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ConfigListResponse)) {
            return false;
        }
        ConfigListResponse response = (ConfigListResponse) result.getData();
        if (response.getData() != null) {
            GroupIndexModel group = new GroupIndexModel();
            group.bizGroup = params.get("bizGroup");
            List<GroupIndexModel> groups = new ArrayList<>();
            groups.add(group);
            ConfigSync.dispatch(response.getData(), groups);
        }
        return true;
    }
}
