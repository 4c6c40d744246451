// Stand-in for UT ABTest's VariationSet (com.alibaba.ut.abtest): the parameters of the bucket a user is in.
package com.alibaba.ut.abtest;

public interface VariationSet {

    boolean contains(String name);

    Variation getVariation(String name);
}
