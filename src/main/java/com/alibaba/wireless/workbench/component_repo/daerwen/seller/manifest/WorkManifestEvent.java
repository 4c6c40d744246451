package com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest;

/**
 * Asks the bound work manifest (the seller's to-do list) to load its data again.
 */
public class WorkManifestEvent {
}
