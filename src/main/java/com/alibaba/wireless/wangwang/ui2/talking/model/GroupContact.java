package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

/**
 * The dispatch groups of a seller, as the group query answers them under "module".
 */
public class GroupContact {
    public List<TransferGroupModel> module;
}
