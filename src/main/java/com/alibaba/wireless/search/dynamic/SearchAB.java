package com.alibaba.wireless.search.dynamic;

/**
 * Mutable static flags. Both are false until something assigns them.
 */
public class SearchAB {
    public static boolean useNewSearch;
    public static boolean useNewAkSearch;
}
