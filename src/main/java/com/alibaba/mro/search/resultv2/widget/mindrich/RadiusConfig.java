/*
 * Holds four corner radii and four paddings for RadiusBackgroundSpan. Instances come from the
 * static factories, which set only radii and leave every padding at 0, and are then filled in
 * through setters that return this for chaining. A radius of zero or less makes that corner square
 * when the span draws it, and getMaxRadius yields the single radius the span actually rounds with.
 */
package com.alibaba.mro.search.resultv2.widget.mindrich;

public class RadiusConfig {
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    /**
     * Paddings feed the span's width and box height; the span's three-argument constructor
     * replaces any value of zero or less with a default derived from the largest radius.
     */
    private int topPadding;
    private int bottomPadding;
    private int leftPadding;
    private int rightPadding;

    /**
     * Sets each corner independently; paddings remain 0 until set.
     */
    public static RadiusConfig all(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        RadiusConfig config = new RadiusConfig();
        config.topLeftRadius = topLeftRadius;
        config.topRightRadius = topRightRadius;
        config.bottomLeftRadius = bottomLeftRadius;
        config.bottomRightRadius = bottomRightRadius;
        return config;
    }

    /**
     * Rounds only the top corners; the bottom two are 0, so the span squares them off.
     */
    public static RadiusConfig onlyTop(int radius) {
        RadiusConfig config = new RadiusConfig();
        config.topLeftRadius = radius;
        config.topRightRadius = radius;
        config.bottomLeftRadius = 0;
        config.bottomRightRadius = 0;
        return config;
    }

    /**
     * Mirror of onlyTop: top corners 0 and drawn square, bottom corners rounded.
     */
    public static RadiusConfig onlyBottom(int radius) {
        RadiusConfig config = new RadiusConfig();
        config.topLeftRadius = 0;
        config.topRightRadius = 0;
        config.bottomLeftRadius = radius;
        config.bottomRightRadius = radius;
        return config;
    }

    /**
     * Returns the largest of the four radii, e.g. onlyTop(6) gives 6 and an all-zero config gives
     * 0.
     */
    public int getMaxRadius() {
        int max = topLeftRadius;
        max = max < topRightRadius ? topRightRadius : max;
        max = max < bottomLeftRadius ? bottomLeftRadius : max;
        max = max < bottomRightRadius ? bottomRightRadius : max;
        return max;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    /**
     * Each setter returns this so calls chain, as the span's constructors do with the paddings.
     */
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
