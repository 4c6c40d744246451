/*
 * Holds four corner radii and four paddings in one mutable object. The static factories set only
 * the radii, so the paddings start at 0, and every setter returns this for chaining.
 * RadiusBackgroundSpan reads getMaxRadius and replaces any padding of 0 or less with a default
 * derived from it, writing the result back into the same object. A config passed to a span is
 * therefore changed by it.
 */
package com.alibaba.mro.homepage.ext.mindrich;

/**
 * mind背景样式配置，主要是4个圆角的半径，各个方向的padding
 */
public class RadiusConfig {
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;

    /**
     * Arguments run top-left, top-right, bottom-left, bottom-right. All paddings stay 0 until set.
     */
    public static RadiusConfig all(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        RadiusConfig radiusConfig = new RadiusConfig();
        radiusConfig.topLeftRadius = topLeftRadius;
        radiusConfig.topRightRadius = topRightRadius;
        radiusConfig.bottomLeftRadius = bottomLeftRadius;
        radiusConfig.bottomRightRadius = bottomRightRadius;
        return radiusConfig;
    }

    /**
     * Bottom radii of 0 make the span square off both bottom corners.
     */
    public static RadiusConfig onlyTop(int radius) {
        RadiusConfig radiusConfig = new RadiusConfig();
        radiusConfig.topLeftRadius = radius;
        radiusConfig.topRightRadius = radius;
        radiusConfig.bottomLeftRadius = 0;
        radiusConfig.bottomRightRadius = 0;
        return radiusConfig;
    }

    /**
     * Top radii of 0 make the span square off both top corners.
     */
    public static RadiusConfig onlyBottom(int radius) {
        RadiusConfig radiusConfig = new RadiusConfig();
        radiusConfig.topLeftRadius = 0;
        radiusConfig.topRightRadius = 0;
        radiusConfig.bottomLeftRadius = radius;
        radiusConfig.bottomRightRadius = radius;
        return radiusConfig;
    }

    /**
     * 获取半径最大的值
     */
    public int getMaxRadius() {
        // Takes the pairwise maximum in three steps, e.g. 4, 10, 6, 2 gives 10, then 10, then 10.
        // If every radius is 0 or negative, the largest of them is returned.
        int max = topLeftRadius > topRightRadius ? topLeftRadius : topRightRadius;
        max = max > bottomLeftRadius ? max : bottomLeftRadius;
        max = max > bottomRightRadius ? max : bottomRightRadius;
        return max;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public RadiusConfig setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        return this;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public RadiusConfig setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        return this;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public RadiusConfig setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        return this;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public RadiusConfig setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    public int getTopPadding() {
        return topPadding;
    }

    /**
     * A value of 0 or less here is later replaced by the span with half the largest radius.
     */
    public RadiusConfig setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public RadiusConfig setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    /**
     * A value of 0 or less here is later replaced by the span with the largest radius.
     */
    public RadiusConfig setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public RadiusConfig setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        return this;
    }
}
