package com.alibaba.wireless.image.quality;

/**
 * Decides the URL an image is fetched from: the host, the size the CDN serves it at and its format.
 */
public interface IImageQualityStrategy {

    void setStrategyMode(int strategyMode);

    String decideUrl(String url);

    String decideUrl(String url, int width, int height);

    void setStragegyConfig(ImageConfig stragegyConfig);

    ImageConfig getStrategyConfig();

    String getBaseUrl(String url);
}
