package com.alibaba.wireless.divine.support.config;

/**
 * Settings the app gives the diagnose log.
 */
public interface IHygeaConfig {
    boolean isUploadLog();
}
