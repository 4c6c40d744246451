// Stand-in for the image adapter's builder over ImageStrategyConfig.Builder
// (com.taobao.android.ImageStrategyConfigBuilderAdapter).
package com.taobao.android;

import com.taobao.tao.image.ImageStrategyConfig;

public class ImageStrategyConfigBuilderAdapter implements AliImageStrategyConfigBuilderInterface {

    private final ImageStrategyConfig.Builder builder;

    public ImageStrategyConfigBuilderAdapter(ImageStrategyConfig.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void setSizeLimitType(AliSizeLimitType type) {
        builder.setSizeLimitType(ImageStrategyConfig.SizeLimitType.valueOf(type.name()));
    }

    @Override
    public Object build() {
        return builder.build();
    }
}
