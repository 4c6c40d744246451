package com.alibaba.wireless.nav;

/**
 * Fills the filter chain when it is found empty.
 */
public interface IFilterInit {

    void initFilterChain();
}
