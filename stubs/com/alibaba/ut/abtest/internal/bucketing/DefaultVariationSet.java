// Stand-in for UT ABTest's DefaultVariationSet (com.alibaba.ut.abtest.internal.bucketing): a bucket
// id and its parameters.
package com.alibaba.ut.abtest.internal.bucketing;

import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;

import java.util.HashMap;
import java.util.Map;

public class DefaultVariationSet implements VariationSet {

    private final long bucketId;
    private final Map<String, Object> variations;

    public DefaultVariationSet(long bucketId, Map<String, Object> variations) {
        this.bucketId = bucketId;
        this.variations = variations != null ? variations : new HashMap<>();
    }

    public long getExperimentBucketId() {
        return bucketId;
    }

    @Override
    public boolean contains(String name) {
        return variations.containsKey(name);
    }

    @Override
    public Variation getVariation(String name) {
        return variations.containsKey(name) ? new Variation(name, variations.get(name)) : null;
    }
}
