package com.alibaba.wireless.detail.netdata.offerdatanet.book;

/**
 * One delivery period a reserved offer can be booked for.
 */
public class PeriodRangeModel {
}
