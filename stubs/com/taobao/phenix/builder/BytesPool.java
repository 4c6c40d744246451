// Stand-in for the byte-array pool that Phenix builds and hands to Pexode: arrays given back are kept
// for reuse (up to a total size).
package com.taobao.phenix.builder;

public class BytesPool {

    private final int maxSize;

    public BytesPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
