// Stand-in for the CDN image URL strategy (com.taobao.tao.util.TaobaoImageUrlStrategy): the final
// qualities a caller may ask the CDN for.
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {
    public enum ImageQuality {
        q30, q50, q60, q75, q90
    }
}
