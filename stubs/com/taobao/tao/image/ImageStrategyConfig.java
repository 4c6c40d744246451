// Stand-in for the image strategy's per-caller config (com.taobao.tao.image.ImageStrategyConfig):
// the caller's name and business id and the side whose size limits the image.
package com.taobao.tao.image;

public class ImageStrategyConfig {

    public enum SizeLimitType {
        HEIGHT_LIMIT
    }

    final String name;
    final int bizId;
    final SizeLimitType sizeLimitType;

    ImageStrategyConfig(Builder builder) {
        name = builder.name;
        bizId = builder.bizId;
        sizeLimitType = builder.sizeLimitType;
    }

    public static Builder newBuilderWithName(String name) {
        return new Builder(name, 0);
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    public static class Builder {
        final String name;
        final int bizId;
        SizeLimitType sizeLimitType;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        public Builder setFinalImageQuality(com.taobao.tao.util.TaobaoImageUrlStrategy.ImageQuality quality) {
            return this;
        }

        public Builder setFinalWidth(int width) {
            return this;
        }

        public Builder setFinalHeight(int height) {
            return this;
        }

        public Builder enableSharpen(boolean enable) {
            return this;
        }

        public Builder enableWebP(boolean enable) {
            return this;
        }

        public Builder forceWebPOn(boolean force) {
            return this;
        }

        public Builder setSizeLimitType(SizeLimitType type) {
            sizeLimitType = type;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
