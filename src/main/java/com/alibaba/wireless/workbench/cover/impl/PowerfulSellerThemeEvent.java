package com.alibaba.wireless.workbench.cover.impl;

/**
 * Posted when the powerful-seller cover is closed, so the seller components switch their theme.
 */
public class PowerfulSellerThemeEvent {
}
