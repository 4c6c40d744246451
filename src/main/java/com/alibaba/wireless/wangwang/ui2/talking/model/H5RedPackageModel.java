package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A shop red packet sent as a web card.
 */
public class H5RedPackageModel extends H5Model {
}
