// Stand-in for Phenix's SimpleDiskCacheSupplier (com.taobao.phenix.compat): the plain disk cache
// Phenix keeps its images in (the "phenix" folder of the app's cache).
package com.taobao.phenix.compat;

public class SimpleDiskCacheSupplier {
}
