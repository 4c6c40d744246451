package com.alibaba.wireless.wangwang.ui2.talking.model;

/**
 * A free-shipping offer sent as a web card.
 */
public class H5FreeShipModel extends H5Model {
}
