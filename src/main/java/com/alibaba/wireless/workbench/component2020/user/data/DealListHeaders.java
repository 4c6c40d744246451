package com.alibaba.wireless.workbench.component2020.user.data;

/**
 * Response headers of the contract count query; none of them is read.
 */
public class DealListHeaders {
}
