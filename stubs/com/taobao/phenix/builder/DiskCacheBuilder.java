// Stand-in for Phenix's DiskCacheBuilder (com.taobao.phenix.builder): keeps the disk cache supplier.
package com.taobao.phenix.builder;

import com.taobao.phenix.compat.SimpleDiskCacheSupplier;

public class DiskCacheBuilder {

    private SimpleDiskCacheSupplier supplier;

    public DiskCacheBuilder with(SimpleDiskCacheSupplier supplier) {
        this.supplier = supplier;
        return this;
    }

    public SimpleDiskCacheSupplier build() {
        if (supplier == null) {
            supplier = new SimpleDiskCacheSupplier();
        }
        return supplier;
    }
}
