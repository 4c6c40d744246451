package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

/**
 * One dispatch group of a seller's service accounts, with the accounts' online states.
 */
public class TransferGroupModel {
    public String groupName;
    public long groupId;
    public List<StatusAccount> accountStatusList;
}
