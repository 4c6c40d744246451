package com.alibaba.wireless.search.request.search;

/**
 * A price or amount as the search service sends it: the whole part and the hundredths.
 */
public class PriceSegment {
    private int integer;
    private int decimals;

    public int getInteger() {
        return integer;
    }

    public void setInteger(int integer) {
        this.integer = integer;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }
}
