/*
 * Quality strategy that gets a parser from ImageUrlParserFactory for each url and lets that parser
 * choose the final url. The webp flag handed to the parser combines the enableWebp switch with
 * platform support for png webp. The mode is a static value shared by all instances.
 */
package com.alibaba.wireless.image.quality;

import android.os.Build;

import com.alibaba.wireless.core.util.Global;

public class AliImageQualityStrategy implements IImageQualityStrategy {
    private static final boolean IS_SUPPORT_PNG_WEBP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Static and volatile, so setStrategyMode on any instance changes the mode that every instance
     * passes to parsers.
     */
    private static volatile int strategyMode = 0;
    private ImageConfig stragegyConfig;
    private boolean enableWebp = true;

    public AliImageQualityStrategy() {
    }

    @Override
    public void setStrategyMode(int strategyMode) {
        AliImageQualityStrategy.strategyMode = strategyMode;
    }

    public void setEnableWep(boolean enableWep) {
        this.enableWebp = enableWep;
    }

    /**
     * Below KitKat, png images never get webp; other extensions follow enableWebp alone.
     */
    private boolean isEnableWebp(String ext) {
        if (!enableWebp) {
            return false;
        }
        if (!AliImageQualityStrategy.IS_SUPPORT_PNG_WEBP && "png".equalsIgnoreCase(ext)) {
            return false;
        }
        return true;

    }

    @Override
    public String decideUrl(String url) {
        // Zero width and height mean no suggested size.
        return decideUrl(url, 0, 0);
    }

    @Override
    public String decideUrl(String url, int width, int height) {
        AbstractImageUrlParser imageUrlParser = ImageUrlParserFactory.getUrlPaser(stragegyConfig, url, width, height);
        String imgUrl = imageUrlParser.decideUrl(isEnableWebp(imageUrlParser.getExt()), strategyMode);
        Global.isDebug();
        return imgUrl;
    }

    /**
     * Also writes the config's divide and multiply numbers into static ImageSizeMatcher fields, a
     * process-wide change.
     */
    @Override
    public void setStragegyConfig(ImageConfig stragegyConfig) {
        ImageSizeMatcher.DIVIDE_NUM = stragegyConfig.getDivideNum();
        ImageSizeMatcher.MULTIPLY_NUM = stragegyConfig.getMultiplyNum();
        this.stragegyConfig = stragegyConfig;
    }

    @Override
    public ImageConfig getStrategyConfig() {
        return this.stragegyConfig;
    }

    @Override
    public String getBaseUrl(String url) {
        return null;
    }
}
