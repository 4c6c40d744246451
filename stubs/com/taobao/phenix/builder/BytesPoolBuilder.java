// Stand-in for Phenix's BytesPoolBuilder (com.taobao.phenix.builder): builds the byte pool once.
package com.taobao.phenix.builder;

public class BytesPoolBuilder {

    private static final int DEFAULT_MAX_SIZE = 1024 * 1024;

    private BytesPool pool;

    public synchronized BytesPool build() {
        if (pool == null) {
            pool = new BytesPool(DEFAULT_MAX_SIZE);
        }
        return pool;
    }
}
