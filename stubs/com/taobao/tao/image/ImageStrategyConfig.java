// Stand-in for the image strategy's per-caller config (com.taobao.tao.image.ImageStrategyConfig).
package com.taobao.tao.image;

public class ImageStrategyConfig {
}
