package com.alibaba.wireless.search.v5search.model;

/**
 * One suggestion of the search input: the suggested word, about how many results it finds, its
 * type ("suggest", ...) and, for a promoted word, the page it opens.
 */
public class SearchSubModel {
    private String word;
    private long count;
    private String type;
    private String promotionUrl;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }
}
