// Stand-in for the image strategy's app hooks (com.taobao.tao.image): config lookup, WebP support,
// slow network.
package com.taobao.tao.image;

public interface IImageStrategySupport {

    String getConfigString(String group, String key, String defaultValue);

    boolean isSupportWebP();

    boolean isNetworkSlow();
}
