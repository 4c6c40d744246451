// Stand-in for the image adapter's strategy config builder (com.taobao.android.AliImageStrategyConfigBuilderInterface):
// builds the config an image view loads its URL with.
package com.taobao.android;

public interface AliImageStrategyConfigBuilderInterface {

    enum AliSizeLimitType {
        HEIGHT_LIMIT
    }

    void setSizeLimitType(AliSizeLimitType type);

    Object build();
}
