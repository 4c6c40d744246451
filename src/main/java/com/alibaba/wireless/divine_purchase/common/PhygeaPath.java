package com.alibaba.wireless.divine_purchase.common;

/**
 * Marks a purchase page part whose steps are recorded on diagnose paths.
 */
public interface PhygeaPath {
}
