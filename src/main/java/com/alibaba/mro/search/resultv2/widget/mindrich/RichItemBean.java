package com.alibaba.mro.search.resultv2.widget.mindrich;

/**
 * Text, size and colors are kept as strings and are not checked here; textSize defaults to "11".
 */
public class RichItemBean {

    /**
     * default: 11
     */
    public String textSize = "11";

    /**
     * hex, eg: #333333
     */
    public String textColor;

    /**
     * hex, eg: #FF7D2E
     */
    public String textBgColor;

    /**
     * eg: Faster delivery time
     */
    public String title;
    public int startIndex;
    public int endIndex;

}
